/*
 * Creates the view binding for a ComplainDetailActivity and returns it as the Unbinder that later
 * releases those views.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainDetailActivity_ViewBinder implements ViewBinder<ComplainDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainDetailActivity target, Object source) {
    return new ComplainDetailActivity_ViewBinding<>(target, finder, source);
  }
}
