/*
 * Shows a paged list of rebate records for one shop and member, filtered by the rebateStatu flag
 * passed in the intent. onCreate reads shopId and rebateStatu, finds the views, wires back
 * navigation and pull-to-refresh, then fetches the first page. getIntcomeData replaces mList and
 * builds a new RebateAdapter. loadData runs when the list comes to rest with its last row on
 * screen; it moves startNum on by 20 and appends the returned rows to the same mList. Every page
 * is sorted newest first by orderDate, and onScrollStateChanged does nothing while rebateAdapter
 * is null, so paging starts only after a non-empty first page.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.Integral;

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
import com.elnolix.app.zhangyun.Utils.DateUtil;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralIncomeActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    private RebateAdapter rebateAdapter;
    /**
     * Holds only the latest extra page; its rows are copied into mList, which is the list the
     * adapter shows.
     */
    private List<Map<String, Object>> mList_add;
    private Toolbar toolbar;
    public Integer memberNo;
    private String shopId, rebateStatu;
    private ImageView no_balance_image, no_earnings_image;
    /**
     * The list handed to RebateAdapter; loadData appends to it in place and then notifies the
     * adapter, so new rows show without a new adapter.
     */
    private List<Map<String, Object>> mList;
    private ListView IntegralIncome_listView;
    /**
     * visibleLastIndex is written by onScroll and compared with the adapter's last index in
     * onScrollStateChanged.
     */
    private int visibleLastIndex = 0, visibleItemCount;
    /**
     * Request offset: set to 1 for the first page and raised by 20 for each extra page, giving 1,
     * 21, 41.
     */
    private Integer startNum;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean Integral = true;
    private View IntegralIncome_view;
    private TextView IntegralIncome_toolbar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push agent call and the application's activity registration both run before
        // super.onCreate.
        PushAgent.getInstance(this).onAppStart();
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_income);
        //接收从上个页面发过来的数据
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        // Both extras are read before init, because init and the fetch callbacks compare
        // rebateStatu with "1" and "0".
        rebateStatu = intent.getStringExtra("rebateStatu");
        // init must run first, because bind and the fetch callback use the views it finds.
        init();
        bind();
        getIntcomeData();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.integral_income_toolbar);
        IntegralIncome_toolbar_name = (TextView) findViewById(R.id.integral_income_toolbar_name);
        IntegralIncome_view = findViewById(R.id.integral_income_view);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        //拿到控件
        IntegralIncome_listView = (ListView) findViewById(R.id.integral_income_list);
        IntegralIncome_listView.setOnScrollListener(this);
        no_balance_image = (ImageView) findViewById(R.id.no_balance_image);
        no_earnings_image = (ImageView) findViewById(R.id.no_earnings_image);
        // The title text depends on the status flag; any value other than "1" or "0" leaves the
        // title view unchanged.
        if (rebateStatu.equals("1")) {
            IntegralIncome_toolbar_name.setText("\u7d2f\u8ba1\u7ea2\u5e01\u6536\u76ca");
        } else if (rebateStatu.equals("0")) {
            IntegralIncome_toolbar_name.setText("\u672a\u7ed3\u7b97\u7ea2\u5e01");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.integral_income_refresh);
        // Sets the three colours the refresh spinner cycles through.
        swipeRefreshLayout.setColorScheme(R.color.theme_title_color,
                R.color.withdraw_deposit_btn,
                android.R.color.holo_blue_dark);
    }

    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page, which replaces the whole list and its
                // adapter.
                startNum = 1;
                getIntcomeData();
            }
        });
    }

    private void getIntcomeData() {
        startNum = 1;
        // Falls back to 0 when no member number is stored.
        memberNo = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0);
        // Names the four parameters that are also put into para below; both go to MyAsyncTask
        // together.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        keyname.add("rebateStatu");

        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("shopId", shopId);
        para.put("rebateStatu", rebateStatu);

        String url = "http://203.0.113.1:8206/adminShop/money/intList";
        String listname = "rebateList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // Sorts newest first: when lhs is earlier, compare returns 1, which places lhs
                // after rhs. Equal dates return -1.
                Collections.sort(data, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                        // Every row must carry an orderDate entry, because toString is called on
                        // the value.
                        Date date1 = DateUtil.stringToDate(lhs.get("orderDate").toString());
                        Date date2 = DateUtil.stringToDate(rhs.get("orderDate").toString());
                        return date1.before(date2) ? 1 : -1;
                    }
                });
                mList = data;
                if (mList != null) {
                    if (mList.size() != 0) {
                        IntegralIncome_view.setVisibility(View.VISIBLE);

                        // A new adapter is built on every first-page load.
                        rebateAdapter = new RebateAdapter(getApplicationContext(), mList, rebateStatu,Integral);
                        IntegralIncome_listView.setAdapter(rebateAdapter);
                        rebateAdapter.notifyDataSetChanged();
                        // The spinner is only running after a pull, so on the initial load there
                        // is nothing to stop.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // An empty first page shows one of two placeholder images, chosen by the
                        // status flag; the list view itself is left as is.
                        if (rebateStatu.equals("1") && mList.size() == 0) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            no_earnings_image.setVisibility(View.VISIBLE);
                        } else if (rebateStatu.equals("0") && mList.size() == 0) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            no_balance_image.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // nothing loaded yet, so there is no page to extend
        if (rebateAdapter == null) {
            return;
        }
        // If the adapter holds 20 rows, lastIndex is 19, and paging fires only once
        // visibleLastIndex is also 19.
        int itemsLastIndex = rebateAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex;
        // Loading waits until scrolling stops, so a fling past the end triggers one request, not
        // one per frame.
        if (scrollState == this.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen; for example, first row 12 with 8 visible gives 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private void loadData() {
        // Moves the offset one page of 20 past the previous request.
        startNum = startNum + 20;
        memberNo = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");
        keyname.add("rebateStatu");

        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("shopId", shopId);
        para.put("rebateStatu", rebateStatu);
        String url = "http://203.0.113.1:8206/adminShop/money/intList";
        String listname = "rebateList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // Each page is sorted on its own and then appended, so the order across pages
                // follows the server's paging.
                Collections.sort(data, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                        Date date1 = DateUtil.stringToDate(lhs.get("orderDate").toString());
                        Date date2 = DateUtil.stringToDate(rhs.get("orderDate").toString());
                        return date1.before(date2) ? 1 : -1;
                    }
                });
                mList_add = data;

                if (mList_add != null) {
                    if (mList_add.size() != 0) {
                        IntegralIncome_view.setVisibility(View.VISIBLE);
                        // Appending to the list the adapter already holds, then notifying it,
                        // shows the new rows below the old ones.
                        mList.addAll(mList_add);
                        rebateAdapter.notifyDataSetChanged();
                    } else {
                        // An empty extra page shows a placeholder only if mList is still empty.
                        if (rebateStatu.equals("1") && mList.size() == 0) {
                            no_earnings_image.setVisibility(View.VISIBLE);
                        } else if (rebateStatu.equals("0") && mList.size() == 0) {
                            no_balance_image.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mat.startAsyncTask();
    }
}
