/*
 * Holds the shared Universal Image Loader display settings for list, banner, background and avatar
 * images. Every option is made by build, so each one shows the same placeholder while loading, for
 * an empty URI and after a failure, and caches in both memory and disk; mineIcoOption is the one
 * that uses a different placeholder.
 */
package com.elnolix.app.zhangyun.Constants;

import com.elnolix.app.zhangyun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 各处图片加载的显示配置
 */
public class ImageLoaderOption {
    public static DisplayImageOptions BrandListOption = build(R.drawable.image_placeholder);
    public static DisplayImageOptions CommListOption = build(R.drawable.image_placeholder);
    public static DisplayImageOptions ItemAllOption = build(R.drawable.image_placeholder);
    public static DisplayImageOptions ShopBgOption = build(R.drawable.image_placeholder);
    public static DisplayImageOptions SinfoOptions = build(R.drawable.image_placeholder);
    public static DisplayImageOptions bgOption = build(R.drawable.image_placeholder);
    public static DisplayImageOptions mineIcoOption = build(R.drawable.head_placeholder);
    public static DisplayImageOptions photoviewOption = build(R.drawable.image_placeholder);

    /**
     * One placeholder covers all three states, so an image view shows it, not a blank, while a
     * download is pending, has no URI or has failed.
     */
    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
