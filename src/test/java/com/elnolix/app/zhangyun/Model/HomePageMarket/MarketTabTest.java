/*
 * Opens the market tab of the main screen against the test backend and checks its goods list,
 * category strip, advertisement carousel and row actions. Setup saves member 10001, adds a
 * category with no name and switches the main screen to fragment 1. It then waits for the goods
 * list and its adapter. The list carries header views, so goods reads the wrapped adapter to get
 * goods-only counts and positions. Tests change the backend store or the server property before
 * acting, then check the rows, the clipboard, the backend's shop record or the started intent.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.ClassifyActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.CycleviewpagerLib.CycleViewPager;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.ClassifyPutaway;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyViewPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarketTabTest extends AppTestCase {
    /**
     * Set by setup for each test; list is the goods ListView inside the market fragment.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void openMarketTab() throws Exception {
        userinfo().edit().putInt("memberNo", 10001).commit();
        //一个没有名称的分类
        backend.store.getJSONArray("marketTypes").put(new JSONObject().put("typeId", "T5").put("typeList", new JSONArray()));
        // The unnamed category added above later shows as the empty last entry of the category
        // strip.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the market tab; comm_list exists only after its fragment is attached, hence
        // the first wait.
        main.switchFragment(1);
        waitFor(() -> main.findViewById(R.id.comm_list) != null);
        list = main.findViewById(R.id.comm_list);
        waitFor(() -> list.getAdapter() != null);
    }

    private ListAdapter goods() {
        // The ListView wraps its adapter when it has headers or footers, and unwrapping keeps
        // header rows out of counts and positions.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void tabShowsAdsCategoriesAndFirstPageAndScrollingLoadsTheNext() {
        assertTrue(main.findViewById(R.id.main_tab_market).isSelected());
        // The first page holds twenty goods.
        assertEquals(20, goods().getCount());
        assertEquals("百雀羚水嫩补水面膜10片", text(goods().getView(0, null, list), R.id.shop_icon_name));
        AdapterView<?> types = main.findViewById(R.id.horizontal_list_view);
        waitFor(() -> types.getAdapter() != null);
        // 推荐 comes first, then the server's categories, then "" for the unnamed one.
        assertEquals(List.of("推荐", "美妆护肤", "食品生鲜", "家居日用", "服饰箱包", ""), MarketSearchTest.names(types, R.id.horizontal_item_name));

        //轮播：三张广告，首尾各多一张
        CycleViewPager cycle = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        MyViewPage pager = cycle.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // Five pages for three ads: the extra copies at both ends let the carousel wrap, and index
        // 1 is the first real ad.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Reaching index 2 with no input shows the carousel turns pages by itself.
        waitFor(() -> pager.getCurrentItem() == 2);

        //滚到底再上拉，加载下一页
        list.setSelection(list.getCount() - 2);
        // Selecting the second-to-last row and waiting until the last row is visible puts the list
        // at its end before the drag.
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The upward drag at the end loads the next page: four more goods, making 24, with 羊毛围巾
        // last.
        drag(list, 400, 50);
        waitFor(() -> goods().getCount() == 24);
        assertEquals("羊毛围巾", text(goods().getView(23, null, list), R.id.shop_icon_name));
    }

    @Test
    public void tappingAdvertisementOpensItsPage() {
        CycleViewPager cycle = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        MyViewPage pager = cycle.getView().findViewById(R.id.viewPager);
        // More than one attached child is needed so that the search below can find the page on
        // screen.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        //等轮播翻到第二张广告再点
        waitFor(() -> pager.getCurrentItem() == 2);
        // Only the child whose left edge equals the pager's scroll offset is on screen, so the tap
        // hits the ad now shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent page = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page opens with the ad's own link from the backend.
        assertEquals("http://shop.example/activity/newyear", page.getStringExtra("url_advertisement"));
    }

    @Test
    public void choosingCategoryListsOnlyItsGoodsAndIconsOpenSearchAndCategories() {
        AdapterView<?> types = main.findViewById(R.id.horizontal_list_view);
        // Waits until all six category views are laid out, so child 2 exists and has a position.
        waitFor(() -> types.getChildCount() == 6);
        ListAdapter before = goods();
        // Child 2 is 食品生鲜; tap sends a real down and up, so the strip's touch handling picks the
        // item.
        tap(types, types.getChildAt(2));
        // A new goods adapter replaces the old one when the category's list arrives.
        waitFor(() -> goods() != before);
        assertEquals(List.of("三只松鼠每日坚果30包", "良品铺子碧根果", "三只松鼠夏威夷果", "西湖龙井明前绿茶", "云南普洱熟茶饼",
                "赣南脐橙5斤装"), goodsNames());

        // The search icon opens ClassifyPutaway, and the classify icon opens ClassifyActivity.
        main.findViewById(R.id.classify_search_img).performClick();
        assertEquals(ClassifyPutaway.class.getName(), waitForStart(main).getComponent().getClassName());
        main.findViewById(R.id.classify_img).performClick();
        assertEquals(ClassifyActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    @Test
    public void goodsRowPutsIntoShopCopiesSharesAndOpensPage() throws Exception {
        //第一件商品没了图片，从它那一行下拉刷新（轮播翻页时，从广告上拉的手势归广告）
        backend.store.getJSONArray("goods").getJSONObject(0).remove("commImage");
        // Kept so the wait can see the refreshed adapter built from the changed store, in which
        // good 1 has no image.
        ListAdapter before = goods();
        drag(list, 200, 550);
        waitFor(() -> goods() != before);
        View row = goods().getView(0, null, list);
        // A good not yet in the shop reads 上架; putting it in flips the same row view to 下架.
        assertEquals("上架", text(row, R.id.putaway_type));
        row.findViewById(R.id.putaway_layout).performClick();
        waitForToast("上架成功");
        assertEquals("下架", text(row, R.id.putaway_type));
        // Good 1 is appended after the shop's existing ids 2, 9 and 15.
        assertEquals("[2,9,15,1]", backend.find("shops", "memberNo", 10001).getJSONArray("commIds").toString());

        row.findViewById(R.id.copywriter_layout).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the good's name plus a fixed suffix.
        assertEquals("百雀羚水嫩补水面膜10片，掌云市场正品直供", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.share_layout).performClick();
        Intent send = waitForStart(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share starts a chooser; the send intent inside it links to good 1, with member 10001 as
        // both share and agent member.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/visitor/getItemDef/1?shareMemberNo=10001&agentMemberNo=10001"));

        // Tapping the row itself opens the good's page with its mallCommId.
        row.findViewById(R.id.market_comm_list_layout).performClick();
        Intent page = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("mallCommId"));
    }

    @Test
    public void putawayRefusedOrAnsweredWithoutJsonKeepsTheRowsStatus() throws Exception {
        //商品已从市场撤下：服务器答3000
        backend.store.getJSONArray("goods").remove(0);
        // The first good is gone from the backend but still listed, so putting it in is refused
        // with 3000, shown as 异常, and the row stays 上架.
        goods().getView(0, null, list).findViewById(R.id.putaway_layout).performClick();
        waitForToast("异常");
        assertEquals("上架", text(goods().getView(0, null, list), R.id.putaway_type));

        //服务器答的不是JSON
        System.setProperty("zhangyun.server", backend.url() + "/download");
        // The server now points at the download path; the answer is not JSON, and the toast names
        // the request path.
        goods().getView(1, null, list).findViewById(R.id.putaway_layout).performClick();
        waitForToast("file /download/adminShop/setCommStatu");
        // Lets pending callbacks finish before the row is read, so a late update cannot change it
        // after the check.
        waitForCallbacksToEnd();
        // Row 1 already read 下架 when loaded; it still does after the failed call, and the shop's
        // ids are as before.
        waitFor(() -> text(goods().getView(1, null, list), R.id.putaway_type).equals("下架"));
        assertEquals("[2,9,15]", backend.find("shops", "memberNo", 10001).getJSONArray("commIds").toString());
    }

    @Test
    public void leavingBeforeTheMarketAnswersWhileTheServerIsDown() {
        //另开一次主页的市场标签，服务器不通，答复到达前用户就离开
        backend.stop();
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        other.get().switchFragment(1);
        // Runs the fragment switch now, so the market fragment starts its requests before the
        // destroy.
        other.get().getSupportFragmentManager().executePendingTransactions();
        other.pause().stop().destroy();
        // The test ends once the shared AsyncTask pool has no active task, so work left by the
        // destroyed screen has run while the test is still active.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    private List<String> goodsNames() {
        // goods() is read again for each row; the wrapped adapter is the same during the loop.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goods().getCount(); i++) {
            names.add(text(goods().getView(i, null, list), R.id.shop_icon_name));
        }
        return names;
    }

    //手指按在某一项上再抬起
    private static void tap(View parent, View child) {
        // Both events share the down time, and the up comes 50 ms later at the child's centre in
        // parent coordinates; a child at left 200 and width 100 is hit at x 250.
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
