/*
 * Fills a client list from one map per client, showing nickname, phone, order count, a ¥-prefixed
 * rebate amount and a round avatar fetched through the shared ImageLoader. getView inflates a row
 * only when no recycled view is given and otherwise reuses the ViewHolder stored in the view's
 * tag. Tapping a row's indent layout opens ClientMinuteActivity, copying that client's fields into
 * the Intent as string extras. The adapter keeps the caller's list by reference, so it reads the
 * list's current contents at bind and at click time.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.ClientMinuteActivity;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

/**
 * 客户
 */
public class ClientAdapter extends BaseAdapter {
    /**
     * Shared by every getView call and reassigned at the start of each one, so it only ever refers
     * to the holder of the row most recently bound.
     */
    private ViewHolder holder;
    public ImageLoader imageLoader;
    private Context context;
    /**
     * One map per client, read by the keys nickName, phone, orderTimes, rebatePrice, photo_url,
     * memberNo, customAddrDes and customAddrPhone; each value is shown through toString.
     */
    private List<Map<String, Object>> list;
    /**
     * 设置图片优化
     */
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

    public ClientAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;

        // Uses the process-wide ImageLoader singleton rather than a loader of its own.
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
        // The id is simply the position, so it changes whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view gets a new holder with its children looked up once; a recycled view gets
        // its holder back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.client_list_item, null);

            holder = new ViewHolder();
            holder.head_img = (CircularImageView) convertView
                    .findViewById(R.id.head_img);
            holder.client_name = (TextView) convertView
                    .findViewById(R.id.client_name);
            holder.client_phone = (TextView) convertView
                    .findViewById(R.id.client_phone);
            holder.client_indent_num = (TextView) convertView
                    .findViewById(R.id.client_indent_num);
            holder.client_income = (TextView) convertView
                    .findViewById(R.id.client_income_num);
            holder.client_indent_layout = (RelativeLayout) convertView
                    .findViewById(R.id.client_indent_layout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, so that a recycled row's listener carries the
        // position it now shows rather than the one it was first created for.
        holder.client_indent_layout
                .setOnClickListener(new ChatOnClickListener(position));

        // A missing nickname shows the placeholder text, while the other missing fields below show
        // an empty string.
        if (list.get(position).get("nickName") != null) {
            holder.client_name.setText(list.get(position).get("nickName").toString());
        } else {
            holder.client_name.setText("暂无");
        }

        if (list.get(position).get("phone") != null) {
            holder.client_phone.setText(list.get(position).get("phone").toString());
        } else {
            holder.client_phone.setText("");
        }

        if (list.get(position).get("orderTimes") != null) {
            holder.client_indent_num.setText(list.get(position).get("orderTimes").toString());
        } else {
            holder.client_indent_num.setText("");
        }

        // For example, a rebatePrice of 12.5 is shown as "¥12.5".
        if (list.get(position).get("rebatePrice") != null) {
            holder.client_income.setText("¥" + list.get(position).get("rebatePrice").toString());
        } else {
            holder.client_income.setText("");
        }

        if (list.get(position).get("photo_url") != null) {
            imageLoader.displayImage(list.get(position).get("photo_url").toString() + "@250w.jpg",
                    holder.head_img, option);
        }

        return convertView;
    }

    class ViewHolder {
        CircularImageView head_img;
        TextView client_name;
        TextView client_phone;
        TextView client_indent_num;
        TextView client_income;
        RelativeLayout client_indent_layout;
    }

    /**
     * Captures only the row position; the map is looked up again at click time.
     */
    private class ChatOnClickListener implements View.OnClickListener {
        private int position;

        public ChatOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, ClientMinuteActivity.class);
            // Needed because startActivity is called on the adapter's Context, which need not be
            // an Activity; starting an activity from a non-Activity context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Sent under the key "reMemberNo" and left out entirely when absent, whereas every
            // other extra below falls back to an empty string.
            if (list.get(position).get("memberNo") != null) {
                intent.putExtra("reMemberNo", list.get(position).get("memberNo").toString());
            }

            if (list.get(position).get("photo_url") != null) {
                intent.putExtra("photo_url", list.get(position).get("photo_url").toString());
            } else {
                intent.putExtra("photo_url", "");
            }

            if (list.get(position).get("phone") != null) {
                intent.putExtra("phone", list.get(position).get("phone").toString());
            } else {
                intent.putExtra("phone", "");
            }

            if (list.get(position).get("rebatePrice") != null) {
                intent.putExtra("rebatePrice", list.get(position).get("rebatePrice").toString());
            } else {
                intent.putExtra("rebatePrice", "");
            }

            if (list.get(position).get("orderTimes") != null) {
                intent.putExtra("orderTimes", list.get(position).get("orderTimes").toString());
            } else {
                intent.putExtra("orderTimes", "");
            }

            if (list.get(position).get("customAddrDes") != null) {
                intent.putExtra("customAddrDes", list.get(position).get("customAddrDes").toString());
            } else {
                intent.putExtra("customAddrDes", "");
            }

            if (list.get(position).get("customAddrPhone") != null) {
                intent.putExtra("customAddrPhone", list.get(position).get("customAddrPhone").toString());
            } else {
                intent.putExtra("customAddrPhone", "");
            }

            context.startActivity(intent);
        }
    }
}
