/*
 * Turns JPush broadcasts into EventBus events. A received message or notification asks listeners
 * to reload the message list and the unread count. An opened notification brings MainActivity
 * forward for a logged-in user and posts the alert text in a PushBean. Other actions are ignored.
 */
package com.fenlavel.homemaking.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fenlavel.homemaking.EventBus.NewsCountChangeBean;
import com.fenlavel.homemaking.EventBus.NewsListChangeBean;
import com.fenlavel.homemaking.EventBus.PushBean;
import com.fenlavel.homemaking.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * JPush 的自定义接收器 (在清单中声明): 收到消息或通知时刷新消息列表和未读数, 打开通知时转到 "我的"
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            EventBus.getDefault().post(new NewsListChangeBean());
            EventBus.getDefault().post(new NewsCountChangeBean());
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // Login is judged by the same stored token that GPSService checks. The PushBean below
            // is posted whether or not the screen was started.
            if (!GPSService.getUserToken(context).isEmpty()) {
                //打开通知时把主页带到前台
                Intent mainIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the screens
                // above it. NEW_TASK is required when starting an activity from a receiver's
                // context.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(mainIntent);
            }
            EventBus.getDefault().post(new PushBean(intent.getStringExtra(JPushInterface.EXTRA_ALERT)));
        }
    }
}
