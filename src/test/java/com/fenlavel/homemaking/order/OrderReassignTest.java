/*
 * This test follows one reassignment of SN20170704001. The waiter opens the colleague picker,
 * views a colleague's profile, selects that colleague and confirms. It then checks the success
 * screen and the server's stored waiterId and app_order_type -1. It also checks that the
 * still-open former detail screen loses its reassign and sign-in buttons. The checked helper
 * treats a row as selected when its checkedIv is visible.
 */
package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.main.MainActivity;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class OrderReassignTest extends OrderHarness {

    @Test
    public void waiterHandsHisOrderToAFreeColleagueAndThenOnlySeesIt() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170704001");
        click(detail, "重新分配");
        ReDisWaitorSelectActivity select = (ReDisWaitorSelectActivity) startNext();
        ListView waiters = select.waitorListV;
        // Two free colleagues are listed, and the first row comes preselected.
        waitForRows(waiters, 2);
        assertTrue(texts(select).contains("李红\n  女\n  13800000004\n  陈芳\n  女\n  13800000005\n  确定"));
        assertTrue(checked(waiters, 0) && !checked(waiters, 1));

        // The row's detail button opens the colleague's profile; the profile is closed before
        // selecting.
        click(waiters.getChildAt(1).findViewById(R.id.detailBtn));
        ReDisWaitorDetailActivity waiter = (ReDisWaitorDetailActivity) startNext();
        waitFor(waiter, "陈芳");
        assertTrue(texts(waiter).contains("陈芳\n  女\n  服务综合评分: 4.75分\n  工号：\n  HS0003\n  电话：\n  13800000005"));
        assertTrue(texts(waiter).endsWith("所属公司：\n  安心家政服务公司\n  服务技能：\n  1.日常保洁\n2.老人陪护\n3.上门做饭"));
        // The rating bar shows the 4.75 score, within a tolerance of 0.06.
        assertEquals(4.75f, ((SimpleRatingBar) waiter.findViewById(R.id.ratingBar)).getRating(), 0.06f);
        waiter.finish();

        // An item click moves the check mark from row 0 to row 1 after one frame.
        waiters.performItemClick(waiters.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertTrue(checked(waiters, 1) && !checked(waiters, 0));
        click(select, "确定");
        // opened waits until the confirm's request starts the success screen, and the picker
        // finishes at the same time.
        ReDisSuccessActivity success = (ReDisSuccessActivity) opened();
        assertTrue(select.isFinishing());
        assertTrue(texts(success).contains("转派成功\n  工单详情\n  返回首页"));
        String kept = server.order("SN20170704001");
        assertTrue(kept, kept.contains("\"waiterId\":\"u5\"") && kept.contains("\"app_order_type\":-1"));
        final HSerOrderDetailActivity former = detail;
        // The former detail screen refreshes on its own, so the test polls until both buttons are
        // gone.
        waitUntil("the detail to turn read-only", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(former).contains("重新分配") && !texts(former).contains("签到");
            }
        });

        click(success, "返回首页");
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home reuses the existing main screen, with the clear-top and single-top flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        click(success, "工单详情");
        // "工单详情" finishes the success screen.
        assertTrue(success.isFinishing());
    }

    private static boolean checked(ListView waiters, int row) {
        return waiters.getChildAt(row).findViewById(R.id.checkedIv).getVisibility() == View.VISIBLE;
    }
}
