/*
 * Stand-in for the JPush SDK (cn.jpush.android.api) JPushInterface. There is no push service:
 * alias calls answer at once with code 0, and a push reaches the app as the broadcast the real
 * service sends to the app's own receiver, with the actions and extras named here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void init(Context context) {
        // nothing to start: pushes arrive as broadcasts
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
