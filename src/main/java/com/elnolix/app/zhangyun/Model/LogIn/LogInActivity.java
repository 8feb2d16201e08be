/*
 * Runs the phone-and-SMS-code login screen. init looks up the views and reads the Umeng device
 * token, and bind wires text watchers that show or hide the clear icons, plus one shared click
 * listener. The send-code button checks the phone format and posts the number in getAuthCodePort.
 * Each parsed reply first has its profile fields saved to the "userinfo" preferences, then its
 * bizCode is turned into a Message for MyHandler, which shows a matching dialog. The login button
 * hands phone, code, app version and device token to UserLoginBiz. The two static fields both
 * point at the latest created instance.
 */
package com.elnolix.app.zhangyun.Model.LogIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.LogIn.Biz.UserLoginBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.SystemUtils;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends AppCompatActivity {
    private LinearLayout CutAccount;            //切换登陆
    private LinearLayout SendAuthCode;          //获取验证码
    private ImageView PhoneNumExit;             //手机号清空图标
    private ImageView AuthCodeExit;             //验证码清空图标
    private EditText PhoneNum;                  //手机号
    private EditText AuthCode;                  //验证码
    private TextView LogInBtn;                  //登陆按钮
    /**
     * Assigned in onCreate, as is logInActivity, so both hold the same instance.
     */
    public static LogInActivity login;
    private JSONObject jsonObject = null;
    private String deviceToken;
    private UserLoginBiz loginBiz;
    /**
     * Built in init during onCreate, so it is bound to the main thread's looper and its dialogs
     * are shown there.
     */
    private MyHandler myHandler  = null;
    public static  LogInActivity logInActivity = null;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       PushAgent.getInstance(this).onAppStart();

       super.onCreate(savedInstanceState);
       login = this;
       ZHongApplication.getInstance().addActivity(this);
       logInActivity = this;
       setContentView(R.layout.activity_log_in);
       // init must run before bind, because bind uses the views and handler that init assigns.
       init();
       bind();
    }
    //绑定控件
    private void init() {
        myHandler = new MyHandler();
        // Read once here and reused for every login attempt on this screen.
        deviceToken = UmengRegistrar.getRegistrationId(this);


        PhoneNum = (EditText) findViewById(R.id.phone_num_edit);
        PhoneNumExit = (ImageView) findViewById(R.id.phone_num_edit_exit);
        AuthCode = (EditText) findViewById(R.id.auth_code_edit);
        AuthCodeExit = (ImageView) findViewById(R.id.auth_code_exit);
        SendAuthCode = (LinearLayout) findViewById(R.id.send_auth_code);
        LogInBtn = (TextView) findViewById(R.id.log_in_btn);
        CutAccount = (LinearLayout) findViewById(R.id.cut_account);
    }

    //绑定事件
    private void bind(){
            PhoneNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                   // The clear icon is visible only while the field has text.
                   if(s.length() > 0) {
                       PhoneNumExit.setVisibility(View.VISIBLE);
                   }else{
                       PhoneNumExit.setVisibility(View.GONE);
                   }
                }
            });
            // One listener class serves every clickable view and dispatches on the view ID.
            PhoneNumExit.setOnClickListener(new MyOnClickListener());

            AuthCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.length() > 0) {
                        AuthCodeExit.setVisibility(View.VISIBLE);
                    }else{
                        AuthCodeExit.setVisibility(View.GONE);
                    }
                }
            });
            AuthCodeExit.setOnClickListener(new MyOnClickListener());
            SendAuthCode.setOnClickListener(new MyOnClickListener());
            LogInBtn.setOnClickListener(new MyOnClickListener());
            CutAccount.setOnClickListener(new MyOnClickListener());
    }

    //点击事件
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_num_edit_exit:
                    // Clearing the text also fires the watcher, which hides the icon as well.
                    PhoneNum.setText("");
                    PhoneNumExit.setVisibility(View.GONE);
                    break;
                case R.id.send_auth_code:
                        String phoneNum = PhoneNum.getText().toString();
                        // The request is sent only when isMoblie accepts the number. Otherwise a
                        // format warning dialog is shown.
                        if(isMoblie.isMobileNO(phoneNum)){
                            getAuthCodePort();
                        }else{
                            TestDialog testDialog = new TestDialog(LogInActivity.this,"请填写正确的手机格式！");
                            testDialog.showDialog();
                        }
                    break;
                case R.id.auth_code_exit:
                    AuthCode.setText("");
                    AuthCodeExit.setVisibility(View.GONE);
                    break;
                case R.id.log_in_btn:
                    String phoneNum1 = PhoneNum.getText().toString();
                    if(isMoblie.isMobileNO(phoneNum1)){
                        String authCode = AuthCode.getText().toString();
                        SystemUtils systemUtils = new SystemUtils(LogInActivity.this);
                        String  version = "";
                        // If reading the version fails, login still goes ahead with an empty
                        // version string.
                        try{
                            version = systemUtils.getVersion();
                        }catch(Exception e){
                        }
                       // A new UserLoginBiz is built on each tap, replacing the one in the field.
                       loginBiz = new UserLoginBiz(LogInActivity.this,phoneNum1, authCode, version, deviceToken);
                        //监听在请求开始前设好，很快失败的请求也能提示
                        loginBiz.setLoginfalseListener(new UserLoginBiz.LoginFalseListener() {
                            @Override
                            public void loginFalse(Boolean res) {
                                // The timeout dialog appears only when the listener reports false.
                                if(!res){
                                    new TestDialog(LogInActivity.this,"登陆超时").showDialog();
                                }
                            }
                        });
                       loginBiz.doLogin();
                    }else {
                        TestDialog testDialog = new TestDialog(LogInActivity.this,"请填写正确的手机格式！");
                        testDialog.showDialog();
                    }
                    break;
                case R.id.cut_account:
                    // Opens the alternative login screen without finishing this one, so back
                    // returns here.
                    Intent intent = new Intent(LogInActivity.this, LogInTwoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    //获取验证码网络请求
    private  void getAuthCodePort(){
        // Parameter names and their values go to MyAsyncTask as two separate collections, with
        // "phone" in both.
        List keyname = new ArrayList();
        keyname.add("phone");
        HashMap paraMap = new HashMap();
        paraMap.put("phone", PhoneNum.getText().toString());
        String url = "http://203.0.113.10:8206/user/sendmsmreged";
        MyAsyncTask mat = new MyAsyncTask(this.getApplication(), keyname, paraMap, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String reString) {
                try {
                    jsonObject = new JSONObject(reString);
                    // Profile saving runs on every parsed reply, before bizCode is checked,
                    // whatever the code turns out to be.
                    passLogin(jsonObject);
                    if(jsonObject.getString("bizCode").equals("401")){
                        // Each known bizCode becomes a Message with the same number in what. A
                        // code not listed here produces no dialog.
                        Message msg = new Message();
                        msg.what = 401;
                        myHandler.sendMessage(msg);
                    }
                    if(jsonObject.getString("bizCode").equals("4000")){
                        Message msg = new Message();
                        msg.what = 4000;
                        myHandler.sendMessage(msg);
                    }
                    if(jsonObject.getString("bizCode").equals("403")){
                        Message msg = new Message();
                        msg.what = 403;
                        myHandler.sendMessage(msg);
                    }
                    if(jsonObject.getString("bizCode").equals("402")){
                        Message msg = new Message();
                        msg.what = 402;
                        myHandler.sendMessage(msg);
                    }
                    if(jsonObject.getString("bizCode").equals("4001")){
                        Message msg = new Message();
                        msg.what = 4001;
                        myHandler.sendMessage(msg);
                    }
                    if(jsonObject.getString("bizCode").equals("3000")){
                        Message msg = new Message();
                        msg.what = 3000;
                        myHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks bizCode. The dialog then shows
                    // the raw reply text.
                    TestDialog testDialog = new TestDialog(LogInActivity.this,reString);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }

    //获取信息保存到本地
    private  void passLogin(JSONObject jsonObject){
        SharedPreferences sharedPreferences= getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        try {
            // If the reply has no "obj" object, the exception is logged and commit still runs,
            // with nothing written.
            JSONObject json = jsonObject.getJSONObject("obj");
            // optString stores an empty string for any missing key, overwriting whatever was saved
            // before.
            editor.putString("nickname", json.optString("nickname"));
            editor.putString("realName", json.optString("realName"));
            editor.putString("reName",json.optString("reName"));
            editor.putString("tipName", json.optString("tipName"));
            editor.putString("photoUrl", json.optString("photoUrl"));
            editor.putString("signature",json.optString("signature"));
        }catch(JSONException e){
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    class  MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Codes map to dialogs as follows: 401 means sent, check messages; 4001 means wrong
            // phone number; 4000 means member not found; 403 means not yet a 红人; 402 shows member
            // status; 3000 shows an error.
            if (msg.what == 401) {
                TestDialog show = new TestDialog(LogInActivity.this, "已发送请注意查收");
                show.showDialog();
            }
            if (msg.what == 4001) {
                TestDialog testDialog = new TestDialog(LogInActivity.this, " 手机号码错误");
                testDialog.showDialog();
            }
            if (msg.what == 4000) {
                TestDialog testDialog = new TestDialog(LogInActivity.this, " 会员不存在");
                testDialog.showDialog();
            }
            if (msg.what == 403) {
                TestDialog testDialog = new TestDialog(LogInActivity.this, " 你还不是红人");
                testDialog.showDialog();
            }
            if (msg.what == 402) {
                TestDialog testDialog = new TestDialog(LogInActivity.this, " 会员身份");
                testDialog.showDialog();
            }
            if (msg.what == 3000) {
                TestDialog testDialog = new TestDialog(LogInActivity.this, "异常");
                testDialog.showDialog();
            }
        }
    }
}
