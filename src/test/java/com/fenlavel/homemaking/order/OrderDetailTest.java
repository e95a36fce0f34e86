/*
 * These tests cover the service-order detail screen. They check which fields and action buttons it
 * shows in each order state, that it retries a failed load from its no-network view, that
 * confirming or cancelling from the "待确认" list moves the order on, and that an HTTP error is
 * reported on both actions. Screens are read as newline-joined visible texts, and the server's
 * stored order JSON is checked after each change. The private toConfirm helper opens the "待确认"
 * page of the order tab and waits for its two rows, so a test can tap a row and later watch it
 * leave.
 */
package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.stubserver.StartApp;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends OrderHarness {

    @Test
    public void detailShowsTheOrderAndTheButtonsItsStateAllows() throws Exception {
        loggedIn("13800000001", "123456");
        // An order awaiting confirmation ends with the cancel and confirm buttons.
        String toConfirm = texts(detail("SN20170701001"));
        assertTrue(toConfirm, toConfirm.contains("工单类型：\n  服务工单\n  工单金额：\n  ¥120.00\n  客户姓名：\n  孙秀英\n  联系电话：\n  13900000001"));
        assertTrue(toConfirm, toConfirm.endsWith("服务时长：\n  2小时\n  服务地址：\n  望京西园三区301\n  备注：\n  请自带清洁工具\n  服务内容：\n  日常保洁\n  取消工单\n  确认工单"));
        // An order awaiting sign-in ends with the reassign and sign-in buttons instead.
        assertTrue(texts(detail("SN20170702001")).endsWith("备注：\n  无\n  服务内容：\n  老人陪护\n  重新分配\n  签到"));
        HSerOrderDetailActivity toSignOut = detail("SN20170630001");
        // An order awaiting sign-out shows the body-state and suggestion placeholders, an empty
        // receipt slot and the sign-out button, and its content field stays editable.
        assertTrue(texts(toSignOut).endsWith("日常保洁\n  老人身体状态：\n  请选择老人身体状态\n  服务建议：\n  请填写服务建议\n  收据照片：\n  签退"));
        assertTrue(toSignOut.contentEd.isEnabled());
        HSerOrderDetailActivity done = detail("SN20170620001");
        assertTrue(texts(done).endsWith("服务内容：\n  陪同散步、读报\n  老人身体状态：\n  健康\n  服务建议：\n  注意饮食清淡\n  收据照片："));
        // A completed order shows its stored values with all three form fields disabled.
        assertFalse(done.stateTv.isEnabled() || done.suggestEd.isEnabled() || done.contentEd.isEnabled());
        HSerOrderDetailActivity cancelled = detail("SN20170618001");
        assertTrue(texts(cancelled).contains("事务工单"));
        assertTrue(texts(cancelled).endsWith("已取消"));
        // A cancelled order keeps its sign button but disables it, and the waiter's own view omits
        // the waiter line.
        assertFalse(cancelled.signBtn.isEnabled());
        assertFalse(texts(cancelled).contains("服务人员："));

        loggedIn("13800000002", "123456");
        assertTrue(texts(detail("SN20170702002")).contains("服务人员：\n  李红(安心家政服务公司)\n  客户姓名："));
    }

    @Test
    public void detailRetriesFromTheNoNetworkView() throws Exception {
        loggedIn("13800000001", "123456");
        network(false);
        // The real URL is saved so it can be restored before the retry. Port 1 on loopback refuses
        // the connection, so the first load fails and shows the connection toast.
        String serverUrl = BaseService.BASE_URL;
        serverAt("http://127.0.0.1:1/");
        HSerOrderDetailActivity detail = start(HSerOrderDetailActivity.class,
                new Intent(context, HSerOrderDetailActivity.class).putExtra("serialNumber", "SN20170702001"));
        waitForToast("服务器连接失败请检查网络");
        View noNetView = detail.findViewById(R.id.layout_noNetView);
        assertEquals(View.VISIBLE, noNetView.getVisibility());
        // The failed load leaves the serial number field empty.
        assertEquals("", detail.orderIdTv.getText().toString());

        serverAt(serverUrl);
        network(true);
        // Tapping the no-network view reloads the order, and the view hides once the serial number
        // is shown.
        noNetView.performClick();
        waitFor(detail, "SN20170702001");
        assertEquals(View.GONE, noNetView.getVisibility());
    }

    @Test
    public void confirmingFromTheListMovesTheOrderOnToSignIn() throws Exception {
        Fragment hser = page(mainTab("13800000001", 1).getSupportFragmentManager(), R.id.main_viewpager, 1);
        RecyclerView toConfirm = toConfirm(hser);
        tap(toConfirm, toConfirm.getChildAt(1));
        HSerOrderDetailActivity detail = (HSerOrderDetailActivity) startNext();
        waitFor(detail, "确认工单");

        click(detail, "确认工单");
        waitForToast("工单已确认");
        assertTrue(detail.isFinishing());
        // After the confirm, the to-confirm list reloads with only the other order left, and the
        // confirmed one appears on the "全部" page as awaiting sign-in.
        waitForRows(toConfirm, 1);
        assertEquals("\n  吴桂兰\n  2017-07-03 09:00\n  待确认", StartApp.visibleTexts(toConfirm));
        waitFor(orders(hser, 0), "孙秀英\n  2017-07-01 09:00\n  待签到");
        assertTrue(texts(detail("SN20170701001")).endsWith("重新分配\n  签到"));
    }

    @Test
    public void cancellingWithAServerReasonAndARemarkTakesTheOrderOffTheList() throws Exception {
        RecyclerView toConfirm = toConfirm(page(mainTab("13800000001", 1).getSupportFragmentManager(), R.id.main_viewpager, 1));
        tap(toConfirm, toConfirm.getChildAt(0));
        HSerOrderDetailActivity detail = (HSerOrderDetailActivity) startNext();
        waitFor(detail, "取消工单");

        click(detail, "取消工单");
        HSerOrderCancelActivity cancel = (HSerOrderCancelActivity) startNext();
        waitFor(cancel, "客户临时取消");
        assertTrue(texts(cancel).contains("SN20170703001\n  服务时间：\n  2017-07-03 09:00\n  工单金额：\n  120.00\n  服务项目：\n  日常保洁"));
        ((MaterialSpinner) cancel.findViewById(R.id.ordercancel_reasonSpinner)).setSelectedIndex(1);
        ((EditText) cancel.findViewById(R.id.ordercancel_reasonEd)).setText("客户改约下周");
        // Spinner index 1 is the server-supplied reason stored as "服务时间冲突". The remark typed above
        // is stored next to it as cancelRemark.
        click(cancel, "提交");
        waitForDialog("确定要取消工单？");
        clickInDialog("是");
        waitForToast("工单已取消");
        assertTrue(cancel.isFinishing() && detail.isFinishing());
        String kept = server.order("SN20170703001");
        // A cancelled order is kept with app_order_type -2, and both the cancel screen and the
        // detail screen finish.
        assertTrue(kept, kept.contains("\"app_order_type\":-2") && kept.contains("\"reason\":\"服务时间冲突\"")
                && kept.contains("\"cancelRemark\":\"客户改约下周\""));
        waitForRows(toConfirm, 1);
        assertEquals("\n  孙秀英\n  2017-07-01 09:00\n  待确认", StartApp.visibleTexts(toConfirm));
    }

    @Test
    public void confirmingAndCancellingTellAnHttpError() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170701001");
        click(detail, "取消工单");
        HSerOrderCancelActivity cancel = (HSerOrderCancelActivity) startNext();
        waitFor(cancel, "客户临时取消");
        ((MaterialSpinner) cancel.findViewById(R.id.ordercancel_reasonSpinner)).setSelectedIndex(1);
        serverAt(server.getRootUrl() + "/nowhere/");
        click(cancel, "提交");
        clickInDialog("是");
        waitForToast("服务器访问失败");
        // On failure the cancel screen stays open and the confirm dialog is dismissed.
        assertFalse(cancel.isFinishing() || ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts keeps the next wait from matching the cancel's toast.
        ShadowToast.reset();
        click(detail, "确认工单");
        waitForToast("服务器访问失败");
        assertFalse(detail.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    /** The order tab's "to confirm" list, loaded. */
    private RecyclerView toConfirm(Fragment hser) throws Exception {
        // The list loads only after the tab switch and the network step, so rows are awaited
        // afterwards.
        click(hser.getView().findViewById(R.id.order_indicator), "待确认");
        networkArrives();
        RecyclerView toConfirm = orders(hser, 1);
        waitForRows(toConfirm, 2);
        return toConfirm;
    }
}
