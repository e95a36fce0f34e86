/*
 * Gives Butter Knife a binder for ShowCustomerActivity that builds a
 * ShowCustomerActivity_ViewBinding and returns it as the Unbinder.
 */
package com.fenlavel.homemaking.fpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowCustomerActivity_ViewBinder implements ViewBinder<ShowCustomerActivity> {
  @Override
  public Unbinder bind(Finder finder, ShowCustomerActivity target, Object source) {
    return new ShowCustomerActivity_ViewBinding<>(target, finder, source);
  }
}
