/*
 * Feeds a grid with the pictures of one news item. Each cell reads its URL from the map at the
 * same index, under the key that is its position as text. It appends a width suffix and hands the
 * result to the shared ImageLoader with the SinfoOptions placeholder and caching.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

/**
 * 一条资讯的图片九宫格：第i张图片在list第i个map里，键为"i"
 */
public class DiscoveryGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions option = ImageLoaderOption.SinfoOptions;

	public DiscoveryGridViewAdapter(Context context, List<Map<String, Object>> list) {
		super();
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
		// Inflates only when the grid has no recycled cell to reuse; the ImageView is looked up
		// again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discovery_grid_item, parent, false);
		}
		// For position 2 the URL is list.get(2).get("2") with "@150w.jpg" appended; a missing key
		// becomes the text null before the suffix.
		ImageView img = (ImageView) convertView.findViewById(R.id.discovery_grid_img);
		// 小图
		imageLoader.displayImage(list.get(position).get(String.valueOf(position))
				+ "@150w.jpg", img, option);
		return convertView;
	}
}
