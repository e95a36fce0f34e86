/*
 * Lets the user pick a service center from a list fetched over the network, recommending the one
 * whose area matches the province from a single Baidu location fix. initData starts both the list
 * request and the location client. Either can finish first, and each path calls showCenterList,
 * which rebuilds the adapter. Tapping a row records currentArea and currentRootUrl. The confirm
 * button then either just closes (when editing and nothing changed) or saves the choice, points
 * the network layer at the new root URL, clears any login and opens the login screen.
 */
package com.fenlavel.homemaking.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.AppManager;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.main.adapter.CenterSelectListAdapter;
import com.fenlavel.homemaking.network.bean.CenterListBean;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.CenterService;
import com.fenlavel.homemaking.network.service.ServiceUtil;
import com.fenlavel.homemaking.pinfo.LoginActivity;
import com.fenlavel.homemaking.util.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceSelectActivity extends BaseActivity {

    @BindView(R.id.serviceselect_serviceListV)
    RecyclerView serviceselectServiceListV;
    @BindView(R.id.serviceselect_sureBtn)
    Button serviceselectSureBtn;

    private CenterSelectListAdapter cityAdapter;
    /**
     * Stays empty until a location fix arrives; it then holds the province with "省" and "市"
     * removed, so it can be compared with each center's area.
     */
    private String locationProvince = "";
    /**
     * Copy of every fetched center, kept so the location callback can rebuild the list;
     * getCenterList copies into it before showCenterList removes the recommended entry from the
     * list it was given.
     */
    private ArrayList<CenterListBean.DataBean> centerListDatas = new ArrayList<>();

    /**
     * Read from the "isEdit" intent extra. When true and the selection is unchanged, confirming
     * only closes the screen.
     */
    private boolean isEdit = false;

    //声明LocationClient类
    public LocationClient mLocationClient = null;
    private BDLocationListener mLocationListener = new MLocationListenner();//自定义的监听器
    /**
     * currentArea and currentRootUrl hold the selection that confirm applies. They are set by the
     * recommendation or by a tap; while either is empty, initCenterUrl only shows a toast.
     */
    private String currentArea = "";
    private String currentRootUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceselect);
        ButterKnife.bind(this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // serverCity and serverRootUrl are inherited state. The "modify server" title appears only
        // when editing with a server already saved; otherwise the title is "select server".
        if (isEdit && !serverCity.isEmpty() && !serverRootUrl.isEmpty()) {
            initToolbar("修改服务器");
        } else {
            initToolbar("选择服务器");
        }
        initData();
    }


    private void initData() {
        // The waiting indicator is hidden in the location callback, not when the list arrives.
        showWaiting(true);
        getCenterList();
        initLocation();

    }

    /**
     * Needs both values non-empty. It stores them in preferences, switches the base URL, logs out
     * any current session and restarts at LoginActivity, then finishes this screen.
     */
    private void initCenterUrl(String city, String rootUrl) {
        if (!(city.isEmpty() || rootUrl.isEmpty())) {
            //更新服务器地址
            preferences.edit().putString("serverCity", city).apply();
            preferences.edit().putString("serverRootUrl", rootUrl).apply();
            BaseService.BASE_URL = rootUrl + "/";
            // Runs after BASE_URL is assigned so the reloaded services see the new address.
            ServiceUtil.reloadService();
            // A non-empty token means a user is logged in. Their login data is cleared, the
            // service stopped and every activity finished before the login screen opens.
            if (!userToken.isEmpty()) {
                //清除登录数据
                clearLoginInfo();
                stopService();
                AppManager.getAppManager().finishAllActivity();
            }
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            DialogUtil.createToast(mContext, "请选择服务城市", false);
        }
    }


    /**
     * Builds a mixed list for the adapter: Strings become section titles and beans become rows.
     * The first center whose area equals locationProvince is put under a "recommended" title,
     * followed by an "other servers" title and the rest. For example, [A, B, C] with B matching
     * gives ["推荐服务器", B, "其他服务器", A, C]. With no match, the list is the centers alone.
     */
    private void showCenterList(ArrayList<CenterListBean.DataBean> centerList) {
        ArrayList<Object> datas = new ArrayList<>();
        //当前所在城市服务器
        for (CenterListBean.DataBean data : centerList) {
            String city = data.getArea();
            if (city.equals(locationProvince)) {
                // The recommended center becomes the preselected choice, matching the checkbox the
                // adapter shows for the location province.
                currentArea = city;
                currentRootUrl = data.getHeadUrl();
                datas.add("推荐服务器");
                datas.add(data);
                datas.add("其他服务器");
                // Removing it keeps it from appearing twice; the break right after is required
                // because the list is being iterated.
                centerList.remove(data);
                break;
            }
        }
        datas.addAll(centerList);

        // A new adapter and layout manager are created on every call, so the later of the two
        // callbacks replaces the earlier list.
        cityAdapter = new CenterSelectListAdapter(mContext, datas, locationProvince);
        serviceselectServiceListV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        serviceselectServiceListV.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new CenterSelectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CenterListBean.DataBean data, int posi) {
                // Taps update the selection and the checked row; nothing is applied until confirm.
                if (data != null) {
                    String goalProvice = data.getArea();
                    String rootUrl = data.getHeadUrl();
                    System.out.println("area:" + goalProvice + "|headurl:" + rootUrl);
                    currentArea = goalProvice;
                    currentRootUrl = rootUrl;
                    cityAdapter.setSelectedName(goalProvice);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 初始化百度定位信息
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//0即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);//不需要POI结果
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//收集CRASH信息
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        // The listener is registered before start so the first result reaches it.
        mLocationClient.registerLocationListener(mLocationListener);//注册监听函数
        mLocationClient.start();//开始定位
    }


    private void getCenterList() {
        retrofit2.Call<CenterListBean> call = CenterService.getCenterList();
        // On a non-success code or a null body or list, nothing is shown; a failure is toasted.
        call.enqueue(new retrofit2.Callback<CenterListBean>() {
            @Override
            public void onResponse(retrofit2.Call<CenterListBean> call, Response<CenterListBean> response) {
                if (response.isSuccessful()) {
                    CenterListBean centerListBean = response.body();
                    if (centerListBean != null) {
                        ArrayList<CenterListBean.DataBean> centerList = (ArrayList<CenterListBean.DataBean>) centerListBean.getData();
                        if (centerList != null) {
                            // The copy is made before showCenterList removes the recommended entry
                            // from centerList.
                            centerListDatas.addAll(centerList);
                            showCenterList(centerList);
                        }
                    }

                }
            }

            @Override
            public void onFailure(retrofit2.Call<CenterListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached through the debounced listener set in ServiceSelectActivity_ViewBinding. Outside
     * edit mode any choice is applied, even one that equals the saved server.
     */
    @OnClick(R.id.serviceselect_sureBtn)
    public void onClick() {
        System.out.println("currentArea: " + currentArea + "|" + currentRootUrl);
        //相同不更新
        if (isEdit && currentArea.equals(serverCity) && currentRootUrl.equals(serverRootUrl)) {
            finish();
        } else {
            initCenterUrl(currentArea, currentRootUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放定位资源
        if (mLocationClient != null) {
            mLocationClient.stop();
            if (mLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient = null;
            }
        }
    }


    /**
     * 定位结果回调
     */
    public class MLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                showWaiting(false);
                return;
            }
            String province = location.getProvince();
            if (province == null) {
                showWaiting(false);
                return;
            }
            // For example, "广东省" becomes "广东". The city is saved separately under "locationCity".
            locationProvince = province.replace("省", "").replace("市", "");
            preferences.edit().putString("locationCity", location.getCity()).apply();

            // 定位可能早于服务器列表返回，此时列表适配器尚未创建
            if (cityAdapter != null) {
                cityAdapter.setLocationProvice(locationProvince);
            }
            // Rebuilds the list from the saved copy so the recommendation appears. If the list has
            // not arrived yet, this shows an empty list, and getCenterList will later rebuild it
            // using the now-known province.
            showCenterList(centerListDatas);
            // cityAdapter is non-null here because showCenterList has just created it.
            cityAdapter.notifyDataSetChanged();
            showWaiting(false);
            // Stops the client once a usable fix has been handled.
            mLocationClient.stop();
        }
    }

}
