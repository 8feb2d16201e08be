/*
 * Lists first-level categories by their typeName and marks the row at selectedPosition as
 * activated so the layout can highlight it. setSelectedPosition only stores the index, so the
 * caller must refresh the list for the highlight to move.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter;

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
 * 一级分类列表，选中的一项高亮
 */
public class ClassifyOneAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Index of the row to highlight; a value outside 0 to count minus 1 highlights none.
	 */
	private int selectedPosition;

	public ClassifyOneAdapter(Context context, List<Map<String, Object>> list, int selected) {
		this.context = context;
		this.list = list;
		this.selectedPosition = selected;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_one_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classify_one_name);
		Object typeName = list.get(position).get("typeName");
		// A missing typeName shows an empty label instead of throwing.
		name.setText(typeName != null ? typeName.toString() : "");
		// This is set on every bind, so a recycled row drops the highlight it had at its old
		// position.
		name.setActivated(position == selectedPosition);
		return convertView;
	}
}
