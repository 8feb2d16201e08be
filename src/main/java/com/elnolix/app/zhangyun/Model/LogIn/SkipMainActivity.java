/*
 * Runs between start-up and the main screen. It first asks VersionController for the server's
 * version and hands off to UpdateManager when that differs from the installed version; otherwise
 * it waits 1500 ms and then tries an automatic login. The automatic login reuses the phone number
 * and encoded password that LogInTwoActivity stored in the "userinfo" preferences and posts them
 * to the same login endpoint. It then stores profile fields from the reply and opens MainActivity
 * for codes 2000, 401 and 402, or LogInActivity for the listed failure codes, parse errors and
 * request failures. A static field exposes the running instance, and a LoginFalseListener, if one
 * is set, is told about failed logins.
 */
package com.elnolix.app.zhangyun.Model.LogIn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.Version.UpdateManager;
import com.elnolix.app.zhangyun.Model.Version.VersionController;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.SystemUtils;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//版本更新跳转的中间Activity
public class SkipMainActivity extends AppCompatActivity {
    public static SkipMainActivity skipMainActivity;
    /**
     * Delay in milliseconds between the version check finishing and getGO running.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    /**
     * Created in onCreate on the main thread, so postDelayed calls made from the version callback
     * still run splash on the main thread.
     */
    private Handler handler = null;
    private String phoneNum;
    private String pwd;
    private JSONObject obj;
    //友盟消息推送
    private String deviceToken;

    //检测版本号
    private String serviceVersion;
    /**
     * localVersion comes from the installed package, while serviceVersion and downLoadurl come
     * from the server's version reply.
     */
    private String localVersion;
    private String downLoadurl;

    // 创建登陆自定义接口
    public interface LoginFalseListener {
        public void loginFalse(Boolean res);
    }
    private LoginFalseListener loginfalseListener;
    public void setLoginfalseListener(LoginFalseListener loginfalseListener) {
        this.loginfalseListener = loginfalseListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_skip_main);
        // Set on each onCreate, so the static field refers to the most recently created instance.
        skipMainActivity = this;
        //友盟消息推送
        deviceToken = UmengRegistrar.getRegistrationId(this);

        // The handler must exist before init, because the version callback started from
        // checkVersion posts splash to it.
        handler = new Handler();
        init();

    }
    private void init() {
        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The "" defaults mark "never logged in"; both fields need stored values for getGO to try
        // the automatic login.
        phoneNum = userDetails.getString("phone","");
        pwd = userDetails.getString("password","");
        //检测版本号
        checkVersion();
    }

    private void getGO(){
        // On a first launch both values are "", so the user goes straight to LogInActivity and no
        // request is made.
        if(!phoneNum.equals("") && !pwd.equals("")){
            getLogPort();
        }else{

            Intent intent = new Intent(SkipMainActivity.this,LogInActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posted with SPLASH_DISPLAY_LENGTH by every path of the version callback except the one that
     * shows the update dialog.
     */
    Runnable splash = new Runnable() {
        //延时后执行登陆跳转
        public void run() {
            getGO();
        }
    };

    private void getLogPort(){


        List<String> keyname = new ArrayList<String>();
        keyname.add("loginName");
        keyname.add("pwd");
        keyname.add("version");
        keyname.add("deviceToken");

        HashMap<String, Object> para =new HashMap<String, Object>();
        SystemUtils systemUtils = new SystemUtils(this);
        String version = "";
        try {
            version = systemUtils.getVersion();
        }catch (Exception e){

        }

        // Same four parameters as the manual login in LogInTwoActivity, with the stored encoded
        // password sent as is.
        para.put("loginName", phoneNum);
        para.put("pwd", pwd);
        para.put("version",version);
        para.put("deviceToken",deviceToken);

        String url =  "http://203.0.113.10:8206/user/login";

        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url,null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

            @Override
            public void GetResultSuccessfully(String jsonStr) {
                try{
                    obj = new JSONObject(jsonStr);
                    // Profile fields are stored before bizCode is read, so even a failure reply
                    // overwrites them; absent keys become "" through optString.
                    passLogin(obj);

                    // A missing bizCode throws JSONException, which leads to the catch branch that
                    // shows the raw reply and opens LogInActivity.
                    Integer bizCode = obj.getInt("bizCode");

                    // Codes 2000, 401 and 402 open MainActivity, while 403 through 4004 show a
                    // message and return to LogInActivity. Any other code, including 4005 and
                    // 4006, matches no case and leaves this screen open.
                    switch (bizCode) {
                        case 2000:
                            //正常登陆
                            Intent intent = new Intent(SkipMainActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 401:
                            Intent intent2 = new Intent(SkipMainActivity.this,MainActivity.class);
                            startActivity(intent2);
                            finish();
                            break;
                        //会员身份
                        case 402:
                            Intent intent3 = new Intent(SkipMainActivity.this,MainActivity.class);
                            startActivity(intent3);
                            finish();
                            break;
                        //没有身份
                        case 403:
                            TestDialog test = new TestDialog(SkipMainActivity.this, "没有身份");
                            test.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent403 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent403);
                            finish();
                            break;
                        case 3000:
                            TestDialog test3000 = new TestDialog(SkipMainActivity.this,"登陆异常");
                            test3000.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent3000 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent3000);
                            finish();
                            break;
                        case 4000:
                            TestDialog test4000 = new TestDialog(SkipMainActivity.this,"用户不存在");
                            test4000.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent4000 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent4000);
                            finish();
                            break;
                        case 4001:
                            TestDialog test4001 = new TestDialog(SkipMainActivity.this,"密码错误");
                            test4001.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent4001 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent4001);
                            finish();
                            break;
                        case 4002:
                            TestDialog test4002 = new TestDialog(SkipMainActivity.this,"用户未激活");
                            test4002.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent4002 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent4002);
                            finish();
                            break;
                        case 4003:
                            TestDialog test4003 = new TestDialog(SkipMainActivity.this,"app版本已过期");
                            test4003.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent4003 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent4003);
                            finish();
                            break;
                        case 4004:
                            TestDialog test4004 = new TestDialog(SkipMainActivity.this,"该手机号码的会员不存在");
                            test4004.showDialog();
                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            Intent intent4004 = new Intent(SkipMainActivity.this,LogInActivity.class);
                            startActivity(intent4004);
                            finish();
                            break;
                    }
                }catch (JSONException e){
                    // A reply that is not valid JSON is shown as is before the user is sent to the
                    // login screen.
                    TestDialog test = new TestDialog(SkipMainActivity.this,jsonStr);
                    test.showDialog();
                    //使用接口
                    try{
                        loginfalseListener.loginFalse(false);
                    }catch (Exception k){
                    }
                    Intent intentFalse = new Intent(SkipMainActivity.this,LogInActivity.class);
                    startActivity(intentFalse);
                    finish();
                }
            }
        });
        mat.setReturnResFalseListener(new MyAsyncTask.ReturnResFalseListener() {
            @Override
            public void GetResFalse(Integer resNo) {
                // The listener is notified only for a null resNo, but every failed request, null
                // or not, leads to the login page.
                if (resNo == null){
                    //使用接口
                    if (loginfalseListener != null) {
                        loginfalseListener.loginFalse(false);
                    }
                }
                //请求失败时进入登陆页
                Intent intent = new Intent(SkipMainActivity.this,LogInActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mat.postData();
    }



    //检测版本号
    private void checkVersion(){
        //进行版本检测
        VersionController vc = new VersionController(this);
        try {
            // If the package lookup fails, localVersion stays null, so the later comparison counts
            // as a mismatch and the update path runs.
            localVersion = vc.getLocalAppVersion();
        }catch (PackageManager.NameNotFoundException e){
        }


            //使用接口获取数据
            vc.setVersionListener(new VersionController.getVersionListener() {
                @Override
                public void setlistener(String res) {
                    // Prepares a Looper on the callback's thread so the Looper.loop call further
                    // down has one to run; UpdateManager's dialog and Handler are created on this
                    // thread.
                    Looper.prepare();
                    // "3000" marks a failed version check, and start-up then simply continues to
                    // the delayed login.
                    if(res.equals("3000")){
                        handler.postDelayed(splash, SPLASH_DISPLAY_LENGTH);
                    }else{

                        String serviceStr = res;
                        try {
                            JSONObject obj = new JSONObject(serviceStr);
                            // bizCode is compared with the Integer 2000; a missing key makes get
                            // throw, and the outer catch then continues to the delayed login.
                            if(obj.get("bizCode") != null && obj.get("bizCode").equals(2000)){
                                serviceVersion = obj.getString("version");
                                // The server's version is kept in the separate "versionId"
                                // preferences, apart from the login data.
                                SharedPreferences userDetails = getSharedPreferences("versionId", MODE_PRIVATE);
                                SharedPreferences.Editor edit = userDetails.edit();
                                edit.putString("serviceVersion", serviceVersion);
                                edit.commit();
                                downLoadurl = obj.getString("url");
                                // Any difference counts, not only a newer server version: "1.3"
                                // against a local "1.2" triggers the update, and so does a null
                                // localVersion.
                                if (!serviceVersion.equals(localVersion)) {
                                    UpdateManager updateManager = new UpdateManager(SkipMainActivity.this, downLoadurl, serviceVersion, localVersion);
                                    updateManager.checkUpdateInfo();
                                    //更新对话框和UpdateManager的Handler在本线程上运行
                                    Looper.loop();
                                } else {
                                    // Versions match, so start-up goes on to the delayed login.
                                    handler.postDelayed(splash, SPLASH_DISPLAY_LENGTH);
                                }
                            }else{
                                handler.postDelayed(splash, SPLASH_DISPLAY_LENGTH);
                            }

                        } catch (Exception e) {
                            // Any failure while reading the version reply falls back to the
                            // delayed login rather than stopping start-up.
                            handler.postDelayed(splash, SPLASH_DISPLAY_LENGTH);
                        }
                    }
                }
            });
        // The listener is set before getVersion starts the request, so the reply always finds it.
        vc.getVersion();


    }

    /**
     * Unlike LogInTwoActivity's passLogin, nothing is cleared first, so the stored phone, password
     * and memberNo remain while the profile fields are replaced.
     */
    private void passLogin(JSONObject obj){
        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString("nickname", obj.optString("nickname"));
        edit.putString("realName", obj.optString("realName"));
        edit.putString("reName", obj.optString("reName"));
        edit.putString("tipName", obj.optString("tipName"));
        edit.putString("photoUrl", obj.optString("photoUrl"));
        edit.putString("signature", obj.optString("signature"));
        edit.commit();
    }
}
