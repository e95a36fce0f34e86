/*
 * Second step of the password reset flow. It reads the phone and code extras sent by
 * ForgetPwdOneActivity and collects a new password twice. After isCanUpdate passes, it sends
 * UserService.reset with the MD5Encode hash of the password. On result code "0", and also on the
 * return button, it closes itself and, through AppManager, the first-step activity, so neither
 * step remains on the back stack.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class ForgetPwdTwoActivity extends BaseActivity implements View.OnClickListener {
    private EditText pwdInput,pwdEnsureInput;

    private String phone="";
    private String verificationCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_pagetwo);
        Intent intent=getIntent();
        // Both values come only from the intent and are not re-entered on this screen.
        phone=intent.getStringExtra("phone");
        verificationCode=intent.getStringExtra("code");
        initView();
    }

    private void initView() {
        initToolbar("修改密码");
        pwdInput= (EditText) findViewById(R.id.forget_newpwd_input);
        pwdEnsureInput= (EditText) findViewById(R.id.forget_newpwd_ensure);
        Button updateBtn= (Button) findViewById(R.id.forget_update_btn);

        // One watcher is shared by both password fields on behalf of the update button.
        MyTextWatcher textWatcher=new MyTextWatcher(updateBtn,pwdInput,pwdEnsureInput);
        pwdInput.addTextChangedListener(textWatcher);
        pwdEnsureInput.addTextChangedListener(textWatcher);
        LinearLayout forgetReturnBtn= (LinearLayout) findViewById(R.id.forget_returnBtn);
        assert forgetReturnBtn != null;
        forgetReturnBtn.setOnClickListener(this);
        assert updateBtn != null;
        updateBtn.setOnClickListener(this);
    }

    /**
     * 点击修改按钮
     */
    private void updateDo(){
        String pwd=pwdInput.getText().toString();
        String pwdSure=pwdEnsureInput.getText().toString();
        if (isCanUpdate(phone,verificationCode,pwd,pwdSure)){
            showWaiting(true);
            // The password is sent as the MD5Encode hash rather than the typed text, and the code
            // is sent exactly as received from step one.
            Call<BaseBean> reset=UserService.reset(phone,StringUtils.MD5Encode(pwd),verificationCode);
            reset.enqueue(new retrofit2.Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // The indicator is hidden first, so every response branch below leaves it
                    // cleared.
                    showWaiting(false);
                    if (response.isSuccessful()){
                        System.out.println(response.toString());
                        BaseBean result=response.body();
                        // A null body shows nothing. Otherwise the server message is toasted
                        // whether the reset succeeded or not.
                        if (result!=null){
                            String resultMsg=result.getResultMsg();
                            DialogUtil.createToast(mContext,resultMsg, false);
                            // On result code "0", this screen and step one are both finished,
                            // ending the reset flow.
                            if (result.getResultCode().equals("0")){
                                finish();
                                AppManager.getAppManager().finishActivity(ForgetPwdOneActivity.class);
                            }
                        }
                    }else {
                        // Covers HTTP-level failures, while onFailure covers connection errors.
                        DialogUtil.createToast(mContext,"修改失败", false);
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    System.out.println("fail:"+t.toString());
                    DialogUtil.createToast(mContext,"服务器连接失败请检查网络", false);
                    showWaiting(false);
                }
            });
        }
    }

    /**
     * The checks run in order: phone format, non-empty code, matching passwords, then code equal
     * to the stored field. The first failure toasts its message and returns false. For example,
     * "abc" and "abd" stop at the mismatch toast.
     */
    private boolean isCanUpdate(String phone,String code,String pwd,String pwdSure){
        boolean result=false;
        if (!StringUtils.isPhone(phone)){
            DialogUtil.createToast(mContext,"请输入正确的手机号", false);
        }else if(verificationCode.equals("")){
            DialogUtil.createToast(mContext,"请先获取验证码", false);
        }else if (!pwd.equals(pwdSure)) {
            DialogUtil.createToast(mContext, "密码和确认密码不一致", false);
        }else if(!code.equals(verificationCode)){
            DialogUtil.createToast(mContext,"验证码不正确", false);
        }else {
            result=true;
        }
        return result;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Backing out here also closes step one, so the user leaves the whole reset flow
            // rather than returning to the code screen.
            case R.id.forget_returnBtn:
                finish();
                AppManager.getAppManager().finishActivity(ForgetPwdOneActivity.class);
                break;
            case R.id.forget_update_btn:
                updateDo();
                break;
            default:
                break;
        }
    }
}
