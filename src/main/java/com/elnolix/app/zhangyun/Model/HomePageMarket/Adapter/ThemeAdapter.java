/*
 * Binds a list of theme maps to rows showing an image, a name and the whole days left until the
 * theme's end time. getView reuses recycled rows through a ViewHolder tag and attaches a fresh
 * click listener on every call, so the listener matches the row's current position. Tapping a row
 * opens MarketSeekActivity with the entry's id as typeId and identification 3.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ThemeAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> list;
	private DisplayImageOptions option = ImageLoaderOption.CommListOption;
	private ViewHolder holder;
	private ImageLoader imageLoader;

	public ThemeAdapter(Context context, List<Map<String, Object>> list) {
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theme_list_item, null);
			holder = new ViewHolder();
			holder.theme_icon_img = (ImageView) convertView
					.findViewById(R.id.theme_item_img);
			holder.theme_icon_name = (TextView) convertView
					.findViewById(R.id.theme_item_name);
			holder.theme_icon_day=(TextView) convertView
					.findViewById(R.id.theme_item_days);
			holder.theme_list_item_layout=(LinearLayout) convertView
					.findViewById(R.id.theme_list_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, not only on inflation, because a recycled row must open the entry it
		// now shows rather than its earlier one.
		holder.theme_list_item_layout.setOnClickListener(new MyOnClickListener(position));
		if (list.get(position).get("img") != null) {
			imageLoader.displayImage(
					list.get(position).get("img").toString() + "@450W.jpg",
					holder.theme_icon_img, option);
		} else {
			imageLoader.displayImage("", holder.theme_icon_img, option);
		}
		if(list.get(position).get("name")!=null){
			holder.theme_icon_name.setText(list.get(position).get("name").toString());
		}else{
			holder.theme_icon_name.setText("");
		}
		if(list.get(position).get("day")!=null){
			// Uses the device's current clock; the yyyy-MM-dd HH:mm:ss string is parsed in the
			// default time zone.
			Date nowDate=Calendar.getInstance().getTime();  
		     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		     try {
		    	 // If parsing fails, the text is left unchanged, which on a recycled row is the
		    	 // previous entry's value.
		    	 Date d1 = sdf.parse(list.get(position).get("day").toString());
		    	 // whole days remaining until the end date
		    	 long days=(d1.getTime()-nowDate.getTime())/(24*60*60*1000);
		    	 // Integer division truncates toward zero: an end 36 hours ahead shows 还剩1天, one
		    	 // 12 hours past still shows 还剩0天, and more than a day past gives a negative
		    	 // count.
		    	 holder.theme_icon_day.setText("还剩"+days+"天");
			} catch (ParseException e) {
				e.printStackTrace();
			}  
		}else{
			holder.theme_icon_day.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView theme_icon_img;
		TextView theme_icon_name;
		TextView theme_icon_day;
		LinearLayout theme_list_item_layout;
	}
	private class MyOnClickListener implements View.OnClickListener{
        private int pos;
        public MyOnClickListener(int position){
                this.pos=position;
        }

        @Override
        public void onClick(View view) {
                Intent intent=new Intent(context,MarketSeekActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The entry's id key, not a typeId key, is sent as the typeId extra.
                intent.putExtra("typeId", list.get(pos).get("id").toString());
                intent.putExtra("identification", "3");
                context.startActivity(intent);
        }
        
}
}
