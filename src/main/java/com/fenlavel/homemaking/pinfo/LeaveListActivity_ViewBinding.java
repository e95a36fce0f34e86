/*
 * Binds the single RecyclerView of LeaveListActivity on construction and clears it on unbind; no
 * click listeners are set, so no view reference of its own needs cleanup.
 */
package com.fenlavel.homemaking.pinfo;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class LeaveListActivity_ViewBinding<T extends LeaveListActivity> implements Unbinder {
  protected T target;

  public LeaveListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws IllegalStateException naming 'recyclerV' if the layout has no such id or the view is
    // not a RecyclerView.
    target.recyclerV = finder.findRequiredViewAsType(source, R.id.recyclerV, "field 'recyclerV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerV = null;

    this.target = null;
  }
}
