/*
 * Tests for the order screens, run as member 10001. They cover PositionOneActivity's order list,
 * with its unpaid tab and next-page loading, PositionTwoActivity's customer list sorted through a
 * popup, and ClientMinuteActivity's orders for one customer. Values are mostly read from the
 * adapters' Map items through column, and row produces the row views that the tests click.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.ClientMinuteActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionOneActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionTwoActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestCase {

    @Before
    public void logIn() {
        // Runs before each test builds its activity, so every screen loads member 10001's data.
        userinfo().edit().putInt("memberNo", 10001).commit();
    }

    /** The values of one field of every row the list's adapter holds. */
    private static List<String> column(ListView list, String field) {
        List<String> values = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list that has no adapter yet gives an empty result, so the waitFor conditions stay
        // false until the load ends; a field missing from an item shows as "null".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            values.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get(field)));
        }
        return values;
    }

    /** The row view the list shows at the position. */
    private static View row(ListView list, int position) {
        // populateItems makes the shadow list create its row views; children cover only visible
        // rows, so the adapter position is offset by the first visible position.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void unpaidTabListsOnlyUnpaidOrdersAndOpensTheTappedOne() {
        PositionOneActivity one = Robolectric.buildActivity(PositionOneActivity.class).setup().get();
        ListView list = one.findViewById(R.id.indent_list);
        // The list opens on all orders (10), then the unpaid tab narrows it to the two seeded
        // unpaid orders.
        waitFor(() -> column(list, "order_id").size() == 10);
        one.findViewById(R.id.no_payment_layout).performClick();
        waitFor(() -> column(list, "order_id").size() == 2);
        assertEquals(List.of("9008", "9002"), column(list, "order_id"));
        assertEquals("待付款", ((TextView) row(list, 1).findViewById(R.id.indent_type)).getText().toString());
        // Position 1 is order 9002, so its page must carry that id and its spec description.
        row(list, 1).findViewById(R.id.indent_all_layout).performClick();
        Intent page = waitForStart(one);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("9002", page.getStringExtra("order_id"));
        assertEquals("手工皂", page.getStringExtra("invent_comm_specif_desc"));
    }

    @Test
    public void unpaidTabShowsTheNextPageOfUnpaidOrdersAtTheEnd() throws Exception {
        JSONArray orders = backend.store.getJSONArray("orders");
        for (int i = 1; i <= 25; i++) {
            // Round-tripping through a string makes each copy a separate object; the copies get
            // ids 9301 to 9325 and a distinct day each.
            orders.put(new JSONObject(orders.getJSONObject(2).toString()).put("order_id", 9300 + i)
                    .put("order_date", String.format("2024-06-%02d 10:00:00", i)));
        }
        PositionOneActivity one = Robolectric.buildActivity(PositionOneActivity.class).setup().get();
        ListView list = one.findViewById(R.id.indent_list);
        waitFor(() -> column(list, "order_id").size() == 20);
        // Kept so the next wait can tell the unpaid list from the all-orders list, since both
        // first show 20 rows.
        ListAdapter all = list.getAdapter();
        one.findViewById(R.id.no_payment_layout).performClick();
        waitFor(() -> list.getAdapter() != all && column(list, "order_id").size() == 20);
        scrollToTheEnd(list);
        drag(list, 400, 100);
        // 27 = the 25 copies plus the two seeded unpaid orders; the copies come first, so 9008 and
        // 9002 fill indexes 25 and 26.
        waitFor(() -> column(list, "order_id").size() == 27);
        assertEquals(List.of("9008", "9002"), column(list, "order_id").subList(25, 27));
        // Every one of the 27 rows, including those on the second page, has status "0", so paging
        // keeps the unpaid filter.
        assertEquals(Collections.nCopies(27, "0"), column(list, "order_statu"));
    }

    @Test
    public void customersFollowTheChosenSortAndShowOnlyTheirOrders() throws Exception {
        PositionTwoActivity two = Robolectric.buildActivity(PositionTwoActivity.class).setup().get();
        ListView list = two.findViewById(R.id.client_list);
        waitFor(() -> column(list, "nickName").equals(List.of("李娜", "王强", "陈静")));
        two.findViewById(R.id.sort_by_layout).performClick();
        // The sort options sit in a popup whose ListView reuses the client_list id, so it is
        // looked up in the popup's content view.
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.client_list);
        // Option 2 sorts by income, high to low, so rebatePrice falls 27.00, 21.00, 13.00, and the
        // label changes to match.
        sorts.performItemClick(sorts.getAdapter().getView(2, null, sorts), 2, 2);
        waitFor(() -> column(list, "nickName").equals(List.of("陈静", "王强", "李娜")));
        assertEquals(List.of("27.00", "21.00", "13.00"), column(list, "rebatePrice"));
        assertEquals("收入(从高到低)", ((TextView) two.findViewById(R.id.sort_by_dis_text)).getText().toString());

        // Row 1 after sorting is member 20002, whose phone and three orders the detail screen must
        // show.
        row(list, 1).findViewById(R.id.client_indent_layout).performClick();
        Intent intent = waitForStart(two);
        assertEquals("20002", intent.getStringExtra("reMemberNo"));
        ClientMinuteActivity minute = launch(intent);
        assertEquals("025-80000002", ((TextView) minute.findViewById(R.id.client_minute_phone)).getText().toString());
        ListView orders = minute.findViewById(R.id.client_minute_list);
        waitFor(() -> column(orders, "order_date").size() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) row(orders, i).findViewById(R.id.client_minute_name)).getText().toString());
        }
        assertEquals(List.of("帆布包", "蓝牙耳机", "保温杯"), names);
    }
}
