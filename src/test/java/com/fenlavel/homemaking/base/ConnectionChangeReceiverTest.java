/*
 * Checks which network state ConnectionChangeReceiver reports to its listener when it gets a
 * connectivity broadcast. The test fakes the Wi-Fi and mobile networks in the Robolectric
 * ConnectivityManager, sends the broadcast, and compares the listener's last report with {isNet,
 * isWifi, isMobile}.
 */
package com.fenlavel.homemaking.base;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    /**
     * Holds the triple from the latest listener call and is replaced on each broadcast, so every
     * assertion sees only the state from the broadcast just before it.
     */
    private boolean[] reported;

    @Test
    public void reportsTheNetworkStateThatTheBroadcastFinds() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        receiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNet, boolean isWifi, boolean isMobile) {
                reported = new boolean[]{isNet, isWifi, isMobile};
            }
        });

        // Mobile alone is connected, and the expected {true, false, true} shows that isNet is true
        // when either network is up.
        network(context, ConnectivityManager.TYPE_WIFI, false);
        network(context, ConnectivityManager.TYPE_MOBILE, true);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertArrayEquals(new boolean[]{true, false, true}, reported);

        network(context, ConnectivityManager.TYPE_WIFI, true);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertArrayEquals(new boolean[]{true, true, true}, reported);

        network(context, ConnectivityManager.TYPE_MOBILE, false);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertArrayEquals(new boolean[]{true, true, false}, reported);

        // With both types now disconnected, all three flags must be false.
        network(context, ConnectivityManager.TYPE_WIFI, false);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertArrayEquals(new boolean[]{false, false, false}, reported);
    }

    /**
     * Registers a shadow NetworkInfo for this one type only, so a type not touched here keeps the
     * state set by an earlier call.
     */
    private static void network(Context context, int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        shadowOf(manager).setNetworkInfo(type, info);
    }
}
