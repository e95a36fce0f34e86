/*
 * First step of the password reset flow: the user enters a phone number and requests a code
 * through UserService with the purpose string "reset". A 60-second TimeCount then keeps the
 * request button disabled. A successful request stores the server's resultMsg in verificationCode.
 * The Next button checks the phone format and that a code request succeeded, then passes the typed
 * phone and code to ForgetPwdTwoActivity. Validation and network problems are reported by toast,
 * and the waiting indicator is cleared on every callback path.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPwdOneActivity extends BaseActivity implements View.OnClickListener{
    private Button getCodeBtn;
    private TimeCount timeCount;
    private EditText phoneInput,codeInput;

    /**
     * Stays empty until a code request comes back with result code "0". isCanNext reads the empty
     * string as "no code requested yet". It holds the server's resultMsg, not what the user typed.
     */
    private String verificationCode="";
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_pageone);
       initView();
    }

    private void initView() {
       initToolbar("忘记密码");
        getCodeBtn= (Button) findViewById(R.id.forget_verification_btn);
        phoneInput= (EditText) findViewById(R.id.forget_phone_input);
        codeInput= (EditText) findViewById(R.id.forget_verification_input);

        // This watcher is registered only on the phone field on behalf of the code button.
        // nextWatcher below is registered on both fields on behalf of the Next button.
        MyTextWatcher textWatcher=new MyTextWatcher(getCodeBtn,phoneInput);
        phoneInput.addTextChangedListener(textWatcher);
        Button nextBtn= (Button) findViewById(R.id.forget_nextBtn);

        MyTextWatcher nextWatcher=new MyTextWatcher(nextBtn,phoneInput,codeInput);
        phoneInput.addTextChangedListener(nextWatcher);
        codeInput.addTextChangedListener(nextWatcher);

        LinearLayout forgetReturnBtn= (LinearLayout) findViewById(R.id.forget_returnBtn);
        assert forgetReturnBtn != null;
        forgetReturnBtn.setOnClickListener(this);
        assert nextBtn != null;
        nextBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);

        // Created once here but started only after a successful code response, so the button stays
        // usable until a code has actually been sent.
        timeCount=new TimeCount(60000,1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls from touching getCodeBtn after the
        // activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Countdown bound to getCodeBtn: each tick disables it and shows the remaining seconds, and
     * the finish restores the original label and re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick, not only at start, keeps a second request from being sent
            // while the countdown runs.
            getCodeBtn.setEnabled(false);
            // Integer division drops the fraction, e.g. 45300 ms remaining shows 45.
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒重新获取");
        }

        @Override
        public void onFinish() {
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setEnabled(true);
        }

    }

    /**
     * 验证输入的信息是否正确，验证码由服务器在重置密码时校验
     */
    private boolean isCanNext(String phone,String code){
        // The checks run in order (phone format, then whether a code was fetched), and the first
        // failure toasts and returns false. The code argument itself is not examined here.
        boolean result=false;
        if (!StringUtils.isPhone(phone)){
            DialogUtil.createToast(mContext,"请输入正确的手机号", false);
        }else if(verificationCode.equals("")){
            DialogUtil.createToast(mContext,"请先获取验证码", false);
        }else {
            result=true;
        }
        return result;
    }

    /**
     * 获取验证码请求
     */
    private void getCodeDo(){
        String phone=phoneInput.getText().toString();
        if (!StringUtils.isPhone(phone)){
            DialogUtil.createToast(mContext,"请输入正确的手机号", false);
        } else {
            // Both callbacks hide the indicator again, so it cannot be left showing after the call
            // ends.
            showWaiting(true);
            Call<BaseBean> codeCall=UserService.getVerificationCode(phone,"reset");
            codeCall.enqueue(new retrofit2.Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // An unsuccessful HTTP response shows no toast and only clears the waiting
                    // indicator below.
                    if (response.isSuccessful()){
                        BaseBean result=response.body();
                        // Result code "0" is the success case: the countdown starts and resultMsg
                        // is kept as the fetched code.
                        if (result!=null&&result.getResultCode().equals("0")){
                            timeCount.start();//开始计时
                            verificationCode=result.getResultMsg();
                        }else {
                            // A null body gets a generic failure message, otherwise the server's
                            // own message is shown.
                            DialogUtil.createToast(mContext,result==null?"获取失败":result.getResultMsg(), false);
                        }
                    }
                    showWaiting(false);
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
     * 点击下一步
     */
    private void nextDo(){
        String phone=phoneInput.getText().toString();
        String code=codeInput.getText().toString();
        // The "phone" and "code" extra keys must match what ForgetPwdTwoActivity reads in its
        // onCreate.
        if (isCanNext(phone,code)){
            Intent intent=new Intent(mContext, ForgetPwdTwoActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("code",code);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views registered in initView. The return button closes only this
        // screen.
        switch (v.getId()){
            case R.id.forget_verification_btn:
                getCodeDo();
                break;
            case R.id.forget_nextBtn:
                nextDo();
                break;
            case R.id.forget_returnBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
