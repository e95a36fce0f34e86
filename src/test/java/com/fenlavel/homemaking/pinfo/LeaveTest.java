/*
 * Exercises the leave screens reached from the mine tab: listing, adding, editing and deleting
 * leaves, and refusing a start that falls after the end. Each step done on screen is confirmed
 * both in the list's texts and by reading the leaves straight from UserService through the leaves
 * helper. The pick helper drives the app's date-time dialog by shifting its DatePicker by a number
 * of days and confirming. The main test ends by adding leaves directly on the server, reopening
 * the list, and then pointing the app at a failing server to check the reload error path.
 */
package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.EventBus.LeaveChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.bean.LeaveListBean;
import com.fenlavel.homemaking.network.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class LeaveTest extends AppHarness {

    private List<LeaveListBean.ResultBodyBean.SchedulelistBean> leaves() throws Exception {
        // Reads the list from the server itself, so counts do not depend on what the screen shows.
        return UserService.getLeave(token(), "").execute().body().getResultBody().getSchedulelist();
    }

    /** Opens the date-time picker by this button, moves its day by days, and confirms. */
    private void pick(Activity detail, int button, int days) {
        detail.findViewById(button).performClick();
        // Lets the click's dialog come up before it is looked up as the latest dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class, null);
        Calendar day = Calendar.getInstance();
        // Calendar rolls over month ends, so on the 30th of June with days 2 the result is July 2,
        // which is then written back to the picker.
        day.set(date.getYear(), date.getMonth(), date.getDayOfMonth() + days);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm button's handler run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leaveIsListedAddedEditedAndDeleted() throws Exception {
        Activity main = mainTab("13800000001", 3);
        main.findViewById(R.id.fragment_pinfo_leaveBtn).performClick();
        Activity list = startNext();
        // The seeded leave must show both its reason and its time range before the test acts on
        // the list.
        waitUntil("the leave", () -> texts(list).contains("家中有事") && texts(list).contains("2017-06-10 09:00~2017-06-12 18:00"));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        Activity add = startNext();
        ((EditText) add.findViewById(R.id.nameEd)).setText("看病");
        // With only a reason typed, saving is off; picking the end time, day unchanged, is enough
        // to enable it.
        assertFalse(add.findViewById(R.id.sureBtn).isEnabled());
        pick(add, R.id.endBtn, 0);
        add.findViewById(R.id.sureBtn).performClick();
        waitUntil("the new leave", () -> texts(list).contains("看病"));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Two leaves now: the seeded one and the new one.
        assertEquals(2, leaves().size());

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerV);
        // The new leave is shown at row 0, so row 1 is the seeded one.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity edit = startNext();
        EditText reason = (EditText) edit.findViewById(R.id.nameEd);
        waitUntil("the leave to edit", () -> reason.getText().toString().equals("家中有事"));
        reason.setText("家中有事，改为两天");
        edit.findViewById(R.id.sureBtn).performClick();
        waitUntil("the edited leave", () -> texts(list).contains("家中有事，改为两天"));
        // Editing the reason keeps the start time; on the server the edited leave comes second,
        // after the new one.
        assertEquals("2017-06-10 09:00", leaves().get(1).getStartScheduleTime());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        // Confirms the delete dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the deletion", () -> !texts(list).contains("看病"));
        assertEquals("家中有事，改为两天", leaves().get(0).getRemark());
        assertEquals(1, leaves().size());

        // the list has no paging: all 11 leaves are there, the earliest too
        for (int day = 10; day < 20; day++) {
            // Ten more leaves, days 10 to 19, plus the one left gives eleven; the open list does
            // not see them until it is opened again.
            UserService.saveLeaveInfo(token(), "", "2017-07-" + day + " 09:00", "2017-07-" + day + " 18:00", "调休").execute();
        }
        main.findViewById(R.id.fragment_pinfo_leaveBtn).performClick();
        RecyclerView all = (RecyclerView) startNext().findViewById(R.id.recyclerV);
        waitUntil("every leave", () -> all.getAdapter().getItemCount() == 11);

        // a change that the server then fails: the emptied list shows no row, the wait ends with a message
        serverAt(server.getRootUrl() + "/nowhere/");
        // Posting a LeaveChangeBean on the default bus makes the open list reload, now against the
        // failing path.
        EventBus.getDefault().post(new LeaveChangeBean());
        waitUntil("the wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器访问失败请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, all.getChildCount());
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        loggedIn("13800000001", "123456");
        // Opens the detail screen directly with type "new", the same screen the toolbar button
        // opens for adding.
        Activity add = start(LeaveDetailActivity.class, new Intent(context, LeaveDetailActivity.class).putExtra("type", "new"));
        ((EditText) add.findViewById(R.id.nameEd)).setText("看病");
        pick(add, R.id.endBtn, 0);
        // The end keeps the picker's default day while the start moves two days later, so the
        // start falls after the end.
        pick(add, R.id.startBtn, 2);
        add.findViewById(R.id.sureBtn).performClick();
        assertEquals("开始时间必须小于结束时间!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Only the seeded leave exists: nothing was saved.
        assertEquals(1, leaves().size());
    }
}
