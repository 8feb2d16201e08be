/*
 * Collects a phone number and password, checks the number's format, and posts it with the app
 * version and push device token to the login endpoint, then acts on the server's bizCode. For
 * codes 2000 and 401 the reply is written to the "userinfo" preferences and the app moves to
 * MainActivity, closing the earlier login screens. For codes 402 through 4006 it dismisses the
 * progress dialog, shows a message, and tells any registered LoginFalseListener that the login
 * failed. onCreate looks up the views in init() and attaches the listeners in bind(). A tap on the
 * login button calls getLogPort(), whose callback fills the shared obj field that passLogin() then
 * reads.
 */
package com.elnolix.app.zhangyun.Model.LogIn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.elnolix.app.zhangyun.Constants.ProgressDialog;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.SystemUtils;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInTwoActivity extends AppCompatActivity {
    private LinearLayout LogInBack;
    private EditText PhoneNumEdit;
    private ImageView PhoneNumEditExit;
    private EditText PasswordEdit;
    private ImageView PasswordExit;
    private TextView LogInBtn;
    /**
     * phoneNum and pwd are captured when the login button is tapped, then reused by getLogPort for
     * the request and by passLogin for storage; pwd holds the Base64Util-encoded form, not the
     * typed text.
     */
    private String phoneNum;
    private String pwd;
    /**
     * Parsed login reply, assigned in the success callback before passLogin reads its fields; it
     * is null until a reply has been parsed.
     */
    private JSONObject obj;
    //友盟消息推送
    private String deviceToken;
    // 创建登陆自定义接口
    public interface LoginFalseListener {
        /**
         * Every call in this class passes false, so receivers only ever learn of failures through
         * this callback.
         */
        public void loginFalse(Boolean res);
    }
    /**
     * May stay null; the calls guarded by an empty catch quietly skip a missing listener.
     */
    private LoginFalseListener loginfalseListener;
    public void setLoginfalseListener(LoginFalseListener loginfalseListener) {
        this.loginfalseListener = loginfalseListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_log_in_two);
        // init must run before bind, because bind attaches listeners to the views that init finds.
        init();
        bind();

    }
    private void init() {
        //友盟消息推送
        deviceToken = UmengRegistrar.getRegistrationId(this);

        LogInBack = (LinearLayout)findViewById(R.id.log_in_back);
        PhoneNumEdit = (EditText)findViewById(R.id.phone_num_edit);
        PhoneNumEditExit = (ImageView)findViewById(R.id.phone_num_edit_exit);
        PasswordEdit = (EditText)findViewById(R.id.password_edit);
        PasswordExit = (ImageView)findViewById(R.id.password_exit);
        LogInBtn = (TextView)findViewById(R.id.log_in_btn);
    }
    private void bind() {
        LogInBack.setOnClickListener(new MyOnClickListener());

        // The clear icon follows the field's length after each edit: typing "1" shows it, and
        // deleting that last character hides it again.
        PhoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    PhoneNumEditExit.setVisibility(View.VISIBLE);
                } else {
                    PhoneNumEditExit.setVisibility(View.GONE);
                }

            }
        });
        // The back button, both clear icons and the login button all use a MyOnClickListener,
        // which dispatches on the view id.
        PhoneNumEditExit.setOnClickListener(new MyOnClickListener());

        PasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    PasswordExit.setVisibility(View.VISIBLE);
                } else {
                    PasswordExit.setVisibility(View.GONE);
                }
            }
        });
        PasswordExit.setOnClickListener(new MyOnClickListener());


        LogInBtn.setOnClickListener(new MyOnClickListener());
    }
    //OnClickListener类
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.log_in_back:
                    finish();
                    break;

                case R.id.phone_num_edit_exit:
                    // Clearing the text already triggers afterTextChanged, which hides the icon;
                    // the explicit setVisibility keeps the same result without depending on that
                    // watcher.
                    PhoneNumEdit.setText("");
                    PhoneNumEditExit.setVisibility(View.GONE);
                    break;

                case R.id.password_exit:
                    PasswordEdit.setText("");
                    PasswordExit.setVisibility(View.GONE);
                    break;

                case R.id.log_in_btn:
                    // The number is taken exactly as typed, with no trimming, and only its format
                    // is checked; the password may be empty.
                    phoneNum = PhoneNumEdit.getText().toString();
                    Base64Util base64 = new Base64Util();
                    // The encoded string, not the raw password, is what gets sent to the server
                    // and later stored under "password".
                    pwd = Base64Util.getEncryptString(""+PasswordEdit.getText().toString());
                    // A number that fails isMoblie.isMobileNO only produces a dialog; no request
                    // is made and no progress dialog appears.
                    if(isMoblie.isMobileNO(phoneNum) == false){
                        TestDialog show = new TestDialog(LogInTwoActivity.this,"请填写正确的手机格式！");
                        show.showDialog();
                    }else {
                        getLogPort();
                    }


                    break;
            }
        }
    }

    private void passLogin(){
        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // The old "userinfo" entries are cleared first so no field from a previous account
        // survives; phone and encoded password are then stored for SkipMainActivity's automatic
        // login.
        edit.clear();
        edit.putString("phone", phoneNum);
        edit.putString("password", pwd);
        try {
            // If memberNo is missing, the JSONException is only printed and the memberNo key stays
            // absent after the clear.
            edit.putInt("memberNo", (Integer) obj.get("memberNo"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Each optional profile field falls back to "" when the reply lacks it or it cannot be
        // read as a string.
        try{
            edit.putString("nickname", obj.getString("nickname"));
        }catch (Exception e){
            edit.putString("nickname","");
        }
        try{
            edit.putString("realName", obj.getString("realName"));
        }catch (Exception e){
            edit.putString("realName","");
        }
        try{
            edit.putString("photoUrl", obj.getString("photoUrl"));
        }catch (Exception e){
            edit.putString("photoUrl","");
        }
        try{
            edit.putString("signature", obj.getString("signature"));
        }catch (Exception e){
            edit.putString("signature","");
        }
        // commit writes synchronously, so MainActivity, started just below, reads the new values.
        edit.commit();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The first static reference is finished outside any try, while the second is wrapped so
        // that a failure there is ignored.
        LogInActivity.logInActivity.finish();
        finish();
        try {
            LogInActivity.login.finish();
        }catch (Exception e){

        }
    }
    private void getLogPort(){
        // The dialog is dismissed explicitly only on the listed failure paths, in the parse-error
        // branch and when a null resNo comes back; on the success codes it goes away as this
        // activity finishes.
        final ProgressDialog progressDialog = new ProgressDialog(LogInTwoActivity.this,null,null,true);
        progressDialog.showDialog();
        String url =  "http://203.0.113.10:8206/user/login";
        // keyname carries the same four parameter names that are put into para below, and both are
        // handed to MyAsyncTask together.
        List<String> keyname = new ArrayList<String>();
        keyname.add("loginName");
        keyname.add("pwd");
        keyname.add("version");
        keyname.add("deviceToken");

        HashMap<String, Object> para =new HashMap<String, Object>();
        SystemUtils systemUtils = new SystemUtils(this);
        String version = "";
        // If the version lookup throws, an empty string is sent as the version.
        try {
            version = systemUtils.getVersion();
        }catch (Exception e){

        }

        para.put("loginName", phoneNum);
        para.put("pwd", pwd);
        para.put("version",version);
        para.put("deviceToken",deviceToken);

        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url,null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

            @Override
            public void GetResultSuccessfully(String jsonStr) {
                try{
                    obj = new JSONObject(jsonStr);
                    // A reply without an integer bizCode throws JSONException here and ends up in
                    // the catch branch below.
                    Integer bizCode = obj.getInt("bizCode");

                    // 2000 and 401 both count as success. A bizCode outside the listed cases runs
                    // no branch, so no dialog change, navigation or listener call takes place.
                    switch (bizCode) {
                        //正常登陆
                        case 2000:
                            passLogin();
                            break;
                        case 401:
                            passLogin();
                            break;
                        case 402:
                            progressDialog.dismiss();
                            TestDialog test = new TestDialog(LogInTwoActivity.this, "会员身份");
                            test.showDialog();

                            //使用接口
                            try{
                                // The try turns a null listener into a no-op; the same pattern
                                // repeats in each failure case below.
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 403:
                            progressDialog.dismiss();
                            TestDialog test403 = new TestDialog(LogInTwoActivity.this,"没有身份");
                            test403.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 3000:
                            progressDialog.dismiss();
                            TestDialog test3000 = new TestDialog(LogInTwoActivity.this,"登陆异常");
                            test3000.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4000:
                            progressDialog.dismiss();
                            TestDialog test4000 = new TestDialog(LogInTwoActivity.this,"用户不存在");
                            test4000.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4001:
                            progressDialog.dismiss();
                            TestDialog test4001 = new TestDialog(LogInTwoActivity.this,"密码错误");
                            test4001.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4002:
                            progressDialog.dismiss();
                            TestDialog test4002 = new TestDialog(LogInTwoActivity.this,"用户未激活");
                            test4002.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4003:
                            progressDialog.dismiss();
                            TestDialog test4003 = new TestDialog(LogInTwoActivity.this,"app版本已过期");
                            test4003.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;

                        case 4004:
                            progressDialog.dismiss();
                            TestDialog test4004 = new TestDialog(LogInTwoActivity.this,"该手机号码的会员不存在");
                            test4004.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4005:
                            progressDialog.dismiss();
                            TestDialog test4005 = new TestDialog(LogInTwoActivity.this,"您还不是该品牌代理");
                            test4005.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;
                        case 4006:
                            progressDialog.dismiss();
                            TestDialog test4006 = new TestDialog(LogInTwoActivity.this,"验证码错误");
                            test4006.showDialog();

                            //使用接口
                            try{
                                loginfalseListener.loginFalse(false);
                            }catch (Exception e){
                            }
                            break;

                    }
                }catch (JSONException e){
                    // A body that is not valid JSON is shown word for word in the dialog.
                    progressDialog.dismiss();
                    TestDialog test = new TestDialog(LogInTwoActivity.this,jsonStr);
                    test.showDialog();

                    //使用接口
                    try{
                        loginfalseListener.loginFalse(false);
                    }catch (Exception k){
                    }
                }
            }
        });
        mat.setReturnResFalseListener(new MyAsyncTask.ReturnResFalseListener() {
            @Override
            public void GetResFalse(Integer resNo) {
                // Only a null resNo dismisses the dialog and notifies the listener; a non-null
                // resNo passes through with no action here.
                if (resNo == null){
                    progressDialog.dismiss();
                    //使用接口
                    if (loginfalseListener != null) {
                        loginfalseListener.loginFalse(false);
                    }

                }
            }
        });
        // Both listeners are set before the request starts, so whichever result comes back finds
        // its callback in place.
        mat.postData();
    }
}
