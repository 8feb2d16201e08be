/*
 * Shows one row per rebate record, with product icon, name, time, amount, source and a settlement
 * label. The settlement label comes from the rebateStatu passed to the constructor, so every row
 * of one adapter shows the same status, while the other fields come from each row's own map. The
 * Integral flag switches the amount between a plain number and a yuan amount with a ¥ sign.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 返利明细条目
 */
public class RebateAdapter extends BaseAdapter {
    private Context context;// 上下文
    private List<Map<String, Object>> list;
    /**
     * Adapter-wide status: "1" labels rows 已结算 (settled), "0" labels them 未结算 (unsettled), and
     * null clears the label.
     */
    private String rebateStatu;
    private double dis = 0.0;
    private ImageLoader defImageLoader;
    private DisplayImageOptions option = ImageLoaderOption.SinfoOptions;

    // 创建ViewHolder对象
    private ViewHolder holder;


    /**
     * When true, rebatePrcie is shown unchanged; when false it gets a ¥ prefix.
     */
    private Boolean Integral = false;

    public RebateAdapter(Context context, List<Map<String, Object>> list, String rebateStatu,
                         Boolean Integral) {
        super();
        this.context = context;
        this.list = list;
        this.rebateStatu = rebateStatu;
        this.Integral = Integral;
        defImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated and looked up only for a new row; recycled rows reuse the ViewHolder
        // kept in the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.rebatelist_item,
                    null);
            holder = new ViewHolder();

            holder.commIcon = (ImageView) convertView.findViewById(R.id.commicon);
            holder.commName = (TextView) convertView.findViewById(R.id.commName);
            holder.rebateStatu = (TextView) convertView.findViewById(R.id.rebateStatu);
            holder.rebatePrice = (TextView) convertView.findViewById(R.id.rebatePrcie);
            holder.rebateTime = (TextView) convertView.findViewById(R.id.rebateTime);
            holder.source = (TextView) convertView.findViewById(R.id.source);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).get("orderDate") != null) {

            // TimeUtil parses orderDate, and only month, day, hour and minute are joined as
            // "month-day hour:minute", so the year is not shown.
            TimeUtil timeUtil = new TimeUtil(list.get(position).get("orderDate").toString());

            holder.rebateTime.setText(timeUtil.getMonth() + "-" + timeUtil.getDay() + " " +
                    timeUtil.getHour() + ":" + timeUtil.getMinute());
        } else {
            holder.rebateTime.setText("");
        }


        if (list.get(position).get("commName") != null) {

            holder.commName.setText(list.get(position).get("commName").toString());
        } else {
            holder.commName.setText("");
        }


        if (rebateStatu != null) {

            if (rebateStatu.equals("1")) {
                holder.rebateStatu.setText("已结算:");
            } else if (rebateStatu.equals("0")) {
                holder.rebateStatu.setText("未结算:");
            }
        } else {
            holder.rebateStatu.setText("");
        }


        // In integral mode both branches of the leading-dot check print the raw value, so points
        // appear with no currency sign or added zero.
        if (true == Integral) {

            if (list.get(position).get("rebatePrcie") != null) {


                if (list.get(position).get("rebatePrcie").toString().substring(0, 1).equals(".")) {
                    holder.rebatePrice.setText(list.get(position).get("rebatePrcie")
                            .toString());
                } else {
                    holder.rebatePrice.setText(list.get(position).get("rebatePrcie")
                            .toString());
                }


            } else {
                holder.rebatePrice.setText("");
            }

        } else {

            if (list.get(position).get("rebatePrcie") != null) {


                // A value that starts with a dot gets a zero inserted, so ".5" shows as "¥0.5" and
                // "12.5" as "¥12.5". The value must be non-empty, because substring(0, 1) throws
                // on an empty string.
                if (list.get(position).get("rebatePrcie").toString().substring(0, 1).equals(".")) {
                    holder.rebatePrice.setText("¥0" + list.get(position).get("rebatePrcie")
                            .toString());
                } else {
                    holder.rebatePrice.setText("¥" + list.get(position).get("rebatePrcie")
                            .toString());
                }


            } else {
                holder.rebatePrice.setText("");
            }
        }


        // A missing icon still calls displayImage with an empty URI, so a recycled row's old image
        // is replaced as set by option.
        if (list.get(position).get("commIcon") != null) {


            defImageLoader.displayImage(list.get(position).get("commIcon").toString() + "@450W.jpg",
                    holder.commIcon, option);
        } else {
            defImageLoader.displayImage("", holder.commIcon, option);
        }


        // The 来源 (source) prefix is shown even when rebateType is missing.
        if (list.get(position).get("rebateType") != null) {

            holder.source.setText("来源: " + list.get(position).get("rebateType")
                    .toString());
        } else {
            holder.source.setText("来源: ");
        }


        return convertView;
    }

    /**
     * 创建当前对象的ViewHolder对象
     */
    class ViewHolder {
        ImageView commIcon;
        TextView commName,
                rebatePrice,//返利金额
                rebateTime,//返利时间
                rebateStatu,//状态
                source;//来源

    }


}
