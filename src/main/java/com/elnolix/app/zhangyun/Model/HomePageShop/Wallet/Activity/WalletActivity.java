/*
 * Shows a wallet screen. On every resume it posts the stored memberNo to a rebate endpoint through
 * MyAsyncTask. The result callback parses the totals, the balance and a per-day rebate list into
 * fields, then sends message 1 to MyHandler. The handler fills the text views and builds a
 * two-line hellocharts chart of the most recent days from those shared fields. Click listeners on
 * the four layouts and the first menu item open withdrawal, top-up and income screens, each passed
 * the shopId set in onCreate.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */
public class WalletActivity extends AppCompatActivity {

    private String Res;
    private Double TotalRebate, TotalUnRebate;
    private String price, Yesterdayearnings;
    private Integer memberNo;
    private TextView yesterday_earnings_num;//昨日收益
    private TextView at_present_balance_num;//当前余额
    private LineChartView chart;
    private LineChartData data;
    private LinearLayout wallet_withdraw_deposit,//提现
            wallet_top_up,//充值
            accumulated_income_layout,//累计收益
            no_income_layout;//待收益
    private TextView accumulated_income_num,//累计收益
            no_income_num,//待收益
            top_up_text,//充值记录
            withdraw_deposit_text;//提现
    private Handler handler = null;
    private MyHandler myhandler;
    String[] days = {};
    String[] rebate_data = {};
    String[] unRebate_data = {};
    GraphView.GraphViewData[] RebateData = {};

    /**
     * Date labels, rebate strings and unRebate strings, one per rebateList entry in response
     * order, so all three lists stay the same length. All three are rebuilt on each successful
     * response.
     */
    List<String> list = new ArrayList<String>();
    List list_rebate = new ArrayList();
    List list_unRebate = new ArrayList();
    private Double yesterday_num_text;//昨日收益
    private Double cloudMoney;
    private Double money;
    private Toolbar toolbar;
    private String shopId;

    /**
     * Refetches on every resume, so coming back from the withdrawal, top-up or income screens
     * refreshes the figures.
     */
    @Override
    public void onResume() {
        getdayRebateData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Created in onCreate on the main thread, so it is bound to the main looper and
        // handleMessage runs there. It must exist before onResume starts the fetch, because the
        // callback sends to it.
        myhandler = new MyHandler();
        // The shop id passed along to every screen opened from this one.
        shopId="dHA20150709015351JiFmGjclKodautN";
        // init must run before bind, because bind attaches listeners to the toolbar and layouts
        // that init looks up.
        init();
        bind();
    }


    private void init() {
        handler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.wallet_toolbar);
        setSupportActionBar(toolbar);
        // Empty title, so the toolbar shows no activity label next to the back icon.
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        wallet_withdraw_deposit = (LinearLayout) findViewById(R.id.wallet_withdraw_deposit);
        wallet_top_up = (LinearLayout) findViewById(R.id.wallet_top_up);

        yesterday_earnings_num = (TextView) findViewById(R.id.yesterday_earnings_num);
        at_present_balance_num = (TextView) findViewById(R.id.at_present_balance_num);
        accumulated_income_num = (TextView) findViewById(R.id.accumulated_income_num);
        no_income_num = (TextView) findViewById(R.id.no_income_num);

        accumulated_income_layout = (LinearLayout) findViewById(R.id.accumulated_income_layout);
        no_income_layout = (LinearLayout) findViewById(R.id.no_income_layout);

        //数据展示图
        chart = (LineChartView) findViewById(R.id.chart);
    }

    private void getdayRebateData() {

        // Falls back to 0 when "userinfo" holds no memberNo, and the request is still sent with
        // that value.
        memberNo=getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo",0);
        // Names of the parameters MyAsyncTask should send, matching the keys put into para.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        String url = "http://203.0.113.10:8206/adminShop/money/dayRebate";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                Res = res;
                // A null result skips every update, so the screen keeps whatever it showed before.
                if (Res != null) {
                    try {
                        JSONObject obj = new JSONObject(Res);
                        // getDouble throws JSONException when a key is missing or not numeric. The
                        // outer catch then logs it, and message 1 is never sent.
                        TotalUnRebate = obj.getDouble("totalUnRebate");
                        TotalRebate = obj.getDouble("totalRebate");
                        if (!(obj.getString("wall") == null)) {
                            price = obj.getString("wall");
                        } else {
                            price = "0";
                        }
                        // rebateList is read as text and parsed again into a JSONArray, which
                        // works whether the server sends it as an array or as a JSON string.
                        String rebate = obj.getString("rebateList");
                        JSONArray jsonArray = new JSONArray(rebate);
                        // Fresh lists for each response, so repeated resumes do not append to
                        // earlier data.
                        list = new ArrayList<String>();
                        list_rebate = new ArrayList();
                        list_unRebate = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The first entry is treated as yesterday's earnings. A missing or
                            // non-numeric rebate lands in the catch and shows ¥0.0 instead.
                            if (i == 0) {
                                try {
                                    Yesterdayearnings = jsonArray.getJSONObject(i).getString("rebate");
                                    yesterday_num_text = Double.valueOf(Yesterdayearnings);
                                    if (!(yesterday_num_text == null)) {
                                        yesterday_earnings_num.setText("¥" + yesterday_num_text.toString());
                                    } else {
                                        yesterday_earnings_num.setText("0.0");
                                    }
                                } catch (Exception e) {
                                    yesterday_earnings_num.setText("¥0.0");
                                }
                            }


                            // Drops the first five characters of rebateDay. For a yyyy-MM-dd
                            // string this leaves MM-dd as the axis label.
                            String days = jsonObject.getString("rebateDay").toString().substring(5, jsonObject.getString("rebateDay").length());
                            list.add(days);
                            String Rebate = jsonObject.getString("rebate");
                            String UnRebate = jsonObject.getString("unRebate");
                            list_rebate.add(Rebate);
                            list_unRebate.add(UnRebate);

                        }
                        List<String> list_new = new ArrayList<>();
                        // The last seven days (or as many as there are), oldest first
                        for (int n = Math.min(list.size(), 7) - 1; n >= 0; n--) {
                            list_new.add(list.get(n));
                        }
                        // days receives only these charted labels, at most seven, while the rebate
                        // and unRebate arrays receive every entry. generateData uses days.length
                        // to decide how many points to plot.
                        days = new String[list_new.size()];
                        list_new.toArray(days);
                        rebate_data = new String[list_rebate.size()];
                        list_rebate.toArray(rebate_data);
                        unRebate_data = new String[list_unRebate.size()];
                        list_unRebate.toArray(unRebate_data);

                        // Hands the view updates and chart building to MyHandler on the main
                        // thread.
                        Message message = new Message();
                        message.what = 1;
                        myhandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mat.postData();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fills the totals and balance, then rebuilds the chart from the lists the
                // callback just replaced.
                case 1:
                    // String.valueOf on a Double gives text such as 12.5, so the label reads
                    // ¥12.5.
                    accumulated_income_num.setText("¥" + String.valueOf(TotalRebate));
                    no_income_num.setText("¥" + String.valueOf(TotalUnRebate));
                    at_present_balance_num.setText("¥" + price);
                    new_initgraphView();
                    break;
                case 2:
                    Double balance_num_text = money + cloudMoney;
                    at_present_balance_num.setText("¥" + balance_num_text);
                    break;
            }
        }
    }

    /**
     * generateData must come first so the chart holds data before the viewport is adjusted.
     * Automatic viewport calculation is then switched off so the chart keeps the viewport that
     * resetViewport sets.
     */
    private void new_initgraphView() {
        generateData();
        chart.setViewportCalculationEnabled(false);
        chart.setZoomType(null);
        resetViewport();
    }

    private void initgraphView() {

        int num;
        List<Double> list_new = new ArrayList<>();

        LineGraphView graphView = new LineGraphView(this, "");
        GraphView.GraphViewData[] data = new GraphView.GraphViewData[7];

        List list_unRebate_new = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            list_unRebate_new.add(list_unRebate.get(i));
        }
        List list_rebate_new = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            list_rebate_new.add(list_rebate.get(i));
        }
        for (int i = 0; i < 7; i++) {
            data[i] = new GraphView.GraphViewData(i, Double.valueOf(list_unRebate_new.get(i).toString()));
        }
        GraphViewSeries seriesSin = new GraphViewSeries("预估", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(255, 115, 0), 3), data);

        Double max1 = Double.valueOf(list_unRebate.get(0).toString());
        Double min1 = Double.valueOf(list_unRebate.get(0).toString());
        for (int i = 0; i < list_unRebate.size(); i++) {
            if (min1 > Double.valueOf(list_unRebate.get(i).toString())) {
                min1 = Double.valueOf(list_unRebate.get(i).toString());
            }
            if (max1 < Double.valueOf(list_unRebate.get(i).toString())) {
                max1 = Double.valueOf(list_unRebate.get(i).toString());
            }
        }
        num = 7;
        data = new GraphView.GraphViewData[num];
        for (int i = 0; i < num; i++) {
            data[i] = new GraphView.GraphViewData(i, Double.valueOf(list_rebate_new.get(i).toString()));
        }

        GraphViewSeries seriesCos = new GraphViewSeries("收益", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(0, 136, 203), 3), data);
        Double max = Double.valueOf(list_rebate.get(0).toString());
        Double min = Double.valueOf(list_rebate.get(0).toString());
        for (int i = 0; i < list_rebate.size(); i++) {
            if (min > Double.valueOf(list_rebate.get(i).toString())) {
                min = Double.valueOf(list_rebate.get(i).toString());
            }
            if (max < Double.valueOf(list_rebate.get(i).toString())) {
                max = Double.valueOf(list_rebate.get(i).toString());
            }
        }

        graphView.addSeries(seriesCos);
        graphView.addSeries(seriesSin);
        graphView.setHorizontalLabels(days);
        Double Y_Max;
        if (max1 >= max) {
            Y_Max = max1;
        } else {
            Y_Max = max;
        }
        graphView.setManualYAxisBounds(Y_Max + 1, 0);
        graphView.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.gray_9));
        graphView.getGraphViewStyle().setVerticalLabelsColor(Color.RED);
        graphView.getGraphViewStyle().setNumHorizontalLabels(7);
        graphView.getGraphViewStyle().setNumVerticalLabels(5);
        LinearLayout gLayout = (LinearLayout) findViewById(R.id.wallet_seven_income_tu);

        gLayout.addView(graphView);
    }

    /**
     * The back icon closes the screen. Each of the four layouts gets a MyOnClickListener, which
     * dispatches on the clicked view's id.
     */
    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wallet_withdraw_deposit.setOnClickListener(new MyOnClickListener());
        wallet_top_up.setOnClickListener(new MyOnClickListener());
        accumulated_income_layout.setOnClickListener(new MyOnClickListener());
        no_income_layout.setOnClickListener(new MyOnClickListener());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        // The first item of menu_wallet opens WithDrawalActivity with shopId and an empty
        // startNum. Returning false leaves the click unconsumed, so normal menu item handling
        // still runs.
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(WalletActivity.this, WithDrawalActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("startNum", "");
                startActivity(intent);
                return false;
            }
        });
        return true;
    }

    /**
     * Routes clicks by view id. Both income layouts open the same WalletIncomeActivity and differ
     * only in rebateStatu, "1" for accumulated income and "0" for pending income.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wallet_withdraw_deposit:
                    Intent intent = new Intent(WalletActivity.this, WeLife_Personal_WithDrawActivity.class);
                    intent.putExtra("shopId", shopId);
                    // price stays null until the first successful response, so the balance extra
                    // is left out before then.
                    if (price != null) {
                        intent.putExtra("balance", price);
                    }
                    startActivity(intent);
                    break;
                case R.id.wallet_top_up:
                    Intent intent_top_up = new Intent(WalletActivity.this, WebViewActivity.class);
                    intent_top_up.putExtra("recharge", true);
                    intent_top_up.putExtra("shopId", shopId);
                    startActivity(intent_top_up);
                    break;
                case R.id.accumulated_income_layout:
                    Intent intent_accumulated_income = new Intent(WalletActivity.this, WalletIncomeActivity.class);
                    intent_accumulated_income.putExtra("shopId", shopId);
                    intent_accumulated_income.putExtra("rebateStatu", "1");
                    startActivity(intent_accumulated_income);

                    break;
                case R.id.no_income_layout:
                    Intent intent_no_income = new Intent(WalletActivity.this, WalletIncomeActivity.class);
                    intent_no_income.putExtra("shopId", shopId);
                    intent_no_income.putExtra("rebateStatu", "0");
                    startActivity(intent_no_income);
                    break;
            }
        }
    }

    /**
     * Chart settings used by generateData: seven x positions, circle point markers, straight
     * segments, no fill, and no value labels on points.
     */
    private int numberOfLines = 2;
    private int maxNumberOfLines = 2;
    private int numberOfPoints = 7;

    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    private boolean hasAxes = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = true;

    private void resetViewport() {
        // Viewport from 0 up to one above the current top, across all points
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        // If the highest value is 8.5, the top becomes 9.5. The right edge is numberOfPoints - 1 =
        // 6, so the x range stays 0 to 6 even when fewer days are plotted.
        v.top += 1;
        v.left = 0;
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    /**
     * Reversed copies of the value lists, cleared and refilled on each generateData call so that
     * index i lines up with days[i].
     */
    List list_rebate_new = new ArrayList<>();
    List list_unRebate_new = new ArrayList<>();

    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<PointValue> values = new ArrayList<PointValue>();

        // Cleared first so a repeat call after another resume does not stack old points.
        list_unRebate_new.clear();
        list_rebate_new.clear();
        // The days shown (at most seven), oldest first
        for (int i = days.length - 1; i >= 0; i--) {
            // Takes entries days.length - 1 down to 0. With seven days, list index 6 becomes point
            // 0. This needs list_unRebate to hold at least days.length entries, which holds
            // because days was cut from the same response.
            list_unRebate_new.add(list_unRebate.get(i));
        }
        for (int i = days.length - 1; i >= 0; i--) {
            list_rebate_new.add(list_rebate.get(i));
        }
        // x is the day index, and each point's label is the matching days entry on the bottom
        // axis.
        for (int i = 0; i < days.length; ++i) {
            values.add(new PointValue(i, Float.parseFloat(list_rebate_new.get(i).toString())));
            axisValues.add(new AxisValue(i).setLabel(days[i]));
        }
        // The first line plots rebate in ChartUtils.COLORS[0]; the second plots unRebate in
        // ChartUtils.COLORS[1]. Both share the same shape and drawing flags.
        Line line = new Line(values);
        line.setColor(ChartUtils.COLORS[0]);
        line.setShape(shape);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(hasLabels);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);
        lines.add(line);

        List<PointValue> values1 = new ArrayList<PointValue>();
        for (int j = 0; j < days.length; ++j) {
            values1.add(new PointValue(j, Float.parseFloat(list_unRebate_new.get(j).toString())));
            axisValues.add(new AxisValue(j).setLabel(days[j]));
        }
        Line line1 = new Line(values1);
        line1.setColor(ChartUtils.COLORS[1]);
        line1.setShape(shape);
        line1.setCubic(isCubic);
        line1.setFilled(isFilled);
        line1.setHasLabels(hasLabels);
        line1.setHasLines(hasLines);
        line1.setHasPoints(hasPoints);
        lines.add(line1);

        data = new LineChartData(lines);

        // Bottom axis uses the day labels with grid lines, and the left axis draws grid lines with
        // labels up to six characters.
        Axis axisX = new Axis(axisValues).setHasLines(true);
        data.setAxisXBottom(axisX);
        Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(6);
        data.setAxisYLeft(axisY);

        // A right Y axis with the same label width as the left one, but with white text.
        Axis axisY1 = new Axis().setMaxLabelChars(6).setTextColor(Color.WHITE);
        data.setAxisYRight(axisY1);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.getBaseValue();
        // Installing the data is what lets new_initgraphView read a maximum viewport fitted to
        // these points.
        chart.setLineChartData(data);
        chart.setVisibility(View.VISIBLE);

    }

}
