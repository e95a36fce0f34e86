package com.fenlavel.homemaking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.network.bean.LoginBean;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.ServiceUtil;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.stubserver.StartApp;
import com.fenlavel.homemaking.stubserver.StubServer;
import com.fenlavel.homemaking.util.OkHttpUtil;
import com.fenlavel.homemaking.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app under Robolectric against a fresh stand-in server on a free port, as the app's
 * settings point it there. Screens are started as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    protected Context context;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("homemaking.center.url", server.getRootUrl() + "/");
        serverAt(server.getRootUrl() + "/");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        try {
            // runs what is still queued: ButterKnife re-enables taps (for every later test) in a posted runnable,
            // and a late answer would otherwise reach a later test's looper, after its screen is gone
            settled();
            // the screens leave the (static) EventBus and AppManager, so no later test reaches them
            for (ActivityController<?> screen : screens) {
                screen.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    /** A center was chosen before (as ServiceSelectActivity stores it) and the guide was seen. */
    protected void centerChosen() {
        context.getSharedPreferences("first_launch", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        prefs().edit()
                .putString("serverCity", "北京").putString("serverRootUrl", server.getRootUrl()).commit();
    }

    /** Logs in through the app's own service and stores the account as the login screen does. */
    protected String loggedIn(String phone, String plainPassword) throws Exception {
        centerChosen();
        String md5 = StringUtils.MD5Encode(plainPassword);
        LoginBean bean = UserService.login(phone, md5, "test-device").execute().body();
        assertNotNull(bean);
        prefs().edit()
                .putString("userName", phone).putString("password", md5)
                .putString("userToken", bean.getResultBody().getUserToken())
                .putString("roleFlag", bean.getResultBody().getRoleFlag()).commit();
        return bean.getResultBody().getUserToken();
    }

    /** Where the app finds its server, as a change of service center sets it. */
    protected static void serverAt(String root) {
        BaseService.BASE_URL = root;
        ServiceUtil.reloadService();
    }

    /** The account the app keeps. */
    protected SharedPreferences prefs() {
        return context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    protected String token() {
        return prefs().getString("userToken", "");
    }

    /** Logged in, the main screen started and the tab at index opened, its first page loaded. */
    protected MainActivity mainTab(String phone, int index) throws Exception {
        loggedIn(phone, "123456");
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        networkArrives();
        return main;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The next screen the app started, opened as the system would open it. */
    protected Activity startNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return start(screen, next);
    }

    /** Some fragments first load when connectivity is reported, as the system does after start. */
    protected void networkArrives() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** The device's network comes or goes, and the app is told. */
    protected void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, connected));
        networkArrives();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the app until no call to the server is on its way and every answer has been handled. */
    protected void settled() throws Exception {
        final Dispatcher calls = OkHttpUtil.getClient().dispatcher();
        waitUntil("the calls to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (calls.runningCallsCount() > 0) {
                    return false;
                }
                // an answer is handed to the main looper before its call counts as ended
                ShadowLooper.idleMainLooper();
                return calls.runningCallsCount() == 0;
            }
        });
    }

    /** Runs the app, its clock a little at each turn, until the screen shows the text. */
    protected void waitFor(Activity screen, String text) throws Exception {
        waitFor(screen.getWindow().getDecorView(), text);
    }

    protected void waitFor(final View root, final String text) throws Exception {
        waitUntil("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return StartApp.visibleTexts(root).contains(text);
            }
        });
    }

    /** Runs the app until it toasts the text. */
    protected void waitForToast(final String text) throws Exception {
        waitUntil("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitFinished(final Activity screen) throws Exception {
        waitUntil("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Runs the app until the list holds this many items. */
    protected void rows(final ListView list, final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    /** A pull released once the list has settled from the last one. */
    protected void pull(final PullToRefreshBase<?> refresh, PullToRefreshBase.Mode side) throws Exception {
        waitUntil("the last pull to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return !refresh.isRefreshing();
            }
        });
        refresh.pullToRefresh(side);
        assertTrue("pulled " + side, refresh.isRefreshing());
    }

    /** A finger's tap on the middle of the row, through the list's own touch handling. */
    protected static void tap(View list, View row) {
        tap(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first view of this type under root, with this text when one is given. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A picture in the gallery's folder. */
    protected static File galleryPicture() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File picture = new File(folder, "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return picture;
    }

    protected static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The newest alert dialog still showing (the wait dialog, a plain Dialog, is passed over), or null. */
    protected static Dialog alertShown() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.getClass() != Dialog.class && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the alert dialog shown. */
    protected static void press(int which) {
        (alertShown() instanceof AlertDialog ? ((AlertDialog) alertShown()).getButton(which)
                : ((android.support.v7.app.AlertDialog) alertShown()).getButton(which)).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String dialogTexts() {
        return StartApp.visibleTexts(alertShown().getWindow().getDecorView());
    }

    protected static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }
}
