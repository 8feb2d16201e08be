/*
 * Runs the two server calls for rebinding a member's phone number: one asks for a verification
 * code for the new number, the other submits member number, new number and code. Both build a name
 * list and a matching parameter map, hand them to MyAsyncTask with a fixed endpoint and no list
 * name, then read the integer "bizCode" from the reply string. A successful rebind stores the
 * number in the "userinfo" preferences and closes the phone editing screen with result code 8.
 * Failures and replies that cannot be parsed are shown as TestDialog messages, and all state comes
 * from the constructor and is shared by both calls.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.RevisePhoneActivity;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改电话号码业务类
 */

public class ChangePhoneBiz {
    /**
     * Used both for preference access and for every dialog, so it must still be able to show a
     * dialog when the reply arrives.
     */
    private Context context;
    private Integer memberNo;
    /**
     * The new number; it is sent in both requests, and on success it is written to preferences and
     * returned to the calling screen.
     */
    private String phone;
    private String authCode;



    public ChangePhoneBiz( Context context,Integer memberNo,String phone,String authCode){
        this.context = context;
        this.memberNo = memberNo;
        this.phone = phone;
        this.authCode = authCode;

    }
    //网络请求


    public void Changebind() {
        // Posts the rebind request; the outcome is handled in the listener below rather than
        // returned to the caller. Each name in this list is also a key in para, so adding a
        // parameter means adding it to both.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("phone");
        keyname.add("authCode");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("phone",phone);
        para.put("authCode",authCode);
        String url = "http://203.0.113.10:8206/user/changephone";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");

                    // Only 2000, 3000 and 4001 to 4004 are handled; any other code falls through
                    // without a message.
                    switch (bizCode){
                        case 2000:
                            // commit writes synchronously, so the stored number is in place before
                            // the screen below is finished.
                            SharedPreferences.Editor userDetails = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
                            userDetails.putString("phone", phone);
                            userDetails.commit();

                            Intent intent=new Intent();
                            intent.putExtra("phone", phone);
                            // Relies on the static RevisePhoneActivity.phoneActivity referring to
                            // the live editing screen; that screen's caller receives result code 8
                            // with the number under the "phone" extra.
                            RevisePhoneActivity.phoneActivity.setResult(8,intent);

                            RevisePhoneActivity.phoneActivity.finish();

                            break;
                        case 3000:

                            TestDialog dialog5 = new TestDialog(context,"异常");
                            dialog5.showDialog();

                            break;
                        case 4001:
                            TestDialog dialog1 = new TestDialog(context,"电话号码错误");
                            dialog1.showDialog();

                            break;
                        case 4002:
                            TestDialog dialog2 = new TestDialog(context,"电话号码已经被绑定");
                            dialog2.showDialog();

                            break;
                        case 4003:
                            TestDialog dialog3 = new TestDialog(context,"校验失败");
                            dialog3.showDialog();

                            break;
                        case 4004:
                            TestDialog dialog4 = new TestDialog(context,"会员错误");
                            dialog4.showDialog();

                            break;
                    }
                } catch (JSONException ex) {
                    // Reached when the reply is not JSON or has no integer bizCode; the raw reply
                    // text is then shown unchanged.
                    TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }
    /**
     * Requests a code for the stored phone only, so memberNo and authCode are not sent. Reply code
     * 2000 has no case here, so a successful send shows nothing.
     */
    public void sendauthCode() {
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

                    switch (bizCode){

                        case 3000:

                            TestDialog dialog5 = new TestDialog(context,"异常");
                            dialog5.showDialog();

                            break;
                        case 4001:

                            TestDialog dialog1 = new TestDialog(context,"电话号码错误");
                            dialog1.showDialog();

                            break;
                        case 4002:

                            TestDialog dialog2 = new TestDialog(context,"电话号码已经被绑定");
                            dialog2.showDialog();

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

}
