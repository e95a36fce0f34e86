/*
 * Signs an order with an SMS code. Arguments supply a "title" and a "serialnumber". The get-code
 * button asks the server to send a code and shows the phone number it returns. The sign button
 * submits the typed code for checking. A successful code request starts a 60-second countdown that
 * keeps the get-code button disabled and labelled with the seconds left. When the countdown ends
 * the button is enabled again, and onDestroy cancels the countdown. Any response to the check
 * closes the host activity with result code 1.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.EmsSignCodeBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.MyTextWatcher;

import retrofit2.Call;

public class HSerEmsSignFragment extends BaseFragment implements View.OnClickListener {
    private TextView emssignTipsTv;
    private EditText emssignCodeEd;
    private Button emssignGetCodeBtn;
    private Button  emssignSignBtn;
    private TextView emssignCodeTipsTv;
    private String serialnumber;
    /**
     * The countdown runs for 60000 ms and ticks every 1000 ms. A tick at 59500 ms remaining shows
     * 59, because the label uses integer division by 1000.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_hsemssign);
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        serialnumber = bundle.getString("serialnumber");

        // The title argument appears in both the tip text and the sign button label, so one
        // fragment serves different signing actions.
        String tips = "温馨提示: 使用发短信"+title+"方式,我们将把短信验证码发送到雇主手机,请及时联系雇主获取!";

        emssignTipsTv.setText(tips);

        emssignSignBtn.setText("确认" + title);
    }

    private void initView() {

        emssignTipsTv = (TextView) findViewById(R.id.emssign_tipsTv);
        emssignCodeEd = (EditText) findViewById(R.id.emssign_codeEd);
        emssignGetCodeBtn = (Button) findViewById(R.id.emssign_getCodeBtn);
        emssignSignBtn = (Button) findViewById(R.id.emssign_signBtn);
        emssignCodeTipsTv = (TextView) findViewById(R.id.emssign_codeTipsTv);

        MyTextWatcher myTextWatcher = new MyTextWatcher(emssignSignBtn,emssignCodeEd);
        emssignCodeEd.addTextChangedListener(myTextWatcher);

        emssignGetCodeBtn.setOnClickListener(this);
        emssignSignBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener from initView, and the view id chooses the action. Both
        // actions use the serial number taken from the arguments.
        switch (v.getId()) {
            case R.id.emssign_getCodeBtn:
                getCode(serialnumber);
                break;
            case R.id.emssign_signBtn:
                checkCodeDo(serialnumber);
                break;
        }
    }

    private void getCode(String serialNumber) {
        Call<EmsSignCodeBean> call = OrderService.getEmsSignCode(userToken,serialNumber);
        call.enqueue(new RetrofitCallback<EmsSignCodeBean>(getActivity()) {
            @Override
            public void onResponse(Call<EmsSignCodeBean> call, EmsSignCodeBean body) {
                EmsSignCodeBean.ResultBodyBean resultBody = body.getResultBody();
                showWaiting(false);
                // With no result body, the server message is shown as a toast and the countdown is
                // not started, so the user can ask for a code again straight away.
                if (resultBody==null){
                    DialogUtil.createToast(getActivity(),body.getResultMsg(),false);
                }else {
                    String phone = resultBody.getPhone();
                    initCode(phone);
                }

            }
        });

    }

    private void initCode(String phone) {

        // The countdown starts only after the server returns a phone number, so a failed request
        // never locks the button.
        timeCount.start();
        emssignCodeTipsTv.setText("已将验证码发送至"+phone+"的手机号码上，请注意查收！");
        emssignCodeTipsTv.setVisibility(View.VISIBLE);
    }

    private void checkCodeDo(String serialNumber) {
        String code = emssignCodeEd.getText().toString();
        // An empty code is rejected locally with a toast, and no request is made.
        if (code.isEmpty()){
            DialogUtil.createToast(getActivity(),"请输入验证码",false);
        }else {
            Call<BaseBean> call = OrderService.emsSignCodeCheck(userToken,serialNumber,code);
            call.enqueue(new RetrofitCallback<BaseBean>(getActivity()) {
                @Override
                public void onResponse(Call<BaseBean> call, BaseBean body) {
                    // Any response the callback delivers sets result code 1 with an empty intent
                    // and finishes the host activity. The body is not read here.
                    Intent data = new Intent();
                    getActivity().setResult(1,data);
                    getActivity().finish();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that later ticks do not touch the button of a destroyed
        // fragment.
        timeCount.cancel();
    }

    /**
     * A non-static inner class, so its callbacks can reach emssignGetCodeBtn directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // The button is disabled again on every tick, which keeps it locked for the whole
            // countdown.
            emssignGetCodeBtn.setEnabled(false);
            emssignGetCodeBtn.setText(millisUntilFinished / 1000 + "秒重新获取");
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            emssignGetCodeBtn.setEnabled(true);
            emssignGetCodeBtn.setText("获取验证码");
        }
    }
}
