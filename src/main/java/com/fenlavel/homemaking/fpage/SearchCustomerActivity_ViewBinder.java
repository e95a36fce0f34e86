/*
 * Lets ButterKnife bind SearchCustomerActivity by creating a SearchCustomerActivity_ViewBinding
 * for the given target and view source.
 */
package com.fenlavel.homemaking.fpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchCustomerActivity_ViewBinder implements ViewBinder<SearchCustomerActivity> {
  @Override public Unbinder bind(Finder finder, SearchCustomerActivity target, Object source) {
    return new SearchCustomerActivity_ViewBinding<>(target, finder, source);
  }
}
