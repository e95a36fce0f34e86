/*
 * The tests log in as one of two accounts and walk the complaint list pages by state, complaint
 * detail, its attachments and step track, and the handling screen. Data come from the server's
 * fixed complaints. Expected rows are written as "serial state" joined by commas and compared with
 * rows(). Helpers find the list pages through nested fragment managers and wait until rows and
 * pull mode settle. They also drive MaterialSpinner popups, the photo action sheet, the
 * full-screen photo dialog and taps on views. Handling a complaint changes it on the server, so
 * each test reads the state it wrote.
 */
package com.fenlavel.homemaking.order;

import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH;
import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END;
import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.bean.complain.ComplainDetailBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.adapter.ComplainOrderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

/**
 * Complaint work orders from the app's start against the stand-in server: lists by state, the
 * detail and its attachments, the flow steps, and handling.
 */
public class ComplainOrderTest extends AppHarness {

    /**
     * The handler and the company user see different complaints and different handling steps.
     */
    private static final String HANDLER = "13800000003";
    private static final String COMPANY_USER = "13800000002";
    /**
     * The four waiting complaints. ALL_FIRST adds one done complaint to make the first page of
     * "all" five rows. ALL adds the two-row second page to make seven. DEAL is the whole "deal"
     * list of five rows.
     */
    private static final String WAITING = "TS20170626001 待处理,TS20170625001 待处理,TS20170624001 待处理,TS20170623001 待处理";
    private static final String ALL_FIRST = WAITING + ",TS20170622001 已处理";
    private static final String ALL = ALL_FIRST + ",TS20170621001 待处理,TS20170610001 已处理";
    private static final String DEAL = WAITING + ",TS20170621001 待处理";

    // ---- lists ----

    @Test
    public void handlerBrowsesComplaintsByStateInPagesAndOpensOne() throws Exception {
        // Logs in as the handler and opens tab 1, the orders tab, where the "all" page shows
        // first.
        Activity main = mainTab(HANDLER, 1);
        ComplainOrderPageFragment all = page(main, "all");
        // After the first page, mode BOTH still allows pull-up. The two-row second page ends
        // paging and leaves only pull-down.
        shows(all, ALL_FIRST, BOTH);
        refresh(all).pullToRefresh(PULL_FROM_END);
        shows(all, ALL, PULL_FROM_START);
        // a reload that the server fails ends the pull and keeps the rows
        serverAt(server.getRootUrl() + "/nowhere/");
        refresh(all).pullToRefresh(PULL_FROM_START);
        shows(all, ALL, PULL_FROM_START);
        // Back at the root, pull-down reloads from the first page and turns pull-up back on.
        serverAt(server.getRootUrl() + "/");
        refresh(all).pullToRefresh(PULL_FROM_START);
        shows(all, ALL_FIRST, BOTH);
        refresh(all).pullToRefresh(PULL_FROM_END);
        shows(all, ALL, PULL_FROM_START);

        clickText(main, "待处理");
        ComplainOrderPageFragment deal = page(main, "deal");
        shows(deal, DEAL, BOTH);
        // The next page is empty: the rows stay and pull-up ends.
        refresh(deal).pullToRefresh(PULL_FROM_END);
        // The "deal" page has no second page, so pull-up leaves only pull-down.
        shows(deal, DEAL, PULL_FROM_START);

        clickText(main, "已处理");
        ComplainOrderPageFragment dealed = page(main, "dealed");
        // Both done complaints fit on one page, so pull-up is off from the start.
        shows(dealed, "TS20170622001 已处理,TS20170610001 已处理", PULL_FROM_START);
        // Row 1 of the done list is complaint k3, serial TS20170610001.
        tapRow(list(dealed), 1);
        Activity detail = startNext();
        assertEquals("k3", detail.getIntent().getStringExtra("orderId"));
        waitFor(detail, "TS20170610001");
    }

    // ---- detail and track ----

    @Test
    public void detailShowsTheComplaintAndItsAttachmentFullScreen() throws Exception {
        loggedIn(HANDLER, "123456");
        // detail() waits for "TS2017" to show, so the complaint has loaded.
        Activity detail = detail("k1");
        assertTrue(texts(detail).contains("工单详情\n  服务项目：\n  老人陪护\n  处理状态：\n  待处理\n  工单编号：\n  TS20170621001\n"
                + "  服务时间：\n  2017-06-20 09:00\n  客户姓名：\n  吴桂兰\n  服务地址：\n  东直门内大街88号\n"
                + "  投诉时间：\n  2017-06-21 10:12\n  被投诉人：\n  张丽\n  投诉原因：\n  服务人员迟到半小时"));
        // A waiting complaint offers handling. One attachment fills the grid, laid out two per
        // row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.handleBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.noAttachTv).getVisibility());
        RecyclerView attachments = (RecyclerView) detail.findViewById(R.id.attachRecyclerV);
        assertEquals(1, attachments.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) attachments.getLayoutManager()).getSpanCount());

        // Tapping the attachment opens the full-screen dialog with one page, at "1/1". A tap on
        // the photo closes it.
        cell(attachments, 0).performClick();
        Dialog wide = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) wide.findViewById(R.id.dialog_showwideimage_viewPager)).getAdapter().getCount());
        assertEquals("1/1", indicator(wide));
        tapPhoto(wide);
        assertFalse(wide.isShowing());
    }

    @Test
    public void doneComplaintOffersNoHandlingAndItsTrackListsTheStepsNewestFirst() throws Exception {
        loggedIn(HANDLER, "123456");
        Activity detail = detail("k3");
        assertTrue(texts(detail).contains("已处理"));
        // A done complaint hides the handle button, and with no files it shows the no-attachment
        // note in place of the grid.
        assertEquals(View.GONE, detail.findViewById(R.id.handleBtn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noAttachTv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.attachRecyclerV).getVisibility());

        detail.findViewById(R.id.trackBtn).performClick();
        Activity track = startNext();
        // Steps are listed newest first. Each shows its note, who sent it to which step and
        // handler, and the time.
        waitFor(track, "投诉进度\n  已与服务人员沟通\n  王经理 提交至「投诉结案」，处理人：赵主任\n  2017-06-11 09:00\n"
                + "  已受理\n  赵主任 提交至「调查核实」，处理人：王经理\n  2017-06-10 16:00");
        RecyclerView steps = (RecyclerView) track.findViewById(R.id.trackRecyclerV);
        // The newest step's text is highlighted and the older one is grey.
        assertEquals(Color.parseColor("#0ed2f7"), ((TextView) cell(steps, 0).findViewById(R.id.flowTv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) cell(steps, 1).findViewById(R.id.flowTv)).getCurrentTextColor());
    }

    @Test
    public void trackWithoutNetworkShowsTheRetryViewAndRetryLoadsTheSteps() throws Exception {
        loggedIn(HANDLER, "123456");
        // The root is kept so the test can switch back to it after the failing part.
        String root = BaseService.BASE_URL;
        // Opening and closing a socket on port 0 yields a free local port with nobody listening,
        // so requests there are refused.
        ServerSocket nobody = new ServerSocket(0);
        nobody.close();
        serverAt("http://127.0.0.1:" + nobody.getLocalPort() + "/");
        network(false);
        Activity track = start(ComplainTrackActivity.class, new Intent(context, ComplainTrackActivity.class).putExtra("orderId", "k3"));
        waitForToast("服务器访问失败请稍后重试");
        View noData = track.findViewById(R.id.layout_noNetView);
        // The failed load shows the no-network view with an empty step list.
        assertEquals(View.VISIBLE, noData.getVisibility());
        RecyclerView steps = (RecyclerView) track.findViewById(R.id.trackRecyclerV);
        assertEquals(0, steps.getAdapter().getItemCount());

        serverAt(root);
        network(true);
        // A second tap reloads the steps again without showing them twice.
        for (int i = 0; i < 2; i++) {
            track.findViewById(R.id.no_data_tryBtn).performClick();
            // Waits until the latest dialog, shown while the steps load, is closed.
            waitUntil("answer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertEquals(View.GONE, noData.getVisibility());
            // Two steps after each retry, not four, so a reload replaces the old steps.
            assertEquals(2, steps.getAdapter().getItemCount());
        }
        waitFor(track, "已与服务人员沟通");
    }

    // ---- handling ----

    @Test
    public void handlerForwardsAComplaintWithPhotosAndListsDetailAndTrackShowIt() throws Exception {
        Activity main = mainTab(HANDLER, 1);
        clickText(main, "待处理");
        ComplainOrderPageFragment deal = page(main, "deal");
        shows(deal, DEAL, BOTH);
        // Row 4 of the waiting list is k1, serial TS20170621001.
        tapRow(list(deal), 4);
        Activity detail = startNext();
        waitFor(detail, "TS20170621001");
        detail.findViewById(R.id.handleBtn).performClick();
        Activity handle = startNext();
        // For k1 the handler may send only to "调查核实", with two possible next handlers.
        waitItems(handle, R.id.handlePersonSpin, "[赵主任, 王经理]");
        assertEquals("[调查核实]", items(handle, R.id.handleProcessSpin));
        choose(handle, R.id.handlePersonSpin, "王经理");
        ((EditText) handle.findViewById(R.id.remarkEd)).setText("已联系客户，转调查");
        // One photo from the camera and one from the gallery, plus the add cell, make three items.
        addPhoto(handle, "拍照");
        File picture = galleryPicture();
        addPhoto(handle, "从相册选择");
        assertEquals(3, ((RecyclerView) handle.findViewById(R.id.attachRecyclerV)).getAdapter().getItemCount());
        handle.findViewById(R.id.commitBtn).performClick();
        // Committing sends the step, handler, remark and photos, then finishes the handling
        // screen.
        waitFinished(handle);

        // The open detail reloads to done. Its three attachments (the first one plus the two new
        // photos) are laid out three per row.
        waitFor(detail, "已处理");
        assertEquals(View.GONE, detail.findViewById(R.id.handleBtn).getVisibility());
        RecyclerView attachments = (RecyclerView) detail.findViewById(R.id.attachRecyclerV);
        assertEquals(3, attachments.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) attachments.getLayoutManager()).getSpanCount());
        // Files 1 and 2 are the uploaded photos, in either order, so the gallery picture's bytes
        // must match one of them.
        List<ComplainDetailBean.ResultBodyBean.ComplainOrderDetilBean.FilesBean> files = OrderService.getComplainDetail(
                token(), "k1").execute().body().getResultBody().getComplainOrderDetil().getFiles();
        byte[] picked = Files.readAllBytes(picture.toPath());
        assertTrue(Arrays.equals(picked, read(new URL(files.get(1).getFileUrl()).openStream()))
                || Arrays.equals(picked, read(new URL(files.get(2).getFileUrl()).openStream())));

        // The handled complaint leaves the waiting list and joins the done list on the server.
        shows(deal, WAITING, PULL_FROM_START);
        clickText(main, "已处理");
        shows(page(main, "dealed"), "TS20170622001 已处理,TS20170621001 已处理,TS20170610001 已处理",
                PULL_FROM_START);
        // The track's newest step carries the remark and the handler chosen above.
        detail.findViewById(R.id.trackBtn).performClick();
        waitFor(startNext(), "投诉进度\n  已联系客户，转调查\n  赵主任 提交至「调查核实」，处理人：王经理");
    }

    @Test
    public void companyUserClosesAComplaintThroughTheChosenStepWithTheKeptPhoto() throws Exception {
        Activity main = mainTab(COMPANY_USER, 1);
        // The company user reaches the complaint pages through the "投诉工单" tab.
        clickText(main, "投诉工单");
        ComplainOrderPageFragment all = page(main, "all");
        shows(all, "TS20170623001 已处理,TS20170622001 待处理,TS20170610001 已处理", PULL_FROM_START);
        tapRow(list(all), 1);
        Activity detail = startNext();
        waitFor(detail, "TS20170622001");
        detail.findViewById(R.id.handleBtn).performClick();
        Activity handle = startNext();
        // For this complaint two steps can be chosen, and the handler list starts with the first
        // step's handlers.
        waitItems(handle, R.id.handlePersonSpin, "[王经理, 赵主任]");
        assertEquals("[处理反馈, 投诉结案]", items(handle, R.id.handleProcessSpin));
        // no handlers come for the chosen step: none of the last step's may be sent
        serverAt(server.getRootUrl() + "/nowhere/");
        // With the server unreachable, choosing "投诉结案" gets no handlers, and commit is refused for
        // lack of a next handler.
        choose(handle, R.id.handleProcessSpin, "投诉结案");
        settled();
        serverAt(server.getRootUrl() + "/");
        ((EditText) handle.findViewById(R.id.remarkEd)).setText("已赔偿，结案");
        handle.findViewById(R.id.commitBtn).performClick();
        assertEquals("请先选择下一处理人", ShadowToast.getTextOfLatestToast());
        // Switching to another step and back requests "投诉结案"'s handlers again, which now return
        // only "赵主任".
        choose(handle, R.id.handleProcessSpin, "处理反馈");
        settled();
        choose(handle, R.id.handleProcessSpin, "投诉结案");
        waitItems(handle, R.id.handlePersonSpin, "[赵主任]");

        // Two camera photos. Cell 1 is the second photo, and "查看大图" opens the dialog at that
        // photo, "2/2".
        addPhoto(handle, "拍照");
        addPhoto(handle, "拍照");
        RecyclerView photos = (RecyclerView) handle.findViewById(R.id.attachRecyclerV);
        cell(photos, 1).performClick();
        clickInSheet("查看大图");
        Dialog wide = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewPager) wide.findViewById(R.id.dialog_showwideimage_viewPager)).getAdapter().getCount());
        assertEquals("2/2", indicator(wide));
        ((ViewPager) wide.findViewById(R.id.dialog_showwideimage_viewPager)).setCurrentItem(0);
        // Moving the pager to the first page updates the indicator to "1/2".
        assertEquals("1/2", indicator(wide));
        tapPhoto(wide);
        // Deleting the first photo leaves one photo plus the add cell.
        cell(photos, 0).performClick();
        clickInSheet("删除");
        assertEquals(2, photos.getAdapter().getItemCount());

        ((EditText) handle.findViewById(R.id.remarkEd)).setText("已赔偿，结案");
        // Committing sends the kept photo, so the done complaint then shows one attachment.
        handle.findViewById(R.id.commitBtn).performClick();
        waitFinished(handle);
        waitFor(detail, "已处理");
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.attachRecyclerV)).getAdapter().getItemCount());
        shows(all, "TS20170623001 已处理,TS20170622001 已处理,TS20170610001 已处理", PULL_FROM_START);
        detail.findViewById(R.id.trackBtn).performClick();
        waitFor(startNext(), "投诉进度\n  已赔偿，结案\n  王经理 提交至「投诉结案」，处理人：赵主任");
    }

    @Test
    public void commitChecksTheStepTheHandlerAndTheRemarkAndSendsNothingMissing() throws Exception {
        // The handler's token is kept to read k5's flow list from the server at the end.
        String token = loggedIn(HANDLER, "123456");
        // A complaint that waits for someone else: the server gives no next step.
        Activity handle = handle("k2");
        // Complaint k2 waits for someone else, so the screen only toasts and offers no step.
        // Commit then asks for a next step.
        waitForToast("该投诉不在您的待处理中");
        handle.findViewById(R.id.commitBtn).performClick();
        assertEquals("请先选择下一流程", ShadowToast.getTextOfLatestToast());

        // Steps shown, handlers not yet arrived: the screen is run one message at a time.
        ActivityController<ComplainHandleActivity> screen = Robolectric.buildActivity(ComplainHandleActivity.class,
                new Intent(context, ComplainHandleActivity.class).putExtra("orderId", "k5")).create().start().resume();
        // Main-looper tasks run one at a time until the step list arrives, or for at most ten
        // seconds, so the screen stops before the handler list has loaded.
        handle = screen.get();
        MaterialSpinner steps = (MaterialSpinner) handle.findViewById(R.id.handleProcessSpin);
        long deadline = System.currentTimeMillis() + 10000;
        while (steps.getItems() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // With a step shown but no handler chosen, commit asks for a next handler.
        handle.findViewById(R.id.commitBtn).performClick();
        assertEquals("请先选择下一处理人", ShadowToast.getTextOfLatestToast());
        // Making the screen visible lets the remaining loading run, and the two handlers arrive.
        screen.visible();

        waitItems(handle, R.id.handlePersonSpin, "[赵主任, 王经理]");
        // With step and handler set but an empty remark, commit is refused and the screen stays
        // open.
        handle.findViewById(R.id.commitBtn).performClick();
        assertEquals("操作说明不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(handle.isFinishing());
        // k5 still has no flow steps on the server, so none of the refused commits sent anything.
        assertEquals(0, OrderService.getComplainFlowList(token, "k5").execute().body().getResultBody().getComplainFlow().size());
    }

    @Test
    public void complaintRowNamesTheCustomerAsComplainant() throws Exception {
        List<ComplainListBean.ResultBodyBean.ComplainOrdersBean> complaints = OrderService.getComplainList(
                loggedIn(HANDLER, "123456"), "deal", 0, 10).execute().body().getResultBody().getComplainOrders();
        // Builds a row straight from the adapter with complaints from the "deal" list: the
        // complainant is the customer and the respondent is the waiter.
        View row = new ComplainOrderAdapter(context, new ArrayList<>(complaints)).getView(0, null, new FrameLayout(context));
        assertEquals(complaints.get(0).getCustomerName() + "," + complaints.get(0).getWaiterName(),
                text(row, R.id.complainPersonTv) + "," + text(row, R.id.respondPersonTv));
    }

    // ---- helpers ----

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ComplainOrderPageFragment page(final Activity main, final String orderType) throws Exception {
        // Polls until a page with this orderType exists, has a view and holds its list, then
        // searches again and returns it.
        waitUntil("page " + orderType, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ComplainOrderPageFragment page = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), orderType);
                return page != null && page.getView() != null && list(page) != null;
            }
        });
        return find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), orderType);
    }

    /**
     * A depth-first search through the fragments and their child fragment managers. Returns the
     * first list page whose orderType argument matches, or null.
     */
    private static ComplainOrderPageFragment find(List<Fragment> fragments, String orderType) {
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof ComplainOrderPageFragment && orderType.equals(fragment.getArguments().getString("orderType"))) {
                return (ComplainOrderPageFragment) fragment;
            }
            // The support library's fragment list may hold null entries, and fragments without a
            // host are not asked for child fragments.
            ComplainOrderPageFragment page = fragment == null || fragment.getHost() == null ? null
                    : find(fragment.getChildFragmentManager().getFragments(), orderType);
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private static RecyclerView list(ComplainOrderPageFragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.order_page_orderList);
    }

    private static PullToRefreshBase<?> refresh(ComplainOrderPageFragment page) {
        return (PullToRefreshBase<?>) page.getView().findViewById(R.id.refresh_layout);
    }

    /** The page's rows as "serial number state", in order. */
    private static String rows(ComplainOrderPageFragment page) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(page).getAdapter();
        StringBuilder rows = new StringBuilder();
        // Counting stops at the first item whose view type is not 0, so footer or load-more items
        // added by the adapter are left out.
        for (int i = 0; i < adapter.getItemCount() && adapter.getItemViewType(i) == 0; i++) {
            ComplainListBean.ResultBodyBean.ComplainOrdersBean row = (ComplainListBean.ResultBodyBean.ComplainOrdersBean) adapter.getItem(i);
            rows.append(rows.length() > 0 ? "," : "").append(row.getSerialnumber()).append(' ').append(row.getType());
        }
        return rows.toString();
    }

    /** Lets time pass until the page shows these rows and its pull mode is set. */
    private void shows(final ComplainOrderPageFragment page, final String rows, final PullToRefreshBase.Mode mode) throws Exception {
        waitUntil(rows + " " + mode, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs 200 ms of main-looper time, so posted and delayed list updates
                // are applied before the check.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                // The refresh must also have ended, so a pull that is still spinning does not
                // count as settled.
                return rows(page).equals(rows) && refresh(page).getMode() == mode && !refresh(page).isRefreshing();
            }
        });
    }

    private Activity detail(String orderId) throws Exception {
        Activity detail = start(ComplainDetailActivity.class, new Intent(context, ComplainDetailActivity.class).putExtra("orderId", orderId));
        waitFor(detail, "TS2017");
        return detail;
    }

    private Activity handle(String orderId) {
        return start(ComplainHandleActivity.class, new Intent(context, ComplainHandleActivity.class).putExtra("orderId", orderId));
    }

    private static String items(Activity handle, int spinner) {
        // The items list printed with List's toString, such as "[赵主任, 王经理]", or "null" before any
        // arrive.
        return String.valueOf(((MaterialSpinner) handle.findViewById(spinner)).getItems());
    }

    private void waitItems(final Activity handle, final int spinner, final String items) throws Exception {
        waitUntil(items, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(handle, spinner).equals(items);
            }
        });
    }

    /** Opens the spinner's list and taps the item. */
    private static void choose(Activity handle, int spinnerId, String item) {
        MaterialSpinner spinner = (MaterialSpinner) handle.findViewById(spinnerId);
        spinner.expand();
        ListView popup = (ListView) spinner.getPopupWindow().getContentView();
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            // Matches popup items by their string form and clicks each match, using its position
            // as the id.
            if (item.equals(String.valueOf(popup.getAdapter().getItem(i)))) {
                popup.performItemClick(null, i, i);
            }
        }
        // If nothing matched, the spinner text differs from the item and the assertion fails.
        assertEquals(item, spinner.getText().toString());
    }

    /** Taps the add cell and picks the source in the action sheet; waits for the photo. */
    private void addPhoto(Activity handle, String source) throws Exception {
        final RecyclerView photos = (RecyclerView) handle.findViewById(R.id.attachRecyclerV);
        // The add cell is always last, so it sits at position count - 1. The wait ends when one
        // more item appears.
        final int count = photos.getAdapter().getItemCount();
        cell(photos, count - 1).performClick();
        clickInSheet(source);
        waitUntil("photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getItemCount() == count + 1;
            }
        });
    }

    private static void clickInSheet(String text) {
        // Idling before the search lets the action sheet show. Idling after lets the tapped choice
        // run.
        ShadowLooper.idleMainLooper();
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, button != null);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The laid-out view of the list's item at this position. */
    private static View cell(RecyclerView list, int position) {
        // Polls up to 100 times with 20 ms of looper time each until the item at this position has
        // a laid-out view. Returns null if it never appears.
        for (int i = 0; i < 100 && list.getLayoutManager().findViewByPosition(position) == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String indicator(Dialog wide) {
        return ((TextView) wide.findViewById(R.id.dialog_showwideimage_imageIndicator)).getText().toString();
    }

    /** A single finger tap on the shown photo. */
    private static void tapPhoto(Dialog wide) {
        // Lets the pager settle, then takes the child whose left edge equals the pager's scroll
        // position, which is the page in view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) wide.findViewById(R.id.dialog_showwideimage_viewPager);
        PhotoView photo = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            photo = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (PhotoView) pager.getChildAt(i) : photo;
        }
        // A tap at 10,10 inside the photo, followed by a second of looper time so the photo's tap
        // handling can run.
        tap(photo, 10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger tap on the list row at this position, as the list's touch listener sees it. */
    private static void tapRow(RecyclerView list, int position) {
        tap(list, cell(list, position));
    }

    private static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue("nothing shows " + text, view != null);
        view.performClick();
    }

    /** The first shown clickable view bearing this text. */
    private static View findText(View view, String text) {
        // Hidden views and everything under them are skipped. The search is depth first and
        // returns the first clickable TextView whose whole text equals the text.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
