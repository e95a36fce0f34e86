/*
 * Tests the first page of MainActivity for three kinds of user: a waiter, a company user and a
 * complaint handler, each logged in by a different phone number. The page shows a banner pager,
 * service orders and complaints. The tests change orders and complaints through the services and
 * then check that a pull-down, a posted EventBus event or a login from the warning dialog reloads
 * the page. firstPage logs in, opens the page and waits for it to fill, and the other tests build
 * on the main and token it sets.
 */
package com.fenlavel.homemaking.fpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.EventBus.ComplainDataChangeBean;
import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.WebViewActivity;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.ComplainDetailActivity;
import com.fenlavel.homemaking.order.HSerOrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FirstPageTest extends AppHarness {

    /**
     * Set by firstPage and read by gone and the texts checks, so each test calls firstPage before
     * using the page.
     */
    private MainActivity main;
    private String token;

    @Test
    public void waiterSeesOwnOpenOrdersAndBannersThatOpenTheirLinks() throws Exception {
        firstPage("13800000001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fpage_hserLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fpage_complainLayout).getVisibility());
        String shown = texts(main);
        // Each order shows its time, a newline, two spaces and its status. Only this waiter's
        // orders appear.
        assertTrue(shown, shown.contains("2017-06-30 08:00\n  待签退") && shown.contains("2017-07-04 15:00\n  待签到"));
        assertFalse("another waiter's order", shown.contains("2017-07-02 09:00"));

        RecyclerView orders = (RecyclerView) main.findViewById(R.id.fpage_hserRecyclerV);
        tap(orders, orders.getChildAt(1));
        // The second order row opens the order detail with that order's serial number.
        assertEquals("SN20170701001", opened(HSerOrderDetailActivity.class).getStringExtra("serialNumber"));

        final ViewPager banners = (ViewPager) main.findViewById(R.id.fpage_adImage);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.fpage_adDotLayout);
        assertEquals(2, dots.getChildCount());
        bannerPage(banners, 0).performClick();
        // There are two banners, so two dots. The first banner has no link and opens nothing,
        // while the second opens the web screen with a URL built from the server root and a title.
        assertNull("a banner without a link opens nothing", shadowOf(main).getNextStartedActivity());
        bannerPage(banners, 1).performClick();
        Intent web = opened(WebViewActivity.class);
        assertEquals(server.getRootUrl() + "/static/agreement/help_ylt.html", web.getStringExtra("url"));
        assertEquals("服务帮助", web.getStringExtra("title"));
        // Each banner click is reported to the server separately, counted per banner id, whether
        // or not the banner opens anything.
        waitUntil("both clicks reported", new Callable<Boolean>() {
            public Boolean call() {
                return server.bannerClicks("1") == 1 && server.bannerClicks("2") == 1;
            }
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banners.getCurrentItem());
        // After three seconds of looper time the pager is on page 1, with its dot blue and the
        // other dot gray.
        assertEquals(R.mipmap.hot_blue, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.hot_gray, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void companyUserSeesBothListsAndMoreOpensTheOrderSubPage() throws Exception {
        firstPage("13800000002");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fpage_hserLayout).getVisibility());
        RecyclerView complaints = (RecyclerView) main.findViewById(R.id.fpage_complainRecyclerV);
        assertEquals(View.VISIBLE, complaints.getVisibility());
        assertTrue(texts(main).contains("TS20170622001"));
        tap(complaints, complaints.getChildAt(0));
        assertEquals("k2", opened(ComplainDetailActivity.class).getStringExtra("orderId"));

        ViewPager tabs = (ViewPager) main.findViewById(R.id.main_viewpager);
        // "More" under complaints switches the main tabs to index 1 and the order pages to page 1
        // with radio2 checked. "More" under service orders then selects page 0 and radio1.
        more(complaints);
        assertEquals(1, tabs.getCurrentItem());
        ViewPager orderPages = (ViewPager) main.findViewById(R.id.order_viewPager);
        assertEquals(1, orderPages.getCurrentItem());
        RadioGroup radios = (RadioGroup) main.findViewById(R.id.order_radioGroup);
        assertEquals(R.id.radio2, radios.getCheckedRadioButtonId());
        more((RecyclerView) main.findViewById(R.id.fpage_hserRecyclerV));
        assertEquals(0, orderPages.getCurrentItem());
        assertEquals(R.id.radio1, radios.getCheckedRadioButtonId());
    }

    @Test
    public void complainUserSeesOnlyComplaints() throws Exception {
        firstPage("13800000003");
        assertEquals(View.GONE, main.findViewById(R.id.fpage_hserLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fpage_complainLayout).getVisibility());
        String shown = texts(main);
        assertTrue(shown, shown.contains("TS20170623001") && shown.contains("TS20170621001"));
        // This handler sees the two complaints assigned to them but not the one handled by
        // another.
        assertFalse("handled by another", shown.contains("TS20170622001"));

        // handed on to the next handler, the complaint leaves this list once the change is told
        Map<String, RequestBody> parts = new HashMap<>();
        // Each form field goes in as a text/plain part keyed by its name, and a result code "0"
        // means the server accepted the step.
        for (String[] part : new String[][]{{"complainOrderId", "k1"}, {"nodeId", "n2"}, {"dealUserId", "u2"}, {"flowContent", "已受理"}}) {
            parts.put(part[0], RequestBody.create(MediaType.parse("text/plain"), part[1]));
        }
        assertEquals("0", OrderService.saveComplainFlowDo(token, parts).execute().body().getResultCode());
        EventBus.getDefault().post(new ComplainDataChangeBean());
        gone("TS20170621001", "TS20170623001");
    }

    @Test
    public void pullDownChangesAndReLoginReloadThePage() throws Exception {
        firstPage("13800000001");
        // Cancelling through the service does not change the page by itself: the order stays shown
        // until a reload.
        cancel("SN20170701001");
        assertTrue(texts(main).contains("2017-07-01 09:00"));
        final PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.refresh_layout);
        pull.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
        gone("2017-07-01 09:00", "待签到");

        cancel("SN20170703001");
        // A posted DataChangeBean reloads the page just as a pull-down does.
        EventBus.getDefault().post(new DataChangeBean());
        gone("2017-07-03 09:00", "待签到");

        // logged in elsewhere: the page's token is refused, and the user logs in again from the warning
        token = loggedIn("13800000001", "123456");
        cancel("SN20170702001");
        // Each poll pulls again, so the page asks the server until a request made with the
        // replaced token brings up the warning alert.
        waitUntil("the warning", new Callable<Boolean>() {
            public Boolean call() {
                pull.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
                return alertShown() != null;
            }
        });
        // The positive button logs in again from the warning, and the page then reloads without
        // the cancelled order.
        press(DialogInterface.BUTTON_POSITIVE);
        gone("2017-07-02 14:00", "2017-07-04 15:00");

        // a reload that the server fails: its wait ends
        serverAt(server.getRootUrl() + "/nowhere/");
        // ReLoginBean starts a reload, and its waiting dialog must close even though the request
        // fails.
        EventBus.getDefault().post(new ReLoginBean());
        waitUntil("the wait to end", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void toolbarFadesInAsThePageScrolls() throws Exception {
        firstPage("13800000001");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        View page = ((PullToRefreshScrollView) main.findViewById(R.id.refresh_layout)).getRefreshableView();
        // The toolbar's alpha follows the scroll. At half the toolbar's height it is 0x7f, about
        // half of 0xff. At twice the height it is fully opaque, and back at the top it is 0.
        page.scrollTo(0, toolbar.getHeight() / 2);
        assertEquals(0x7f20b7b2, ((ColorDrawable) toolbar.getBackground()).getColor());
        page.scrollTo(0, toolbar.getHeight() * 2);
        assertEquals(0xff20b7b2, ((ColorDrawable) toolbar.getBackground()).getColor());
        page.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
    }

    /**
     * Logs in with the given phone, opens MainActivity and calls networkArrives. It waits until
     * banner dots exist and the no-order placeholder is gone, then runs 100 ms of looper time.
     */
    private void firstPage(String phone) throws Exception {
        token = loggedIn(phone, "123456");
        main = start(MainActivity.class);
        networkArrives();
        final ViewGroup dots = (ViewGroup) main.findViewById(R.id.fpage_adDotLayout);
        waitUntil("the first page", new Callable<Boolean>() {
            public Boolean call() {
                return dots.getChildCount() > 0 && !texts(main).contains("暂无工单");
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void cancel(String serialNumber) throws Exception {
        // Sends status "-2" with a reason text for the order and requires result code "0".
        assertEquals("0", OrderService.ensureOrder(token, serialNumber, "-2", "客户临时取消", "").execute().body().getResultCode());
    }

    /** Waits until the page, reloaded, shows the one text and no longer the other. */
    private void gone(final String text, final String stays) throws Exception {
        // Each poll runs 20 ms of main-looper time so the reload's posted work can reach the views
        // before the texts are read.
        waitUntil(text + " gone", new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                String shown = texts(main);
                return !shown.contains(text) && shown.contains(stays);
            }
        });
    }

    private Intent opened(Class<? extends Activity> screen) {
        // Reads from the application's shadow, so a start made from any activity or context is
        // seen. Each call consumes the intent it returns.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * ViewPager children are not kept in page order, so the page is found by its left edge. For
     * example, with a width of 1080, page 1 is the child whose left is 1080.
     */
    private static View bannerPage(ViewPager banners, int page) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == page * banners.getWidth()) {
                return banners.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    /**
     * The footer is the list's last child, and its first child is the control that opens more. One
     * second of looper time lets the switch of tabs settle.
     */
    private static void more(RecyclerView list) {
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        footer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
