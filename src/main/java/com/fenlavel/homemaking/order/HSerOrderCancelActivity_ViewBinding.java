/*
 * Looks up six required views in the cancel screen and writes them into the activity's fields,
 * then routes submit-button clicks to the activity's no-argument onClick(). All binding happens in
 * the constructor, so the layout must already be in place; a missing or wrongly typed view makes
 * the Finder throw during construction. The instance keeps both the target and the button so
 * unbind() can clear them later.
 */
package com.fenlavel.homemaking.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.homemaking.R;

/**
 * Binds the cancel screen's views to the activity's fields and the submit button to onClick().
 * unbind() undoes this and may run only once.
 */
public class HSerOrderCancelActivity_ViewBinding<T extends HSerOrderCancelActivity> implements Unbinder {
  /**
   * Set to null by unbind(); a null here is how a second unbind() call is detected.
   */
  protected T target;

  private View cancelBtnView;

  public HSerOrderCancelActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string is used only in the Finder's error message when the view is absent or
    // is not of the requested class.
    target.ordercancelOrderIdTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderIdTv, "field 'ordercancelOrderIdTv'", TextView.class);
    target.ordercancelOrderTimeTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderTimeTv, "field 'ordercancelOrderTimeTv'", TextView.class);
    target.ordercancelOrderMoneyTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderMoneyTv, "field 'ordercancelOrderMoneyTv'", TextView.class);
    target.ordercancelOrderTypeTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderTypeTv, "field 'ordercancelOrderTypeTv'", TextView.class);
    target.ordercancelReasonSpinner = finder.findRequiredViewAsType(source, R.id.ordercancel_reasonSpinner, "field 'ordercancelReasonSpinner'", MaterialSpinner.class);
    target.ordercancelReasonEd = finder.findRequiredViewAsType(source, R.id.ordercancel_reasonEd, "field 'ordercancelReasonEd'", EditText.class);
    View view;
    // The submit button has no field. It is kept in cancelBtnView only so unbind() can detach its
    // listener.
    view = finder.findRequiredView(source, R.id.ordercancel_submitBtn, "method 'onClick'");
    cancelBtnView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap on submit does not reach onClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordercancelOrderIdTv = null;
    target.ordercancelOrderTimeTv = null;
    target.ordercancelOrderMoneyTv = null;
    target.ordercancelOrderTypeTv = null;
    target.ordercancelReasonSpinner = null;
    target.ordercancelReasonEd = null;

    // The anonymous listener captures target, so it is removed before the reference is dropped;
    // otherwise the button would keep the activity reachable after unbind.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;

    this.target = null;
  }
}
