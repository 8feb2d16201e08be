/*
 * Shows a merchant's team as a donut chart of member counts above a list of team members that can
 * be filtered by category. onCreate first runs init to find the views and bind to attach
 * listeners, then starts two background requests. Both requests send the memberNo stored in the
 * "userinfo" preferences. The count response drives the chart and stops the swipe spinner. The
 * info responses rebuild the list adapter: the "all" tab shows every row, and the other three tabs
 * filter the same getTeamInfo result by tipName. Every callback overwrites the shared mList field,
 * and the first menu item shares an invite link that carries memberNo.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.TeamInfoAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.View.DountChartView;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.MyListView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionThreeActivity extends AppCompatActivity{

    /**
     * Chart widget; init keeps it hidden until the first count response makes it visible.
     */
    private DountChartView cv;
    /**
     * Refreshed from preferences by each request method, so the share link in the menu uses the
     * last value read, which onCreate has already set.
     */
    private Integer memberNo;
    private Integer consumptionNum=0;
    private Integer HongBoyNum=0;
    private Integer middlemanNum=0;
    private Integer brokerageFirmNum=0;
    /**
     * Running total handed to the chart; it stays at its previous value (0 at first) when a
     * response has no rows.
     */
    private Integer SumNum=0;
    private int width;
    private String URL = "";

    private Toolbar toolbar;

    private LinearLayout team_all_layout;
    private LinearLayout team_red_boy_layout;
    private LinearLayout team_broker_layout;
    private LinearLayout team_brokerage_firm_layout;

    private RadioButton rb_team_all;
    private RadioButton rb_team_red_boy;
    private RadioButton rb_team_broker;
    private RadioButton rb_team_brokerage_firm;


    private MyListView team_list;
    private SwipeRefreshLayout swipeLayout;
    private TeamInfoAdapter teamInfoAdapter;

    /**
     * Last list delivered by any request callback; each request replaces it, so it always holds
     * the most recent response, whichever endpoint sent it.
     */
    private List<Map<String,Object>> mList;
    private String MyNum;
    private static final String imgUrl="http://images.example/androiduploadfile%2Flogo.png";
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push and app registration run before super.onCreate, so they happen on every creation,
        // including recreation after a configuration change.
        PushAgent.getInstance(this).onAppStart();
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_three);
        // init must come first because bind, getTeamNumPort and the callbacks all use the views it
        // finds; calling bind earlier would dereference null fields.
        init();
        bind();
        // Both requests are started at once, and the order in which their callbacks arrive is not
        // fixed; the chart and the list are updated independently.
        getTeamNumPort();
        getTeamInfoPort();
    }

    /**
     * 商家查询团队数目接口
     * */
    private void getTeamNumPort(){

        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // A missing preference yields 0, which is still sent as the memberNo parameter.
        memberNo = preferences.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");// 传递是的参数名
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/adminShop/getTeamNum";
        String listname = "teamNum";// 接口返回数据列表的名字
        // The task posts the values in para under the names listed in keyname to url, reads the
        // list called listname from the response, and hands it to the listener.
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                Integer sum = 0;
                // The null branch still shows the chart and stops the spinner, so a failed or
                // empty reply never leaves the refresh indicator spinning.
                if (mList != null) {

                    for(int i=0;i<mList.size();i++){

                        // Only rows with a tipId count toward the total, and count values are
                        // parsed as decimal integers. Example: rows {tipId:1,count:3}, {tipId:2},
                        // {count:5} give 3 + 0 = 3, and the third row is skipped.
                        if(mList.get(i).get("tipId")!=null){
                            MyNum = "0";
                            if(mList.get(i).get("count")!=null){
                                MyNum = mList.get(i).get("count").toString();
                            }

                            // MyNum is set for each row, so a row with a tipId but no count adds 0.
                            sum += Integer.valueOf(MyNum);
                        }
                        // Assigned inside the loop, so an empty list leaves SumNum unchanged.
                        SumNum = sum;
                    }
                    cv.getnum(SumNum);
                    // Exceptions from passing rows to the chart are printed and swallowed, so the
                    // chart is still shown with the total already set.
                    try {
                        cv.getMyList(mList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cv.setVisibility(View.VISIBLE);
                    if(swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                }else{
                    cv.setVisibility(View.VISIBLE);
                    if(swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }

    /**
     * 商家查询所有下线信息接口
     * */
    private void getTeamInfoPort(){

        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = preferences.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");// 传递是的参数名
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/adminShop/getTeamInfo";
        // This uses the same response list name as the count request, although the endpoint is
        // different.
        String listname = "teamNum";// 接口返回数据列表的名字
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                if (mList != null) {

                    // A new adapter is built on every response, so the list shows only the latest
                    // rows and never appends them to earlier ones.
                    teamInfoAdapter = new TeamInfoAdapter(getApplication(),mList);
                    team_list.setAdapter(teamInfoAdapter);
                    teamInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_team, menu);
        // Only the first item from menu_team gets the share action. The listener returns false, so
        // normal menu dispatch still runs after the share.
        MenuItem it = menu.getItem(0);
        it.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                HashMap<String,String> map=new HashMap<String,String>();
                map.put("title", "示例商城招募红人酒庄主，品享全球美酒");
                // The invite link embeds the memberNo field as the recommending member, followed
                // by fixed query parameters.
                URL = "http://shop.example/visitor/inviteManager?recommend_member_no="+String.valueOf(memberNo)+"&current_shop_id=dHA20150709015351JiFmGjclKodautN&wd_licence_template_id=pgy20160329110427RhqXcNEAaJaAvrx";
                map.put("link",URL);
                map.put("desc", "人人皆是红人");
                map.put("imgUrl", imgUrl);
                // The map keys title, link, desc and imgUrl are what UmengShare receives;
                // getInstance is called before doShare.
                UmengShare us=new UmengShare(PositionThreeActivity.this,map,null);
                us.getInstance();
                us.doShare();
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }
    /**
     * 商家查询所有红人接口
     * */
    private void getHongBoyPort(){

        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = preferences.getInt("memberNo", 0);

        // A fresh final list is made per call and captured by the callback, so repeated taps on a
        // tab never pile up rows from earlier loads.
        final List<Map<String,Object>> list = new ArrayList<>();
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");// 传递是的参数名
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        // No category-specific endpoint is used: the full team list is fetched again and filtered
        // on the device.
        String url="http://203.0.113.10:8206/adminShop/getTeamInfo";
        String listname = "teamNum";// 接口返回数据列表的名字
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                if (mList != null) {
                    for(int i=0;i<mList.size();i++){

                        // Every row must carry a tipName, because it is read with toString()
                        // before the comparison; only exact matches of "红人" are kept.
                        if(mList.get(i).get("tipName").toString().equals("红人")){
                            list.add(mList.get(i));
                        }

                    }

                    teamInfoAdapter = new TeamInfoAdapter(getApplication(),list);
                    team_list.setAdapter(teamInfoAdapter);
                    teamInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }

    /**
     * 商家查询所有经纪人接口
     * */
    private void getBrokerPort(){

        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = preferences.getInt("memberNo", 0);

        final List<Map<String,Object>> list = new ArrayList<>();
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");// 传递是的参数名
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/adminShop/getTeamInfo";
        String listname = "teamNum";// 接口返回数据列表的名字
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                if (mList != null) {
                    for(int i=0;i<mList.size();i++){

                        // The same client-side filter as getHongBoyPort, keeping rows whose
                        // tipName equals "经纪人".
                        if(mList.get(i).get("tipName").toString().equals("经纪人")){
                            list.add(mList.get(i));
                        }

                    }

                    teamInfoAdapter = new TeamInfoAdapter(getApplication(),list);
                    team_list.setAdapter(teamInfoAdapter);

                    teamInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }

    /**
     * 商家查询所有经纪公司接口
     * */
    private void getBrokerageFirmPort(){

        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = preferences.getInt("memberNo", 0);

        final List<Map<String,Object>> list = new ArrayList<>();
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");// 传递是的参数名
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/adminShop/getTeamInfo";
        String listname = "teamNum";// 接口返回数据列表的名字
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                if (mList != null) {
                    for(int i=0;i<mList.size();i++){

                        // The same client-side filter, keeping rows whose tipName equals "经纪公司".
                        if(mList.get(i).get("tipName").toString().equals("经纪公司")){
                            list.add(mList.get(i));
                        }

                    }

                    teamInfoAdapter = new TeamInfoAdapter(getApplication(),list);
                    team_list.setAdapter(teamInfoAdapter);

                    teamInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }

    private void init(){

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stored in the width field and not used by any other shown code.
        width = metric.widthPixels;  // 屏幕宽度（像素）

        //顶部导航栏
        toolbar = (Toolbar) findViewById(R.id.homepage_three_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        setSupportActionBar(toolbar);
        // Clears the action bar title so that only the toolbar's own layout and navigation icon
        // show.
        setTitle("");


        cv = (DountChartView) findViewById(R.id.cv1);

        // The chart starts with the initial total of 0 and stays hidden until getTeamNumPort's
        // callback makes it visible.
        cv.getnum(SumNum);
        cv.setVisibility(View.GONE);

        team_all_layout = (LinearLayout) findViewById(R.id.team_all_layout);
        team_red_boy_layout = (LinearLayout) findViewById(R.id.team_red_boy_layout);
        team_broker_layout= (LinearLayout) findViewById(R.id.team_broker_layout);
        team_brokerage_firm_layout = (LinearLayout) findViewById(R.id.team_brokerage_firm_layout);

        team_list= (MyListView) findViewById(R.id.team_list);
        team_list.setFocusable(false);

        rb_team_all = (RadioButton) findViewById(R.id.rb_team_all);
        rb_team_red_boy = (RadioButton) findViewById(R.id.rb_team_red_boy);
        rb_team_broker = (RadioButton) findViewById(R.id.rb_team_broker);
        rb_team_brokerage_firm = (RadioButton) findViewById(R.id.rb_team_brokerage_firm);

        // Selected state, not checked state, is what MyOnClickListener toggles, so the "all" tab
        // is marked selected to match the unfiltered list loaded at startup.
        rb_team_all.setSelected(true);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.team_swipe_container);
        swipeLayout.setColorScheme(R.color.red,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner is shown on entry and cleared only by the count callback, in both its null
        // and non-null branches.
        swipeLayout.setRefreshing(true);


    }

    private void bind(){

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply finishes the activity; no result is returned.
                finish();
            }
        });

        // Each tab row gets its own listener instance, but every instance branches on the clicked
        // view's id, so one class serves all four.
        team_all_layout.setOnClickListener(new MyOnClickListener());
        team_red_boy_layout.setOnClickListener(new MyOnClickListener());
        team_broker_layout.setOnClickListener(new MyOnClickListener());
        team_brokerage_firm_layout.setOnClickListener(new MyOnClickListener());

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reissues only the count request, whose callback stops the
                // spinner; the list keeps whichever filter was last loaded.
                getTeamNumPort();
            }
        });
    }
    /*
    * URLEncoder编码
    * */
    public static String toURLEncoded(String paramString) {
        // Null and empty input both return an empty string without encoding.
        if (paramString == null || paramString.equals("")){
            return "";
        }
        try
        {
            // Android's default charset is UTF-8, so this step turns the string into its UTF-8
            // bytes and back into the same text.
            String str = new String(paramString.getBytes(), "UTF-8");
            // Form encoding turns spaces into "+" and reserved characters into %XX escapes; for
            // example, "a b&c" becomes "a+b%26c".
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        }
        catch (Exception localException)
        {
        }
        // Reached only when encoding throws, in which case an empty string is returned instead of
        // a partial result.
        return "";
    }



    /**
     * Keeps exactly one of the four tab buttons selected and loads the matching list. For example,
     * tapping the broker row selects rb_team_broker and runs getBrokerPort, which then shows only
     * the broker rows.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids other than the four tab layouts fall through the switch and do nothing.
            switch (v.getId()){
                case R.id.team_all_layout:
                    rb_team_all.setSelected(true);
                    rb_team_red_boy.setSelected(false);
                    rb_team_broker.setSelected(false);
                    rb_team_brokerage_firm.setSelected(false);
                    getTeamInfoPort();
                    break;
                case R.id.team_red_boy_layout:
                    rb_team_all.setSelected(false);
                    rb_team_red_boy.setSelected(true);
                    rb_team_broker.setSelected(false);
                    rb_team_brokerage_firm.setSelected(false);
                    getHongBoyPort();
                    break;
                case R.id.team_broker_layout:
                    rb_team_all.setSelected(false);
                    rb_team_red_boy.setSelected(false);
                    rb_team_broker.setSelected(true);
                    rb_team_brokerage_firm.setSelected(false);
                    getBrokerPort();
                    break;
                case R.id.team_brokerage_firm_layout:
                    rb_team_all.setSelected(false);
                    rb_team_red_boy.setSelected(false);
                    rb_team_broker.setSelected(false);
                    rb_team_brokerage_firm.setSelected(true);
                    getBrokerageFirmPort();
                    break;
            }
        }
    }
}
