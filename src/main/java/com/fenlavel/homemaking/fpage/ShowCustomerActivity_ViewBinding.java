/*
 * Finds ShowCustomerActivity's list and empty view in the layout and sends clicks on the empty
 * view to the activity's onClick. The constructor binds everything at once; unbind clears the
 * fields and the listener and throws if called twice.
 */
package com.fenlavel.homemaking.fpage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.R;

public class ShowCustomerActivity_ViewBinding<T extends ShowCustomerActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the empty view so its click listener can still be removed after target.emptyView is
   * nulled.
   */
  private View view2131558693;

  public ShowCustomerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.showCustomerListV = finder.findRequiredViewAsType(source, R.id.showCustomer_listV, "field 'showCustomerListV'", PullToRefreshListView.class);
    // Fetched once as a View, then cast to LinearLayout, so one instance receives both the field
    // and the debounced click listener.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onClick'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view2131558693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showCustomerListV = null;
    target.emptyView = null;

    view2131558693.setOnClickListener(null);
    view2131558693 = null;

    this.target = null;
  }
}
