/*
 * Robolectric tests for the shop's goods-management screen, run as member 10001. They drive its
 * goods RecyclerView and brand ListView through clicks, search text and synthetic touch events.
 * They check the row names on screen and, through shop, the arrays saved in the backend's shops
 * record, so both the UI and what was saved are covered. Setup builds the activity into five and
 * goods, and the helpers and drag tests share those fields; the paging test changes the backend
 * first and builds its own activity.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionFiveActivity;
import com.elnolix.app.zhangyun.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest extends AppTestCase {
    /**
     * Rebuilt for every test by openGoodsManagement; assertEachRowOpensItsGoods reads its started
     * intents.
     */
    private PositionFiveActivity five;
    /**
     * The goods list that touch sends events to and that the drag and sold-out tests act on.
     */
    private RecyclerView goods;

    @Before
    public void openGoodsManagement() {
        // Written before the activity is built, so the screen that setup() starts already sees
        // member 10001, the same member shop looks up.
        userinfo().edit().putInt("memberNo", 10001).commit();
        five = Robolectric.buildActivity(PositionFiveActivity.class).setup().get();
        goods = five.findViewById(R.id.my_shop_recyclerview);
        // The rows arrive after an asynchronous load, so every test starts only once the three
        // seeded goods are listed.
        waitFor(() -> names(goods).size() == 3);
    }

    //各行商品/品牌名
    private static List<String> names(ViewGroup list) {
        // Serves both the goods RecyclerView and the brands ListView, but covers only attached
        // children and keeps their child-index order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.comm_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the field as compact JSON such as "[9,2,15]", so tests compare saved order by string
     * equality; a JSONException becomes an AssertionError so lambdas and tests need not declare
     * it.
     */
    private String shop(String field) {
        try {
            return backend.find("shops", "memberNo", 10001).getJSONArray(field).toString();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    //按行在列表中的位置排列的名称
    private static List<String> namesInPlace(ViewGroup list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Sorting by getTop gives the top-to-bottom order on screen, which child-index order need
        // not match once rows have been moved.
        rows.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.comm_item_name)).getText().toString());
        }
        return names;
    }

    private void touch(int action, float y, long downTime) {
        // Every event of one gesture carries the same downTime, and x stays at 50, so the list
        // sees a single vertical gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0);
        goods.dispatchTouchEvent(event);
        event.recycle();
    }

    //商品页按店内顺序列出本店商品，按名称搜索，品牌页列出本店品牌
    @Test
    public void goodsTabListsTheShopsGoodsAndBrandTabItsBrands() {
        assertEquals(List.of("自然堂雪域精粹面膜", "三只松鼠每日坚果30包", "苏泊尔不粘炒锅"), names(goods));

        ((EditText) five.findViewById(R.id.position_five_query)).setText("面膜");
        // Setting the text alone filters nothing; the search runs only when this layout is
        // clicked.
        five.findViewById(R.id.position_five_preview_layout).performClick();
        waitFor(() -> names(goods).equals(List.of("自然堂雪域精粹面膜")));

        // Switching to the brand tab hides the goods list and shows the ListView, which holds the
        // brands.
        five.findViewById(R.id.brand_layout).performClick();
        ListView brands = five.findViewById(R.id.my_shop_list);
        assertEquals(View.VISIBLE, brands.getVisibility());
        assertEquals(View.GONE, goods.getVisibility());
        waitFor(() -> names(brands).equals(List.of("自然堂")));
    }

    //品牌页上按搜索：品牌列表让位给搜索结果
    @Test
    public void searchFromTheBrandTabShowsTheResults() {
        // The brand tab is chosen first, so the search must also bring the goods list back in
        // front of it.
        five.findViewById(R.id.brand_layout).performClick();
        ((EditText) five.findViewById(R.id.position_five_query)).setText("坚果");
        five.findViewById(R.id.position_five_preview_layout).performClick();
        waitFor(() -> names(goods).equals(List.of("三只松鼠每日坚果30包")));
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals(View.GONE, five.findViewById(R.id.my_shop_list).getVisibility());
    }

    //长按第一行拖过第二、三行：每换一次位置，店内顺序随之保存
    @Test
    public void draggingARowReordersTheShop() throws Exception {
        dragFirstRowToTheEnd();
    }

    //两次搜索之后，拖动的仍是屏幕上的列表
    @Test
    public void draggingAfterTwoSearchesReordersTheListOnScreen() throws Exception {
        EditText query = five.findViewById(R.id.position_five_query);
        for (String name : List.of("面膜", "")) {
            query.setText(name);
            five.findViewById(R.id.position_five_preview_layout).performClick();
            // Waiting for the row count (1 for the term, 3 for empty text) makes sure each search
            // finishes before the next one starts.
            waitFor(() -> names(goods).size() == (name.isEmpty() ? 3 : 1));
        }
        dragFirstRowToTheEnd();
    }

    private void dragFirstRowToTheEnd() {
        // The shop starts as [2,9,15], with the first row as id 2, so each step of one row height
        // moves 2 one slot later: [9,2,15], then [9,15,2].
        View first = goods.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, y, down);
        // Advancing the paused main looper past the long-press timeout, plus a 100 ms margin,
        // fires the long press that starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (String order : List.of("[9,2,15]", "[9,15,2]")) {
            y += first.getHeight();
            touch(MotionEvent.ACTION_MOVE, y, down);
            // Checking the backend after every move shows the order is saved at each swap, not
            // only on release.
            waitFor(() -> shop("commIds").equals(order));
        }
        touch(MotionEvent.ACTION_UP, y, down);
        // namesInPlace is used because after moves the child order may not follow the rows'
        // positions.
        assertEquals(List.of("三只松鼠每日坚果30包", "苏泊尔不粘炒锅", "自然堂雪域精粹面膜"), namesInPlace(goods));
    }

    //滑到商品列表末尾时接着显示下一页
    @Test
    public void scrollingToTheEndShowsTheNextPage() throws Exception {
        // Puts every goods id into the shop's commIds, so the shop holds more than the 20-row
        // first page.
        org.json.JSONArray all = new org.json.JSONArray();
        for (org.json.JSONObject item : backend.select("goods", item -> true)) {
            all.put(item.get("mallCommId"));
        }
        backend.find("shops", "memberNo", 10001).put("commIds", all);
        // A fresh activity is needed because the one from setup loaded the old three-item shop.
        RecyclerView list = Robolectric.buildActivity(PositionFiveActivity.class).setup().get()
                .findViewById(R.id.my_shop_recyclerview);
        waitFor(() -> list.getChildCount() == 20);
        // Each retry drags from y 600 up to 100, and the condition holds only once every goods
        // item is a child of the list.
        waitFor(() -> {
            drag(list, 600, 100);
            return list.getChildCount() == all.length();
        });
    }

    //拖动之后，行在重新绑定前后都打开它所显示的商品
    @Test
    public void afterADragEachRowOpensItsOwnGoods() throws Exception {
        dragFirstRowToTheEnd();
        assertEachRowOpensItsGoods();
        // Rebinding every row shows the click handlers follow the data now bound, not the data
        // from before the drag.
        goods.getAdapter().notifyDataSetChanged();
        assertEachRowOpensItsGoods();
    }

    private void assertEachRowOpensItsGoods() throws Exception {
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            row.findViewById(R.id.comm_list_item_layout).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked against its own
            // started activity.
            String id = shadowOf(five).getNextStartedActivity().getStringExtra("mallCommId");
            assertEquals(text(row, R.id.comm_item_name), backend.find("goods", "mallCommId", id).getString("commName"));
        }
    }

    //下架按钮把商品、品牌移出本店
    @Test
    public void soldOutTakesGoodsAndBrandsOffTheShop() throws Exception {
        // Row 1 is id 9, so removing it leaves [2,15] in the saved commIds.
        goods.getChildAt(1).findViewById(R.id.sold_out).performClick();
        waitForToast("下架成功");
        assertEquals("[2,15]", shop("commIds"));

        five.findViewById(R.id.brand_layout).performClick();
        ListView brands = five.findViewById(R.id.my_shop_list);
        waitFor(() -> brands.getChildCount() == 1);
        brands.getChildAt(0).findViewById(R.id.sold_out).performClick();
        waitFor(() -> shop("brandIds").equals("[]"));
    }
}
