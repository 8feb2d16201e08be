/*
 * Wraps a Context to read the app's own version name from the PackageManager, and passes any
 * lookup failure on to the caller.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;

/**
 * 系统信息
 */
public class SystemUtils {
    private Context context;

    public SystemUtils(Context context) {
        this.context = context;
    }

    //当前应用的版本名
    public String getVersion() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
