/*
 * Shows a merchant's points figures (totals, current points, yesterday's earnings) and a two-line
 * chart of the last seven days' returned and estimated earnings. On every resume it reads memberNo
 * from the "userinfo" preferences, posts it through MyAsyncTask, and parses the JSON reply into
 * day labels and per-day "rebate" and "unRebate" strings held in shared list fields. The reply
 * callback then sends message 1 to MyHandler, which writes the totals and calls new_initgraphView;
 * that builds the lines in generateData before fixing the viewport, so the lists must already hold
 * at least seven entries. Taps on the two income rows and the first menu item open detail or
 * withdrawal screens with the fixed shopId.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.Integral;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.umeng.message.PushAgent;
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
 * 说明：商家钱包
 */

public class IntegralActivity extends AppCompatActivity {
    /**
     * Receives the LineChartData built in generateData; its viewport is then set by hand in
     * resetViewport.
     */
    private LineChartView chart;
    /**
     * Replaced with a new LineChartData on each refresh, so nothing from an earlier reply stays in
     * the chart.
     */
    private LineChartData data;
    private Toolbar toolbar;
    private TextView yesterday_earnings_num, at_present_balance_num, accumulated_income_num, no_income_num;
    private LinearLayout accumulated_income_layout, no_income_layout;
    /**
     * price holds the reply's "wall" string shown as current points; Yesterdayearnings holds the
     * raw "rebate" text of the reply's first list entry.
     */
    private String Yesterdayearnings, price;
    private String shopId;
    /**
     * Read from preferences on each request; 0 when no "memberNo" was stored.
     */
    private Integer memberNo;
    private String Res;
    /**
     * TotalUnRebate and TotalRebate stay null until a reply is parsed; MyHandler reads them only
     * after that, when message 1 arrives.
     */
    private Double money, cloudMoney, TotalUnRebate, TotalRebate;
    private Double yesterday_num_text;
    private MyHandler myhandler;
    private Handler handler = null;

    String[] days = new String[]{};
    String[] rebate_data = new String[]{};
    String[] unRebate_data = new String[]{};
    GraphViewData[] RebateData = new GraphViewData[]{};
    /**
     * These three lists are replaced with fresh ones on each reply and keep the reply's entry
     * order; generateData reads their indexes 6 down to 0.
     */
    List<String> list = new ArrayList<String>();
    List list_rebate = new ArrayList();
    List list_unRebate = new ArrayList();
    private LinearLayout wallet_seven_income_tu;
    private TextView top_up_text, withdraw_deposit_text;

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so the figures and chart
        // refresh when the user comes back from the income or withdrawal screens.
        getdayRebateData();// 请求收益数据
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        myhandler = new MyHandler();
        // Fixed shop id passed as the "shopId" extra to every screen opened from here.
        shopId = "dHA20150709015351JiFmGjclKodautN";
        // init must run before bind, because bind attaches listeners to the toolbar and layouts
        // that init looks up.
        init();
        bind();
    }

    //初始化数据
    private void init() {
        handler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.wallet_toolbar);//标题
        // Making the toolbar the action bar lets it host the menu from onCreateOptionsMenu; the
        // empty title hides the default label text.
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        yesterday_earnings_num = (TextView) findViewById(R.id.yesterday_earnings_num);//昨日收益
        at_present_balance_num = (TextView) findViewById(R.id.at_present_balance_num);//目前积分
        accumulated_income_num = (TextView) findViewById(R.id.accumulated_income_num);//累计收益
        no_income_num = (TextView) findViewById(R.id.no_income_num);//未结算预估收益
        accumulated_income_layout = (LinearLayout) findViewById(R.id.accumulated_income_layout);//累计收益记录
        no_income_layout = (LinearLayout) findViewById(R.id.no_income_layout);//未到账收益

        chart = (LineChartView) findViewById(R.id.chart);

    }

    //循环接口从现有积分详情中取得近七天的日期和收益用于显示在过去七天每天的收益图中
    private void getdayRebateData() {
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Falls back to 0 when the preference is absent, and the request is still sent with that
        // value.
        memberNo = sp.getInt("memberNo", 0);

        // keyname lists the parameter names and para their values; the request carries only
        // memberNo.
        final List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);

        String url = "http://203.0.113.10:8206/adminShop/money/dayInt";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url
                , null);
        // 得到返回值
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                Res = res;
                if (Res != null) {
                    try {
                        JSONObject obj = new JSONObject(Res);
                        TotalUnRebate = obj.getDouble("totalUnRebate");
                        TotalRebate = obj.getDouble("totalRebate");
                        if (obj.getString("wall") != null) {
                            price = obj.getString("wall");
                        } else {
                            price = "0";
                        }
                        // The list is read as a string and parsed again into a JSONArray; each
                        // element must have "rebateDay", "rebate" and "unRebate", or a
                        // JSONException ends parsing before the handler is notified.
                        String rebate = obj.getString("rebateList");
                        JSONArray jsonArray = new JSONArray(rebate);

                        // Fresh lists make a second reply replace the first instead of appending
                        // to it.
                        list = new ArrayList<String>();
                        list_rebate = new ArrayList();
                        list_unRebate = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only the first entry fills the yesterday field; if its "rebate" is
                            // not a number, the field shows "0" and the loop carries on.
                            if (i == 0) {
                                try {
                                    Yesterdayearnings = jsonArray.getJSONObject(i).getString("rebate");    //昨日收益
                                    yesterday_num_text = Double.valueOf(Yesterdayearnings);
                                    //设置昨日收益
                                    if (yesterday_num_text != null) {
                                        yesterday_earnings_num.setText(yesterday_num_text.toString());
                                    } else {
                                        yesterday_earnings_num.setText("0");
                                    }
                                } catch (Exception e) {
                                    yesterday_earnings_num.setText("0");
                                }
                            }
                            // Drops the first five characters of "rebateDay"; for example, a
                            // ten-character "yyyy-MM-dd" value keeps the five-character "MM-dd"
                            // part as the label.
                            String days = jsonObject.getString("rebateDay").toString().substring(5, jsonObject.getString("rebateDay").length());//日期
                            list.add(days);
                            String Rebate = jsonObject.getString("rebate");
                            String UnRebate = jsonObject.getString("unRebate");
                            list_rebate.add(Rebate);
                            list_unRebate.add(UnRebate);
                        }
                        // Reverses the first seven labels, so entry 6 becomes the leftmost label
                        // and entry 0 the rightmost; this is the same order generateData uses for
                        // the values. The reply needs at least seven entries, and any beyond seven
                        // get no label.
                        List<String> list_new = new ArrayList<>();
                        for (int n = 6; n >= 0; n--) {
                            list_new.add(list.get(n));
                        }
                        days = new String[list_new.size()];
                        list_new.toArray(days);                //天数
                        rebate_data = new String[list_rebate.size()];
                        list_rebate.toArray(rebate_data);    //已返
                        unRebate_data = new String[list_unRebate.size()];
                        list_unRebate.toArray(unRebate_data);        //预估
                        // Message 1 passes the update to MyHandler, which fills the total fields
                        // and builds the chart from the fields set above.
                        Message message = new Message();
                        message.what = 1;
                        myhandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // Sends the request; the result comes only through the listener set above, so that
        // listener has to be attached first.
        mat.postData();
    }

    // 初始化线性折线图形
    private void initgraphView() {
        List<String> list = new ArrayList<String>();
        LineGraphView graphView = new LineGraphView(this, "");
        GraphViewData[] data = new GraphViewData[]{};
        List<String> list_unRebate_new = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            list_unRebate_new.add(list_unRebate.get(i).toString());
        }
        List<String> list_rebate_new = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            list_rebate_new.add(list_rebate.get(i).toString());
        }
        data = new GraphViewData[7];
        for (int i = 0; i < 7; i++) {
            data[i] = new GraphViewData(i, Double.valueOf(list_unRebate_new.get(i).toString()));
        }
        // 预估橙色折线
        GraphViewSeries seriesSin = new GraphViewSeries(
                "预估",
                new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(255, 115, 0), 3),
                data
        );

        // 获取总预估的最大值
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
        // 蓝色折线（已返）
        data = new GraphViewData[7];
        for (int i = 0; i < 7; i++) {
            data[i] = new GraphViewData(i, Double.valueOf(list_rebate_new.get(i).toString()));
        }
        GraphViewSeries seriesCos = new GraphViewSeries(
                "收益",
                new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(0, 136, 203), 3),
                data
        );

        // 获取已返最大值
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

        // 添加线性数据
        graphView.addSeries(seriesCos);
        graphView.addSeries(seriesSin);

        // 添加距离的横坐标点
        graphView.setHorizontalLabels(days);
        Double Y_Max;// 定义Y轴最大值
        if (max1 >= max) {
            Y_Max = max1;
        } else {
            Y_Max = max;
        }
        // Y轴上限为两组数据最大值加1，下限为0
        graphView.setManualYAxisBounds(Y_Max + 1, 0);

        // 设置横坐标颜色
        graphView.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.gray_9));
        // 设置竖坐标颜色
        graphView.getGraphViewStyle().setVerticalLabelsColor(Color.RED);

        // 横坐标分为7天
        graphView.getGraphViewStyle().setNumHorizontalLabels(7);
        // 纵坐标分为5节分界线
        graphView.getGraphViewStyle().setNumVerticalLabels(5);

        ((LinearLayout) findViewById(R.id.wallet_seven_income_tu)).addView(graphView);

    }

    // 接收数据后更新界面
    class MyHandler extends Handler {
        /**
         * Created in onCreate with the default Looper, so handleMessage runs on the main thread,
         * where the views may be changed.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 显示获取数据的页面
                    // Both totals have been assigned in the reply callback before message 1 is
                    // sent, so they are non-null here.
                    accumulated_income_num.setText(TotalRebate.toString());//累计收益：设置为总已返
                    no_income_num.setText(TotalUnRebate.toString());//未返收益：设置为总未返
                    at_present_balance_num.setText(price);//当前积分：设置为我的积分
                    new_initgraphView();//过去七天每天的收益图表
                    break;
                case 2:
                    Double balance_num_text = money + cloudMoney;// 得到余额
                    at_present_balance_num.setText(balance_num_text.toString());
                    break;

                default:
                    break;
            }
        }
    }

    //view点击事件：累计收益与未到账收益
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // One listener class serves both rows, which are told apart by view id.
            switch (view.getId()) {
                case R.id.accumulated_income_layout:// 累计收益记录
                    Intent intent_accumulated_income = new Intent(IntegralActivity.this, IntegralIncomeActivity.class);
                    intent_accumulated_income.putExtra("shopId", shopId);
                    // Both rows open the same detail screen, with rebateStatu "1" for the
                    // accumulated record and "0" for income not yet received.
                    intent_accumulated_income.putExtra("rebateStatu", "1");
                    startActivity(intent_accumulated_income);
                    break;
                case R.id.no_income_layout:// 未得到账收益
                    Intent intent_no_income = new Intent(IntegralActivity.this, IntegralIncomeActivity.class);
                    intent_no_income.putExtra("shopId", shopId);
                    intent_no_income.putExtra("rebateStatu", "0");
                    startActivity(intent_no_income);
                    break;
            }

        }
    }

    // 绑定
    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accumulated_income_layout.setOnClickListener(new MyOnClickListener());
        no_income_layout.setOnClickListener(new MyOnClickListener());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        // Relies on menu_wallet having at least one item; that first item opens the withdrawal
        // screen.
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(IntegralActivity.this, IntegralWithDrawalActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("startNum", "");
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the normal options-item handling
                // still runs after the screen is started.
                return false;
            }
        });
        return true;
    }

    private int numberOfLines = 2;
    private int maxNumberOfLines = 2;
    /**
     * Sets both the number of points per line in generateData and the viewport's right edge (7 − 1
     * = 6).
     */
    private int numberOfPoints = 7;
    //大小2*7二维数组 存储数据（两个数组）
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    private boolean hasAxes = true;//坐标轴
    private boolean hasLines = true;
    private boolean hasPoints = true;
    /**
     * These style flags are applied in the same way to both lines in generateData.
     */
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = true;

    /**
     * 用chart进行展示—过去七天每天的预估和已返
     */
    private void new_initgraphView() {
        // Data is set while the chart still calculates its maximum viewport from the points; only
        // then is auto-calculation turned off, so resetViewport can start from those computed
        // bounds and the manual viewport is not overwritten later.
        generateData();//产生数据
        chart.setViewportCalculationEnabled(false);//关闭视口自动计算
        chart.setZoomType(null);
        resetViewport();
    }

    /**
     * 设置X轴和Y轴的显示范围
     */
    private void resetViewport() {
        // Copies the computed bounds, then pins the bottom to 0 and raises the top by one unit;
        // for example, a largest point of 12.5 gives a visible Y range of 0 to 13.5.
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top += 1;
        v.left = 0;
        // X runs over point indexes 0 to 6, one per day, with no padding on either side.
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        // Setting both the maximum and the current viewport to the same box, together with the
        // disabled zoom, keeps the view fixed on all seven days.
        chart.setCurrentViewport(v);
    }

    //数组 存储数据
    List list_rebate_new = new ArrayList();
    List list_unRebate_new = new ArrayList();

    private void generateData() {
        Integer i;
        List<Line> lines = new ArrayList<Line>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        //设置Y轴数据（已返）
        List<PointValue> values = new ArrayList<PointValue>();
        // 清空上次的数据，按时间正序重新填入
        list_unRebate_new.clear();
        list_rebate_new.clear();
        // Copies indexes 6 down to 0 so that point j matches days[j]; for example, reply entry 6
        // becomes point 0.
        for (i = 6; i >= 0; i--) {
            list_unRebate_new.add(list_unRebate.get(i));
        }
        for (i = 6; i >= 0; i--) {
            list_rebate_new.add(list_rebate.get(i));
        }
        //Y轴数据（已返）
        for (int j = 0; j < numberOfPoints; ++j) {
            // Values arrive as strings and are parsed here; a non-numeric entry throws
            // NumberFormatException while the chart is being built.
            values.add(new PointValue(j, Float.parseFloat(list_rebate_new.get(j).toString())));
            //X轴坐标值
            axisValues.add(new AxisValue(j).setLabel(days[j]));
        }
        Line line = new Line(values);
        // Returned earnings use the first palette colour and the estimates, below, use the second,
        // so the two lines can be told apart.
        line.setColor(ChartUtils.COLORS[0]);
        line.setShape(shape);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(hasLabels);
        line.setHasLines(hasLines);//是否显示线
        line.setHasPoints(hasPoints);//是否显示点
        lines.add(line);

        //设置y轴数据（预估）
        List<PointValue> values1 = new ArrayList<PointValue>();
        for (int j = 0; j < numberOfPoints; ++j) {
            values1.add(new PointValue(j, Float.parseFloat(list_unRebate_new.get(j).toString())));
            axisValues.add(new AxisValue(j).setLabel(days[j]));
        }
        //画线
        Line line1 = new Line(values1);
        line1.setColor(ChartUtils.COLORS[1]);
        line1.setShape(shape);
        line1.setCubic(isCubic);
        line1.setFilled(isFilled);
        line1.setHasLabels(hasLabels);
        line1.setHasLines(hasLines);
        line1.setHasPoints(hasPoints);
        lines.add(line1);
        // Both lines go into one LineChartData, which also carries the axes set up below.
        data = new LineChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        // Horizontal grid lines, with Y labels limited to six characters.
        Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(6);
        data.setAxisYLeft(axisY);

        // Right Y axis with white label text, also limited to six characters.
        Axis axisR = new Axis().setMaxLabelChars(6).setTextColor(Color.WHITE);
        data.setAxisYRight(axisR);


        data.setBaseValue(Float.NEGATIVE_INFINITY);

        data.getBaseValue();

        // The chart is shown only once data has been set.
        chart.setLineChartData(data);
        chart.setVisibility(View.VISIBLE);
    }
}
