/*
 * Attaches the worker-selection activity's list, confirm button and empty-text view, and routes
 * clicks on the confirm button and the no-network layout to the activity's onClick. It keeps the
 * two clicked views in fields so unbind can detach their listeners and null every bound field.
 * Each binding supports one bind and one unbind.
 */
package com.fenlavel.homemaking.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class ReDisWaitorSelectActivity_ViewBinding<T extends ReDisWaitorSelectActivity> implements Unbinder {
  protected T target;

  private View view2131558622;

  private View view2131558834;

  public ReDisWaitorSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has the
    // wrong type, so the layout must contain every id bound here.
    target.waitorListV = finder.findRequiredViewAsType(source, R.id.waitorListV, "field 'waitorListV'", ListView.class);
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    // Kept so unbind can remove this listener later; the local view variable is reused for the
    // next lookup.
    view2131558622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyTextV = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyTextV'", TextView.class);
    // Only a click handler is bound for this view, with no field on the activity, so the field
    // below is the only reference to it.
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    view2131558834 = view;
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
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waitorListV = null;
    target.sureBtn = null;
    target.emptyTextV = null;

    view2131558622.setOnClickListener(null);
    view2131558622 = null;
    view2131558834.setOnClickListener(null);
    view2131558834 = null;

    this.target = null;
  }
}
