/*
 * Binds a list of order records (maps from string keys to values) into list rows, and opens a
 * WebViewActivity with the order's fields when a row is tapped. getView inflates a row only once,
 * caches its child views in a ViewHolder stored as the row's tag, and on every call rebinds the
 * date, status, total, freight and first line item from the map at that position. Each bind
 * attaches a new ChatOnClickListener holding the position. That listener reads the same list again
 * when tapped, so the list must match what the ListView shows.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Kept by reference, so rows the caller adds or removes appear after notifyDataSetChanged.
	 */
	private List<Map<String,Object>> list;
	private Integer RadioType;
	private ViewHolder holder;
	public ImageLoader imageLoader;
    /**
     * One options object shared by every image this adapter loads.
     */
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;
	
	public IndentAdapter(Context context,List<Map<String,Object>> list,Integer RadioType){
		this.context = context;
		this.list = list;
		this.RadioType = RadioType;
		// Takes the library's shared ImageLoader instance.
		imageLoader=ImageLoader.getInstance();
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
		// The row index serves as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row reuses the holder kept in its tag,
		// so each value set below replaces what that row showed before.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.indent_list_item, null);
			holder = new ViewHolder();
			holder.indent_time = (TextView) convertView.findViewById(R.id.indent_time);
			holder.indent_type = (TextView) convertView.findViewById(R.id.indent_type);
			holder.indent_item_name = (TextView) convertView.findViewById(R.id.indent_item_name);
			holder.indent_item_price = (TextView) convertView.findViewById(R.id.indent_item_price);
			holder.commission_num = (TextView) convertView.findViewById(R.id.commission_num);
			holder.indent_item_Size = (TextView) convertView.findViewById(R.id.indent_item_Size);
			holder.indent_item_num = (TextView) convertView.findViewById(R.id.indent_item_num);
			holder.pay_for = (TextView) convertView.findViewById(R.id.pay_for);
			holder.freight = (TextView) convertView.findViewById(R.id.freight);
			
			holder.indent_img = (ImageView) convertView.findViewById(R.id.indent_img);
			
			holder.go_to_pay_layout = (RelativeLayout) convertView.findViewById(R.id.go_to_pay_layout);
			holder.pay_for_layout = (RelativeLayout) convertView.findViewById(R.id.pay_for_layout);
			
			holder.indent_all_layout = (LinearLayout) convertView.findViewById(R.id.indent_all_layout);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A fresh listener on every bind keeps the captured position matching the row this
		// recycled view now shows.
		holder.indent_all_layout.setOnClickListener(new ChatOnClickListener(position));
		
		if(list.get(position).get("order_date")!=null){
			holder.indent_time.setText(list.get(position).get("order_date").toString());
		}else{
			holder.indent_time.setText("");
		}
		
		// Codes 0 to 6 become labels: awaiting payment, awaiting shipment, shipped, complete,
		// reviewed, closed and paying. Only code 0 shows the go-to-pay block; the others show the
		// paid-total block. equals compares against a boxed Integer, so a Long or String holding
		// the same number matches no branch.
		if(list.get(position).get("order_statu")!=null){
			if(list.get(position).get("order_statu").equals(0)){
				holder.indent_type.setText("待付款");
				holder.go_to_pay_layout.setVisibility(View.VISIBLE);
				holder.pay_for_layout.setVisibility(View.GONE);
			}else if(list.get(position).get("order_statu").equals(1)){
				holder.indent_type.setText("待发货");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("order_statu").equals(2)){
				holder.indent_type.setText("已发货");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("order_statu").equals(3)){
				holder.indent_type.setText("交易成功");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("order_statu").equals(4)){
				holder.indent_type.setText("已评价");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("order_statu").equals(5)){
				holder.indent_type.setText("交易关闭");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("order_statu").equals(6)){
				holder.indent_type.setText("支付中");
				holder.go_to_pay_layout.setVisibility(View.GONE);
				holder.pay_for_layout.setVisibility(View.VISIBLE);
			}
		}else{
			holder.indent_type.setText("");
			holder.go_to_pay_layout.setVisibility(View.GONE);
			holder.pay_for_layout.setVisibility(View.GONE);
		}
		
		if(list.get(position).get("bill_price")!=null){
			// Total with a yuan sign, e.g. bill_price 99.5 shows "¥99.5".
			holder.pay_for.setText("¥"+list.get(position).get("bill_price").toString());
		}else{
			holder.pay_for.setText("");
		}
		
		if(list.get(position).get("order_logiscompany_price")!=null){
			// Freight in parentheses after the freight label, e.g. 8 shows "(运费：¥8)"; a null value
			// shows "??" in place of the amount.
			holder.freight.setText("(运费：¥"+list.get(position).get("order_logiscompany_price").toString()+")");
		}else{
			holder.freight.setText("(运费：¥??)");
		}
		
		if(list.get(position).get("billDetals")!=null){
			// Expects a JSONArray here; only its first element is displayed. getJSONObject(0)
			// throws JSONException on an empty array, which lands in the catch below.
			JSONArray billDetals = (JSONArray) list.get(position).get("billDetals");
			try {
				JSONObject billDetal = billDetals.getJSONObject(0);
				
				// JSONObject.get throws JSONException for an absent key, so a missing field jumps
				// to the catch rather than taking the else branch. A JSON null comes back as
				// JSONObject.NULL, which is not null and prints as "null".
				if(billDetal.get("invent_comm_specif_desc")!=null){
					holder.indent_item_name.setText(billDetal.get("invent_comm_specif_desc").toString());
				}else{
					holder.indent_item_name.setText("");
				}
				
				if(billDetal.get("invent_comm_specif_url")!=null){
					// "@250w.jpg" requests the 250px-wide thumbnail variant of the image
					imageLoader.displayImage(billDetal.get("invent_comm_specif_url").toString()+"@250w.jpg",holder.indent_img, option);
				}
				
				if(billDetal.get("detalName")!=null){
					// Spec label prefix, e.g. detalName "XL" shows "规格：XL".
					holder.indent_item_Size.setText("规格："+billDetal.get("detalName").toString());
				}else{
					holder.indent_item_Size.setText("规格：");
				}
				
				if(billDetal.get("bill_detal_pri")!=null){
					// Unit-price label with a yuan sign, e.g. 20 shows "单价：¥20".
					holder.indent_item_price.setText("单价：¥"+billDetal.get("bill_detal_pri").toString());
				}else{
					holder.indent_item_price.setText("单价：");
				}
				
				if(billDetal.get("bill_detal_num")!=null){
					// Quantity label, e.g. 2 shows "件数：2".
					holder.indent_item_num.setText("件数："+billDetal.get("bill_detal_num").toString());
				}else{
					holder.indent_item_num.setText("件数：");
				}
			} catch (JSONException e) {
				// Resets all item fields, including any set before the failing key, so one missing
				// key blanks the whole item section.
				holder.indent_item_name.setText("");
				imageLoader.displayImage("@250w.jpg",holder.indent_img, option);
				holder.indent_item_Size.setText("规格：");
				holder.indent_item_price.setText("单价：");
				holder.indent_item_num.setText("件数：");
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the child views found at inflation, so findViewById runs once per row rather than once
	 * per bind.
	 */
	class ViewHolder{
		TextView indent_time;
		TextView indent_type;
		TextView indent_item_name;
		TextView indent_item_price;
		TextView commission_num;
		TextView indent_item_Size;
		TextView indent_item_num;
		TextView pay_for;
		TextView freight;
		
		ImageView indent_img;
		
		RelativeLayout go_to_pay_layout;
		RelativeLayout pay_for_layout;
		LinearLayout indent_all_layout;
	}
	
	/**
	 * Builds the detail Intent from the row's map at tap time, not at bind time.
	 */
	private class ChatOnClickListener implements View.OnClickListener {
		private int position;
		
		ChatOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,WebViewActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed in is not an
			// Activity, such as an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Each top-level field is passed as a String extra, with "" when the value is null or
			// absent, so the receiving activity always finds these keys.
			if(list.get(position).get("order_id")!=null){
				intent.putExtra("order_id", list.get(position).get("order_id").toString());
			}else{
				intent.putExtra("order_id", "");
			}
			if(list.get(position).get("order_statu")!=null){
				intent.putExtra("order_statu", list.get(position).get("order_statu").toString());
			}else{
				intent.putExtra("order_statu", "");
			}
			if(list.get(position).get("bill_price")!=null){
				intent.putExtra("bill_price", list.get(position).get("bill_price").toString());
			}else{
				intent.putExtra("bill_price", "");
			}
			if(list.get(position).get("order_logiscompany_price")!=null){
				intent.putExtra("order_logiscompany_price", list.get(position).get("order_logiscompany_price").toString());
			}else{
				intent.putExtra("order_logiscompany_price", "");
			}
			if(list.get(position).get("order_date")!=null){
				intent.putExtra("order_date", list.get(position).get("order_date").toString());
			}else{
				intent.putExtra("order_date", "");
			}
			if(list.get(position).get("order_code")!=null){
				intent.putExtra("order_code", list.get(position).get("order_code").toString());
			}else{
				intent.putExtra("order_code", "");
			}
			if(list.get(position).get("order_user")!=null){
				intent.putExtra("order_user", list.get(position).get("order_user").toString());
			}else{
				intent.putExtra("order_user", "");
			}
			if(list.get(position).get("gateway")!=null){
				intent.putExtra("gateway", list.get(position).get("gateway").toString());
			}else{
				intent.putExtra("gateway", "");
			}
			if(list.get(position).get("order_user")!=null){
				intent.putExtra("order_user", list.get(position).get("order_user").toString());
			}else{
				intent.putExtra("order_user", "");
			}
			if(list.get(position).get("order_phone")!=null){
				intent.putExtra("order_phone", list.get(position).get("order_phone").toString());
			}else{
				intent.putExtra("order_phone", "");
			}
			if(list.get(position).get("order_note")!=null){
				intent.putExtra("order_note", list.get(position).get("order_note").toString());
			}else{
				intent.putExtra("order_note", "");
			}
			if(list.get(position).get("order_logiscompany_code")!=null){
				intent.putExtra("order_logiscompany_code", list.get(position).get("order_logiscompany_code").toString());
			}else{
				intent.putExtra("order_logiscompany_code", "");
			}
			if(list.get(position).get("logiscompany_name")!=null){
				intent.putExtra("logiscompany_name", list.get(position).get("logiscompany_name").toString());
			}else{
				intent.putExtra("logiscompany_name", "");
			}
			if(list.get(position).get("pay_end_time")!=null){
				intent.putExtra("pay_end_time", list.get(position).get("pay_end_time").toString());
			}else{
				intent.putExtra("pay_end_time", "");
			}
			if(list.get(position).get("order_logistics_date")!=null){
				intent.putExtra("order_logistics_date", list.get(position).get("order_logistics_date").toString());
			}else{
				intent.putExtra("order_logistics_date", "");
			}
			if(list.get(position).get("order_address")!=null){
				intent.putExtra("order_address", list.get(position).get("order_address").toString());
			}else{
				intent.putExtra("order_address", "");
			}
			// Item extras come only from the first detail object. A missing key throws at that
			// get, so extras added before it stay and later ones are skipped.
			if(list.get(position).get("billDetals")!=null){
				JSONArray billDetals = (JSONArray) list.get(position).get("billDetals");
				try {
					JSONObject billDetal = billDetals.getJSONObject(0);
					if(billDetal.get("invent_comm_specif_desc")!=null){
						intent.putExtra("invent_comm_specif_desc", billDetal.get("invent_comm_specif_desc").toString());
					}else{
						intent.putExtra("invent_comm_specif_desc", "");
					}
					if(billDetal.get("invent_comm_specif_url")!=null){
						intent.putExtra("invent_comm_specif_url", billDetal.get("invent_comm_specif_url").toString());
					}else{
						intent.putExtra("invent_comm_specif_url", "");
					}
					if(billDetal.get("detalName")!=null){
						intent.putExtra("detalName", billDetal.get("detalName").toString());
					}else{
						intent.putExtra("detalName", "");
					}
					if(billDetal.get("bill_detal_pri")!=null){
						intent.putExtra("bill_detal_pri", billDetal.get("bill_detal_pri").toString());
					}else{
						intent.putExtra("bill_detal_pri", "");
					}
					if(billDetal.get("bill_detal_num")!=null){
						intent.putExtra("bill_detal_num", billDetal.get("bill_detal_num").toString());
					}else{
						intent.putExtra("bill_detal_num", "");
					}
					
				} catch (JSONException e) {
					// The failure is only logged; the activity is still started.
					e.printStackTrace();
				}
			}
			// Runs even when detail parsing failed or billDetals was null, so the item extras may
			// be absent.
			context.startActivity(intent);
		}
		
	}
	
}
