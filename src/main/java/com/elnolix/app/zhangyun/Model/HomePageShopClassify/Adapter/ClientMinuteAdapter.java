/*
 * Fills the detail list of one client's orders, one map per order, showing the order date, a
 * status label, a ¥-prefixed bill price and, taken from the first entry of the order's
 * "billDetals" JSON array, a product image, description and rebate. Rows are recycled through a
 * ViewHolder kept in each view's tag, in the same pattern as ClientAdapter. Numeric status codes
 * from "0" to "6" are turned into fixed Chinese labels.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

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

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户明细
 */
public class ClientMinuteAdapter extends BaseAdapter {
    /**
     * Reassigned at the start of each getView call, so it only refers to the holder of the row
     * being bound.
     */
    private ViewHolder holder;
    public ImageLoader imageLoader;
    private Context context;
    /**
     * One map per order; the value under "billDetals" must be an org.json JSONArray, because it is
     * cast directly.
     */
    private List<Map<String, Object>> list;
    /**
     * 设置图片优化
     */
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

    public ClientMinuteAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;

        imageLoader = ImageLoader.getInstance();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New views are inflated and their children looked up once; recycled views take their
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.client_minute_list_item, null);

            holder = new ViewHolder();
            holder.client_minute_img = (ImageView) convertView
                    .findViewById(R.id.client_minute_img);
            holder.client_minute_time = (TextView) convertView
                    .findViewById(R.id.client_minute_time);
            holder.client_minute_type = (TextView) convertView
                    .findViewById(R.id.client_minute_type);
            holder.client_minute_name = (TextView) convertView
                    .findViewById(R.id.client_minute_name);
            holder.client_minute_pay_for = (TextView) convertView
                    .findViewById(R.id.client_minute_pay_for);
            holder.client_minute_income = (TextView) convertView
                    .findViewById(R.id.client_minute_income);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast sits outside the try, so only JSON errors raised while reading the array are
        // caught below, not a wrong value type.
        if (list.get(position).get("billDetals") != null) {
            JSONArray billDetalsJsonArray = (JSONArray) list.get(position).get("billDetals");
            JSONObject billDetalsJsonObject;
            try {
                // Only the first bill entry is shown. getJSONObject(0) throws JSONException on an
                // empty array, and JSONObject.get throws when a key is absent, so either case
                // jumps to the catch instead of reaching the null checks.
                billDetalsJsonObject = billDetalsJsonArray.getJSONObject(0);
                if (billDetalsJsonObject.get("invent_comm_specif_url") != null) {
                    imageLoader.displayImage(billDetalsJsonObject.get("invent_comm_specif_url").toString() + "@250w.jpg",
                            holder.client_minute_img, option);
                }
                if (billDetalsJsonObject.get("invent_comm_specif_desc") != null) {
                    holder.client_minute_name.setText(billDetalsJsonObject.get("invent_comm_specif_desc").toString());
                } else {
                    holder.client_minute_name.setText("");
                }

                if (billDetalsJsonObject.get("rebateprice") != null) {
                    // For example, a rebateprice of 8 becomes "¥8".
                    holder.client_minute_income.setText("¥" + billDetalsJsonObject.get("rebateprice").toString());
                } else {
                    holder.client_minute_income.setText("");
                }
            } catch (Exception e) {
                // On any JSON failure the image call is given only the suffix, with no URL before
                // it, and the product name is cleared.
                imageLoader.displayImage("@250w.jpg",
                        holder.client_minute_img, option);
                holder.client_minute_name.setText("");
            }

        }

        if (list.get(position).get("order_date") != null) {
            holder.client_minute_time.setText(list.get(position).get("order_date").toString());
        } else {
            holder.client_minute_time.setText("");
        }

        // The code is compared as a string, so an Integer 3 and a String "3" both give "交易成功".
        // Codes from "0" to "6" each set one label.
        if (list.get(position).get("order_statu") != null) {
            if (list.get(position).get("order_statu").toString().equals("0")) {
                holder.client_minute_type.setText("待付款");
            } else if (list.get(position).get("order_statu").toString().equals("1")) {
                holder.client_minute_type.setText("待发货");
            } else if (list.get(position).get("order_statu").toString().equals("2")) {
                holder.client_minute_type.setText("已发货");
            } else if (list.get(position).get("order_statu").toString().equals("3")) {
                holder.client_minute_type.setText("交易成功");
            } else if (list.get(position).get("order_statu").toString().equals("4")) {
                holder.client_minute_type.setText("已评价");
            } else if (list.get(position).get("order_statu").toString().equals("5")) {
                holder.client_minute_type.setText("交易关闭");
            } else if (list.get(position).get("order_statu").toString().equals("6")) {
                holder.client_minute_type.setText("支付中");
            }
        } else {
            holder.client_minute_type.setText("");
        }


        // For example, a bill_price of 99.9 is shown as "¥99.9".
        if (list.get(position).get("bill_price") != null) {
            holder.client_minute_pay_for.setText("¥" + list.get(position).get("bill_price").toString());
        } else {
            holder.client_minute_pay_for.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView client_minute_img;
        TextView client_minute_time;
        TextView client_minute_type;
        TextView client_minute_name;
        TextView client_minute_pay_for;
        TextView client_minute_income;
    }
}
