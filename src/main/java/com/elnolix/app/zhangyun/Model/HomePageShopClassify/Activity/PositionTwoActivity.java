/*
 * Shows the current member's customer list and lets the user re-sort it from a dropdown. onCreate
 * looks up the views in init, hooks the back arrow in bind, then getClientPort loads the default
 * list. A tap on the sort layout opens showsortWindow, whose rows either call getClientPort again
 * or send the same request with a sort parameter. Each request builds a MyAsyncTask; when its
 * listener gets a non-null list, the adapter on clientList is replaced, so the last response to
 * arrive decides what is shown. The member number is read from the "userinfo" preferences on every
 * request and defaults to 0.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.ClientAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.GroupAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.MyListView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionTwoActivity extends AppCompatActivity {
    /**
     * Dropdown list inside the sort popup; it is created on the first call to showsortWindow and
     * stays null until then.
     */
    private MyListView lv_group;
    private MyListView lv_group1;
    private List<String> groups;
    /**
     * Built once in showsortWindow and reused on later opens, so its content view, list and
     * adapter are kept between opens.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    private GroupAdapter groupAdapter;
    private ClientAdapter clientAdapter;
    private LinearLayout AllItemLayout,SortByLayout;
    private TextView all_item_list_name,sort_by_dis_text;
    private Toolbar toolbar;
    /**
     * Holds the list handed back by the latest request; it is reset to an empty list before each
     * request and then replaced by the response.
     */
    private List<Map<String, Object>> mList;
    private View view;
    private ListView clientList;
    private Integer memberNo;
    private Integer NewSort;
    private String sortNum = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_position_two);
        // init must run before bind and getClientPort, because both use the views it looks up.
        init();
        bind();
        getClientPort();
    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.homepage_two_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        AllItemLayout = (LinearLayout)findViewById(R.id.all_item_list);
        // MyOnClickListener handles only the sort layout's id, so taps on this layout match no
        // case and have no effect.
        AllItemLayout.setOnClickListener(new MyOnClickListener());
        SortByLayout = (LinearLayout)findViewById(R.id.sort_by_layout);
        SortByLayout.setOnClickListener(new MyOnClickListener());
        all_item_list_name = (TextView)findViewById(R.id.all_item_list_name);
        sort_by_dis_text = (TextView)findViewById(R.id.sort_by_dis_text);
        clientList = (ListView)findViewById(R.id.client_list);
    }

    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }






    /**
     * 从网络获取到列表
     * */
    private void getClientPort() {
        // Requests the unsorted customer list with only memberNo; the dropdown's first option
        // reuses this method for its default order.
        mList = new ArrayList<>();
        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
        // A missing entry yields 0, and that 0 is still sent as the member number.
        memberNo = userDetails.getInt("memberNo", 0);
        // Lists the same key that para holds, and both are handed to MyAsyncTask.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String ,Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url = "http://203.0.113.1:8206/adminShop/getCustomer";
        // Passed to MyAsyncTask as the name of the list whose rows the listener receives.
        final String listname = "customerList";
        final MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(),keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList=data;
                // A null result leaves the old adapter on screen. A non-null result, even an empty
                // one, replaces it with a new ClientAdapter.
                if(mList !=null){
                    clientAdapter = new ClientAdapter(getApplication(),mList);
                    clientList.setAdapter(clientAdapter);
                    clientAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }



    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the sort layout is matched here; any other id falls through without action.
            switch (v.getId()){
                case R.id.sort_by_layout:
                    showsortWindow(v);
                    break;
            }
        }
    }


    /**
     * 显示下拉框列表
     * */
    private void showsortWindow(View v) {
        // Inflates the popup only the first time; later calls reuse the same view, list and
        // adapter.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.client_all_list, null);
            lv_group = (MyListView) view.findViewById(R.id.client_list);
            groups = new ArrayList<>();
            groups.add("默认最新");
            groups.add("成交订单(从高到低)");
            groups.add("收入(从高到低)");
            groupAdapter = new GroupAdapter(getApplicationContext(), groups);
            lv_group.setAdapter(groupAdapter);
            groupAdapter.notifyDataSetChanged();
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The popup spans the full display width and is only as tall as its three rows need.
            popupWindow = new PopupWindow(view, windowManager.getDefaultDisplay().getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable lets outside touches dismiss the popup on platform versions
        // that need a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The horizontal offset is half the display width, e.g. 540 px on a 1080 px display, so
        // the dropdown shifts right from the clicked layout's left edge.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2;
        popupWindow.showAsDropDown(v, xPos, 0);
        // The item listener is set again on every open and replaces the previous one.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 reloads the unsorted list. Positions 1 and 2 send the same request
                // with sort "1" and "2", so the row index equals the sort value sent.
                if(position == 0){
                        getClientPort();
                    }else if(position == 1){
                        mList = new ArrayList<>();
                        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
                        memberNo = userDetails.getInt("memberNo", 0);
                        List<String> keyname = new ArrayList<>();
                        keyname.add("memberNo");
                        keyname.add("sort");
                        HashMap<String ,Object> para = new HashMap<>();
                        para.put("memberNo",memberNo);
                        para.put("sort","1");
                        String url = "http://203.0.113.1:8206/adminShop/getCustomer";
                        final String listname = "customerList";
                        final MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(),keyname,para,url,listname);
                        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
                            @Override
                            public void GetListSuccessfully(List<Map<String, Object>> data) {
                                mList=data;
                                if(mList !=null){
                                    clientAdapter = new ClientAdapter(getApplication(),mList);
                                    clientList.setAdapter(clientAdapter);
                                    clientAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        myAsyncTask.startAsyncTask();
                    }else if(position == 2){
                        mList = new ArrayList<>();
                        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
                        memberNo = userDetails.getInt("memberNo", 0);
                        List<String> keyname = new ArrayList<>();
                        keyname.add("memberNo");
                        keyname.add("sort");
                        HashMap<String ,Object> para = new HashMap<>();
                        para.put("memberNo",memberNo);
                        para.put("sort","2");
                        String url = "http://203.0.113.1:8206/adminShop/getCustomer";
                        final String listname = "customerList";
                        final MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(),keyname,para,url,listname);
                        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
                            @Override
                            public void GetListSuccessfully(List<Map<String, Object>> data) {
                                mList=data;
                                if(mList !=null){
                                    clientAdapter = new ClientAdapter(getApplication(),mList);
                                    clientList.setAdapter(clientAdapter);
                                    clientAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        myAsyncTask.startAsyncTask();
                    }
                // Label of the tapped row, read back from the adapter; e.g. position 2 gives the
                // third entry of groups.
                Object sortName = lv_group.getAdapter().getItem(position);
                // One-based option number, e.g. position 1 stores 2.
                NewSort = position + 1;
                // The switch acts only when i is 0, so the label is written once whenever the list
                // has any rows.
                for (int i = 0; i < lv_group.getCount(); i++) {
                    switch (i){
                        case 0:
                            sort_by_dis_text.setText(sortName + "");
                            break;
                    }
                }

                // Closes the popup right after the request is started, without waiting for the
                // response.
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }

            }
        });
    }

}
