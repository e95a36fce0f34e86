/*
 * Links a LeaveDetailActivity to its view binding: bind passes the target, finder and source to a
 * new LeaveDetailActivity_ViewBinding and returns it as the Unbinder.
 */
package com.fenlavel.homemaking.pinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeaveDetailActivity_ViewBinder implements ViewBinder<LeaveDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LeaveDetailActivity target, Object source) {
    return new LeaveDetailActivity_ViewBinding<>(target, finder, source);
  }
}
