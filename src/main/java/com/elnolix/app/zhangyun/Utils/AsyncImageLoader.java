/*
 * Holds a map from image address to a soft reference of its drawable, so the garbage collector can
 * reclaim cached images when memory runs low.
 */
package com.elnolix.app.zhangyun.Utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载网络图片，按地址缓存
 */
public class AsyncImageLoader {
    private HashMap<String, SoftReference<Drawable>> imageCache;

    public AsyncImageLoader() {
        imageCache = new HashMap<String, SoftReference<Drawable>>();
    }
}
