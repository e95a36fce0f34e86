/*
 * Searches customers by typed keyword or scanned QR code and returns the tapped one to the
 * previous screen. Results arrive in pages of limit rows. A keyword search or a scan loads offset
 * 0, and each pull from the list end loads the next offset kept in tempStart. The callback in
 * searchCustomer rebuilds the list for offset 0, appends later pages through refreshList and sets
 * the pull mode so paging stops once all rows are loaded. Tapping a row posts its customer on
 * EventBus and closes the screen.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.fpage.adapter.SearchCusResultAdapter;
import com.fenlavel.homemaking.network.bean.SearchCustomerBean;
import com.fenlavel.homemaking.network.service.FpageService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.view.FinishRefresh;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Function:搜索会员界面
 */

public class SearchCustomerActivity extends BaseActivity {

    @BindView(R.id.searchcustomer_keyEd)
    EditText searchcustomerKeyEd;
    @BindView(R.id.searchcustomer_searchBtn)
    Button searchcustomerSearchBtn;
    @BindView(R.id.searchcustomer_tipsTv)
    TextView searchcustomerTipsTv;
    @BindView(R.id.searchcustomer_qrcodeBtn)
    TextView searchcustomerQrcodeBtn;
    @BindView(R.id.searchcustomer_resultRecV)
    PullToRefreshListView searchcustomerResultRecV;

    private ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> customerList=new ArrayList<>();
    private SearchCusResultAdapter adapter;

    /**
     * tempKey is reused when loading later pages. tempStart is the offset the next page will
     * request; a failed page sets it back.
     */
    private String tempKey="";
    private int tempStart=0;
    /**
     * Page size sent with every request and used to advance tempStart.
     */
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcustomer);
        ButterKnife.bind(this);

        initToolbar("搜索会员");

        init();
    }

    private void init(){

        // Pulling stays off until a result switches the mode to PULL_FROM_END.
        searchcustomerResultRecV.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        // Only the end labels are customized, matching pull-from-end paging.
        ILoadingLayout loadingLayout = searchcustomerResultRecV
                .getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载");
        loadingLayout.setReleaseLabel("放开加载");
        loadingLayout.setRefreshingLabel("正在加载");
        searchcustomerResultRecV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is taken before advancing: with tempStart 15 this requests offset 15
                // and leaves 30 for the next pull. The request reuses the keyword from searchDo
                // and sends no QR code.
                int start=tempStart;
                tempStart += limit;
                searchCustomer(tempKey,"",start);
                new FinishRefresh(refreshView).execute();

            }
        });

        adapter=new SearchCusResultAdapter(mContext,customerList);
        searchcustomerResultRecV.setAdapter(adapter);

        searchcustomerResultRecV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read through the view's own adapter, so the position is resolved by
                // the same adapter the list displays.
                SearchCustomerBean.ResultBodyBean.CustomerListBean data= (SearchCustomerBean.ResultBodyBean.CustomerListBean) adapterView.getAdapter().getItem(position);
                // HealthInputActivity's subscriber receives this customer, then the search screen
                // closes.
                EventBus.getDefault().post(data);
                finish();
            }
        });
    }

    private void searchDo(){
        tempKey=searchcustomerKeyEd.getText().toString();
        if (TextUtils.isEmpty(tempKey)){
            DialogUtil.createToast(mContext,"请输入搜索条件",false);
            return;
        }else {
            showWaiting(true);
            int start=0;
            // The first page is offset 0, so the next pull asks for offset limit, that is 15.
            tempStart=start+limit;
            searchCustomer(tempKey,"",start);
        }
    }

    /**
     * start is final so the callback can tell a first page from a later one.
     */
    private void searchCustomer(String searchKey, String qrCode, final int start){
        Call<SearchCustomerBean> call= FpageService.searchCustomer(userToken,searchKey, qrCode, start, limit);
        call.enqueue(new retrofit2.Callback<SearchCustomerBean>() {
            @Override
            public void onResponse(Call<SearchCustomerBean> call, Response<SearchCustomerBean> response) {
                showWaiting(false);
                if (response.isSuccessful()){
                    // A first page replaces the list object and the adapter built on it, dropping
                    // rows from any earlier search.
                    if (start==0){
                        customerList=new ArrayList<>();
                        adapter=new SearchCusResultAdapter(mContext,customerList);
                        searchcustomerResultRecV.setAdapter(adapter);
                    }
                    SearchCustomerBean data=response.body();
                    if (data!=null) {
                        SearchCustomerBean.ResultBodyBean resultBody=data.getResultBody();
                        int total=data.getTotal();
                        String resultCode=data.getResultCode();
                        PullToRefreshBase.Mode mode=null;
                        // Result code "0" with a body adds rows; "104" shows the no-match tip and
                        // stops paging; any other code leaves the mode unchanged.
                        if (resultCode.equals("0")&&resultBody!=null){
                            mode= refreshList(total, (ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean>) resultBody.getCustomerList());
                            if (start==0) {
                                searchcustomerTipsTv.setText("搜索到" + total + "条结果");
                                //返回顶部
                                ListView refreshableView = searchcustomerResultRecV.getRefreshableView();
                                // Scrolls a new search back to the top.
                                refreshableView.setSelection(0);
                            }
                        }else if (resultCode.equals("104")){
                            if (start==0){
                                searchcustomerTipsTv.setText("未搜索到相关会员");
                            }
                            mode= PullToRefreshBase.Mode.DISABLED;
                        }
                        if (mode != null) searchcustomerResultRecV.setMode(mode);
                    }
                    // Runs even when the body is null, so a first page with no body shows an empty
                    // list.
                    adapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful HTTP status takes the same path as a network error, with a
                    // message such as "HTTP 500".
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<SearchCustomerBean> call, Throwable t) {
                // Only later pages roll tempStart back; for offset 0 it keeps the value searchDo
                // set.
                System.out.println("fail: "+t.toString());
                // A failed page is asked for again by the next pull.
                if (start>0) tempStart=start;
                showWaiting(false);
                DialogUtil.createToast(mContext,"服务器访问失败请稍后重试",false);
            }
        });
    }

    /**
     * Appends a page and returns the pull mode to use next. A null or empty page shows the
     * no-match toast and turns paging off. With 15 rows loaded and a page of 1 against total 16,
     * 16 is not greater than 16, so paging turns off.
     */
    private PullToRefreshBase.Mode refreshList(int total, ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> data){
        PullToRefreshBase.Mode mode;
        if (data==null||data.size()==0){
            DialogUtil.createToast(mContext,"未搜索到相关会员",false);
            mode= PullToRefreshBase.Mode.DISABLED;
        }else {
            // Paging stays on while the total exceeds the rows loaded with this page, e.g. total 16
            // after the first 15 rows.
            if (total>customerList.size()+data.size()){
                mode= PullToRefreshBase.Mode.PULL_FROM_END;
            }else {
                mode= PullToRefreshBase.Mode.DISABLED;
            }
            // Rows are added only after the comparison, which is why the check counts data.size()
            // itself.
            customerList.addAll(data);
        }
        return mode;
    }



    @OnClick({R.id.searchcustomer_searchBtn, R.id.searchcustomer_qrcodeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchcustomer_searchBtn:
                searchDo();
                break;
            case R.id.searchcustomer_qrcodeBtn:
                Intent i=new Intent(mContext,CaptureActivity.class);
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(i,1000);
                break;
        }
    }

    @Subscribe
    public void selectCustomer(SearchCustomerBean.ResultBodyBean.CustomerListBean data){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so any Intent returned for request 1000 is used. Its
        // "result" extra is sent as the QR code, with an empty keyword, from offset 0.
        if (requestCode==1000&&data!=null){
            String result=data.getStringExtra("result");
            showWaiting(true);
            searchCustomer("",result,0);
        }
    }
}
