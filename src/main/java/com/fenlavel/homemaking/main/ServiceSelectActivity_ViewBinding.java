/*
 * Assigns the activity's list and confirm-button fields from the inflated layout and wires the
 * button to onClick through a debouncing listener. unbind reverses all of it and may run only
 * once.
 */
package com.fenlavel.homemaking.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class ServiceSelectActivity_ViewBinding<T extends ServiceSelectActivity> implements Unbinder {
  protected T target;

  private View view2131558692;

  /**
   * Missing views make the required-view lookups fail, and the description strings name the field
   * in that error.
   */
  public ServiceSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.serviceselectServiceListV = finder.findRequiredViewAsType(source, R.id.serviceselect_serviceListV, "field 'serviceselectServiceListV'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.serviceselect_sureBtn, "field 'serviceselectSureBtn' and method 'onClick'");
    target.serviceselectSureBtn = finder.castView(view, R.id.serviceselect_sureBtn, "field 'serviceselectSureBtn'", Button.class);
    // Keeps the button so unbind can detach its listener after the field is cleared.
    view2131558692 = view;
    // Debouncing drops rapid repeat clicks before they reach onClick.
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
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceselectServiceListV = null;
    target.serviceselectSureBtn = null;

    view2131558692.setOnClickListener(null);
    view2131558692 = null;

    this.target = null;
  }
}
