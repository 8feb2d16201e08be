// Stand-in for the Umeng share SDK's platform sign-in handler: takes the result of the sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
