/*
 * Adapts a list of strings into one text row per string, reusing recycled row views together with
 * their cached TextView.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;

import java.util.List;

/**
 * 下拉框列表：每行一个选项文字
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public GroupAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // The id is only the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
            // A new row gets a ViewHolder stored in its tag, so later reuse skips findViewById.
            holder = new ViewHolder();
            holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder it was given when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupItem.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView groupItem;
    }
}
