/*
 * Lets ButterKnife bind HealthInputActivity by creating a HealthInputActivity_ViewBinding for the
 * given target and view source.
 */
package com.fenlavel.homemaking.fpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthInputActivity_ViewBinder implements ViewBinder<HealthInputActivity> {
  @Override public Unbinder bind(Finder finder, HealthInputActivity target, Object source) {
    return new HealthInputActivity_ViewBinding<>(target, finder, source);
  }
}
