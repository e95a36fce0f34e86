/*
 * Shows a paged, pull-to-refresh list of customers fetched from FpageService, ten per request.
 * Startup, pull-down and CustomerListChangeBean events reload from offset 0 and replace the list;
 * pull-up appends the next page at the offset held in tempStart. Each response updates
 * customerListDatas, which the adapter shares, then notifies the adapter and sets the list's
 * refresh mode. Tapping a row opens AddCustomerActivity to edit that customer; tapping the empty
 * view opens it for a new one.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.EventBus.CustomerListChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.fpage.adapter.CustomerListAdapter;
import com.fenlavel.homemaking.network.bean.ShowCustomerBean;
import com.fenlavel.homemaking.network.service.FpageService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.view.RefreshMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class ShowCustomerActivity extends BaseActivity {

    @BindView(R.id.showCustomer_listV)
    PullToRefreshListView showCustomerListV;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Offset of the next page to request on pull-up; every reload resets it to limit, because the
     * reload itself fetches offsets 0 to limit-1.
     */
    private int tempStart = 0;
    private int limit = 10;

    /**
     * Backing list for the adapter below; it is only cleared and appended in place, so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<ShowCustomerBean.ResultBodyBean.CustomersBean> customerListDatas = new ArrayList<>();
    private CustomerListAdapter customerListAdapter = new CustomerListAdapter(mContext, customerListDatas);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcustomer);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initData() {
        // Startup counts as a reload: offset 0 is requested now, so the first pull-up starts at
        // 10.
        tempStart = 0 + limit;
        // getCustomerList turns the waiting indicator off on every response and failure path.
        showWaiting(true);
        getCustomerList(0, "refresh");
    }

    private void initView() {
        initToolbar("会员列表");

        // BOTH enables pull-down reload and pull-up load; responses later pass start-only mode
        // when a page fails or returns no result.
        showCustomerListV.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = showCustomerListV.getLoadingLayoutProxy(true, false);// 开始刷新Label
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setRefreshingLabel("正在刷新");
        // Labels for the bottom, pull-up indicator.
        ILoadingLayout endLabels = showCustomerListV.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setReleaseLabel("放开加载");
        endLabels.setRefreshingLabel("正在加载");
        showCustomerListV.setEmptyView(emptyView);

        showCustomerListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                tempStart = 0 + limit;
                getCustomerList(0, "refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a reload tempStart is 10, so this requests offsets 10 to 19 and
                // moves tempStart to 20; the next pull-up asks from 20. The offset advances before
                // the response arrives, whatever its outcome.
                int start = tempStart;
                tempStart = start + limit;
                getCustomerList(start, "load");
            }
        });

        showCustomerListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is resolved through the list's own adapter rather than by indexing
                // customerListDatas directly.
                ShowCustomerBean.ResultBodyBean.CustomersBean data = (ShowCustomerBean.ResultBodyBean.CustomersBean)parent.getAdapter().getItem(position);
                String customerId = data.getId();
                // Edit mode is signalled by the "type_edit" extra plus the customer id; the
                // empty-view path uses "type_new" instead.
                Intent intent = new Intent(mContext, AddCustomerActivity.class);
                intent.putExtra("type", "type_edit");
                intent.putExtra("id", customerId);
                startActivity(intent);

            }
        });

        showCustomerListV.setAdapter(customerListAdapter);

    }

    /**
     * type "refresh" replaces the list and any other value appends; start and limit go to the
     * service as page offset and size, together with userToken.
     */
    private void getCustomerList(final int start, final String type) {
        Call<ShowCustomerBean> call = FpageService.getCustomerList(userToken, start, limit);
        call.enqueue(new retrofit2.Callback<ShowCustomerBean>() {
            @Override
            public void onResponse(Call<ShowCustomerBean> call, Response<ShowCustomerBean> response) {
                System.out.println("response:" + response.code());
                if (response.isSuccessful()) {
                    // The list is cleared as soon as a reload succeeds at the HTTP level, before
                    // the body is checked, so a reload with no body or a rejected result leaves
                    // the list empty.
                    if (type.equals("refresh")) customerListDatas.clear();
                    ShowCustomerBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                        showWaiting(false);
                        customerListAdapter.notifyDataSetChanged();
                        // Without a body, start-only mode is passed, so further pull-up loading is
                        // not offered.
                        RefreshMode.modeSet(showCustomerListV, PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }

                    ShowCustomerBean.ResultBodyBean resultBodyBean = body.getResultBody();
                    String resultCode = body.getResultCode();

                    // Start-only is the default, so mode BOTH is restored only when the server
                    // returns resultCode "0" with a result body.
                    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    if (null != resultBodyBean && resultCode.equals("0")) {
                        ArrayList<ShowCustomerBean.ResultBodyBean.CustomersBean> customers = (ArrayList<ShowCustomerBean.ResultBodyBean.CustomersBean>) resultBodyBean.getCustomers();
                        // A null customers list adds no rows but still counts as success and keeps
                        // mode BOTH.
                        refreshCustomerList(customers);
                        mode = PullToRefreshBase.Mode.BOTH;
                    }

                    RefreshMode.modeSet(showCustomerListV, mode);
                    customerListAdapter.notifyDataSetChanged();
                } else {
                    // Non-2xx status codes take the same path as network errors, showing the
                    // connection toast; showWaiting(false) then runs a second time below.
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<ShowCustomerBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
                // Start-only mode leaves pull-down available so the user can retry from the first
                // page.
                RefreshMode.modeSet(showCustomerListV, PullToRefreshBase.Mode.PULL_FROM_START);

            }
        });
    }

    private void refreshCustomerList(ArrayList<ShowCustomerBean.ResultBodyBean.CustomersBean> customersBeen) {
        if (null != customersBeen) customerListDatas.addAll(customersBeen);

    }

    /**
     * Called by EventBus when a CustomerListChangeBean is delivered to this activity; it reloads
     * from the first page like a pull-down, without showing the waiting indicator.
     */
    @Subscribe
    public void customerListChange(CustomerListChangeBean customerListChangeBean) {
        tempStart = 0 + limit;
        getCustomerList(0, "refresh");
    }

    @OnClick({R.id.empty_view})
    public void onClick(View view) {
        // Only the empty view is bound to this handler; any other id falls to the default branch
        // and is ignored.
        switch (view.getId()){
            case R.id.empty_view:
                Intent intent = new Intent(this, AddCustomerActivity.class);
                intent.putExtra("type", "type_new");
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
