/*
 * Supplies a horizontal category list with one label per item, taken from each map's typeName.
 * Rows are reused when the list passes one back, but the label view is looked up on every call.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Adapter;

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
 * 横向分类列表：每项显示分类名称
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public HorizontalListViewAdapter(Context context, List<Map<String, Object>> list) {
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
        if (convertView == null) {
            // Inflated without a parent, so the item layout's own layout parameters are not
            // applied until the list adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.horizontal_item_name);
        // Every map must have a typeName, since toString is called on it directly.
        name.setText(list.get(position).get("typeName").toString());
        return convertView;
    }
}
