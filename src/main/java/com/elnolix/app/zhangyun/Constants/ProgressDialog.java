/*
 * Wraps the platform progress dialog so that the title, message and cancelability are fixed at
 * construction, and showDialog and dismiss can be called from any thread.
 */
package com.elnolix.app.zhangyun.Constants;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载框：标题、内容、能否取消；显示和关闭都交给主线程
 */
public class ProgressDialog {
    private android.app.ProgressDialog dialog;
    /**
     * Bound to the main looper. Both showDialog and dismiss post through it, so a dismiss posted
     * after a show runs after it in the same queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog(Context context, String title, String message, boolean cancelable) {
        dialog = new android.app.ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
    }

    public void showDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
