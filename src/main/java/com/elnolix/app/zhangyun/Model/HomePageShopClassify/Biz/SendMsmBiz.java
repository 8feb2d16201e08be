/*
 * Asks the server to send a verification code to a phone number and reports the reply as a dialog.
 * A 2000 reply shows a message asking the user to wait for the code, and 4001 and 3000 report
 * errors. Other codes show nothing, and replies that cannot be parsed are shown as raw text.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.content.Context;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *发送验证码业务类
 */

public class SendMsmBiz {
    private Context context;
    private String phone;
    private SendAuthListener sendAuthListener;

    public SendMsmBiz( Context context,String phone){
        this.context = context;
        this.phone = phone;
    }

    public void setSendAuthListener(SendAuthListener sendAuthListener){
        this.sendAuthListener = sendAuthListener;
    }

    /**
     * Posts a single "phone" parameter; the reply is handled in the listener, and nothing is
     * returned to the caller.
     */
    public void sendRegedCode() {
        List<String> keyname = new ArrayList<String>();
        keyname.add("phone");

        HashMap<String, Object> para = new HashMap<>();
        para.put("phone",phone);
        String url = "http://203.0.113.10:8206/user/sendmsmreged";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");

                    // Only 2000, 4001 and 3000 are handled; any other code produces no dialog.
                    switch (bizCode){
                        case 2000:

                            TestDialog testDialog = new TestDialog(context,"请等待系统发送验证码");
                            testDialog.showDialog();

                            break;
                        case 4001:

                            TestDialog dialog = new TestDialog(context,"手机号码错误");
                            dialog.showDialog();

                            break;
                        case 3000:

                            TestDialog dialog1 = new TestDialog(context,"发送异常");
                            dialog1.showDialog();

                            break;
                    }
                } catch (JSONException ex) {
                    // Reached when the reply is not JSON or lacks an integer bizCode; the raw
                    // reply is shown as the message.
                    TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }
    //接口
    public interface SendAuthListener {
        /**
         * Callback that takes an int; an instance is stored through setSendAuthListener.
         */
        void sendFalse(int des);
    }
}
