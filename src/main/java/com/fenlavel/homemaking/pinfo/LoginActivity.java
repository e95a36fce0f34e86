/*
 * Signs the user in by sending the username, the MD5 of the password and the device IMEI to
 * UserService.login. A result code of "0" stores the credentials, token and roleFlag in
 * preferences, registers the IMEI as the JPush alias and replaces this screen with MainActivity.
 * Any other code shows a retry dialog, while a null body, an HTTP error or a network failure each
 * show a toast, and the progress dialog is dismissed on all of these paths. The other buttons open
 * registration, password recovery, or ServiceSelectActivity with isEdit set.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.utils.PhoneUtils;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.main.ServiceSelectActivity;
import com.fenlavel.homemaking.network.bean.LoginBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private EditText userInput;
    private EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        userInput = (EditText) findViewById(R.id.login_user_input);
        pwdInput = (EditText) findViewById(R.id.login_pwd_input);
        // Prefills the user field with the inherited userName, so the last stored name appears on
        // return to this screen.
        userInput.setText(userName);

        Button loginBtn = (Button) findViewById(R.id.login_login_btn);
        Button registerBtn = (Button) findViewById(R.id.login_register_btn);
        Button forgetBtn = (Button) findViewById(R.id.login_forget_btn);
        Button changeSerBtn = (Button) findViewById(R.id.login_changeService_btn);

        // One watcher instance is shared by both fields, so it is handed the login button along
        // with both inputs.
        MyTextWatcher textWatcher = new MyTextWatcher(loginBtn, userInput, pwdInput);
        userInput.addTextChangedListener(textWatcher);
        pwdInput.addTextChangedListener(textWatcher);

        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        changeSerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_btn:
                doLogin();
                break;
            case R.id.login_register_btn:
                doRegist();
                break;
            case R.id.login_forget_btn:
                doForget();
                break;
            case R.id.login_changeService_btn:
                Intent intent = new Intent(mContext, ServiceSelectActivity.class);
                // isEdit true is passed to ServiceSelectActivity when it is opened from the login
                // screen.
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void doLogin() {
        // waitDialog is an inherited field that is reassigned on each call, so a retry from the
        // error dialog creates a fresh dialog, which is dismissed at the end of onResponse or
        // onFailure.
        waitDialog = DialogUtil.createKProgressDialog(this, "登录中...");
        waitDialog.show();
        // This local userName shadows the inherited field and holds whatever is typed at the
        // moment of the call.
        String userName = userInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        String phoneIMEI = PhoneUtils.getPhoneIMEI(mContext);
        // Only the MD5 of the password is sent, and saveUser stores the same hash, not the plain
        // text.
        Call<LoginBean> login = UserService.login(userName, StringUtils.MD5Encode(pwd), phoneIMEI);
        login.enqueue(new retrofit2.Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.isSuccessful()) {
                    LoginBean result = response.body();
                    if (result != null) {
                        // The result code is compared as the string "0"; any other value is
                        // treated as a wrong account or password.
                        if (result.getResultCode().equals("0")) {
                            LoginBean.ResultBodyBean resultBody = result.getResultBody();
                            saveUser(resultBody);
                            gotoMain();
                        } else {
                            DialogUtil.createV7AlertDialog(LoginActivity.this, "提示", "账号或密码错误",
                                    "重试", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry calls doLogin again with the current field
                                            // contents before this dialog closes.
                                            doLogin();

                                            dialog.dismiss();
                                        }
                                    }, "返回", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } else {
                        DialogUtil.createToast(context, "数据访问失败", false);
                    }
                } else {
                    DialogUtil.createToast(context, "服务器访问失败请稍后重试", false);
                }
                // Placed after all branches so the progress dialog closes whether login succeeded,
                // failed or returned no body.
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器连接失败请检查网络", false);
                waitDialog.dismiss();
            }
        });

    }

    private void doRegist() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private void doForget() {
        startActivity(new Intent(this, ForgetPwdOneActivity.class));
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }


    private void saveUser(LoginBean.ResultBodyBean resultBody) {

        // Recomputes the MD5 from the field rather than reusing the value sent, and apply writes
        // the preferences without waiting on disk.
        preferences.edit().putString("userName", userInput.getText().toString())
                .putString("password", StringUtils.MD5Encode(pwdInput.getText().toString()))
                .putString("userToken", resultBody.getUserToken())
                .putString("roleFlag", resultBody.getRoleFlag()).apply();
        String imei = PhoneUtils.getPhoneIMEI(mContext);
        // Registering the IMEI as the JPush alias ties pushes to this device; the callback only
        // prints the outcome, and its own message labels code 6002 as a timeout.
        JPushInterface.setAlias(getApplicationContext(), imei, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success";
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                }
                System.out.println("JPush SetAlias Log: " + logs);
            }
        });
    }


}
