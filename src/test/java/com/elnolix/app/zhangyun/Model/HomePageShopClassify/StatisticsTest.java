package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSevenActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSixActivity;
import com.elnolix.app.zhangyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTestCase {

    //三页统计：只算本店已付款(待发货、已发货、交易成功、已评价)的订单
    @Test
    public void statisticsPagesShowTheShopsPaidOrders() {
        userinfo().edit().putInt("memberNo", 10001).commit();
        PositionSixActivity six = Robolectric.buildActivity(PositionSixActivity.class).setup().get();
        View root = six.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.indent_number).equals("订单量(共6个)"));
        waitFor(() -> text(root, R.id.turnover_number).equals("交易额(共¥603)"));
        ((ViewPager) six.findViewById(R.id.six_viewpager)).setCurrentItem(2);
        waitFor(() -> text(root, R.id.income_number).equals("累计收益(共¥61)"));
    }

    @Test
    public void copyingTheQqIdPutsItOnTheClipboard() {
        PositionSevenActivity seven = Robolectric.buildActivity(PositionSevenActivity.class).setup().get();
        seven.findViewById(R.id.copy_qq_btn).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) seven.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
