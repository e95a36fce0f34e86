/*
 * Lets a signed-in user change the password. The three fields share a MyTextWatcher with the
 * update button, and on click the new password must match the confirmation before the old and new
 * values are MD5-hashed and sent with userToken to UserService.modify. A "0" result calls
 * AppManager's finishAllActivity, clears login info, stops the service and opens LoginActivity.
 * Any code other than "0" or "202" toasts the server message, and showWaiting(false) runs after
 * every response or failure.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.AppManager;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private EditText oldPwdEd;
    private EditText newPwdEd;
    private EditText ensureEd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);

        initView();
    }

    private void initView() {

        initToolbar("修改密码");

        oldPwdEd = (EditText) findViewById(R.id.modify_oldPwdEd);
        newPwdEd = (EditText) findViewById(R.id.modify_newPwdEd);
        ensureEd = (EditText) findViewById(R.id.modify_ensureEd);
        Button updateBtn = (Button) findViewById(R.id.modify_updateBtn);

        // A single watcher receives the button and all three fields, so each field reports to the
        // same instance.
        MyTextWatcher textWatcher = new MyTextWatcher(updateBtn, oldPwdEd, newPwdEd, ensureEd);

        oldPwdEd.addTextChangedListener(textWatcher);
        newPwdEd.addTextChangedListener(textWatcher);
        ensureEd.addTextChangedListener(textWatcher);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_updateBtn:
                updateDo();
                break;

            default:
                break;
        }
    }

    private void updateDo() {
        String oldPwd = oldPwdEd.getText().toString();
        String newPwd = newPwdEd.getText().toString();
        String ensure = ensureEd.getText().toString();
        // The plain texts are compared before hashing; on a mismatch a toast is shown and no
        // request is made.
        if (!newPwd.equals(ensure)) {
            DialogUtil.createToast(context, "两次新密码输入必须一致", false);
        } else {
            // Both passwords are hashed with StringUtils.MD5Encode, the same hashing LoginActivity
            // uses when it sends and stores the password.
            updatePwdDo(StringUtils.MD5Encode(oldPwd), StringUtils.MD5Encode(newPwd));
        }
    }

    private void updatePwdDo(String oldPwd, String newPwd) {
        showWaiting(true);
        Call<BaseBean> modify = UserService.modify(userToken, oldPwd, newPwd);
        modify.enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean result = response.body();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        // On success the steps run in order: finish the tracked activities, clear
                        // the stored login, stop the service, then open LoginActivity and finish
                        // this screen.
                        if (resultCode.equals("0")) {
                            //密码修改成功，退出登录
                            AppManager.getAppManager().finishAllActivity();
                            clearLoginInfo();
                            stopService();
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        } else if (!resultCode.equals("202")) {
                            DialogUtil.createToast(context, result.getResultMsg(), false);
                        }
                    }
                }
                // Runs for every response, including HTTP errors and a null body, so the waiting
                // indicator never stays up after a reply.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                // A network failure shows a fixed connection message instead of a server message.
                DialogUtil.createToast(context, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });

    }
}
