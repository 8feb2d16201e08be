/*
 * Market home screen: it inflates its layout, puts a cycling advertisement pager in the header of
 * an XListView, and starts three background requests: the adverts, the default product list and
 * the category list. Each request's callback fills a field (mAdList, mList, groupList) and
 * installs a fresh adapter. Tapping a category either reloads the default list or loads that
 * category's list. loadType and startNum record which list is showing and how far it has been
 * paged, so onLoadMore asks for the next 20-item page of the same source and appends it to mList.
 * Pull-to-refresh reloads the adverts and the default list.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.ClassifyActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.MarketCommListAdapter;
import com.elnolix.app.zhangyun.Model.HomePageMarket.CycleviewpagerLib.CycleViewPager;
import com.elnolix.app.zhangyun.Model.HomePageMarket.bean.ADInfo;
import com.elnolix.app.zhangyun.Model.HomePageMarket.utils.MyClassifyAsyncTask;
import com.elnolix.app.zhangyun.Model.HomePageMarket.utils.ViewFactory;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.ClassifyPutaway;
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.HorizontalListViewAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShop.View.HorizontalListView;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.AsyncImageLoader;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Views.PullableScrollView;
import com.elnolix.app.zhangyun.Views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementing IXListViewListener lets CommList call back into onRefresh and onLoadMore once init
 * registers this fragment.
 */
public class HomePageMarketFragment extends Fragment implements XListView.IXListViewListener {
    private View view;
    private XListView CommList;
    public Integer memberNo;
    /**
     * Backs commListAdapter; a first-page request replaces it, and a load-more request appends to
     * this same object.
     */
    private List<Map<String, Object>> mList;
    /**
     * Holds the latest load-more page before it is merged into mList.
     */
    private List<Map<String, Object>> mList_add;
    private List<Map<String, Object>> mAdList;//轮播广告列表
    /**
     * Category rows for the horizontal list; index 0 is the fixed entry with no typeId, and
     * adapter positions index this list directly.
     */
    private List<Map<String, Object>> groupList;
    private HorizontalListViewAdapter Hadapter;
    private List<Map<String, Object>> listView;
    private ImageView classify_search_img;
    private ImageView classify_img;
    private MarketCommListAdapter commListAdapter;
    /**
     * Paging offset sent to the server: first-page requests reset it to 1, and each load-more adds
     * 20, giving 1, 21, 41, and so on.
     */
    private Integer startNum;

    private PullableScrollView bh_data_list;
    private ImageView imageView;
    private ImageView[] imageViews;

    private CycleViewPager cycleViewPager;
    private List<ImageView> views;
    private List<ADInfo> infos;
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private boolean isContinue = true;
    private HorizontalListView horizontal_list_view;
    /**
     * Name and id of the chosen category; the id is sent as typeId by both category requests.
     */
    private String MaxClassify;
    private String MaxClassifyId;
    private AsyncImageLoader asyncImageLoader;
    /**
     * One advert image URL per mAdList entry, in the same order.
     */
    private String[] imageUrls;
    public ImageLoader imageLoader;
    private DisplayImageOptions option = ImageLoaderOption.ItemAllOption;

    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP, so MyOnTouchListener can tell a drag
     * from a tap.
     */
    private int index = 0;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * "" before any list request, "1" for the default list, "2" for a category list; onLoadMore
     * dispatches on it.
     */
    private String loadType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before bind and before the requests, because both use the views and the
        // pager that init looks up.
        view = inflater.inflate(R.layout.fragment_home_page_market, container, false);
        imageLoader = ImageLoader.getInstance();
        asyncImageLoader = new AsyncImageLoader();
        init();
        bind();
        getAdvertisementPort();
        getCommListPort();//商品列表
        getMarketTypePort();//分类
        return view;
    }
    //商城商品列表
    private void getCommListPort() {
        // Marks the default list as active, so later load-more calls go to loadData, and restarts
        // paging from 1.
        loadType = "1";
        startNum = 1;
        // The member number comes from the "userinfo" preferences and falls back to 0 when it was
        // never stored.
        memberNo = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0);
        // Only memberNo is named and set, so this first-page request carries no startNum, unlike
        // loadData.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        String url = "http://203.0.113.10:8206/market/commList";
        final String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // Replaces the whole list and adapter, dropping any appended pages; on null data
                // mList becomes null, so later load-more results are not appended until a first
                // page succeeds.
                mList = data;
                if(mList != null){
                    commListAdapter = new MarketCommListAdapter(getActivity(),mList);
                    CommList.setAdapter(commListAdapter);
                    commListAdapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }

//滚动加载更多数据
    private void loadData(){
        // startNum is advanced before the request, so after getCommListPort sets it to 1 the pages
        // asked for start at 21, then 41.
        startNum = startNum + 20;

        memberNo = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);//当前用户id
        para.put("startNum", startNum);
        String url = "http://203.0.113.10:8206/market/commList";
        final String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                // A null page is ignored, and so is any page that arrives while mList is null,
                // since there is nothing to append to.
                if(mList_add != null && mList != null){
                    // A non-empty page is added to the list object the adapter already holds, so a
                    // notify is enough; an empty page is taken as the end, and the footer is
                    // stopped and its text changed.
                    if(mList_add.size() != 0){
                        mList.addAll(mList_add);
                        commListAdapter.notifyDataSetChanged();
                    }else{
                        CommList.stopLoadMore();
                        CommList.changeFooterText();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }
    /**
     * Makes a ListView as tall as all its rows: it sums each row's measured height and adds one
     * divider between each pair, e.g. 3 rows of 100 px with a 2 px divider give 304; without an
     * adapter the height is left unchanged.
     */
    public void fixListViewHeight(ListView listView){
        //如果没有设置数据适配器，则不调整高度
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null) {
            for(int i = 0, len = listAdapter.getCount();i < len;i = i + 1){
                //测量itemView的宽高
                View listViewItem = listAdapter.getView(i, null, listView);
                // Passing 0 for both specs means UNSPECIFIED, so each row reports the height it
                // wants rather than one clipped to the parent.
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
    //--------商城轮播广告
    private void getAdvertisementPort() {
        // The advert request sends no parameters and reads the "icoList" list from the result.
        List<String> keyname = new ArrayList<String>();
        HashMap<String, Object> para = new HashMap<String, Object>();
        String url = "http://203.0.113.10:8206/market/advertisement";
        final String listname = "icoList";
        MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mAdList = data;
                // A null activity means the fragment was detached before the result arrived; it
                // returns before building any views, but mAdList has already been updated.
                if (getActivity() == null) {//用户已离开
                    return;
                }
                // Every entry needs a non-null "ico" here and a non-null "addr" in
                // setViewPagerViews, or toString fails.
                if(mAdList != null && mAdList.size() != 0){
                    imageUrls = new String[mAdList.size()];
                    for(int i = 0 ;i < mAdList.size();i++){
                        imageUrls[i] = mAdList.get(i).get("ico").toString();
                    }
                    setViewPagerViews();
                    configImageLoader();
                }
            }
        });
        mat.startAsyncTask();
    }
    /**
     * Builds one ADInfo per advert, then a view list padded with a copy of the last image in front
     * and a copy of the first at the end: for adverts a, b, c the views are c, a, b, c, a. Advert
     * k therefore sits at view index k + 1.
     */
    private void setViewPagerViews() {
        infos = new ArrayList<ADInfo>();
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent(mAdList.get(i).get("addr").toString());
            infos.add(info);
        }
        System.out.println("图片信息的长度----------------"+infos.size());
        views = new ArrayList<ImageView>();
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        System.out.println("图片控件的长度----------------"+views.size());
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // mAdCycleViewListener is a field set at construction, so it is already non-null when
        // passed here.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间5000ms
        cycleViewPager.setTime(5000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }
    /**
     * Opens an advert's address in WebViewActivity, but only while the pager is in cycle mode. It
     * reads mAdList at position - 1 to match the one-slot padding from setViewPagerViews, so
     * position 1 opens the first advert.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("advertisement", true);
                intent.putExtra("url_advertisement", mAdList.get(position - 1).get("addr").toString());
                getActivity().startActivity(intent);
            }
        }
    };
    /**
     * Looks up the views, turns on pull-to-refresh and load-more on CommList, and registers this
     * fragment as its listener.
     */
    private void init(){
        horizontal_list_view = (HorizontalListView)view.findViewById(R.id.horizontal_list_view);

        CommList = (XListView) view.findViewById(R.id.comm_list);

        CommList.setXListViewListener(this);
        //设置可以下拉刷新
        CommList.setPullRefreshEnable(true);
        CommList.setPullLoadEnable(true);

        classify_search_img = (ImageView)view. findViewById(R.id.classify_search_img);
        classify_img = (ImageView) view.findViewById(R.id.classify_img);

        listView = new ArrayList<Map<String, Object>>();
        //图片轮播
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.fragment_viewpager_market,null);
        // The pager fragment is found by id in the activity's platform fragment manager after the
        // header is inflated, and before any request is started.
        cycleViewPager = (CycleViewPager)getActivity()
                .getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

        // The header is added here, before any callback calls setAdapter; older ListView versions
        // require headers to be added before the adapter is set.
        CommList.addHeaderView(headerView);

    }
    private void bind() {
        classify_search_img.setOnClickListener(new MyOnClickListener());
        classify_img.setOnClickListener(new MyOnClickListener());
        // The horizontal list has no adapter until the category callback runs, so clicks can only
        // come once groupList is set; every entry carries a typeName, so equals is safe to call.
        horizontal_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(groupList.get(position) != null){
                    // The fixed first entry reloads the default list (loadType 1); any other entry
                    // stores its name and id and loads that category (loadType 2).
                    if(groupList.get(position).get("typeName").equals("推荐")){
                        getCommListPort();//商品列表
                    }else{
                        MaxClassify = groupList.get(position).get("typeName").toString();
                        MaxClassifyId = groupList.get(position).get("typeId").toString();
                        getMaxClassifyFindByClass();
                    }
                }
            }
        });
    }
    private void getMarketTypePort() {//市场分类
        List<String> keyname = new ArrayList<String>();
        HashMap<String, Object> para = new HashMap<String, Object>();
        String url = "http://203.0.113.10:8206/market/type/list";
        final String listname = "typeList";
        // Unlike the product requests, this task is given the Activity rather than the
        // Application.
        MyClassifyAsyncTask mat = new MyClassifyAsyncTask(getActivity(), keyname, para, url, listname);
        mat.setReturnListListener(new MyClassifyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // Rebuilt on every result: on null data it stays empty but non-null, and otherwise
                // it holds the fixed entry plus one row per server item, e.g. 2 server types give
                // 3 rows. A missing name or id becomes "".
                groupList = new ArrayList<Map<String,Object>>();
                if(data != null){
                    HashMap<String,Object> map_all = new HashMap<String,Object>();
                    map_all.put("typeName","推荐");
                    groupList.add(map_all);
                    for(int i = 0;i<data.size();i++){
                        HashMap<String,Object> map = new HashMap<String,Object>();
                        if(data.get(i).get("typeName") != null){
                            map.put("typeName",data.get(i).get("typeName").toString());
                        }else{
                            map.put("typeName","");
                        }
                        if(data.get(i).get("typeId") != null){
                            map.put("typeId",data.get(i).get("typeId").toString());
                        }else{
                            map.put("typeId","");
                        }
                        groupList.add(map);
                    }
                }
                //获取到分类
                if(groupList != null && getActivity() != null){
                    Hadapter = new HorizontalListViewAdapter(getActivity().getApplicationContext(),groupList);
                    horizontal_list_view.setAdapter(Hadapter);
                    Hadapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //大类查询
    private void getMaxClassifyFindByClass() {
        // The category first page sets loadType 2 and startNum 1, and, unlike getCommListPort, it
        // sends startNum along with typeId.
        loadType = "2";
        startNum = 1;
        memberNo = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);
        para.put("typeId", MaxClassifyId);
        para.put("startNum", startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        final String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                // Replaces the list and adapter just as the default first page does, with the same
                // effect of null data on later appends.
                mList = data;
                if(mList != null){
                    commListAdapter = new MarketCommListAdapter(getActivity(),mList);
                    CommList.setAdapter(commListAdapter);
                    commListAdapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }
    //分类滚动加载更多数据
    private void loadMaxClassifyFindData(){
        // Same 20-step paging as loadData, but over findByClass with the stored typeId.
        startNum = startNum + 20;
        memberNo = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("typeId");
        keyname.add("startNum");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);//当前用户id
        para.put("typeId", MaxClassifyId);
        para.put("startNum", startNum);
        String url = "http://203.0.113.10:8206/market/findByClass";
        final String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList_add = data;
                if(mList_add != null && mList != null){
                    if(mList_add.size() != 0){
                        mList.addAll(mList_add);
                        commListAdapter.notifyDataSetChanged();
                    }else{
                        CommList.stopLoadMore();
                        CommList.changeFooterText();
                    }
                }
            }
        });
        mat.startAsyncTask();
    }

    @Override
    public void onRefresh() {
        getAdvertisementPort();
        getCommListPort();//商品列表
        onLoad();
    }

    @Override
    public void onLoadMore() {
        if(loadType.equals("1")){
            loadData();
        }else if(loadType.equals("2")){
            loadMaxClassifyFindData();
        }
        onLoad();
    }

    /**
     * Loads more when a drag ends at the bottom of a ScrollView. An UP with no MOVE since the last
     * UP is treated as a tap and ignored. After a drag, the bottom is reached when the child's
     * measured height <= scrollY + view height, e.g. 2000 <= 1200 + 800. It always returns false
     * so the ScrollView still handles the event, and it casts v, so it must only be attached to a
     * ScrollView.
     */
    private class MyOnTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    index = index + 1;
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(index > 0){
                    index = 0;
                }else {
                    return false;
                }
                ScrollView scrollView = ((ScrollView)v);
                //获取ScrollView的子View
                View view = scrollView.getChildAt(0);
                //滑动到底部时加载更多
                if(view.getMeasuredHeight()  <=   v.getScrollY() + v.getHeight()){
                    if(loadType.equals("1")){
                        loadData();
                    }else if(loadType.equals("2")){
                        loadMaxClassifyFindData();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Advances the counter and, once it passes imageViews.length - 1, steps it back by 5 (with 5
     * views, 5 goes back to 0). It then blocks the calling thread for 5 s and ignores any
     * interruption; imageViews must be non-null.
     */
    private void atomicOption(){
        System.out.println("atomicOption()");
        atomicInteger.incrementAndGet();
        if(atomicInteger.get() > imageViews.length -1){
            atomicInteger.getAndAdd(-5);
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
    }
    //停止刷新
    private void onLoad() {
        // The refresh time shown uses its own yyyy-MM-dd HH:mm format, built on each call.
        Date nowTime = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = time.format(nowTime);
        //设置停止刷新控件
        CommList.stopRefresh();
        //设置停止加载更多控件
        CommList.stopLoadMore();
        //设置当前刷新时间
        CommList.setRefreshTime(s);
    }
    /**
     * Sets the defaults on the shared ImageLoader singleton: placeholder, empty-URI and error
     * drawables, memory and disc caching, MD5 cache file names and a lowered thread priority. LIFO
     * means the most recently requested images load first.
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * One instance is created per view, and each dispatches on the clicked view's id.
     */
    class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.classify_search_img:
                    Intent intent_seek = new Intent(getActivity(), ClassifyPutaway.class);
                    getActivity().startActivity(intent_seek);
                    break;
                case R.id.classify_img:
                    Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    }
}
