/*
 * Exercises the wallet screen, its income list and the withdrawal form for member 10001, who is
 * logged in through the preferences before each test. The tests check the balance, settled and
 * unsettled totals, yesterday's earnings and the seven-day chart against seeded backend data. The
 * withdrawal test adds a receiving account to the backend user and submits through the form with
 * two quick taps. It then pauses and resumes the wallet so the balance reloads, and it follows
 * both toolbar menus to their record lists. badAmountsGetTheirMessages walks the form's checks in
 * order and confirms that the stored balance never changes.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WalletActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WalletIncomeActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WeLife_Personal_WithDrawActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WithDrawActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WithDrawalActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestCase {

    @Before
    public void loggedIn() {
        userinfo().edit().putInt("memberNo", 10001).commit();
    }

    @Test
    public void walletShowsBalanceTotalsAndSevenDays() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        LineChartView chart = wallet.findViewById(R.id.chart);
        // The chart data is the wait condition: once it is set, the text fields are read as
        // loaded.
        waitFor(() -> chart.getLineChartData() != null);
        // Most amounts show a ¥ sign and a double rendering, so 8 appears as ¥8.0 and 520.50
        // appears as ¥520.5.
        assertEquals("¥520.5", text(wallet.getWindow().getDecorView(), R.id.at_present_balance_num));
        assertEquals("¥62.9", text(wallet.getWindow().getDecorView(), R.id.accumulated_income_num));
        assertEquals("¥45.5", text(wallet.getWindow().getDecorView(), R.id.no_income_num));
        assertEquals("¥8.0", text(wallet.getWindow().getDecorView(), R.id.yesterday_earnings_num));
        //已结算一线，7天，最早一天在左
        Line settled = chart.getLineChartData().getLines().get(0);
        assertEquals(7, settled.getValues().size());
        // Point 0 is the oldest of the seven days, and point 6 holds 8, the same value as the ¥8.0
        // yesterday figure.
        assertEquals(6.3f, settled.getValues().get(0).getY(), 0.001);
        assertEquals(8f, settled.getValues().get(6).getY(), 0.001);

        wallet.findViewById(R.id.wallet_top_up).performClick();
        Intent topUp = waitForStart(wallet);
        assertEquals(WebViewActivity.class.getName(), topUp.getComponent().getClassName());
        // The top-up button opens the web view with recharge set to true.
        assertTrue(topUp.getBooleanExtra("recharge", false));
    }

    @Test
    public void incomeRowOpensRebatesOfThatStatus() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.no_income_layout).performClick();
        // launch turns the captured Intent into a running activity, so that screen's own views can
        // be inspected.
        WalletIncomeActivity income = launch(waitForStart(wallet));
        ListView list = income.findViewById(R.id.wallet_income_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("未结算", text(income.getWindow().getDecorView(), R.id.wallet_income_toolbar_name));
        assertEquals(3, list.getAdapter().getCount());
        // Passing a null convertView builds a fresh row, so the check does not depend on what the
        // ListView has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("手工红糖姜茶", text(row, R.id.commName));
        assertEquals("¥12.5", text(row, R.id.rebatePrcie));
        // The time shows month, day, hour and minute only.
        assertEquals("10-20 18:32", text(row, R.id.rebateTime));
        assertEquals("未结算:", text(row, R.id.rebateStatu));
    }

    @Test
    public void goodWithdrawalLowersBalanceAndShowsInRecords() throws Exception {
        // Gives the user an account of type 1, so the form gets past the unbound-account check
        // that badAmountsGetTheirMessages hits.
        backend.find("users", "memberNo", 10001)
                .put("memberAccount", new JSONObject().put("accountType", 1).put("accountId", "zhangyun@example.com"));
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        // Waits for the loaded balance before opening the form, so the form starts from the real
        // figure.
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.at_present_balance_num).equals("¥520.5"));
        wallet.findViewById(R.id.wallet_withdraw_deposit).performClick();
        WeLife_Personal_WithDrawActivity form = launch(waitForStart(wallet));
        ((EditText) form.findViewById(R.id.withdraw_num)).setText("120.5");
        //连点两下，只提交一次
        tap(form.findViewById(R.id.apply_withdraw));
        // tap sends a touch and drains the main looper, so the two taps really happen one after
        // the other. The later balance of ¥400 (520.5 − 120.5) shows that only one withdrawal was
        // applied.
        tap(form.findViewById(R.id.apply_withdraw));
        waitForToast("提现成功，取现的金额将在三天内到账!");
        assertTrue(form.isFinishing());

        // Pausing and resuming the wallet makes it load the balance again. The whole result shows
        // as ¥400, without a decimal part.
        controller.pause().resume();
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.at_present_balance_num).equals("¥400"));
        //钱包菜单：交易记录里是支出
        ((Toolbar) wallet.findViewById(R.id.wallet_toolbar)).getMenu()
                .performIdentifierAction(R.id.wallet_menu_records, 0);
        WithDrawalActivity trades = launch(waitForStart(wallet));
        ListView tradeList = trades.findViewById(R.id.my_withdraw_list);
        waitFor(() -> tradeList.getAdapter() != null);
        // Row 0 is the withdrawal just made. It shows as negative and in the withdraw_c color.
        TextView amount = tradeList.getAdapter().getView(0, null, tradeList).findViewById(R.id.withdraw_amount);
        assertEquals("-120.5", amount.getText().toString());
        assertEquals(trades.getResources().getColor(R.color.withdraw_c), amount.getCurrentTextColor());

        // The form's toolbar uses the same records item id but starts WithDrawActivity, not the
        // trades list WithDrawalActivity.
        Menu menu = ((Toolbar) form.findViewById(R.id.dowithdraw_toolbar)).getMenu();
        menu.performIdentifierAction(R.id.wallet_menu_records, 0);
        WithDrawActivity records = launch(waitForStart(form));
        ListView list = records.findViewById(R.id.my_withdraw_list);
        waitFor(() -> list.getAdapter() != null);
        // The new application is at row 0 with status 已申请. The account id is masked to its first
        // two and last three characters around ****.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("¥120.5", text(row, R.id.withdraw_money));
        assertEquals("已申请", text(row, R.id.withdraw_status));
        assertEquals("支付宝： zh **** com", text(row, R.id.withdraw_account_record_id));
    }

    @Test
    public void badAmountsGetTheirMessages() throws Exception {
        // Starts the form directly with hand-built shopId and balance extras, so no wallet load is
        // needed. The balance of 520.5 is what makes 600 too much.
        Intent intent = new Intent().putExtra("shopId", "s").putExtra("balance", "520.5");
        WeLife_Personal_WithDrawActivity form =
                Robolectric.buildActivity(WeLife_Personal_WithDrawActivity.class, intent).setup().get();
        EditText amount = form.findViewById(R.id.withdraw_num);
        form.findViewById(R.id.apply_withdraw).performClick();
        waitForToast("请输入您要提现的金额");
        amount.setText("0");
        form.findViewById(R.id.apply_withdraw).performClick();
        waitForToast("提现金额不能小于等于0");
        amount.setText("600");
        form.findViewById(R.id.apply_withdraw).performClick();
        waitForToast("余额不足");
        //未绑定收款账户
        amount.setText("100");
        form.findViewById(R.id.apply_withdraw).performClick();
        waitForToast("您还未绑定收款账户");
        // None of the refused submits may touch the stored wallet balance.
        assertEquals(520.5, backend.find("wallets", "memberNo", 10001).getDouble("wall"), 0.001);
    }

    //手指点一下，等点击处理完
    private static void tap(View view) {
        drag(view, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
