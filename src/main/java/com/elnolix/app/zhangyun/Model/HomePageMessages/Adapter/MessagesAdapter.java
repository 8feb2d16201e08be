/*
 * Binds message rows in a list from maps read under the keys info and time. Each row keeps its two
 * TextViews in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. A missing
 * value shows as empty text.
 */
package com.elnolix.app.zhangyun.Model.HomePageMessages.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

/**
 * 消息列表：每条显示内容（info）和时间（time）
 */
public class MessagesAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public MessagesAdapter(Context context, List<Map<String, Object>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view always carries the tag, since every view this adapter returns was
        // inflated in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.messages_list_item, parent, false);
            holder = new ViewHolder();
            holder.info = (TextView) convertView.findViewById(R.id.messages_item_info);
            holder.time = (TextView) convertView.findViewById(R.id.messages_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = list.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous message.
        holder.info.setText(item.get("info") != null ? item.get("info").toString() : "");
        holder.time.setText(item.get("time") != null ? item.get("time").toString() : "");
        return convertView;
    }

    class ViewHolder {
        TextView info;
        TextView time;
    }
}
