/*
 * Tests the messages screen and the unread badges: taps open an order or show a toast, the
 * long-press menu marks messages read, unread or deletes them, pushes refresh counts and lists,
 * and the no-network view retries. The helpers share the main and list fields: messages(phone)
 * opens the main screen and then the messages screen, while messages() reopens it from the main
 * screen already held. menu needs list set and unread needs main set, so a test must open these
 * first. unread checks the server's count and both badges in one wait.
 */
package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.jpush.android.api.JPushInterface;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.order.HSerOrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppHarness {

    private Activity main;
    private ListView list;

    private void messages(String phone) throws Exception {
        main = mainTab(phone, 3);
        messages();
    }

    private void messages() throws Exception {
        main.findViewById(R.id.fragment_pinfo_newsBtn).performClick();
        Activity news = startNext();
        // The pull-to-refresh view wraps the actual ListView, which is what rows are read from.
        list = ((PullToRefreshListView) news.findViewById(R.id.myallnews_lv_infolist)).getRefreshableView();
    }

    /** Long press on a row, then the context menu's item with this title. */
    private void menu(int row, String item) throws Exception {
        settled();
        list.getChildAt(row).showContextMenu();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Menu items are matched by their text; a missing title fails the test instead of
            // clicking nothing.
            if (String.valueOf(menu.getListView().getAdapter().getItem(i)).equals(item)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private void unread(int count) throws Exception {
        settled();
        // Child 3 of the bottom indicator is the icon of the tab opened by mainTab with index 3.
        BGABadgeImageView tab = (BGABadgeImageView) ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3);
        BGABadgeFrameLayout newsButton = (BGABadgeFrameLayout) main.findViewById(R.id.fragment_pinfo_newsBtn);
        // Server count and both badges must agree: each badge shows exactly when the count is
        // above zero.
        waitUntil(count + " unread", () -> UserService.getNewsCount(token()).execute().body().getTotal() == count
                && tab.isShowBadge() == count > 0 && newsButton.isShowBadge() == count > 0);
    }

    @Test
    public void tapAndLongPressChangeTheMessagesAndTheUnreadDotsFollow() throws Exception {
        messages("13800000001");
        rows(list, 4);
        unread(2);
        // Tapping the first, unread message opens its order detail with the serial number and
        // marks it read, so the count drops to 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HSerOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SN20170702001", order.getStringExtra("serialNumber"));
        unread(1);
        list.performItemClick(list.getChildAt(2), 2, 0);
        // The message at row 2 points to an order that is gone, so the tap only shows a toast.
        assertEquals("客户已取消或删除该订单", ShadowToast.getTextOfLatestToast());

        menu(1, "标为已读");
        unread(0);
        menu(1, "标为未读");
        unread(1);
        menu(3, "删除");
        rows(list, 3);
        // Deleting removes the row on screen and lowers the server's total to 3.
        assertEquals(3, UserService.getNewsList(token(), 0, 10).execute().body().getTotal());
    }

    @Test
    public void aPushUpdatesTheUnreadDotsReloadsTheMessagesOrOpensTheMineTab() throws Exception {
        main = mainTab("13800000006", 3);
        unread(0);
        // Row m17 is made unread on the server only; the received-message broadcast is what brings
        // the badges up to 1.
        UserService.setRead(token(), "m17", false).execute();
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.fenlavel.homemaking"));
        unread(1);

        messages();
        // The first page holds 10 rows.
        rows(list, 10);
        // Two levels up from the ListView is the pull-to-refresh view; pulling from the end loads
        // the next page, making 11 rows.
        pull((PullToRefreshListView) list.getParent().getParent(), PullToRefreshBase.Mode.PULL_FROM_END);
        rows(list, 11);
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.fenlavel.homemaking"));
        // A push reloads the list from the first page, back to 10 rows.
        rows(list, 10);

        ViewPager pages = (ViewPager) main.findViewById(R.id.main_viewpager);
        pages.setCurrentItem(0);
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.fenlavel.homemaking")
                .putExtra(JPushInterface.EXTRA_ALERT, "新工单"));
        // Opening a notification while on tab 0 switches the pager to the mine tab at index 3.
        waitUntil("the mine tab", () -> pages.getCurrentItem() == 3);
    }

    @Test
    public void aTapOnTheNoNetworkViewLoadsAgainOnceOnline() throws Exception {
        loggedIn("13800000001", "123456");
        network(false);
        Activity news = start(NewsActivity.class);
        View noNetwork = news.findViewById(R.id.layout_noNetView);
        // Started offline, the messages screen shows its no-network view.
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        network(true);
        noNetwork.performClick();
        // Back online, a tap on that view loads again and hides it.
        assertEquals(View.GONE, noNetwork.getVisibility());
    }
}
