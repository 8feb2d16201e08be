/*
 * Shows Custom_Item names. The row at selectedPosition is painted in the site_selected color and
 * every other row white.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Custom_Item;
import com.elnolix.app.zhangyun.R;

import java.util.List;

/**
 * 省、市、区列表的适配器，选中的一行换底色
 */
public class Custom_ListAdapter extends BaseAdapter {
    private Context context;
    private List<Custom_Item> list;
    /**
     * Index of the highlighted row; a value outside 0..count-1 highlights no row.
     */
    private int selectedPosition;

    public Custom_ListAdapter(Context context, List<Custom_Item> list, int selectedPosition) {
        this.context = context;
        this.list = list;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the index; visible rows repaint after the caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.custom_item_name);
        name.setText(list.get(position).getName());
        // The color is set on every bind, not just for the selected row, because a recycled view
        // may still show the highlight from its previous position.
        convertView.setBackgroundColor(context.getResources().getColor(
                position == selectedPosition ? R.color.site_selected : R.color.white));
        return convertView;
    }
}
