/*
 * Lets the user pick one service worker to reassign an order to, then submits that choice. The
 * order's details arrive as intent extras and are sent with the user token to fetch candidate
 * workers. The response refills a list shared with the adapter, which tracks the single checked
 * row. The confirm button reads the adapter's checked item and calls the distribute endpoint with
 * the order's serial number. Success opens the result screen, posts a DataChangeBean on the
 * default EventBus and closes this screen. Tapping the no-network view repeats the list request.
 */
package com.fenlavel.homemaking.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.ReDisWaitorListBean;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.adapter.ReDisWaitorListAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 *  重新派单的服务人员选择
 */
public class ReDisWaitorSelectActivity extends BaseActivity {

    @BindView(R.id.waitorListV)
    ListView waitorListV;
    @BindView(R.id.sureBtn)
    Button sureBtn;
    @BindView(R.id.empty_view)
    TextView emptyTextV;

    private ReDisWaitorListAdapter adapter;

    /**
     * Backing list owned by this activity and shared with the adapter. Each response refills it,
     * never swapped for a new list.
     */
    private ArrayList<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean> waiterListDatas = new ArrayList<>();
    /**
     * These fields hold the empty string only until initData runs. getStringExtra returns null for
     * any extra the starting intent lacks, so a missing key reaches the request as null.
     */
    private String customerId = "";
    private String serviceId = "";
    private String serviceLength = "";
    private String serviceDate = "";
    private String companyId = "";
    private String serialNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rediswaitorselect);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because initData touches the bound list and text views;
        // calling it earlier would hit null fields.
        initData();
    }

    private void initData(){
        initToolbar("服务人员");
        initNoNetView();
        isNet(isNetConnected);
        Intent intent = getIntent();
        if(intent != null){
            customerId = intent.getStringExtra("customerId");
            serviceId = intent.getStringExtra("serviceId");
            serviceLength = intent.getStringExtra("serviceLength");
            serviceDate = intent.getStringExtra("serviceDate");
            companyId = intent.getStringExtra("companyId");
            serialNumber = intent.getStringExtra("serialNumber");
        }
        adapter = new ReDisWaitorListAdapter(mContext, waiterListDatas);

        // The framework choice mode is set, but the visible check mark comes from the adapter's
        // own checkedPosition, which the item click listener below updates.
        waitorListV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        emptyTextV.setText("暂无可转派的服务人员");
        waitorListV.setEmptyView(emptyTextV);
        waitorListV.setAdapter(adapter);

        adapter.setOnDetailClickListener(new ReDisWaitorListAdapter.onDetailClickListener() {
            @Override
            public void onDetailClick(int position, ReDisWaitorListBean.ResultBodyBean.WaiterlistBean data) {
                // Opens the detail screen for the tapped row's worker only; it does not change
                // which row is checked.
                Intent intent=new Intent(mContext,ReDisWaitorDetailActivity.class);
                intent.putExtra("waiterId",data.getId());
                intent.putExtra("companyId",data.getCompanyId());
                startActivity(intent);
            }
        });

        waitorListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already checked skips setCheckedPosition, which avoids a
                // needless full redraw from notifyDataSetChanged.
                int checkedPosition = adapter.getCheckedPosition();
                if(checkedPosition != position){
                    adapter.setCheckedPosition(position);
                }
            }
        });

        // The waiting indicator is shown before the request, and the success callback hides it
        // again.
        showWaiting(true);
        getWaitorList();
    }

    private void sureDo(){
        ReDisWaitorListBean.ResultBodyBean.WaiterlistBean waiterlistBean = adapter.getCheckedData();
        // getCheckedData returns null only when the list has no row at the checked index, for
        // example an empty list with the default index 0.
        if(waiterlistBean == null){
            showToast("请先选择服务人员!");
        }else{
            String waiterId = waiterlistBean.getId();
            showWaiting(true);
            redistribute(waiterId);
        }
    }

    @OnClick({R.id.sureBtn, R.id.layout_noNetView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sureBtn:
                sureDo();
                break;
            case R.id.layout_noNetView:
                // Retry path: it re-checks connectivity and then repeats the same list request
                // that initData makes.
                isNet(isNetConnected);
                showWaiting(true);
                getWaitorList();
                break;
        }
    }

    private void redistribute(String waiterId){
        Call<BaseBean> call = OrderService.distribute(userToken,serialNumber,waiterId);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                startActivity(new Intent(mContext, ReDisSuccessActivity.class));
                // The event is posted before finish, so subscribers on other screens can reload
                // their order data while this one closes.
                EventBus.getDefault().post(new DataChangeBean());
                finish();
            }
        });
    }

    /**
     *  获取服务人员列表
     */
    private void getWaitorList() {
        Call<ReDisWaitorListBean> call = OrderService.getWaitorList(userToken,customerId,serviceId,serviceLength,serviceDate,companyId);
        call.enqueue(new RetrofitCallback<ReDisWaitorListBean>(mContext) {
            @Override
            public void onResponse(Call<ReDisWaitorListBean> call, ReDisWaitorListBean body) {
                showWaiting(false);
                // A null result body means the server sent no payload, so its message is shown as
                // a toast instead.
                ReDisWaitorListBean.ResultBodyBean resultBody = body.getResultBody();
                String msg = body.getResultMsg();
                if (resultBody == null) {
                    showToast(msg);
                } else {
                    // The cast needs getWaiterlist to return an ArrayList instance; any other List
                    // type throws ClassCastException here.
                    ArrayList<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean> datas = (ArrayList<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean>) resultBody.getWaiterlist();
                      if (datas == null) {
                        showToast("没有服务人员");
                    } else {
                        refreshView(datas);
                    }
                }
            }

        });

    }


    private void refreshView(ArrayList<ReDisWaitorListBean.ResultBodyBean.WaiterlistBean> datas) {
        // An empty response leaves the current rows in place. The data is copied into the existing
        // list rather than replacing it, because the adapter holds that same list instance.
        if(datas.size() > 0){
            waiterListDatas.clear();
            waiterListDatas.addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }
}
