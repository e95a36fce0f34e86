/*
 * Binds the two buttons of ReDisSuccessActivity. Each is looked up, type-checked as a Button,
 * stored in an activity field and given a debounced listener that calls onClick with the clicked
 * view. unbind nulls both fields, removes both listeners and clears target, and it throws if run
 * twice.
 */
package com.fenlavel.homemaking.order;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class ReDisSuccessActivity_ViewBinding<T extends ReDisSuccessActivity> implements Unbinder {
  protected T target;

  private View detailBtnView;

  private View fpageBtnView;

  public ReDisSuccessActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView throws IllegalStateException if
    // the view is not a Button.
    view = finder.findRequiredView(source, R.id.detailBtn, "field 'detailBtn' and method 'onClick'");
    target.detailBtn = finder.castView(view, R.id.detailBtn, "field 'detailBtn'", Button.class);
    detailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons reach the same onClick, so the passed view is what lets the activity tell
        // detailBtn from fpageBtn.
        target.onClick(p0);
      }
    });
    // Reusing the local view loses nothing, because detailBtnView already holds the first button.
    view = finder.findRequiredView(source, R.id.fpageBtn, "field 'fpageBtn' and method 'onClick'");
    target.fpageBtn = finder.castView(view, R.id.fpageBtn, "field 'fpageBtn'", Button.class);
    fpageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailBtn = null;
    target.fpageBtn = null;

    // Listeners are cleared through the saved views rather than the target fields, which were
    // nulled just above.
    detailBtnView.setOnClickListener(null);
    detailBtnView = null;
    fpageBtnView.setOnClickListener(null);
    fpageBtnView = null;

    this.target = null;
  }
}
