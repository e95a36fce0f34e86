/*
 * These tests cover signing in on an order by SMS code or by QR scan, signing out with form checks
 * and a receipt photo, and viewing and deleting the receipt photo. The sign screen's result is
 * handed to the detail screen by returnResult, after which the detail shows the cash dialog or the
 * outcome. The helpers reach the scanner page, the full-screen photo, the body-state list and the
 * action sheet through the dialogs or fragments currently showing.
 */
package com.fenlavel.homemaking.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.stubserver.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

public class OrderSignTest extends OrderHarness {

    @Test
    public void signInBySmsCodeTakesTheAmountTypedInTheCashDialog() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170702001");
        click(detail, "签到");
        HSerOrderSignActivity sign = (HSerOrderSignActivity) startNext();
        assertTrue(texts(sign).startsWith("\n  签到\n  二维码签到\n  发短信签到"));
        click(sign, "发短信签到");
        waitFor(sign, "温馨提示: 使用发短信签到方式,我们将把短信验证码发送到雇主手机,请及时联系雇主获取!");
        click(sign, "获取验证码");
        waitFor(sign, "已将验证码发送至139****0002的手机号码上，请注意查收！");
        Button getCode = (Button) sign.findViewById(R.id.emssign_getCodeBtn);
        // After a code is sent, the button is disabled and counts down in seconds.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒重新获取"));
        // Advancing the clock 60 seconds ends the countdown and restores the button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        EditText code = (EditText) sign.findViewById(R.id.emssign_codeEd);
        // A wrong code keeps the sign screen open; the code the server last sent to the customer's
        // phone then succeeds.
        code.setText("000000");
        click(sign, "确认签到");
        waitForToast("验证码错误");
        assertFalse(sign.isFinishing());
        code.setText(server.lastCode("13900000002"));
        click(sign, "确认签到");
        waitFinished(sign);
        returnResult(sign, detail);

        View cash = alertShown().getWindow().getDecorView();
        // The cash dialog shows 150.00 due and 180.00 received, and its amount is editable here.
        // Typing 200 makes the server store total_amount "200" and the detail show ¥200.
        assertTrue(StartApp.visibleTexts(cash).contains("收款金额\n  应收金额：\n  150.00\n  实收金额：\n  180.00"));
        EditText amount = (EditText) cash.findViewById(R.id.cashsigout_dialog_realMoneyEd);
        assertTrue(amount.isEnabled());
        amount.setText("200");
        clickInDialog("确认");
        waitForToast("签到成功");
        waitFor(detail, "签退");
        assertTrue(texts(detail).contains("¥200"));
        String kept = server.order("SN20170702001");
        assertTrue(kept, kept.contains("\"total_amount\":\"200\"") && kept.contains("\"app_order_type\":1"));

        // no extra costs on this order: signing out asks for no receipt photo
        click(detail, "请选择老人身体状态");
        // Picking any body state is enough here, because the content field is already filled for
        // this order.
        pickBodyState(0);
        click(detail, "签退");
        // Signing out opens the sign screen again.
        assertTrue(opened() instanceof HSerOrderSignActivity);
    }

    @Test
    public void signInByScanningOnlyTheOrdersOwnCodeSkipsTheCashDialogForPayType3() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170704001");
        click(detail, "签到");
        Activity sign = startNext();
        // A code that belongs to another order is rejected with a toast and leaves the screen
        // open. The order's own code signs in with no cash dialog.
        scan(sign, "QR8002");
        waitForToast("二维码与工单不符");
        assertFalse(sign.isFinishing());
        scan(sign, "QR8007");
        returnResult(sign, detail);
        waitForToast("签到成功");
        assertNull(alertShown());
        assertTrue(server.order("SN20170704001").contains("\"app_order_type\":1"));
        waitFor(detail, "签退");
    }

    @Test
    public void signOutChecksTheFormAsksForTheReceiptWithExtraCostsAndKeepsItAll() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170630001");
        click(detail, "签退");
        // Sign-out checks run in order: body state, then service content, then the receipt photo.
        waitForToast("请先选择老人身体状态");
        click(detail, "请选择老人身体状态");
        waitForDialog("请至少选择一项");
        // The body-state dialog offers four options.
        assertEquals(4, ((AlertDialog) alertShown()).getListView().getCount());
        pickBodyState(1);
        // Clearing the prefilled content triggers the second check.
        detail.contentEd.setText("");
        click(detail, "签退");
        waitForToast("请先填写服务内容");
        detail.contentEd.setText("打扫厨房和客厅");
        detail.suggestEd.setText("注意防滑");
        click(detail, "签退");
        waitForToast("请拍照上传收据");

        click(detail.receiptImageV);
        // Taking a photo satisfies the last check, so sign-out proceeds to the sign screen.
        click(actionSheet(detail), "拍照");
        click(detail, "签退");
        Activity sign = startNext();
        scan(sign, "QR8003");
        returnResult(sign, detail);
        View cash = alertShown().getWindow().getDecorView();
        assertTrue(StartApp.visibleTexts(cash).contains("应收金额：\n  120.00\n  实收金额：\n  140.00"));
        // Unlike the SMS case, the received amount is shown at 140.00 and cannot be edited.
        assertFalse(cash.findViewById(R.id.cashsigout_dialog_realMoneyEd).isEnabled());
        clickInDialog("确认");
        waitForDialog("签退成功，本次服务实收¥140.00元，请提醒客户对本次服务进行评价。");
        clickInDialog("确定");
        assertTrue(detail.isFinishing());

        String kept = server.order("SN20170630001");
        assertTrue(kept, kept.contains("\"app_order_type\":2") && kept.contains("\"cusStauts\":\"轻度疾病\"")
                && kept.contains("\"order_suggest\":\"注意防滑\"") && kept.contains("\"service_context\":\"打扫厨房和客厅\""));
        // The regex keeps only the voucherUrl value from the stored JSON. The uploaded file's
        // Content-Length must then equal the size of the local photo, the only file in photos.
        String receipt = kept.replaceAll(".*\"voucherUrl\":\"([^\"]+)\".*", "$1");
        File photo = new File(context.getFilesDir(), "photos").listFiles()[0];
        assertEquals(photo.length(), new URL(server.getRootUrl() + "/" + receipt).openConnection().getContentLength());
    }

    @Test
    public void receiptPhotoIsTakenViewedFullScreenAndDeleted() throws Exception {
        loggedIn("13800000001", "123456");
        HSerOrderDetailActivity detail = detail("SN20170630001");
        click(detail.receiptImageV);
        // Without a photo the sheet offers only take and cancel; after a photo is taken, view and
        // delete are added.
        assertEquals("\n  拍照\n  取消", StartApp.visibleTexts(actionSheet(detail)));
        click(actionSheet(detail), "拍照");
        click(detail.receiptImageV);
        assertEquals("\n  拍照\n  查看大图\n  删除\n  取消", StartApp.visibleTexts(actionSheet(detail)));
        click(actionSheet(detail), "查看大图");
        PhotoView wide = wideImage();
        assertTrue(wide.getDrawable().getIntrinsicWidth() > 0);
        // A tap on the full-screen picture closes its dialog; tap waits a second so the tap is not
        // taken for the first half of a double tap.
        tap(wide);
        assertNull(alertShown());

        click(detail.receiptImageV);
        click(actionSheet(detail), "删除");
        click(detail.receiptImageV);
        assertEquals("\n  拍照\n  取消", StartApp.visibleTexts(actionSheet(detail)));

        // A completed order's receipt is fetched from the server, so the test waits for the
        // picture to arrive.
        HSerOrderDetailActivity done = detail("SN20170620001");
        click(done.receiptImageV);
        final PhotoView stored = wideImage();
        waitUntil("the stored receipt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.getDrawable() != null && stored.getDrawable().getIntrinsicWidth() == 168;
            }
        });
    }

    /** Types the code into the scanner stand-in, as the camera would read it. */
    private static void scan(Activity sign, String code) {
        // The scanner is page 0 of the sign pager, with an EditText as its first child and a "确定"
        // button.
        ViewGroup scanner = (ViewGroup) page(((FragmentActivity) sign).getSupportFragmentManager(),
                R.id.ordersign_viewPager, 0).getView();
        ((EditText) scanner.getChildAt(0)).setText(code);
        click(scanner, "确定");
    }

    /** The full-screen photo dialog's picture. */
    private static PhotoView wideImage() {
        // The picture is the first child of the dialog's content view.
        return (PhotoView) ((ViewGroup) alertShown().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void pickBodyState(int which) {
        ListView states = ((AlertDialog) alertShown()).getListView();
        // The row's position is passed as both the position and the id of the click.
        states.performItemClick(states.getChildAt(which), which, which);
        ShadowLooper.idleMainLooper();
    }

    private static View actionSheet(HSerOrderDetailActivity detail) {
        // The action sheet is the DialogFragment tagged "actionSheet", and its text is read from
        // the dialog's window.
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("actionSheet"))
                .getDialog().getWindow().getDecorView();
    }

    /** The sign screen's answer handed to the detail screen, as the system does when it closes. */
    private static void returnResult(Activity sign, Activity detail) {
        // The detail screen gets the sign screen's result code and data. Idling the main looper
        // then lets it act on them.
        shadowOf(detail).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
