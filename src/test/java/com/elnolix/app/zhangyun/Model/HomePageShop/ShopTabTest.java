/*
 * Drives the shop tab of MainActivity under Robolectric, against the backend data that AppTestCase
 * provides. Each test first stores a member number in the userinfo preferences, which selects the
 * member whose figures load: 10001 for the normal cases and 99999 for the failing one. openShopTab
 * waits until the team count has text, because the figures arrive asynchronously after setup. The
 * later tests click grid tiles and layouts one at a time. They compare the class name of each
 * started activity's Intent, and they check the extras that the target screens need.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.BrandPutActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WalletActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.Integral.IntegralActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionEightActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionFiveActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionOneActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSevenActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSixActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionTwoActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.TeamManagerActivity;
import com.elnolix.app.zhangyun.Model.ShouQuanWebViewActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTabTest extends AppTestCase {

    @Test
    public void tabShowsShopFigures() {
        MainActivity main = openShopTab(10001);
        assertTrue(main.findViewById(R.id.main_tab_shop).isSelected());
        assertEquals("云朵小铺", text(main, R.id.shop_id));
        assertEquals("520.50", text(main, R.id.wallet_num));
        //种子数据的“今天”是最新记录那天：2015-10-20的两笔返利，2024-05-31的一个订单
        assertEquals("20.50", text(main, R.id.earnings_today));
        // Only orders on that latest day count, so the single order there gives "1".
        assertEquals("1", text(main, R.id.indent_today));
        assertEquals("6", text(main, R.id.team_num));
        assertEquals("1380", text(main, R.id.integration_num));
    }

    @Test
    public void unknownMemberFails() {
        userinfo().edit().putInt("memberNo", 99999).commit();
        // Setup alone is enough here, because nothing is awaited except the toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("异常");
    }

    @Test
    public void nineTilesOpenTheirScreens() {
        MainActivity main = openShopTab(10001);
        GridView grid = main.findViewById(R.id.gridview);
        Class<?>[] screens = {WalletActivity.class, PositionOneActivity.class, PositionTwoActivity.class,
                TeamManagerActivity.class, IntegralActivity.class, PositionFiveActivity.class,
                PositionSixActivity.class, PositionSevenActivity.class, PositionEightActivity.class};
        // Comparing the child count first makes a missing or extra tile fail before the loop
        // indexes into the grid.
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            // Each started Intent is taken right after its click, so every tile is paired with its
            // own target and not with an earlier one.
            grid.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), waitForStart(main).getComponent().getClassName());
        }
    }

    @Test
    public void buttonsOpenMarketTabBrandsShopWalletAndAuthorization() {
        MainActivity main = openShopTab(10001);
        main.findViewById(R.id.homepage_brand_add_layout).performClick();
        assertEquals(BrandPutActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        main.findViewById(R.id.go_to_shop_layout).performClick();
        Intent shop = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra("shop", false));
        main.findViewById(R.id.wallet_layout).performClick();
        assertEquals(WalletActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        main.findViewById(R.id.shouquan_layout).performClick();
        Intent authorization = waitForStart(main);
        assertEquals(ShouQuanWebViewActivity.class.getName(), authorization.getComponent().getClassName());
        assertEquals(10001, authorization.getIntExtra("memberNo", 0));

        // The add-goods button is not checked through waitForStart. The test waits for the market
        // list view to exist, then checks that the market tab is selected and the shop grid is
        // hidden.
        main.findViewById(R.id.homepage_shop_add_layout).performClick();
        waitFor(() -> main.findViewById(R.id.comm_list) != null);
        assertTrue(main.findViewById(R.id.main_tab_market).isSelected());
        assertTrue(main.findViewById(R.id.comm_list).isShown());
        assertFalse(main.findViewById(R.id.gridview).isShown());
    }

    /**
     * Returns only after team_num shows text, which the tests take as the point where the shop
     * figures have loaded.
     */
    private MainActivity openShopTab(int memberNo) {
        // commit writes the preference synchronously, so the member number is stored before
        // MainActivity is built.
        userinfo().edit().putInt("memberNo", memberNo).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.team_num).length() > 0);
        return main;
    }
}
