/*
 * Tests for the statistics pager in PositionSixActivity and the service page in
 * PositionSevenActivity. The statistics texts are read from the decor view, so the check works on
 * whichever pager page holds the view. Only the statistics tests log in as member 10001; the
 * service tests need no member. The amounts come from the backend's paid orders for that member.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSevenActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSixActivity;
import com.elnolix.app.zhangyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTestCase {

    //三页统计：只算本店已付款(待发货、已发货、交易成功、已评价)的订单
    @Test
    public void statisticsPagesShowTheShopsPaidOrders() {
        userinfo().edit().putInt("memberNo", 10001).commit();
        PositionSixActivity six = Robolectric.buildActivity(PositionSixActivity.class).setup().get();
        View root = six.getWindow().getDecorView();
        // Six paid orders worth ¥603 in all are seeded for member 10001.
        waitFor(() -> text(root, R.id.indent_number).equals("订单量(共6个)"));
        waitFor(() -> text(root, R.id.turnover_number).equals("交易额(共¥603)"));
        ((ViewPager) six.findViewById(R.id.six_viewpager)).setCurrentItem(2);
        waitFor(() -> text(root, R.id.income_number).equals("累计收益(共¥61)"));
    }

    //带角的金额照样合计
    @Test
    public void amountsWithJiaoAddUp() throws Exception {
        userinfo().edit().putInt("memberNo", 10001).commit();
        // A paid order (status 1) of 19.5 with a 1.5 rebate, added before the activity loads:
        // turnover becomes 603 + 19.5 = 622.5 and income 61 + 1.5 = 62.5.
        backend.store.getJSONArray("orders").put(new JSONObject().put("memberNo", 10001).put("order_date", "2024-05-10 09:00:00")
                .put("order_statu", 1).put("bill_price", 19.5).put("billDetals", new JSONArray().put(new JSONObject().put("rebateprice", 1.5))));
        PositionSixActivity six = Robolectric.buildActivity(PositionSixActivity.class).setup().get();
        View root = six.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.turnover_number).equals("交易额(共¥622.5)"));
        ((ViewPager) six.findViewById(R.id.six_viewpager)).setCurrentItem(2);
        waitFor(() -> text(root, R.id.income_number).equals("累计收益(共¥62.5)"));
    }

    //客服电话先要拨号权限，准许后才拨出
    @Test
    public void serviceCallAsksForThePhonePermissionFirst() {
        PositionSevenActivity seven = Robolectric.buildActivity(PositionSevenActivity.class).setup().get();
        seven.findViewById(R.id.service_phone).performClick();
        // The click must request CALL_PHONE rather than dial straight away.
        ShadowActivity.PermissionsRequest asked = shadowOf(seven).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(seven).getNextStartedActivity().getAction());
        // Robolectric does not answer the request by itself, so the permission is granted and the
        // result is handed to the activity with the request's own code.
        shadowOf(seven.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        seven.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(seven).getNextStartedActivity().getAction());
    }

    @Test
    public void copyingTheQqIdPutsItOnTheClipboard() {
        PositionSevenActivity seven = Robolectric.buildActivity(PositionSevenActivity.class).setup().get();
        seven.findViewById(R.id.copy_qq_btn).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) seven.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the QQ id exactly, as plain text in the first clip item.
        assertEquals("10000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
