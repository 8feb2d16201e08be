/*
 * Binds a list of commodity maps to rows of comm_list_item, showing image, name, price and profit
 * ranges, stock and two counters. It wires three actions onto each row: open the item in
 * WebViewActivity, share it through UmengShare, or post a request that sends status type 2 for its
 * mallCommId. Each getView call builds fresh listeners holding the row position, so a recycled
 * view acts on the item it now shows. The share and status actions read memberNo from the
 * "userinfo" preferences at click time. The status reply is parsed in a listener and reported
 * through MyOutHandler as a toast, or shown raw in a TestDialog when it cannot be read.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function：当当前用户自己拥有的货源
 */
public class MyCommAdapter extends BaseAdapter {

    private static final String imgUrl = "http://oss.example/androiduploadfile%2Flogo.png";
    private Context context;
    private List<Map<String, Object>> list;
    public ImageLoader  imageLoader;
    private ViewHolder holder;
    /**
     * Shared display options from ImageLoaderOption, used for every row image.
     */
    private DisplayImageOptions option= ImageLoaderOption.BrandListOption;
    private  JSONObject jsonObject=null;
    /**
     * Constructed along with the adapter, so the no-argument Handler binds to the looper of the
     * thread that creates the adapter; the status listener posts bizCode results here so the
     * toasts are shown on that thread.
     */
    private MyOutHandler mOutHandler = new MyOutHandler();
    class MyOutHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what values 2000 and 3000 produce a toast; any other value is ignored.
            if(msg.what==2000){  Toast.makeText(context,"下架成功",Toast.LENGTH_SHORT).show();   }
            if(msg.what==3000){  Toast.makeText(context,"异常",Toast.LENGTH_SHORT).show(); }
        }
    }
    private String URL="";
    private Integer memberNo;
    private String pwd;
    private String mallCommId;


    /**
     * The list is stored by reference, so later changes by the caller show once the view is told
     * the data changed.
     */
    public MyCommAdapter(Context context, List<Map<String, Object>> list) {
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
        // The id is simply the position, so it does not stay with an item when the list is
        // reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // With no recycled view the layout is inflated and its children are looked up once and
        // cached in a ViewHolder kept as the tag; recycled views fetch that holder and skip the
        // lookups.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.comm_list_item,null );
            holder = new ViewHolder();
            holder.comm_item_img = (ImageView) convertView.findViewById(R.id.comm_item_img);
            holder.comm_item_name = (TextView) convertView.findViewById(R.id.comm_item_name);
            holder.comm_list_item_layout=(LinearLayout)convertView.findViewById(R.id.comm_list_item_layout);
            holder.salesPrice_num=(TextView)convertView.findViewById(R.id.salesPrice_num);
            holder.profit_num=(TextView)convertView.findViewById(R.id.profit_num);
            holder.kucun_text=(TextView)convertView.findViewById(R.id.kucun_text);
            holder.dnum_num=(TextView)convertView.findViewById(R.id.dnum_num);
            holder.cnum_num=(TextView)convertView.findViewById(R.id.cnum_num);
            holder.share_layout=(LinearLayout)convertView.findViewById(R.id.share_layout);
            holder.sold_out=(LinearLayout)convertView.findViewById(R.id.sold_out);


            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind because a recycled view may have served another
        // position before; each one keeps the position it was created for.
        holder.comm_list_item_layout.setOnClickListener(new MyOnClickListener(position));
        holder.share_layout.setOnClickListener(new MyShareOnClickListener(position));
        holder.sold_out.setOnClickListener(new MySoldOutOnClickListener(position));
        if (list.get(position).get("commImage") != null) {
            // The suffix is appended to the stored URL as is; when commImage is null no display
            // call is made for this row.
            imageLoader.displayImage(list.get(position).get("commImage").toString()+"@250w.jpg", holder.comm_item_img, option);
        }
        if(list.get(position).get("commName")!=null){
            holder.comm_item_name.setText(list.get(position).get("commName").toString());
        }else{
            holder.comm_item_name.setText("");
        }
        if(list.get(position).get("salesPrice")!=null){
            // When salesPrice is present maxSalesPrice must be too, since toString is called on
            // it; for example 10 and 15 give "¥10~15", while 15 and 15 give "¥15".
            if(!list.get(position).get("salesPrice").equals(list.get(position).get("maxSalesPrice").toString())){
                holder.salesPrice_num.setText("¥" + list.get(position).get("salesPrice").toString()+"~"+list.get(position).get("maxSalesPrice").toString());
            }else{
                holder.salesPrice_num.setText("¥" + list.get(position).get("salesPrice").toString());
            }

        }else{
            holder.salesPrice_num.setText("");
        }
        if (list.get(position).get("profit") != null) {
            // Both values are compared as text: profit 3 with maxProfit 5 shows "¥3~5", 3 with 3
            // shows "¥3"; maxProfit must be non-null whenever profit is.
            if(!list.get(position).get("profit").toString().equals(list.get(position).get("maxProfit").toString())){
                holder.profit_num.setText("¥" + list.get(position).get("profit").toString()+"~"+list.get(position).get("maxProfit").toString());
            }else{
                holder.profit_num.setText("¥" + list.get(position).get("profit").toString());
            }

        }else{
            holder.profit_num.setText("");
        }
        if(list.get(position).get("kucun")!=null){
            // A stock of 8 shows "剩余8件"; with no stock value the number is simply left out.
            holder.kucun_text.setText("剩余"+list.get(position).get("kucun").toString()+"件");
        }else{
            holder.kucun_text.setText("剩余件");
        }
        if(list.get(position).get("dnum")!=null){
            holder.dnum_num.setText(list.get(position).get("dnum").toString());
        }else{
            holder.dnum_num.setText("");
        }
        if(list.get(position).get("cnum")!=null){
            holder.cnum_num.setText(list.get(position).get("cnum").toString());
        }else{
            holder.cnum_num.setText("");
        }
        if(list.get(position).get("mallCommId")!=null){
            mallCommId=list.get(position).get("mallCommId").toString();
        }else{
            mallCommId="";
        }
        return convertView;
    }

    /**
     * Holds a row's child views so each bind only sets data on them.
     */
    static  class ViewHolder{
        ImageView comm_item_img;
        TextView comm_item_name;
        LinearLayout comm_list_item_layout;
        TextView salesPrice_num;
        TextView profit_num;
        TextView kucun_text;
        TextView dnum_num;
        TextView cnum_num;
        LinearLayout share_layout;
        LinearLayout sold_out;
    }

    /**
     * 监听器
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int pos;
        public MyOnClickListener(int position){
            pos=position;
        }
        @Override
        public void onClick(View view) {
            // Rows without a mallCommId ignore the click.
            if(list.get(pos).get("mallCommId")!=null){
                Intent intent=new Intent(context, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, for example an application context; Android refuses such a start
                // without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mallCommId",list.get(pos).get("mallCommId").toString());
                context.startActivity(intent);
            }
        }
    }
    /**
     * 分享点击事件
     */
    private class MyShareOnClickListener implements View.OnClickListener {
        private int pos;
        public MyShareOnClickListener(int position){
            pos=position;
        }
        @Override
        public void onClick(View view) {
            // memberNo falls back to 0 when no user info has been saved.
            SharedPreferences userDetails =context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
            memberNo = userDetails.getInt("memberNo",0);
            pwd=userDetails.getString("password","");
            // The share payload uses the keys title, link, desc and imgUrl, taken from the clicked
            // row and the member number.
            HashMap map=new HashMap<>();
            map.put("title", list.get(pos).get("commName"));
            // The same memberNo is written into both the shareMemberNo and agentMemberNo query
            // parameters.
            URL="http://shop.example/visitor/getItemDef/"+list.get(pos).get("mallCommId")+"?shareMemberNo="+String.valueOf(memberNo)+"&agentMemberNo="+String.valueOf(memberNo);
            map.put("link", URL);
            map.put("desc", "人人皆是红人");
            map.put("imgUrl",list.get(pos).get("commImage"));
            // getInstance is called on the new UmengShare before doShare, on the same object.
            UmengShare share = new UmengShare(context,map,null);
            share.getInstance();
            share.doShare();
        }
    }
    /**
     * URL 编码字符串，空串或编码失败时返回空串
     * @param str
     * @return
     */
    public static String toURLEncoded(String str) {


        if (str == null || str.equals("")) {
            return "";
        }


        String tmp = "";

        try {
            // getBytes uses the platform default charset and the bytes are read back as UTF-8; on
            // Android, whose default is UTF-8, the text comes back unchanged.
            str = new String(str.getBytes(), "UTF-8");
            // Spaces become plus signs and reserved characters become percent escapes, so "a b&c"
            // becomes "a+b%26c".
            tmp = URLEncoder.encode(str, "UTF-8");
        } catch (Exception ex) {
            tmp = "";
        }

        return tmp;
    }
    /**
     * 下架点击事件
     */
    private class MySoldOutOnClickListener implements View.OnClickListener {
        private int pos;
        public MySoldOutOnClickListener(int position){
            pos=position;
        }
        @Override
        public void onClick(View view) {
            SharedPreferences userDetails =context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
            memberNo = userDetails.getInt("memberNo",0);
            // keyname lists the three parameter names whose values are put into para below.
            List<String> keyname=new ArrayList<String>();
            keyname.add("type");
            keyname.add("memberNo");
            keyname.add("mallCommId");
            HashMap<String,Object> para=new HashMap<String,Object>();
            para.put("memberNo",memberNo);
            // Type "2" is sent for the take-off action; the item id goes as text, or "" when the
            // row has none.
            para.put("type","2");
            Object commId=list.get(pos).get("mallCommId");
            para.put("mallCommId",commId!=null?commId.toString():"");
            String url="http://203.0.113.10:8206/adminShop/setCommStatu";
            MyAsyncTask mat=new MyAsyncTask(context,keyname,para,url,null);
            // The result listener is registered before postData is called, so it is in place when
            // the reply is handled.
            mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
                @Override
                public void GetResultSuccessfully(String resultJson) {
                    try {
                        jsonObject=new JSONObject(resultJson);
                        // getString throws JSONException when bizCode is absent, which leads to
                        // the catch; codes other than 2000 and 3000 send no message.
                        if(jsonObject.getString("bizCode").equals("2000")){
                            Message message =new Message();
                            message.what=2000;
                            mOutHandler.sendMessage(message);
                        }
                        if(jsonObject.getString("bizCode").equals("3000")){
                            Message message =new Message();
                            message.what=3000;
                            mOutHandler.sendMessage(message);

                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or that lacks bizCode, is shown raw in a
                        // TestDialog.
                        TestDialog td = new TestDialog(context, resultJson);
                        td.showDialog();
                    }
                }
            }) ;
            mat.postData();
        }
    }




}
