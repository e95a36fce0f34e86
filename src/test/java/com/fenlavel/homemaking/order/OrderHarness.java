package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Reaching the order screens as the app does, and finding and tapping views by their text.
 */
abstract class OrderHarness extends AppHarness {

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

    /** A finger's tap on the middle of the view, and the time a tap takes to be told from a double tap. */
    static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the app until an alert dialog shows the text. */
    void waitForDialog(final String text) throws Exception {
        waitUntil("a dialog with \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertShown() != null && dialogTexts().contains(text);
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
