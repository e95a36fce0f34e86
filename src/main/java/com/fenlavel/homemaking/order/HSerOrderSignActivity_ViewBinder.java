/*
 * ButterKnife's ViewBinder entry point for HSerOrderSignActivity: bind() only constructs the
 * matching ViewBinding, whose constructor does every lookup.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HSerOrderSignActivity_ViewBinder implements ViewBinder<HSerOrderSignActivity> {
  @Override public Unbinder bind(Finder finder, HSerOrderSignActivity target, Object source) {
    return new HSerOrderSignActivity_ViewBinding<>(target, finder, source);
  }
}
