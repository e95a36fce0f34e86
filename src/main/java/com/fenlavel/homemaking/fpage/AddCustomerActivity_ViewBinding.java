/*
 * Wires AddCustomerActivity to its layout: the constructor looks up each required view by id,
 * casts it into the activity's fields, and gives the save button, head image and add-relative
 * button click listeners that forward to the activity's onClick. unbind reverses this by nulling
 * the fields, removing the listeners and dropping the target, so it can succeed only once.
 */
package com.fenlavel.homemaking.fpage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.view.ChildListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddCustomerActivity_ViewBinding<T extends AddCustomerActivity> implements Unbinder {
  protected T target;

  private View addCustomerSaveBtnView;

  private View addCustomerHeadimageVView;

  private View addCustomerAddRelativeBtnView;

  /**
   * The findRequired methods fail when an id is missing or of the wrong type, using the quoted
   * description in the message.
   */
  public AddCustomerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.addCustomerNameEd = finder.findRequiredViewAsType(source, R.id.addCustomer_nameEd, "field 'addCustomerNameEd'", EditText.class);
    target.addCustomerPhoneEd = finder.findRequiredViewAsType(source, R.id.addCustomer_phoneEd, "field 'addCustomerPhoneEd'", EditText.class);
    view = finder.findRequiredView(source, R.id.addCustomer_saveBtn, "field 'addCustomerSaveBtn' and method 'onClick'");
    target.addCustomerSaveBtn = finder.castView(view, R.id.addCustomer_saveBtn, "field 'addCustomerSaveBtn'", Button.class);
    addCustomerSaveBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view to onClick,
    // which tells the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addCustomerRelativeListV = finder.findRequiredViewAsType(source, R.id.addCustomer_relativeListV, "field 'addCustomerRelativeListV'", ChildListView.class);
    target.addCustomerIdNumberEd = finder.findRequiredViewAsType(source, R.id.addCustomer_idNumberEd, "field 'addCustomerIdNumberEd'", EditText.class);
    view = finder.findRequiredView(source, R.id.addCustomer_headimageV, "field 'addCustomerHeadimageV' and method 'onClick'");
    target.addCustomerHeadimageV = finder.castView(view, R.id.addCustomer_headimageV, "field 'addCustomerHeadimageV'", CircleImageView.class);
    addCustomerHeadimageVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add-relative button has no field; only its listener is bound, and the view is kept so
    // unbind can clear it.
    view = finder.findRequiredView(source, R.id.addCustomer_addRelativeBtn, "method 'onClick'");
    addCustomerAddRelativeBtnView = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addCustomerNameEd = null;
    target.addCustomerPhoneEd = null;
    target.addCustomerSaveBtn = null;
    target.addCustomerRelativeListV = null;
    target.addCustomerIdNumberEd = null;
    target.addCustomerHeadimageV = null;

    // Listeners are removed so the views no longer reach the activity through them.
    addCustomerSaveBtnView.setOnClickListener(null);
    addCustomerSaveBtnView = null;
    addCustomerHeadimageVView.setOnClickListener(null);
    addCustomerHeadimageVView = null;
    addCustomerAddRelativeBtnView.setOnClickListener(null);
    addCustomerAddRelativeBtnView = null;

    this.target = null;
  }
}
