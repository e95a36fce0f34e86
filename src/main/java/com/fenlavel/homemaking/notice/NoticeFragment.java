/*
 * Shows a paged notice list with pull-to-refresh. Pulling down reloads from offset 0 and replaces
 * the list; pulling up fetches the next page of limit items and appends it. tempStart holds the
 * offset of the next page and is moved forward before each request is sent. Each reply updates the
 * list the adapter shares, sets the refresh mode, then notifies the adapter. Getting the network
 * back, or receiving a ReLoginBean event, starts a fresh first-page load.
 */
package com.fenlavel.homemaking.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.ConnectionChangeReceiver;
import com.fenlavel.homemaking.network.bean.NoticeListBean;
import com.fenlavel.homemaking.network.service.NoticeService;
import com.fenlavel.homemaking.notice.adapter.NoticeListAdapter;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.view.FinishRefresh;
import com.fenlavel.homemaking.view.RefreshMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeFragment extends BaseFragment{

    private PullToRefreshListView noticeListV;
    /**
     * Passed to the adapter as the same list object, so changes made in the callback show up after
     * notifyDataSetChanged.
     */
    private ArrayList<NoticeListBean.ResultBodyBean.MessageListBean> noticeList = new ArrayList<>();
    private NoticeListAdapter noticeListAdapter;
    /**
     * Page size, sent as limit with every list request.
     */
    private int limit = 5;
    /**
     * Offset of the next page. After a refresh it is 5; a pull-up then requests start 5 and sets
     * it to 10.
     */
    private int tempStart = 0;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_notice);
        initView();
        isNet(isNetConnected);
        initNetChange();
    }

    private void initView(){
        initToolbar("通知");
        noticeListV = (PullToRefreshListView) findViewById(R.id.fragment_notice_noticeList);
        noticeListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the row from the adapter by position; its id goes into the extra that
                // NoticeDetailActivity reads as an int.
                NoticeListBean.ResultBodyBean.MessageListBean data = (NoticeListBean.ResultBodyBean.MessageListBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtra("id",data.getId());
                startActivity(intent);
            }
        });
        initRefresh();

        initNoticeList();

        initNoNetView();
    }

    private void initNetChange(){
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                // Copies the new flags into the fields the base class reads.
                NoticeFragment.this.isNetConnected = isNetConnected;
                NoticeFragment.this.isMobileConnected = isMobileConnected;
                NoticeFragment.this.isWifiConnected = isWifiConnected;
                // Only a reconnect triggers a reload; losing the connection just updates the
                // flags.
                if( isNetConnected ){
                    initData();
                    isNet(true);
                }
            }
        });
    }

    private void initData(){
        int start = 0;
        // Resets paging so the next pull-up starts right after the first page.
        tempStart = start + limit;
        showWaiting(true);
        getNoticeList(start, "refresh");
    }

    private void initNoticeList(){
        noticeListAdapter = new NoticeListAdapter(getActivity(), noticeList);
        noticeListV.setAdapter(noticeListAdapter);

        // Inflated without a parent and handed to the list as the view shown when there are no
        // rows.
        TextView emptyView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无通知");
        noticeListV.setEmptyView(emptyView);
    }

    /**
     * Called through EventBus when a ReLoginBean is posted; getLoginInfo runs before initData, so
     * the request reads userToken after it.
     */
    @Subscribe
    public void reLogin(ReLoginBean reLoginBean){
        getLoginInfo();
        initData();
    }

    private void refreshNoticeList(List<NoticeListBean.ResultBodyBean.MessageListBean> list){
        // A null list adds nothing; otherwise the rows are added after the existing ones.
        if( list != null ){
            noticeList.addAll(list);
        }
    }

    private void initRefresh(){
        // BOTH turns on pull-down and pull-up; getNoticeList narrows this to PULL_FROM_START when
        // a page does not come back valid.
        noticeListV.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout loadingLabelsDown = noticeListV.getLoadingLayoutProxy(true, false);
        //下拉刷新标签修改
        loadingLabelsDown.setPullLabel("下拉刷新");
        loadingLabelsDown.setReleaseLabel("放开刷新");
        loadingLabelsDown.setRefreshingLabel("正在刷新");

        ILoadingLayout loadingLabelsUp = noticeListV.getLoadingLayoutProxy(false, true);
        loadingLabelsUp.setPullLabel("上拉加载");
        loadingLabelsUp.setReleaseLabel("放开加载");
        loadingLabelsUp.setRefreshingLabel("正在加载");

        noticeListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                int start = 0;
                tempStart = start + limit;
                getNoticeList(start, "refresh");
                // The finishing task starts as soon as the request is queued, not from the
                // response callback.
                new FinishRefresh(refreshView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues from the stored offset and moves it on by one page before sending the
                // request.
                int start = tempStart;
                tempStart = start + limit;
                getNoticeList(start, "load");
                new FinishRefresh(refreshView).execute();
            }
        });
    }

    private void getNoticeList(int start, final String type){
        Call<NoticeListBean> listBeanCall = NoticeService.noticeList(userToken, start, limit);
        listBeanCall.enqueue(new Callback<NoticeListBean>() {
            @Override
            public void onResponse(Call<NoticeListBean> call, Response<NoticeListBean> response) {
                if (response.isSuccessful()) {
                    // The list is cleared only for a refresh that got an HTTP success, so a failed
                    // refresh keeps the old rows.
                    if (type.equals("refresh")) {
                        noticeList.clear();
                    }
                    NoticeListBean listBean = response.body();
                    if( listBean != null ){
                        String resultCode = listBean.getResultCode();
                        NoticeListBean.ResultBodyBean resultBody = listBean.getResultBody();
                        PullToRefreshBase.Mode mode;
                        // Needs both a body and resultCode "0"; otherwise pull-up is turned off
                        // until a later refresh succeeds. An empty page still counts as success
                        // and keeps BOTH.
                        if (resultBody != null && resultCode.equals("0")) {
                            refreshNoticeList(resultBody.getMessageList());

                            mode = PullToRefreshBase.Mode.BOTH;
                        }else{
                            mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }
                        RefreshMode.modeSet(noticeListV,mode);
                    }
                    // Runs even when the body is null, so a refresh with an empty reply still
                    // shows the cleared list.
                    noticeListAdapter.notifyDataSetChanged();
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<NoticeListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
                // After a failure only pull-down stays enabled.
                RefreshMode.modeSet(noticeListV,PullToRefreshBase.Mode.PULL_FROM_START);
                showWaiting(false);
            }
        });

    }


}
