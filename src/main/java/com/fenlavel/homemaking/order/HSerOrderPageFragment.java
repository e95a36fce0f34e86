/*
 * Shows one category of work orders, chosen by the "type" argument, as a paged list inside a
 * pull-to-refresh scroll view. Pull-down and initData() fetch from offset 0 and replace the list,
 * while pull-up fetches from tempStart and appends. Both go through getOrderList(), whose callback
 * also decides whether pull-up stays enabled. Reloads are triggered by the network listener when
 * connectivity returns, by a ReLoginBean event after login info is re-read, and by any
 * DataChangeBean event. Tapping a row opens HSerOrderDetailActivity with the order's serial
 * number. orderListDatas backs the adapter and is only mutated in place.
 */
package com.fenlavel.homemaking.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.ConnectionChangeReceiver;
import com.fenlavel.homemaking.fpage.adapter.FPageSerAdapter;
import com.fenlavel.homemaking.network.bean.OrderListBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.view.RefreshMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 钟点服务工单状态页面
 */

public class HSerOrderPageFragment extends BaseFragment {
    /**
     * Holds the offset for the next pull-up page, and every request advances it by limit before
     * the reply arrives. For example, a refresh requests start 0 and sets this to 10; a pull-up
     * then requests start 10 and sets it to 20.
     */
    private int tempStart = 0;
    private int limit = 10;
    private RecyclerView orderListV;
    /**
     * Filled from the "type" argument and passed unchanged to orderListByType to select which
     * orders the server returns.
     */
    private String orderType = "";
    private FPageSerAdapter adapter;
    private ArrayList<OrderListBean.ResultBodyBean.WorkorderBean> orderListDatas = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.hsorder_pagelayout);
        // getArguments() must be non-null here, or a fragment created without arguments throws.
        orderType = getArguments().getString("type");
        initView();
        // onCreateViewLazy never calls initData() itself; the first load comes from the network
        // listener below or from an event.
        isNet(isNetConnected);
        initNetChange();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        orderListV = (RecyclerView) findViewById(R.id.order_page_orderList);

        initRefreshLayout();
        initScrollTop(refreshLayout.getRefreshableView());
        initOrderListV();
        initNoNetView();
    }

    //网络监听
    private void initNetChange() {
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isConnect, boolean isWifi, boolean isMobile) {
                // Stores the receiver's latest state in the inherited flags. A disconnect only
                // updates the flags, while a reconnect reloads from offset 0.
                isNetConnected = isConnect;
                isMobileConnected = isMobile;
                isWifiConnected = isWifi;
                if (isConnect) {
                    initData();
                    isNet(true);
                }
            }
        });
    }

    private void initOrderListV() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                int start = 0;
                tempStart = limit + start;
                getOrderList(start, "refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                int start = tempStart;
                tempStart = tempStart + limit;
                getOrderList(start, "load");
            }
        });
        orderListV.setFocusable(false);
        orderListV.setFocusableInTouchMode(false);
        // The list is neither scrollable nor focusable, so the outer pull-to-refresh scroll view
        // handles all scrolling and receives the pull gestures.
        orderListV.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //点击跳转详情页
        orderListV.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter returns the item as Object, so it is cast to the row bean. The
                // serial number is sent under the key "serialNumber", which the receiving activity
                // must read with the same key.
                OrderListBean.ResultBodyBean.WorkorderBean data = (OrderListBean.ResultBodyBean.WorkorderBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), HSerOrderDetailActivity.class);
                intent.putExtra("serialNumber", data.getSerialnumber());
                startActivity(intent);
            }
        });
        adapter = new FPageSerAdapter(orderListDatas);
        // Inflated with a null parent because the adapter places it; it is shown whenever
        // orderListDatas is empty.
        TextView emptyView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无工单");
        adapter.setEmptyView(emptyView);
        orderListV.setAdapter(adapter);
    }

    /**
     * Performs the same offset reset as a pull-down but also shows the waiting indicator, which
     * both getOrderList callbacks hide.
     */
    private void initData() {
        int start = 0;
        tempStart = limit + start;
        showWaiting(true);
        getOrderList(start, "refresh");
    }

    /**
     * Runs on whichever thread posts the event because no threadMode is given, unlike
     * onDataChange, which is forced onto the main thread.
     */
    @Subscribe
    public void reLogin(ReLoginBean bean) {
        getLoginInfo();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangeBean dataChangeBean) {
        System.out.println("订单Fragment收到:" + dataChangeBean);
        initData();
    }

    //刷新列表
    private void refreshOrdList(ArrayList<OrderListBean.ResultBodyBean.WorkorderBean> workorder) {
        // A null page is ignored; otherwise rows are appended, so a refresh relies on the caller
        // having cleared the list first.
        if (workorder != null)
            orderListDatas.addAll(workorder);
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(int start, final String type) {
        Call<OrderListBean> call = OrderService.orderListByType(userToken, orderType, start, limit);
        call.enqueue(new Callback<OrderListBean>() {
            @Override
            public void onResponse(Call<OrderListBean> call, Response<OrderListBean> response) {
                // On a refresh the old rows are cleared as soon as any HTTP success arrives,
                // before the body is checked, so a null body or a non-zero result code leaves the
                // list empty and the empty view showing.
                if (response.isSuccessful()){
                    if (type.equals("refresh"))
                        orderListDatas.clear();
                    OrderListBean orderListBean = response.body();
                    if (orderListBean != null) {
                        String resultCode = orderListBean.getResultCode();
                        OrderListBean.ResultBodyBean bean = orderListBean.getResultBody();
                        PullToRefreshBase.Mode mode;
                        // Only a body with result code "0" counts as data and enables pull-up
                        // (BOTH). Anything else limits the view to pull-down, so paging cannot
                        // continue past a failed page.
                        if (bean != null && resultCode.equals("0")){
                            refreshOrdList((ArrayList<OrderListBean.ResultBodyBean.WorkorderBean>) bean.getWorkorder());
                            mode = PullToRefreshBase.Mode.BOTH;
                        }else {
                            mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }
                        RefreshMode.modeSet(refreshLayout, mode);
                    }
                    // Called even when the body is null, so a cleared refresh still redraws as
                    // empty.
                    adapter.notifyDataSetChanged();
                } else {
                    // Non-2xx replies are passed to onFailure, so they get the same toast and
                    // pull-down-only mode as network failures.
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<OrderListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
                showWaiting(false);
                // After a failure only pull-down remains, so paging resumes only after a
                // successful refresh.
                RefreshMode.modeSet(refreshLayout, PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

}
