/*
 * Collects one health record for a chosen customer and sends it to the server. The customer is
 * picked on SearchCustomerActivity and comes back as an EventBus event, which fills customerData
 * and the header. The toolbar's save item runs saveDo. saveDo checks the customer and the required
 * fields, shows the waiting indicator and passes every value to saveHealth for an asynchronous
 * request. On success a dialog either closes the screen or opens it again for another record.
 */
package com.fenlavel.homemaking.fpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.SearchCustomerBean;
import com.fenlavel.homemaking.network.service.FpageService;
import com.fenlavel.homemaking.util.DialogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Function:健康数据录入的界面
 */

public class HealthInputActivity extends BaseActivity {

    @BindView(R.id.healthinput_personImageV)
    CircleImageView healthinputPersonImageV;
    @BindView(R.id.healthinput_personNameTv)
    TextView healthinputPersonNameTv;
    @BindView(R.id.healthinput_personTimeTv)
    TextView healthinputPersonTimeTv;
    @BindView(R.id.healthinput_personBtn)
    LinearLayout healthinputPersonBtn;
    @BindView(R.id.healthinput_temperatureEd)
    EditText healthinputTemperatureEd;
    @BindView(R.id.healthinput_breathEd)
    EditText healthinputBreathEd;
    @BindView(R.id.healthinput_pulseEd)
    EditText healthinputPulseEd;
    @BindView(R.id.healthinput_bloodLowEd)
    EditText healthinputBloodLowEd;
    @BindView(R.id.healthinput_bloodHighEd)
    EditText healthinputBloodHighEd;
    @BindView(R.id.healthinput_bloodSugar1Ed)
    EditText healthinputBloodSugar1Ed;
    @BindView(R.id.healthinput_bloodSugar2Ed)
    EditText healthinputBloodSugar2Ed;
    @BindView(R.id.healthinput_mentalStateEd)
    EditText healthinputMentalStateEd;
    @BindView(R.id.healthinput_otherEd)
    EditText healthinputOtherEd;
    @BindView(R.id.healthinput_remarkEd)
    EditText healthinputRemarkEd;

    /**
     * Customer picked on the search screen. It stays null until selectCustomer receives one, and
     * saveDo refuses to save while it is null or its id is empty.
     */
    private SearchCustomerBean.ResultBodyBean.CustomerListBean customerData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthinput);
        ButterKnife.bind(this);

        initNoNetView();

        // The single toolbar menu item saves the form; returning true marks the click as handled.
        initToolbar("健康数据", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveDo();
                return true;
            }
        });
        setSingleMenuItem("保存", 0);

        initData();

    }

    private void initData() {
        isNet(isNetConnected);
        // The header shows today's date from the device clock. saveDo formats its own date at save
        // time rather than reading this text.
        healthinputPersonTimeTv.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.ENGLISH).format(new Date()));
    }

    private void saveDo() {
        // The check date is taken when save is pressed, in the yyyy-MM-dd pattern.
        String checkDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        if (customerData==null){
            DialogUtil.createToast(mContext,"请先选择会员",false);
            return;
        }else {
            String customerId=customerData.getCustomerId();
            if (customerId.isEmpty()){
                DialogUtil.createToast(mContext,"请先选择会员",false);
                return;
            }
            // Values are read as raw text with no trimming or number parsing, so an empty optional
            // field is sent as an empty string.
            String checkTemperature=healthinputTemperatureEd.getText().toString();
            String checkBreathing=healthinputBreathEd.getText().toString();
            String checkPulse=healthinputPulseEd.getText().toString();
            String checkPressureLow=healthinputBloodLowEd.getText().toString();
            String checkPressureHigh=healthinputBloodHighEd.getText().toString();
            String checkBloodSugarBefore=healthinputBloodSugar1Ed.getText().toString();
            String checkBloodSugarAfter=healthinputBloodSugar2Ed.getText().toString();
            String mentalState=healthinputMentalStateEd.getText().toString();
            String other=healthinputOtherEd.getText().toString();
            String remark=healthinputRemarkEd.getText().toString();

            // Only pulse and both blood pressure values are required; temperature, breathing,
            // blood sugar and the text fields may be left empty.
            if (checkPulse.isEmpty()||checkPressureLow.isEmpty()||checkPressureHigh.isEmpty()){
                DialogUtil.createToast(mContext,"脉搏和血压不能为空",false);
                return;
            }

            // The indicator is turned off again in the success callback in saveHealth.
            showWaiting(true);

            saveHealth(checkDate, customerId, checkTemperature, checkBreathing,
                    checkPulse, checkPressureLow, checkPressureHigh, checkBloodSugarBefore,
                    checkBloodSugarAfter,mentalState,other,remark);

        }
    }

    /**
     * Builds one FpageService request tagged with the session token, passing the values in the
     * order received, and sends it without blocking the UI thread.
     */
    private void saveHealth(String checkDate, String customerId, String checkTemperature, String checkBreathing,
                            String checkPulse, String checkPressureLow, String checkPressureHigh,
                            String checkBloodSugarBefore, String checkBloodSugarAfter,String mentalState,
                            String other,String remark){

        Call<BaseBean> call=FpageService.saveHealth(userToken, checkDate, customerId, checkTemperature, checkBreathing,
                checkPulse, checkPressureLow, checkPressureHigh,
                checkBloodSugarBefore, checkBloodSugarAfter,mentalState,other,remark);

        // The returned body is not inspected; reaching onResponse alone is treated as a saved
        // record.
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean data) {
                showWaiting(false);
                // The first button closes this screen; the second starts this activity again so
                // another record can be entered on a blank form.
                DialogUtil.createV7AlertDialog(mContext, "提示", "资料已保存", "返回首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, "继续添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i=new Intent(mContext,HealthInputActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }).create().show();
            }
        });
    }

    /**
     * Only opens the search screen; the chosen customer comes back through selectCustomer, not as
     * an activity result.
     */
    private void selectPerson(){
        startActivity(new Intent(mContext,SearchCustomerActivity.class));
    }

    @OnClick(R.id.healthinput_personBtn)
    public void onClick() {
        selectPerson();
    }

    /**
     * Receives the customer that SearchCustomerActivity posts on EventBus when a row is tapped. A
     * null event is ignored and the earlier choice is kept; otherwise the name and photo are
     * shown, with a gray placeholder image passed for the photo.
     */
    @Subscribe
    public void selectCustomer(SearchCustomerBean.ResultBodyBean.CustomerListBean data) {
        if (data != null) {
            customerData = data;
            healthinputPersonNameTv.setText(data.getName());
            displayImage(healthinputPersonImageV, data.getPhotoUrl(), R.mipmap.ic_login_photo_gray);
        }
    }
}
