/*
 * Grid adapter over a JSONArray of image URL strings. Each cell loads the URL plus "@150w.jpg",
 * and every loaded bitmap is recorded in the static bmlist. A cell is tinted while pressed, and a
 * click opens ViewPageActivity with all full and thumbnail URLs at the tapped index. bmlist and
 * defImageLoader are static, so all instances share them; each constructor call replaces bmlist,
 * and clearlist empties it.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity.ViewPageActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SinfoMainImgAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each entry is read with getString as an image URL.
	 */
	private JSONArray list;
	private DisplayImageOptions option = ImageLoaderOption.SinfoOptions;
	public static ImageLoader defImageLoader;
	String url;
	private static List<String> sinfoImgList = new LinkedList<String>();
	private static List<String> SmallImgList = new LinkedList<String>();
	/**
	 * Filled by imageLoadListener with each distinct loaded bitmap; shared by all instances.
	 */
	public static ArrayList<Bitmap> bmlist;

	public SinfoMainImgAdapter(Context context, JSONArray list) {
		super();
		this.context = context;
		this.list = list;
		bmlist = new ArrayList<Bitmap>();
		defImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		return list.length();
	}

	/**
	 * Returns null when the index can't be read, since every exception is swallowed.
	 */
	@Override
	public Object getItem(int position) {
		Object ito = null;
		try {
			ito = list.get(position);
		} catch (Exception e) {
		}
		return ito;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sinfo_main_img_item, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
			holder.groupItem = (ImageView) convertView
					.findViewById(R.id.sinfo_img_item);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, so a recycled view acts on the position it shows now.
		holder.groupItem
				.setOnClickListener(new AdopterOnClickListener(
						holder.groupItem, position));
		holder.groupItem.setOnTouchListener(new imageTouchListener(
				holder.groupItem, position));

		// A JSONException skips loading, so the cell keeps whatever it showed before.
		try {
			defImageLoader.displayImage(list.getString(position)
					+ "@150w.jpg", holder.groupItem, option,
					new imageLoadListener(position));
		} catch (JSONException e) {
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView groupItem;
	}

	/**
	 * Only onLoadingComplete acts; the stored position is not read by any callback.
	 */
	class imageLoadListener implements ImageLoadingListener {

		private int position;

		public imageLoadListener(int position) {
			this.position = position;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			// The contains check keeps a bitmap delivered twice from being listed twice.
			if (!bmlist.contains(loadedImage)) {
				bmlist.add(loadedImage);
			}

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

	}

	/**
	 * Empties the list and then replaces it, so code still holding the old reference also sees it
	 * empty.
	 */
	public static void clearlist() {
		bmlist.clear();
		bmlist = new ArrayList<Bitmap>();
	}

	/**
	 * Applies the imageflow tint on down and move, and removes it on up or cancel. Returning false
	 * leaves the event unconsumed, so the click listener still fires.
	 */
	class imageTouchListener implements OnTouchListener {
		private int position;
		private ImageView iv;

		public imageTouchListener(ImageView iv, int positon) {
			this.iv = iv;
			this.position = positon;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				iv.setColorFilter(context.getResources().getColor(
						R.color.imageflow));
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				iv.setColorFilter(context.getResources().getColor(
						R.color.imageflow));
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				iv.setColorFilter(null);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				iv.setColorFilter(null);
			}
			return false;
		}

	}

	class AdopterOnClickListener implements OnClickListener {
		private int position;
		private ImageView iv;

		public AdopterOnClickListener(ImageView iv, int positon) {
			this.iv = iv;
			this.position = positon;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {

			// Rebuilds both URL lists from the whole array on every click. For example, with 3
			// URLs and a tap on the second cell, imgList holds 3 full URLs, smallImgList holds 3
			// "@150w.jpg" URLs, and VpPos is 1.
			for (int i = 0; i < list.length(); i++) {
				try {
					sinfoImgList.add(list.getString(i));
					SmallImgList.add(list.getString(i) + "@150w.jpg");
				} catch (JSONException e) {
				}

			}
			ArrayList<String> imgUrls = new ArrayList<String>();
			ArrayList<String> smallimgUrls = new ArrayList<String>();
			imgUrls.addAll(sinfoImgList);
			smallimgUrls.addAll(SmallImgList);

			Intent intent = new Intent(context, ViewPageActivity.class);
			intent.putStringArrayListExtra("imgList", imgUrls);
			intent.putStringArrayListExtra("smallImgList", smallimgUrls);
			// The pager opens at the position this view was last bound to.
			intent.putExtra("VpPos", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Both static lists are cleared after launch so the next click starts from empty and
			// does not repeat entries.
			sinfoImgList.clear();
			SmallImgList.clear();
		}
	}

}
