/*
 * Binds a list of maps to rows of comm_brand_list_item, each showing the photoUrl image and the
 * typeName, and lets the user post status type 2 for the row's typeId. Views are inflated once and
 * their children cached in a ViewHolder, while listeners are rebuilt with the row position on
 * every bind. The take-off click reads memberNo from the "userinfo" preferences, posts through
 * MyAsyncTask, and passes the reply's bizCode to MyOutHandler for a toast. A reply that cannot be
 * read as JSON with a bizCode is shown in a TestDialog.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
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
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommBrandAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    public ImageLoader  imageLoader;
    private ViewHolder holder;
    private DisplayImageOptions option= ImageLoaderOption.BrandListOption;
    private  JSONObject jsonObject=null;
    /**
     * Bound to the looper of the thread that builds the adapter, so the result toasts are shown on
     * that thread.
     */
    private MyOutHandler mOutHandler = new MyOutHandler();
    class MyOutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 2000 (success) and 3000 (error) give feedback; other what values are ignored.
            if (msg.what == 2000) {
                Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 3000) {
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Integer memberNo;
    private String mallCommId;

    /**
     * The list is held by reference and read on every call, so it must not be null.
     */
    public MyCommBrandAdapter(Context context, List<Map<String, Object>> list) {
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
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflation and the four child lookups happen only for a new view; recycled views reuse
        // the holder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comm_brand_list_item, null);
            holder = new ViewHolder();
            holder.comm_item_img = (ImageView) convertView.findViewById(R.id.comm_item_img);
            holder.comm_item_name = (TextView) convertView.findViewById(R.id.comm_item_name);
            holder.comm_list_item_layout = (LinearLayout) convertView.findViewById(R.id.comm_list_item_layout);
            holder.sold_out = (LinearLayout) convertView.findViewById(R.id.sold_out);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are recreated per bind so a recycled view acts on the position it now shows.
        holder.comm_list_item_layout.setOnClickListener(new MyOnClickListener(position));
        holder.sold_out.setOnClickListener(new MySoldOutOnClickListener(position));
        if (list.get(position).get("photoUrl") != null) {
            // The image URL gets the suffix appended; a null photoUrl skips the load.
            imageLoader.displayImage(list.get(position).get("photoUrl").toString()+"@250w.jpg", holder.comm_item_img, option);
        }
        // A missing name is set to "" so a recycled view does not keep the previous row's text.
        if (list.get(position).get("typeName") != null) {
            holder.comm_item_name.setText(list.get(position).get("typeName").toString());
        } else {
            holder.comm_item_name.setText("");
        }

        if (list.get(position).get("typeId") != null) {
            mallCommId = list.get(position).get("typeId").toString();
        } else {
            mallCommId = "";
        }
        return convertView;
    }

    /**
     * Caches the image, name, row layout and take-off button of one row.
     */
    static class ViewHolder {
        ImageView comm_item_img;
        TextView comm_item_name;
        LinearLayout comm_list_item_layout;
        LinearLayout sold_out;
    }

    /**
     * 下架点击事件
     */
    private class MySoldOutOnClickListener implements View.OnClickListener {
        private int pos;

        public MySoldOutOnClickListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {
            SharedPreferences userDetails = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
            // memberNo falls back to 0 when the preferences hold none.
            memberNo = userDetails.getInt("memberNo", 0);
            List<String> keyname = new ArrayList<String>();
            keyname.add("type");
            keyname.add("memberNo");
            keyname.add("typeId");
            HashMap<String, Object> para = new HashMap<String, Object>();
            para.put("memberNo", memberNo);
            para.put("type", "2");
            // typeId must be non-null here since toString is called on it; a row without one
            // throws NullPointerException when clicked.
            para.put("typeId", list.get(pos).get("typeId").toString());
            String url = "http://203.0.113.10:8206/adminShop/setCommBrandStatu";
            // keyname names the three parameters whose values are in para; the reply goes to the
            // listener set next.
            MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
            mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
                @Override
                public void GetResultSuccessfully(String resultJson) {
                    try {
                        jsonObject = new JSONObject(resultJson);
                        // A missing bizCode makes getString throw and falls to the catch; codes
                        // other than 2000 and 3000 post nothing.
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
                        // Unreadable replies are shown in full in a TestDialog.
                        TestDialog td = new TestDialog(context, resultJson);
                        td.showDialog();
                    }
                }
            });
            mat.postData();
        }
    }

    /**
     * 监听器
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int pos;

        public MyOnClickListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {

            if (list.get(pos).get("typeId") != null) {

            }
        }
    }

}
