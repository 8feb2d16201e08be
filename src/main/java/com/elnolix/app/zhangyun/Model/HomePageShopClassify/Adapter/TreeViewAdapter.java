/*
 * Feeds an expandable list from TreeNodes, each pairing one group map (parent) with its child maps
 * (childs). Group rows show tip name, nickname and rebate price with an arrow that switches
 * drawables as the group opens or closes; child rows show phone and order count, plus recommend
 * and team counts when present. Rows are inflated only when none is recycled, with their views
 * cached in holders kept as view tags. updateTreeNode swaps in a new node list and removeAll
 * empties the current one. RequestData posts chosen parameters as a JSON body through
 * HttpClientUtil and returns the response text, or null.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.HttpClientUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class TreeViewAdapter extends BaseExpandableListAdapter {

    private int myPaddingLeft = 0;
    Context parentContext;
    private LayoutInflater mInflater;
    /**
     * Passed as a raw pixel height in getTextView, so the row height is not scaled by screen
     * density.
     */
    public static final int ItemHeight = 48;
    public static final int PaddingLeft = 38;
    private static ExecutorService pool;
    public static Map<ArrayList<Object>, String> textViews;
    private TextView teamNum;
    /**
     * Only read and written by callers through the getter and setter below.
     */
    private int SumNum;


    public int getSumNum() {
        return SumNum;
    }

    public void setSumNum(int sumNum) {
        SumNum = sumNum;
    }

    /**
     * parent and each entry of childs must be HashMap<String, Object>, since getGroupView and
     * getChildView cast them; any other type throws ClassCastException.
     */
    public static class TreeNode {
        public Object parent;
        public List<Object> childs = new ArrayList<Object>();
    }

    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    public TreeViewAdapter(Context contextTmp, int paddingLeft, TextView teamNums) {
        parentContext = contextTmp;
        mInflater = LayoutInflater.from(parentContext);
        this.myPaddingLeft = paddingLeft;
        teamNum = teamNums;
        pool = Executors.newFixedThreadPool(5);
        // Keys are held weakly, so an entry goes away once its list has no other references; the
        // wrapper serialises access across threads.
        TreeViewAdapter.textViews = Collections
                .synchronizedMap(new WeakHashMap<ArrayList<Object>, String>());
    }

    public List<TreeNode> getTreeNode() {
        return treeNodes;
    }

    public void updateTreeNode(List<TreeNode> nodes) {
        // The caller's list is kept, not copied, so a later removeAll clears the caller's own
        // list; the view updates only after the adapter is notified.
        treeNodes = nodes;
    }

    public void removeAll() {
        treeNodes.clear();
    }


    public Object getChild(int groupPosition, int childPosition) {
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // Builds a full-width, vertically centred TextView row
    public static TextView getTextView(Context context) {
        // ItemHeight is applied as pixels; width fills the parent list.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }


    // 返回子项的View
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // These casts fail with ClassCastException if childs is not an ArrayList or the child is
        // not a HashMap.
        ArrayList<Object> mca = (ArrayList<Object>) treeNodes.get(groupPosition).childs;
        HashMap<String, Object> mc = (HashMap<String, Object>) mca.get(childPosition);
        TextView phone;
        TextView wx_text;
        TextView count_text;
        ViewHolderChild holder = null;
        if (convertView == null) {
            holder = new ViewHolderChild();
            convertView = mInflater.inflate(R.layout.expandable_child, null);
            holder.phone = (TextView) convertView.findViewById(R.id.phoneId);
            holder.wx_text = (TextView) convertView.findViewById(R.id.wx_text);
            holder.count_text = (TextView) convertView.findViewById(R.id.count_text);
            holder.teamNum = (TextView) convertView.findViewById(R.id.teamNumId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        phone = holder.phone;
        wx_text = holder.wx_text;
        count_text = holder.count_text;
        // Every child map must hold phone and orderTimes, because toString is called on them
        // without a null check and a missing key throws NullPointerException.
        phone.setText("手机号:"
                + mc.get("phone").toString());
        wx_text.setText("订单数量:"
                + mc.get("orderTimes").toString());

        if (mc.get("recommend_count") != null) {
            count_text.setText("推荐人数:" + mc.get("recommend_count").toString());

        }
        if (mc.get("count") != null) {
            holder.teamNum.setText("团队人数:" + mc.get("count").toString());
        }
        return convertView;
    }


    // 返回某一父项的子项的个数
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition).parent;
    }


    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 返回父项的View
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tipName;
        TextView nickName;
        TextView money;
        ImageView image_view;
        HashMap<String, Object> m = (HashMap<String, Object>) treeNodes.get(groupPosition).parent;
        // holderParent only inflates and tags a new row; a recycled row is returned unchanged with
        // the holder it already carries.
        convertView = holderParent(m, convertView, parent);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        tipName = holder.tipName;
        nickName = holder.nickName;
        money = holder.money;
        image_view = holder.image_view;

        // tipName, nickName and rebatePrice are required in every group map; a missing key throws
        // NullPointerException on toString.
        tipName.setText(m.get("tipName").toString());
        nickName.setText(m.get("nickName").toString());
        money.setText(m.get("rebatePrice").toString());

        // down is shown while the group is open and up while it is closed, set afresh each time
        // the row is bound.
        if (isExpanded)
            image_view.setBackgroundResource(R.drawable.down);
        else
            image_view.setBackgroundResource(R.drawable.up);

        return convertView;
    }

    // Inflates the group row and attaches its holder when there is no view to reuse
    private View holderParent(HashMap<String, Object> m, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_expandable_parent, null);

            holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
            holder.tipName = (TextView) convertView.findViewById(R.id.tipName);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.image_view = (ImageView) convertView.findViewById(R.id.imgUpdown);
            // getGroupView reads this tag back on every call, including for recycled rows.
            convertView.setTag(holder);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Copies only the keys listed in parakey, in order, from para into one JSON object and posts
     * it; for parakey [a, b] and para {a: 1, b: x, c: 2} the body is {"a":1,"b":"x"}. With a null
     * parakey no request is made and null is returned; a key missing from para gives a null value,
     * which JSONObject.put treats as removing the key.
     */
    public String RequestData(List<String> parakey, HashMap<String, Object> para, String urlString) {
        String res = null;
        HttpClientUtil httpclient = new HttpClientUtil();
        JSONObject jsonobj = new JSONObject();

        String url = urlString;
        if (parakey != null) {
            // json格式 发送到后台
            for (int i = 0; i < parakey.size(); i++) {
                String key = parakey.get(i);
                Object obj = para.get(key);
                try {
                    jsonobj.put(key, obj);
                } catch (JSONException e) {

                }
            }

            try {
                // An exception from the post is printed and leaves res null, so callers get null
                // both here and when parakey is null.
                res = httpclient.executePost(url, jsonobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Caches the four text views of a child row so recycled rows skip findViewById.
     */
    private static class ViewHolderChild {
        TextView phone, wx_text, teamNum;
        TextView count_text;

    }

    /**
     * Caches the group row's three text fields and its expand arrow image.
     */
    private static class ViewHolder {
        TextView tipName;
        TextView nickName;
        TextView money;
        ImageView image_view;
    }

}
