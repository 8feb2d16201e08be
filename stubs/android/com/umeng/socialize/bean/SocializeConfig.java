// Stand-in for the Umeng share SDK's settings: sign-in handlers by request code. The stand-in signs in
// on no platform (Android's chooser does the sharing), so no handler is ever set up.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
