/*
 * Shows a fixed Toast when a message's what equals the code given at construction, and logs a
 * warning otherwise.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class MyHandler extends Handler {
    private Context context;
    private String text;
    private Integer code;

    public MyHandler(Context context, String text, Integer code) {
        this.context = context;
        this.text = text;
        this.code = code;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // msg.what is compared with the unboxed code, so a null code throws NullPointerException
        // on the first message handled.
        if (msg.what == code)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        else if (msg.what != code)
            Log.w("MyHandler", "msg != code");

    }
}
