package com.fenlavel.homemaking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenlavel.homemaking.network.bean.LoginBean;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.ServiceUtil;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.stubserver.StartApp;
import com.fenlavel.homemaking.stubserver.StubServer;
import com.fenlavel.homemaking.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
        BaseService.BASE_URL = server.getRootUrl() + "/";
        ServiceUtil.reloadService();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        try {
            // runs what is still queued: ButterKnife re-enables taps (for every later test) in a posted runnable
            ShadowLooper.idleMainLooper();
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
        context.getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                .putString("serverCity", "北京").putString("serverRootUrl", server.getRootUrl()).commit();
    }

    /** Logs in through the app's own service and stores the account as the login screen does. */
    protected String loggedIn(String phone, String plainPassword) throws Exception {
        centerChosen();
        String md5 = StringUtils.MD5Encode(plainPassword);
        LoginBean bean = UserService.login(phone, md5, "test-device").execute().body();
        assertNotNull(bean);
        context.getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                .putString("userName", phone).putString("password", md5)
                .putString("userToken", bean.getResultBody().getUserToken())
                .putString("roleFlag", bean.getResultBody().getRoleFlag()).commit();
        return bean.getResultBody().getUserToken();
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

    protected static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }
}
