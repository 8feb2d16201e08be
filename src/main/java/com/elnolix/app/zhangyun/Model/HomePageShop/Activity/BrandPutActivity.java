/*
 * Shows a list of brands that is fetched from the server, sorted with PinyinComparator and
 * displayed in a ListView through BrandPutawayAdapter. Touching a letter on the SideBar scrolls
 * the list to the first brand filed under that letter. The adapter exists only after the request's
 * callback returns, so the side-bar listener has to tolerate a null adapter. onCreate finds the
 * views in init before the request starts, because the callback attaches the adapter to listView.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.CharacterParser;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.MyMessAsyncTask;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.PinyinComparator;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.SideBar;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.SortModel;
import com.elnolix.app.zhangyun.Model.HomePageShop.Adapter.BrandPutawayAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrandPutActivity extends AppCompatActivity {

    private ListView listView;
    private TextView dialog;
    private BrandPutawayAdapter adapter;
    private SideBar sideBar;
    private TextView NoContactFriend;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SortModel sortModel;

    /**
     * Holds the server's list after sorting and is shared with the adapter; it stays null until
     * the callback runs, and also when the task delivers null.
     */
    private List<SortModel> mAllContactsList;

    private View view;

    private LinearLayout brand_putaway_back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_put);
        // init must run before GetBrandListData, because the callback writes into listView, which
        // init looks up.
        init();
        GetBrandListData();
        bind();
    }

    private void init(){
        brand_putaway_back_layout = (LinearLayout) findViewById(R.id.brand_putaway_back_layout);
        listView = (ListView) findViewById(R.id.contacts_list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置(品牌列表未到时没有)
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no data has arrived yet or no brand starts with that
                // letter, so the scroll position is left unchanged.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    private void bind(){
        brand_putaway_back_layout.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 获取品牌列表的数据
     */
    private void GetBrandListData(){
        // Both the key list and the parameter map stay empty, so this request supplies no
        // parameters of its own.
        List<String> keyname = new ArrayList<>();
        HashMap<String, Object> para = new HashMap<>();
        String url = "http://203.0.113.10:8206/market/brand/list";
        String listname = "typeList";
        MyMessAsyncTask mat = new MyMessAsyncTask(getApplication(), keyname, para, url, listname);
        mat.setReturnListListener(new MyMessAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<SortModel> mList) {
                mAllContactsList = mList;
                // When the list is null, no adapter is ever set, the ListView stays empty and the
                // side bar keeps returning -1.
                if (mAllContactsList != null) {
                    pinyinComparator = new PinyinComparator();

                    // The list is sorted before the adapter is built, so the positions the adapter
                    // reports for each letter match the order of the rows on screen.
                    Collections.sort(mAllContactsList, pinyinComparator);
                    adapter = new BrandPutawayAdapter(BrandPutActivity.this, mAllContactsList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();
    }


    /**
     * Only the back layout is registered, and clicking it closes the screen.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.brand_putaway_back_layout:
                    finish();
                    break;
            }
        }
    }
}
