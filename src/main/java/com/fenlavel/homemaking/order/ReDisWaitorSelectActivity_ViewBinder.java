/*
 * A small factory that builds the view binding for the worker-selection activity when ButterKnife
 * binds it.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReDisWaitorSelectActivity_ViewBinder implements ViewBinder<ReDisWaitorSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, ReDisWaitorSelectActivity target, Object source) {
    return new ReDisWaitorSelectActivity_ViewBinding<>(target, finder, source);
  }
}
