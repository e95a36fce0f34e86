/*
 * Shows a paged list of complaint work orders for one order type and supports pull-to-refresh.
 * Pull-down and a ComplainDataChangeBean event both reload from offset 0 and replace the rows.
 * Pull-up appends the next page of `limit` rows starting at `tempStart`. Each response decides
 * whether pull-up stays enabled: a full page allows both directions, while a short or failed page
 * allows pull-down only. initView must run before initData because the first response uses the
 * adapter and refreshLayout that initView sets up.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.homemaking.EventBus.ComplainDataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.RetrofitRefreshLoadCallback;
import com.fenlavel.homemaking.fpage.adapter.FPageComplainAdapter;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.view.RefreshMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ComplainOrderPageFragment extends BaseFragment {

    /**
     * Request kinds for getOrderList: a refresh clears the rows before adding the response, and a
     * load only appends.
     */
    public static final int TYPE_REFRESH = 1001;
    public static final int TYPE_LOAD    = 1002;
    private RecyclerView orderListV;
    private FPageComplainAdapter adapter;
    /**
     * The same instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    private ArrayList<ComplainListBean.ResultBodyBean.ComplainOrdersBean> orderListDatas = new ArrayList<>();
    private String orderType = "";
    /**
     * Offset of the next pull-up page. After the first load of rows 0–4 with limit 5 it is 5, and
     * one pull-up requests offset 5 and moves it to 10.
     */
    private int tempStart = 0;
    /**
     * Page size sent to the server, and also the threshold that decides whether pull-up stays
     * enabled.
     */
    private int limit = 5;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.hsorder_pagelayout);

        initView();
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The server query is filtered by this type, which defaults to an empty string when the
        // argument is absent.
        orderType = arguments.getString("orderType", "");

        showWaiting(true);
        // The next offset is set before the first page is requested, so the first pull-up asks for
        // offset `limit` and not 0.
        tempStart = 0 + limit;
        getOrderList(0, TYPE_REFRESH);
    }

    private void initView() {
        initRefreshLayout();
        orderListV = (RecyclerView) findViewById(R.id.order_page_orderList);
        findViewById(R.id.fab_topBtn).setVisibility(View.GONE);
        initListV();
    }

    private void initListV() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                tempStart = 0 + limit;
                getOrderList(0, TYPE_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // Requests the page at the current offset, then advances the offset as soon as the
                // call is queued, before any response arrives.
                getOrderList(tempStart, TYPE_LOAD);
                tempStart += limit;
            }
        });

        // Focus is turned off so the list does not take focus inside the enclosing scroll view.
        orderListV.setFocusable(false);
        orderListV.setFocusableInTouchMode(false);
        // Vertical scrolling is disabled, so the list lays out all its rows and the
        // pull-to-refresh CustomScrollView does the scrolling.
        orderListV.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        orderListV.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked row is read back from the adapter by position, and its oid becomes
                // the "orderId" extra for the detail screen.
                ComplainListBean.ResultBodyBean.ComplainOrdersBean data = (ComplainListBean.ResultBodyBean.ComplainOrdersBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ComplainDetailActivity.class);
                intent.putExtra("orderId", data.getOid());
                startActivity(intent);
            }
        });

        adapter = new FPageComplainAdapter(orderListDatas);

        // The adapter shows this view while orderListDatas is empty, for example after a refresh
        // that returns nothing.
        TextView emptyTextV = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_text_layout, null);
        emptyTextV.setText("暂无工单");
        adapter.setEmptyView(emptyTextV);
        orderListV.setAdapter(adapter);
    }

    /**
     * 订单列表获取
     *
     */
    private void getOrderList(int start, final int type) {
        // Sends the user token, order type, start offset and page size. The callback runs against
        // this fragment's shared list and adapter.
        Call<ComplainListBean> call = OrderService.getComplainList(userToken, orderType, start, limit);
        call.enqueue(new RetrofitRefreshLoadCallback<ComplainListBean>(getActivity()) {
            @Override
            public void onResponse(Call<ComplainListBean> call, ComplainListBean body) {
                showWaiting(false);
                // Clearing happens before the body is checked, so a refresh that fails or returns
                // no rows leaves an empty list with the empty view showing.
                if (type == TYPE_REFRESH) {
                    orderListDatas.clear();
                    adapter.notifyDataSetChanged();
                }
                ComplainListBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();

                // With no result body, the server message is shown and pull-up is turned off.
                if (resultBody == null) {
                    showToast(resultMsg);
                    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    RefreshMode.modeSet(refreshLayout, mode);
                } else {

                    List<ComplainListBean.ResultBodyBean.ComplainOrdersBean> beanList = resultBody.getComplainOrders();
                    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    if (beanList != null && beanList.size() > 0) {

                        // With limit 5, five returned rows give BOTH so more pages can be pulled;
                        // three rows give PULL_FROM_START only. An empty or null list also keeps
                        // PULL_FROM_START.
                        if (beanList.size() >= limit) {
                            mode = PullToRefreshBase.Mode.BOTH;
                        } else {
                            mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }

                        refreshView(beanList);
                    }
                    RefreshMode.modeSet(refreshLayout, mode);
                }
            }

            @Override
            public void onRefreshMode(PullToRefreshBase.Mode mode) {
                showWaiting(false);
                RefreshMode.modeSet(refreshLayout, mode);
            }
        });
    }

    private void refreshView(List<ComplainListBean.ResultBodyBean.ComplainOrdersBean> beanList) {

        orderListDatas.addAll(beanList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onComplainDataChange(ComplainDataChangeBean changeBean) {
        tempStart = 0 + limit;
        getOrderList(0, TYPE_REFRESH);
    }
}
