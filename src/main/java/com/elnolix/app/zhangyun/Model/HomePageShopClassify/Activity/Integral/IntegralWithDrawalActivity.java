/*
 * Shows a paged list of record rows for the shop passed in the intent and the member stored in the
 * "userinfo" preferences, using WithdrawalListAdapter on a MyListView. onCreate reads shopId,
 * finds the views, wires back navigation and pull-to-refresh, fetches the first page and sets the
 * heading text. getWithdrawalList replaces mList and the adapter. loadData, triggered when
 * scrolling stops with the last row on screen, advances startNum by 20 and appends non-empty
 * results to the same mList. Paging waits until a first page has created the adapter.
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
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.WithdrawalListAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.MyListView;
import com.elnolix.app.zhangyun.Views.RiseNumberTextView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralWithDrawalActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    /**
     * The list shown by the adapter; loadData appends into it in place so the existing adapter
     * sees the new rows.
     */
    private List<Map<String, Object>> mList;
    private Integer memberNo;
    private String shopId, frozeNum;
    private String balance;
    private TextView mWithDraw;
    private RiseNumberTextView mBalance;
    private WithdrawalListAdapter adapter;
    private MyListView mListView;
    private ImageView no_transaction_image;
    /**
     * visibleLastIndex is set by onScroll and checked against the adapter's last index when
     * scrolling stops.
     */
    private int visibleLastIndex = 0, visibleItemCount;
    private List<Map<String, Object>> mList_add;
    /**
     * Offset for the next request: 1 for the first page, then 21, 41 and so on.
     */
    private Integer startNum;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView with_draw_name;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_with_drawal);
        ZHongApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // shopId must be read before the first fetch, which sends it as a parameter.
        shopId = intent.getStringExtra("shopId");
        // init finds the views that bind, the fetch callback and the heading line below all use.
        init();
        bind();
        getWithdrawalList();
        with_draw_name.setText("积分余额记录");
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.withdraw_list_toolbar);
        setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        //拿到控件
        mListView = (MyListView) findViewById(R.id.my_integral_withdraw_list);
        mListView.setOnScrollListener(this);
        // Heading view; its text is set at the end of onCreate, not from the intent.
        with_draw_name = (TextView) findViewById(R.id.with_draw_name);
        no_transaction_image = (ImageView) findViewById(R.id.no_transaction_image);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.integral_with_draw_refresh);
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
                // A pull reloads from the first page, replacing the list and adapter.
                startNum = 1;
                getWithdrawalList();
            }

            ;
        });
    }

    public void getWithdrawalList() {
        // Only memberNo, startNum and shopId are sent; unlike the income screen, there is no
        // status filter.
        startNum = 1;
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");

        HashMap<String, Object> para = new HashMap<>();
        // Defaults to 0 when no member number is stored.
        memberNo = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0);
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("shopId", shopId);
        String url = "http://203.0.113.1:8206/adminShop/intRemslist";
        String listname = "remslist";
        MyAsyncTask mat = new MyAsyncTask(getApplicationContext(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                // A null or empty first page hides nothing but shows the no-transaction image; a
                // non-empty one hides that image and builds a new adapter.
                if (mList != null && mList.size() > 0) {
                    no_transaction_image.setVisibility(View.GONE);
                    adapter = new WithdrawalListAdapter(getApplicationContext(), mList);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Stops the spinner only when the load came from a pull.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    no_transaction_image.setVisibility(View.VISIBLE);
                }

            }
        });
        mat.startAsyncTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // nothing loaded yet, so there is no page to extend
        if (adapter == null) {
            return;
        }
        // With 20 rows the last index is 19, and loading starts only once visibleLastIndex reaches
        // 19.
        int itemsLastIndex = adapter.getCount() - 1;
        int lastIndex = itemsLastIndex;
        // Checks only when scrolling stops, so one fling to the end gives one request.
        if (scrollState == this.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Last row on screen; for example, first row 5 with 10 visible gives 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private void loadData() {
        // Next page starts 20 rows after the previous request's offset.
        startNum = startNum + 20;
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("shopId");

        HashMap<String, Object> para = new HashMap<>();
        memberNo = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0);

        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("shopId", shopId);
        String url = "http://203.0.113.1:8206/adminShop/intRemslist";
        String listname = "remslist";
        MyAsyncTask mat = new MyAsyncTask(getApplicationContext(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                // An empty or null extra page is ignored, leaving the list and placeholder as they
                // were.
                if (mList_add != null && mList_add.size() > 0) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
}
