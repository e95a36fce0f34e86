/*
 * These tests cover the notice tab of the main screen: paging with pull-up, reloading with
 * pull-down, opening a notice, and reloading after the account logs in on another device.
 * noticeTab opens tab 2 and returns the ListView inside its PullToRefreshListView. Each test then
 * calls networkArrives before waiting for rows, and checks row counts and texts.
 */
package com.fenlavel.homemaking.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.main.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class NoticeTest extends AppHarness {

    /**
     * Child 2 of the indicator bar is the notice tab. The refreshable view is the inner ListView
     * that holds the rows.
     */
    private ListView noticeTab(Activity main) {
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        return ((PullToRefreshListView) main.findViewById(R.id.fragment_notice_noticeList)).getRefreshableView();
    }

    @Test
    public void noticesArePagedRefreshedAndOpened() throws Exception {
        loggedIn("13800000001", "123456");
        Activity main = start(MainActivity.class);
        ListView list = noticeTab(main);
        networkArrives();
        // Going up two parents from the inner ListView reaches the PullToRefreshListView that
        // pull() drives.
        PullToRefreshListView notices = (PullToRefreshListView) list.getParent().getParent();
        // The first page holds five notices. Pulling from the end adds a sixth, and pulling from
        // the start reloads back to five.
        rows(list, 5);
        assertTrue(texts(main).contains("收据上传要求"));
        pull(notices, PullToRefreshBase.Mode.PULL_FROM_END);
        rows(list, 6);
        pull(notices, PullToRefreshBase.Mode.PULL_FROM_START);
        rows(list, 5);

        // Tapping position 1 opens the detail screen, which loads the notice's title and body from
        // the server.
        list.performItemClick(null, 1, 0);
        Activity detail = startNext();
        waitUntil("the notice", () -> ((TextView) detail.findViewById(R.id.noticedetail_titleTv)).getText().toString().equals("优秀服务人员评选"));
        assertTrue(texts(detail).contains("六月优秀服务人员评选开始，欢迎推荐。"));
    }

    @Test
    public void noticesReloadAfterTheReLogin() throws Exception {
        loggedIn("13800000001", "123456");
        Activity main = start(MainActivity.class);
        ListView list = noticeTab(main);
        // the account logs in on another device: the tab's token answers "202"
        loggedIn("13800000001", "123456");
        networkArrives();
        waitUntil("the warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The pause and idle give the rejected load time to finish, so an empty list here shows no
        // rows came in while the warning is shown.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        // Logging in again from the dialog loads the five notices into the same list.
        press(DialogInterface.BUTTON_POSITIVE);
        rows(list, 5);
    }
}
