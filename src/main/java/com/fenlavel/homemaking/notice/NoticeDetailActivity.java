/*
 * Shows a single notice. onCreate sets up the views and then reads the int extra id, defaulting to
 * -1. When an id is present, it asks NoticeService for the details asynchronously and fills the
 * title, content and time text views from the reply. The waiting indicator is switched on before
 * the request and off in both callbacks. Tapping the no-network view runs the load again.
 */
package com.fenlavel.homemaking.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.NoticeDetailBean;
import com.fenlavel.homemaking.network.service.NoticeService;
import com.fenlavel.homemaking.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleTv;
    private TextView contentTv;
    private TextView timeTv;
    /**
     * Keeps the activity so the anonymous callback can pass it to the toast.
     */
    private Context context = this;
    /**
     * -1 means no id was supplied; in that case initData does nothing.
     */
    private int noticeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);

        // Views, including noNetView, must exist before initData, because the click listener and
        // refreshView use them.
        initView();

        noticeId = getIntent().getIntExtra("id",-1);

        initData();
    }

    private void initData(){
        if( noticeId != -1 ){
            // Passes the connection flag held by the base class before the request is sent.
            isNet(isNetConnected);
            getDetailInfo();
        }
    }

    private void getDetailInfo(){
        showWaiting(true);
        Call<NoticeDetailBean> detailBeanCall = NoticeService.noticeDetail(userToken, noticeId);
        detailBeanCall.enqueue(new retrofit2.Callback<NoticeDetailBean>() {
            @Override
            public void onResponse(Call<NoticeDetailBean> call, Response<NoticeDetailBean> response) {
                if( response.isSuccessful() ){
                    NoticeDetailBean detailBean = response.body();
                    if( detailBean != null ){
                        NoticeDetailBean.ResultBodyBean resultBody = detailBean.getResultBody();
                        // Only resultCode "0" together with a non-null body counts as success; any
                        // other reply leaves the views as they are.
                        if( detailBean.getResultCode().equals("0") && resultBody != null ){
                            NoticeDetailBean.ResultBodyBean.MessageBean message = resultBody.getMessage();
                            if( message != null ){
                                refreshView(message);
                            }
                        }
                    }
                }
                // Runs for every HTTP response, including error statuses, so the indicator never
                // stays on after a reply.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<NoticeDetailBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器连接失败请检查网络", false);
                showWaiting(false);
            }
        });
    }

    private void refreshView(NoticeDetailBean.ResultBodyBean.MessageBean message){
        titleTv.setText(message.getTitle());
        contentTv.setText(message.getContent());
        timeTv.setText(message.getCreate_date());
    }

    private void initView(){
        initNoNetView();
        initToolbar("通知详情");
        titleTv = (TextView) findViewById(R.id.noticedetail_titleTv);
        contentTv = (TextView) findViewById(R.id.noticedetail_contentTv);
        timeTv = (TextView) findViewById(R.id.noticedetail_timeTv);
        noNetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A retry repeats the same guarded load with the id already stored.
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }
}
