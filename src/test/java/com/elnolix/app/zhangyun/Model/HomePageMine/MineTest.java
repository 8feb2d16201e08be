/*
 * Opens the mine tab of the main screen as a saved member and checks its profile fields, shop name
 * and sex edits, cache clearing and logout. openMineTab saves the member number and phone, opens
 * the tab and waits for the shop name to show. Edits run in child activities launched from the
 * recorded intents, and returnResult hands their result back to the main screen. Saved values are
 * checked in the backend's users record for 10001.
 */
package com.elnolix.app.zhangyun.Model.HomePageMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageMine.Activity.MineReserveActivity;
import com.elnolix.app.zhangyun.Model.HomePageMine.Activity.MineSexActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInActivity;
import com.elnolix.app.zhangyun.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestCase {

    @Test
    public void tabShowsUserFields() throws Exception {
        // The version text is read from this preference, not from the backend.
        RuntimeEnvironment.getApplication().getSharedPreferences("versionId", 0).edit()
                .putString("serviceVersion", "1.0").commit();
        // A 2048-byte file shows as 2.00KB: 2048 / 1024 = 2, with two decimals.
        cacheFile("a.tmp", 2048);
        MainActivity main = openMineTab(10001);
        assertEquals("好物分享，每日上新", text(main, R.id.mine_shop_referral_text));
        assertEquals("女", text(main, R.id.mine_sex_text));
        assertEquals("1.0", text(main, R.id.version_id));
        assertEquals("2.00KB", text(main, R.id.mine_cache_count));
    }

    @Test
    public void unknownMemberShowsUserError() {
        // Member 99999 has no user record, so opening the tab ends in a user-error toast.
        userinfo().edit().putInt("memberNo", 99999).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitForToast(" 用户错误");
    }

    //资料回复前已离开首页：不崩溃，账户照样存下
    @Test
    public void leavingBeforeProfileArrivesStillSavesAccount() {
        userinfo().edit().putInt("memberNo", 10001).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> text(controller.get(), R.id.wallet_num).length() > 0);
        // Holding the backend's monitor while the tab opens and the screen is destroyed blocks any
        // backend code that synchronizes on the same object until the screen is gone.
        synchronized (backend) {
            controller.get().findViewById(R.id.main_tab_mine).performClick();
            // Running the main looper's queued work sends the profile request before the destroy.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        // The account is still written to the user preferences after the screen is gone.
        waitFor(() -> userinfo().contains("memberAccount"));
    }

    @Test
    public void editingShopNameSavesItAndShowsIt() throws Exception {
        MainActivity main = openMineTab(10001);
        main.findViewById(R.id.mine_shop_name_layout).performClick();
        // Kept so returnResult can answer this exact request.
        Intent request = waitForStart(main);
        MineReserveActivity reserve = launch(request);
        assertEquals("云朵小铺", ((EditText) reserve.findViewById(R.id.amend_shop_name)).getText().toString());
        ((EditText) reserve.findViewById(R.id.amend_shop_name)).setText("云朵好物铺");
        reserve.findViewById(R.id.save_btn).performClick();
        // The editor finishes itself after a successful save.
        waitFor(reserve::isFinishing);
        assertEquals("云朵好物铺", user().getString("shopName"));
        returnResult(main, request, reserve);
        assertEquals("云朵好物铺", text(main, R.id.mine_shop_name_text));
    }

    @Test
    public void emptyOrBlankShopNameIsRefused() throws Exception {
        // The intent is built by hand with reserve_type 1 and the current name, as the mine tab
        // would send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineReserveActivity.class)
                .putExtra("reserve_type", "1").putExtra("ShopName", "云朵小铺");
        MineReserveActivity reserve = launch(intent);
        EditText name = (EditText) reserve.findViewById(R.id.amend_shop_name);
        name.setText("");
        // An empty box disables save; a blank one can be pressed but is refused.
        assertFalse(reserve.findViewById(R.id.save_btn).isClickable());
        name.setText("   ");
        reserve.findViewById(R.id.save_btn).performClick();
        waitForToast(" 参数错误");
        // After the refusal the editor stays open, and the backend keeps the old name.
        assertFalse(reserve.isFinishing());
        assertEquals("云朵小铺", user().getString("shopName"));
    }

    @Test
    public void choosingSexReturnsItToTab() throws Exception {
        MainActivity main = openMineTab(10001);
        main.findViewById(R.id.mine_sex_layout).performClick();
        Intent request = waitForStart(main);
        MineSexActivity sex = launch(request);
        sex.findViewById(R.id.sex_male_layout).performClick();
        waitFor(sex::isFinishing);
        // Choosing male stores 1 as the sex.
        assertEquals(1, user().getInt("sex"));
        returnResult(main, request, sex);
        assertEquals("男", text(main, R.id.mine_sex_text));
    }

    @Test
    public void clearingCacheEmptiesCacheFolder() throws Exception {
        cacheFile("a.tmp", 4096);
        MainActivity main = openMineTab(10001);
        main.findViewById(R.id.mine_cache_layout).performClick();
        // The cache row asks for confirmation first; the positive button does the clearing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("清理完成");
        File[] left = main.getCacheDir().listFiles();
        // listFiles can return null, which counts as zero files.
        assertEquals(0, left == null ? 0 : left.length);
        assertEquals("0B", text(main, R.id.mine_cache_count));
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() throws Exception {
        // Filled so the test can see that logout clears this store too.
        RuntimeEnvironment.getApplication().getSharedPreferences("test_json", 0).edit()
                .putString("json", "{}").commit();
        MainActivity main = openMineTab(10001);
        main.findViewById(R.id.app_out_btn).performClick();
        assertEquals(LogInActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        // Logout empties the whole user preference store, not just the member number.
        assertTrue(userinfo().getAll().isEmpty());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("test_json", 0).getAll().isEmpty());
        assertTrue(main.isFinishing());
    }

    private MainActivity openMineTab(int memberNo) {
        userinfo().edit().putInt("memberNo", memberNo).putString("phone", "13800138000").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.mine_shop_name_text) != null
                && text(main, R.id.mine_shop_name_text).length() > 0);
        return main;
    }

    //把子页面的结果交回首页，如系统在子页面关闭时所做
    private static void returnResult(MainActivity main, Intent request, Activity child) {
        // Passes the child's result code and data to the main screen through Robolectric's shadow,
        // as the system would when the child closes.
        shadowOf(main).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    private JSONObject user() throws Exception {
        return backend.find("users", "memberNo", 10001);
    }

    /**
     * Writes size zero bytes into the app's cache folder; try-with-resources closes the stream
     * even if the write fails.
     */
    private static void cacheFile(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), name))) {
            out.write(new byte[size]);
        }
    }
}
