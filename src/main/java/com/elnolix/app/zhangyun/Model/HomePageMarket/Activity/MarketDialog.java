/*
 * A PopupWindow showing a small menu with product and shop entries, both sent to one click
 * listener supplied by the caller. Only the two-argument constructor builds the content. init
 * inflates the layout and sizes the window to 100 by 110 dp through DensityUtil. It also makes the
 * window focusable, gives it a translucent black background, and dismisses it on a touch released
 * above the inner layout.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.DensityUtil;

public class MarketDialog extends PopupWindow {
	private View  mMenuView;
	private Context context;
	private LinearLayout ProductLayout,ShopLayout;
    private android.view.View.OnClickListener itemsOnClick;
	public MarketDialog() {
	}
	public MarketDialog(Activity context) {
		
	}
	public MarketDialog(Activity context,android.view.View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		init();
	}
	private void init(){
		mMenuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.market_seek_dialog, null);
		ProductLayout = (LinearLayout) mMenuView.findViewById(R.id.seek_dialog_product_layout);
		ShopLayout = (LinearLayout) mMenuView.findViewById(R.id.seek_dialog_shop_layout);
		

		// 设置按钮监听
		ProductLayout.setOnClickListener(itemsOnClick);
		// Both entries share one listener, so the caller tells them apart by the clicked view.
		ShopLayout.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(DensityUtil.dip2px(context, 100));
		// 设置弹出窗体的高
		this.setHeight(DensityUtil.dip2px(context, 110));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体半透明背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		// The colour is ARGB: alpha 0xb0 (176 of 255) over black.
		this.setBackgroundDrawable(dw); 
		
		// 当点击主页的时候，PopupWindow得以消失
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured from the top of the inner layout's parent; a release with y
				// above it dismisses the window.
				int height = mMenuView.findViewById(R.id.seek_dialog_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including touches that
				// do not dismiss.
				return true;
			}
		});
	}
}
