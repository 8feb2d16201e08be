/*
 * Draws a doughnut chart through the XCL-Charts DountChart, with one slice per entry of a list of
 * maps that getMyList receives. getnum must be called first, because its total is the divisor for
 * every slice percentage and the number in the centre text. With a null list, one placeholder
 * slice is shown instead. Touches end in triggerClick, which looks up the tapped slice and marks
 * it as the only selected one before redrawing.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elnolix.app.zhangyun.Utils.IntegerToFloat;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLegend;

public class DountChartView extends DemoView {
	private String TAG = "DountChartView";
	private Context context;
	private DountChart chart = new DountChart();
	private String MyColor, MyName, MyNum;
	private Integer SumNum;
	/**
	 * Total people count from getnum. Defaults to 0 until set.
	 */
	private Integer num = 0;
	/**
	 * Slices shared by rendering and click handling. The index of each slice matches the data ID
	 * that ArcPosition reports.
	 */
	LinkedList<PieData> lPieData = new LinkedList<PieData>();
	// 你的数据
	private List<Map<String, Object>> list;

	public DountChartView(Context context) {
		super(context);
	}

	public DountChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DountChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void getnum(Integer MyNum) {
		num = MyNum;
	}

	/**
	 * Stores the list and rebuilds the chart at once, so any getnum call must come before this
	 * one.
	 */
	public void getMyList(List<Map<String, Object>> List) {
		list = List;
		bind();
	}

	private void bind() {
		if (list != null) {
			// A fresh list each call keeps slices from an earlier call from piling up.
			lPieData = new LinkedList<PieData>();
			// 添加最外层圆环数据
			for (int j = 0; j < list.size(); j++) {
				Integer sumNum = 0;
				// A missing key falls back to a default: red colour, count "0", empty name. A
				// count that is not numeric makes Integer.valueOf throw, and bind does not catch
				// that. A bad colour string makes Color.parseColor throw.
				if (list.get(j).get("tipColor") != null) {
					MyColor = list.get(j).get("tipColor").toString();
				} else
					MyColor = "#dc143c";

				if (list.get(j).get("count") != null) {
					MyNum = list.get(j).get("count").toString();
				} else
					MyNum = "0";

				if (list.get(j).get("tipName") != null) {
					MyName = list.get(j).get("tipName").toString();
				} else
					MyName = "";

				sumNum = sumNum + Integer.valueOf(MyNum);
				// Slice value is count × 100, passed through IntegerToFloat.main and then divided
				// by num. For example, a count of 30 gives 3000 before that step. The label is the
				// count followed by "人".
				lPieData.add(new PieData(MyName, MyNum + "人", IntegerToFloat.main(Integer.valueOf(MyNum) * 100)/num,
						Color.parseColor(MyColor)));
			}

			new_chartRender();
			// 绑定手势滑动事件
			this.bindTouch(this, chart);
			chart.disableScale();// 不显示缩放刻度
			chart.disablePanMode();// 不显示平移刻度
		} else
			initView();
	}

	/**
	 * Only reached when the list is null. It appends the placeholder slice to the current lPieData
	 * and renders with a total of 0.
	 */
	private void initView() {
		chartDataSet();
		chartRender();
		// 绑定手势滑动事件
		this.bindTouch(this, chart);
		chart.disableScale();// 不显示缩放刻度
		chart.disablePanMode();// 不显示平移刻度
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// The chart range is recomputed on every size change, with its top placed half the view
		// height above the view.
		chart.setChartRange(0.0f, -(h / 2), w, h);
	}

	/**
	 * 默认数据
	 */
	private void chartRender() {
		try {
			int[] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1] + 100, ltrb[2], ltrb[3]);

			chart.setDataSource(lPieData);
			// '总计'
			chart.setCenterText("总" + 0 + "人");
			chart.getCenterTextPaint().setColor(Color.rgb(0, 0, 0));
			chart.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
			chart.getLabelPaint().setColor(Color.WHITE);

			PlotLegend legend = chart.getPlotLegend();
			legend.show();
			legend.setType(XEnum.LegendType.ROW);
			legend.setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
			legend.setVerticalAlign(XEnum.VerticalAlign.BOTTOM);
			legend.showBox();// 显示边框
			legend.getBox().setBorderRectType(XEnum.RectType.RECT);

			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.rgb(255, 255, 255));
			chart.getInnerPaint().setColor(Color.rgb(255, 255, 255));
			chart.getArcBorderPaint().setColor(Color.YELLOW);

			this.addAttrInfo();

			chart.saveLabelsPosition(XEnum.LabelSaveType.ALL);
			chart.ActiveListenItemClick();

			chart.showClikedFocus();
			chart.setInnerRadius(0.6f);
		} catch (Exception e) {
		}
	}

	/**
	 * Renders the slices built by bind and shows num as the centre total.
	 */
	private void new_chartRender() {
		try {
			int[] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1] + 100, ltrb[2], ltrb[3]);

			chart.setDataSource(lPieData);
			// '总计'
			chart.setCenterText("总" + num + "人");
			chart.getCenterTextPaint().setColor(Color.rgb(0, 0, 0));
			chart.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
			chart.getLabelPaint().setColor(Color.WHITE);

			PlotLegend legend = chart.getPlotLegend();
			legend.show();
			legend.setType(XEnum.LegendType.ROW);
			legend.setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
			legend.setVerticalAlign(XEnum.VerticalAlign.BOTTOM);
			legend.showBox();// 显示边框
			legend.getBox().setBorderRectType(XEnum.RectType.RECT);

			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.rgb(255, 255, 255));
			chart.getInnerPaint().setColor(Color.rgb(255, 255, 255));
			chart.getArcBorderPaint().setColor(Color.YELLOW);

			this.addAttrInfo();

			chart.saveLabelsPosition(XEnum.LabelSaveType.ALL);
			chart.ActiveListenItemClick();

			chart.showClikedFocus();
			chart.setInnerRadius(0.6f);
		} catch (Exception e) {
		}
	}

	private void addAttrInfo() {
	}

	private void chartDataSet() {
		lPieData.add(new PieData("暂无团队", "0人", 100, Color.parseColor("#ff0000")));

	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returning true keeps the touch stream coming, so the ACTION_UP that triggers a
		// click is delivered.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(), event.getY());
		}
		return true;
	}

	/**
	 * 触发监听
	 */
	private void triggerClick(float x, float y) {
		// Clicks are only handled after ActiveListenItemClick has run in one of the render
		// methods.
		if (!chart.getListenItemClickStatus())
			return;
		ArcPosition record = chart.getPositionRecord(x, y);
		if (null != record) {
			PieData pData = lPieData.get(record.getDataID());
			boolean isInvaldate = true;
			for (int i = 0; i < lPieData.size(); i++) {
				PieData cData = lPieData.get(i);
				if (i == record.getDataID()) {
					// Tapping the slice that is already selected leaves the state as it is and
					// skips the redraw. Otherwise the tapped slice is selected and every other one
					// is cleared.
					if (cData.getSelected()) {
						isInvaldate = false;
						break;
					} else {
						cData.setSelected(true);
					}
				} else {
					cData.setSelected(false);
				}
			}

			if (isInvaldate) {
				this.invalidate();
			}

		}

	}

}
