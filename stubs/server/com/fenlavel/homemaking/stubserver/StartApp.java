/*
 * The start command's host part (README, Start): starts the stand-in server, points the app's
 * center-list setting at it, creates LaunchActivity as the launcher would, runs the main looper,
 * and prints each screen it reaches (activity and visible texts) until one waits for the user.
 */
package com.fenlavel.homemaking.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlavel.homemaking.main.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** How long a screen stays without starting another before it counts as waiting for the user. */
    private static final long QUIET_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("homemaking.stub.port", 0));
        System.setProperty("homemaking.center.url", server.getRootUrl() + "/");
        System.out.println("stand-in server at " + server.getRootUrl());
        try {
            Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            while (activity != null) {
                Intent next = waitForNextScreen();
                print(activity);
                activity = next == null ? null : startScreen(next);
            }
        } finally {
            server.stop();
        }
    }

    private static Intent waitForNextScreen() throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + QUIET_MILLIS;
        while (System.currentTimeMillis() < quietUntil) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static Activity startScreen(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n  dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    /**
     * The texts (or, for empty fields, the hints) of the views shown under this one, a line each.
     */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && view instanceof EditText
                    ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
