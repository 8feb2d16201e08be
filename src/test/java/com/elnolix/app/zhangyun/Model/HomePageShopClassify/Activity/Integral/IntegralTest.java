/*
 * Checks the red-coin screens for member 10001: the summary with its seven-day chart, the settled
 * income list, and the coin record list with its paging. Rows and figures come from seeded backend
 * data. The paging test appends 25 settled records to the store's integralRecords array before the
 * list opens. Each list test waits for the adapter to be set, and only then builds rows with
 * getView or reads items by position.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.Integral;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.R;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest extends AppTestCase {

    @Before
    public void loggedIn() {
        userinfo().edit().putInt("memberNo", 10001).commit();
    }

    @Test
    public void redCoinsShowTotalsAndSevenDays() throws Exception {
        IntegralActivity coins = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        LineChartView chart = coins.findViewById(R.id.chart);
        waitFor(() -> chart.getLineChartData() != null);
        View root = coins.getWindow().getDecorView();
        // The balance shows as a whole number, while the totals show as doubles such as 230.0.
        assertEquals("1380", text(root, R.id.at_present_balance_num));
        assertEquals("230.0", text(root, R.id.accumulated_income_num));
        assertEquals("100.0", text(root, R.id.no_income_num));
        assertEquals("60.0", text(root, R.id.yesterday_earnings_num));
        //预估一线：10-14 至 10-20，10-17、10-19 有未结算
        Line pending = chart.getLineChartData().getLines().get(1);
        assertEquals(7, pending.getValues().size());
        assertEquals(60f, pending.getValues().get(3).getY(), 0.001);
        assertEquals(40f, pending.getValues().get(5).getY(), 0.001);

        coins.findViewById(R.id.accumulated_income_layout).performClick();
        Intent income = waitForStart(coins);
        assertEquals(IntegralIncomeActivity.class.getName(), income.getComponent().getClassName());
        // The summary passes rebateStatu as the String "1", the same form the income list test
        // supplies by hand.
        assertEquals("1", income.getStringExtra("rebateStatu"));
    }

    @Test
    public void incomeListIsSortedNewestFirst() {
        Intent intent = new Intent().putExtra("rebateStatu", "1");
        IntegralIncomeActivity income = Robolectric.buildActivity(IntegralIncomeActivity.class, intent).setup().get();
        ListView list = income.findViewById(R.id.integral_income_list);
        waitFor(() -> list.getAdapter() != null);
        // There are four settled entries, and row 0 is the newest. Its 60 shows without a decimal
        // part.
        String[] times = {"10-20 16:40", "10-18 09:12", "10-16 10:05", "10-14 20:11"};
        assertEquals(times.length, list.getAdapter().getCount());
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], text(list.getAdapter().getView(i, null, list), R.id.rebateTime));
        }
        assertEquals("60", text(list.getAdapter().getView(0, null, list), R.id.rebatePrcie));
    }

    @Test
    public void menuOpensTheMembersCoinRecords() throws Exception {
        IntegralActivity coins = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        waitFor(() -> true);
        ((Toolbar) coins.findViewById(R.id.wallet_toolbar)).getMenu()
                .performIdentifierAction(R.id.wallet_menu_records, 0);
        IntegralWithDrawalActivity records = launch(waitForStart(coins));
        ListView list = records.findViewById(R.id.my_integral_withdraw_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is a coin exchange, shown as the negative amount -50.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("-50", text(row, R.id.withdraw_amount));
        assertEquals("红币兑换", text(row, R.id.withdraw_account));
    }

    @Test
    public void coinRecordsListLoadsTheNextPageOfCoinRecordsAtItsEnd() throws Exception {
        // The 25 added records plus the 3 seeded ones give the member 28 records, so the list must
        // load more than its first page to show them all.
        JSONArray records = backend.store.getJSONArray("integralRecords");
        for (int i = 1; i <= 25; i++) {
            records.put(new JSONObject().put("memberNo", 10001).put("time", String.format("2015-09-%02d 10:00:00", i))
                    .put("rmb", i).put("type", 1).put("notes", "红币收益结算"));
        }
        IntegralWithDrawalActivity list = Robolectric.buildActivity(IntegralWithDrawalActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.my_integral_withdraw_list);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        //手指在屏幕上往上划，直到第28条整条露出屏幕
        View screen = list.getWindow().getDecorView();
        int[] at = new int[2];
        // Drags the window once per pass and rechecks. The loop ends only when position 27, the
        // 28th item, is the last visible row and its bottom edge lies inside the window.
        waitFor(() -> {
            drag(screen, 400, 100);
            View last = rows.getChildAt(rows.getChildCount() - 1);
            last.getLocationInWindow(at);
            return rows.getLastVisiblePosition() == 27 && at[1] + last.getHeight() <= screen.getHeight();
        });
        // 28 is 3 seeded plus 25 added records. Both note kinds must be present, so the added
        // settlements and the seeded exchange are all in the adapter.
        assertEquals(28, rows.getCount());
        Set<String> notes = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // The list items are Maps, and each one's notes value is collected as a String.
            notes.add(String.valueOf(((Map<?, ?>) rows.getItemAtPosition(i)).get("notes")));
        }
        assertEquals(Set.of("红币收益结算", "红币兑换"), notes);
    }
}
