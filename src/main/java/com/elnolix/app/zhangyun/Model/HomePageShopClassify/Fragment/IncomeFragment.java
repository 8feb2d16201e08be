/*
 * Loads the member's shop count records and shows the exact sum of their PRICE values as a
 * cumulative income header. Up to five of those values are drawn as one line chart. onCreateView
 * binds the views and starts the request. The success callback fills list_rebate and priceNum,
 * then calls new_initgraphView, which builds the chart data in generateData before resetViewport
 * fixes the axis bounds. The chart is filled only after the callback has received a non-null list.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 收益
 */
public class IncomeFragment extends Fragment {
    private TextView income_number;
    private View view;
    private LineChartView chart;
    private LineChartData data;
    private int maxNumberOfLines = 2;//图上有多少条线
    private int numberOfPoints = 5;//每条线上的点数
    String[] days = {};
    private ValueShape shape = ValueShape.CIRCLE;//点的形状
    private boolean isFilled = false;//封闭图形
    private boolean hasLabels = true;//显示旁边的标注
    private boolean isCubic = false;//贝塞尔曲线
    private boolean hasLines = true;//是否显示线
    private boolean hasPoints = true;//是否显示点
    private List<Map<String, Object>> mList;
    private Integer memberNo;
    /**
     * Raw PRICE values kept in response order; generateData parses the first numberOfPoints of
     * them as the y values.
     */
    List list_rebate = new ArrayList();
    /**
     * Exact decimal sum of every PRICE in the response, written into the header text.
     */
    private BigDecimal priceNum = BigDecimal.ZERO;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.six_fragment_income, container, false);
        chart = (LineChartView) view.findViewById(R.id.chart);
        income_number = (TextView)view.findViewById(R.id.income_number);
        // The views must be bound before this call because the request callback writes into
        // income_number and chart.
        getShopCountPort();
        return view;
    }
    private void getShopCountPort() {
        mList = new ArrayList<>();
        // Falls back to 0 when no memberNo was stored, and that 0 is still sent as the parameter.
        memberNo = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
        List<String> keyname= new ArrayList<String>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo",memberNo);
        String url = "http://203.0.113.10:8206/adminShop/getShopCount";
        String listname = "countList";
        MyAsyncTask myAsyncTask = new MyAsyncTask(getActivity().getApplication(), keyname, para, url, listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            // Only a non-null list updates anything; a null list leaves the header and chart as
            // laid out.
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> list) {
                mList = list;
                if(mList != null){
                    BigDecimal total = BigDecimal.ZERO;
                    for (int i = 0;i<mList.size();i++){
                        list_rebate.add(mList.get(i).get("PRICE"));
                        // Building the BigDecimal from the string form keeps decimals exact, e.g.
                        // "12.50" plus "3.20" totals 15.70, so the header reads 累计收益(共¥15.70).
                        total = total.add(new BigDecimal(mList.get(i).get("PRICE").toString()));
                    }
                    priceNum = total;
                    new_initgraphView();
                }

            }
        });
        myAsyncTask.startAsyncTask();
    }
    private void new_initgraphView() {
        //设置收益
        income_number.setText("累计收益(共¥"+priceNum+")");


        // The data is set while viewport calculation is still enabled, so the maximum viewport
        // read in resetViewport is already fitted to these points.
        generateData();
//禁用视图重新计算
        chart.setViewportCalculationEnabled(false);
        //禁用缩放
        chart.setZoomType(null);

        resetViewport();


    }

    // Viewport变量是用来定义x和y轴的上下界的，重置viewport的意思就是让该图表的界面显示x和y轴的全部数据。

    private void resetViewport() {
        // Y轴从0开始，顶部留出1的余量，X轴覆盖全部点
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top += 1;
        v.left = 0;
        // With numberOfPoints = 5 the right edge is 4, so the x range always spans all five week
        // slots even when fewer points are plotted.
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        // Setting both bounds makes the visible window equal to the full adjusted range.
        chart.setCurrentViewport(v);
    }

    /**
     * 为lineData填充数据
     */
    private void generateData() {
        //设置点的数据

        String[] days ={"1-7","8-14","15-21","22-28","29-31"};
        List<Line> lines = new ArrayList<Line>();

        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<PointValue> values1;//1条数据
        values1 = new ArrayList<PointValue>();
        // Both limits apply. A 3-entry list plots x = 0..2, labelled 1-7, 8-14 and 15-21. An
        // 8-entry list plots only its first five entries, yet priceNum still sums all eight.
        for (int j = 0; j < numberOfPoints && j < list_rebate.size(); ++j) {
            // The value goes through its string form, so numbers and numeric text parse the same
            // way; x is the week index that matches days[j].
            values1.add(new PointValue(j, Float.parseFloat(list_rebate.get(j).toString())));
            axisValues.add(new AxisValue(j).setLabel(days[j]));
        }


        //点数据
        Line line1 = new Line(values1);

        line1.setColor(ChartUtils.COLORS[1]);//线的颜色
        line1.setShape(shape);//点的图形
        line1.setCubic(isCubic);//贝塞尔曲线
        line1.setFilled(isFilled);//封闭图形
        line1.setHasLabels(hasLabels);//点的坐标值
        line1.setHasLines(hasLines);//线
        line1.setHasPoints(hasPoints);//点
        lines.add(line1);


        data = new LineChartData(lines);
        //x轴


        data.setAxisXBottom(new Axis(axisValues)
                .setHasLines(true));

        //左Y轴
        data.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setMaxLabelChars(4));

        //右Y轴
        data.setAxisYRight(new Axis().setMaxLabelChars(4)
                .setTextColor(Color.WHITE));
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.getBaseValue();

        // The chart receives the finished line and axes; resetViewport then overrides the bounds
        // it computed.
        chart.setLineChartData(data);
        chart.setVisibility(View.VISIBLE);
    }

}
