/*
 * Runs a banner of ad images in a ViewPager, with dot indicators and an optional timed advance. In
 * cycle mode the view list carries an extra page at each end. onPageSelected maps those two pages
 * to real pages, and onPageScrollStateChanged jumps there without animation once scrolling stops.
 * The runnable reposts itself every time milliseconds while isWheel holds. setData and setWheel
 * need the views and handler from onCreateView. setCycle or setWheel must come before setData,
 * because setData reads isCycle to count the dots and choose the start page.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.CycleviewpagerLib;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnolix.app.zhangyun.Model.HomePageMarket.bean.ADInfo;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图。循环时图片列表首尾各多一张（最后一张、第一张），翻到这两张时悄悄跳回对应的真实页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private MyViewPage viewPager;
	private ViewPagerAdapter adapter;
	private CycleViewPagerHandler handler;
	/**
	 * Delay in milliseconds between automatic page turns; setTime affects only posts made after
	 * it.
	 */
	private int time = 5000;
	/**
	 * Index into imageViews, including the two extra pages when cycling.
	 */
	private int currentPosition = 0;
	/**
	 * True while the user drags, so the timer skips a turn instead of moving the page under the
	 * finger.
	 */
	private boolean isScrolling = false;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private ImageCycleViewListener mImageCycleViewListener;

	//定时翻到下一页
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling when the fragment is detached, the wheel is off or there is at
			// most one image; the loop then stays stopped until setWheel(true) posts it again.
			if (getActivity() != null && isWheel && imageViews.size() > 1) {
				if (!isScrolling) {
					viewPager.setCurrentItem(currentPosition + 1, true);
				}
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (MyViewPage) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		// With cycling, 5 views hold 3 real ads, so 3 dots are made.
		int count = isCycle ? views.size() - 2 : views.size();
		indicatorLayout.removeAllViews();
		indicators = new ImageView[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = new ImageView(getActivity());
			indicators[i].setPadding(6, 0, 6, 0);
			indicatorLayout.addView(indicators[i]);
		}
		adapter = new ViewPagerAdapter();
		// Keeps up to 3 pages on each side of the current one attached.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// In cycle mode page 0 is the extra copy, so the first real page is 1.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		setIndicator(0);
	}

	//亮起第selectedPosition个圆点
	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selectedPosition ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	//是否自动轮播（轮播一定循环）
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Calling this with either value forces cycle mode.
		isCycle = true;
		// Removing first leaves at most one pending runnable, so calling setWheel twice does not
		// double the turn rate.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 12);
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int arg0) {
		// With 5 pages, max is 4. Landing on page 0 sets currentPosition to 3 and lights dot 2,
		// landing on page 4 sets it to 1 and lights dot 0, and page 2 stays 2 and lights dot 1.
		int max = imageViews.size() - 1;
		currentPosition = arg0;
		int position = arg0;
		if (isCycle) {
			if (arg0 == 0) {
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging only marks scrolling; the jump waits for idle, so the swap to the real page
		// happens after the animation ends.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			//停在首尾多出的那张时跳回真实的一页
			viewPager.setCurrentItem(currentPosition, false);
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view only from the container; it stays in imageViews, so instantiateItem
			// can add it again later.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			// The click reads currentPosition at tap time, not the position this page was built
			// for. In cycle mode it subtracts 1 because infos holds only the real ads.
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mImageCycleViewListener.onImageClick(
								infos.get(isCycle ? currentPosition - 1 : currentPosition), currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}

	//点击广告图的回调
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
