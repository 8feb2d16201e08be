/*
 * Renders product rows from string-keyed maps: image, name, price ranges, a struck-through
 * reference price, profit, stock, seller count and a listing-status toggle. Tapping the toggle
 * flips "salestatu" in the row map and the visible label at once, then posts the change through
 * MyAsyncTask. On a 3000 code or an unparsable reply, the matching handler flips the status back
 * by mallCommId and redraws. Other row actions open WebViewActivity for the product, copy its
 * description to the clipboard, or build a share payload for UmengShare. The mallCommId field
 * carries the clicked id into the request methods, so it is set right before each call.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCommListAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;
    private Context context;
    private List<Map<String, Object>> list;
    private ImageLoader imageLoader;
    private MyListView mListView;
    private Integer memberNo;
    private String pwd;
    /**
     * Written by PutAwayOnClickListener immediately before getCommStatuUpPort or
     * getCommStatuOutPort reads it into the request.
     */
    private String mallCommId;
    /**
     * Holds the share link last built by ShareOnClickListener.
     */
    private String URL="";
  //上下架返回的数据
    private JSONObject jsonObject = null;
   		// 上架的Handler
   		private MyUpHandler mHandler = new MyUpHandler();
   		// 下架的Handler
   		private MyOutHandler mOutHandler = new MyOutHandler();
   		//用DisplayImageOptions处理图片
    private DisplayImageOptions option = ImageLoaderOption.CommListOption;
    /**
     * The list is kept by reference, and setStatu and PutAwayOnClickListener edit its maps in
     * place.
     */
    public MarketCommListAdapter(Context context, List<Map<String, Object>> list){
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since it is never replaced.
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.market_comm_list_adapter,null);
            holder = new ViewHolder();
            //头部
            holder.shop_icon_img = (ImageView) convertView.findViewById(R.id.shop_icon_img);
            holder.shop_icon_name = (TextView) convertView.findViewById(R.id.shop_icon_name);
            holder.shop_icon_cost = (TextView) convertView.findViewById(R.id.shop_icon_cost);
            holder.shop_icon_consult = (TextView) convertView.findViewById(R.id.shop_icon_consult);
            holder.shop_icon_profit = (TextView) convertView.findViewById(R.id.shop_icon_profit);
            holder.shop_icon_repertory = (TextView) convertView.findViewById(R.id.shop_icon_repertory);
            holder.shop_icon_num_people = (TextView) convertView.findViewById(R.id.shop_icon_num_people);
            //头部点击事件
            holder.market_comm_list_layout = (LinearLayout) convertView.findViewById(R.id.market_comm_list_layout);
            //上架
            holder.putaway_layout = (LinearLayout) convertView.findViewById(R.id.putaway_layout);
            holder.putaway_img = (ImageView) convertView.findViewById(R.id.putaway_img);
            holder.putaway_type = (TextView) convertView.findViewById(R.id.putaway_type);
            //点击复制文案
            holder.copywriter_layout = (LinearLayout) convertView.findViewById(R.id.copywriter_layout);
            holder.share_layout = (LinearLayout) convertView.findViewById(R.id.share_layout);
            // Views are looked up only when a row is inflated. The listeners below are rebound on
            // every call with the current position, because recycled rows move between positions.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
      //头部点击事件
        holder.market_comm_list_layout.setOnClickListener(new MyOnClickListener(position));
        //上架点击事件
        holder.putaway_layout.setOnClickListener(new PutAwayOnClickListener(position));
        //点击复制文案
        holder.copywriter_layout.setOnClickListener(new MyCopyOnClickListener(position));
        //点击分享
        holder.share_layout.setOnClickListener(new ShareOnClickListener(position));
      //头部
        if(list.get(position).get("commImage") != null){
        	// The "@450W.jpg" suffix is appended to the stored URL. A missing image still calls
        	// displayImage with an empty URI, so the recycled ImageView is rebound rather than
        	// keeping an old picture.
        	imageLoader.displayImage(list.get(position).get("commImage").toString() + "@450W.jpg", holder.shop_icon_img,option);
        }else{
        	imageLoader.displayImage("", holder.shop_icon_img,option);
        }
        if(list.get(position).get("commName") != null){
            holder.shop_icon_name.setText(list.get(position).get("commName").toString());
        }else{
            holder.shop_icon_name.setText("");
        }
        
        if(list.get(position).get("salesPrice") != null){
        	// A range shows when min and max differ: salesPrice 10 and maxSalesPrice 15 give
        	// "¥10~15", while equal values give "¥10". maxSalesPrice must be present whenever
        	// salesPrice is, or toString throws.
        	if(!(list.get(position).get("salesPrice").toString()).equals(list.get(position).get("maxSalesPrice").toString())){
        		holder.shop_icon_cost.setText("¥"+list.get(position).get("salesPrice").toString()+"~"+list.get(position).get("maxSalesPrice").toString());
        	}else{
        		holder.shop_icon_cost.setText("¥"+list.get(position).get("salesPrice").toString());
        	} 
        }else{
            holder.shop_icon_cost.setText("");
        }
        
        
        if(list.get(position).get("price") != null){
        	if(!(list.get(position).get("price").toString()).equals(list.get(position).get("maxPrice").toString())){
        		//给textView添加一根横穿的直线
        		holder.shop_icon_consult.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        		holder.shop_icon_consult.setText("参考价：¥"+list.get(position).get("price").toString()+"~"+list.get(position).get("maxPrice").toString());
        	}else{
        		//给textView添加一根横穿的直线
        		holder.shop_icon_consult.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        		holder.shop_icon_consult.setText("参考价：¥"+list.get(position).get("price").toString());
        	} 
        }else{
            holder.shop_icon_consult.setText("");
        }
        //（这件商品可以推荐卖赚的钱）
        if(list.get(position).get("profit") != null){
        	// Same rule as the sale price: profit 3 with maxProfit 5 shows "¥3~5".
        	if(!(list.get(position).get("profit").toString()).equals(list.get(position).get("maxProfit").toString())){
        		 holder.shop_icon_profit.setText("¥"+list.get(position).get("profit").toString()+"~"+list.get(position).get("maxProfit").toString());
        	}else{
        		 holder.shop_icon_profit.setText("¥"+list.get(position).get("profit").toString());
        	} 
        }else{
            holder.shop_icon_profit.setText("");
        }
        if(list.get(position).get("kucun") != null){
            holder.shop_icon_repertory.setText("库存: "+list.get(position).get("kucun").toString()+"件");
        }else{
            holder.shop_icon_repertory.setText("");
        }
        if(list.get(position).get("count") != null){
            holder.shop_icon_num_people.setText(list.get(position).get("count").toString()+"人在卖");
        }else{
            holder.shop_icon_num_people.setText("");
        }
        //判断上下架
        if(list.get(position).get("salestatu") != null){
        	//等于0是上架
        	if(list.get(position).get("salestatu").equals("0")){
        	    holder.putaway_type.setText("上架");
        	    holder.putaway_img.setImageResource(R.drawable.putaway_img);
        	  //等于1是下架
        	}else if(list.get(position).get("salestatu").equals("1")){
        		 holder.putaway_type.setText("下架");
        		 holder.putaway_img.setImageResource(R.drawable.outaway_img);
        	}
        }else{
            // A null status clears the text only; the icon is left as it was.
            holder.putaway_type.setText("");
        }
        
        return convertView;
    }
    class ViewHolder{
        ImageView shop_icon_img;
        TextView shop_icon_name;
        TextView shop_icon_cost;
        TextView shop_icon_consult;
        TextView shop_icon_profit;
        TextView shop_icon_repertory;
        TextView shop_icon_num_people;
        
      //上下架
        ImageView putaway_img;
        TextView putaway_type;
        LinearLayout putaway_layout;
        LinearLayout market_comm_list_layout;
        LinearLayout copywriter_layout;
        LinearLayout share_layout;
    }
    //上架
	private void getCommStatuUpPort() {
		// 读取会员编号
		SharedPreferences preferences = context.getSharedPreferences(
				"userinfo", context.MODE_PRIVATE);
		// The member number defaults to 0 when none is stored.
		memberNo = preferences.getInt("memberNo", 0);
		// 第一步：设置参数
		List<String> keyname = new ArrayList<String>();
		// 需要的参数
		keyname.add("type");
		// Names the three entries placed in para below.
		keyname.add("memberNo");
		keyname.add("mallCommId");
		// 设置保存需要传到服务器的值
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("memberNo", memberNo);
		// Type "1" is used by the listing request; getCommStatuOutPort sends "2" to the same
		// endpoint.
		para.put("type", "1");
		// Read from the field at call time, so it reflects the row most recently clicked.
		para.put("mallCommId", mallCommId);

		// 第二步：选择端口
		String url = "http://203.0.113.10:8206/adminShop/setCommStatu";
		// 建立myasyntask类，传入参数
		MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
		// 第三步：返回数据
		mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

			// Parses the reply. bizCode 2000 posts a success message; 3000 posts a failure
			// carrying the product id for rollback.
			public void GetResultSuccessfully(String res) {
				try {
					jsonObject = new JSONObject(res);
					//上架成功状态码是2000  上架失败是3000
					if(jsonObject.getString("bizCode").equals("2000")){
						try{
							Message message = new Message();
							message.what = 2000;
							mHandler.sendMessage(message);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					if(jsonObject.getString("bizCode").equals("3000")){
				
						Message message = new Message();
						message.what = 3000;
						// The id lets setStatu find the row by mallCommId instead of by position.
						message.obj = para.get("mallCommId");
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks bizCode, shows the raw text in a
					// dialog and is treated as a failure.
					TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
					mHandler.sendMessage(mHandler.obtainMessage(3000, para.get("mallCommId")));
				}
			}
		});
		// Starts the request; the listener above receives the reply.
		mat.postData();
	}
	
	// 上架的Handler
	class MyUpHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 //上架成功状态码是2000  上架失败是3000
			if (msg.what == 2000) {
				 Toast.makeText(context, "上架成功",Toast.LENGTH_SHORT).show();
			}
			// On failure the row goes back to "0" and the list is redrawn through setStatu.
			if (msg.what == 3000) {
				Toast.makeText(context, "异常",Toast.LENGTH_SHORT).show();
				//没有上架：改回“上架”
				setStatu(msg.obj, "0");
			}
		}
	}

	private class PutAwayOnClickListener implements View.OnClickListener {
        private int pos;
        public PutAwayOnClickListener(int position){
                pos = position;
        }
        @Override
        public void onClick(View v) {
            // Comparing from the literal side keeps a null status from throwing; null or other
            // values make the click do nothing.
            if ("0".equals(list.get(pos).get("salestatu"))) {
            	//上下架需要传的参数
            	if(list.get(pos).get("mallCommId") != null){
            		mallCommId=(list.get(pos).get("mallCommId")).toString();
                } else {
                	mallCommId="";
                }
                // The status is flipped before the request is sent; a failed reply undoes it
                // through MyUpHandler.
                list.get(pos).put("salestatu", "1");
                getCommStatuUpPort();
                // v is the clicked putaway_layout, so changeState finds the label and icon inside
                // this row and updates them without a full redraw.
                changeState(v, "下架", R.drawable.outaway_img);
            }else if("1".equals(list.get(pos).get("salestatu"))){
            	//上下架需要传的参数
            	if(list.get(pos).get("mallCommId") != null){
            		mallCommId=(list.get(pos).get("mallCommId")).toString();
                } else {
                	mallCommId="";
                }
            	list.get(pos).put("salestatu", "0");
                getCommStatuOutPort();
                changeState(v,"上架", R.drawable.putaway_img);
            }
        }

        private void changeState(View v, String st, int resId){
            TextView textView = (TextView) v.findViewById(R.id.putaway_type);
            ImageView imageView = (ImageView) v.findViewById(R.id.putaway_img);
            textView.setText(st);
            imageView.setImageResource(resId);
        }
}
	
	
	
	
	//下架
	private void getCommStatuOutPort() {
		// 读取会员编号
		SharedPreferences preferences = context.getSharedPreferences(
				"userinfo", context.MODE_PRIVATE);
		// Same member lookup as the listing request, defaulting to 0.
		memberNo = preferences.getInt("memberNo", 0);
		// 第一步：设置参数
		List<String> keyname = new ArrayList<String>();
		// 需要的参数
		keyname.add("type");
		keyname.add("memberNo");
		keyname.add("mallCommId");
		// 设置保存需要传到服务器的值
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("memberNo", memberNo);
		// Type "2" marks the delisting request on the shared endpoint.
		para.put("type", "2");
		para.put("mallCommId", mallCommId);

		// 第二步：选择端口
		String url = "http://203.0.113.10:8206/adminShop/setCommStatu";
		// 建立myasyntask类，传入参数
		MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
		// 第三步：返回数据
		mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

			// Same reply handling as getCommStatuUpPort, but routed to mOutHandler.
			public void GetResultSuccessfully(String res) {
				try {
					jsonObject = new JSONObject(res);
					//下架成功状态码是2000  下架失败是3000
					if(jsonObject.getString("bizCode").equals("2000")){
						Message message = new Message();
						message.what = 2000;
						mOutHandler.sendMessage(message);
					}
					if(jsonObject.getString("bizCode").equals("3000")){
						Message message = new Message();
						message.what = 3000;
						message.obj = para.get("mallCommId");
						mOutHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
					// A non-JSON reply is reported and rolled back like a 3000 code.
					mOutHandler.sendMessage(mOutHandler.obtainMessage(3000, para.get("mallCommId")));
				}
			}
		});
		mat.postData();
	}

	// 下架的Handler
	class MyOutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 //下架成功状态码是2000  下架失败是3000
			if (msg.what == 2000) {
				 Toast.makeText(context, "下架成功",Toast.LENGTH_SHORT).show();
			}
			// On failure the row goes back to "1" through setStatu.
			if (msg.what == 3000) {
				Toast.makeText(context, "异常",Toast.LENGTH_SHORT).show();
				//没有下架：改回“下架”
				setStatu(msg.obj, "1");
			}
		}
	}

	//上下架没有成功时，把该商品的状态改回去
	private void setStatu(Object commId, String statu) {
		// Each row whose id, converted with String.valueOf, equals commId is updated: an Integer
		// 42 yields "42" and matches a commId of "42". A row without an id becomes "null" and
		// matches nothing unless commId is that same text. The list is redrawn after the scan.
		for (Map<String, Object> map : list) {
			if (String.valueOf(map.get("mallCommId")).equals(commId)) {
				map.put("salestatu", statu);
			}
		}
		notifyDataSetChanged();
	}
	
	
	//头部点击事件
	private class MyOnClickListener implements View.OnClickListener {
        private int pos;
        public MyOnClickListener(int position){
                pos = position;
        }
        @Override
        public void onClick(View v) {
            // Rows without a mallCommId ignore the click.
            if(((list.get(pos)).get("mallCommId")) != null ){
            	Intent intent = new Intent(context,WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mallCommId",(list.get(pos)).get("mallCommId").toString());
                context.startActivity(intent);
            }
        }
    }
	// 友盟分享
		private class ShareOnClickListener implements View.OnClickListener {
			private int pos;

			public ShareOnClickListener(int position) {
				pos = position;
			}

			@Override
			public void onClick(View view) {
				SharedPreferences userDetails = context.getSharedPreferences(
						"userinfo", Context.MODE_PRIVATE);
				// The member number is read again on each share, so a later login is picked up.
				memberNo = userDetails.getInt("memberNo", 0);
				pwd = userDetails.getString("password", "");
				// 传值
				HashMap map = new HashMap<String, Object>();
				// commName must be present, or toString throws before anything is shared.
				String title = list.get(pos).get("commName").toString();

				map.put("title", title);
				String URlLink = "http://shop.example/visitor/getItemDef/";
				// The link is the base path, then the product id, then memberNo used for both
				// query values: id 42 and member 7 give ".../42?shareMemberNo=7&agentMemberNo=7".
				URL = URlLink
						+ list.get(pos).get("mallCommId") + "?"
						+ "shareMemberNo=" + memberNo + "&" + "agentMemberNo="
						+ memberNo;
				map.put("link", URL);
				// The description falls back to commName when depict is missing.
				map.put("desc",((list.get(pos)).get("depict") == null) ? (list
								.get(pos)).get("commName").toString()
								: (list.get(pos)).get("depict").toString());

				// An empty imgUrl is passed when the product has no image.
				String imgUrl= list.get(pos).get("commImage") == null ? "" : list.get(pos).get("commImage").toString();
				
				map.put("imgUrl", imgUrl);
				// The map is handed to UmengShare with the keys title, link, desc and imgUrl.
				UmengShare share = new UmengShare(context, map, null);
				share.getInstance();
				share.doShare();
			}
		}
		//复制文案的点击监听
		private class MyCopyOnClickListener implements View.OnClickListener {
			private int pos;
			public MyCopyOnClickListener(int position) {
				pos=position;
			}

			@Override
			public void onClick(View v) {
				//复制
				String s=((list.get(pos)).get("depict") == null) ? (list
						.get(pos)).get("commName").toString() : (list.get(pos)).get("depict").toString();
				// Copies depict, or commName when depict is null; onClickCopy does not use the
				// view argument.
				onClickCopy(v,s);

			}
		}
	//點擊複製的方法
		public void onClickCopy(View v,String copy_name) {
			// 得到剪贴板管理器
			ClipboardManager cm = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// 获取剪切内容
			String copyName = copy_name;
			// 内容复制到剪切板
			cm.setText(copyName);
			// The toast is shown right after setText, with no check of the result.
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		
		}
}
