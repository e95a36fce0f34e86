/*
 * Connects ComplainDetailActivity's annotated fields to views in the given source and routes both
 * button clicks to its onClick. The constructor looks up and casts every required view. unbind
 * reverses this by nulling the fields and detaching the listeners, and it may run only once.
 */
package com.fenlavel.homemaking.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class ComplainDetailActivity_ViewBinding<T extends ComplainDetailActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Held so that unbind can remove the track button's click listener.
   */
  private View view2131558564;

  /**
   * Held so that unbind can remove the handle button's click listener.
   */
  private View view2131558565;

  public ComplainDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the stated type; the string names the field in
    // the failure message otherwise.
    target.attachRecyclerV = finder.findRequiredViewAsType(source, R.id.attachRecyclerV, "field 'attachRecyclerV'", RecyclerView.class);
    target.serTypeTv = finder.findRequiredViewAsType(source, R.id.serTypeTv, "field 'serTypeTv'", TextView.class);
    target.serStateTv = finder.findRequiredViewAsType(source, R.id.serStateTv, "field 'serStateTv'", TextView.class);
    target.seriNumTv = finder.findRequiredViewAsType(source, R.id.seriNumTv, "field 'seriNumTv'", TextView.class);
    target.serTimeTv = finder.findRequiredViewAsType(source, R.id.serTimeTv, "field 'serTimeTv'", TextView.class);
    target.customerTv = finder.findRequiredViewAsType(source, R.id.customerTv, "field 'customerTv'", TextView.class);
    target.serAddrTv = finder.findRequiredViewAsType(source, R.id.serAddrTv, "field 'serAddrTv'", TextView.class);
    target.complainTimeTv = finder.findRequiredViewAsType(source, R.id.complainTimeTv, "field 'complainTimeTv'", TextView.class);
    target.complainPersonTv = finder.findRequiredViewAsType(source, R.id.complainPersonTv, "field 'complainPersonTv'", TextView.class);
    target.reasonTv = finder.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
    target.noAttachTv = finder.findRequiredViewAsType(source, R.id.noAttachTv, "field 'noAttachTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.trackBtn, "field 'trackBtn' and method 'onClick'");
    target.trackBtn = finder.castView(view, R.id.trackBtn, "field 'trackBtn'", Button.class);
    view2131558564 = view;
    // A debouncing listener forwards the tap to the activity's onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.handleBtn, "field 'handleBtn' and method 'onClick'");
    target.handleBtn = finder.castView(view, R.id.handleBtn, "field 'handleBtn'", Button.class);
    view2131558565 = view;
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
    // A second unbind fails here instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attachRecyclerV = null;
    target.serTypeTv = null;
    target.serStateTv = null;
    target.seriNumTv = null;
    target.serTimeTv = null;
    target.customerTv = null;
    target.serAddrTv = null;
    target.complainTimeTv = null;
    target.complainPersonTv = null;
    target.reasonTv = null;
    target.noAttachTv = null;
    target.trackBtn = null;
    target.handleBtn = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer call
    // into the activity.
    view2131558564.setOnClickListener(null);
    view2131558564 = null;
    view2131558565.setOnClickListener(null);
    view2131558565 = null;

    this.target = null;
  }
}
