/*
 * Gives ButterKnife a factory that creates an AddRelativeActivity_ViewBinding for the target,
 * finder and source; the returned Unbinder later releases those bindings.
 */
package com.fenlavel.homemaking.fpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class AddRelativeActivity_ViewBinder implements ViewBinder<AddRelativeActivity> {
  @Override public Unbinder bind(Finder finder, AddRelativeActivity target, Object source) {
    return new AddRelativeActivity_ViewBinding<>(target, finder, source);
  }
}
