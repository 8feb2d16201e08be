/*
 * Drives the market search screen and the brand and category tabs of the classify screen against
 * the shared test backend. It checks what the lists show and which page a tap opens. Each test
 * builds its activity with Robolectric and starts a query through search or a row tap. It then
 * waits for the list's adapter to appear or be replaced, and reads the row texts with names. Some
 * tests add brands or goods to the backend store before a screen loads, so that those entries
 * appear in the server's answers.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.ClassifyActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.MarketSeekActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest extends AppTestCase {

    /**
     * Runs before each test so every screen finds member number 10001 in the user preferences;
     * commit writes it before the activity is built.
     */
    @Before
    public void savedMember() {
        userinfo().edit().putInt("memberNo", 10001).commit();
    }

    @Test
    public void nameSearchListsOnlyMatchingGoodsOrShopsAndOpensGoodsPage() {
        MarketSeekActivity seek = Robolectric.buildActivity(MarketSeekActivity.class).setup().get();
        ListView list = seek.findViewById(R.id.seek_list);
        search(seek, "面膜");
        // The adapter stays null until the first answer arrives, so this waits on the answer
        // rather than on a fixed delay.
        waitFor(() -> list.getAdapter() != null);
        // Only the three goods whose names contain the query are expected, in the backend's order.
        assertEquals(List.of("百雀羚水嫩补水面膜10片", "自然堂雪域精粹面膜", "韩后茶蕊润泽面膜"), names(list, R.id.shop_icon_name));

        // Row 1 opens the good with mallCommId 2, so rows map to goods by their backend ids, not
        // by list position.
        click(list, 1);
        Intent page = waitForStart(seek);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("mallCommId"));

        //下拉框改为店铺：列出名称相符的店铺的商品
        seek.findViewById(R.id.seek_main_types).performClick();
        // The type switch opens a popup window; the application's latest popup is read to press
        // its shop entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.seek_dialog_shop_layout).performClick();
        assertEquals("店铺", ((TextView) seek.findViewById(R.id.seek_main_types)).getText().toString());
        // Kept so the wait below can tell the shop search's new adapter apart from the goods
        // search's adapter.
        ListAdapter before = list.getAdapter();
        search(seek, "江南食品");
        waitFor(() -> list.getAdapter() != before);
        // Six rows, one of them a tea whose name lacks the query word, show that a shop search
        // lists that shop's goods rather than matching goods names.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(names(list, R.id.shop_icon_name).contains("西湖龙井明前绿茶"));
    }

    @Test
    public void emptySearchShowsErrorAndKeepsListAndNoHitsClearsIt() {
        MarketSeekActivity seek = Robolectric.buildActivity(MarketSeekActivity.class).setup().get();
        ListView list = seek.findViewById(R.id.seek_list);
        search(seek, "面膜");
        // Waits for all three hits so the list is known to be filled before the empty search is
        // sent.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        search(seek, "");
        // An empty query is answered with error code 3000 and shown as a toast.
        waitForToast("error_code:3000");
        // Row 2 still opens good 3 from the earlier search, so the error left the old adapter in
        // place.
        click(list, 2);
        assertEquals("3", waitForStart(seek).getStringExtra("mallCommId"));
        search(seek, "不存在的商品");
        // A query with no hits replaces the list with an empty one rather than keeping the old
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void brandTabListsBrandsInPinyinOrderWithLetters() throws Exception {
        //两个归在“#”下的品牌照服务器的先后
        backend.store.getJSONArray("brands").put(new JSONObject().put("typeId", "B12").put("typeName", "361度").put("photoUrl", ""));
        // The brand added above starts with a digit, so it falls in the "#" group; its place after
        // 3CE checks that this group keeps the server's order.
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        classify.findViewById(R.id.brand_btn).performClick();
        assertTrue(classify.findViewById(R.id.brand_btn).isSelected());
        ListView brands = classify.findViewById(R.id.contacts_list);
        waitFor(() -> brands.getAdapter() != null);
        // Chinese brand names come in pinyin order of their first letter, and the "#" group comes
        // last.
        assertEquals(List.of("百雀羚", "佰草集", "韩后", "良品铺子", "美宝莲", "欧莱雅", "三只松鼠", "苏泊尔", "水星家纺",
                "自然堂", "3CE", "361度"), names(brands, R.id.brand_name));
        // One entry per row: the catalog letter where it is visible, otherwise an empty string.
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            TextView letter = brands.getAdapter().getView(i, null, brands).findViewById(R.id.catalog);
            letters.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
        }
        // A letter shows only on the first row of each initial: B on 百雀羚 but not on 佰草集, and #
        // once, on 3CE.
        assertEquals(List.of("B", "", "H", "L", "M", "O", "S", "", "", "Z", "#", ""), letters);
    }

    @Test
    public void brandSearchFromBrandTabListsThatBrandsGoods() throws Exception {
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        classify.findViewById(R.id.brand_btn).performClick();
        ListView brands = classify.findViewById(R.id.contacts_list);
        waitFor(() -> brands.getAdapter() != null);
        // Row 0 is 百雀羚; its friend_chat view starts the search screen for that brand.
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.friend_chat).performClick();
        Intent intent = waitForStart(classify);
        // identification 4 marks a brand search in the intent handed to the search screen.
        assertEquals("4", intent.getStringExtra("identification"));
        // The recorded intent is launched here, and the brand name arrives in the query box.
        MarketSeekActivity seek = launch(intent);
        assertEquals("百雀羚", ((EditText) seek.findViewById(R.id.query)).getText().toString());
        ListView list = seek.findViewById(R.id.seek_list);
        waitFor(() -> list.getAdapter() != null);
        // Only that brand's two goods are listed, one of which has no "面膜" in its name.
        assertEquals(List.of("百雀羚水嫩补水面膜10片", "百雀羚草本护肤三件套"), names(list, R.id.shop_icon_name));

        //再按名称搜索，滚到底：下一页仍是名称相符的商品
        JSONArray goods = backend.store.getJSONArray("goods");
        // Twenty added goods plus the three original matches give the 23 rows expected once the
        // second page is in.
        for (int i = 0; i < 20; i++) {
            goods.put(new JSONObject().put("mallCommId", 100 + i).put("commName", "补水面膜" + i));
        }
        ListAdapter brand = list.getAdapter();
        search(seek, "面膜");
        waitFor(() -> list.getAdapter() != brand);
        // Reaching the last row and then dragging up is the gesture that asks for the next page.
        scrollToTheEnd(list);
        drag(list, 400, 100);
        waitFor(() -> list.getAdapter().getCount() == 23);
        // Every row still contains the query, so paging follows the name search and not the
        // earlier brand filter.
        assertTrue(names(list, R.id.shop_icon_name).stream().allMatch(name -> name.contains("面膜")));
    }

    @Test
    public void categoryTabShowsChosenCategoryItemsAndSearchesOne() throws Exception {
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        ListView groups = classify.findViewById(R.id.classify_one_list);
        // Group rows load asynchronously, and the adapter is set only once they arrive.
        waitFor(() -> groups.getAdapter() != null);
        TextView title = classify.findViewById(R.id.classify_title);
        assertEquals("美妆护肤", title.getText().toString());
        // Clicking group 1 changes the title and refills the grid with that group's subcategories.
        click(groups, 1);
        assertEquals("食品生鲜", title.getText().toString());
        AdapterView<?> grid = classify.findViewById(R.id.GridView_toolbar);
        assertEquals(List.of("坚果零食", "茶叶", "水果"), names(grid, R.id.child_item_name));

        // Tapping the first subcategory, 坚果零食, starts the search screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_item_layout).performClick();
        Intent intent = waitForStart(classify);
        // identification 5 marks a category search.
        assertEquals("5", intent.getStringExtra("identification"));
        MarketSeekActivity seek = launch(intent);
        ListView list = seek.findViewById(R.id.seek_list);
        waitFor(() -> list.getAdapter() != null);
        // The list holds only the nut snacks of that subcategory.
        assertEquals(List.of("三只松鼠每日坚果30包", "良品铺子碧根果", "三只松鼠夏威夷果"), names(list, R.id.shop_icon_name));
    }

    @Test
    public void categoryTabReportsAnAnswerThatIsNotJson() {
        // With the server set to the backend's download path, the answer is not JSON, and the
        // category screen shows an unstable-network toast.
        System.setProperty("zhangyun.server", backend.url() + "/download");
        Robolectric.buildActivity(ClassifyActivity.class).setup();
        waitForToast("网络不稳定...");
    }

    /**
     * Follows the user's path of typing and pressing the search button; callers wait for the new
     * adapter themselves.
     */
    private static void search(MarketSeekActivity seek, String name) {
        ((EditText) seek.findViewById(R.id.query)).setText(name);
        seek.findViewById(R.id.messages_seek_btn).performClick();
    }

    /**
     * The adapter's own row view is passed, and the position doubles as the id, so the listener
     * gets the same arguments a real tap would give.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    //列表每行里某个TextView的文字
    static List<String> names(AdapterView<?> list, int textId) {
        // Each row is built fresh with getView and no recycled view, so rows outside the visible
        // area are read too; textId must name a TextView in every row or the cast fails.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return names;
    }
}
