/*
 * Stand-in for the Baidu location SDK (com.baidu.location) LocationClient. It reports, on the
 * main thread, the location given by these Java system properties (defaults in brackets):
 * location.province [江苏省], location.city [南京市], location.latitude [32.0603],
 * location.longitude [118.7969].
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(System.getProperty("location.province", "江苏省"),
                    System.getProperty("location.city", "南京市"),
                    Double.parseDouble(System.getProperty("location.latitude", "32.0603")),
                    Double.parseDouble(System.getProperty("location.longitude", "118.7969")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here; Baidu's client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
