/*
 * Logs in with a phone number and a verification code. doLogin posts loginName, authCode, version
 * and deviceToken through MyAsyncTask and acts on the bizCode in the JSON reply. Codes 2000 and
 * 401 save the member profile to the userinfo preferences, open MainActivity and finish the
 * current screen. Every other listed code shows a dialog with a message. A failed request is
 * reported to the LoginFalseListener with false. The context must be an Activity, because a
 * successful login casts it to finish it.
 */
package com.elnolix.app.zhangyun.Model.LogIn.Biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号加验证码登陆业务类
 */
public class UserLoginBiz {
    private Context context;
    private String phone;
    private String authCode;
    private String version;
    private String deviceToken;

    // 创建登陆自定义接口
    public interface LoginFalseListener {
        /**
         * Receives false only when the request itself fails; rejections carried in bizCode go to a
         * dialog and never reach this listener.
         */
        public void loginFalse(Boolean res);
    }
    private LoginFalseListener loginfalseListener;
    public void setLoginfalseListener(LoginFalseListener loginfalseListener) {
        this.loginfalseListener = loginfalseListener;
    }

    public UserLoginBiz(Context context, String phone, String authCode, String version, String deviceToken) {
        this.context = context;
        this.phone = phone;
        this.authCode = authCode;
        this.version = version;
        this.deviceToken = deviceToken;
    }

    public void doLogin() {
        // The same four names appear both in this ordered list and as the keys of para below.
        List<String> keyname = new ArrayList<String>();
        keyname.add("loginName");
        keyname.add("authCode");
        keyname.add("version");
        keyname.add("deviceToken");
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("loginName", phone);
        para.put("authCode", authCode);
        para.put("version", version);
        para.put("deviceToken", deviceToken);
        String url = "http://203.0.113.10:8206/user/login";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject obj = new JSONObject(res);
                    // getInt throws JSONException when bizCode is missing, and the catch below
                    // handles that. A bizCode not listed here falls through and nothing happens.
                    switch (obj.getInt("bizCode")) {
                        case 2000:
                        case 401:
                            passLogin(obj);
                            break;
                        case 402:
                            loginFalse("会员身份");
                            break;
                        case 403:
                            loginFalse("没有身份");
                            break;
                        case 3000:
                            loginFalse("登陆异常");
                            break;
                        case 4000:
                            loginFalse("用户不存在");
                            break;
                        case 4002:
                            loginFalse("用户未激活");
                            break;
                        case 4003:
                            loginFalse("app版本已过期");
                            break;
                        case 4004:
                            loginFalse("该手机号码的会员不存在");
                            break;
                        case 4006:
                            loginFalse("验证码错误");
                            break;
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or one that passLogin cannot read because memberNo
                    // is missing, is shown word for word in the dialog.
                    loginFalse(res);
                }
            }
        });
        mat.setReturnResFalseListener(new MyAsyncTask.ReturnResFalseListener() {
            @Override
            public void GetResFalse(Integer code) {
                // The null check lets callers skip registering a listener.
                if (loginfalseListener != null) {
                    loginfalseListener.loginFalse(false);
                }
            }
        });
        mat.postData();
    }

    private void loginFalse(String text) {
        // Only shows the message: nothing is saved and no screen is opened.
        TestDialog test = new TestDialog(context, text);
        test.showDialog();
    }

    //登陆成功，保存用户信息并进入首页
    private void passLogin(JSONObject obj) throws JSONException {
        SharedPreferences.Editor edit = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        // clear() removes everything the previous login stored, so only the fields written below
        // remain after commit.
        edit.clear();
        edit.putString("phone", phone);
        // memberNo is required, since getInt throws if it is absent; the other fields use
        // optString and are saved as empty strings when missing.
        edit.putInt("memberNo", obj.getInt("memberNo"));
        edit.putString("nickname", obj.optString("nickname"));
        edit.putString("realName", obj.optString("realName"));
        edit.putString("photoUrl", obj.optString("photoUrl"));
        edit.putString("signature", obj.optString("signature"));
        // commit writes synchronously, so the profile is stored before MainActivity is started.
        edit.commit();
        // The login screen is finished right after MainActivity starts, so back does not return to
        // it; the cast fails if the context is not an Activity.
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity) context).finish();
    }
}
