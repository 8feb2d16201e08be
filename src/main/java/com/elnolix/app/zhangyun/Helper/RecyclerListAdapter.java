/*
 * Shows a list of shop goods in a RecyclerView and lets the user drag rows into a new order, share
 * a row, take a row off sale or open its detail page. The adapter keeps the caller's list of maps
 * and copies each row's fields into parallel string lists, one list per field, storing a missing
 * field as an empty string. Binding reads these lists by position, while click handlers read the
 * shared map list at the row's current position. Every drag moves the same index in all of them
 * together, then posts the full order of purchase ids to the server. Replies to an off-sale
 * request reach an inner Handler that shows a toast.
 */
package com.elnolix.app.zhangyun.Helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can call onItemMove while a row is dragged;
 * the adapter does the reordering and the server update itself.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The caller's own list, not a copy: drags reorder it in place, and rows the caller appends
     * later are picked up the next time getItemCount runs.
     */
    private List<Map<String, Object>> mList;
    /**
     * Rebuilt on every move as one map per row, holding that row's purchaseId and its 1-based
     * orderNum.
     */
    private List<Map<String, Object>> commId = new ArrayList<Map<String, Object>>();
    /**
     * Each of these lists holds one string per row at the same index as mList; addRows and
     * onItemMove must change all of them together, or a row would show one item's name beside
     * another item's price.
     */
    private final List<String> commName = new ArrayList<String>();
    private final List<String> commImage = new ArrayList<String>();
    private final List<String> cnum = new ArrayList<String>();
    private final List<String> maxSalesPrice = new ArrayList<String>();
    private final List<String> salesPrice = new ArrayList<String>();
    private final List<String> maxProfit = new ArrayList<String>();
    private final List<String> profit = new ArrayList<String>();
    private final List<String> maxPrice = new ArrayList<String>();
    private final List<String> price = new ArrayList<String>();
    private final List<String> dnum = new ArrayList<String>();
    /**
     * Its size is used both as the row count and as the index where addRows resumes copying.
     */
    private final List<String> mallCommId = new ArrayList<String>();
    private final List<String> kucun = new ArrayList<String>();
    /**
     * Its order follows the drags and is the order posted to the server after each move.
     */
    private final List<String> purchaseId = new ArrayList<String>();
    private List<Integer> checkPositionlist = new ArrayList<Integer>();
    private Integer memberNo;
    private String pwd;
    private Handler handler = null;
    private String URL = "";
    private JSONObject jsonObject = null;
    private ImageLoader imageLoader;
    private Context context;
    private String[] SHOPID;
    private String[] SHOPNAME;
    private String[] SHOPICON;
    private Integer[] IFOPEN;
    /**
     * Created during field setup, so its messages are handled on the looper of the thread that
     * constructed the adapter.
     */
    private MyOutHandler mOutHandler = new MyOutHandler();
    //创建recyclerview监听
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Returns the live purchaseId list, so a caller sees later reorders and anything it changes
     * affects the next order upload.
     */
    public List<String> returnShopIdList() {
        return purchaseId;
    }

    public RecyclerListAdapter(Context context, List<Map<String, Object>> list) {
        this.mList = list;
        this.context = context;
        addRows(list);
    }

    //下一页追加到 mList 的行也由此加入
    private void addRows(List<Map<String, Object>> list) {
        //遍历商品列表
        for (int i = mallCommId.size(); i < list.size(); i++) {
            // Starting at mallCommId.size() skips rows already copied: with 3 rows copied and a
            // list of 5, only indexes 3 and 4 are read. add(i, ...) then appends, because each
            // list already holds exactly i items. A null field becomes an empty string, so binding
            // never meets null.
            if (list.get(i).get("commName") != null) {
                commName.add(i, list.get(i).get("commName").toString());
            } else {
                commName.add(i, "");
            }
            if (list.get(i).get("commImage") != null) {
                commImage.add(i, list.get(i).get("commImage").toString());
            } else {
                commImage.add(i, "");
            }
            if (list.get(i).get("cnum") != null) {
                cnum.add(i, list.get(i).get("cnum").toString());
            } else {
                cnum.add(i, "");
            }
            if (list.get(i).get("maxSalesPrice") != null) {
                maxSalesPrice.add(i, list.get(i).get("maxSalesPrice").toString());
            } else {
                maxSalesPrice.add(i, "");
            }
            if (list.get(i).get("salesPrice") != null) {
                salesPrice.add(i, list.get(i).get("salesPrice").toString());
            } else {
                salesPrice.add(i, "");
            }
            if (list.get(i).get("maxProfit") != null) {
                maxProfit.add(i, list.get(i).get("maxProfit").toString());
            } else {
                maxProfit.add(i, "");
            }
            if (list.get(i).get("profit") != null) {
                profit.add(i, list.get(i).get("profit").toString());
            } else {
                profit.add(i, "");
            }
            if (list.get(i).get("maxPrice") != null) {
                maxPrice.add(i, list.get(i).get("maxPrice").toString());
            } else {
                maxPrice.add(i, "");
            }
            if (list.get(i).get("price") != null) {
                price.add(i, list.get(i).get("price").toString());
            } else {
                price.add(i, "");
            }
            if (list.get(i).get("dnum") != null) {
                dnum.add(i, list.get(i).get("dnum").toString());
            } else {
                dnum.add(i, "");
            }
            if (list.get(i).get("mallCommId") != null) {
                mallCommId.add(i, list.get(i).get("mallCommId").toString());
            } else {
                mallCommId.add(i, "");
            }
            if (list.get(i).get("purchaseId") != null) {
                purchaseId.add(i, list.get(i).get("purchaseId").toString());
            } else {
                purchaseId.add(i, "");
            }
            if (list.get(i).get("kucun") != null) {
                kucun.add(i, list.get(i).get("kucun").toString());
            } else {
                kucun.add(i, "");
            }
        }
    }

    /**
     * The image loader is fetched here because onBindViewHolder uses it, and RecyclerView always
     * creates a holder before binding it.
     */
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imageLoader = ImageLoader.getInstance();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_list_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.comm_item_name.setText(commName.get(position));
        // The prices are compared as strings: salesPrice "10" with maxSalesPrice "15" shows
        // "¥10~15", while "10" and "10" show "¥10". The profit line below follows the same rule.
        if (!salesPrice.get(position).equals(maxSalesPrice.get(position))) {
            holder.salesPrice_num.setText("\u00a5" + salesPrice.get(position) + "~" + maxSalesPrice.get(position));
        } else {
            holder.salesPrice_num.setText("\u00a5" + salesPrice.get(position));
        }
        if (!profit.get(position).equals(maxProfit.get(position))) {
            holder.profit_num.setText("\u00a5" + profit.get(position) + "~" + maxProfit.get(position));

        } else {
            holder.profit_num.setText("\u00a5" + profit.get(position));
        }
        holder.kucun_text.setText("剩余" + kucun.get(position) + "件");
        holder.dnum_num.setText(dnum.get(position));
        holder.cnum_num.setText(cnum.get(position));
        handler = new Handler();
        holder.share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拖动后行未重新绑定，取行当前的位置
                int position = holder.getAdapterPosition();
                // The member number is read at each click, so the login stored at that moment is
                // used; it falls back to 0 when none is stored.
                SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                memberNo = sp.getInt("memberNo", 0);
                pwd = sp.getString("password", "");

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("title", mList.get(position).get("commName"));
                // The same member number fills both the share and agent parameters of the link.
                URL = "http://store.example/visitor/getItemDef/" + mList.get(position).get("mallCommId") + "?shareMemberNo=" + String.valueOf(memberNo) + "&agentMemberNo=" + String.valueOf(memberNo);
                map.put("link", URL);
                // When the row has no depict value, the item name is used as the share description
                // instead.
                if (mList.get(position).get("depict") == null) {
                    map.put("desc", mList.get(position).get("commName"));
                } else {
                    map.put("desc", mList.get(position).get("depict"));
                }
                map.put("imgUrl", mList.get(position).get("commImage"));
                UmengShare share = new UmengShare(context, map, null);
                share.getInstance();
                share.doShare();
            }
        });
        holder.sold_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current position for the same reason as the share handler.
                int position = holder.getAdapterPosition();
                SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                memberNo = sp.getInt("memberNo", 0);
                List<String> keyname = new ArrayList<String>();
                keyname.add("type");
                keyname.add("memberNo");
                keyname.add("mallCommId");

                HashMap<String, Object> para = new HashMap<String, Object>();
                para.put("memberNo", memberNo);
                // keyname lists the same three keys placed in para.
                para.put("type", "2");
                para.put("mallCommId", mList.get(position).get("mallCommId"));
                String url = "http://203.0.113.10:8206/adminShop/setCommStatu";
                MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
                mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
                    @Override
                    public void GetResultSuccessfully(String res) {
                        try {
                            // Only bizCode 2000 and 3000 produce a message, and any other code
                            // does nothing. A reply that is not JSON, or has no bizCode, raises
                            // JSONException and shows the raw reply in a dialog.
                            jsonObject = new JSONObject(res);
                            if (jsonObject.getString("bizCode").equals("2000")) {
                                // The result goes through mOutHandler, so the toast is shown on
                                // the adapter's thread rather than on the thread running this
                                // callback.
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
                            TestDialog dialog = new TestDialog(context, res);
                            dialog.showDialog();
                        }
                    }
                });
                mat.postData();
            }
        });
        // The suffix is appended to the stored image address; a row with no image gets only the
        // suffix.
        imageLoader.displayImage(commImage.get(position).toString() + "@250w.jpg", holder.comm_item_img, ImageLoaderOption.ItemAllOption);
        holder.comm_list_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Rows without a mallCommId ignore the click. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work when the stored context is not an Activity.
                if (mList.get(position).get("mallCommId") != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mallCommId", mList.get(position).get("mallCommId").toString());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Each field is removed at fromPosition and reinserted at toPosition. Moving row 0 to 2 in
        // [A,B,C,D] gives [B,C,A,D], because removing first shifts the later rows down by one.
        commId = new ArrayList<Map<String, Object>>();
        String pmallCommId = mallCommId.remove(fromPosition);
        String pcommName = commName.remove(fromPosition);
        String pcommImage = commImage.remove(fromPosition);
        String pcnum = cnum.remove(fromPosition);
        String pmaxSalesPrice = maxSalesPrice.remove(fromPosition);
        String pmaxProfit = maxProfit.remove(fromPosition);
        String pmaxPrice = maxPrice.remove(fromPosition);
        String pdnum = dnum.remove(fromPosition);
        String psalesPrice = salesPrice.remove(fromPosition);
        String pprice = price.remove(fromPosition);
        String pprofit = profit.remove(fromPosition);
        String pkucun = kucun.remove(fromPosition);
        String ppurchaseId = purchaseId.remove(fromPosition);


        purchaseId.add(toPosition, ppurchaseId);
        mallCommId.add(toPosition, pmallCommId);
        commName.add(toPosition, pcommName);
        commImage.add(toPosition, pcommImage);
        cnum.add(toPosition, pcnum);
        maxSalesPrice.add(toPosition, pmaxSalesPrice);
        maxProfit.add(toPosition, pmaxProfit);
        maxPrice.add(toPosition, pmaxPrice);
        dnum.add(toPosition, pdnum);
        salesPrice.add(toPosition, psalesPrice);
        price.add(toPosition, pprice);
        profit.add(toPosition, pprofit);
        kucun.add(toPosition, pkucun);
        // mList is moved too, because the click handlers read mList by adapter position and must
        // see the same order as the display.
        mList.add(toPosition, mList.remove(fromPosition));
        // notifyItemMoved shifts the existing views without rebinding them, which is why the click
        // handlers look up the position when clicked instead of using the bound one.
        notifyItemMoved(fromPosition, toPosition);

        List<String> keyname = new ArrayList<String>();
        keyname.add("list");

        JSONArray obj = null;
        // After the [B,C,A,D] example, the upload pairs B with orderNum 1, C with 2, A with 3 and
        // D with 4, so every row's order is sent on each move, not only the dragged one.
        for (int i = 0; i < returnShopIdList().size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("purchaseId", returnShopIdList().get(i).toString());
            map.put("orderNum", String.valueOf(i + 1));
            commId.add(map);

        }
        try {
            // If building the array fails, obj stays null and the request is still posted with a
            // null list.
            obj = new JSONArray(commId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("list", obj);
        String url = "http://203.0.113.10:8206/adminShop/commOrder";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject obj = new JSONObject(res);
                    Integer bizCode = obj.getInt("bizCode");
                    switch (bizCode) {

                    }
                } catch (Exception e) {
                }
            }
        });
        mat.postData();
    }

    @Override
    public int getItemCount() {
        // Copying any rows appended to mList before counting keeps the parallel lists as long as
        // the count reported to RecyclerView. The count comes from mallCommId, not from mList.
        addRows(mList);
        return mallCommId.size();
    }

    /**
     * Holds one row's views. It implements ItemTouchHelperViewHolder so the touch helper can
     * report when a drag starts and ends.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView comm_item_img;
        public TextView comm_item_name;
        public TextView salesPrice_num;
        public TextView profit_num;
        public TextView kucun_text;
        public TextView dnum_num;
        public TextView cnum_num;
        public LinearLayout share_layout;
        public LinearLayout sold_out;
        public LinearLayout comm_list_item_layout;

        /**
         * The view lookups run once per holder, so each rebind reuses the same references instead
         * of searching the row layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            comm_item_img = (ImageView) itemView.findViewById(R.id.comm_item_img);
            comm_item_name = (TextView) itemView.findViewById(R.id.comm_item_name);
            comm_list_item_layout = (LinearLayout) itemView.findViewById(R.id.comm_list_item_layout);
            salesPrice_num = (TextView) itemView.findViewById(R.id.salesPrice_num);
            profit_num = (TextView) itemView.findViewById(R.id.profit_num);
            kucun_text = (TextView) itemView.findViewById(R.id.kucun_text);
            dnum_num = (TextView) itemView.findViewById(R.id.dnum_num);
            cnum_num = (TextView) itemView.findViewById(R.id.cnum_num);
            share_layout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            sold_out = (LinearLayout) itemView.findViewById(R.id.sold_out);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * 处理异步程序启动后返回当前页面的消息
     */
    class MyOutHandler extends Handler {
        /**
         * Message 2000 shows the off-sale success toast and 3000 shows the error toast; any other
         * what value is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {
                Toast toast = Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT);
                toast.show();
            }
            if (msg.what == 3000) {
                Toast toast = Toast.makeText(context, "异常", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
