/*
 * Shows the user's messages in a pull-to-refresh list, fetching pages of limit entries from
 * UserService and appending them to newsListDatas, which the adapter reads. Pull-down resets
 * paging and replaces the list, while pull-up asks for the page at tempStart and then advances it
 * by limit. Tapping an entry marks it read and, for type "workorder", opens the order detail. A
 * long press prepares a context menu whose choice comes back through onContextItemSelected to mark
 * the entry read or unread or to delete it. Each successful change posts NewsCountChangeBean on
 * EventBus, and a NewsListChangeBean event reloads from the first page.
 */
package com.fenlavel.homemaking.pinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.EventBus.NewsCountChangeBean;
import com.fenlavel.homemaking.EventBus.NewsListChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.NewsListBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.order.HSerOrderDetailActivity;
import com.fenlavel.homemaking.pinfo.adapter.NewsListAdapter;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.view.RefreshMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述： 我的消息页面
 */

public class NewsActivity extends BaseActivity implements View.OnClickListener {
    //数据源
    private ArrayList<NewsListBean.ResultBodyBean.MessageListBean> newsListDatas = new ArrayList<>();
    //适配器
    private NewsListAdapter newsListAdapter;
    //上拉加载更多索引值及一次请求条数
    private int tempStart = 0;
    /**
     * Page size sent with every list request and the step by which tempStart advances.
     */
    private int limit = 10;

    //列表
    private PullToRefreshListView newsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
        initData();
    }

    /**
     * Reloads from the first page: page 0 is requested here, so tempStart is set to limit and the
     * next pull-up asks for start 10.
     */
    private void initData() {
        isNet(isNetConnected);
        //刷新列表值
        tempStart = 0 + limit;
        //获取消息列表
        showWaiting(true);
        // The "refresh" type makes the callback clear the old entries before adding the new page.
        getNewsList(0, "refresh");
    }

    /**
     * 视图初始化
     */
    @SuppressLint("InflateParams")
    private void initView() {
        initToolbar("我的消息");
        //无网络时的提示布局
        noNetView = findViewById(R.id.layout_noNetView);
        noNetView.setOnClickListener(this);
        //空数据提示
        final TextView emptyView = (TextView) getLayoutInflater()
                .inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无消息");
        //消息列表
        newsListView = (PullToRefreshListView) findViewById(R.id.myallnews_lv_infolist);
        //回到顶部
        assert newsListView != null;
        initScrollTop(newsListView.getRefreshableView());
        //刷新模式
        newsListView.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新修改文字
        ILoadingLayout startLabels = newsListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setRefreshingLabel("正在刷新");
        //上拉加载更多修改文字
        ILoadingLayout endLabels = newsListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setReleaseLabel("放开加载");
        endLabels.setRefreshingLabel("正在加载");
        //没有数据时的空视图
        newsListView.setEmptyView(emptyView);
        //设置列表监听
        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same reset as initData: page 0 is fetched now, so the next pull-up starts at
                // limit.
                tempStart = 0 + limit;
                //刷新时获取消息列表
                getNewsList(0, "refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current start is taken before advancing, so with limit 10 successive
                // pull-ups request starts 10, 20, 30.
                int start = tempStart;
                tempStart = tempStart + limit;
                //加载更多时调用获取消息列表
                getNewsList(start, "load");
            }
        });
        //列表item点击实现跳转
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The entry comes from the adapter the list view reports, not by indexing
                // newsListDatas directly.
                NewsListBean.ResultBodyBean.MessageListBean newsData = (NewsListBean.ResultBodyBean.MessageListBean) adapterView.getAdapter().getItem(position);
                String newsId = newsData.getId();
                //点击后标为已读
                setNewsRead(newsId, true);

                String type = newsData.getType();
                String number = newsData.getNumber();
                System.out.println("type:" + type + " number:" + number);

                //消息类型：
                //invalidclick:无效点击
                //workorder:跳转工单详情页，number为单号

                if (type.equals("invalidclick")) {
                    //订单被客户删除或是取消，错误提示，不做跳转
                    DialogUtil.createToast(mContext, "客户已取消或删除该订单", false);
                } else if (type.equals("workorder")) {
                    // Only "workorder" opens HSerOrderDetailActivity, passing the message number
                    // under the key serialNumber; any other type gets only the read mark sent
                    // above.
                    Intent intent = new Intent();
                    intent.setClass(mContext, HSerOrderDetailActivity.class);
                    intent.putExtra("serialNumber", number);
                    startActivity(intent);
                }
            }
        });

        //长按列表弹窗
        newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                final NewsListBean.ResultBodyBean.MessageListBean newsData = (NewsListBean.ResultBodyBean.MessageListBean) adapterView.getAdapter().getItem(position);
                // The menu listener is replaced on every long press so that the next menu built
                // refers to the pressed entry; returning false leaves the long press unconsumed so
                // the list can go on to show that menu.
                newsListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                        // The message id is stored as the view's tag and the view is attached to
                        // both items as their action view, which is how onContextItemSelected gets
                        // the id back.
                        view.setTag(newsData.getId());
                        // The first item offers the opposite of the entry's current read state.
                        String str = newsData.isIsRead() ? "标为未读" : "标为已读";
                        contextMenu.add(str).setTitle(str).setActionView(view);
                        contextMenu.add("删除").setTitle("删除").setActionView(view);
                    }
                });

                return false;
            }
        });

        //适配器实例化及绑定
        newsListAdapter = new NewsListAdapter(newsListDatas, mContext);
        newsListView.setAdapter(newsListAdapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatch goes by item title, so these strings must match the ones added in the
        // long-press menu exactly.
        String id = (String) item.getActionView().getTag();
        if (item.getTitle().equals("标为已读")) {
            setNewsRead(id, true);
        } else if (item.getTitle().equals("标为未读")) {
            setNewsRead(id, false);
        } else if (item.getTitle().equals("删除")) {
            deleteNews(id);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 刷新消息列表
     *
     * @param messageListBean 消息列表
     */
    private void refreshNewsList(List<NewsListBean.ResultBodyBean.MessageListBean> messageListBean) {
        // A null page adds nothing; on a refresh the list has already been cleared, so the screen
        // ends up empty.
        if (messageListBean == null) {
            return;
        }
        // Appends only; clearing for a refresh is done in getNewsList before this call.
        newsListDatas.addAll(messageListBean);
    }

    /**
     * Receives the count-change events this activity posts itself, but takes no action on them.
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {
    }

    /**
     * A list-change event reloads from page 0 with the waiting indicator, discarding loaded pages.
     */
    @Subscribe
    public void newsListChange(NewsListChangeBean bean) {
        //刷新列表
        initData();
    }

    /**
     * 获取消息列表
     *
     * @param startValue 起始索引
     * @param type       加载类型 刷新或是加载更多
     */
    private void getNewsList(int startValue, final String type) {
        // The result arrives asynchronously in the callback below; type decides whether the
        // current entries are replaced or extended.
        Call<NewsListBean> newsListBeanCall = UserService.getNewsList(userToken, startValue, limit);
        newsListBeanCall.enqueue(new Callback<NewsListBean>() {
            @Override
            public void onResponse(Call<NewsListBean> call, Response<NewsListBean> response) {
                System.out.println("response:" + response.code());
                if (response.isSuccessful()) {
                    //如果是刷新则清空之前的
                    if (type.equals("refresh")) {
                        // Clearing waits for a successful HTTP status, so a failed refresh keeps
                        // the old entries on screen.
                        newsListDatas.clear();
                    }
                    NewsListBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                        showWaiting(false);
                        return;
                    }
                    PullToRefreshBase.Mode mode;
                    NewsListBean.ResultBodyBean resultBody = body.getResultBody();
                    String resultCode = body.getResultCode();
                    // A missing result body or any code other than "0" leaves only pull-down
                    // enabled, so paging stops until the next refresh.
                    if (resultBody != null && resultCode.equals("0")) {
                        //刷新数据
                        refreshNewsList(resultBody.getMessageList());
                        //能刷新能加载更多
                        mode = PullToRefreshBase.Mode.BOTH;
                    } else {
                        //只能刷新
                        mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    }
                    RefreshMode.modeSet(newsListView, mode);
                    // The adapter is notified even when nothing was added, so a cleared list shows
                    // the "暂无消息" empty view.
                    newsListAdapter.notifyDataSetChanged();
                    //通知消息数变更
                    EventBus.getDefault().post(new NewsCountChangeBean());
                } else {
                    // As after a network failure, only pull-down refresh stays available.
                    RefreshMode.modeSet(newsListView, PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Hides the indicator for both the success and the HTTP-error branches; the
                // null-body path hides it before returning.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<NewsListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
                // A connection failure likewise leaves only pull-down refresh available.
                RefreshMode.modeSet(newsListView, PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    /**
     * 设置消息为已读/未读
     *
     * @param id     消息id
     * @param isRead true：已读/false：未读
     */
    private void setNewsRead(final String id, final boolean isRead) {
        // The server is updated first, and the local entry changes only when the result code is
        // "0".
        Call<BaseBean> call = UserService.setRead(userToken, id, isRead);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // A non-successful HTTP status is ignored without any message.
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Only the first entry with a matching id is updated, and the count event
                        // is posted only if such an entry exists; code "202" shows no toast while
                        // other codes show the server message.
                        if (resultCode.equals("0")) {
                            //操作成功  遍历找出点击的条目，修改其已读状态
                            for (NewsListBean.ResultBodyBean.MessageListBean messageListBean : newsListDatas) {
                                if (messageListBean.getId().equals(id)) {
                                    messageListBean.setIsRead(isRead);
                                    newsListAdapter.notifyDataSetChanged();
                                    //通知消息数变更
                                    EventBus.getDefault().post(new NewsCountChangeBean());
                                    break;
                                }
                            }
                        } else if (!resultCode.equals("202")) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteNews(final String ids) {
        // Deletes on the server first, then removes the local entry only on result code "0".
        Call<BaseBean> call = UserService.deleteNews(userToken, ids);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        if (resultCode.equals("0")) {
                            //操作成功  遍历找出点击的条目，删除
                            for (NewsListBean.ResultBodyBean.MessageListBean messageListBean : newsListDatas) {
                                if (messageListBean.getId().equals(ids)) {
                                    // Removing inside the for-each is safe here only because break
                                    // follows at once, so the iterator is never advanced after the
                                    // change.
                                    newsListDatas.remove(messageListBean);
                                    newsListAdapter.notifyDataSetChanged();
                                    //通知消息数变更
                                    EventBus.getDefault().post(new NewsCountChangeBean());
                                    break;
                                }
                            }
                        } else if (!resultCode.equals("202")) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the no-network view retries a full reload from page 0.
        switch (v.getId()) {
            case R.id.layout_noNetView:
                initData();
                break;
            default:
                break;
        }
    }

}
