/*
 * Tests for the splash screen (SkipMainActivity), SMS-code login (LogInActivity) and password
 * login (LogInTwoActivity) against the test backend. The splash opens MainActivity when the saved
 * phone and encoded password log in, and LogInActivity otherwise. A successful login writes the
 * member into userinfo. Failure cases check the toast and that memberNo keeps its default of 0.
 * Several tests call waitForCallbacksToEnd after their last assertion.
 */
package com.elnolix.app.zhangyun.Model.LogIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogInTest extends AppTestCase {

    //保存一个回访用户的登陆（种子店主的手机号和给定的密码）
    private static void saveLogin(String password) {
        // The password is stored in the same encoded form that a successful password login saves.
        userinfo().edit().putString("phone", "13800138000")
                .putString("password", Base64Util.getEncryptString(password)).commit();
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        SkipMainActivity splash = Robolectric.buildActivity(SkipMainActivity.class).setup().get();
        assertEquals(LogInActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithSavedLoginOpensMain() {
        saveLogin("zhang1234");
        SkipMainActivity splash = Robolectric.buildActivity(SkipMainActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        // A successful splash login also stores the nickname from the backend.
        assertEquals("云朵小铺", userinfo().getString("nickname", null));
    }

    @Test
    public void splashWithWrongSavedPasswordOpensLogin() {
        saveLogin("wrong-pass");
        SkipMainActivity splash = Robolectric.buildActivity(SkipMainActivity.class).setup().get();
        assertEquals(LogInActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        waitForToast("密码错误");
        waitForCallbacksToEnd();
    }

    //服务器无应答：启动页进入登陆页，验证码登陆提示超时
    @Test
    public void withoutAnswerSplashOpensLoginAndLoginTimesOut() throws Exception {
        saveLogin("zhang1234");
        // Nothing listens on port 1 of the loopback address, so both the splash login and the code
        // login get no answer.
        System.setProperty("zhangyun.server", "http://127.0.0.1:1");
        SkipMainActivity splash = Robolectric.buildActivity(SkipMainActivity.class).setup().get();
        // Opens the login screen that the splash started, so the code login can be tried there.
        LogInActivity login = launch(waitForStart(splash));
        ((EditText) login.findViewById(R.id.phone_num_edit)).setText("13800138000");
        ((EditText) login.findViewById(R.id.auth_code_edit)).setText("123456");
        login.findViewById(R.id.log_in_btn).performClick();
        waitForToast("登陆超时");
        waitForCallbacksToEnd();
    }

    @Test
    public void newerBackendVersionShowsUpdateDialog() throws Exception {
        // Raising the backend's version field makes the splash show the update dialog.
        backend.store.getJSONObject("version").put("version", "2.0");
        Robolectric.buildActivity(SkipMainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle());
    }

    @Test
    public void smsCodeLoginOpensMainAndSavesUser() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_num_edit)).setText("13800138000");
        login.findViewById(R.id.send_auth_code).performClick();
        waitForToast("已发送请注意查收");
        ((EditText) login.findViewById(R.id.auth_code_edit)).setText(backend.codes.get("13800138000"));
        login.findViewById(R.id.log_in_btn).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals(10001, userinfo().getInt("memberNo", 0));
        assertEquals("13800138000", userinfo().getString("phone", null));
    }

    @Test
    public void wrongPhoneFormatIsRefused() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_num_edit)).setText("1380013");
        login.findViewById(R.id.send_auth_code).performClick();
        waitForToast("请填写正确的手机格式！");
        // A seven-digit number is refused before any request, so the backend records no code.
        assertTrue(backend.codes.isEmpty());
    }

    @Test
    public void passwordLoginOpensMainAndSavesUser() throws Exception {
        LogInTwoActivity two = openPasswordLogin("zhang1234");
        assertEquals(MainActivity.class.getName(), waitForStart(two).getComponent().getClassName());
        assertEquals(10001, userinfo().getInt("memberNo", 0));
        assertEquals(Base64Util.getEncryptString("zhang1234"), userinfo().getString("password", null));
    }

    @Test
    public void wrongPasswordShowsMessage() throws Exception {
        openPasswordLogin("wrong-pass");
        waitForToast("密码错误");
        waitForCallbacksToEnd();
        // memberNo stays at the default 0 because a failed login writes no member.
        assertEquals(0, userinfo().getInt("memberNo", 0));
    }

    @Test
    public void loginFromAnExpiredAppVersionIsRefused() throws Exception {
        // Raising the lowest allowed version makes the backend refuse this app version.
        backend.store.getJSONObject("version").put("lowest", "1.1");
        LogInTwoActivity two = openPasswordLogin("zhang1234");
        waitForToast("app版本已过期");
        assertNull(shadowOf(two).getNextStartedActivity());
        assertEquals(0, userinfo().getInt("memberNo", 0));
    }

    //从验证码登陆页切换到密码登陆，填写并提交
    private LogInTwoActivity openPasswordLogin(String password) throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.cut_account).performClick();
        // The switch starts LogInTwoActivity; its intent is taken from the shadow and launched to
        // get the second screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        LogInTwoActivity two = launch(intent);
        ((EditText) two.findViewById(R.id.phone_num_edit)).setText("13800138000");
        ((EditText) two.findViewById(R.id.password_edit)).setText(password);
        // Returns straight after the click, so callers wait for the outcome themselves.
        two.findViewById(R.id.log_in_btn).performClick();
        return two;
    }
}
