/*
 * Hosts two pages, a classify fragment and a brand fragment, in a pager switched by two text tabs.
 * onCreate reads an optional "Type" extra and sets up the toolbar and back button. It then builds
 * the pager in InitViewPager before InitTextView, which needs viewPager to jump to the brand page
 * when Type is present. onResume, which runs after onCreate so mTabs already exists, attaches the
 * tab click listeners. Each tab click logs an analytics event, switches the page and moves the
 * selection highlight.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment.MarketBrandFragment;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment.MarketClassifyFragment;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.UnScrollableViewPage;
import com.elnolix.app.zhangyun.ViewPagerScroller;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private UnScrollableViewPage viewPager;
	private MarketClassifyFragment marketClassifyFragment;
	private MarketBrandFragment marketBrandFragment;
	/**
	 * Index of the tab last chosen by a click; it starts at 0.
	 */
	private int currentTabIndex;
	private List<Fragment> fragmentList;
	private TextView[] mTabs;
	/**
	 * Supplies page titles to MyViewPagerAdapter.getPageTitle.
	 */
	ArrayList<String> titleList = new ArrayList<>();
	/**
	 * Only whether this is null matters: when it is not, the activity opens on the brand page.
	 */
	private String Type = null;

	@Override
	protected void onResume() {
		// The activity is registered with the application object here and again in onCreate.
		ZHongApplication.getInstance().addActivity(this);
		super.onResume();
		/**MobclickAgent页面统计代码**/
		MobclickAgent.onResume(this);
		/** 首页首页-同意"商铺"统计代码* */
		MobclickAgent.onEvent(this, "ZHongHomePageShop");
		// Listeners are replaced on every resume; mTabs was filled in onCreate by InitTextView.
		mTabs[0].setOnClickListener(new MyOnClickListener(0));
		mTabs[1].setOnClickListener(new MyOnClickListener(1));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
		ZHongApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_classify);
		init();
		bind();
		InitViewPager();
		InitTextView();
	}

	private void init() {
		Intent intent = getIntent();
		// When the extra is absent, Type keeps its null default.
		if (intent.getStringExtra("Type") != null) {
			Type = intent.getStringExtra("Type");
		}
		toolbar = (Toolbar) findViewById(R.id.market_classify_toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.icon_back_white));
	}

	private void bind() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void InitTextView() {
		mTabs = new TextView[2];
		mTabs[0] = (TextView) findViewById(R.id.classify_btn);
		mTabs[1] = (TextView) findViewById(R.id.brand_btn);
		mTabs[0].setSelected(true);
		if (Type != null) {
			mTabs[0].setSelected(false);
			mTabs[1].setSelected(true);
			// This switch does not update currentTabIndex, which stays 0 while tab 1 is selected.
			viewPager.setCurrentItem(1);
		}
	}

	private void InitViewPager() {
		viewPager = (UnScrollableViewPage) findViewById(R.id.vPager);

		fragmentList = new ArrayList<Fragment>();

		marketClassifyFragment = new MarketClassifyFragment();
		marketBrandFragment = new MarketBrandFragment();

		fragmentList.add(marketClassifyFragment);
		fragmentList.add(marketBrandFragment);

		// Runs before setAdapter. It uses reflection to replace ViewPager's private mScroller with
		// a ViewPagerScroller; if the field is missing or cannot be set, the exceptions are
		// swallowed and the default scroller stays.
		initViewPagerScroll();
		viewPager
				.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		// A limit of 4 is above the two pages, so both fragments are kept alive.
		viewPager.setOffscreenPageLimit(4);

	}

	private void initViewPagerScroll() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					viewPager.getContext());
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {

			super(fm);

		}

		@Override
		public Fragment getItem(int arg0) {

			// Position maps straight into fragmentList: 0 is classify and 1 is brand.
			return fragmentList.get(arg0);

		}

		@Override
		public int getCount() {

			return fragmentList.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {

			index = i;

		}

		@Override
		public void onClick(View v) {
			// Index 0 logs "classify" and 1 logs "brand"; any other index logs nothing.
			switch (index) {
			case 0:
				MobclickAgent.onEvent(ClassifyActivity.this, "classify");
				break;
			case 1:
				MobclickAgent.onEvent(ClassifyActivity.this, "brand");
				break;
			default:
				break;
			}
			viewPager.setCurrentItem(index);
			// Clears the recorded tab, then both unchosen tabs, so only one stays selected even
			// when currentTabIndex is stale. For example, when opened with Type, currentTabIndex
			// is 0 while tab 1 is selected; clicking tab 0 clears tab 1 through the index != 1
			// check.
			mTabs[currentTabIndex].setSelected(false);
			// 把当前tab设为选中状态
			if (index != 0) {
				mTabs[0].setSelected(false);
			}

			if (index != 1) {
				mTabs[1].setSelected(false);
			}
			mTabs[index].setSelected(true);
			currentTabIndex = index;
		}

	}

}
