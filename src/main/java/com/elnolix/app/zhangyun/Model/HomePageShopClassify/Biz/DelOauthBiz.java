/*
 * Posts a request that carries only the stored phone number and reports the server's bizCode as a
 * dialog. Codes 3000, 4001 and 4002 each map to a fixed message, other codes show nothing, and a
 * reply that cannot be parsed is shown as raw text.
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
 * 解除绑定业务类
 */

public class DelOauthBiz {
    private Context context;
    private String phone;
    private String oauthId;
    private String authCode;



    public DelOauthBiz( Context context,String phone,String oauthId,String authCode){
        this.context = context;
        this.phone = phone;
        this.oauthId = oauthId;
        this.authCode = authCode;

    }
    //网络请求


    public void deloauthCode() {
        // Both the name list and the parameter map hold only "phone"; results surface only as
        // dialogs, never back to the caller.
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

                    // A reply with bizCode 2000 has no case, so success produces no visible
                    // message.
                    switch (bizCode){

                        case 3000:

                            TestDialog dialog4 = new TestDialog(context,"异常");
                            dialog4.showDialog();

                            break;
                        case 4001:

                            TestDialog dialog1 = new TestDialog(context,"验证码错误");
                            dialog1.showDialog();

                            break;
                        case 4002:

                            TestDialog dialog2 = new TestDialog(context,"解绑失败");
                            dialog2.showDialog();

                            break;
                    }
                } catch (JSONException ex) {
                    // Non-JSON replies, or ones without an integer bizCode, end here and the raw
                    // text is displayed.
                    TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }

}
