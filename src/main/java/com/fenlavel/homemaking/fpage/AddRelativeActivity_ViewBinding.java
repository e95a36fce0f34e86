/*
 * Wires AddRelativeActivity's views by looking up the three EditText fields and the save button in
 * the source by id, casting each to its declared type. Save-button clicks are routed to the
 * activity's onClick through a debouncing listener. unbind reverses this, clearing the view fields
 * and the button's listener. It works only once, since a second call finds no target and throws.
 */
package com.fenlavel.homemaking.fpage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

@SuppressWarnings("ALL")
public class AddRelativeActivity_ViewBinding<T extends AddRelativeActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the save button so unbind can remove its click listener after the activity's field has
   * been cleared.
   */
  private View view2131558552;

  public AddRelativeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.addRelativeNameEd = finder.findRequiredViewAsType(source, R.id.addRelative_nameEd, "field 'addRelativeNameEd'", EditText.class);
    target.addRelativePhoneEd = finder.findRequiredViewAsType(source, R.id.addRelative_phoneEd, "field 'addRelativePhoneEd'", EditText.class);
    target.addRelativeIdNumberEd = finder.findRequiredViewAsType(source, R.id.addRelative_idNumberEd, "field 'addRelativeIdNumberEd'", EditText.class);
    // The button is found as a plain View first, so one reference serves both the cast field and
    // the click listener.
    view = finder.findRequiredView(source, R.id.addRelative_saveBtn, "field 'addRelativeSaveBtn' and method 'onClick'");
    target.addRelativeSaveBtn = finder.castView(view, R.id.addRelative_saveBtn, "field 'addRelativeSaveBtn'", Button.class);
    view2131558552 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addRelativeNameEd = null;
    target.addRelativePhoneEd = null;
    target.addRelativeIdNumberEd = null;
    target.addRelativeSaveBtn = null;

    view2131558552.setOnClickListener(null);
    view2131558552 = null;

    this.target = null;
  }
}
