/*
 * Drives the account screens end to end against the test server: login, registration,
 * forgotten-password reset and password change. Each test checks the visible outcome (button
 * state, toasts, dialogs, the next started activity) and then calls UserService directly to prove
 * what the server now holds. Setup comes from the shared harness, either a chosen center or an
 * already logged-in user. The private login helper at the end is reused to show which password
 * works after a reset or change. Three short tests pin the plain helpers for MD5 encoding, phone
 * checking and ID card validation.
 */
package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.WebViewActivity;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.IdCardUtils;
import com.fenlavel.homemaking.util.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {

    @Test
    public void loginStoresTokenAndRoleAndOpensMain() throws Exception {
        centerChosen();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user_input, "13800000002");
        // Only the phone has text here, so the login button must still be off; typing the password
        // next is what turns it on.
        assertFalse(login.findViewById(R.id.login_login_btn).isEnabled());
        type(login, R.id.login_pwd_input, "654321");
        assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
        login.findViewById(R.id.login_login_btn).performClick();
        // A wrong password is answered with a dialog rather than a toast, and no activity is
        // started, so the login screen stays open.
        waitUntil("the wrong-password dialog", () -> alertShown() != null);
        assertTrue(dialogTexts().contains("账号或密码错误"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // The old dialog is dismissed before retrying so it cannot be taken for the answer to the
        // next attempt.
        alertShown().dismiss();
        type(login, R.id.login_pwd_input, "123456");
        login.findViewById(R.id.login_login_btn).performClick();
        waitUntil("the main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences user = prefs();
        assertEquals("serviceCompanyUser", user.getString("roleFlag", ""));
        // The stored password is the MD5 hex of the typed text, not the text itself.
        assertEquals(StringUtils.MD5Encode("123456"), user.getString("password", ""));
        // The stored token is proved usable by sending a real request with it; result code "0"
        // marks success.
        assertEquals("0", UserService.getNewsCount(user.getString("userToken", "")).execute().body().getResultCode());
    }

    @Test
    public void registerChecksCodeAndPasswordsThenMakesTheAccount() throws Exception {
        centerChosen();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_phone, "13800000001");
        register.findViewById(R.id.register_getCodeBtn).performClick();
        // 13800000001 is already registered, so the code request is refused and the button stays
        // enabled for another try.
        waitForToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.register_getCodeBtn).isEnabled());
        type(register, R.id.register_phone, "13900000099");
        register.findViewById(R.id.register_getCodeBtn).performClick();
        // Both conditions are needed: the server has recorded a code for the new phone, and the
        // button has gone off after the successful request.
        waitUntil("the code", () -> server.lastCode("13900000099") != null && !register.findViewById(R.id.register_getCodeBtn).isEnabled());
        String code = server.lastCode("13900000099");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_password_sure, "abc124");
        type(register, R.id.register_verification, code);
        ((CheckBox) register.findViewById(R.id.register_isReadCheck)).setChecked(true);
        register.findViewById(R.id.register_registBtn).performClick();
        // Mismatched passwords are caught before anything waits on the network, so the toast can
        // be read at once.
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password_sure, "abc123");
        // Picks a code that surely differs from the real one: if the server sent 000000, 111111 is
        // typed instead.
        type(register, R.id.register_verification, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_registBtn).performClick();
        waitForToast("验证码错误");
        // A wrong code leaves the screen open so the user can correct it.
        assertFalse(register.isFinishing());

        type(register, R.id.register_verification, code);
        register.findViewById(R.id.register_registBtn).performClick();
        waitUntil("registered", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the service with the MD5 of the new password shows the account now
        // exists on the server.
        assertEquals("0", UserService.login("13900000099", StringUtils.MD5Encode("abc123"), null).execute().body().getResultCode());

        RegisterActivity again = start(RegisterActivity.class);
        again.findViewById(R.id.register_userProtocol).performClick();
        Intent agreement = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // A fresh register screen checks that the agreement link opens the web view on the
        // agreement page.
        assertTrue(agreement.getStringExtra("url").endsWith("/agreement/homemaking.html"));
    }

    @Test
    public void forgotPasswordSetsANewOneForLogin() throws Exception {
        centerChosen();
        start(LoginActivity.class).findViewById(R.id.login_forget_btn).performClick();
        // The forget button starts the first reset step, picked up here as the next started
        // activity.
        Activity one = startNext();
        type(one, R.id.forget_phone_input, "13800000004");
        one.findViewById(R.id.forget_verification_btn).performClick();
        waitUntil("the code", () -> server.lastCode("13800000004") != null && !one.findViewById(R.id.forget_verification_btn).isEnabled());
        type(one, R.id.forget_verification_input, server.lastCode("13800000004"));
        one.findViewById(R.id.forget_nextBtn).performClick();
        Activity two = startNext();
        type(two, R.id.forget_newpwd_input, "newpass1");
        type(two, R.id.forget_newpwd_ensure, "newpass1");
        two.findViewById(R.id.forget_update_btn).performClick();
        waitUntil("reset", two::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Completing the second step also finishes the first, so neither reset screen is left
        // open.
        assertTrue(one.isFinishing());

        assertEquals(MainActivity.class.getName(), login("13800000004", "newpass1"));
        // After a reset the old password is refused, so the helper returns null.
        assertEquals(null, login("13800000004", "123456"));
    }

    @Test
    public void changePasswordEndsTheSessionAndOnlyTheNewPasswordWorks() throws Exception {
        loggedIn("13800000001", "123456");
        ModifyPwdActivity modify = start(ModifyPwdActivity.class);
        type(modify, R.id.modify_oldPwdEd, "123456");
        type(modify, R.id.modify_newPwdEd, "654321");
        // The confirmation differs from the new password by one digit, which is rejected locally
        // with a toast.
        type(modify, R.id.modify_ensureEd, "654320");
        modify.findViewById(R.id.modify_updateBtn).performClick();
        assertEquals("两次新密码输入必须一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.modify_oldPwdEd, "111111");
        type(modify, R.id.modify_ensureEd, "654321");
        modify.findViewById(R.id.modify_updateBtn).performClick();
        // With matching new passwords but a wrong old one, the server refuses the change; that
        // answer arrives later, hence the wait.
        waitUntil("the server's answer", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(modify, R.id.modify_oldPwdEd, "123456");
        modify.findViewById(R.id.modify_updateBtn).performClick();
        waitUntil("logged out", modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // The default "x" tells a missing key apart from one set to empty; an empty string proves
        // the token was cleared, not removed.
        assertEquals("", prefs().getString("userToken", "x"));
        assertEquals(null, login("13800000001", "123456"));
        assertEquals(MainActivity.class.getName(), login("13800000001", "654321"));
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // Expected digests are lowercase hex; the second input shows non-ASCII text is hashed as
        // its UTF-8 bytes.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.MD5Encode("123456"));
        assertEquals("5902679b6dd37bff67b9e236915ef68d", StringUtils.MD5Encode("家政"));
    }

    @Test
    public void phoneIsElevenDigitsOfAMainlandMobile() {
        assertTrue(StringUtils.isPhone("13800000001"));
        assertTrue(StringUtils.isPhone("19912345678"));
        // Prefix 12 is refused, while 13 and 19 pass above.
        assertFalse(StringUtils.isPhone("12800000001"));
        assertFalse(StringUtils.isPhone("138000000011"));
        assertFalse(StringUtils.isPhone("1380000000a"));
        // A null phone is answered false rather than with an exception.
        assertFalse(StringUtils.isPhone(null));
    }

    @Test
    public void idCardNeedsLengthDigitsDateAreaAndCheckCode() {
        // An empty string means valid; any other result is a message naming the failed check.
        assertEquals("", IdCardUtils.IDCardValidate("110105194503120022"));
        // An 18-digit number ending in a lowercase x and the old 15-digit form are both accepted.
        assertEquals("", IdCardUtils.IDCardValidate("11010519491231002x"));
        assertEquals("", IdCardUtils.IDCardValidate("110105491231002"));
        // Changing only the last digit breaks the check code.
        assertTrue(IdCardUtils.IDCardValidate("110105194503120021").contains("校验码"));
        // 19450230 would be February 30, so the birth date check fails.
        assertTrue(IdCardUtils.IDCardValidate("110105194502300022").contains("出生日期"));
        // Area prefix 99 is rejected even though the rest matches the valid number above.
        assertTrue(IdCardUtils.IDCardValidate("990105194503120022").contains("地区"));
        // Sixteen characters fit neither the 15 nor the 18 digit form.
        assertTrue(IdCardUtils.IDCardValidate("1101051945031200").contains("长度"));
        assertTrue(IdCardUtils.IDCardValidate("110105194A03120022").contains("数字"));
    }

    /** Logs in on the login screen; the screen it opens, or null when it stays. */
    private String login(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user_input, phone);
        type(login, R.id.login_pwd_input, password);
        login.findViewById(R.id.login_login_btn).performClick();
        // Either outcome ends the wait: a finishing screen means success, a dialog means refusal.
        waitUntil("an answer", () -> login.isFinishing() || alertShown() != null);
        if (alertShown() != null) {
            // Dismissing the refusal dialog keeps it from being seen by the next alertShown check
            // in a later call.
            alertShown().dismiss();
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        // The class name of the started screen, or null when login opened nothing.
        return next == null ? null : next.getComponent().getClassName();
    }
}
