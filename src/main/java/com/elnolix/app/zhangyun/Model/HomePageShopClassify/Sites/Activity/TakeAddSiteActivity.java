/*
 * Drives a three-step region picker: provinces, then the chosen province's cities, then the chosen
 * city's districts. Each list is read through BaseDBDao and shown in one of three panels, and only
 * one panel is visible at a time. Row clicks collect ids and names into the pId/cId/dId and name
 * fields and move to the next panel. Picking a district, or a province that has no cities, ends
 * the activity with result code 1 and an intent holding resultId1..3 and resultName1..3. The city
 * and district toolbars' back arrows step back one panel.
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

public class TakeAddSiteActivity extends AppCompatActivity {
	/**
	 * Ids of the current selection, filled in by the row click listeners; each stays null until
	 * its level is clicked.
	 */
	private String pId;
	private String cId;
	private String dId;
	private String cName;
	private String dName;
	private String pName;
	private List<Custom_Item> provinces;
	private List<Custom_Item> cities;
	private List<Custom_Item> districts;
	private Custom_ListAdapter mProvinceAdapter;
	private Custom_ListAdapter mCityAdapter;
	private Custom_ListAdapter mDistrictAdapter;
	private Toolbar p_toolbar;
	private Toolbar c_toolbar;
	private Toolbar d_toolbar;
	private ListView mLv_province;
	private ListView mLv_city;
	private ListView mLv_district;
	private Context context;
	LinearLayout mLinearLayout1;
	LinearLayout mLinearLayout2;
	LinearLayout mLinearLayout3;

	/**
	 * initView must run first, because initData, bind and initOnItemClick all use the lists,
	 * panels and toolbars it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
		ZHongApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personal_site);
		CheckHttpUtil.checkhttp(this);
		context = this;
		initView();
		initData();
		bind();
		initOnItemClick();
	}

	private void initOnItemClick() {
		mLv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Stores the clicked row in the adapter, then invalidates it so the list redraws
				// with the new selection.
				mProvinceAdapter.setSelectedPosition(position);
				mProvinceAdapter.notifyDataSetInvalidated();
				Custom_Item proItem = (Custom_Item) mProvinceAdapter.getItem(position);
				pId = proItem.getId();
				pName = proItem.getName();
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				// An empty city list means the province has no lower levels, so the activity
				// returns only resultId1 and resultName1; the caller then reads null for levels 2
				// and 3.
				cities = BaseDBDao.getCitys(pId, context);
				if (cities.size() == 0) {
					Intent intent = new Intent();
					intent.putExtra("resultId1", pId);
					intent.putExtra("resultName1", pName);
					// Result code 1 is the only code TakeSiteAddActivity.onActivityResult acts on.
					TakeAddSiteActivity.this.setResult(1,intent);
					finish();
				}
				mCityAdapter = new Custom_ListAdapter(context,cities,0);
				mCityAdapter.notifyDataSetChanged();
				mLv_city.setAdapter(mCityAdapter);
				districts = BaseDBDao.getCountrys(cId, context);
				mDistrictAdapter = new Custom_ListAdapter(context,districts,0);
				mDistrictAdapter.notifyDataSetChanged();
				mLv_district.setAdapter(mDistrictAdapter);
			}
		});
		mLv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Switches to the district panel before its list is rebuilt for the clicked city.
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.VISIBLE);
				mCityAdapter.setSelectedPosition(position);
				mCityAdapter.notifyDataSetInvalidated();
				Custom_Item proItem = (Custom_Item) mCityAdapter.getItem(position);
				cId = proItem.getId();
				cName = proItem.getName();
				districts = BaseDBDao.getCountrys(cId, context);
				mDistrictAdapter = new Custom_ListAdapter(context,districts,0);
				mDistrictAdapter.notifyDataSetChanged();
				mLv_district.setAdapter(mDistrictAdapter);
			}
		});
		mLv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				mDistrictAdapter.setSelectedPosition(position);
				mDistrictAdapter.notifyDataSetInvalidated();
				Custom_Item proItem = (Custom_Item) mDistrictAdapter.getItem(position);
				dId = proItem.getId();
				dName = proItem.getName();
				// Here all three levels are sent; pId and cId come from the earlier province and
				// city clicks.
				Intent intent = new Intent();
				intent.putExtra("resultId1",pId);
				intent.putExtra("resultId2",cId);
				intent.putExtra("resultId3",dId);
				intent.putExtra("resultName1",pName);
				intent.putExtra("resultName2",cName);
				intent.putExtra("resultName3",dName);
				TakeAddSiteActivity.this.setResult(1,intent);
				finish();
			}
		});
	}

	/**
	 * Preloads the city and district lists from the first row of each list before any click, so
	 * the tables must hold at least one province and one city row; get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	private void initData() {
		// 在全国地址三级联动列表中，最上边的省和直辖市的列表创建适配器
		provinces = BaseDBDao.getProvinces(context);
		mProvinceAdapter = new Custom_ListAdapter(context, provinces, 0);
		mLv_province.setAdapter(mProvinceAdapter);
		// 默认显示第一个省的城市
		cities = BaseDBDao.getCitys(provinces.get(0).getId(), context);
		mCityAdapter = new Custom_ListAdapter(context, cities, 0);
		mLv_city.setAdapter(mCityAdapter);
		districts = BaseDBDao.getCitys(cities.get(0).getId(), context);
		mDistrictAdapter = new Custom_ListAdapter(context, districts, 0);
		mLv_district.setAdapter(mDistrictAdapter);
	}

	/**
	 * Each toolbar is given the same empty title and white back icon; their click behaviour is
	 * attached separately in bind.
	 */
	private void initView() {
		mLv_province = (ListView) findViewById(R.id.list_province);
		mLv_city = (ListView) findViewById(R.id.list_city);
		mLv_district = (ListView) findViewById(R.id.list_district);
		mLinearLayout1 = (LinearLayout)findViewById(R.id.list_province_1);
		mLinearLayout2 = (LinearLayout)findViewById(R.id.list_city_1);
		mLinearLayout3 = (LinearLayout)findViewById(R.id.list_district_1);

		p_toolbar = (Toolbar)findViewById(R.id.province_tool_bar);
		setSupportActionBar(p_toolbar);
		setTitle("");
		p_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

		c_toolbar = (Toolbar)findViewById(R.id.city_tool_bar);
		setSupportActionBar(c_toolbar);
		setTitle("");
		c_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

		d_toolbar = (Toolbar)findViewById(R.id.district_tool_bar);
		setSupportActionBar(d_toolbar);
		setTitle("");
		d_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
	}

	private void bind(){
		p_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing without setResult gives the caller RESULT_CANCELED (0), which its
				// switch ignores; a new TakeSiteAddActivity is started as well.
				Intent intent = new Intent(TakeAddSiteActivity.this, TakeSiteAddActivity.class);
				startActivity(intent);
				finish();
			}
		});
		c_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// City panel back arrow: show the province list again; the selection fields keep
				// their values.
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
			}
		});
		d_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// District panel back arrow: return to the city list.
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
			}
		});
	}
}
