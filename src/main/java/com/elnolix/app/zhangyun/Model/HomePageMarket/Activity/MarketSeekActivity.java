/*
 * Shows a list of market items that is filled either by a name search or, when the intent carries
 * an "identification" extra of "1" to "5", by a type-based query for that entry point. init reads
 * the intent, stores the typeId in the field for that mode and sends the first request. The first
 * request sets startNum to 1 and, when rows come back, puts a new MarketSeekAdapter over mList.
 * When scrolling stops on the last row, onScrollStateChanged calls the paging method that matches
 * identification. That method adds 20 to startNum and appends the next batch to mList in place.
 * Each request reads memberNo from the "userinfo" preferences and hands its keys, values and
 * endpoint to MyAsyncTask, whose listener receives the resulting list.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.MarketSeekAdapter;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商城查询页

public class MarketSeekActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    private LinearLayout MessagesBackLayout;
    private TextView MessagesSeekBtn;
    private EditText QueryEdit;
    private String SeekName;
    private TextView SeekMainTypes ;//相关类型
    /**
     * Holds the latest drop-down opened from the type label; itemsOnClick dismisses whichever
     * instance is stored here, so it is assigned before the drop-down is shown.
     */
    private MarketDialog menuWindow;
    /**
     * Rows read by position in the item click handler; first requests assign a new list here,
     * while paging methods add to the existing one and then notify the adapter.
     */
    private List<Map<String, Object>> mList ;
    private List<Map<String, Object>> mList_add ;
    private ListView  seek_list;
    private MarketSeekAdapter adapter;//适配器
    /**
     * Sent as "statu" in name searches: "2" is the default and the value the product row sets, and
     * "1" is the value the shop row sets.
     */
    private String SeekTypes;//查询
    /**
     * Read again from the "userinfo" preferences before every request, with 0 when nothing is
     * stored under "memberNo".
     */
    private Integer memberNo;//会员码
    /**
     * Set to 1 by each first request and raised by 20 before each further page, giving 1, 21, 41
     * and so on. It is raised when a page is requested, not when one arrives, so an empty page
     * still moves it forward.
     */
    private Integer startNum;//开始记录数
    /**
     * Holds the type id for mode "1" only; modes 2 to 5 keep their ids in the fields below, and
     * each first-request and paging pair reads only its own field.
     */
    private String typeId = null;
    private String activTypeId = null ;//活动类型ID
    private String sessionTypeId = null;//专区的typeID
    private String MarketBrandTypeId = null;//品牌的typeID
    private String MarketClassifyTypeId = null;//分类的typeID
    private String typeName ;//输入框属性
    private int visibleItemCount ;//当前窗口的项数
    /**
     * Last row index on screen, kept current by onScroll and compared with the adapter's last
     * index to decide when to load the next page.
     */
    private int visibleLastIndex = 0;//最后的可视项索引
    /**
     * This field is null for a plain search, and "1" to "5" for the entry point named by the
     * intent until a search by name replaces its list. It decides which endpoint the paging in
     * onScrollStateChanged calls.
     */
    private String identification = null;//默认是null1是分销分类进来的

    /**
     * Passes this activity to the application's addActivity and sets the layout before init, which
     * looks up the views. init must run before bind, because bind sets listeners on the views that
     * init found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_seek);
        ZHongApplication.getInstance().addActivity(this);
        //创建的时候初始化
        init();
        //绑定的时候需要用到的数据
        bind();
    }

    /**
     * Starts a new name search from record 1, using the text stored in SeekName and the current
     * SeekTypes; only the search button calls it.
     */
    private void getSeekPort() {
        // A new search always starts again from record 1, discarding how far the previous query
        // had paged.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        // keyname names the same four keys that para holds, in this order, and both go to
        // MyAsyncTask together.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("statu");
        keyname.add("name");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("statu",SeekTypes);
        para.put("name",SeekName);
        para.put("startNum",startNum);
        // Name searches and their later pages in loadData use the same endpoint and the same four
        // keys, so the two methods must be changed together.
        String url = "http://203.0.113.10:8206/market/findByName";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                // Unlike the typeId queries, this one installs a new adapter even when the result
                // list is empty, so a search with no hits clears the old rows. A null result keeps
                // the old list, adapter and paging in place; a list makes paging follow the name
                // search.
                if (data != null) {
                    mList = data;
                    identification = null;
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //创建的时候初始化
    private void init() {
        // Starts on the product type, the same value the product row of the drop-down sets.
        SeekTypes = "2";
        MessagesBackLayout = (LinearLayout) findViewById(R.id.messages_seek_back_layout);
        QueryEdit = (EditText)findViewById(R.id.query);
        MessagesSeekBtn = (TextView)findViewById(R.id.messages_seek_btn);
        SeekMainTypes = (TextView)findViewById(R.id.seek_main_types);
        seek_list = (ListView)findViewById(R.id.seek_list);
        // The activity itself receives scroll events, and they drive the paging.
        seek_list.setOnScrollListener(this);
        //获取跳转信息
        Intent intent = getIntent();
        // With no "identification" extra, or a value other than "1" to "5", nothing loads here and
        // identification stays null, so the list stays empty until a name search succeeds.
        if(intent.getStringExtra("identification")!= null) {
            if (intent.getStringExtra("identification").equals("1")) {//分销分类跳转进入的搜索页
                identification = "1";
                if (intent.getStringExtra("typeId") != null) {
                    typeId = intent.getStringExtra("typeId");
                }
                if (intent.getStringExtra("typeName") != null) {
                    typeName = intent.getStringExtra("typeName");
                    QueryEdit.setText(typeName);
                    // Moves the cursor to the end of the prefilled text; for example, a
                    // five-character typeName gives selection 5.
                    QueryEdit.setSelection(typeName.length());
                }
                // Mode "1" sends its first request only when a typeId came with the intent; a
                // typeName alone just prefills the box.
                if (typeId != null) {
                    //获取分销分类跳转的数据
                    getSeekClassPort();
                }
            } else if (intent.getStringExtra("identification").equals("2")) {//活动跳转进入的搜索页
                identification = "2";
                if (intent.getStringExtra("typeId") != null) {
                    // Modes "2" and "3" never prefill the search box; they load only when a typeId
                    // is present.
                    activTypeId = intent.getStringExtra("typeId");
                    //获取类型的数据
                    getSeekActivPort();
                }
            } else if (intent.getStringExtra("identification").equals("3")) {//专区跳转进入的搜索页
                identification = "3";
                if (intent.getStringExtra("typeId") != null) {
                    sessionTypeId = intent.getStringExtra("typeId");
                    getSessionPort();
                }
            } else if (intent.getStringExtra("identification").equals("4")) {//品牌馆
                identification = "4";
                if (intent.getStringExtra("typeName") != null) {
                    typeName = intent.getStringExtra("typeName");
                    QueryEdit.setText(typeName);
                    QueryEdit.setSelection(typeName.length());
                }
                if (intent.getStringExtra("typeId") != null) {
                    // Modes "4" and "5" follow the same pattern: the typeName prefills the box and
                    // the typeId, if present, triggers the first request.
                    MarketBrandTypeId = intent.getStringExtra("typeId");
                    //获取类型的数据
                    getMarketBrandPort();
                }
            } else if (intent.getStringExtra("identification").equals("5")) {//我要开店
                identification = "5";
                if (intent.getStringExtra("typeName") != null) {
                    typeName = intent.getStringExtra("typeName");
                    QueryEdit.setText(typeName);
                    QueryEdit.setSelection(typeName.length());
                }
                if (intent.getStringExtra("typeId") != null) {
                    MarketClassifyTypeId = intent.getStringExtra("typeId");
                    //获取类型的数据
                    getMarketClassifyPort();
                }
            }
        }
    }

    //绑定的时候需要用到的数据
    private void bind() {
        // Each view gets its own MyOnClickListener instance, which tells the three views apart by
        // view id.
        MessagesBackLayout.setOnClickListener(new MyOnClickListener());//关闭
        MessagesSeekBtn.setOnClickListener(new MyOnClickListener());//搜索
        SeekMainTypes.setOnClickListener(new MyOnClickListener());//查询的主要类型（商品或店铺）
        seek_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // pos indexes mList directly, so mList has to hold the same rows the adapter
                // shows. Rows without a mallCommId do nothing when tapped.
                if (mList.get(pos).get("mallCommId") != null) {
                    Intent intent = new Intent(MarketSeekActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The id is passed on as text through toString, so a numeric value from the
                    // result map arrives as its decimal string.
                    intent.putExtra("mallCommId",(mList.get(pos).get("mallCommId")).toString());
                    MarketSeekActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reacts to the back area, the search button and the type label by view id; a view with any
     * other id does nothing.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.messages_seek_back_layout://关闭
                    finish();
                    break;
                case R.id.messages_seek_btn://搜索
                    // SeekName is set only here, so later pages in loadData keep the text from the
                    // last button press even if the box has been edited since.
                    SeekName = QueryEdit.getText().toString();
                    //点击搜索按钮的时候，软键盘下去
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the button's window token before the request is
                    // sent.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    getSeekPort();
                break;
                case R.id.seek_main_types://此处的点击的内容主要是切换查询的主要类型（商品或店铺）
                    // A new drop-down is built on every tap and stored in menuWindow, so that
                    // itemsOnClick can dismiss it.
                    menuWindow = new MarketDialog(MarketSeekActivity.this, itemsOnClick);
                    // Anchored below market_seek_text_layout with no x or y offset.
                    menuWindow.showAsDropDown(findViewById(R.id.market_seek_text_layout), 0, 0);
                    break;
            }
        }
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismisses first, so every tap in the drop-down closes it, including taps that match
            // neither row.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.seek_dialog_product_layout://商品
                    SeekMainTypes.setText("商品");
                    // Only the label and SeekTypes change here; no search runs until the button is
                    // pressed. loadData reads SeekTypes when it is called, so paging an earlier
                    // name search after a switch sends the newly chosen type.
                    SeekTypes = "2";
                    break;
                case R.id.seek_dialog_shop_layout://店铺
                    SeekMainTypes.setText("店铺");
                    SeekTypes = "1";
                    break;
                default:
                    break;
            }
        }
    };

//*********滚动的监听*********//
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Last index of the data set taken from the adapter's count; for example, 21 rows give 20.
        int itemsLastIndex = adapter.getCount() - 1;//数据集最后一项的索引
        int lastIndex = itemsLastIndex ;
        // Loads more only when scrolling has come to rest and the last row is on screen. A scroll
        // that stops anywhere else, or one still moving, loads nothing.
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // identification picks the paging endpoint. null means the list came from a name
            // search, or that nothing was loaded, so findByName is paged.
            if(identification==null) {
                loadData();
            }else if(identification.equals("1")) {
                loadClaasData();////分销分类跳转进入的搜索页
            }else if(identification.equals("2")){
                loadActivData();//活动跳转进入的搜索页
            }else if(identification.equals("3")){
                loadSessiondData();//专区跳转进入的搜索页
            }
            else if(identification.equals("4")){
                loadBrandData();//品牌的搜索类型
            }else if(identification.equals("5")){
                loadClassifyData();//我要开店的搜索类型
            }
        }
    }

    @Override        //firstVisibleItem表示第一个可见项,visibleItemCount表示当前窗口可以项个数,totalItemCount表示数据项总数
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, a first visible item of 15 with 6 rows on screen gives 20, which matches
        // the last index of a 21-row list and lets onScrollStateChanged load more.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    //加入监听的数据
    private void loadData() {
        // Advances before sending, so after a first request at 1 the first extra page asks for 21;
        // it reuses SeekName and SeekTypes as they stand at this moment.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("statu");
        keyname.add("name");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("statu",SeekTypes);
        para.put("name",SeekName);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByName";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                // A null or empty page leaves the list as it is. startNum stays advanced, so the
                // next scroll to the end asks for the batch after it.
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    // Appends to the current mList instead of replacing it, then notifies so the
                    // new rows appear below the old ones.
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //加入监听的数据
    private void loadClaasData() {
        // Pages mode "1" through findByClass with typeId, the same endpoint and key that
        // getSeekClassPort used for the first batch.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",typeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //加入监听的数据  活动跳转进入的搜索页
    private void loadActivData() {
        // Pages mode "2" through findByActiv with activTypeId, matching the first request in
        // getSeekActivPort.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",activTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByActiv";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //加入监听的数据  品牌的的加载
    private void loadBrandData() {
        // Pages mode "4" through findByBrand with MarketBrandTypeId, matching the first request in
        // getMarketBrandPort.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",MarketBrandTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByBrand";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //专区跳转进入的搜索页
    private void loadSessiondData() {
        // Pages mode "3" through findBySup with sessionTypeId, matching the first request in
        // getSessionPort.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",sessionTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findBySup";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //加入监听的数据  加载分类里面的内容
    private void loadClassifyData() {
        // Pages mode "5". It shares findByClass with mode "1" but sends MarketClassifyTypeId, so
        // the two modes differ only in which field supplies typeId.
        startNum = startNum + 20;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",MarketClassifyTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList_add = data;
                if (mList_add != null &&  mList_add.size() != 0 ) {
                    mList.addAll(mList_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //获取跳转信息  我要开店
    private void getMarketClassifyPort() {
        // First request for mode "5": resets startNum to 1 and asks findByClass for
        // MarketClassifyTypeId.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",MarketClassifyTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList = data;
                // Only a non-empty result gets a new adapter. With a null or empty result, no new
                // adapter is set on the list.
                if (mList != null && mList.size() != 0) {
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //获取跳转信息   分销分类
    private void getSeekClassPort() {
        // First request for mode "1": resets startNum to 1 and asks findByClass for typeId;
        // loadClaasData later pages from here.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",typeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList = data;
                if (mList != null && mList.size() != 0) {
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //品牌的接口
    private void getMarketBrandPort() {
        // First request for mode "4": resets startNum to 1 and asks findByBrand for
        // MarketBrandTypeId; loadBrandData later pages from here.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",MarketBrandTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByBrand";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList = data;
                if (mList != null && mList.size() != 0) {
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

    //获取跳转信息  活动
    private void getSeekActivPort() {
        // First request for mode "2": resets startNum to 1 and asks findByActiv for activTypeId;
        // loadActivData later pages from here.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",activTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findByActiv";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList = data;
                if (mList != null && mList.size() != 0) {
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //获取跳转信息  专区
    private void getSessionPort() {
        // First request for mode "3": resets startNum to 1 and asks findBySup for sessionTypeId;
        // loadSessiondData later pages from here.
        startNum = 1;
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); //私有数据
        memberNo = sharedPreferences.getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("typeId",sessionTypeId);
        para.put("startNum",startNum);
        String url = "http://203.0.113.10:8206/market/findBySup";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //处理接口
                mList = data;
                if (mList != null && mList.size() != 0) {
                    adapter = new MarketSeekAdapter(
                            getApplicationContext(), mList);
                    seek_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
}
