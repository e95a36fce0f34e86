/*
 * Cancels a service order. The intent supplies serial number, service time, pay amount and service
 * name, which are shown as text. Cancel reasons load from the server into a spinner. Submitting
 * validates the selected reason and asks for confirmation, then calls ensureOrder with the reason
 * and the typed remark. When ensureOrder returns result code "0", the activity posts a
 * DataChangeBean of type "cancel" on EventBus, finishes itself, and closes HSerOrderDetailActivity
 * through AppManager.
 */
package com.fenlavel.homemaking.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.AppManager;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.OrderCancelReasonBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HSerOrderCancelActivity extends BaseActivity {


    @BindView(R.id.ordercancel_reasonSpinner)
    MaterialSpinner ordercancelReasonSpinner;
    @BindView(R.id.ordercancel_reasonEd)
    EditText ordercancelReasonEd;
    @BindView(R.id.ordercancel_orderIdTv)
    TextView ordercancelOrderIdTv;
    @BindView(R.id.ordercancel_orderTimeTv)
    TextView ordercancelOrderTimeTv;
    @BindView(R.id.ordercancel_orderMoneyTv)
    TextView ordercancelOrderMoneyTv;
    @BindView(R.id.ordercancel_orderTypeTv)
    TextView ordercancelOrderTypeTv;

    /**
     * reasonBeanList holds the full reason beans. reasonNameList holds their values in the same
     * order and is the list handed to the spinner, so a spinner index picks the right entry from
     * reasonNameList.
     */
    private ArrayList<OrderCancelReasonBean.ResultBodyBean.DataBean> reasonBeanList = new ArrayList<>();
    private ArrayList<String> reasonNameList = new ArrayList<>();

    private String serialNumber;
    private String serviceTime;
    private String payCount;
    private String serviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsordercancel);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The toolbar and order fields are filled from intent extras first, then the waiting indicator
     * stays up until the reason request answers.
     */
    private void initData() {

        initToolbar("取消订单");

        Intent intent = getIntent();
        serialNumber = intent.getStringExtra("serialNumber");
        serviceTime = intent.getStringExtra("serviceTime");
        payCount = intent.getStringExtra("payCount");
        serviceName = intent.getStringExtra("serviceName");

        ordercancelOrderIdTv.setText(serialNumber);
        ordercancelOrderTimeTv.setText(serviceTime);
        ordercancelOrderMoneyTv.setText(payCount);
        ordercancelOrderTypeTv.setText(serviceName);

        showWaiting(true);
        getRefundReason();
    }

    @OnClick(R.id.ordercancel_submitBtn)
    public void onClick() {
        cancelOrderDo();
    }

    /***
     * 取消订单原因初始化
     * @param data
     */
    private void initReasonSpinner(ArrayList<OrderCancelReasonBean.ResultBodyBean.DataBean> data) {
        // A null list leaves both lists empty and the spinner unfilled, which later makes
        // cancelOrderDo refuse to submit.
        if (data != null) {
            reasonBeanList.addAll(data);

            for (OrderCancelReasonBean.ResultBodyBean.DataBean dataBean:
                    data) {
                String value = dataBean.getValue();
                reasonNameList.add(value);
            }

            // Items are set on the spinner only when there is at least one reason.
            if (reasonNameList.size() > 0) {
                ordercancelReasonSpinner.setItems(reasonNameList);
            }
        }
    }

    /***
     * 取消原因获取
     */
    private void getRefundReason() {
        Call<OrderCancelReasonBean> call = OrderService.cancelReason();
        call.enqueue(new RetrofitCallback<OrderCancelReasonBean>(mContext) {
            @Override
            public void onResponse(Call<OrderCancelReasonBean> call, OrderCancelReasonBean body) {
                OrderCancelReasonBean.ResultBodyBean resultBody = body.getResultBody();
                showWaiting(false);
                // With no result body, no reasons are loaded. Submitting then only shows the
                // "choose a reason" toast.
                if (resultBody != null) {
                    ArrayList<OrderCancelReasonBean.ResultBodyBean.DataBean> data = (ArrayList<OrderCancelReasonBean.ResultBodyBean.DataBean>) resultBody.getData();
                    initReasonSpinner(data);
                }
            }
        });
    }


    /***
     * 取消工单
     */
    private void cancelOrderDo() {
        // Without loaded reasons, the get call below would fail on an empty list, so the user is
        // told to pick a reason instead.
        if (reasonNameList.size() <= 0) {
            DialogUtil.createToast(mContext, "请先选择取消原因", false);
            return;
        }
        // The spinner's selected index maps straight into reasonNameList because that same list
        // was passed to setItems.
        final String reason = reasonNameList.get(ordercancelReasonSpinner.getSelectedIndex());
        final String remark = ordercancelReasonEd.getText().toString();
        // Rejects a reason entry whose value is null or empty.
        if (reason==null || reason.isEmpty()){
            DialogUtil.createToast(mContext, "请先选择取消原因", false);
            return;
        }
        // The confirmation dialog is shown only after validation. The reason and remark are
        // captured as finals for the "yes" listener.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage("确定要取消工单？").create();
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Sends the captured reason and remark with order type "-2", then
                        // dismisses the dialog while the request runs.
                        ensureOrder(serialNumber, "-2", reason, remark);
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
        // The dialog's buttons exist only after show(), so the positive button is fetched and
        // coloured red afterwards.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.RED);
    }

    private void ensureOrder(String serialnumber, String app_order_type, String reason, String remark) {
        showWaiting(true);
        Call<BaseBean> call = OrderService.ensureOrder(userToken,serialnumber,app_order_type,reason,remark);

        // A plain Retrofit Callback is used, so HTTP errors and a null body are handled here
        // rather than by the project's callback base class.
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

                // Non-2xx responses are passed to onFailure with an exception holding the status
                // code, so they get the same failure toast.
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    showWaiting(false);

                    if (body==null){
                        DialogUtil.createToast(mContext,"数据访问失败",false);
                    }else {
                        String resultCode = body.getResultCode();
                        String resultMsg= body.getResultMsg();
                        // The server message is toasted for every result code, and only code "0"
                        // goes on to the success steps.
                        DialogUtil.createToast(mContext,resultMsg,false);

                        if (resultCode.equals("0")) {

                            DataChangeBean bean = new DataChangeBean();
                            bean.setType("cancel");
                            EventBus.getDefault().post(bean);

                            // This screen and the order detail screen are both closed, so the user
                            // returns past the now-cancelled order. The posted event goes out
                            // before either closes.
                            finish();
                            AppManager.getAppManager().finishActivity(HSerOrderDetailActivity.class);
                        }
                    }
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                showWaiting(false);
                DialogUtil.createToast(mContext,"服务器访问失败",false);
            }
        });

    }

    /**
     * Receives DataChangeBean events on the main thread. Its body is empty, so events that reach
     * it change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangeBean bean) {
    }
}
