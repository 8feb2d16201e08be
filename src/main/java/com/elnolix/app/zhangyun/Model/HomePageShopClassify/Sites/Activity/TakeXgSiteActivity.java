/*
 * Lets the user pick an address in up to three levels (province, city, district) from local data
 * and returns the choice to the calling screen. Three list panels share one screen, and each tap
 * or back press leaves exactly one of them visible. Each list tap loads the next level through
 * BaseDBDao into a fresh Custom_ListAdapter. The chosen ids and names are kept in fields across
 * taps and sent back under result code 1. A province with no cities ends the flow early, and the
 * district tap ends it otherwise.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Adapter.Custom_ListAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.BaseDBDao;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Custom_Item;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.CheckHttpUtil;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.List;

public class TakeXgSiteActivity extends AppCompatActivity {

    /**
     * One ListView per level; each sits inside the matching panel held in mLinearLayout1..3.
     */
    private ListView mLv_province, mLv_city, mLv_district;
    private Custom_ListAdapter mProvinceAdapter, mCityAdapter, mDistrictAdapter;
    private List<Custom_Item> provinces, cities, districts;
    private Context context = null;
    /**
     * Province, city and district panels in that order; the click and back handlers switch among
     * them by setting one VISIBLE and the others GONE.
     */
    LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3;
    private Toolbar p_toolbar, c_toolbar, d_toolbar;
    /**
     * Id and name of the row last tapped at each level; they persist across taps until the result
     * Intent is built.
     */
    private String pId, pName, cId, cName, dId, dName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_take_xg_site);
        CheckHttpUtil.checkhttp(this);
        // context must be set before initData, because every BaseDBDao query and every adapter
        // built here takes it.
        context = TakeXgSiteActivity.this;
        // Views must be looked up before initData attaches adapters and before bind adds toolbar
        // listeners; item listeners come last, once the adapters exist.
        initView();
        initData();
        bind();
        initOnItemClick();
    }

    private void initOnItemClick() {
        mLv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the tapped row in the adapter, then invalidates the list so it redraws
                // with the new selection.
                mProvinceAdapter.setSelectedPosition(i);
                mProvinceAdapter.notifyDataSetInvalidated();
                Custom_Item proItem = (Custom_Item) mProvinceAdapter.getItem(i);
                pId = proItem.getId();
                pName = proItem.getName();
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.VISIBLE);
                mLinearLayout3.setVisibility(View.GONE);
                // Loads the tapped province's cities by its id, replacing the list built earlier.
                cities = BaseDBDao.getCitys(pId, context);
                // A province without cities is a complete answer, so only resultId1 and
                // resultName1 are returned; the caller gets null for resultId2/3 and resultName2/3
                // on this path.
                if (cities.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("resultId1", pId);
                    intent.putExtra("resultName1", pName);
                    setResult(1, intent);
                    // finish() does not return, so the adapter updates below still run before the
                    // activity closes.
                    finish();
                }
                mCityAdapter = new Custom_ListAdapter(context, cities, 0);
                mCityAdapter.notifyDataSetChanged();
                mLv_city.setAdapter(mCityAdapter);
                // The district list is rebuilt from the cId stored by the last city tap, or null
                // if none happened yet.
                districts = BaseDBDao.getCountrys(cId, context);
                mDistrictAdapter = new Custom_ListAdapter(context, districts, 0);
                mDistrictAdapter.notifyDataSetChanged();
                mLv_district.setAdapter(mDistrictAdapter);
            }
        });
        mLv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the district panel first; the data for it is loaded below.
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.VISIBLE);
                mCityAdapter.setSelectedPosition(i);
                mCityAdapter.notifyDataSetInvalidated();
                Custom_Item proItem = (Custom_Item) mCityAdapter.getItem(i);
                cId = proItem.getId();
                cName = proItem.getName();
                // Loads the districts of the tapped city by its id.
                districts = BaseDBDao.getCountrys(cId, context);
                mDistrictAdapter = new Custom_ListAdapter(context, districts, 0);
                mDistrictAdapter.notifyDataSetChanged();
                mLv_district.setAdapter(mDistrictAdapter);
            }
        });
        mLv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mDistrictAdapter.setSelectedPosition(i);
                mDistrictAdapter.notifyDataSetInvalidated();
                Custom_Item proItem = (Custom_Item) mDistrictAdapter.getItem(i);
                dId = proItem.getId();
                dName = proItem.getName();
                // The district tap ends the flow with all six extras, under the same result code 1
                // as the province-only path.
                Intent intent = new Intent();
                intent.putExtra("resultId1", pId);
                intent.putExtra("resultId2", cId);
                intent.putExtra("resultId3", dId);
                intent.putExtra("resultName1", pName);
                intent.putExtra("resultName2", cName);
                intent.putExtra("resultName3", dName);
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Fills all three lists before any tap, using the first province and the first city. get(0)
     * requires at least one province and one city; either list being empty throws
     * IndexOutOfBoundsException.
     */
    private void initData() {
        provinces = BaseDBDao.getProvinces(context);
        mProvinceAdapter = new Custom_ListAdapter(context, provinces, 0);
        mLv_province.setAdapter(mProvinceAdapter);
        cities = BaseDBDao.getCitys(provinces.get(0).getId(), context);
        mCityAdapter = new Custom_ListAdapter(context, cities, 0);
        mLv_city.setAdapter(mCityAdapter);
        // This first district list is built with getCitys from the first city's id; it is replaced
        // once a city is tapped.
        districts = BaseDBDao.getCitys(cities.get(0).getId(), context);
        mDistrictAdapter = new Custom_ListAdapter(context, districts, 0);
        mLv_district.setAdapter(mDistrictAdapter);
    }

    private void initView() {
        mLv_province = (ListView) findViewById(R.id.list_province);
        mLv_city = (ListView) findViewById(R.id.list_city);
        mLv_district = (ListView) findViewById(R.id.list_district);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.list_province_1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.list_city_1);
        mLinearLayout3 = (LinearLayout) findViewById(R.id.list_district_1);
        p_toolbar = (Toolbar) findViewById(R.id.province_xg_tool_bar);
        // setSupportActionBar is called once per toolbar, so d_toolbar ends up as the action bar;
        // setTitle("") clears the title after each switch.
        setSupportActionBar(p_toolbar);
        setTitle("");
        p_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        c_toolbar = (Toolbar) findViewById(R.id.city_xg_tool_bar);
        setSupportActionBar(c_toolbar);
        setTitle("");
        c_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        d_toolbar = (Toolbar) findViewById(R.id.district_xg_tool_bar);
        setSupportActionBar(d_toolbar);
        setTitle("");
        d_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

    }

    /**
     * Each back arrow goes up one level. The province back arrow closes the activity without
     * calling setResult, so the caller gets Android's default RESULT_CANCELED.
     */
    private void bind() {
        p_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        c_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLinearLayout1.setVisibility(View.VISIBLE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.GONE);
            }
        });
        d_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.VISIBLE);
                mLinearLayout3.setVisibility(View.GONE);
            }
        });
    }
}
