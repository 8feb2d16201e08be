/*
 * Shows the signed-in member's saved pickup addresses in a pull-to-refresh list, and hands off to
 * separate screens to add or edit one. onCreate calls init, which finds the views and starts the
 * first load, and then bind, which wires the listeners. GetSiteData is the only loader, and
 * pull-to-refresh calls it again. The member number is read from the "userinfo" preferences on
 * every load, and the rows arrive as maps keyed by the server's field names. Tapping a row saves
 * its id under "customAddrId" and opens the edit screen with the row's fields as extras; both the
 * add and the edit paths finish this screen.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.TakeSiteAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity.TakeSiteAddActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity.TakeSiteXgActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz.SaveTakeSiteBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends AppCompatActivity {

    private ListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This wrapper is made visible only when a load returns at least one row; with no addresses it
     * keeps its layout visibility.
     */
    private View take_site_list_view;              // 有列表的View

    /**
     * Re-read from "userinfo" on each load; it is 0 when no member number has been stored.
     */
    public Integer memberNo;
    private TakeSiteAdapter takeSiteAdapter;
    /**
     * 取货点的数据
     */
    private List<Map<String, Object>> mList;
    private SaveTakeSiteBiz getTakeSiteBiz;
    private Toolbar toolbar;
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static AddressActivity addressActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        addressActivity=this;
        setContentView(R.layout.activity_address);
        init();
        bind();

    }

    /**
     * 初始化
     */
    private void init() {
        /// toolBar
        toolbar = (Toolbar) findViewById(R.id.revise_address_tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        listView= (ListView) findViewById(R.id.myset_address_listView1);
        take_site_list_view=findViewById(R.id.take_site_list_view);
        setSupportActionBar(toolbar);
        setTitle("");
        // 初始化下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.take_site_refresh);
        swipeRefreshLayout.setColorScheme(R.color.red, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        /**
         * 初始化数据
         */
        GetSiteData();
    }
    private void bind() {
       toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        listView.setOnItemClickListener(new MyOnClickcistener());

        // Set a listener to be invoked when the list should be refreshed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same loader as the first load; the callback turns the spinner off once
                // a list arrives.
                GetSiteData();
            }
        });
    }
    /**
     * 显示取货点数据信息
     *
     */
    private void GetSiteData() {
        SharedPreferences userDetails=getSharedPreferences("userinfo",MODE_PRIVATE);
        // Read on each call, so a pull-to-refresh picks up a changed stored member; a missing key
        // gives 0, and 0 is still sent.
        memberNo=userDetails.getInt("memberNo",0);

        //组建request数据的Map，生成json，转化成string
        List<String> keyname=new ArrayList<>();
        keyname.add("memberNo");

        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/user/getInfo";
        // This list name is passed to MyAsyncTask, and the rows come back through
        // GetListSuccessfully below.
        String listname="customAddrs";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> list) {
                mList = list; // 回调成功后，给父类对象set进回调的数据

                // An empty result leaves the previous adapter and the wrapper's visibility as they
                // were; only a non-empty one builds a fresh adapter over the new list.
                if(mList.size()!=0){
                    take_site_list_view.setVisibility(View.VISIBLE);
                    TakeSiteAdapter takeSiteAdapter=new TakeSiteAdapter(getApplicationContext(),mList);
                    listView.setAdapter(takeSiteAdapter);
                    takeSiteAdapter.notifyDataSetChanged();
                }
                // Runs for empty and non-empty results alike, so a pull-to-refresh spinner always
                // stops once a list comes back; on the first load nothing is refreshing, so this
                // is skipped.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mat.startAsyncTask();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_take_site, menu);
        // 新增取货点
        MenuItem item = menu.getItem(0);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(AddressActivity.this, TakeSiteAddActivity.class);
                startActivity(intent);
                // Removes this list from the back stack, so going back from the add screen does
                // not return here.
                finish();
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the screen switch.
                return false;
            }
        });
        return true;
    }

    /**
     * listView的点击事件
     *
     */
    class MyOnClickcistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row back from the adapter; the items must be HashMaps, because the cast
            // fails for any other Map type.
            HashMap<String, Object> map = (HashMap<String, Object>) listView.getAdapter().getItem(position);
            final String name = (String) map.get("customAddrUser");
            final String phone = (String) map.get("customAddrPhone");
            final String pname = (String) map.get("customAddrSheng");
            final String cname = (String) map.get("customAddrShi");
            final String dname = (String) map.get("customAddrQu");
            final String street = (String) map.get("customAddrDes");
            final String yb = (String) map.get("customAddrZipcode");
            final String cusid = (String) map.get("customAddrId");
            // customAddrType must be present as an Integer, because it is converted to a string
            // for the extra.
            final  Integer Type=(Integer) map.get("customAddrType");
            final String  TypeString=Type.toString();
            // The selected id is committed to its own "customAddrId" preferences file before the
            // edit screen starts; commit writes synchronously, so the id is saved by then.
            SharedPreferences sp1=getSharedPreferences("customAddrId",Context.MODE_PRIVATE);
            SharedPreferences.Editor sp= sp1.edit();
            sp.putString("customAddrId",cusid);
            sp.commit();
            // Only index 0 has a case, so the edit screen starts once, on the first pass, whenever
            // the row map has any entry; later passes do nothing.
            for (int i = 0; i < map.size(); i++) {
                switch (i) {
                    case 0:
                        Intent intent = new Intent(AddressActivity.this, TakeSiteXgActivity.class);
                        intent.putExtra("customAddrUser", name);
                        intent.putExtra("customAddrPhone", phone);
                        intent.putExtra("customAddrSheng", pname);
                        intent.putExtra("customAddrShi", cname);
                        intent.putExtra("customAddrQu", dname);
                        intent.putExtra("customAddrDes", street);
                        intent.putExtra("customAddrZipcode", yb);
                        intent.putExtra("customAddrId",cusid);
                        intent.putExtra("customAddrType",TypeString);
                        startActivity(intent);
                        // This screen finishes as the edit screen starts, the same as on the add
                        // path.
                        finish();
                        break;
                }
            }
        }
    }
}
