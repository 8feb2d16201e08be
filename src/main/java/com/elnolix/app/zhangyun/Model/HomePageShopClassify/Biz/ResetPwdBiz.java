/*
 * Resets a password by posting phone, verification code and new password, then on success shows a
 * message, waits two seconds and logs the user out. The delay is a post on the main looper that
 * sends message 2000 to MyHandler. MyHandler wipes the "userinfo" and "test_json" preferences,
 * opens LogInActivity, finishes the password screen and calls the application's exit. Other
 * handled reply codes each show a TestDialog, and replies that cannot be parsed show the raw text.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.RevisePwdActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInActivity;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdBiz {
    private Context context;
    private String phoneNumber;
    private String code;
    private String pwd;
    private ResetResListener resetResListener;
    /**
     * Created in resetPwd, so it is null until that runs, and the delayed message depends on it.
     */
    private MyHandler mHandler = null;

    public ResetPwdBiz(Context context, String phoneNumber, String code,String pwd) {
        this.code = code;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.pwd = pwd;
    }

    public void setResetResListener(ResetResListener resetResListener){
        this.resetResListener = resetResListener;
    }

    public void resetPwd() {
        // Handler's no-argument constructor binds to the calling thread's Looper, so resetPwd must
        // be called from a thread that has one, and handleMessage runs on that thread.
        mHandler = new MyHandler();
        List<String> keyname = new ArrayList<String>();
        keyname.add("phone");
        keyname.add("authCode");
        keyname.add("pwd");

        HashMap<String, Object> para = new HashMap<>();
        para.put("phone", phoneNumber);
        para.put("authCode",code);
        para.put("pwd",pwd);

        String url = "http://203.0.113.10:8206/user/pwdreset";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");

                   // Only 2000, 4001, 4002 and 3000 are handled; any other code shows nothing.
                   switch (bizCode) {
                        case 2000:
                            new TestDialog(context, "修改成功").showDialog();

                            Handler handler = new Handler(Looper.getMainLooper());
                            // Keeps the success dialog on screen for 2000 ms before logout runs.
                            // The message code 2000 is the only one MyHandler acts on.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2000;
                                    mHandler.sendMessage(msg);
                                }
                            }, 2000);

                            break;
                        case 4001:
                            TestDialog dialog1 = new TestDialog(context, "手机号码错误");
                            dialog1.showDialog();
                            break;
                        case 4002:
                            TestDialog dialog3 = new TestDialog(context, "校验失败");
                            dialog3.showDialog();
                            break;
                        case 3000:
                            TestDialog dialog4 = new TestDialog(context, "异常");
                            dialog4.showDialog();
                            break;
                    }
                } catch (JSONException ex) {
                    TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }
    /**
     * Handles the delayed logout message; any message with a what value other than 2000 goes only
     * to the base class.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {

                // Both preference files are cleared with commit, which writes synchronously, so
                // the stored login data is gone before the login screen starts.
                SharedPreferences.Editor spe = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
                spe.clear();
                spe.commit();
                SharedPreferences.Editor test_json = context.getSharedPreferences("test_json", Context.MODE_PRIVATE).edit();
                test_json.clear();
                test_json.commit();

                Intent logout = new Intent(context, LogInActivity.class);
                context.startActivity(logout);
                // Relies on the static RevisePwdActivity.resetpwd pointing at the live screen.
                RevisePwdActivity.resetpwd.finish();
                /**
                 *退出登录，关闭所有activity
                 */
                ZHongApplication.getInstance().exit();

            }
        }
    }
    /**
     * Callback type that takes a bizCode; an instance is stored through setResetResListener.
     */
    public interface ResetResListener{
        void resetPwd(Integer bizCode);
    }
}
