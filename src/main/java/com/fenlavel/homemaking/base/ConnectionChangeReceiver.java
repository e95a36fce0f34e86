/*
 * Turns connectivity broadcasts into three booleans passed to one listener. On each broadcast it
 * asks ConnectivityManager separately about Wi-Fi and mobile, and the overall flag is true when
 * either is connected. onReceive calls the listener directly, so one must be set through
 * setNetChangeListener before a broadcast is delivered.
 */
package com.fenlavel.homemaking.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络切换的广播接收器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Single listener slot; a later setNetChangeListener call replaces the earlier one.
     */
    private NetChangeListener netChangeListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWifi = isWifiConnected(conMgr);
        boolean isMobile = isMobileConnected(conMgr);

        System.out.println("isWifi:"+isWifi+"|isMobile:"+isMobile);

        // Worked cases: Wi-Fi only gives (true, true, false), mobile only gives (true, false,
        // true), and neither gives (false, false, false).
        if (!isWifi && !isMobile) {
            //没网
            netChangeListener.setState(false,false,false);
        }
        else if (!isWifi) {
            //只有数据连接
            netChangeListener.setState(true,false,true);
        }
        else if (!isMobile) {
            //只有wifi
            netChangeListener.setState(true,true,false);
        }
        else {
            //wifi和数据连接都可用
            netChangeListener.setState(true,true,true);
        }

    }

    /**
     * 判断WiFi是否可用
     */
    public boolean isWifiConnected(ConnectivityManager conMgr) {
        // A null result, as on a device without that network type, counts as not connected.
        NetworkInfo wifiNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  //获取WiFi连接的信息
        //判断当前连接WiFi是否可用
        if (wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断MOBILE是否可用
     */
    public boolean isMobileConnected(ConnectivityManager conMgr) {
        // Same three checks for mobile data; a device without a mobile radio gets null here and
        // reports false.
        NetworkInfo mobNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //获取移动连接的信息
        //判断当前连接移动数据是否可用
        if (mobNetInfo != null && mobNetInfo.isAvailable() && mobNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络状态变化回调的接口
     */
    public interface NetChangeListener{
        void setState(boolean isNetWorkConnected,boolean isWifi,boolean isMobile);
    }

    public void setNetChangeListener(NetChangeListener netChangeListener){
        this.netChangeListener = netChangeListener;
    }

}
