/*
 * Shows the subcategories of one selected top-level entry as rows, each with a name and an
 * optional picture. The constructor stores the selected index and then flattens that entry's
 * typeList JSON array into plain maps in childList_new, which backs getCount, getItem and getView.
 * Tapping a row opens MarketSeekActivity with the row's typeId and typeName and identification 5.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.MarketSeekActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllItemAdapter extends BaseAdapter {
	private Context context;
	public ImageLoader imageLoader;
	private List<Map<String, Object>> childList;
	private List<Map<String, Object>> childList_new;
	private int selectedPosition = -1;
	private DisplayImageOptions option=ImageLoaderOption.ItemAllOption;

	public ShowAllItemAdapter(Context context,
			List<Map<String, Object>> childList, int selected) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Must be set before getConvert runs, because getConvert reads selectedPosition to pick
		// the entry; the index must be valid in childList, and that entry's typeList must be a
		// JSONArray.
		selectedPosition = selected;
		this.childList = childList;
		getConvert();
	}

	// Flattens the selected entry's "typeList" JSON array into a list of maps
	private void getConvert() {
		JSONArray jsonArray = (JSONArray) childList.get(selectedPosition).get(
				"typeList");
		JSONObject jsonObject2 = null;
		childList_new = new ArrayList<Map<String, Object>>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			// A JSONException on one element skips only that element and the loop carries on, so
			// childList_new can be shorter than the array.
			try {
				jsonObject2 = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> keys = jsonObject2.keys();
				// Every key is copied as-is, so nested values stay as org.json types.
				while (keys.hasNext()) {
					String key = keys.next();
					Object objValue = jsonObject2.get(key);
					map.put(key, objValue);
				}
				childList_new.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only stores the index; childList_new was built in the constructor and is not rebuilt here.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return childList_new.size();
	}

	@Override
	public Object getItem(int position) {
		return childList_new.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own listener bound to its position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.show_all_item_child, null);
		TextView textview = (TextView) convertView
				.findViewById(R.id.child_item_name);
		ImageView imageview = (ImageView) convertView.findViewById(R.id.child_item_pic);
		LinearLayout child_item_layout=(LinearLayout) convertView.findViewById(R.id.child_item_layout);
		child_item_layout.setOnClickListener(new MyOnClickListener(position));
		textview.setText(childList_new.get(position).get("typeName").toString());
		if(childList_new.get(position).get("photoUrl")!=null){
			// The suffix @100w.jpg is appended to photoUrl; with no photoUrl the loader is not
			// called for this row.
			imageLoader.displayImage(
					childList_new.get(position).get("photoUrl").toString()+"@100w.jpg",
					imageview, option);
		}
		
		return convertView;
	}
	private class MyOnClickListener implements View.OnClickListener{
        private int pos;
        public MyOnClickListener(int position){
                this.pos=position;
        }

        @Override
        public void onClick(View view) {
        	if(childList_new.get(pos).get("typeId").toString()!=null){
                Intent intent=new Intent(context,MarketSeekActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("typeId", childList_new.get(pos).get("typeId").toString());
                intent.putExtra("typeName", childList_new.get(pos).get("typeName").toString());
                // ThemeAdapter sends 3 in this same extra.
                intent.putExtra("identification", "5");
                context.startActivity(intent);
        	}
        }
        
}
}
