/*
 * Creates an AddCustomerActivity_ViewBinding for the given activity, handing the binding of its
 * views and click handlers to that class.
 */
package com.fenlavel.homemaking.fpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCustomerActivity_ViewBinder implements ViewBinder<AddCustomerActivity> {
  @Override
  public Unbinder bind(Finder finder, AddCustomerActivity target, Object source) {
    return new AddCustomerActivity_ViewBinding<>(target, finder, source);
  }
}
