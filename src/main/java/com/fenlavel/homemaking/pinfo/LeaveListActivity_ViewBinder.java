/*
 * ButterKnife factory for LeaveListActivity: bind returns a new LeaveListActivity_ViewBinding
 * built from the target, finder and source as the Unbinder.
 */
package com.fenlavel.homemaking.pinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeaveListActivity_ViewBinder implements ViewBinder<LeaveListActivity> {
  @Override public Unbinder bind(Finder finder, LeaveListActivity target, Object source) {
    return new LeaveListActivity_ViewBinding<>(target, finder, source);
  }
}
