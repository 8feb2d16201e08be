/*
 * A plain ScrollView subclass with only the layout constructor, and it adds no behaviour.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView
 */
public class PullableScrollView extends ScrollView {

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
