/*
 * Keeps a Baidu location client running while a user is logged in and uploads each fix with the
 * stored token. onCreate builds and registers the client once, and each onStartCommand starts it.
 * The listener reads the token on every fix and stops the service once the token is empty;
 * onDestroy then unregisters and stops the client. getUserToken reads the login_user preferences
 * and is shared with the receivers in this package.
 */
package com.fenlavel.homemaking.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录期间定时定位, 并把每次的位置和用户令牌一起上传到服务器
 */
public class GPSService extends Service {

    /**
     * Interval between location requests in milliseconds: 60 * 1000 = 60000, which is one fix a
     * minute.
     */
    private static final int SCAN_SPAN = 60 * 1000;
    private LocationClient locationClient;

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The token is read again on every fix, so a logout between two fixes is seen at the
            // next fix and ends the service.
            String userToken = getUserToken(GPSService.this);
            if (userToken.isEmpty()) {
                //已退出登录
                stopSelf();
            } else if (location != null) {
                uploadLocation(userToken, location);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu longitude and latitude, the two values uploadLocation sends.
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (getUserToken(this).isEmpty()) {
            stopSelf();
            // Not sticky, so the system does not recreate the service for a logged-out user.
            return START_NOT_STICKY;
        }
        // Started again by MainActivity, a re-login or the screen going off: one client serves all.
        locationClient.start();
        // Sticky, so the system may restart the service after killing it, and this method then
        // checks the token again.
        return START_STICKY;
    }

    /**
     * 当前登录用户的令牌, 未登录时为 ""
     */
    static String getUserToken(Context context) {
        return context.getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("userToken", "");
    }

    private void uploadLocation(String userToken, BDLocation location) {
        // Longitude is passed before latitude, both as decimal strings from String.valueOf. The
        // response body is ignored, and only a failure is printed.
        Call<BaseBean> call = UserService.uploadLocation(userToken,
                String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("upload location fail:" + t.toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
