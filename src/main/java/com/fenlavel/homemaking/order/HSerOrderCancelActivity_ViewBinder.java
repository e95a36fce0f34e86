/*
 * ButterKnife's ViewBinder entry point for HSerOrderCancelActivity: bind() only constructs the
 * matching ViewBinding, whose constructor does every lookup.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HSerOrderCancelActivity_ViewBinder implements ViewBinder<HSerOrderCancelActivity> {
  @Override public Unbinder bind(Finder finder, HSerOrderCancelActivity target, Object source) {
    return new HSerOrderCancelActivity_ViewBinding<>(target, finder, source);
  }
}
