/*
 * The constructor looks up both ImageViews by id in source and assigns them to the activity's
 * fields. It fails if either view is absent or of another type, and unbind clears those fields and
 * the stored target.
 */
package com.fenlavel.homemaking.pinfo;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class QRCodeShowActivity_ViewBinding<T extends QRCodeShowActivity> implements Unbinder {
  protected T target;

  public QRCodeShowActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.eldercareIv = finder.findRequiredViewAsType(source, R.id.eldercare_iv, "field 'eldercareIv'", ImageView.class);
    target.enjoycareIv = finder.findRequiredViewAsType(source, R.id.enjoycare_iv, "field 'enjoycareIv'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eldercareIv = null;
    target.enjoycareIv = null;

    this.target = null;
  }
}
