/*
 * Binds a list of product maps to list rows, inflating one market_seek_list_item per entry.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. It then fills an
 * image, a name, three price-style lines, a stock count and a seller count from fixed map keys.
 * Each field falls back to an empty string, or an empty image URL, when its key is absent, so a
 * recycled row does not keep the previous entry's text. The list is held by reference and read on
 * every call.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

public class MarketSeekAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private DisplayImageOptions option=ImageLoaderOption.CommListOption;
	/**
	 * Shared across getView calls and reassigned on every call, either to a fresh holder or to the
	 * one tagged on the recycled row.
	 */
	private ViewHolder holder;
	private ImageLoader imageLoader;

	public MarketSeekAdapter(Context context, List<Map<String, Object>> list) {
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
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.market_seek_list_item, null);
			holder = new ViewHolder();
			holder.shop_icon_img = (ImageView) convertView
					.findViewById(R.id.shop_icon_img);
			holder.shop_icon_name = (TextView) convertView
					.findViewById(R.id.shop_icon_name);
			holder.shop_icon_cost = (TextView) convertView
					.findViewById(R.id.shop_icon_cost);
			holder.shop_icon_consult = (TextView) convertView
					.findViewById(R.id.shop_icon_consult);
			holder.shop_icon_profit = (TextView) convertView
					.findViewById(R.id.shop_icon_profit);
			holder.shop_icon_repertory = (TextView) convertView
					.findViewById(R.id.shop_icon_repertory);
			holder.shop_icon_num_people = (TextView) convertView
					.findViewById(R.id.shop_icon_num_people);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The suffix @450W.jpg is appended to the stored URL; when there is no image, an empty URL
		// is passed instead of skipping the call, so the ImageView is still rebound for this row.
		if(list.get(position).get("commImage")!=null){
			imageLoader.displayImage(
					list.get(position).get("commImage")
							.toString()+"@450W.jpg",
					holder.shop_icon_img, option);
		}else{
			imageLoader.displayImage(
					"",
					holder.shop_icon_img, option);
		}
		if(list.get(position).get("commName")!=null){
			holder.shop_icon_name.setText(list.get(position).get("commName").toString());
		}else{
			holder.shop_icon_name.setText("");
		}
		if(list.get(position).get("salesPrice")!=null){
			// The range form is used only when minimum and maximum differ as strings: salesPrice
			// 12 and maxSalesPrice 15 give 价格: ¥12~15, while 12 and 12 give 价格: ¥12. The reference
			// price and profit below follow the same rule.
			if(!list.get(position).get("salesPrice").toString().equals(list.get(position).get("maxSalesPrice").toString())){
				holder.shop_icon_cost.setText("价格: ¥"+list.get(position).get("salesPrice").toString()+"~"+list.get(position).get("maxSalesPrice").toString());
			}else{
				holder.shop_icon_cost.setText("价格: ¥"+list.get(position).get("salesPrice").toString());
			}
		}else{
			holder.shop_icon_cost.setText("");
		}
		if(list.get(position).get("price")!=null){
			if(!list.get(position).get("price").toString().equals(list.get(position).get("maxPrice").toString())){
				holder.shop_icon_consult.setText("参考价格: ¥"+list.get(position).get("price").toString()+"~"+list.get(position).get("maxPrice").toString());
			}else{
				holder.shop_icon_consult.setText("参考价格: ¥"+list.get(position).get("price").toString());
			}
		}else{
			holder.shop_icon_consult.setText("");
		}
		if(list.get(position).get("profit")!=null){
			if(!list.get(position).get("profit").toString().equals(list.get(position).get("maxProfit").toString())){
				holder.shop_icon_profit.setText("利润: ¥"+list.get(position).get("profit").toString()+"~"+list.get(position).get("maxProfit").toString());
			}else{
				holder.shop_icon_profit.setText("利润: ¥"+list.get(position).get("profit").toString());
			}
		}else{
			holder.shop_icon_profit.setText("");
		}
		// Stock and seller counts get fixed suffixes, e.g. kucun 30 gives 库存: 30件 and count 4
		// gives 4人在卖.
		if(list.get(position).get("kucun")!=null){
			holder.shop_icon_repertory.setText("库存: "+list.get(position).get("kucun").toString()+"件");
		}else{
			holder.shop_icon_repertory.setText("");
		}
		if(list.get(position).get("count")!=null){
			holder.shop_icon_num_people.setText(list.get(position).get("count").toString()+"人在卖");
		}else{
			holder.shop_icon_num_people.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView shop_icon_img;
		TextView shop_icon_name;
		TextView shop_icon_cost;
		TextView shop_icon_consult;
		TextView shop_icon_profit;
		TextView shop_icon_repertory;
		TextView shop_icon_num_people;
	}
	
}
