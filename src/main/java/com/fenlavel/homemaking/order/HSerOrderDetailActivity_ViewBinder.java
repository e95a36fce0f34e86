/*
 * ButterKnife's ViewBinder entry point for HSerOrderDetailActivity: bind() only constructs the
 * matching ViewBinding, whose constructor does every lookup.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HSerOrderDetailActivity_ViewBinder implements ViewBinder<HSerOrderDetailActivity> {
  @Override public Unbinder bind(Finder finder, HSerOrderDetailActivity target, Object source) {
    return new HSerOrderDetailActivity_ViewBinding<>(target, finder, source);
  }
}
