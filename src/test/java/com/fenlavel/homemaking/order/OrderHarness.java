package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.stubserver.StartApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Reaching the order screens as the app does, and finding and tapping views by their text.
 */
abstract class OrderHarness extends AppHarness {

    /** Logged in, the main screen's order tab opened and its first page loaded. */
    MainActivity orderTab(String phone) throws Exception {
        loggedIn(phone, "123456");
        MainActivity main = start(MainActivity.class);
        click(((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(1));
        networkArrives();
        return main;
    }

    /** The fragment on page i of a pager filled by a FragmentPagerAdapter. */
    static Fragment page(FragmentManager manager, int pagerId, int i) {
        return manager.findFragmentByTag("android:switcher:" + pagerId + ":" + i);
    }

    /** The service-order list on page i of an order tab in "hser" mode. */
    static RecyclerView orders(Fragment hser, int i) {
        return (RecyclerView) page(hser.getChildFragmentManager(), R.id.order_viewPager, i).getView()
                .findViewById(R.id.order_page_orderList);
    }

    /** The shown view reading exactly this text under root, or null. */
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        click(view);
    }

    /** Taps a button of the alert dialog showing. */
    static void clickInDialog(String text) {
        click(alertShown().getWindow().getDecorView(), text);
    }

    /** A finger's tap on row i of a list. */
    static void tap(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger's tap on the middle of the view, and the time a tap takes to be told from a double tap. */
    static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the app until the screen shows the text. */
    void waitFor(Activity screen, String text) throws Exception {
        waitFor(screen.getWindow().getDecorView(), text);
    }

    void waitFor(final View root, final String text) throws Exception {
        waitUntil("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StartApp.visibleTexts(root).contains(text);
            }
        });
    }

    /** Runs the app until an alert dialog shows the text. */
    void waitForDialog(final String text) throws Exception {
        waitUntil("a dialog with \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertShown() != null && StartApp.visibleTexts(alertShown().getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Runs the app until it toasts the text. */
    void waitForToast(final String text) throws Exception {
        waitUntil("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the app, a frame at a time, until the list shows the number of rows. */
    void waitForRows(final ViewGroup list, final int rows) throws Exception {
        waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                return list.getChildCount() == rows;
            }
        });
    }

    /** Runs the app until it opens a screen, and opens it. */
    Activity opened() throws Exception {
        waitUntil("a screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return startNext();
    }

    /** The detail screen as a list row opens it, once loaded. */
    HSerOrderDetailActivity detail(String serialNumber) throws Exception {
        HSerOrderDetailActivity detail = start(HSerOrderDetailActivity.class,
                new Intent(context, HSerOrderDetailActivity.class).putExtra("serialNumber", serialNumber));
        waitFor(detail, "\n  " + serialNumber);
        return detail;
    }
}
