/*
 * Butter Knife binder that creates a ComplainTrackActivity_ViewBinding for the activity, passing
 * the finder and source through so its views and click handler get wired.
 */
package com.fenlavel.homemaking.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainTrackActivity_ViewBinder implements ViewBinder<ComplainTrackActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainTrackActivity target, Object source) {
    return new ComplainTrackActivity_ViewBinding<>(target, finder, source);
  }
}
