/*
 * Binds QRCodeShowActivity's views by creating a QRCodeShowActivity_ViewBinding, which is also the
 * Unbinder handed back to the caller.
 */
package com.fenlavel.homemaking.pinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QRCodeShowActivity_ViewBinder implements ViewBinder<QRCodeShowActivity> {
  @Override public Unbinder bind(Finder finder, QRCodeShowActivity target, Object source) {
    return new QRCodeShowActivity_ViewBinding<>(target, finder, source);
  }
}
