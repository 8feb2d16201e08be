/*
 * Shows the member's own orders or their team's orders in one list, with status tabs,
 * pull-to-refresh, a search box and paging on scroll. Two fields steer every fetch: type ("1" own,
 * "2" team) and RadioType (0 all orders, 1 to 3 status tabs). SeekBtn chooses between plain loads
 * through GetIndentBiz and name searches sent with MyAsyncTask. A first-page method resets
 * startNum to 1, filters the reply by order_statu into list_new and sets a new IndentAdapter on
 * indentList. A load-more method adds 20 to startNum and appends matching rows to that same
 * list_new before notifying the adapter.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.IndentAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.GetIndentBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own scroll listener: onScroll records the bottom visible row, and
 * onScrollStateChanged starts the next page when scrolling stops there.
 */
public class PositionOneActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    private LinearLayout backLayout;
    private LinearLayout indentLayout, noPaymentLayout, noShipmentsLayout, completeLayout, mine_indent_layout, team_indent_layout;
    private RadioButton rbIndent, rbNoPayment, rbNoShipments, rbComplete, rb_mine_indent, rb_team_indent;
    private ListView indentList, noPaymentList, noShipmentsList, completeList;
    /**
     * mList holds the raw reply of the latest first-page request, mine_mList and Team_mList hold
     * search rows split by member_statu, and list_new is the filtered list given to the adapter,
     * which paging methods append to.
     */
    private List<Map<String, Object>> mList, list_new, Team_mList, mine_mList;
    /**
     * Set in onScroll as firstVisibleItem + visibleItemCount - 1; for example, rows 15 to 20 on
     * screen give 20.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;      // 当前窗口可见项总数
    private boolean isRefresh = false;
    /**
     * startNum is the paging offset sent with each request: 1 for a first page, then 21, 41 and so
     * on. memberNo comes from the userinfo preferences and is 0 when absent. RadioType picks the
     * status tab, and 0 means all orders.
     */
    private Integer startNum, memberNo, RadioType = 0;
    private IndentAdapter indentAdapter;
    /**
     * "1" selects own orders and "2" team orders; onRefresh, the search action and paging branch
     * on it. getMineIndentListPort sets it from onCreate, before any of those can run.
     */
    private String type;
    /**
     * Raw rows of the latest load-more reply, before they are filtered into list_new.
     */
    private List<Map<String, Object>> mList_add;
    private SwipeRefreshLayout swipeLayout;
    private InputMethodManager manager;
    private EditText QueryEditText;
    /**
     * Becomes true once a search is submitted from the keyboard, and then sends tab clicks and
     * paging to the search requests; only the back button sets it false again.
     */
    private Boolean SeekBtn = false;

    /**
     * Push start is reported before super.onCreate. init must run before bind because bind
     * attaches listeners to the views init looks up, and the first load shows own orders on the
     * all tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_one);
        ZHongApplication.getInstance().addActivity(this);
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        bind();
        // Besides loading, this sets type to "1" and reads memberNo into the field, which every
        // search request later sends.
        getMineIndentListPort();
    }

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down touch that no child view consumed reaches the activity, so tapping empty
        // space hides the keyboard; the two null checks skip the call when nothing has focus or
        // the focus has no window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (PositionOneActivity.this.getCurrentFocus() != null) {
                if (PositionOneActivity.this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(PositionOneActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event still goes to the base class, so hiding the keyboard does not count as
        // consuming the touch.
        return super.onTouchEvent(event);
    }

    private void init() {
        backLayout = (LinearLayout) findViewById(R.id.position_one_back_layout);

        indentLayout = (LinearLayout) findViewById(R.id.indent_layout);
        noPaymentLayout = (LinearLayout) findViewById(R.id.no_payment_layout);
        noShipmentsLayout = (LinearLayout) findViewById(R.id.no_shipments_layout);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        mine_indent_layout = (LinearLayout) findViewById(R.id.mine_indent_layout);
        team_indent_layout = (LinearLayout) findViewById(R.id.team_indent_layout);

        QueryEditText = (EditText) findViewById(R.id.position_one_query);

        rbIndent = (RadioButton) findViewById(R.id.rb_indent);
        rbNoPayment = (RadioButton) findViewById(R.id.rb_no_payment);
        rbNoShipments = (RadioButton) findViewById(R.id.rb_no_shipments);
        rbComplete = (RadioButton) findViewById(R.id.rb_complete);
        // These selected states match the defaults, RadioType 0 and own orders, so the tab bar
        // agrees with the first load from onCreate.
        rbIndent.setSelected(true);

        rb_mine_indent = (RadioButton) findViewById(R.id.rb_mine_indent);
        rb_team_indent = (RadioButton) findViewById(R.id.rb_team_indent);
        rb_mine_indent.setSelected(true);


        indentList = (ListView) findViewById(R.id.indent_list);
        // Only indentList gets the scroll listener, and every fetch in this class fills
        // indentList, so paging is driven by this list alone.
        indentList.setOnScrollListener(this);
        noPaymentList = (ListView) findViewById(R.id.no_payment_list);
        noShipmentsList = (ListView) findViewById(R.id.no_shipments_list);
        completeList = (ListView) findViewById(R.id.complete_list);

        // The spinner here is turned on when a first-page request starts and off when its reply
        // arrives.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //设置下拉刷新指示器的颜色
        swipeLayout.setColorScheme(R.color.red,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * All tabs, both owner switches and the back button share MyOnClickListener, which dispatches
     * on the clicked view id.
     */
    private void bind() {
        indentLayout.setOnClickListener(new MyOnClickListener());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads through the plain GetIndentBiz path for the
                // current owner type, even while a search is active, and leaves SeekBtn as it is.
                if (type != null && type.equals("1")) {
                    getMineIndentListPort();
                } else if (type != null && type.equals("2")) {
                    getTeamIndentListPort();
                }
            }
        });
        noPaymentLayout.setOnClickListener(new MyOnClickListener());
        noShipmentsLayout.setOnClickListener(new MyOnClickListener());
        completeLayout.setOnClickListener(new MyOnClickListener());
        mine_indent_layout.setOnClickListener(new MyOnClickListener());
        team_indent_layout.setOnClickListener(new MyOnClickListener());
        backLayout.setOnClickListener(new MyOnClickListener());
        QueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) QueryEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden from the focused view's window before the search
                    // starts.
                    imm.hideSoftInputFromWindow(PositionOneActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    /*进行进一步的检索*/
                    SeekBtn = true;
                    // SeekBtn is set first so later tab clicks and paging keep using the query in
                    // QueryEditText. The owner type already showing decides whether own or team
                    // rows are searched.
                    if (type != null && type.equals("1")) {
                        getFindMineIndentListPort();
                    } else if (type != null && type.equals("2")) {
                        getFindTeamIndentListPort();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 查询我的订单信息接口
     */
    private void getFindMineIndentListPort() {
        // Starts a fresh search at offset 1, with all three lists replaced so rows from an earlier
        // list or search are not mixed into the new result.
        startNum = 1;
        mine_mList = new ArrayList<>();
        mList=new ArrayList<>();
        list_new = new ArrayList<>();
        swipeLayout.setRefreshing(true);

        // keyname names the three entries put into para. memberNo is the field value read by an
        // earlier plain load, and name is the current text of the search box.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("name");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("name", QueryEditText.getText().toString());
        String url = "http://203.0.113.10:8206/adminShop/getOrderSelect";
        String listname = "orderList";
        // The callback below receives the reply rows as a list of maps, or null.
        MyAsyncTask mat = new MyAsyncTask(PositionOneActivity.this, keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    // The same request serves both owner views, so rows are split here by
                    // member_statu, and the string "1" marks own orders.
                    mList = data;

                    //过滤type类型
                    if (mList != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            // member_statu is compared with a String and order_statu with Integers
                            // below, so a row matches only when the reply carries those values in
                            // those types.
                            if (mList.get(i).get("member_statu").equals("1")) {
                                mine_mList.add(mList.get(i));
                            }
                        }
                    }

                    //对我的订单信息按照订单的状态进行分类
                    if (mine_mList != null) {
                        // Tab filter on order_statu: tab 1 keeps 0, tab 2 keeps 1, tab 3 keeps 2,
                        // 3, 4 or 6. A row with status 5, for example, appears only on the all
                        // tab.
                        if (RadioType.equals(1)) {//待付款
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(0)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(2)) {//待发货
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(1)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(3)) {//已完成
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(2) || mine_mList.get(i).get("order_statu").equals(3)
                                        || mine_mList.get(i).get("order_statu").equals(4)
                                        || mine_mList.get(i).get("order_statu").equals(6)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(0)) {
                            // On the all tab, list_new becomes mine_mList itself, so later appends
                            // to list_new also change mine_mList.
                            list_new = mine_mList;
                        }
                        // A new adapter is built for each first page, with RadioType passed in so
                        // it knows which tab it shows; the paging methods reuse this adapter.
                        indentAdapter = new IndentAdapter(PositionOneActivity.this.getApplicationContext(), list_new, RadioType);
                        indentList.setAdapter(indentAdapter);
                        indentAdapter.notifyDataSetChanged();
                        //加载完毕设置下拉刷新的值
                        swipeLayout.setRefreshing(false);
                    } else {
                        // With no kept rows or no reply, the spinner is cleared and the previous
                        // adapter stays on the list.
                        swipeLayout.setRefreshing(false);

                    }
                } else {
                    swipeLayout.setRefreshing(false);

                }
            }
        });
        // The request starts only after its listener is attached.
        mat.startAsyncTask();
    }

    /**
     * 查询团队订单信息
     */
    private void getFindTeamIndentListPort() {
        // Same flow as the own-order search, except that rows with member_statu "0" are kept as
        // team orders.
        startNum = 1;
        Team_mList = new ArrayList<>();
         mList=new ArrayList<>();
        list_new = new ArrayList<>();
        swipeLayout.setRefreshing(true);

        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("name");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("name", QueryEditText.getText().toString());
        String url = "http://203.0.113.10:8206/adminShop/getOrderSelect";
        String listname = "orderList";
        MyAsyncTask mat = new MyAsyncTask(PositionOneActivity.this, keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList = data;
                    //过滤type类型
                    if (mList != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            // The string "0" marks team rows in the shared reply.
                            if (mList.get(i).get("member_statu").equals("0")) {
                                Team_mList.add(mList.get(i));
                            }
                        }
                    }

                    //对团队订单信息按照订单的状态进行分类
                    if (Team_mList != null) {
                        if (RadioType.equals(1)) {//待付款
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(0)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(2)) {//待发货
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(1)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(3)) {//已完成
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(2) || Team_mList.get(i).get("order_statu").equals(3)
                                        || Team_mList.get(i).get("order_statu").equals(4)
                                        || Team_mList.get(i).get("order_statu").equals(6)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(0)) {
                            // On the all tab, list_new becomes Team_mList itself.
                            list_new = Team_mList;
                        }
                        // The adapter is rebuilt for each fresh team search, as in the own-order
                        // search.
                        indentAdapter = new IndentAdapter(PositionOneActivity.this.getApplicationContext(), list_new, RadioType);
                        indentList.setAdapter(indentAdapter);
                        indentAdapter.notifyDataSetChanged();
                        //加载完毕设置下拉刷新的值
                        swipeLayout.setRefreshing(false);
                    } else {
                        swipeLayout.setRefreshing(false);

                    }
                } else {
                    swipeLayout.setRefreshing(false);

                }
            }
        });
        mat.startAsyncTask();
    }

    /**
     * 获取自己订单信息列表
     */
    private void getMineIndentListPort() {
        // The spinner is turned on first, so a tab click shows loading until the reply arrives.
        swipeLayout.setRefreshing(true);
        mList=new ArrayList<>();
        list_new = new ArrayList<>();
        // A first page always restarts at offset 1 and marks the view as own orders, which
        // onRefresh, the search action and paging read later.
        startNum = 1;
        type = "1";
        SharedPreferences shareUser = getSharedPreferences("userinfo", MODE_PRIVATE);
        // memberNo is read again from the userinfo preferences on every plain load, defaulting to
        // 0.
        memberNo = shareUser.getInt("memberNo", 0);
        // GetIndentBiz takes memberNo, startNum and type, so one class serves first pages and
        // paging for both owner views.
        GetIndentBiz indentBiz = new GetIndentBiz(PositionOneActivity.this, memberNo, startNum, type);
        indentBiz.getRebatelist();
        indentBiz.setRebateDataFinishListener(new GetIndentBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> data) {
                // Rows are used as returned, with no member_statu split; the owner choice goes
                // into the request through type.
                if (data != null) {
                    mList = data;
                    if (RadioType.equals(1)) {//待付款
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(0)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(2)) {//待发货
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(1)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(3)) {//已完成
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(2) || mList.get(i).get("order_statu").equals(3)
                                    || mList.get(i).get("order_statu").equals(4)
                                    || mList.get(i).get("order_statu").equals(6)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(0)) {
                        // On the all tab, the adapter gets the reply list itself.
                        list_new = mList;
                    }
                    indentAdapter = new IndentAdapter(PositionOneActivity.this.getApplicationContext(), list_new, RadioType);
                    indentList.setAdapter(indentAdapter);
                    indentAdapter.notifyDataSetChanged();
                    // The spinner is cleared whether the reply is a list or null.
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * 获取团队订单信息列表
     */
    private void getTeamIndentListPort() {
        // Same as getMineIndentListPort with type "2", so the request asks for team orders and
        // later refreshes and paging stay on the team view.
        swipeLayout.setRefreshing(true);
        mList=new ArrayList<>();
        list_new = new ArrayList<>();
        startNum = 1;
        // Setting type here makes pull-to-refresh and scroll paging keep to team orders until
        // another owner or tab is chosen.
        type = "2";
        SharedPreferences shareUser = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = shareUser.getInt("memberNo", 0);
        GetIndentBiz indentBiz = new GetIndentBiz(PositionOneActivity.this, memberNo, startNum, type);
        indentBiz.getRebatelist();
        indentBiz.setRebateDataFinishListener(new GetIndentBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList = data;
                    if (RadioType.equals(1)) {//待付款
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(0)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(2)) {//待发货
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(1)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(3)) {//已完成
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).get("order_statu").equals(2) || mList.get(i).get("order_statu").equals(3)
                                    || mList.get(i).get("order_statu").equals(4)
                                    || mList.get(i).get("order_statu").equals(6)) {
                                list_new.add(mList.get(i));
                            }
                        }
                    } else if (RadioType.equals(0)) {
                        list_new = mList;

                    }
                    indentAdapter = new IndentAdapter(PositionOneActivity.this.getApplicationContext(), list_new, RadioType);
                    indentList.setAdapter(indentAdapter);
                    indentAdapter.notifyDataSetChanged();
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Each status tab switches back to own orders and selects the matching radio buttons before
     * reloading; the owner switches keep the current RadioType.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.position_one_back_layout:
                    // finish() only schedules the close, so the next line still runs and clears
                    // the search flag.
                    finish();
                    SeekBtn=false;
                    break;
                case R.id.indent_layout:
                    // Tab 0 shows all orders. The four status tabs always switch to own orders,
                    // even while team orders are showing.
                    RadioType = 0;
                    type = "1";
                    rbIndent.setSelected(true);
                    rbNoPayment.setSelected(false);
                    rbNoShipments.setSelected(false);
                    rbComplete.setSelected(false);
                    rb_mine_indent.setSelected(true);
                    rb_team_indent.setSelected(false);
                    // While a search is active, the tab reruns the search with the new filter
                    // instead of loading the unfiltered list.
                    if (SeekBtn) {
                        getFindMineIndentListPort();
                    } else {
                        getMineIndentListPort();
                    }
                    break;
                case R.id.no_payment_layout:
                    // Tab 1 is filtered to order_statu 0.
                    RadioType = 1;
                    type = "1";
                    rbIndent.setSelected(false);
                    rbNoPayment.setSelected(true);
                    rbNoShipments.setSelected(false);
                    rbComplete.setSelected(false);
                    rb_mine_indent.setSelected(true);
                    rb_team_indent.setSelected(false);
                    if (SeekBtn) {
                        getFindMineIndentListPort();
                    } else {
                        getMineIndentListPort();
                    }
                    break;
                case R.id.no_shipments_layout:
                    // Tab 2 is filtered to order_statu 1.
                    RadioType = 2;
                    type = "1";
                    rbIndent.setSelected(false);
                    rbNoPayment.setSelected(false);
                    rbNoShipments.setSelected(true);
                    rbComplete.setSelected(false);
                    rb_mine_indent.setSelected(true);
                    rb_team_indent.setSelected(false);
                    if (SeekBtn) {
                        getFindMineIndentListPort();
                    } else {
                        getMineIndentListPort();
                    }
                    break;
                case R.id.complete_layout:
                    // Tab 3 is filtered to order_statu 2, 3, 4 or 6.
                    RadioType = 3;
                    type = "1";
                    rbIndent.setSelected(false);
                    rbNoPayment.setSelected(false);
                    rbNoShipments.setSelected(false);
                    rbComplete.setSelected(true);
                    rb_mine_indent.setSelected(true);
                    rb_team_indent.setSelected(false);
                    if (SeekBtn) {
                        getFindMineIndentListPort();
                    } else {
                        getMineIndentListPort();
                    }
                    break;
                case R.id.mine_indent_layout:
                    // Switching owner keeps the chosen status tab, so RadioType still filters the
                    // new rows.
                    rb_mine_indent.setSelected(true);
                    rb_team_indent.setSelected(false);
                    type = "1";
                    if (SeekBtn) {
                        getFindMineIndentListPort();
                    } else {
                        getMineIndentListPort();
                    }
                    break;
                case R.id.team_indent_layout:
                    rb_mine_indent.setSelected(false);
                    rb_team_indent.setSelected(true);
                    // The team view goes through the search or the plain team load, depending on
                    // SeekBtn.
                    type = "2";
                    if (SeekBtn) {
                        getFindTeamIndentListPort();
                    } else {
                        getTeamIndentListPort();
                    }
                    break;
            }
        }
    }

    /**
     * 开启滚动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Needs the adapter set by a first-page load, since its count gives the index of the last
        // row.
        int itemsLastIndex = indentAdapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex;                //判断是否滚动到底
        // More rows load only when scrolling comes to rest with the last row in view. For example,
        // 21 rows give last index 20, which is reached when onScroll saw firstVisibleItem 15 and 6
        // visible rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            //加载更多功能的代码
            if (type.equals("1") && !SeekBtn) {
                getMineIndentLoadData();
            } else if (type.equals("2") && !SeekBtn) {
                getTeamIndentLoadData();
            } else if(type.equals("1") && SeekBtn){
                getFindMineIndentLoadData();
            } else if(type.equals("2") && SeekBtn){
                getFindTeamIndentLoadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Kept for onScrollStateChanged, which compares it with the adapter's last index.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 获取更多的订单信息列表
     */
    private void getMineIndentLoadData() {
        // Each call adds 20 to startNum, so pages start at 1, 21, 41 and so on; a new first-page
        // load resets it to 1.
        mList_add = new ArrayList<>();
        startNum = startNum + 20;
        type = "1";
        SharedPreferences shareUser = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = shareUser.getInt("memberNo", 0);
        GetIndentBiz indentBiz = new GetIndentBiz(PositionOneActivity.this, memberNo, startNum, type);
        indentBiz.getRebatelist();
        indentBiz.setRebateDataFinishListener(new GetIndentBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    // Matching rows are appended to list_new, the list the current adapter was
                    // built with, rather than replacing it.
                    mList_add = data;

                    // The same order_statu mapping as the first page is applied to the new page
                    // only.
                    if (RadioType.equals(1)) {//待付款
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(0)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(2)) {//待发货
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(1)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(3)) {//已完成
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(2) || mList_add.get(i).get("order_statu").equals(3)
                                    || mList_add.get(i).get("order_statu").equals(4)
                                    || mList_add.get(i).get("order_statu").equals(6)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(0)) {
                        // On the all tab, every new row is appended.
                        list_new.addAll(mList_add);
                    }
                    // The check is on the whole of list_new, so a page that added nothing still
                    // notifies once earlier rows exist, and an empty tab stays untouched.
                    if (list_new.size() != 0) {
                        indentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 加载团队订单信息剩余的20条信息
     */
    private void getTeamIndentLoadData() {
        // Team counterpart of getMineIndentLoadData: type "2" in the request, the same 20-row
        // offset step and the same appending into list_new.
        mList_add = new ArrayList<>();
        startNum = startNum + 20;
        type = "2";
        SharedPreferences shareUser = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = shareUser.getInt("memberNo", 0);
        GetIndentBiz indentBiz = new GetIndentBiz(PositionOneActivity.this, memberNo, startNum, type);
        indentBiz.getRebatelist();
        indentBiz.setRebateDataFinishListener(new GetIndentBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList_add = data;

                    if (RadioType.equals(1)) {//待付款
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(0)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(2)) {//待发货
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(1)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(3)) {//已完成
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("order_statu").equals(2) || mList_add.get(i).get("order_statu").equals(3)
                                    || mList_add.get(i).get("order_statu").equals(4)
                                    || mList_add.get(i).get("order_statu").equals(6)) {
                                list_new.add(mList_add.get(i));
                            }
                        }
                    } else if (RadioType.equals(0)) {
                        list_new.addAll(mList_add);
                    }
                    if (list_new.size() != 0) {
                        // As with own orders, the adapter is notified only when list_new holds
                        // rows.
                        indentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 查询更多的我的订单信息
     */
    private void getFindMineIndentLoadData() {
        // mine_mList is replaced for each page, so only this page's rows are filtered and
        // appended, and rows already in list_new stay.
        mine_mList = new ArrayList<>();
        mList_add=new ArrayList<>();
        startNum = startNum + 20;
        type = "1";

        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("name");
        HashMap<String, Object> para = new HashMap<String, Object>();
        // memberNo and the search text are read again, so text edited without submitting becomes
        // the query for the next page.
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("name", QueryEditText.getText().toString());
        String url = "http://203.0.113.10:8206/adminShop/getOrderSelect";
        String listname = "orderList";
        MyAsyncTask mat = new MyAsyncTask(PositionOneActivity.this, keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList_add = data;

                    //过滤type类型
                    if (mList_add != null) {
                        for (int i = 0; i < mList_add.size(); i++) {
                            // Only own rows, member_statu "1", from this page go on to the tab
                            // filter.
                            if (mList_add.get(i).get("member_statu").equals("1")) {
                                mine_mList.add(mList_add.get(i));
                            }
                        }
                    }

                    //对我的订单信息按照订单的状态进行分类
                    if (mine_mList != null) {
                        if (RadioType.equals(1)) {//待付款
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(0)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(2)) {//待发货
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(1)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(3)) {//已完成
                            for (int i = 0; i < mine_mList.size(); i++) {
                                if (mine_mList.get(i).get("order_statu").equals(2) || mine_mList.get(i).get("order_statu").equals(3)
                                        || mine_mList.get(i).get("order_statu").equals(4)
                                        || mine_mList.get(i).get("order_statu").equals(6)) {
                                    list_new.add(mine_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(0)) {
                            // On the all tab, this page's own rows are copied into list_new.
                            list_new.addAll(mine_mList);
                        }
                        // Unlike plain paging, the adapter is notified whatever list_new holds,
                        // and the spinner is not touched.
                        indentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }
    /**
     * 查询团队更多的订单信息
     */
    private void getFindTeamIndentLoadData() {
        // Team counterpart of getFindMineIndentLoadData: Team_mList is replaced for each page, and
        // rows with member_statu "0" that pass the tab filter are appended to list_new.
        Team_mList = new ArrayList<>();
        mList_add=new ArrayList<>();
        startNum = startNum + 20;
        type = "2";

        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("name");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        para.put("startNum", startNum);
        para.put("name", QueryEditText.getText().toString());
        String url = "http://203.0.113.10:8206/adminShop/getOrderSelect";
        String listname = "orderList";
        MyAsyncTask mat = new MyAsyncTask(PositionOneActivity.this, keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList_add = data;

                    //过滤type类型
                    if (mList_add != null) {
                        for (int i = 0; i < mList_add.size(); i++) {
                            if (mList_add.get(i).get("member_statu").equals("0")) {
                                Team_mList.add(mList_add.get(i));
                            }
                        }
                    }

                    //对团队订单信息按照订单的状态进行分类
                    if (Team_mList != null) {
                        if (RadioType.equals(1)) {//待付款
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(0)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(2)) {//待发货
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(1)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(3)) {//已完成
                            for (int i = 0; i < Team_mList.size(); i++) {
                                if (Team_mList.get(i).get("order_statu").equals(2) || Team_mList.get(i).get("order_statu").equals(3)
                                        || Team_mList.get(i).get("order_statu").equals(4)
                                        || Team_mList.get(i).get("order_statu").equals(6)) {
                                    list_new.add(Team_mList.get(i));
                                }
                            }
                        } else if (RadioType.equals(0)) {
                            list_new.addAll(Team_mList);
                        }
                        // The reused adapter redraws with the appended team rows.
                        indentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }
}
