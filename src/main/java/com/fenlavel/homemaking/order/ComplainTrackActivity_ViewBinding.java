/*
 * Binds ComplainTrackActivity: the constructor looks up the track RecyclerView and the no-data
 * retry button through a Finder, and routes retry clicks to the activity's no-argument onClick.
 * unbind clears those references and the listener. It is meant to run once; a second call throws.
 */
package com.fenlavel.homemaking.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class ComplainTrackActivity_ViewBinding<T extends ComplainTrackActivity> implements Unbinder {
  protected T target;

  private View noDataTryBtnView;

  public ComplainTrackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming 'trackRecyclerV' if the layout
    // lacks the id or the view is not a RecyclerView.
    target.trackRecyclerV = finder.findRequiredViewAsType(source, R.id.trackRecyclerV, "field 'trackRecyclerV'", RecyclerView.class);
    // The retry button has no activity field, so its view is kept here only so that unbind can
    // remove its listener.
    view = finder.findRequiredView(source, R.id.no_data_tryBtn, "method 'onClick'");
    noDataTryBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the check reads this.target, which is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trackRecyclerV = null;

    // Removing the listener drops the anonymous class and the target it captured, so the view no
    // longer keeps the activity reachable.
    noDataTryBtnView.setOnClickListener(null);
    noDataTryBtnView = null;

    this.target = null;
  }
}
