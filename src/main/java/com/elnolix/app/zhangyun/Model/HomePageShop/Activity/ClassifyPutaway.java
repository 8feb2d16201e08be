/*
 * Lists items from the server in a MyListView inside a MyScrollView, with pull-to-refresh and a
 * search box. First-page requests (getMarketPort for the full list, getFindByClass for a name
 * search) reset startNum to 1, replace mList with a new adapter and record the query kind in
 * loadType. When a drag ends at the bottom of the scroll view, MyOnTouchListener reads loadType
 * and calls the matching loader. That loader advances startNum by 20 and appends the next page to
 * mList. fixListViewHeight gives the list its full content height, so the outer scroll view does
 * the scrolling and the bottom check there can work.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.ClassifyPutawayAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.MyListView;
import com.elnolix.app.zhangyun.Utils.MyScrollView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyPutaway extends AppCompatActivity {

    private LinearLayout classify_putaway_back_layout;
    private EditText classify_putaway_query;
    private ClassifyPutawayAdapter adapter;
    private MyListView listView;
    /**
     * Re-read from the "userinfo" preferences before every request; it is 0 when nothing was
     * stored.
     */
    public Integer memberNo;
    private MyScrollView classify_putaway_data_list;
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP; a value above zero marks the gesture as
     * a drag rather than a tap.
     */
    private int index = 0;
    /**
     * "1" means the full list and "2" the name search; "3" and "4" select the two classify
     * loaders. This decides which loader fetches the next page.
     */
    private String loadType = "";
    InputMethodManager manager;
    /**
     * The list backing the current adapter; page loads append to it in place so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<Map<String, Object>> mList;
    /**
     * The most recently received page, kept only until it is merged into mList.
     */
    private List<Map<String, Object>> mList_add;
    /**
     * Set to 1 by the first-page requests and raised by 20 for each later page (1, 21, 41, ...);
     * it must be set before any load method runs, because += on a null Integer throws
     * NullPointerException.
     */
    private Integer startNum;
    private SwipeRefreshLayout swipeLayout;
    private List<Map<String,Object>> groupList;
    private String typeName;
    private String typeId;
    private Boolean identification = false;
    private String MaxClassify;
    private String MaxClassifyId;
    private String identification_MaxClassify;
    private String identification_MaxClassifyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_putaway);
        ZHongApplication.getInstance().addActivity(this);
        init();
        bind();
    }
    private void init(){
        classify_putaway_back_layout = (LinearLayout) findViewById(R.id.classify_putaway_back_layout);
        classify_putaway_query = (EditText) findViewById(R.id.classify_putaway_query);
        listView = (MyListView) findViewById(R.id.classify_putaway_list);
        classify_putaway_data_list = (MyScrollView) findViewById(R.id.classify_putaway_data_list);
        classify_putaway_data_list.setOnTouchListener(new MyOnTouchListener());
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.red, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The first load runs straight from init and turns on the refresh spinner, which also sets
        // startNum and loadType before any scrolling can happen.
        getMarketPort();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the keyboard; the checks skip this when no
        // view has focus or it has no window token.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), manager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void bind(){
        classify_putaway_back_layout.setOnClickListener(new MyOnClickListener());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the full list, which sets loadType back to "1", and clears the
                // search text so the box no longer shows the old query.
                getMarketPort();
                classify_putaway_query.setText("");
            }
        });
        classify_putaway_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) classify_putaway_query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    getFindByClass();
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Fetches the next findByName page with statu "3", filtered by the classify name and id. It
     * also writes that name into the search box and sets loadType to "4", so later bottom-of-list
     * drags keep calling this method.
     */
    private void loadMaxClassifyFindData1(){
        classify_putaway_query.setText(MaxClassify);
        loadType = "4";
        startNum += 20;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("statu");
        keyname.add("startNum");
        keyname.add("item");
        keyname.add("name");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("statu","3");
        para.put("startNum",startNum);
        para.put("item",MaxClassifyId);
        para.put("name",MaxClassify);
        // The optional type id is sent only when it is non-null and non-empty, and it is listed in
        // keyname as well as put in para, like every other parameter here.
        if (identification_MaxClassifyId!=null && !(identification_MaxClassifyId.equals(""))){
            String tpyeId = identification_MaxClassifyId;
            keyname.add("tpyeId");
            para.put("tpyeId",tpyeId);
        }
        String url= "http://203.0.113.10:8206/market/findByName";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                // A null or empty page changes nothing; a non-empty page is appended, which needs
                // an adapter from an earlier first-page load.
                if (mList_add != null) {
                    if (mList_add.size() == 0){
                    }else{
                        mList.addAll(mList_add);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    /**
     * Fetches the next findByClass page for identification_MaxClassifyId, starting at the advanced
     * startNum.
     */
    private void loadMaxClassifyFindData(){
        startNum += 20;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("typeId",identification_MaxClassifyId);
        para.put("startNum",startNum);
        String url= "http://203.0.113.10:8206/market/findByClass";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if (mList_add != null) {
                    if (mList_add.size() == 0){
                    }else{
                        mList.addAll(mList_add);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    /**
     * Starts a name search with statu "2" on findByName using the text in the search box. It
     * resets paging to 1 and sets loadType to "2", so later pages go through loadFindData.
     */
    private void getFindByClass(){
        loadType = "2";
        startNum = 1;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("name");
        keyname.add("statu");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("statu","2");
        para.put("name",classify_putaway_query.getText().toString());
        String url= "http://203.0.113.10:8206/market/findByName";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // mList is replaced even when the result is null; the old adapter keeps showing
                // its rows, and loadFindData then treats the null mList as "no first page" and
                // starts a new list.
                mList = data;
                if (mList != null) {
                    adapter = new ClassifyPutawayAdapter(ClassifyPutaway.this, mList);
                    listView.setAdapter(adapter);
                    // This runs after setAdapter because fixListViewHeight measures the adapter
                    // that is attached to the view.
                    fixListViewHeight(listView);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    /**
     * Fetches the next page of the name search with the current search text, without the statu
     * value the first page sends.
     */
    private void loadFindData(){
        startNum += 20;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        keyname.add("name");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        para.put("name",classify_putaway_query.getText().toString());
        String url= "http://203.0.113.10:8206/market/findByName";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if (mList_add != null) {
                    // There are three cases: an empty page changes nothing; a page with no usable
                    // first page becomes the list; otherwise the page is appended to the shown
                    // list.
                    if (mList_add.size() == 0){
                    }else if (mList == null || adapter == null){
                        //第一页为空或没有到时，这一页开始列表
                        mList = mList_add;
                        adapter = new ClassifyPutawayAdapter(ClassifyPutaway.this, mList);
                        listView.setAdapter(adapter);
                    }else{
                        mList.addAll(mList_add);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    private void getMarketPort(){
        loadType = "1";
        // The spinner is switched on here and switched off in the callback whether the result is
        // null or not.
        swipeLayout.setRefreshing(true);//刷新
        startNum = 1;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        String url= "http://203.0.113.10:8206/market/commList";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList = data;
                if (mList != null) {
                    // An empty first page does not create an adapter, so the previous adapter
                    // stays attached.
                    if (mList.size() != 0){
                        adapter = new ClassifyPutawayAdapter(ClassifyPutaway.this, mList);
                        listView.setAdapter(adapter);
                        fixListViewHeight(listView);
                        adapter.notifyDataSetChanged();
                    }
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }else{
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    private void loadData(){
        startNum += 20;
        SharedPreferences msp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = msp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("startNum",startNum);
        String url= "http://203.0.113.10:8206/market/commList";
        String listname="commList";
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if (mList_add != null) {
                    if (mList_add.size() == 0){
                    }else if (mList == null || adapter == null){
                        //第一页为空或没有到时，这一页开始列表
                        mList = mList_add;
                        adapter = new ClassifyPutawayAdapter(ClassifyPutaway.this, mList);
                        listView.setAdapter(adapter);
                    }else{
                        mList.addAll(mList_add);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    /**
     * Measures every row by building it with getView(i, null, listView) and adds one divider
     * between each pair of rows. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2
     * = 304 px. Setting that height lets a list nested in a scroll view show all of its rows.
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView); // 获取子项View
            // Zero measure specs mean UNSPECIFIED, so each row reports its natural height without
            // any width limit.
            listViewItem.measure(0, 0);    // 计算子项View 的宽高
            totalHeight += listViewItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);//为 ListView 的布局属性进行赋值
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    index ++;
                    break;
            }
            // The gesture counts only when it ends as a drag; index is reset so the next gesture
            // starts counting from zero.
            if (event.getAction() == MotionEvent.ACTION_UP && index > 0){
                index = 0;
                View contentView = ((ScrollView) v).getChildAt(0);
                // The bottom is reached when the content height is at most scrollY plus the
                // visible height; for example, content of 2000 px in an 800 px view scrolled to
                // 1200 gives 2000 ≤ 2000.
                if (contentView.getMeasuredHeight() <= v.getScrollY() + v.getHeight()){
                    if (loadType.equals("1")){
                        loadData();
                    }else if (loadType.equals("2")){
                        loadFindData();
                    }else if (loadType.equals("3")){
                        loadMaxClassifyFindData();
                    }else if (loadType.equals("4")){
                        loadMaxClassifyFindData1();
                    }
                }
            }
            // Returning false leaves the event to the scroll view, so normal scrolling still
            // happens.
            return false;
        }
    }

    /**
     * Only the back layout is handled here, and clicking it finishes the activity.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.classify_putaway_back_layout:
                    finish();
                    break;
            }
        }
    }
}
