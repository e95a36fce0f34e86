/*
 * Binds LeaveDetailActivity. The name field and the start and end text views are assigned to
 * activity fields; the confirm button gets both a field and a listener; the start and end buttons
 * get listeners only. All three listeners call the same onClick with the clicked view. unbind
 * reverses this and throws if called twice.
 */
package com.fenlavel.homemaking.pinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class LeaveDetailActivity_ViewBinding<T extends LeaveDetailActivity> implements Unbinder {
  protected T target;

  private View sureBtnView;

  private View startBtnView;

  private View endBtnView;

  public LeaveDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // belongs to a different widget type, so the layout and the field types must stay in step.
    target.nameEd = finder.findRequiredViewAsType(source, R.id.nameEd, "field 'nameEd'", EditText.class);
    target.startTv = finder.findRequiredViewAsType(source, R.id.startTv, "field 'startTv'", TextView.class);
    target.endTv = finder.findRequiredViewAsType(source, R.id.endTv, "field 'endTv'", TextView.class);
    // sureBtn needs both a field and a listener, hence the separate findRequiredView and castView
    // steps instead of findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves all three buttons, so onClick has to branch on the view it receives.
        target.onClick(p0);
      }
    });
    // startBtn and endBtn have no activity field; keeping their views here is the only way unbind
    // can reach them to remove the listeners.
    view = finder.findRequiredView(source, R.id.startBtn, "method 'onClick'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.endBtn, "method 'onClick'");
    endBtnView = view;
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
    // A second unbind finds target null and throws instead of touching the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEd = null;
    target.startTv = null;
    target.endTv = null;
    target.sureBtn = null;

    // The saved views still hold listeners whose anonymous classes capture the activity until they
    // are removed here.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    endBtnView.setOnClickListener(null);
    endBtnView = null;

    this.target = null;
  }
}
