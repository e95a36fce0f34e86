/*
 * Butter Knife entry point that binds a ServiceSelectActivity by creating a
 * ServiceSelectActivity_ViewBinding for the given finder and source.
 */
package com.fenlavel.homemaking.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ServiceSelectActivity_ViewBinder implements ViewBinder<ServiceSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceSelectActivity target, Object source) {
    return new ServiceSelectActivity_ViewBinding<>(target, finder, source);
  }
}
