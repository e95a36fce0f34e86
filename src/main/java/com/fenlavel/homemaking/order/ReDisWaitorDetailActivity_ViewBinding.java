/*
 * Connects a ReDisWaitorDetailActivity to its layout: the constructor looks up each view by id,
 * stores it in the matching activity field, and wires the no-network view's click to the
 * activity's onClick. unbind reverses this once, clearing the fields and the listener.
 */
package com.fenlavel.homemaking.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.homemaking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReDisWaitorDetailActivity_ViewBinding<T extends ReDisWaitorDetailActivity> implements Unbinder {
  protected T target;

  private View layoutNoNetView;

  public ReDisWaitorDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type, so the layout and the fields must agree.
    target.nameTv = finder.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.sexTv = finder.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    target.ratingBar = finder.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.ratingTv = finder.findRequiredViewAsType(source, R.id.ratingTv, "field 'ratingTv'", TextView.class);
    target.idTv = finder.findRequiredViewAsType(source, R.id.idTv, "field 'idTv'", TextView.class);
    target.phoneTv = finder.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.addressTv = finder.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.companyTv = finder.findRequiredViewAsType(source, R.id.companyTv, "field 'companyTv'", TextView.class);
    target.skillTv = finder.findRequiredViewAsType(source, R.id.skillTv, "field 'skillTv'", TextView.class);
    target.headimageV = finder.findRequiredViewAsType(source, R.id.headimageV, "field 'headimageV'", CircleImageView.class);
    View view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    layoutNoNetView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to target.onClick.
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
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.sexTv = null;
    target.ratingBar = null;
    target.ratingTv = null;
    target.idTv = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.companyTv = null;
    target.skillTv = null;
    target.headimageV = null;

    // Removing the listener drops the view's reference to the activity, which the listener
    // captured through target.
    layoutNoNetView.setOnClickListener(null);
    layoutNoNetView = null;

    this.target = null;
  }
}
