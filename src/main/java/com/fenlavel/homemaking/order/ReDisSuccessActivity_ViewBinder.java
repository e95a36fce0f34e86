/*
 * Binds a ReDisSuccessActivity by creating a ReDisSuccessActivity_ViewBinding for it, returned as
 * the Unbinder that undoes the binding.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReDisSuccessActivity_ViewBinder implements ViewBinder<ReDisSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, ReDisSuccessActivity target, Object source) {
    return new ReDisSuccessActivity_ViewBinding<>(target, finder, source);
  }
}
