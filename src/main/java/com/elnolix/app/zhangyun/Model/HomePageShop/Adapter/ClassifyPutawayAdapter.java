/*
 * Backs a product list in which each row shows a product's image, name, price ranges, stock,
 * seller count and commission, and lets the user share the product, open its detail page or switch
 * it on or off sale. getView fills a row from one map of the list and attaches three listeners,
 * each of which remembers the row position. The on/off-sale listener writes mallCommId into a
 * shared field, calls one of two methods that post a status change through MyAsyncTask, and flips
 * the row's salestatu and label at once. Each reply is parsed for bizCode and forwarded as a
 * Message to a Handler, which shows a toast.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyPutawayAdapter extends BaseAdapter {

    private DisplayImageOptions option = ImageLoaderOption.SinfoOptions;

    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment;
     * the click listeners never read it.
     */
    private ViewHolder holder;
    private Context context;
    private List<Map<String, Object>> list;
    private ImageLoader imageLoader;
    /**
     * mallCommId is written by the put-away listener just before a status request, and the request
     * method reads it back from this field, so the write must come first.
     */
    private String mallCommId,pwd;
    private Integer memberNo;
    private String URL = "";
    private JSONObject jsonObject = null;
    /**
     * Both handlers are created with the adapter, so they bind to the looper of the thread that
     * constructs it. Request replies are routed through them to show toasts on that thread.
     */
    private MyUpHandler mHandler = new MyUpHandler();
    private MyOutHandler mOutHandler = new MyOutHandler();

    private static final String imgUrl = "http://assets.example/androiduploadfile%2Fapp.png";

    public ClassifyPutawayAdapter(Context context, List<Map<String, Object>> list) {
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

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a new row; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_putaway_list_item, null);
            holder = new ViewHolder();

            holder.Img = (ImageView) convertView.findViewById(R.id.classify_putaway_img);
            //分享
            holder.share_layout = (LinearLayout) convertView.findViewById(R.id.share_layout);
            //上下架
            holder.putaway_layout = (LinearLayout) convertView.findViewById(R.id.putaway_layout);

            //名称
            holder.classify_putaway_name = (TextView) convertView.findViewById(R.id.classify_putaway_name);
            //分销价
            holder.classify_putaway_price = (TextView) convertView.findViewById(R.id.classify_putaway_price);
            //市场价
            holder.classify_putaway_rp = (TextView) convertView.findViewById(R.id.classify_putaway_rp);
            //库存
            holder.classify_putaway_cunku = (TextView) convertView.findViewById(R.id.classify_putaway_cunku);
            //在售人数
            holder.classify_putaway_sell_num = (TextView) convertView.findViewById(R.id.classify_putaway_sell_num);
            //佣金
            holder.classify_putaway_commission = (TextView) convertView.findViewById(R.id.classify_putaway_commission);
            //上下架文字
            holder.putaway_type = (TextView) convertView.findViewById(R.id.putaway_type);
            //上下架图片
            holder.putaway_img = (ImageView) convertView.findViewById(R.id.putaway_img);

            //条目
            holder.classify_putaway_list_item = (LinearLayout) convertView.findViewById(R.id.classify_putaway_list_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //分享点击事件
        holder.share_layout.setOnClickListener(new ShareOnClickListener(position));
        //上下架点击事件
        holder.putaway_layout.setOnClickListener(new PutAwayOnClickListener(position));
        //条目点击
        holder.classify_putaway_list_item.setOnClickListener(new PutawayGetOnClickListener(position));


        // A missing image still calls displayImage with an empty URI, so a recycled row's old
        // picture is replaced as set by option. Otherwise a fixed suffix is appended to the stored
        // image address.
        if (list.get(position).get("commImage") != null) {
            imageLoader.displayImage(list.get(position).get("commImage").toString() + "@450W.jpg", holder.Img,
                    option);

        } else {
            imageLoader.displayImage("", holder.Img, option);
        }


        if (list.get(position).get("commName") != null) {
            holder.classify_putaway_name.setText(list.get(position).get("commName").toString());
        } else {
            holder.classify_putaway_name.setText("");
        }


        if (list.get(position).get("salesPrice") != null) {
            // One price is shown when the minimum and maximum give the same string, otherwise a
            // range: salesPrice 9.9 and maxSalesPrice 19.9 give "¥9.9~19.9". maxSalesPrice must be
            // present whenever salesPrice is, since its toString is called.
            if (list.get(position).get("salesPrice").toString().equals(list.get(position).get("maxSalesPrice").toString())) {
                holder.classify_putaway_price.setText("¥" + list.get(position).get("salesPrice").toString());
            } else {
                holder.classify_putaway_price.setText("¥" + list.get(position).get("salesPrice").toString() + "~" + list.get(position).get("maxSalesPrice").toString());
            }

        } else {
            holder.classify_putaway_price.setText("¥0.0");

        }

        if (list.get(position).get("price") != null) {
            // Same single-or-range rule for the reference price, shown after the 参考价 label;
            // maxPrice must be present whenever price is.
            if (list.get(position).get("price").toString().equals(list.get(position).get("maxPrice").toString())) {
                holder.classify_putaway_rp.setText("参考价：¥" + list.get(position).get("price").toString());
            } else {
                holder.classify_putaway_rp.setText("参考价：¥" + list.get(position).get("price").toString()
                        + "~" + list.get(position).get("maxPrice").toString());
            }

        } else {
            holder.classify_putaway_rp.setText("参考价：¥0.0");

        }


        if (list.get(position).get("profit") != null) {
            // Same rule for the commission; maxProfit must be present whenever profit is.
            if (list.get(position).get("profit").toString().equals(list.get(position).get("maxProfit").toString())) {
                holder.classify_putaway_commission.setText("¥" + list.get(position).get("profit").toString());
            } else {
                holder.classify_putaway_commission.setText("¥" + list.get(position).get("profit").toString()
                        + "~" + list.get(position).get("maxProfit").toString());
            }

        } else {
            holder.classify_putaway_commission.setText("¥0.0");

        }

        // Stock and seller count fall back to a question mark when the key is absent.
        if (list.get(position).get("kucun") != null) {
            holder.classify_putaway_cunku.setText("库存：" + list.get(position).get("kucun").toString() + "件");
        } else {
            holder.classify_putaway_cunku.setText("库存：?件");
        }

        if (list.get(position).get("count") != null) {
            holder.classify_putaway_sell_num.setText(list.get(position).get("count").toString() + "人在卖");
        } else {
            holder.classify_putaway_sell_num.setText("?人在卖");
        }

        // salestatu "0" means off sale, so the button offers 上架 (put on sale); "1" means on sale
        // and offers 下架 (take down). The check uses String equals, so a number stored under the
        // key matches neither branch.
        if (list.get(position).get("salestatu") != null) {

            if (list.get(position).get("salestatu").equals("0")) {
                holder.putaway_type.setText("上架");
                holder.putaway_img.setImageResource(R.drawable.putaway_img);
            } else if (list.get(position).get("salestatu").equals("1")) {
                holder.putaway_type.setText("下架");
                holder.putaway_img.setImageResource(R.drawable.outaway_img);
            }

        } else {
            holder.putaway_type.setText("");
        }

        return convertView;
    }


    /**
     * 创建当前类的ViewHolder对象
     */
    class ViewHolder {
        ImageView Img;
        ImageView putaway_img;
        //分享
        LinearLayout share_layout;
        LinearLayout classify_putaway_list_item;
        //上下架
        LinearLayout putaway_layout;
        TextView classify_putaway_name,
                classify_putaway_price,
                classify_putaway_rp,
                classify_putaway_cunku,
                classify_putaway_sell_num,
                putaway_type,
                classify_putaway_commission;
    }


    /**
     * 分享点击
     */
    private class ShareOnClickListener implements View.OnClickListener {
        /**
         * Each listener keeps the position it was created for and reads the list at click time, so
         * it sees any edits made to that row's map after binding.
         */
        private int pos;

        public ShareOnClickListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {

            // memberNo comes from the userinfo preferences (0 when not stored) and is written into
            // the link as both the sharing member and the agent member.
            SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            memberNo = pref.getInt("memberNo", 0);

            String passwords = pref.getString("pwd", "");
            pwd = Base64Util.getEncryptString(passwords);


            Map<String, Object> map = new HashMap<>();
            map.put("title", list.get(pos).get("commName").toString());
            URL = "http://shop.example/visitor/getItemDef/" + list.get
                    (pos).get("mallCommId").toString() + "?shareMemberNo=" + String.valueOf(memberNo)
                    + "&agentMemberNo=" + String.valueOf(memberNo);

            map.put("link", URL);
            // The description falls back to the product name when depict is absent. commName must
            // be non-null here, since its toString is called on every path.
            map.put("desc", list.get(pos).get("depict") ==
                    null ? list.get(pos).get("commName").toString() : list.get(pos).get("depict"));
            map.put("imgUrl", list.get(pos).get("commImage"));
            UmengShare sharePopoWin = new UmengShare(context, map, null);
            sharePopoWin.getInstance();
            sharePopoWin.doShare();
        }
    }

    /**
     * 上下架点击
     */
    private class PutAwayOnClickListener implements View.OnClickListener {


        private int pos;

        public PutAwayOnClickListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {


            // Toggles on the row's current status: "0" sends a put-on-sale request and then marks
            // the row "1"; "1" marks the row "0" and then sends a take-down request. Any other
            // value, null included, does nothing. The map and the visible label change at once,
            // without waiting for the server's bizCode.
            if ("0".equals(list.get(pos).get("salestatu"))) {//上架


                // The id must be stored in the field before the request method runs, because that
                // method reads it from there; a missing id is sent as an empty string.
                if (list.get(pos).get("mallCommId") != null) {
                    mallCommId = list.get(pos).get("mallCommId").toString();
                } else {
                    mallCommId = "";
                }

                getCommStatuUpPort();

                list.get(pos).put("salestatu", "1");
                changeState(view, "下架", R.drawable.outaway_img);

            } else if ("1".equals(list.get(pos).get("salestatu"))) {//下架

                if (list.get(pos).get("mallCommId") != null) {
                    mallCommId = list.get(pos).get("mallCommId").toString();
                } else {
                    mallCommId = "";
                }

                list.get(pos).put("salestatu", "0");

                getCommStatuOutPort();

                changeState(view, "上架", R.drawable.putaway_img);

            }

        }

        /**
         * view is the clicked putaway_layout, so both lookups find the label and icon inside it.
         * The visible row is updated without notifyDataSetChanged, and the map change keeps later
         * rebinds consistent.
         */
        private void changeState(View view, String str, int IntBgResource) {
            TextView putaway_type = (TextView) view.findViewById(R.id.putaway_type);
            ImageView putaway_img = (ImageView) view.findViewById(R.id.putaway_img);

            putaway_type.setText(str);
            putaway_img.setImageResource(IntBgResource);

        }


    }


    /**
     * 页面跳转
     */
    private class PutawayGetOnClickListener implements View.OnClickListener {

        private int pos;

        public PutawayGetOnClickListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            // mallCommId must be present, since toString is called on it.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("mallCommId", list.get(pos).get("mallCommId").toString());
            context.startActivity(intent);
        }
    }

    /**
     * 下架
     */
    private void getCommStatuOutPort() {

        // Sends type "2" (take down) with the mallCommId field and the member number from
        // preferences. keyname lists the parameter names apart from para, and both hold the same
        // three keys.
        SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);


        memberNo = pref.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<String>();
        keyname.add("type");
        keyname.add("memberNo");
        keyname.add("mallCommId");

        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        //商品状态(1. 上架,2. 下架)
        para.put("type", "2");
        para.put("mallCommId", mallCommId);

        String url = "http://203.0.113.10:8206/adminShop/setCommStatu";

        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        // bizCode "2000" becomes message 2000 and "3000" becomes 3000 on mOutHandler; other codes
        // give no feedback. A reply that is not JSON or lacks bizCode raises JSONException, and
        // the raw reply is then shown in a TestDialog.
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

            @Override
            public void GetResultSuccessfully(String result) {

                try {
                    jsonObject = new JSONObject(result);

                    if (jsonObject.getString("bizCode").equals("2000")) {
                        Message message = new Message();
                        message.what = 2000;
                        mOutHandler.sendMessage(message);
                    }

                    if (jsonObject.getString("bizCode").equals("3000")) {
                        Message message = new Message();
                        message.what = 3000;
                        mOutHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    TestDialog dialog = new TestDialog(context, result);
                    dialog.showDialog();
                }

            }
        });
        mat.postData();
    }

    /**
     * Turns reply codes into toasts: 2000 shows 下架成功 (taken down), 3000 shows 异常 (error), and any
     * other code is ignored.
     */
    class MyOutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 2000) {
                Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 3000) {
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 上架
     */
    private void getCommStatuUpPort() {

        // Same as getCommStatuOutPort except that type "1" (put on sale) is sent and results go to
        // mHandler.
        SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);


        memberNo = pref.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<String>();
        keyname.add("type");
        keyname.add("memberNo");
        keyname.add("mallCommId");

        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        //商品状态(1. 上架,2. 下架)
        para.put("type", "1");
        para.put("mallCommId", mallCommId);

        String url = "http://203.0.113.10:8206/adminShop/setCommStatu";

        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

            @Override
            public void GetResultSuccessfully(String result) {

                try {
                    jsonObject = new JSONObject(result);

                    if (jsonObject.getString("bizCode").equals("2000")) {

                        try {
                            Message message = new Message();
                            message.what = 2000;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonObject.getString("bizCode").equals("3000")) {
                        Message message = new Message();
                        message.what = 3000;
                        mHandler.sendMessage(message);
                    }

                } catch (JSONException e) {

                    TestDialog dialog = new TestDialog(context, result);
                    dialog.showDialog();
                }

            }
        });
        mat.postData();
    }

    /**
     * Same codes as MyOutHandler, but 2000 shows 上架成功 (put on sale).
     */
    class MyUpHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 2000) {
                Toast.makeText(context, "上架成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 3000) {
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void onClickCopy(View v, String copy_name) {
        // Uses the android.text ClipboardManager, whose setText replaces the clipboard with plain
        // text, and then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copy_name);

        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns "" for null or empty input and for any exception. The bytes are taken in the
     * platform default charset and read back as UTF-8 before URLEncoder encodes them as UTF-8, so
     * "a b&c" becomes "a+b%26c".
     */
    public static String toURLEncoded(String paramString) {

        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";
    }


}
