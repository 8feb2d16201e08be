/*
 * A WebView that an activity forwards onActivityResult and onDestroy to; onDestroy detaches it
 * from its parent before destroy() frees it.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 带生命周期方法的WebView：Activity把onActivityResult、onDestroy转给它
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //本控件不打开其他页面(没有文件选择)，没有要接收的结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //从界面移除并释放
    public void onDestroy() {
        // The view is detached first so the layout no longer holds a destroyed WebView; the
        // instanceof check also skips a null parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
