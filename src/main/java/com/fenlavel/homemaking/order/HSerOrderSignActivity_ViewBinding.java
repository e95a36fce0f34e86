/*
 * Binds the sign screen's indicator and view pager into HSerOrderSignActivity's two @BindView
 * fields, with no click handling. If either view is missing from the layout, construction throws.
 * unbind() nulls both fields and then the target, so it can run only once.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.viewpagerindicator.view.indicator.FixedIndicatorView;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.homemaking.R;

public class HSerOrderSignActivity_ViewBinding<T extends HSerOrderSignActivity> implements Unbinder {
  protected T target;

  public HSerOrderSignActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ordersignIndicator = finder.findRequiredViewAsType(source, R.id.ordersign_indicator, "field 'ordersignIndicator'", FixedIndicatorView.class);
    target.ordersignViewPager = finder.findRequiredViewAsType(source, R.id.ordersign_viewPager, "field 'ordersignViewPager'", SViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Reached on a second unbind(), because the first one clears this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersignIndicator = null;
    target.ordersignViewPager = null;

    this.target = null;
  }
}
