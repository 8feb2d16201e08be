// Stand-in for the Umeng analytics SDK (a statistics service that cannot run here): page and event
// counts go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
