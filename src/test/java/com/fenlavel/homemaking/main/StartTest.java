/*
 * These Robolectric tests walk the app from launch through the guide slides, service-center
 * selection, login and the main screen. They also cover update checks, the unread-message dot and
 * launcher badge, the prompt after a login on another device, and the mine tab's screens and
 * logout. Each test builds activities, reads which screen came next from the shadow activity or
 * application, and waits on network answers before checking toasts, dialogs and shared
 * preferences. Tests share the "first_launch" preferences, the preferences read through prefs(),
 * BaseService.BASE_URL and the default EventBus. Private helpers at the end wrap the repeated
 * steps.
 */
package com.fenlavel.homemaking.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import com.baidu.location.BDLocation;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.EventBus.NewsCountChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.WebViewActivity;
import com.fenlavel.homemaking.fpage.FirstPageFragment;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.order.OrderFragment;
import com.fenlavel.homemaking.pinfo.LoginActivity;
import com.fenlavel.homemaking.pinfo.ModifyPwdActivity;
import com.fenlavel.homemaking.pinfo.PInfoFragment;
import com.fenlavel.homemaking.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

/**
 * context, server and the start, wait, login, toast, dialog and preference helpers used below are
 * not declared here, so they come from AppHarness.
 */
public class StartTest extends AppHarness {

    @Test
    public void launchGoesToGuideCenterSelectionLoginOrMain() throws Exception {
        // With fresh preferences the launch opens the guide. launched() waits until LaunchActivity
        // finishes and returns the class of the screen it started.
        assertEquals(GuideActivity.class.getName(), launched());
        // Writing isFirst as false makes the next launch skip the guide. commit() writes
        // synchronously, so the launch below already sees the value.
        context.getSharedPreferences("first_launch", 0).edit().putBoolean("isFirst", false).commit();
        assertEquals(ServiceSelectActivity.class.getName(), launched());
        centerChosen();
        // the update check fails here, and the launch goes on
        serverAt(server.getRootUrl() + "/gone/");
        // With a center chosen but nobody logged in, the launch ends on the login screen even
        // though its update check failed.
        assertEquals(LoginActivity.class.getName(), launched());
        // BASE_URL is expected back at the server root after the launch, not at the failing
        // "/gone/" path that was set just before.
        assertEquals(server.getRootUrl() + "/", BaseService.BASE_URL);
        loggedIn("13800000001", "123456");
        // Once a user is logged in, the same launch goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), launched());
    }

    @Test
    public void guideShowsTheSlidesThenCenterSelectionOnce() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        // The AppIntro pager holds five slides, so four taps on next move from index 0 to 4, the
        // last slide, where done is tapped.
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            guide.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        guide.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        // startNext() gives the activity that the done tap started, so the guide hands over to
        // center selection.
        assertEquals(ServiceSelectActivity.class, startNext().getClass());
        // The default of true makes this check fail if the guide never wrote the flag.
        assertFalse(context.getSharedPreferences("first_launch", 0).getBoolean("isFirst", true));
    }

    @Test
    public void centerSelectionRecommendsTheLocatedProvinceAndStoresThePick() throws Exception {
        // The located province comes in through a system property. The finally block clears it so
        // later tests in the same JVM locate nothing.
        System.setProperty("location.province", "浙江省");
        try {
            ServiceSelectActivity select = centers(start(ServiceSelectActivity.class));
            // texts() joins the screen's text with newlines and two-space indents. The located
            // province shows under the recommended heading without "省", and the other centers
            // follow.
            assertTrue(texts(select).contains("选择服务器\n  推荐服务器\n  浙江(当前所在位置)\n  其他服务器\n  北京\n  上海\n  广东"));
        } finally {
            System.clearProperty("location.province");
        }
        // left before the location is fixed: locating ends with the screen
        ActivityController<ServiceSelectActivity> left = Robolectric.buildActivity(ServiceSelectActivity.class).create();
        final List<BDLocation> fixes = new ArrayList<>();
        // This listener records any location fix delivered after the screen is gone. Destroying
        // first and then idling the main looper lets late callbacks run before the count is
        // checked.
        left.get().mLocationClient.registerLocationListener(fixes::add);
        left.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(0, fixes.size());
        // Pointing the services at a wrong path first shows that the pick below, not earlier
        // state, sets BASE_URL to the server root.
        serverAt(server.getRootUrl() + "/gone/");
        ServiceSelectActivity select = centers(start(ServiceSelectActivity.class));
        confirm(select);
        // Confirming with no row picked only toasts and starts nothing.
        assertEquals("请选择服务城市", ShadowToast.getTextOfLatestToast());
        // row() matches by prefix, so "上海" finds the row even if its text goes on after the city
        // name.
        row(select, "上海").performClick();
        confirm(select);
        assertEquals(LoginActivity.class, startNext().getClass());
        assertEquals("上海", prefs().getString("serverCity", ""));
        assertEquals(server.getRootUrl(), prefs().getString("serverRootUrl", ""));
        assertEquals(server.getRootUrl() + "/", BaseService.BASE_URL);
        // A real request through UserService after the pick returns result code "0", so calls
        // reach the chosen root.
        assertEquals("0", UserService.getNewestVersion().execute().body().getResultCode());
    }

    @Test
    public void centerIsChangedFromLoginAndFromTheMineTab() throws Exception {
        centerChosen();
        start(LoginActivity.class).findViewById(R.id.login_changeService_btn).performClick();
        // The login screen's change-center button starts selection with isEdit true. The default
        // of false makes a missing extra fail.
        Intent fromLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(fromLogin.getBooleanExtra("isEdit", false));

        MainActivity main = mainAs("13800000001");
        // Tab 3 is the mine tab (PInfoFragment, as mainTabsFollowTheRole checks).
        tab(main, 3).getView().findViewById(R.id.fragment_pinfo_serCityChangeBtn).performClick();
        Intent fromMine = shadowOf(main).getNextStartedActivity();
        // Reopening selection with the mine tab's intent gives the edit mode, titled "修改服务器".
        ServiceSelectActivity same = centers(start(ServiceSelectActivity.class, fromMine));
        assertTrue(texts(same).contains("修改服务器"));
        row(same, "北京").performClick();
        confirm(same);
        // Picking 北京 here only finishes the selection screen, and the token is kept, so the user
        // stays logged in.
        assertTrue(same.isFinishing());
        assertFalse(token().isEmpty());

        ServiceSelectActivity other = centers(start(ServiceSelectActivity.class, fromMine));
        row(other, "广东").performClick();
        confirm(other);
        // Picking 广东 instead sends the user to login, stores the new city and clears the token.
        // The default "x" tells a cleared "" apart from a missing key. The main screen finishes
        // too.
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals("广东", prefs().getString("serverCity", ""));
        assertEquals("", prefs().getString("userToken", "x"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOnLaunchOnMainAndByHand() throws Exception {
        MainActivity main = mainAs("13800000001");
        tab(main, 3).getView().findViewById(R.id.fragment_pinfo_updateBtn).performClick();
        // A manual check against the normal server toasts that the app is already up to date.
        waitForToast("当前已是最新版本");
        serverAt(server.getRootUrl() + "/gone/");
        tab(main, 3).getView().findViewById(R.id.fragment_pinfo_updateBtn).performClick();
        waitForToast("检查更新失败");
        // A failed manual check only toasts and shows no dialog.
        assertEquals(null, alertShown());
        serverAt(server.getRootUrl() + "/");

        // Setting the installed versionCode to 0 through the shadow package manager makes the
        // served version newer, so the next main screen offers the update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        start(MainActivity.class);
        waitUntil("the update dialog", () -> alertShown() != null);
        // The dialog shows a title, the newest version line, a later button and an update-now
        // button.
        assertTrue(dialogTexts().contains("发现新版本\n  最新版本: V1.0, 是否更新?\n  以后再说\n  立即更新"));
        alertShown().dismiss();

        LaunchActivity launch = start(LaunchActivity.class);
        waitUntil("the update dialog", () -> alertShown() != null);
        // On the launch screen the positive button starts an intent whose data is the APK under
        // /files/ on the server root.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(launch).getNextStartedActivity();
        assertEquals(server.getRootUrl() + "/files/homemaking.apk", download.getDataString());
        launch = start(LaunchActivity.class);
        waitUntil("the update dialog", () -> alertShown() != null);
        // The negative button finishes the launch screen without starting any next screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launch.isFinishing());
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void mainTabsFollowTheRole() throws Exception {
        // Each row pairs a login phone with the "type" argument expected on the order tab (tab 1)
        // for that account's role.
        String[][] roles = {{"13800000001", "hser"}, {"13800000002", "mix"}, {"13800000003", "complain"}};
        for (String[] role : roles) {
            MainActivity main = mainAs(role[0]);
            // Every role gets the same four tab indicators. Only the order tab's argument differs.
            assertEquals(4, ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildCount());
            assertEquals(role[1], tab(main, 1).getArguments().getString("type"));
            assertTrue(tab(main, 0) instanceof FirstPageFragment && tab(main, 1) instanceof OrderFragment
                    && tab(main, 3) instanceof PInfoFragment);
        }
    }

    @Test
    public void unreadMessagesShowTheDotAndBadgeAndBackGoesToTheBackground() throws Exception {
        // Builds a made-up home app that resolves both the HOME intent and the badge update
        // action, so package queries for either one find it.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        final MainActivity main = mainAs("13800000001");
        // Child 3 of the indicator bar is the mine tab's badge image, which shows the unread dot.
        final BGABadgeImageView mine = (BGABadgeImageView) ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3);
        waitUntil("the dot", mine::isShowBadge);
        // The account starts with two unread messages, and the last badge broadcast carries 2.
        assertEquals(2, lastBadge());

        // Marking m1 and m3 read on the server and then posting NewsCountChangeBean makes the main
        // screen count again. The dot hides and the badge broadcasts 0.
        UserService.setRead(token(), "m1", true).execute();
        UserService.setRead(token(), "m3", true).execute();
        EventBus.getDefault().post(new NewsCountChangeBean());
        waitUntil("no dot", () -> !mine.isShowBadge());
        assertEquals(0, lastBadge());

        // Back on the main screen moves the task to the background and does not finish the
        // activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginElsewhereAsksToLogInAgainOrToLeave() throws Exception {
        // The first login's token is kept to compare with the one issued after logging in again.
        String first = loggedIn("13800000001", "123456");
        // The same account logs in elsewhere before the main screen starts, so its first request
        // meets the re-login dialog.
        elsewhere();
        MainActivity main = start(MainActivity.class);
        waitUntil("the re-login dialog", () -> alertShown() != null);
        assertTrue(dialogTexts().contains("您的帐号已在另一台设备登录"));
        // The positive button logs in again. The new token differs from the first one and works
        // for a news-count call.
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("logged in again", () -> !token().isEmpty());
        String again = token();
        assertFalse(again.equals(first));
        assertEquals("0", UserService.getNewsCount(again).execute().body().getResultCode());

        // The second warning comes from an EventBus post on an already open screen, not from a
        // fresh start.
        elsewhere();
        EventBus.getDefault().post(new NewsCountChangeBean());
        waitUntil("the re-login dialog", () -> alertShown() != null);
        // The negative button clears the token, finishes the main screen and starts the login
        // screen, which started() finds in the queue of started intents.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", prefs().getString("userToken", "x"));
        assertTrue(main.isFinishing());
        assertTrue(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void mineTabOpensItsScreensAboutHelpAgreementAndLogsOut() throws Exception {
        MainActivity main = mainAs("13800000001");
        View mine = tab(main, 3).getView();
        // Each tap below starts one activity, and startNext() takes them in order.
        mine.findViewById(R.id.fragment_pinfo_changePwdBtn).performClick();
        assertEquals(ModifyPwdActivity.class, startNext().getClass());
        mine.findViewById(R.id.fragment_pinfo_aboutBtn).performClick();
        Activity about = startNext();
        assertTrue(texts(about).contains("关于") && texts(about).contains("当前版本: V1.0"));
        // The about screen's agreement link opens WebViewActivity on a page ending in the
        // agreement path.
        about.findViewById(R.id.about_protocal).performClick();
        assertTrue(page(startNext()).endsWith("/agreement/homemaking.html"));

        // The first page's toolbar right button opens help, a web page under the server's static
        // path titled "帮助".
        menu(tab(main, 0).getView());
        Activity help = startNext();
        assertEquals(server.getRootUrl() + "/static/agreement/help_ylt.html", page(help));
        assertTrue(texts(help).contains("帮助"));

        // The mine tab's toolbar right button asks to confirm logout. Yes clears token and
        // roleFlag, finishes the main screen and opens login.
        menu(mine);
        assertTrue(dialogTexts().contains("是否确认退出登录？"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, startNext().getClass());
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("userToken", "x"));
        assertEquals("", prefs().getString("roleFlag", "x"));
    }

    private String launched() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class);
        // LaunchActivity finishes once it has routed, so waiting for isFinishing makes sure the
        // next intent is already queued.
        waitUntil("the next screen", launch::isFinishing);
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Logs in with the shared test password and starts the main screen as that account.
     */
    private MainActivity mainAs(String phone) throws Exception {
        loggedIn(phone, "123456");
        return start(MainActivity.class);
    }

    /** Opens the tab as the user taps it, and gives its fragment. */
    private static Fragment tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(index).performClick();
        // Idling runs the fragment work that the click posted before the fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first fragment whose user-visible hint is set is taken as the open page.
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        // No fragment is marked visible after the click.
        throw new AssertionError("no page " + index);
    }

    private ServiceSelectActivity centers(ServiceSelectActivity select) throws Exception {
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.serviceselect_serviceListV);
        // Waits for the center list to load at least four items before laying it out.
        waitUntil("the centers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        // With no real window the RecyclerView does not lay itself out. Measuring and laying it
        // out at 480 by 2000 creates the child views that row() searches.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return select;
    }

    /** Taps the confirm button; ButterKnife takes the next tap only after the main looper ran. */
    private static void confirm(ServiceSelectActivity select) {
        // Idling lets the click's posted work run, so a second confirm in the same test is taken.
        select.findViewById(R.id.serviceselect_sureBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only children already laid out are searched, so centers() must run first. Rows without the
     * city text view, such as headings, are skipped.
     */
    private static View row(ServiceSelectActivity select, String area) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.serviceselect_serviceListV);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.cityselect_listitem_textV);
            if (text != null && text.getText().toString().startsWith(area)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + area);
    }

    /**
     * Fires the toolbar's right button by its id, as a tap on the menu item would, then idles so
     * the result shows.
     */
    private static void menu(View page) {
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        ShadowLooper.idleMainLooper();
    }

    private static String page(Activity web) {
        assertEquals(WebViewActivity.class, web.getClass());
        // Returns the last URL the shadow WebView was asked to load, after checking the activity
        // is the web screen.
        return shadowOf((WebView) web.findViewById(R.id.webview_webV)).getLastLoadedUrl();
    }

    /** Another device logs in to the same account; its token. */
    private String elsewhere() throws Exception {
        // Logs in to the first test account with the password MD5-encoded by StringUtils and the
        // argument "other". Returns the new token.
        return UserService.login("13800000001", StringUtils.MD5Encode("123456"), "other").execute().body().getResultBody().getUserToken();
    }

    private java.util.List<String> started() {
        java.util.List<String> screens = new java.util.ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the application's queue, so
        // this drains it and a second call returns an empty list.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    private int lastBadge() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans sent broadcasts from newest to oldest and returns the newest badge count. Returns
        // -1 when no such broadcast was sent or it lacks the extra.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}
