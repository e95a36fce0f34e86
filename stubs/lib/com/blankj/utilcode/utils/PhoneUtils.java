/*
 * Stand-in for blankj utilcode 1.3.x (com.blankj.utilcode.utils) PhoneUtils: the device id.
 */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * The device id (IMEI) as TelephonyManager reports it; null when the device has none.
     * Needs READ_PHONE_STATE.
     */
    @SuppressWarnings("deprecation")
    public static String getPhoneIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
