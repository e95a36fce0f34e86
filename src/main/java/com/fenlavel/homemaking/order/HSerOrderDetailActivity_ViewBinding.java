/*
 * Binds the order detail screen: 23 views are written into HSerOrderDetailActivity fields, and
 * seven clickable views forward their clicks to the activity's single onClick(View). Because all
 * seven share that handler, onClick must tell them apart by the View it receives. Six of the
 * clickable views are also stored in target fields; the no-network view is kept only privately so
 * its listener can be removed. unbind() nulls every field, detaches all seven listeners and then
 * clears target, so a second call throws.
 */
package com.fenlavel.homemaking.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

public class HSerOrderDetailActivity_ViewBinding<T extends HSerOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * There is one private reference per clickable view. They exist so unbind() can call
   * setOnClickListener(null) on each, including the view that has no activity field.
   */
  private View reDistributeView;

  private View stateView;

  private View receiptImageView;

  private View signView;

  private View cancelView;

  private View ensureView;

  /**
   * Uses the layout_noNetView id rather than an orderdetail_ id and has no activity field, yet its
   * clicks still reach onClick(View).
   */
  private View noNetView;

  /**
   * Lookups run in layout-field order. If any required view is missing, the constructor throws
   * partway, leaving the earlier fields set and returning no Unbinder.
   */
  public HSerOrderDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.orderIdTv = finder.findRequiredViewAsType(source, R.id.orderdetail_orderIdTv, "field 'orderIdTv'", TextView.class);
    target.typeTv = finder.findRequiredViewAsType(source, R.id.orderdetail_typeTv, "field 'typeTv'", TextView.class);
    target.moneyTv = finder.findRequiredViewAsType(source, R.id.orderdetail_moneyTv, "field 'moneyTv'", TextView.class);
    target.waitorTv = finder.findRequiredViewAsType(source, R.id.orderdetail_waitorTv, "field 'waitorTv'", TextView.class);
    target.waitorLayout = finder.findRequiredViewAsType(source, R.id.orderdetail_waitorLayout, "field 'waitorLayout'", LinearLayout.class);
    target.nameTv = finder.findRequiredViewAsType(source, R.id.orderdetail_nameTv, "field 'nameTv'", TextView.class);
    View view;
    // A single findRequiredView result serves both the field and the click listener; castView
    // fails with the given description if the view is not a Button.
    view = finder.findRequiredView(source, R.id.orderdetail_reDistributeBtn, "field 'reDistributeBtn' and method 'onClick'");
    target.reDistributeBtn = finder.castView(view, R.id.orderdetail_reDistributeBtn, "field 'reDistributeBtn'", Button.class);
    reDistributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneTv = finder.findRequiredViewAsType(source, R.id.orderdetail_phoneTv, "field 'phoneTv'", TextView.class);
    target.timeTv = finder.findRequiredViewAsType(source, R.id.orderdetail_timeTv, "field 'timeTv'", TextView.class);
    target.lengthTv = finder.findRequiredViewAsType(source, R.id.orderdetail_lengthTv, "field 'lengthTv'", TextView.class);
    target.addressTv = finder.findRequiredViewAsType(source, R.id.orderdetail_addressTv, "field 'addressTv'", TextView.class);
    target.remarksTv = finder.findRequiredViewAsType(source, R.id.orderdetail_remarksTv, "field 'remarksTv'", TextView.class);
    // stateTv is a TextView but is also clickable, so it reaches onClick(View) the same way the
    // buttons do.
    view = finder.findRequiredView(source, R.id.orderdetail_stateTv, "field 'stateTv' and method 'onClick'");
    target.stateTv = finder.castView(view, R.id.orderdetail_stateTv, "field 'stateTv'", TextView.class);
    stateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stateLayout = finder.findRequiredViewAsType(source, R.id.orderdetail_stateLayout, "field 'stateLayout'", LinearLayout.class);
    target.contentEd = finder.findRequiredViewAsType(source, R.id.orderdetail_contentEd, "field 'contentEd'", EditText.class);
    // The receipt image is clickable as well as displayed, and it shares the common handler.
    view = finder.findRequiredView(source, R.id.orderdetail_receiptImageV, "field 'receiptImageV' and method 'onClick'");
    target.receiptImageV = finder.castView(view, R.id.orderdetail_receiptImageV, "field 'receiptImageV'", ImageView.class);
    receiptImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.receiptLayout = finder.findRequiredViewAsType(source, R.id.orderdetail_receiptLayout, "field 'receiptLayout'", LinearLayout.class);
    target.suggestEd = finder.findRequiredViewAsType(source, R.id.orderdetail_suggestEd, "field 'suggestEd'", EditText.class);
    target.suggestLayout = finder.findRequiredViewAsType(source, R.id.orderdetail_suggestLayout, "field 'suggestLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.orderdetail_signBtn, "field 'signBtn' and method 'onClick'");
    target.signBtn = finder.castView(view, R.id.orderdetail_signBtn, "field 'signBtn'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderdetail_cancelBtn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.orderdetail_cancelBtn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named ensureBtn, but the layout id is orderdetail_sureBtn; renaming either side
    // must keep this mapping intact.
    view = finder.findRequiredView(source, R.id.orderdetail_sureBtn, "field 'ensureBtn' and method 'onClick'");
    target.ensureBtn = finder.castView(view, R.id.orderdetail_sureBtn, "field 'ensureBtn'", Button.class);
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ensureLayout = finder.findRequiredViewAsType(source, R.id.orderdetail_ensureLayout, "field 'ensureLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    noNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // Reached on a second unbind(), because the first one sets this.target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderIdTv = null;
    target.typeTv = null;
    target.moneyTv = null;
    target.waitorTv = null;
    target.waitorLayout = null;
    target.nameTv = null;
    target.reDistributeBtn = null;
    target.phoneTv = null;
    target.timeTv = null;
    target.lengthTv = null;
    target.addressTv = null;
    target.remarksTv = null;
    target.stateTv = null;
    target.stateLayout = null;
    target.contentEd = null;
    target.receiptImageV = null;
    target.receiptLayout = null;
    target.suggestEd = null;
    target.suggestLayout = null;
    target.signBtn = null;
    target.cancelBtn = null;
    target.ensureBtn = null;
    target.ensureLayout = null;

    // Each listener is removed before its reference is dropped, since every anonymous listener
    // captures target.
    reDistributeView.setOnClickListener(null);
    reDistributeView = null;
    stateView.setOnClickListener(null);
    stateView = null;
    receiptImageView.setOnClickListener(null);
    receiptImageView = null;
    signView.setOnClickListener(null);
    signView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
    noNetView.setOnClickListener(null);
    noNetView = null;

    this.target = null;
  }
}
