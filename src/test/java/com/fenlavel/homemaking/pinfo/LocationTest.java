/*
 * Checks the location reporting service: it starts once a logged-in user reaches the main screen,
 * sends fixes to the server over time, and stops at logout or when the service center changes.
 * Positions come from the location.longitude and location.latitude system properties set through
 * at, and the @After method clears them and destroys any running service. gpsStarted takes the
 * next service start the app requested and runs that intent in a Robolectric controller, so a test
 * must call it before using gps. gpsStopped only checks that a stop was requested for the service.
 */
package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.service.GPSService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LocationTest extends AppHarness {

    /**
     * Controller of the last started service, kept so it can be destroyed after the test; null
     * when no test started one.
     */
    private ServiceController<GPSService> gps;

    /** The system runs the service the app asked for. */
    private void gpsStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
        // Delivers the start intent with no flags and start id 1, as the system would.
        gps = Robolectric.buildService(GPSService.class, started).create().startCommand(0, 1);
    }

    private void gpsStopped() {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GPSService.class.getName(), stopped.getComponent().getClassName());
    }

    private static void at(String longitude, String latitude) {
        System.setProperty("location.longitude", longitude);
        System.setProperty("location.latitude", latitude);
    }

    @After
    public void locationAsSeeded() {
        // Only tests that called gpsStarted have a controller to destroy.
        if (gps != null) {
            gps.destroy();
        }
        System.clearProperty("location.longitude");
        System.clearProperty("location.latitude");
    }

    @Test
    public void fixesReachTheServerWhileLoggedInAndStopAtLogOut() throws Exception {
        at("116.4801", "39.9961");
        Activity main = mainTab("13800000001", 3);
        gpsStarted();
        waitUntil("the first fix", () -> "116.4801,39.9961".equals(server.lastLocation("13800000001")));
        at("116.49", "39.9");
        // Moving the main looper clock on a minute lets the next timed report run with the new
        // position.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitUntil("the next fix", () -> "116.49,39.9".equals(server.lastLocation("13800000001")));

        View page = main.findViewById(R.id.fragment_pinfo_headimage);
        // Climbs the parents from the head image until a view holding the toolbar is found.
        while (page.findViewById(R.id.toolbar) == null) {
            page = (View) page.getParent();
        }
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        // Confirms the logout dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        gpsStopped();
        at("1.0", "1.0");
        // After logout a new position and another minute must not reach the server.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(shadowOf(gps.get()).isStoppedBySelf());
        // Gives any late request time to land before the last location is checked.
        Thread.sleep(300);
        assertEquals("116.49,39.9", server.lastLocation("13800000001"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Once logged out, turning the screen off must not start the service again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void screenOffStartsItAgainAndAChangeOfCenterStopsIt() throws Exception {
        Activity main = mainTab("13800000001", 3);
        gpsStarted();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // While logged in, screen off asks for the service again.
        gpsStarted();

        main.findViewById(R.id.fragment_pinfo_serCityChangeBtn).performClick();
        Activity centers = startNext();
        waitUntil("the centers", () -> find(centers.getWindow().getDecorView(), TextView.class, "上海") != null);
        View shanghai = find(centers.getWindow().getDecorView(), TextView.class, "上海");
        ((RecyclerView) centers.findViewById(R.id.serviceselect_serviceListV)).findContainingItemView(shanghai).performClick();
        centers.findViewById(R.id.serviceselect_sureBtn).performClick();
        // Choosing another center and confirming stops the service.
        gpsStopped();
    }
}
