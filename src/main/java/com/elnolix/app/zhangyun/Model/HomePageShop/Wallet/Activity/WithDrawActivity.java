/*
 * Shows a shop's withdrawal records in a pull-to-refresh list that loads more rows on scroll.
 * onCreate reads the shop id from the intent, finds the views in init and attaches listeners in
 * bind. It then calls getWithDrawList, which fetches the first page through MyAsyncTask and builds
 * a RemslistAdapter over the returned list. Pull-to-refresh repeats that first-page request.
 * onScroll tracks the last visible row, and onScrollStateChanged calls loadData when scrolling
 * stops on the last row. loadData advances startNum by 20 and appends the next page to mList, so
 * startNum is the paging cursor shared by both requests.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.RemslistAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Views.RiseNumberTextView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawActivity extends AppCompatActivity implements AbsListView.OnScrollListener{

    private Toolbar toolbar;
    private RiseNumberTextView mBalance;
    private TextView mWithDraw,with_draw_name;
    private ListView mListView;
    private List<Map<String, Object>> mList;
    private List<Map<String, Object>> mList_add;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RemslistAdapter adapter;
    private String balance;
    private String frozeNum ;
    private ImageView no_withdraw_image;
    /**
     * Paging offset sent as startNum. It is reset to 1 for the first page and raised by 20 for
     * each appended page, giving 1, 21, 41.
     */
    private Integer startNum ;
    /**
     * Kept up to date by onScroll and compared with the adapter's last index in
     * onScrollStateChanged.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    private String shopId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();//友盟统计
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ZHongApplication.getInstance().addActivity(this);
        // May be null if the caller left out the extra; it is sent unchanged in every request.
        shopId = getIntent().getStringExtra("shopId");
        init();
        bind();
        // The request runs asynchronously, so the heading below is set before any rows arrive.
        getWithDrawList();
        with_draw_name.setText("提现记录");
    }

    private void init(){
        toolbar = (Toolbar) findViewById(R.id.withdraw_list_toolbar);
        setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        mListView = (ListView) findViewById(R.id.my_withdraw_list);
        mListView.setOnScrollListener(this);
        with_draw_name = (TextView) findViewById(R.id.with_draw_name);
        no_withdraw_image = (ImageView) findViewById(R.id.no_withdraw_image);
        //得到SwipeRefreshLayout实例
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.with_draw_refresh);
        //设置下拉菜单颜色属性
        swipeRefreshLayout.setColorScheme(R.color.theme_title_color, R.color.withdraw_deposit_btn,
                android.R.color.holo_blue_dark);
    }

    private void bind(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getWithDrawList also sets startNum to 1, so a pull always restarts paging from
                // the first page.
                startNum = 1;
                getWithDrawList();
            }
        });
    }
    private void getWithDrawList(){
        startNum = 1;
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        HashMap<String,Object> para = new HashMap<String,Object>();
        // Reads the memberNo saved under "userinfo"; 0 is sent when none was stored.
        Integer memberNo = this.getSharedPreferences("userinfo", getApplicationContext().MODE_PRIVATE).getInt("memberNo",0);
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        para.put("shopId",shopId);
        String url = "http://203.0.113.10:8206/adminShop/money/withdrawalList";
        String listname = "remslist";
        // loadData uses the same keys, URL and list name; only startNum differs between the two
        // requests.
        MyAsyncTask mat = new MyAsyncTask(getApplicationContext(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // A new adapter replaces any earlier one here, so a refresh shows only the first
                // page. setRefreshing(false) stops the pull spinner in both branches.
                mList = data;
                if (mList != null && mList.size() > 0) {
                    adapter = new RemslistAdapter(getApplicationContext(), mList);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    no_withdraw_image.setVisibility(View.GONE);
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }else{
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // On null or empty data the placeholder image is shown, and the adapter, if
                    // any, is left as it was.
                    no_withdraw_image.setVisibility(View.VISIBLE);
                }
            }
        });
        mat.startAsyncTask();

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //还没有加载到记录时不做处理
        if (adapter == null) {
            return;
        }
        // Example: 20 rows give lastIndex 19. If onScroll saw firstVisibleItem 12 with 8 visible
        // rows, visibleLastIndex is 19, so stopping there in SCROLL_STATE_IDLE triggers loadData.
        int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // 如果是自动加载,可以在这里放置异步加载数据的代码
          loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen; a first index of 12 with 8 visible rows gives 19.
        visibleLastIndex =  firstVisibleItem + visibleItemCount - 1;
    }
    private void loadData(){
        // Moves to the next 20-row block, for example from 1 to 21, before building the request.
        startNum = startNum + 20;
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        HashMap<String,Object> para = new HashMap<String,Object>();
        Integer memberNo = this.getSharedPreferences("userinfo", getApplicationContext().MODE_PRIVATE).getInt("memberNo",0);
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        para.put("shopId",shopId);
        String url = "http://203.0.113.10:8206/adminShop/money/withdrawalList";
        String listname = "remslist";
        MyAsyncTask mat = new MyAsyncTask(getApplicationContext(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if (mList_add != null && mList_add.size() > 0) {
                    // New rows are appended to mList, the list handed to the adapter, and
                    // notifyDataSetChanged redraws the list. A null or empty page changes nothing,
                    // but startNum stays advanced.
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
}
