/*
 * A TextView subclass that adds no behaviour of its own; its two constructors let it be built from
 * code or from a layout.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动显示的TextView（提现记录页的余额）
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
