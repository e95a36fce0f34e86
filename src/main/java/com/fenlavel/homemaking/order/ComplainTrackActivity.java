/*
 * Shows the progress steps of one complaint, named by the "orderId" intent extra, in a
 * RecyclerView. onCreate binds views, builds the adapter over trackDatas, and then requests the
 * flow list. Each response appends to trackDatas. The retry button clears the list before
 * requesting again, so a retry does not duplicate steps.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.complain.ComplainFlowListBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.adapter.ComplainTrackAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ComplainTrackActivity extends BaseActivity {
    @BindView(R.id.trackRecyclerV)
    RecyclerView trackRecyclerV;

    private ComplainTrackAdapter trackAdapter;
    /**
     * The adapter holds this same list, so getFlowList fills it and notifies the adapter instead
     * of replacing it.
     */
    private ArrayList<ComplainFlowListBean.ResultBodyBean.ComplainFlowBean> trackDatas = new ArrayList<>();
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaintrack);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            // Without an intent, orderId stays an empty string and is still sent. If the extra is
            // missing, getStringExtra returns null.
            orderId = intent.getStringExtra("orderId");
        }

        showWaiting(true);
        getFlowList(orderId);
    }

    private void initView() {
        initNoNetView();
        initToolbar("投诉进度");
        initRecyclerV();
    }

    private void initRecyclerV() {
        trackRecyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        trackAdapter = new ComplainTrackAdapter(mContext,trackDatas);
        trackRecyclerV.setAdapter(trackAdapter);
    }

    /***
     * 投诉列表
     * @param orderId
     */
    private void getFlowList(String orderId) {
        // Sends the user token and complaint order id. The response appends steps and does not
        // clear earlier ones.
        Call<ComplainFlowListBean> call = OrderService.getComplainFlowList(userToken,orderId);
        call.enqueue(new RetrofitCallback<ComplainFlowListBean>(mContext) {
            @Override
            public void onResponse(Call<ComplainFlowListBean> call, ComplainFlowListBean body) {
                showWaiting(false);
                String resultMsg = body.getResultMsg();
                ComplainFlowListBean.ResultBodyBean resultBody = body.getResultBody();
                // A missing result body only shows the server message, and the list is left as it
                // was.
                if (resultBody==null){
                    showToast(resultMsg);
                }else {
                    List<ComplainFlowListBean.ResultBodyBean.ComplainFlowBean> flowBeanList = resultBody.getComplainFlow();
                    // A null or empty step list leaves the display unchanged, so the user keeps
                    // seeing whatever was shown before.
                    if (flowBeanList!=null && flowBeanList.size()>0){
                        trackDatas.addAll(flowBeanList);
                        trackAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.no_data_tryBtn)
    public void onClick() {
        // Cleared first because onResponse appends; without this, each retry would add the steps
        // again.
        trackDatas.clear();
        isNet(isNetConnected);
        showWaiting(true);
        getFlowList(orderId);
    }
}
