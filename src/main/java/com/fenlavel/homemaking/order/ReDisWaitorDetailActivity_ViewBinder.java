/*
 * Binds a ReDisWaitorDetailActivity by creating a ReDisWaitorDetailActivity_ViewBinding for it,
 * returned as the Unbinder that undoes the binding.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReDisWaitorDetailActivity_ViewBinder implements ViewBinder<ReDisWaitorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ReDisWaitorDetailActivity target, Object source) {
    return new ReDisWaitorDetailActivity_ViewBinding<>(target, finder, source);
  }
}
