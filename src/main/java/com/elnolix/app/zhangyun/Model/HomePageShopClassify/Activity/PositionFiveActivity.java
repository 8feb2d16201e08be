/*
 * Shows a member's shop goods on one screen with a product tab, a brand tab and a name search,
 * loading each list asynchronously and paging the product and search lists as the user scrolls.
 * onCreate starts the first product page and the brand list. Product and search rows go into mList
 * behind a RecyclerListAdapter with a drag helper, while brand rows fill a separate ListView
 * adapter. type_btn holds the current mode and decides what the search key and end-of-list
 * scrolling do. startNum holds the paging offset that product and search loads share, and
 * switching tabs only swaps which of the two list views is visible.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Helper.RecyclerListAdapter;
import com.elnolix.app.zhangyun.Helper.SimpleItemTouchHelperCallback;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.MyCommAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.MyCommBrandAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.GetCommBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.DividerItemDecoration;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionFiveActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    /**
     * Values in use are "1" for the product tab, "2" for the brand tab and "3" for search results.
     * Only "1" and "3" page on scroll, and the search key only starts a search from "1" or "3".
     */
    private String type_btn = "1";//选项卡选中按钮类型

    private LinearLayout BackLayout;
    private LinearLayout PreviewLayout;
    private ListView commListView;
    private EditText QueryEditText;
    private RadioGroup radioGroup;
    private LinearLayout ProductLayout;
    private LinearLayout BrandLayout;
    private RadioButton RbProduct;
    private RadioButton RbBrand;

    private InputMethodManager manager;

    // 需要加载的listview的最后一项的索引
    private int visibleLastIndex = 0;
    private int visibleItemCount;

    private Integer memberNo;
    private String type;
    /**
     * Offset sent with product and search requests. It is 1 for a first page and is raised by 20
     * before each further page, e.g. 1, 21, 41. Both first-page loads set it back to 1.
     */
    private Integer startNum;//页码
    private MyCommAdapter myCommAdapter;
    private MyCommBrandAdapter myCommBrandAdapter;
    private List<Map<String, Object>> list_new;
    /**
     * Rows of the product or search list. The first-page loads replace it and the paging loads
     * extend it.
     */
    private List<Map<String, Object>> mList;

    private RecyclerView recyclerView;
    private RecyclerListAdapter adapter;
    /**
     * Kept so that the next first-page load can detach this helper before attaching a new one.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * The last page received by a paging load.
     */
    private List<Map<String, Object>> add_mList;

    /**
     * getCommListPort runs before getCommBrandListPort because the brand request sends startNum,
     * and at this point only the product load has set it to 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_five);

        ZHongApplication.getInstance().addActivity(this);

        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        init();
        bind();

        // Both loads are asynchronous; mList holds the product list, the brand list stays in its adapter.
        getCommListPort();

        getCommBrandListPort();
    }

    /**
     * Receives only touches that no child view consumed. The focus and window-token checks skip
     * the hide call when nothing is focused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {//使Edittext软键盘隐藏
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            if(PositionFiveActivity.this.getCurrentFocus()!=null&& PositionFiveActivity.this.getCurrentFocus().getWindowToken()!=null)
            {
                manager.hideSoftInputFromWindow(PositionFiveActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts with the RecyclerView visible and the brand ListView hidden, matching the product tab
     * that is marked selected. No adapter or layout manager is set here; the load callbacks set
     * them.
     */
    private void init() {
        BackLayout = (LinearLayout)findViewById(R.id.position_five_back_layout);
        PreviewLayout = (LinearLayout) findViewById(R.id.position_five_preview_layout);
        commListView = (ListView)findViewById(R.id.my_shop_list);
        commListView.setVisibility(View.GONE);
        recyclerView = (RecyclerView)findViewById(R.id.my_shop_recyclerview);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setVisibility(View.VISIBLE);

        QueryEditText = (EditText)findViewById(R.id.position_five_query);
        radioGroup = (RadioGroup)findViewById(R.id.position_five_tab);
        ProductLayout = (LinearLayout)findViewById(R.id.product_layout);
        BrandLayout = (LinearLayout)findViewById(R.id.brand_layout);
        RbProduct = (RadioButton)findViewById(R.id.rb_product);
        RbBrand = (RadioButton)findViewById(R.id.rb_brand);
        RbProduct.setSelected(true);

        // Paging follows the RecyclerView that shows the product and search lists; the brand
        // ListView does not page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // 设置滑动监听事件
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // Casts to LinearLayoutManager, the manager every load callback installs.
                // onScrollStateChanged compares this recorded position with the last item index.
                visibleLastIndex = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // Passes null for the list view because onScrollStateChanged reads only the scroll
                // state and the recorded index.
                PositionFiveActivity.this.onScrollStateChanged(null, scrollState);
            }
        });
    }

    /**
     * Each layout gets its own MyOnClickListener instance. The instances keep no state and
     * dispatch on the view id.
     */
    private void bind() {
        BackLayout.setOnClickListener(new MyOnClickListener());
        PreviewLayout.setOnClickListener(new MyOnClickListener());
        ProductLayout.setOnClickListener(new MyOnClickListener());
        BrandLayout.setOnClickListener(new MyOnClickListener());

        QueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Other actions return false,
                // so the EditText applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) QueryEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                    // On the brand tab ("2") the search key hides the keyboard and is consumed but
                    // starts no search. From product or search mode it starts a new search from
                    // the first page.
                    if(type_btn.equals("1") || type_btn.equals("3")){
                        type_btn = "3";
                        commListView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        getFindCommListPort();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads the next page once scrolling stops with the last item in view. For example, with 20
     * rows itemsLastIndex is 19, so a settle with visibleLastIndex 19 fetches the page at startNum
     * + 20. In brand mode nothing is loaded.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // adapter is created only after a product or search response arrives
        if (adapter == null) {
            return;
        }
        int itemsLastIndex = adapter.getItemCount() - 1;	//数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
            //"1" 商品列表翻页，"3" 搜索结果翻页
            if(type_btn!=null && type_btn.equals("1")){
                commListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadCommListData();
            }else if(type_btn!=null && type_btn.equals("3")){
                commListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadFindCommListData();
            }
        }
    }

    //加载商品信息列表
    private void loadCommListData() {
        // Rows are added to mList, the list the adapter was built with.
        list_new = new ArrayList<>();

        // Advances the offset before the request, so after the first page at 1 this sends 21.
        startNum +=20;
        type = "1";//列表类型 （1 商品 2 品牌）
        // memberNo is reread from the userinfo preferences on every request and is 0 when none is
        // stored.
        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
        GetCommBiz getCommBiz = new GetCommBiz(PositionFiveActivity.this, memberNo, startNum,type);
        getCommBiz.getRebatelist();
        getCommBiz.setRebateDataFinishListener(new GetCommBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> mlist1) {

                // A null response leaves the list unchanged, so a later scroll to the end asks for
                // the following page again; a failed search page (mList null) leaves none to extend.
                add_mList = new ArrayList<>();
                if (mlist1 != null && mList != null) {
                    add_mList = mlist1;

                    mList.addAll(add_mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //加载搜索商品信息列表的下一页
    private void loadFindCommListData() {

        // Uses the same 20-step as product paging, continuing from the offset the search set, e.g.
        // 1 then 21.
        startNum +=20;

        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);

        // keyname lists the request parameter names in order, and para holds their values under
        // the same names.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("commName");
        keyname.add("startNum");

        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        // The search text is read from the field at paging time. Editing it without pressing
        // search changes what the next page asks for.
        para.put("commName", QueryEditText.getText().toString());
        para.put("startNum", startNum);

        String url = "http://203.0.113.10:8206/adminShop/getAdminCommList";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener(){
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> mlist) {
                add_mList = new ArrayList<>();
                // mList is null after a failed first search page, which left no list to extend
                if (mlist != null && mList != null) {
                    add_mList = mlist;

                    // Appends to mList, the list the adapter was built with.
                    mList.addAll(add_mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The listener is set before the task starts, so it is in place before any response.
        mat.startAsyncTask();
    }

    /**
     * Records the last visible index for the AbsListView callback. For example, firstVisibleItem
     * 10 with 6 items visible gives visibleLastIndex 15.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;	//visibleItemCount:为当前屏幕所见ListItem（部分+完全）的个数
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;	//当前屏幕所见ListItem（部分+完全）的最后一个item的索引
    }

    //按名称搜索商品列表
    private void getFindCommListPort() {
        // A new search restarts paging at offset 1. It also replaces the adapter and moves the
        // drag to a new ItemTouchHelper on it, detaching the earlier one.
        startNum = 1;
        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("commName");
        keyname.add("startNum");

        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        para.put("commName", QueryEditText.getText().toString());
        // startNum is 1 here, so a new search always asks for its first page.
        para.put("startNum", startNum);

        String url = "http://203.0.113.10:8206/adminShop/getAdminCommList";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(),keyname,para,url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener(){
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> mlist) {
                mList = mlist;

                // On a null response the previous adapter stays on the RecyclerView while mList is
                // null.
                if(mList!=null){
                    adapter = new RecyclerListAdapter(PositionFiveActivity.this, mList);

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // A fresh LinearLayoutManager goes with each new adapter; the scroll listener
                    // casts to this type.
                    recyclerView.setLayoutManager(new LinearLayoutManager(PositionFiveActivity.this));

                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
                    if (mItemTouchHelper != null) {
                        mItemTouchHelper.attachToRecyclerView(null);
                    }
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }
        });
        mat.startAsyncTask();
    }

    //正常列表
    private void getCommListPort() {
        // mList and startNum are reset before the request. adapter stays null until a non-null
        // response, which keeps onScrollStateChanged from paging.
        mList = new ArrayList<>();
        list_new = new ArrayList<>();
        startNum = 1;
        type = "1";//列表类型 （1 商品 2 品牌）
        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
        GetCommBiz getCommBiz = new GetCommBiz(PositionFiveActivity.this, memberNo, startNum,type);
        getCommBiz.getRebatelist();
        getCommBiz.setRebateDataFinishListener(new GetCommBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> mlist1) {
                // A null response at start-up creates no adapter, so the RecyclerView stays empty
                // and end-of-list paging stays off until a search succeeds.
                if (mlist1 != null) {
                    mList = mlist1;

                    adapter = new RecyclerListAdapter(PositionFiveActivity.this, mList);

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setLayoutManager(new LinearLayoutManager(PositionFiveActivity.this));

                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
                    if (mItemTouchHelper != null) {
                        mItemTouchHelper.attachToRecyclerView(null);
                    }
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }
        });
    }

    //品牌列表
    private void getCommBrandListPort() {
        // mList is reset here as well. The product response assigns it again when it arrives.
        mList = new ArrayList<>();
        list_new = new ArrayList<>();
        type = "1";//列表类型 （1 商品 2 品牌）
        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
        // Sends the current startNum, which getCommListPort set to 1 just before this call in
        // onCreate.
        GetCommBiz getCommBiz = new GetCommBiz(PositionFiveActivity.this, memberNo, startNum,type);
        getCommBiz.getBrandRebatelist();
        getCommBiz.setRebateDataFinishListener(new GetCommBiz.RebateDataFinishListener() {
            @Override
            public void GetRebateListSuccessfully(List<Map<String, Object>> mlist1) {
                if (mlist1 != null) {
                    // The brand adapter is built over the response list. The brand ListView stays
                    // hidden until the brand tab is tapped.
                    myCommBrandAdapter = new MyCommBrandAdapter(PositionFiveActivity.this, mlist1);
                    commListView.setAdapter(myCommBrandAdapter);
                    myCommBrandAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 按钮响应事件
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.position_five_back_layout:
                    PositionFiveActivity.this.finish();
                    break;
                case R.id.position_five_preview_layout:
                    if (PositionFiveActivity.this.getCurrentFocus() != null &&PositionFiveActivity. this.getCurrentFocus().getWindowToken() != null) {//隐藏软键盘
                        manager.hideSoftInputFromWindow(PositionFiveActivity. this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Tapping preview always switches to search mode and restarts at the first
                    // page, even from the brand tab, whose list gives way to the results.
                    type_btn = "3";
                    commListView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    getFindCommListPort();
                    break;
                // Shows the RecyclerView again without reloading it, so it keeps whichever product
                // or search rows it last showed. With type_btn "1", the next end-of-list load uses
                // product paging from the current startNum.
                case R.id.product_layout:
                    recyclerView.setVisibility(View.VISIBLE);
                    commListView.setVisibility(View.GONE);
                    type_btn = "1";
                    RbProduct.setSelected(true);
                    RbBrand.setSelected(false);
                    break;
                // Mode "2" turns off end-of-list paging and makes the search key start nothing.
                case R.id.brand_layout:
                    commListView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    type_btn = "2";
                    RbBrand.setSelected(true);
                    RbProduct.setSelected(false);
                    break;
            }
        }
    }
}
