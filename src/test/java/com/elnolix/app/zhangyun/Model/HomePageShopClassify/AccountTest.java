/*
 * Tests the account settings reached from PositionEightActivity for member 10001, whose phone in
 * the preferences is 13800138000. The settings are the receiving account, email, phone and
 * password. Each change needs a code that the backend keeps in backend.codes under the phone or
 * email it was sent to. A test first submits a value that is certain to differ from that code,
 * expects the error toast and an unchanged user record, and only then submits the real code. The
 * phone and password tests finish by logging in through LogInActivity and LogInTwoActivity, to
 * show that only the new value now works.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static com.elnolix.app.zhangyun.Model.HomePageShopClassify.AddressTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AddressActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AlipayActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.BindEmailActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionEightActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.RevisePhoneActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.RevisePwdActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInTwoActivity;
import com.elnolix.app.zhangyun.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

    @Before
    public void loggedIn() {
        userinfo().edit().putInt("memberNo", 10001).putString("phone", "13800138000").commit();
    }

    @Test
    public void menuOpensEachScreen() {
        PositionEightActivity menu = Robolectric.buildActivity(PositionEightActivity.class).setup().get();
        int[] rows = {R.id.site_layout, R.id.amend_phone_layout, R.id.bound_mail_layout,
                R.id.amend_password_layout, R.id.amend_alipay_layout};
        Class<?>[] screens = {AddressActivity.class, RevisePhoneActivity.class, BindEmailActivity.class,
                RevisePwdActivity.class, AlipayActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void receivingAccountIsSavedWithTheSmsCode() throws Exception {
        AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class).setup().get();
        // A value without a domain part must fail the format check before any code is requested.
        type(alipay, R.id.receipt_number, "zhangyun@");
        alipay.findViewById(R.id.receipttv_getRegCode).performClick();
        waitForToast("请确认支付宝格式是否正确");
        type(alipay, R.id.receipt_number, "zhangyun@example.com");
        type(alipay, R.id.receipt_name, "张云");
        alipay.findViewById(R.id.receipttv_getRegCode).performClick();
        // The code goes to the logged-in phone 13800138000, not to the account being bound, and it
        // arrives asynchronously.
        waitFor(() -> backend.codes.containsKey("13800138000"));
        // Picks a value certain to be wrong: 111111 if the real code is 000000, and 000000
        // otherwise.
        type(alipay, R.id.receiptet_regCode, "000000".equals(code("13800138000")) ? "111111" : "000000");
        clickMenu(alipay, R.id.receipt_tool_bar, R.id.action_save);
        waitForToast("验证码错误");
        // Lets the rejected save finish completely, so a late write to the record would still be
        // caught by the check below.
        waitForCallbacksToEnd();
        assertFalse(user().has("memberAccount"));
        type(alipay, R.id.receiptet_regCode, code("13800138000"));
        clickMenu(alipay, R.id.receipt_tool_bar, R.id.action_save);
        waitFor(alipay::isFinishing);
        JSONObject account = user().getJSONObject("memberAccount");
        // The saved account has type 1, the id and the name typed above.
        assertEquals("1 zhangyun@example.com 张云", account.getInt("accountType") + " "
                + account.getString("accountId") + " " + account.getString("accountName"));
    }

    @Test
    public void emailIsBoundWithTheRightCodeOnlyAndShown() throws Exception {
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        type(bind, R.id.et_email_add, "zhangyun.example.com");
        bind.findViewById(R.id.tv_getEmailCode).performClick();
        // A value without @ is refused before a code is requested.
        waitForToast("请输入正确的邮箱地址");
        type(bind, R.id.et_email_add, "zhangyun@example.com");
        bind.findViewById(R.id.tv_getEmailCode).performClick();
        waitForToast("请等待系统发送验证码");
        // The code is read as soon as the 请等待系统发送验证码 toast shows, without the waitFor on
        // backend.codes that the other tests use.
        String code = code("zhangyun@example.com");
        type(bind, R.id.et_emailCode, "000000".equals(code) ? "111111" : "000000");
        clickMenu(bind, R.id.revise_email_tool_bar, R.id.action_bindemail);
        waitForToast("验证码错误");
        waitForCallbacksToEnd();
        // optString gives "" for a missing key, so this holds whether email is absent or empty.
        assertEquals("", user().optString("email"));
        type(bind, R.id.et_emailCode, code);
        clickMenu(bind, R.id.revise_email_tool_bar, R.id.action_bindemail);
        waitForToast("保存成功");
        assertEquals("zhangyun@example.com", user().getString("email"));

        BindEmailActivity again = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        // A fresh screen makes the former-email row visible and shows the bound email in it once
        // its load is done.
        waitFor(() -> again.findViewById(R.id.email_former).getVisibility() == View.VISIBLE);
        assertEquals("zhangyun@example.com", text(again, R.id.txt_email_yuan));
    }

    @Test
    public void afterPhoneChangeLoginTakesTheNewNumber() throws Exception {
        RevisePhoneActivity revise = Robolectric.buildActivity(RevisePhoneActivity.class).setup().get();
        type(revise, R.id.phone_number, "13900139000");
        revise.findViewById(R.id.phone_getRegCode).performClick();
        waitFor(() -> backend.codes.containsKey("13900139000"));
        String code = code("13900139000");
        type(revise, R.id.phoneet_regCode, "000000".equals(code) ? "111111" : "000000");
        clickMenu(revise, R.id.revise_phone_tool_bar, R.id.action_save);
        // A wrong code on this screen gives 校验失败, not the 验证码错误 of the other screens.
        waitForToast("校验失败");
        waitForCallbacksToEnd();
        assertEquals("13800138000", user().getString("phone"));
        type(revise, R.id.phoneet_regCode, code);
        clickMenu(revise, R.id.revise_phone_tool_bar, R.id.action_save);
        waitFor(revise::isFinishing);
        // After success, the preferences also hold the new number.
        assertEquals("13900139000", userinfo().getString("phone", null));

        // The old number no longer finds a user, and the unchanged password logs in with the new
        // number.
        passwordLogin("13800138000", "zhang1234");
        waitForToast("用户不存在");
        assertEquals(MainActivity.class.getName(), waitForStart(passwordLogin("13900139000", "zhang1234"))
                .getComponent().getClassName());
    }

    @Test
    public void afterPasswordChangeOnlyTheNewPasswordLogsIn() throws Exception {
        RevisePwdActivity revise = Robolectric.buildActivity(RevisePwdActivity.class).setup().get();
        // The phone field is prefilled from the preferences set in @Before, and the code is
        // requested for that number.
        assertEquals("13800138000", text(revise, R.id.et_reset_phonenum));
        revise.findViewById(R.id.tv_getResetCode).performClick();
        waitFor(() -> backend.codes.containsKey("13800138000"));
        type(revise, R.id.et_resetCode, code("13800138000"));
        type(revise, R.id.et_reset_password, "12345678");
        clickMenu(revise, R.id.revise_pwd_tool_bar, R.id.action_reset_pwd);
        // 12345678 has no letter, so it is refused and the stored password stays zhang1234.
        waitForToast("密码必须8~16位并至少包含一种字母");
        assertEquals("zhang1234", user().getString("password"));
        type(revise, R.id.et_reset_password, "newpass99");
        clickMenu(revise, R.id.revise_pwd_tool_bar, R.id.action_reset_pwd);
        // Success logs the member out: LogInActivity starts, this screen finishes, and memberNo in
        // the preferences becomes 0.
        assertEquals(LogInActivity.class.getName(), waitForStart(revise).getComponent().getClassName());
        assertTrue(revise.isFinishing());
        assertEquals(0, userinfo().getInt("memberNo", 0));
        // Pending callbacks finish before the logins, so the logins see the saved password.
        waitForCallbacksToEnd();

        passwordLogin("13800138000", "zhang1234");
        waitForToast("密码错误");
        assertEquals(MainActivity.class.getName(), waitForStart(passwordLogin("13800138000", "newpass99"))
                .getComponent().getClassName());
    }

    //从验证码登陆页切换到密码登陆，填写并提交
    private static LogInTwoActivity passwordLogin(String phone, String password) throws Exception {
        // Returns the password form, so callers can take its started Intent with waitForStart. A
        // refused login shows a toast instead.
        LogInActivity first = Robolectric.buildActivity(LogInActivity.class).setup().get();
        first.findViewById(R.id.cut_account).performClick();
        LogInTwoActivity login = launch(shadowOf(first).getNextStartedActivity());
        type(login, R.id.phone_num_edit, phone);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.log_in_btn).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String code(String to) {
        // Gives null while no code has been sent to that phone or email.
        return backend.codes.get(to);
    }

    private JSONObject user() throws JSONException {
        // Reads under the backend lock, as every store access in these tests does.
        synchronized (backend) {
            return backend.find("users", "memberNo", 10001);
        }
    }
}
