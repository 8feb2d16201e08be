// Stand-in for the Umeng push registrar: this device never registers with the push service,
// so its registration id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
