/*
 * Registration screen: the user enters a phone number, requests an SMS verification code, then
 * submits the phone number, code and a password confirmed twice. initView wires the inputs and
 * buttons, and onClick routes each button to its handler. getCodeDo asks UserService for a code,
 * and on a "0" result it saves the reply message and starts the 60-second TimeCount that locks the
 * code button. registDo first checks the form with isCanRegist, which requires a code to have been
 * requested. It then sends the registration and closes the screen on a "0" result.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.WebViewActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;// 上下文环境

    private TimeCount timeCount;// 定时器
    private EditText phoneInput;// 手机号输入框
    private EditText codeInput;// 验证码输入框
    private EditText pwdInput;//密码输入框
    private EditText pwdSureInput;//确认密码输入框
    private CheckBox readProtocolCheck;// 是否同意注册协议
    private Button getCodeBtn;// 获取验证码按钮

    /**
     * Stays empty until a code request returns result code "0"; isCanRegist refuses to register
     * while it is empty.
     */
    private String verificationCode = "";// 验证码发送后的回执，服务器校验验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must run after setContentView, because every findViewById lookup in initView needs the
        // inflated layout.
        initView();

        // 初始化定时器
        timeCount = new TimeCount(60000, 1000);
    }

    private void initView() {
        phoneInput = (EditText) findViewById(R.id.register_phone);
        codeInput = (EditText) findViewById(R.id.register_verification);
        pwdInput = (EditText) findViewById(R.id.register_password);
        pwdSureInput = (EditText) findViewById(R.id.register_password_sure);
        getCodeBtn = (Button) findViewById(R.id.register_getCodeBtn);
        Button registBtn = (Button) findViewById(R.id.register_registBtn);
        LinearLayout returnBtn = (LinearLayout) findViewById(R.id.register_returnBtn);
        TextView userProtocol = (TextView) findViewById(R.id.register_userProtocol);
        readProtocolCheck = (CheckBox) findViewById(R.id.register_isReadCheck);

        // 设置输入框监听
        MyTextWatcher textWatcher = new MyTextWatcher(registBtn, phoneInput, pwdInput, pwdSureInput, codeInput);
        phoneInput.addTextChangedListener(textWatcher);
        pwdInput.addTextChangedListener(textWatcher);
        pwdSureInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);

        // The phone field gets a second watcher, so each edit to it is reported both for the
        // register button and for the code button.
        MyTextWatcher textWatcher1 = new MyTextWatcher(getCodeBtn, phoneInput);
        phoneInput.addTextChangedListener(textWatcher1);

        // 设置按钮监听
        returnBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to this screen's button after
        // it is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * 检查是否符合注册条件：手机号、用户回执了解、密码和确认密码、已获取验证码
     *
     * @param phone 手机号
     * @param code 验证码
     * @param pwd 密码
     * @param pwdSure 确认密码
     * @return 是否规则全部符合
     */
    private boolean isCanRegist(String phone, String code, String pwd, String pwdSure) {
        // The checks run in order and stop at the first failure, so at most one toast is shown per
        // attempt; the method returns true only if every check passes.
        boolean flag = false;
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(this, "请输入正确的手机号", false);
        } else if (verificationCode.equals("")) {
            DialogUtil.createToast(this, "请先获取验证码", false);
        } else if (! readProtocolCheck.isChecked()) {
            DialogUtil.createToast(this, "必须同意用户协议", false);
        } else if (! pwd.equals(pwdSure)) {
            DialogUtil.createToast(this, "密码和确认密码不一致", false);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 按钮点击事件回调
     * @param v 按钮控件
     */
    @Override
    public void onClick(View v) {
        // Ids not listed below are ignored.
        switch (v.getId()) {
            case R.id.register_getCodeBtn:// 获取验证码
                getCodeDo();
                break;
            case R.id.register_registBtn:// 注册
                registDo();
                break;
            case R.id.register_returnBtn:// 返回
                finish();
                break;
            case R.id.register_userProtocol:// 用户协议
                openProtocol();
                break;
        }
    }

    /**
     * 获取验证码 按钮点击事件处理
     */
    private void getCodeDo() {
        String phone = phoneInput.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(this, "请输入正确的手机号", false);
        } else {
            // The waiting indicator is shown before the asynchronous call, and both callbacks
            // below hide it again.
            showWaiting(true);

            // 发送网络请求获取验证码
            Call<BaseBean> codeCall = UserService.getVerificationCode(phone, "register");
            codeCall.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // A non-2xx HTTP response shows no toast and only hides the indicator.
                    if (response.isSuccessful()) {
                        BaseBean result = response.body();
                        if (result != null && result.getResultCode().equals("0")) {
                            // Starting the timer locks the code button for 60 seconds, so the same
                            // number cannot request a new code straight away.
                            timeCount.start();
                            verificationCode = result.getResultMsg();
                        } else {
                            // When the body is missing, a fixed failure message is shown;
                            // otherwise the server's own message is shown.
                            DialogUtil.createToast(RegisterActivity.this, result == null ? "获取失败" : result.getResultMsg(), false);
                        }
                    }
                    showWaiting(false);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    System.out.println("fail:" + t.toString());
                    DialogUtil.createToast(RegisterActivity.this, "服务器连接失败请检查网络", false);
                    showWaiting(false);
                }
            });

        }
    }

    /**
     * 注册 按钮点击事件处理
     */
    private void registDo() {
        final String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        final String pwdSure = pwdSureInput.getText().toString();
        if (isCanRegist(phone, code, pwd, pwdSure)) {
            // Runs only when isCanRegist passed. StringUtils.MD5Encode hashes the password before
            // it is sent, while the phone number and code are sent as typed.
            showWaiting(true);

            // 发送网络请求注册用户
            Call<BaseBean> register = UserService.register(phone, StringUtils.MD5Encode(pwd), code);
            register.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (response.isSuccessful()) {
                        BaseBean result = response.body();
                        if (result != null) {
                            String resultMsg = result.getResultMsg();
                            // The server message is shown for every result code, on success as
                            // well as on failure.
                            DialogUtil.createToast(context, resultMsg, false);
                            // 注册成功结束本界面
                            if (result.getResultCode().equals("0")) {
                                // Only result code "0" closes the screen; on any other code the
                                // form stays filled in so the user can correct it and retry.
                                finish();
                            }
                        }
                    }
                    showWaiting(false);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    System.out.println("fail:" + t.toString());
                    DialogUtil.createToast(RegisterActivity.this, "服务器连接失败请检查网络", false);
                    showWaiting(false);
                }
            });
        }
    }

    /**
     * 打开用户协议 按钮点击事件处理
     */
    private void openProtocol() {
        // WebViewActivity reads the page address from the "url" extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://cms.example:6060/cms/static/agreement/homemaking.html");
        startActivity(intent);
    }


    /**
     * 定时器，60秒计时后允许重新获取验证码
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setEnabled(false);
            // Integer division truncates the remaining time, so 45999 ms shows 45; re-disabling
            // the button on every tick keeps it locked for the whole countdown.
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒重新获取");
        }

        @Override
        public void onFinish() {
            // Runs once the 60000 ms set in onCreate have passed, and unlocks the button whatever
            // the phone field holds.
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText("获取验证码");
        }
    }

}
