/*
 * These tests check the order tab for three accounts. The waiter account sees state sub-tabs over
 * its service orders. The company account gets a service/complaint switch over a pager, with lists
 * that page by ten and refresh from the top. The third account sees only the complaint tabs under
 * a title. One test also checks how a list refresh reacts when the same account has logged in
 * again.
 */
package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.stubserver.StartApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

public class OrderTabTest extends OrderHarness {

    @Test
    public void waiterBrowsesHisOrdersByStateAndOpensOne() throws Exception {
        MainActivity main = mainTab("13800000001", 1);
        Fragment hser = page(main.getSupportFragmentManager(), R.id.main_viewpager, 1);
        View indicator = hser.getView().findViewById(R.id.order_indicator);
        assertTrue(StartApp.visibleTexts(indicator).endsWith("全部\n  待确认\n  待签到\n  待签退"));
        RecyclerView all = orders(hser, 0);
        // The waiter's seven orders run from the 2017-07-04 order down to the 2017-06-18 one.
        waitForRows(all, 7);
        assertTrue(StartApp.visibleTexts(all).startsWith("\n  郑长海\n  2017-07-04 15:00\n  待签到\n  吴桂兰"));
        assertTrue(StartApp.visibleTexts(all).endsWith("2017-06-20 09:00\n  已完成\n  郑长海\n  2017-06-18 10:00"));

        click(indicator, "待确认");
        // The "待确认" page loads only after the tab switch and the network step.
        networkArrives();
        RecyclerView toConfirm = orders(hser, 1);
        waitForRows(toConfirm, 2);
        assertEquals("\n  吴桂兰\n  2017-07-03 09:00\n  待确认\n  孙秀英\n  2017-07-01 09:00\n  待确认",
                StartApp.visibleTexts(toConfirm));

        // Row 1 opens SN20170701001.
        tap(toConfirm, toConfirm.getChildAt(1));
        waitFor(startNext(), "\n  SN20170701001");
    }

    @Test
    public void listPagesByTenRefreshesFromTheTopAndReloadsAfterLoggingInAgain() throws Exception {
        MainActivity main = mainTab("13800000002", 1);
        Fragment mix = page(main.getSupportFragmentManager(), R.id.main_viewpager, 1);
        RecyclerView all = orders(page(mix.getChildFragmentManager(), R.id.order_viewPager, 0), 0);
        // The first load shows ten rows. Pulling from the end adds the eleventh, ending with the
        // 2017-06-05 order, and pulling from the start resets the list to the first ten.
        waitForRows(all, 10);
        // The pull-to-refresh view is four parents up from the list.
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) ((View) all.getParent()).getParent().getParent().getParent();
        pull(refresh, PullToRefreshBase.Mode.PULL_FROM_END);
        waitForRows(all, 11);
        assertTrue(StartApp.visibleTexts(all).endsWith("郑长海\n  2017-06-05 09:00\n  已完成"));
        pull(refresh, PullToRefreshBase.Mode.PULL_FROM_START);
        waitForRows(all, 10);

        // A second login of the same account makes the next refresh show the other-device dialog
        // and empty the list. Choosing "重新登录" reloads the first ten rows.
        loggedIn("13800000002", "123456");
        pull(refresh, PullToRefreshBase.Mode.PULL_FROM_START);
        waitForDialog("您的帐号已在另一台设备登录");
        waitFor(all, "暂无工单");
        clickInDialog("重新登录");
        waitForRows(all, 10);
    }

    @Test
    public void companyUserSwitchesBetweenServiceOrdersAndComplaints() throws Exception {
        Fragment mix = page(mainTab("13800000002", 1).getSupportFragmentManager(), R.id.main_viewpager, 1);
        ViewPager pager = (ViewPager) mix.getView().findViewById(R.id.order_viewPager);
        // The company view opens with the service/complaint switch, above the service page's state
        // tabs.
        assertTrue(StartApp.visibleTexts(mix.getView()).startsWith("\n  服务工单\n  投诉工单\n  全部"));
        Fragment hser = page(mix.getChildFragmentManager(), R.id.order_viewPager, 0);
        assertTrue(StartApp.visibleTexts(hser.getView()).startsWith("\n  全部\n  待确认\n  待签到\n  待签退"));
        click(mix.getView(), "投诉工单");
        // Each switch label moves the pager to its page: complaints on 1, service on 0.
        assertEquals(1, pager.getCurrentItem());
        Fragment complain = page(mix.getChildFragmentManager(), R.id.order_viewPager, 1);
        assertTrue(StartApp.visibleTexts(complain.getView()).startsWith("\n  全部\n  待处理\n  已处理"));
        click(mix.getView(), "服务工单");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void complaintHandlerGetsTheComplaintTabsUnderTheTitle() throws Exception {
        MainActivity main = mainTab("13800000003", 1);
        View complain = page(main.getSupportFragmentManager(), R.id.main_viewpager, 1).getView();
        // This account gets the "工单" title and complaint tabs with no service switch.
        assertTrue(StartApp.visibleTexts(complain).startsWith("\n  工单\n  全部\n  待处理\n  已处理"));
        assertFalse(StartApp.visibleTexts(complain).contains("服务工单"));
    }
}
