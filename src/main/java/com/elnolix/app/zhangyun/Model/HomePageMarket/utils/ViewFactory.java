/*
 * Inflates the banner image layout with no parent and starts loading the given URL into it with
 * ItemAllOption. The view is returned before the image arrives.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播用的图片控件
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOption.ItemAllOption);
		return imageView;
	}
}
