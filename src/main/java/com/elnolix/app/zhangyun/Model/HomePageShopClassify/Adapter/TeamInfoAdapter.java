/*
 * Binds a caller-owned list of string-keyed maps to team member rows, each with a circular avatar,
 * name, tip name, phone, rebate price and a count. getCount, getItem and getItemId read straight
 * from that list, so changes to it show only after the adapter is notified. getView inflates a row
 * only when no recycled view is given, caches its views in a ViewHolder kept as the view's tag,
 * and rewrites every field on each call so a reused row shows no text from its previous item.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

public class TeamInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public ImageLoader imageLoader;
	/**
	 * The same display options are passed for every avatar, whether or not the row has a photo
	 * URL.
	 */
	private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
static class ViewHolder{
	CircularImageView head_img;
	RelativeLayout team_list_layout;
	TextView team_info_name,team_info_phone,team_info_rebate_price,hong_boy_num,tipName;
}

	public TeamInfoAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		// getInstance returns the library's single shared loader rather than a new one.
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
		// Row ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup) {
		if (convertView == null) {
			// With a null root, the layout_* attributes on the row layout's top view are not
			// applied by the inflater.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.team_list_item, null);
			holder = new ViewHolder();

			holder.head_img = (CircularImageView) convertView.findViewById(R.id.team_info_img);
			holder.team_list_layout = (RelativeLayout) convertView.findViewById(R.id.team_list_layout);
			holder.team_info_name = (TextView)convertView.findViewById(R.id.team_info_name);
			holder.team_info_phone = (TextView)convertView.findViewById(R.id.team_info_phone);
			holder.team_info_rebate_price = (TextView)convertView.findViewById(R.id.team_info_rebate_price);
			holder.hong_boy_num = (TextView)convertView.findViewById(R.id.hong_boy_num);
			holder.tipName = (TextView)convertView.findViewById(R.id.tipName);
			
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups
			// below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no photoUrl the image falls back to the default one, not a recycled row's avatar.
		if( list.get(position).get("photoUrl") != null ){
			imageLoader.displayImage(list.get(position).get("photoUrl").toString() + "@250w.jpg", holder.head_img, option);
		}else{
			imageLoader.displayImage("", holder.head_img, option);
		}
		if( list.get(position).get("nickName") != null ){
			holder.team_info_name.setText(list.get(position).get("nickName").toString());
		}else{
			holder.team_info_name.setText("");
		}
		if( list.get(position).get("tipName") != null ){
			holder.tipName.setText(list.get(position).get("tipName").toString());
		}else{
			holder.tipName.setText("");
		}
		if( list.get(position).get("phone") != null ){
			holder.team_info_phone.setText(list.get(position).get("phone").toString());
		}else{
			holder.team_info_phone.setText("");
		}
		if( list.get(position).get("rebatePrice") != null ){
			// The value is shown with a yuan sign in front, so a rebatePrice of 12.5 displays as
			// ¥12.5.
			holder.team_info_rebate_price.setText("¥"+list.get(position).get("rebatePrice").toString());
		}else{
			holder.team_info_rebate_price.setText("");
		}
		if( list.get(position).get("count") != null ){
			// The count is shown as bare text; a missing key clears it rather than showing zero.
			holder.hong_boy_num.setText(list.get(position).get("count").toString());
		}else{
			holder.hong_boy_num.setText("");
		}

		return convertView;
	}
}
