/*
 * Drives the shop's goods putaway screen and brand putaway screen as member 10001 against the test
 * backend. It checks row labels, seller counts, and the commIds and brandIds in the backend's shop
 * record. Tests wait on the list's child count or adapter count, then press views inside rows.
 * They read back toasts, started intents and the shop record through shop and shopGoods.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.BrandPutActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.ClassifyPutaway;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PutawayTest extends AppTestCase {

    @Before
    public void savedMember() {
        userinfo().edit().putInt("memberNo", 10001).commit();
    }

    @Test
    public void puttingGoodsInMarksItInListAndShopAndTakingItOutUndoesIt() throws Exception {
        ClassifyPutaway putaway = Robolectric.buildActivity(ClassifyPutaway.class).setup().get();
        ListView list = putaway.findViewById(R.id.classify_putaway_list);
        // Twenty laid-out rows mean the first page has been drawn.
        waitFor(() -> list.getChildCount() == 20);
        View row = list.getChildAt(0);
        assertEquals("百雀羚水嫩补水面膜10片", text(row, R.id.classify_putaway_name));
        // Good 1 starts with one seller and reads 上架 for this shop.
        assertEquals("1人在卖", text(row, R.id.classify_putaway_sell_num));
        assertEquals("上架", text(row, R.id.putaway_type));

        row.findViewById(R.id.putaway_layout).performClick();
        waitForToast("上架成功");
        assertEquals("下架", text(row, R.id.putaway_type));
        // The shop's ids now include good 1.
        assertTrue(shopGoods().toString().contains("1"));

        //下拉刷新：列表从存储里读回状态
        drag(putaway.findViewById(R.id.swipe_container), 0, 600);
        // A new first row view means the list was rebuilt from a fresh answer, not just
        // relabelled.
        waitFor(() -> list.getChildAt(0) != row && list.getChildCount() == 20);
        assertEquals("下架", text(list.getChildAt(0), R.id.putaway_type));
        // The seller count went from 1 to 2 with this shop added.
        assertEquals("2人在卖", text(list.getChildAt(0), R.id.classify_putaway_sell_num));

        list.getChildAt(0).findViewById(R.id.putaway_layout).performClick();
        waitForToast("下架成功");
        assertEquals("上架", text(list.getChildAt(0), R.id.putaway_type));
        // Taking the good out restores the shop's original ids.
        assertEquals("[2,9,15]", shopGoods().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ClassifyPutaway putaway = Robolectric.buildActivity(ClassifyPutaway.class).setup().get();
        ListView list = putaway.findViewById(R.id.classify_putaway_list);
        waitFor(() -> list.getChildCount() == 20);
        // The list sits inside a scroll view, so the outer view is scrolled past its end and
        // dragged up to ask for the next page: 20 + 4 = 24.
        View scroll = putaway.findViewById(R.id.classify_putaway_data_list);
        scroll.scrollTo(0, 100000);
        drag(scroll, 400, 100);
        waitFor(() -> list.getAdapter().getCount() == 24);
    }

    //第一页是空的，上拉时市场里有了商品：列表从这一页开始
    @Test
    public void scrollingAfterAnEmptyFirstPageShowsTheNextPage() throws Exception {
        JSONArray goods = backend.store.getJSONArray("goods");
        // The real goods are kept in a local variable and put back after the empty first page
        // loads.
        backend.store.put("goods", new JSONArray());
        ClassifyPutaway putaway = Robolectric.buildActivity(ClassifyPutaway.class).setup().get();
        SwipeRefreshLayout swipe = putaway.findViewById(R.id.swipe_container);
        // The refresh indicator stops once the empty first answer has been handled.
        waitFor(() -> !swipe.isRefreshing());
        backend.store.put("goods", goods);
        drag(putaway.findViewById(R.id.classify_putaway_data_list), 400, 100);
        ListView list = putaway.findViewById(R.id.classify_putaway_list);
        // The drag fetches the page after the empty one, which holds the last four goods, and the
        // list starts there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    @Test
    public void searchedGoodsShareAndOpenTheirPage() throws Exception {
        ClassifyPutaway putaway = Robolectric.buildActivity(ClassifyPutaway.class).setup().get();
        ListView list = putaway.findViewById(R.id.classify_putaway_list);
        waitFor(() -> list.getChildCount() == 20);
        EditText query = putaway.findViewById(R.id.classify_putaway_query);
        query.requestFocus();
        // Sets the focused view on the activity's shadow as well as on the box before the search
        // action.
        shadowOf(putaway).setCurrentFocus(query);
        query.setText("苏泊尔");
        // The IME search action runs the search with no button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("苏泊尔不粘炒锅", text(row, R.id.classify_putaway_name));
        // 苏泊尔 is already in the shop, so its row reads 下架.
        assertEquals("下架", text(row, R.id.putaway_type));

        row.findViewById(R.id.share_layout).performClick();
        Intent chooser = waitForStart(putaway);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share link ends in good 15 and uses member 10001 for both share and agent member.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/visitor/getItemDef/15?shareMemberNo=10001&agentMemberNo=10001"));

        // Clicking the row itself, not one of its buttons, opens the good's page.
        row.performClick();
        Intent page = waitForStart(putaway);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("15", page.getStringExtra("mallCommId"));
    }

    @Test
    public void puttingBrandInAddsItToTheShop() throws Exception {
        BrandPutActivity brands = Robolectric.buildActivity(BrandPutActivity.class).setup().get();
        ListView list = brands.findViewById(R.id.contacts_list);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("百雀羚", text(row, R.id.brand_name));
        assertEquals("B", text(row, R.id.catalog));
        // The brand's sold_up button puts 百雀羚 into the shop.
        row.findViewById(R.id.sold_up).performClick();
        waitForToast("上架成功");
        // B01 is appended after the shop's existing B02.
        assertEquals("[\"B02\",\"B01\"]", shop().getJSONArray("brandIds").toString());
    }

    //品牌列表没有到(网络不通)时按右侧字母：只显示字母
    @Test
    public void sideLetterBeforeTheBrandsArrive() {
        // With the backend stopped, the brand list never arrives and the screen shows its
        // unstable-network toast.
        backend.stop();
        BrandPutActivity brands = Robolectric.buildActivity(BrandPutActivity.class).setup().get();
        waitForToast("网络不稳定...");
        drag(brands.findViewById(R.id.sidrbar), 10, 10);
        // The letter overlay still shows A with no brand list to scroll to.
        assertEquals("A", text(brands, R.id.dialog));
    }

    private org.json.JSONObject shop() throws Exception {
        return backend.find("shops", "memberNo", 10001);
    }

    private JSONArray shopGoods() throws Exception {
        return shop().getJSONArray("commIds");
    }
}
