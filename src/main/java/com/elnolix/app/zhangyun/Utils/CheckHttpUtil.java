/*
 * Shows a short toast when there is no active network or it is not connected. It only warns and
 * returns nothing, so callers cannot branch on the result.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 检查网络：没有可用网络时提示用户
 */
public class CheckHttpUtil {

    public static void checkhttp(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
