/*
 * Shows a shop's rebate income list for one settlement status, loaded from the server in pages and
 * extended as the user scrolls to the bottom. onCreate reads shopId and rebateStatu from the
 * intent, init finds the views and picks the title by status, bind adds back navigation and
 * pull-to-refresh, and getIntcomeData loads the first page into a new adapter. The scroll
 * callbacks track the last visible row; when scrolling stops on the last row, loadData raises
 * startNum by 20 and appends the next page into the same mList the adapter shows. Both request
 * paths share startNum, mList and rebateAdapter, and loadData only runs once an adapter exists,
 * which needs a non-empty first page.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity;

import android.content.Context;
import android.content.Intent;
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
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.RebateAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收益明细*
 */
public class WalletIncomeActivity extends AppCompatActivity implements AbsListView.OnScrollListener{
    private Toolbar toolbar;
    private ListView wallet_income_listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String shopId;
    /**
     * Expected to be "1" or "0"; it picks the toolbar title and which empty-state image is shown,
     * and is sent with every request.
     */
    private String rebateStatu;
    private ImageView no_earnings_image,no_balance_image;
    /**
     * mList is the list the adapter displays; mList_add holds the latest extra page before it is
     * appended to mList.
     */
    private List<Map<String, Object>> mList,mList_add;
    private RebateAdapter rebateAdapter;
    private TextView wallet_income_toolbar_name;
    public Integer memberNo;
    /**
     * Row offset sent to the server: 1 for the first page, then raised by 20 for each further
     * page.
     */
    private  Integer startNum;
    private View wallet_income_view;
    private int visibleLastIndex = 0;//最后的可视项索引
    private int visibleItemCount;// 当前窗口可见项总数
    /**
     * Passed unchanged to the adapter constructor; nothing here changes it from false.
     */
    private  Boolean Integral = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        //添加activity到事件收集组
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_income);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        // Read with no default, and init calls equals on it, so the caller must supply this extra.
        rebateStatu = intent.getStringExtra("rebateStatu");
        // Views must be found in init before bind adds listeners to them and before the request
        // callback changes them.
        init();
        bind();
        getIntcomeData();//网络请求

    }
    /**
     * 初始化*
     */
    private void init() {
        toolbar = (Toolbar)findViewById(R.id.wallet_income_toolbar);
        wallet_income_toolbar_name= (TextView) findViewById(R.id.wallet_income_toolbar_name);
        wallet_income_view = findViewById(R.id.wallet_income_view);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        wallet_income_listView = (ListView)findViewById(R.id.wallet_income_list);
        wallet_income_listView.setOnScrollListener(this);//给listview添加滑动监听
        no_balance_image= (ImageView) findViewById(R.id.no_balance_image);
        no_earnings_image = (ImageView) findViewById(R.id.no_earnings_image);
        // Only "1" and "0" set a title; any other value keeps the layout's own text.
        if(rebateStatu.equals("1")){
            wallet_income_toolbar_name.setText("累计收益");
        }else if (rebateStatu.equals("0")){
            wallet_income_toolbar_name.setText("未结算");
        }
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.wallet_income_refresh);
        swipeRefreshLayout.setColorScheme(R.color.theme_title_color,R.color.withdraw_deposit_btn, android.R.color.holo_blue_dark);//下拉颜色


    }

    /**
     * 绑定事件*
     */
    private void bind() {
        //为toolbar设置点击事件,返回到上一个界面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回上一个界面
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            //下拉刷新
            public void onRefresh() {
                // A refresh restarts paging, so the reply replaces the rows shown rather than
                // adding to them.
                startNum = 1;
                getIntcomeData();//网络请求
            }
        });

    }
    /**
     * 网络请求*
     */
    private void getIntcomeData(){
        // Every call restarts at offset 1, so the initial load and each refresh both rebuild the
        // list from the first page.
        startNum = 1;
        // Falls back to 0 when no member number has been stored.
        memberNo  = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);//用int类型来获取数据
        //准备参数名
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        keyname.add("rebateStatu");

        //准备要传的参数
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        para.put("shopId",shopId);
        para.put("rebateStatu",rebateStatu);
        String url = "http://203.0.113.10:8206/adminShop/money/rebateList";
        String listname ="rebateList";//返回的数组名称

        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                // A null result changes nothing: the list, the empty images and the refresh
                // indicator stay as they were.
                if (mList==null){

                }else {
                    if (mList.size()!=0){
                                wallet_income_view.setVisibility(View.VISIBLE);
                                // A new adapter is built on this exact mList instance; loadData
                                // later appends to the same list, so notifyDataSetChanged picks up
                                // those rows.
                                rebateAdapter = new RebateAdapter(getApplicationContext(),mList,rebateStatu,Integral);//传递参数mList,获取数据
                                wallet_income_listView.setAdapter(rebateAdapter);
                                rebateAdapter.notifyDataSetChanged();//刷新
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                    }else if (rebateStatu.equals("1") && mList.size()==0){
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        //累计收益
                        no_earnings_image.setVisibility(View.VISIBLE);
                    }else if (rebateStatu.equals("0")&& mList.size()==0){
                        //未结算
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        no_balance_image.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mat.startAsyncTask();

    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //还没有加载到数据时不做处理
        if (rebateAdapter == null) {
            return;
        }
        //最后一项的索引是ListView中所有的项数量减一即为adapter.getCount()-1
        // (滑动到最底部)视图不再滚动时,visibleLastIndex就是lv.getCount()-1
        int itemsLastIndex = rebateAdapter.getCount()  - 1;
        int lastIndex = itemsLastIndex;
        //如果滚动事件停止,并且在底部
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            //加载其他数据
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen, recomputed on every scroll event.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
    /**
     * 每加载一页20条数据*
     */
    private void  loadData(){
        // Offsets go 1, 21, 41 and so on; the value is raised before the reply arrives, even if
        // that page turns out empty.
        startNum = startNum + 20;
        memberNo  = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);//用int类型来获取数据
        //准备参数名
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        keyname.add("rebateStatu");
        //准备要传的参数
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        para.put("shopId",shopId);
        para.put("rebateStatu",rebateStatu);
        String url = "http://203.0.113.10:8206/adminShop/money/rebateList";
        String listname ="rebateList";//返回的数组名称
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if (mList_add==null){

                }else {
                    if (mList_add.size()!=0){
                        wallet_income_view.setVisibility(View.VISIBLE);
                        // Appending to the list the adapter already holds keeps the current
                        // adapter and scroll position rather than rebuilding the list.
                        mList.addAll(mList_add);
                        rebateAdapter.notifyDataSetChanged();//刷新
                    }else if (rebateStatu.equals("1") && mList.size()==0){
                        //累计收益
                        no_earnings_image.setVisibility(View.VISIBLE);
                    }else if (rebateStatu.equals("0")&& mList.size()==0){
                        //未结算
                        no_balance_image.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mat.startAsyncTask();
    }
}
