/*
 * Connects a ComplainHandleActivity to its layout. The constructor looks up the five bound views
 * by id, failing on any that is missing, and sends clicks on the commit button and the no-network
 * view to the activity's onClick. unbind reverses all of this and can run only once.
 */
package com.fenlavel.homemaking.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.homemaking.R;

public class ComplainHandleActivity_ViewBinding<T extends ComplainHandleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View commitBtnView;

  private View noNetViewView;

  public ComplainHandleActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.handleProcessSpin = finder.findRequiredViewAsType(source, R.id.handleProcessSpin, "field 'handleProcessSpin'", MaterialSpinner.class);
    target.handlePersonSpin = finder.findRequiredViewAsType(source, R.id.handlePersonSpin, "field 'handlePersonSpin'", MaterialSpinner.class);
    target.remarkEd = finder.findRequiredViewAsType(source, R.id.remarkEd, "field 'remarkEd'", EditText.class);
    target.attachRecyclerV = finder.findRequiredViewAsType(source, R.id.attachRecyclerV, "field 'attachRecyclerV'", RecyclerView.class);
    // The commit button is both a field and a click target, so it is found once and then cast.
    view = finder.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call commitDo
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    noNetViewView = view;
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
    // target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.handleProcessSpin = null;
    target.handlePersonSpin = null;
    target.remarkEd = null;
    target.attachRecyclerV = null;
    target.commitBtn = null;

    // Removing the listeners stops the views from calling into the activity after it is unbound.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    noNetViewView.setOnClickListener(null);
    noNetViewView = null;

    this.target = null;
  }
}
