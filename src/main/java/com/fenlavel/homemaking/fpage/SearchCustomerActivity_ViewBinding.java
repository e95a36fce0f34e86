/*
 * Wires SearchCustomerActivity's search field, two buttons, result list and tip text to their
 * layout views, and sends clicks on the search and QR-code buttons to the activity's onClick. The
 * constructor does every lookup and listener setup at once. unbind later nulls the same fields and
 * detaches both listeners, and may run only once.
 */
package com.fenlavel.homemaking.fpage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.R;

/**
 * Holds the activity being bound; unbind sets it to null, which is how a second unbind call is
 * detected.
 */
public class SearchCustomerActivity_ViewBinding<T extends SearchCustomerActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the search button view so unbind can still remove its click listener after the
   * activity's field is cleared.
   */
  private View view2131558686;

  /**
   * Keeps the QR-code button view for the same listener removal in unbind.
   */
  private View view2131558687;

  public SearchCustomerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or the view is not an
    // EditText; the description string is used only in that error message.
    target.searchcustomerKeyEd = finder.findRequiredViewAsType(source, R.id.searchcustomer_keyEd, "field 'searchcustomerKeyEd'", EditText.class);
    // The button is looked up once as a plain View and then cast, so one instance receives both
    // the field assignment and the click listener.
    view = finder.findRequiredView(source, R.id.searchcustomer_searchBtn, "field 'searchcustomerSearchBtn' and method 'onClick'");
    target.searchcustomerSearchBtn = finder.castView(view, R.id.searchcustomer_searchBtn, "field 'searchcustomerSearchBtn'", Button.class);
    view2131558686 = view;
    // Butter Knife's debouncing listener collapses quick repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the search button; both buttons share the activity's single onClick, which
    // must tell them apart by view id.
    view = finder.findRequiredView(source, R.id.searchcustomer_qrcodeBtn, "field 'searchcustomerQrcodeBtn' and method 'onClick'");
    target.searchcustomerQrcodeBtn = finder.castView(view, R.id.searchcustomer_qrcodeBtn, "field 'searchcustomerQrcodeBtn'", TextView.class);
    view2131558687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchcustomerResultRecV = finder.findRequiredViewAsType(source, R.id.searchcustomer_resultRecV, "field 'searchcustomerResultRecV'", PullToRefreshListView.class);
    target.searchcustomerTipsTv = finder.findRequiredViewAsType(source, R.id.searchcustomer_tipsTv, "field 'searchcustomerTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here avoids dereferencing the view fields
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchcustomerKeyEd = null;
    target.searchcustomerSearchBtn = null;
    target.searchcustomerQrcodeBtn = null;
    target.searchcustomerResultRecV = null;
    target.searchcustomerTipsTv = null;

    // Listeners are removed through the kept views, because the target's fields were nulled just
    // above.
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558687.setOnClickListener(null);
    view2131558687 = null;

    this.target = null;
  }
}
