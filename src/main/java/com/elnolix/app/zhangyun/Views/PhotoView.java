/*
 * ZoomImageView under another name, built from code with a Context only.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;

/**
 * 图片浏览页里可缩放的图片
 */
public class PhotoView extends ZoomImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
