/*
 * Creates the view binding that ButterKnife.bind uses to fill a ComplainHandleActivity's view
 * fields and click handlers.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainHandleActivity_ViewBinder implements ViewBinder<ComplainHandleActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainHandleActivity target, Object source) {
    return new ComplainHandleActivity_ViewBinding<>(target, finder, source);
  }
}
