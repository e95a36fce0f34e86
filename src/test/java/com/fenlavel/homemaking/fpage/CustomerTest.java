/*
 * Drives the customer screens end to end against the harness's test server: the list, the add and
 * edit form with its relatives, health entry and customer search. Each test logs in first and
 * keeps the token so it can read back through FpageService what the server stored. Screens are
 * reached by clicks, and each next screen is taken from the activity just started. The waits for
 * text, toasts and row counts come from AppHarness, and the click and rows helpers run the main
 * looper so posted work finishes before the next check.
 */
package com.fenlavel.homemaking.fpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.network.bean.CustomerDetailBean;
import com.fenlavel.homemaking.network.service.FpageService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class CustomerTest extends AppHarness {

    /**
     * Token from the latest login, used by direct service calls that check the server's stored
     * data independently of the screens.
     */
    private String token;

    @Test
    public void addedCustomerWithPhotoAndRelativeShowsInTheList() throws Exception {
        token = loggedIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.fpage_showCustomerBtn));
        ShowCustomerActivity list = next(ShowCustomerActivity.class);
        // The list is opened and filled with 10 rows first, so the later wait shows that saving a
        // new customer refreshes a list screen that is already open.
        ListView rows = rows(list, R.id.showCustomer_listV, 10);
        click(main.findViewById(R.id.fpage_addCustomerBtn));
        AddCustomerActivity add = next(AddCustomerActivity.class);
        type(add, R.id.addCustomer_nameEd, "王淑芬");
        type(add, R.id.addCustomer_phoneEd, "13912345678");
        type(add, R.id.addCustomer_idNumberEd, "110105194808080025");
        click(add.findViewById(R.id.addCustomer_headimageV));
        // Tapping the photo opens a chooser dialog, and the test presses its camera button. The
        // later check that the saved photo URL ends in ".png" shows the image was uploaded with
        // the customer.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "拍照"));
        click(add.findViewById(R.id.addCustomer_addRelativeBtn));
        AddRelativeActivity relative = next(AddRelativeActivity.class);
        type(relative, R.id.addRelative_nameEd, "王强");
        type(relative, R.id.addRelative_phoneEd, "13987654321");
        type(relative, R.id.addRelative_idNumberEd, "110105197503030012");
        click(relative.findViewById(R.id.addRelative_saveBtn));
        assertTrue(relative.isFinishing());
        // A valid relative closes its screen and shows up on the form as name and phone joined by
        // two spaces.
        assertTrue(texts(add).contains("王强  13987654321"));

        click(add.findViewById(R.id.addCustomer_saveBtn));
        waitFinished(add);
        waitFor(list, "王淑芬  13912345678");
        // After saving, the new customer is the first row, and tapping it opens the form in edit
        // mode with the customer's id as the "id" extra.
        click(rows.getChildAt(0));
        String id = next(AddCustomerActivity.class).getIntent().getStringExtra("id");
        CustomerDetailBean.ResultBodyBean.DataBean saved = FpageService.customerDetail(token, id).execute().body().getResultBody().getData();
        assertTrue(saved.getCustomer().getPhotoUrl().endsWith(".png"));
        assertEquals("王强", saved.getFamily().get(0).getName_family());
    }

    @Test
    public void addCustomerChecksStopAtTheFirstFault() throws Exception {
        token = loggedIn("13800000001", "123456");
        AddCustomerActivity add = start(AddCustomerActivity.class,
                new Intent(context, AddCustomerActivity.class).putExtra("type", "type_new"));
        View save = add.findViewById(R.id.addCustomer_saveBtn);
        type(add, R.id.addCustomer_nameEd, "王淑芬");
        // Name and phone alone leave save disabled. Then, with both the phone and the ID invalid,
        // the first toast is about the phone, so the checks run phone before ID and stop at the
        // first failure.
        type(add, R.id.addCustomer_phoneEd, "12912345678");
        assertFalse("save waits for every field", save.isEnabled());
        type(add, R.id.addCustomer_idNumberEd, "110105194808080026");
        click(save);
        assertEquals("请填写有效的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.addCustomer_phoneEd, "13912345678");
        click(save);
        assertEquals("身份证校验码错误, 不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        // This ID passes the local checks but is already registered on the server, so the server
        // refuses it and the form stays open.
        type(add, R.id.addCustomer_idNumberEd, "110105194503120022");
        click(save);
        waitForToast("该身份证号已登记");
        assertFalse(add.isFinishing());
    }

    @Test
    public void relativesAreEditedAddedAndDeletedInTheForm() throws Exception {
        token = loggedIn("13800000001", "123456");
        // Edit mode loads customer c1 and its relatives, and save stays disabled until something
        // on the form changes.
        AddCustomerActivity add = start(AddCustomerActivity.class, new Intent(context, AddCustomerActivity.class)
                .putExtra("type", "type_edit").putExtra("id", "c1"));
        ListView relatives = (ListView) add.findViewById(R.id.addCustomer_relativeListV);
        waitFor(add, "孙伟  13900000011");
        View save = add.findViewById(R.id.addCustomer_saveBtn);
        assertFalse("nothing changed yet", save.isEnabled());

        click(relatives.getChildAt(0));
        AddRelativeActivity relative = next(AddRelativeActivity.class);
        assertEquals("孙伟", ((EditText) relative.findViewById(R.id.addRelative_nameEd)).getText().toString());
        // The relative form opens filled with the row's data, and its save is disabled until a
        // field is edited.
        assertFalse(relative.findViewById(R.id.addRelative_saveBtn).isEnabled());
        type(relative, R.id.addRelative_nameEd, "孙伟强");
        click(relative.findViewById(R.id.addRelative_saveBtn));
        assertEquals("the ID is typed again", "信息可能不完整哟", ShadowToast.getTextOfLatestToast());
        type(relative, R.id.addRelative_idNumberEd, "110105197208150011");
        // A ten-digit phone gets a different toast from the one the customer form uses for a bad
        // phone.
        type(relative, R.id.addRelative_phoneEd, "1390000001");
        click(relative.findViewById(R.id.addRelative_saveBtn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(relative, R.id.addRelative_phoneEd, "13900000011");
        click(relative.findViewById(R.id.addRelative_saveBtn));
        // The edited relative replaces its row on the form, and this change alone enables the
        // customer's save.
        waitFor(add, "孙伟强  13900000011");
        assertTrue(save.isEnabled());

        click(add.findViewById(R.id.addCustomer_addRelativeBtn));
        relative = next(AddRelativeActivity.class);
        type(relative, R.id.addRelative_nameEd, "孙丽");
        type(relative, R.id.addRelative_phoneEd, "13900000021");
        type(relative, R.id.addRelative_idNumberEd, "110105198001010024");
        click(relative.findViewById(R.id.addRelative_saveBtn));
        waitFor(add, "孙丽  13900000021");

        relatives.getChildAt(0).performLongClick();
        // A long press opens a dialog whose list holds the row actions. Its first item is clicked
        // directly on that ListView, and the looper is idled so the removal reaches the form.
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(texts(add).contains("孙伟强"));
        click(save);
        waitFinished(add);
        List<AddCustomerAllBean.FamilyBean> family = FpageService.customerDetail(token, "c1").execute().body()
                .getResultBody().getData().getFamily();
        // The server keeps only the relative added here, so the edited and then deleted one is not
        // saved.
        assertEquals(1, family.size());
        assertEquals("孙丽", family.get(0).getName_family());
    }

    @Test
    public void customerListPagesRefreshesAndShowsAnEdit() throws Exception {
        token = loggedIn("13800000001", "123456");
        ShowCustomerActivity list = start(ShowCustomerActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.showCustomer_listV);
        rows(list, R.id.showCustomer_listV, 10);
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        // Paging: the first page gives 10 rows, a pull from the end appends 6 to make 16, and a
        // pull from the start goes back to 10.
        ListView rows = rows(list, R.id.showCustomer_listV, 16);
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_START);
        rows(list, R.id.showCustomer_listV, 10);
        // a pull-up the server fails ends; a reload from the first page then loses no page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An unknown path makes the next page request fail.
        serverAt(server.getRootUrl() + "/nowhere/");
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        waitForToast("服务器连接失败请检查网络");
        serverAt(server.getRootUrl() + "/");
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_START);
        rows(list, R.id.showCustomer_listV, 10);
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        // Back on the real path, a reload gives 10 rows and one more pull-up gives 16 again, so
        // the failed pull did not advance the page.
        rows(list, R.id.showCustomer_listV, 16);

        click(rows.getChildAt(0));
        final AddCustomerActivity edit = next(AddCustomerActivity.class);
        waitFor(edit, "许春生");
        assertFalse(edit.findViewById(R.id.addCustomer_saveBtn).isEnabled());
        type(edit, R.id.addCustomer_phoneEd, "13911112222");
        click(edit.findViewById(R.id.addCustomer_saveBtn));
        waitFor(list, "许春生  13911112222");
        // After the edit the list shows the new phone but holds 10 rows, not 16, so saving reloads
        // the list from its first page.
        assertEquals(10, rows.getAdapter().getCount());

        // A new login leaves the screen with its earlier token, and the reload then gives zero
        // rows and the empty view. Tapping that view opens the form in new mode.
        loggedIn("13800000001", "123456");
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_START);
        rows(list, R.id.showCustomer_listV, 0);
        click(list.findViewById(R.id.empty_view));
        assertEquals("type_new", next(AddCustomerActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void editTellsAnHttpErrorOnTheDetail() throws Exception {
        token = loggedIn("13800000001", "123456");
        serverAt(server.getRootUrl() + "/nowhere/");
        start(AddCustomerActivity.class, new Intent(context, AddCustomerActivity.class)
                .putExtra("type", "type_edit").putExtra("id", "c1"));
        waitForToast("服务器访问失败请稍后重试");
        // The loading dialog opened for the detail request must close after the error toast.
        assertFalse("the wait ends", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void healthDataIsSavedForTheCustomerPickedBySearch() throws Exception {
        token = loggedIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.fpage_healthBtn));
        HealthInputActivity health = next(HealthInputActivity.class);
        // The date is shown in the year-month-day pattern with Chinese units, taken from today.
        assertTrue(texts(health).contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
        Toolbar toolbar = (Toolbar) health.findViewById(R.id.toolbar);
        // The toolbar's right action is the save, and it refuses while no customer has been
        // picked.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        assertEquals("请先选择会员", ShadowToast.getTextOfLatestToast());

        click(health.findViewById(R.id.healthinput_personBtn));
        SearchCustomerActivity search = next(SearchCustomerActivity.class);
        type(search, R.id.searchcustomer_keyEd, "周建");
        click(search.findViewById(R.id.searchcustomer_searchBtn));
        // The search returns exactly one row, and picking it closes the search and puts the name
        // on the health form.
        click(rows(search, R.id.searchcustomer_resultRecV, 1).getChildAt(0));
        assertTrue(search.isFinishing());
        assertEquals("周建国", ((TextView) health.findViewById(R.id.healthinput_personNameTv)).getText().toString());

        type(health, R.id.healthinput_pulseEd, "72");
        type(health, R.id.healthinput_bloodHighEd, "120");
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        // Pulse and the high pressure are not enough: the low pressure must be filled too before
        // the record is sent.
        assertEquals("脉搏和血压不能为空", ShadowToast.getTextOfLatestToast());
        type(health, R.id.healthinput_bloodLowEd, "80");
        type(health, R.id.healthinput_temperatureEd, "36.5");
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        waitUntil("saved", new Callable<Boolean>() {
            public Boolean call() {
                return alertShown() != null;
            }
        });
        // The record is stored under c2, the customer picked by the search. It must carry the
        // typed values and today's date in the yyyy-MM-dd pattern.
        String record = server.lastHealth("c2");
        assertTrue(record, record.contains("\"checkPulse\":\"72\"") && record.contains("\"checkPressureLow\":\"80\"")
                && record.contains("\"checkTemperature\":\"36.5\"")
                && record.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // The negative button of the success alert opens a fresh health form with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        click(((AlertDialog) alertShown()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent more = shadowOf(health).getNextStartedActivity();
        assertEquals(HealthInputActivity.class.getName(), more.getComponent().getClassName());
        assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void searchPagesFindsNothingFindsByQrCodeAndOutlivesAReplacedLogin() throws Exception {
        token = loggedIn("13800000001", "123456");
        SearchCustomerActivity search = start(SearchCustomerActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.searchcustomer_resultRecV);
        TextView tips = (TextView) search.findViewById(R.id.searchcustomer_tipsTv);
        click(search.findViewById(R.id.searchcustomer_searchBtn));
        // An empty key is refused with a toast before any request is made.
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

        type(search, R.id.searchcustomer_keyEd, "1390000");
        click(search.findViewById(R.id.searchcustomer_searchBtn));
        // The first page gives 15 rows while the tip reports 16 results. Selecting row 14 makes it
        // the first visible row for the position check after the next page.
        rows(search, R.id.searchcustomer_resultRecV, 15).setSelection(14);
        assertEquals("搜索到16条结果", tips.getText().toString());
        // a page the network fails is asked for again by the next pull
        serverAt("http://127.0.0.1:1/");
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        waitForToast("服务器访问失败请稍后重试");
        serverAt(server.getRootUrl() + "/");
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        // the page is added below the row shown, which stays in place
        assertEquals(14, rows(search, R.id.searchcustomer_resultRecV, 16).getFirstVisiblePosition());
        // After 15 + 1 rows the count matches the 16 reported, and pulling is switched off.
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

        type(search, R.id.searchcustomer_keyEd, "没有这个人");
        click(search.findViewById(R.id.searchcustomer_searchBtn));
        rows(search, R.id.searchcustomer_resultRecV, 0);
        // A search with no match clears the rows and shows the not-found tip.
        assertEquals("未搜索到相关会员", tips.getText().toString());

        click(search.findViewById(R.id.searchcustomer_qrcodeBtn));
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        CaptureActivity capture = start(CaptureActivity.class, scan);
        find(capture.getWindow().getDecorView(), EditText.class, null).setText("c3");
        click(find(capture.getWindow().getDecorView(), Button.class, "确定"));
        // The scan screen is started for a result. The test types the code c3, confirms, and hands
        // the scanner's result intent back to the search, which then shows that one customer.
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        waitFor(search, "吴桂兰");
        assertEquals("搜索到1条结果", tips.getText().toString());

        // After a new login the search's old token finds nothing, and pulling stays disabled.
        loggedIn("13800000001", "123456");
        type(search, R.id.searchcustomer_keyEd, "孙");
        click(search.findViewById(R.id.searchcustomer_searchBtn));
        rows(search, R.id.searchcustomer_resultRecV, 0);
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
    }

    /**
     * Casts the activity started by the last action and fails with ClassCastException if a
     * different screen was opened.
     */
    private <T extends Activity> T next(Class<T> screen) throws Exception {
        return screen.cast(startNext());
    }

    /**
     * Refuses to click a disabled view, so a test fails when it clicks save too early. A view
     * whose parent is a ListView gets an item click at its own position, which reaches the list's
     * item listener, and the main looper is then idled so posted work runs.
     */
    private static void click(View view) {
        assertTrue(view + " is enabled", view.isEnabled());
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unwraps the pull-to-refresh list's inner ListView, waits through the harness until it holds
     * count rows, then runs 100 ms of main-looper time before returning the list.
     */
    private ListView rows(Activity screen, int id, int count) throws Exception {
        ListView rows = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        rows(rows, count);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return rows;
    }
}
