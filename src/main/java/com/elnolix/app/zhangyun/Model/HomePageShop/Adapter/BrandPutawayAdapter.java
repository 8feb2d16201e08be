/*
 * Backs a brand list in which each row shows a SortModel's type name, photo and a catalog letter
 * header that appears only on the first row whose sortLetters starts with that letter. Tapping a
 * row's sold_up area posts a status request through MyAsyncTask, using the memberNo kept in the
 * "userinfo" preferences. The reply's bizCode is forwarded as a Message to mOutHandler, which
 * shows a toast. Tapping friend_chat opens MarketSeekActivity with the row's type name and id. A
 * separate selection list records toggled models for callers.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.MarketSeekActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.SortModel;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandPutawayAdapter extends BaseAdapter{
    private String mallCommId;
    private String chat_photourl;
    private String chat_name;
    private Integer memberNo;
    private Integer targetMemberNo;
    private Context context;
    private List<SortModel> mSelectedList;
    private List<SortModel> mList;
    /**
     * The same display options are passed to every image load, whether or not the row has a photo.
     */
    private DisplayImageOptions option= ImageLoaderOption.BrandListOption;
    public ImageLoader imageLoader ;

    /**
     * One holder field serves all rows; each getView call points it at the current row's views
     * before binding.
     */
    private BrandPutawayAdapter.ViewHolder holder;
    private Handler handler=null;
    private JSONObject jsonObject=null;

    /**
     * A null list becomes an empty list, so getCount and getView can run before any data arrives.
     */
    public BrandPutawayAdapter(Context mContext, List<SortModel> mList) {
        this.context = mContext;
        mSelectedList = new ArrayList<>();
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * The given list is stored by reference rather than copied, and the view is refreshed straight
     * away.
     */
    public void updateListView(List<SortModel> mList){
        if(null!=mList&&!mList.equals("")){
            this.mList=mList;
        }else{
            this.mList=new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    /**
     * No notifyDataSetChanged is called here, so the new item shows only after some later refresh
     * of the list.
     */
    public void addNewsItem(SortModel sortModel) {
        mList.add(sortModel);
    }
    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change when the list order changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortModel mContent = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.job_addresslist_item, null);
            holder =new BrandPutawayAdapter.ViewHolder();
            holder.address_name=(TextView)convertView.findViewById(R.id.brand_name);
            holder.address_name.setTag(position);
            holder.address_photoUrl=(ImageView)convertView.findViewById(R.id.brand_photoUrl);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.sold_up=(LinearLayout)convertView.findViewById(R.id.sold_up);
            holder.sold_type=(TextView)convertView.findViewById(R.id.sold_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind, so a recycled view acts on the position it now
        // shows rather than the one it was built for.
        holder.sold_up.setOnClickListener(new MyUpOnClickListener(position));
        if(""!=mList.get(position).typId){
            // mallCommId and chat_photourl are overwritten on each bind, so they hold the values
            // of whichever row was bound last.
            this.mallCommId =mList.get(position).typId.toString();
        }else{
            this.mallCommId="";
        }
        if(""!=mList.get(position).typeName){
            holder.address_name.setText(mList.get(position).typeName.toString());
        }else{
            holder.address_name.setText("");
        }
        if(mList.get(position).photoUrl!=null && "" != mList.get(position).photoUrl){
            // The photo URL gets the fixed suffix "@250w.jpg" before it is loaded.
            imageLoader.displayImage(mList.get(position).photoUrl.toString()+"@250w.jpg", holder.address_photoUrl, option);
            this.chat_photourl=mList.get(position).photoUrl.toString();
        }else{
            imageLoader.displayImage("@250w.jpg", holder.address_photoUrl, option);
            // With no photo, the avatar_2x drawable is set as the background behind the image
            // view.
            holder.address_photoUrl.setBackgroundResource(R.drawable.avatar_2x);
            this.chat_photourl="";
        }


        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: for sortLetters "A", "A", "B", row 0 gives section 65 and
            // getPositionForSection(65) returns 0, so its header shows. Row 1 also maps to 0, so
            // its header is hidden. Row 2 maps to itself and shows "B".
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.sortLetters);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        // friend_chat is looked up again on each bind instead of being cached when the holder is
        // created.
        holder.friend_chat=(RelativeLayout)convertView.findViewById(R.id.friend_chat);
        holder.friend_chat.setOnClickListener(new ChatOnClickListener(position));
        return convertView;
    }
    class ViewHolder {
        TextView tvLetter;
        TextView address_name;
        ImageView address_photoUrl;
        RelativeLayout friend_chat;
        TextView sold_type;
        LinearLayout sold_up;
        LinearLayout brand_list_item_layout;
    }

    /**
     * Returns the char code of the first letter. An empty sortLetters would throw
     * StringIndexOutOfBoundsException.
     */
    public int getSectionForPosition(int position) {
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * A linear scan run once per bound row. It returns -1 when no row starts with that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).sortLetters;
            // The first letter is upper-cased under Locale.CHINESE before it is compared with
            // section.
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    /** 判断是否被选中 */
    private boolean isSelected(SortModel sortModel) {
        // contains relies on SortModel's equals method.
        return mSelectedList.contains(sortModel);
    }
    /** 切换选中状态 ，如果已选中则改为未选中,如果未选中 则改为选中*/
    public void toggleChecked(int position) {
        // Calling this twice for the same position adds the model and then removes it again.
        if (isSelected(mList.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
    }
    /** 选中时调用 */
    private void setSelected(int position) {
        // The check keeps each model at most once in the selection.
        if (!mSelectedList.contains(mList.get(position))) {
            mSelectedList.add(mList.get(position));
        }
    }

    /** 未选中时调用*/
    private void removeSelected(int position) {
        if (mSelectedList.contains(mList.get(position))) {
            mSelectedList.remove(mList.get(position));
        }
    }
    //获取全部被选择的
    public List<SortModel> getSelectedList() {
        // Returns the adapter's own list, so anything the caller changes also changes the
        // selection state.
        return mSelectedList;
    }

    //上架
    private class MyUpOnClickListener implements View.OnClickListener{
        /**
         * The position is captured when the row is bound and read only when the click happens.
         */
        private int pos;
        public MyUpOnClickListener(int pos){
            this.pos=pos;
        }
        @Override
        public void onClick(View v) {
            //上架接口
            SharedPreferences userDetails=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            // memberNo falls back to 0 when the preference is missing.
            memberNo=userDetails.getInt("memberNo", 0);
            // keyname lists the request field names and is passed to MyAsyncTask together with the
            // para map.
            List<String> keyname=new ArrayList<String>();
            keyname.add("type");
            keyname.add("memberNo");
            keyname.add("typeId");
            HashMap<String, Object> para = new HashMap<>();
            para.put("memberNo", memberNo);
            para.put("type", "1");
            para.put("typeId", mList.get(pos).typId.toString());

            String url = "http://203.0.113.10:8206/adminShop/setCommBrandStatu";
            MyAsyncTask mat=new MyAsyncTask(context, keyname, para, url, null);
            mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
                @Override
                public void GetResultSuccessfully(String result) {
                    try {
                        // The parsed reply is stored in the shared jsonObject field, replacing the
                        // previous one.
                        jsonObject = new JSONObject(result);
                        // Only 2000 and 3000 produce a message; any other bizCode is ignored
                        // without feedback.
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
                        TestDialog td = new TestDialog(context, result);
                        td.showDialog();
                    }
                }
            });
            // The request starts only here, after the result listener has been attached.
            mat.postData();
        }
    }
    //处理上架结果消息
    class MyUpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are the bizCode values themselves, converted to ints.
            if (msg.what == 2000){
                Toast.makeText(context,"上架成功",Toast.LENGTH_SHORT).show();
            }
            if(msg.what==3000){
                Toast.makeText(context,"异常",Toast.LENGTH_SHORT).show();
            }
        }}
    /**
     * The handler is created while the adapter is being built, so messages are handled on the
     * looper of the constructing thread.
     */
    private MyUpHandler mOutHandler = new MyUpHandler();
    //打开品牌搜索界面
    private class ChatOnClickListener implements View.OnClickListener {
        private int position;
        ChatOnClickListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            if(mList.get(position).typId.toString()!=null) {
                Intent intent = new Intent(context, MarketSeekActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("typeName",mList.get(position).typeName.toString());
                intent.putExtra("typeId",mList.get(position).typId.toString());
                // The search screen receives the fixed identification value "4" together with the
                // row's type name and type id.
                intent.putExtra("identification","4");
                context.startActivity(intent);
            }
        }
    }
}
