/*
 * When the screen turns off and a token is stored, starts GPSService. A service that is already
 * running gets another onStartCommand, which calls start on its client again.
 */
package com.fenlavel.homemaking.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 锁屏时, 若有用户登录, 重新启动定位服务
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && !GPSService.getUserToken(context).isEmpty()) {
            context.startService(new Intent(context, GPSService.class));
        }
    }
}
