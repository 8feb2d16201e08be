/*
 * Shows one short toast with fixed text, posting it to the main thread so that a callback on a
 * worker thread can call showDialog directly.
 */
package com.elnolix.app.zhangyun.Constants;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示框：在主线程显示一条提示，可在任何线程调用
 */
public class TestDialog {
    private Context context;
    private String text;

    public TestDialog(Context context, String text) {
        // The application context is kept, so a toast posted after an activity finishes holds no
        // reference to that activity.
        this.context = context.getApplicationContext();
        this.text = text;
    }

    public void showDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
