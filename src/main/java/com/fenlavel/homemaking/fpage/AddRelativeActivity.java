/*
 * Collects a relative's name, ID card number and phone number and hands the result to other
 * screens through EventBus. The intent extra "type" picks the mode. With "edit", the form is
 * pre-filled with name and phone from a serialized FamilyBean, and the relative's position is
 * remembered. Any other value opens an empty form. Saving validates the fields, builds a fresh
 * FamilyBean and posts it, wrapped with the position in edit mode, then finishes the activity.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.homemaking.EventBus.ChangeRelativeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.IdCardUtils;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;
import com.fenlavel.homemaking.util.WindowUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加亲属
 */

public class AddRelativeActivity extends BaseActivity {
    @BindView(R.id.addRelative_nameEd)
    EditText addRelativeNameEd;         // 亲属姓名
    @BindView(R.id.addRelative_idNumberEd)
    EditText addRelativeIdNumberEd;     // 亲属的身份证
    @BindView(R.id.addRelative_phoneEd)
    EditText addRelativePhoneEd;        // 亲属手机
    @BindView(R.id.addRelative_saveBtn)
    Button addRelativeSaveBtn;          // 保存按钮

    /**
     * Index passed in by the caller in edit mode, defaulting to 0 when the extra is absent; it is
     * posted back unchanged inside ChangeRelativeBean.
     */
    private int position;
    /**
     * Mode string read from the intent; it must be non-null because initView, saveDo and
     * setSaveEnable all call equals on it.
     */
    private String type;
    /**
     * Existing relative supplied in edit mode; only its name and phone are copied into the form,
     * and saving never modifies this object.
     */
    private AddCustomerAllBean.FamilyBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrelative);
        // Binding has to happen before initView, which dereferences every bound field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // One watcher is shared by the name and phone fields; the ID number field is not passed to
        // it.
        MyTextWatcher myTextWatcher = new MyTextWatcher(addRelativeSaveBtn, addRelativeNameEd, addRelativePhoneEd);
        // 文本改变监听
        addRelativeNameEd.addTextChangedListener(myTextWatcher);
        addRelativePhoneEd.addTextChangedListener(myTextWatcher);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (type.equals("edit")) {
            data = (AddCustomerAllBean.FamilyBean) intent.getSerializableExtra("data");
            position = intent.getIntExtra("position", 0);
            initToolbar("修改亲属信息");
            addRelativeNameEd.setText(data.getName_family());
            addRelativePhoneEd.setText(data.getPhone_family());
            setSaveEnable(false);
        } else {
            initToolbar("添加亲属");
        }
    }

    @OnClick({R.id.addRelative_saveBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addRelative_saveBtn:
                saveDo();
                break;
        }
    }

    /**
     * 保存按钮逻辑*
     */
    private void saveDo() {
        WindowUtil.hideSoftBoard(this);
        String name = addRelativeNameEd.getText().toString();
        String phone = addRelativePhoneEd.getText().toString();
        String idNumber = addRelativeIdNumberEd.getText().toString();
        // Checks run in order: all three fields non-empty, then phone format, then ID card; the
        // first failure shows a toast and nothing is posted.
        if (name.isEmpty() || phone.isEmpty() || idNumber.isEmpty()) {
            DialogUtil.createToast(this, "信息可能不完整哟", false);
        } else {
            if (!StringUtils.isPhone(phone)) {
                DialogUtil.createToast(this, "请输入正确的手机号", false);
            } else {
                String idCardError = IdCardUtils.IDCardValidate(idNumber);
                // Any non-empty result is shown as the error text; only an empty result lets
                // saving continue.
                if (!idCardError.equals("")) {
                    showToast(idCardError);
                } else {
                    // A new bean is built instead of updating data, so in edit mode only the
                    // posted copy carries the new values.
                    AddCustomerAllBean.FamilyBean relativeBean = new AddCustomerAllBean.FamilyBean();
                    relativeBean.setName_family(name);
                    relativeBean.setPhone_family(phone);
                    relativeBean.setIdentifyID(idNumber);
                    if (type.equals("edit")) {
                        // Edit mode posts the new bean together with the position read from the
                        // intent; add mode posts the bare bean.
                        EventBus.getDefault().post(new ChangeRelativeBean(position, relativeBean));
                    } else {
                        EventBus.getDefault().post(relativeBean);
                    }
                    // Reached only after a successful post; every validation failure leaves the
                    // screen open.
                    finish();
                }
            }
        }
    }

    /**
     * 保存按钮状态改变*
     */
    private void setSaveEnable(boolean clickable) {
        // Has no effect in add mode; only edit mode changes the button's enabled state here.
        if (type.equals("edit")) {
            addRelativeSaveBtn.setEnabled(clickable);
        }
    }

    @Subscribe
    public void addRelative(AddCustomerAllBean.FamilyBean relativeBean) {

    }

    @Subscribe
    public void changeRelative(ChangeRelativeBean relativeBean) {

    }
}
