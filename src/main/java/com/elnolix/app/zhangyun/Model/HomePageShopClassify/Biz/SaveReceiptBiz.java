/*
 * Saves a member's payout account by posting member number, account type, account id, account name
 * and verification code to a fixed endpoint through MyAsyncTask. The reply's bizCode decides the
 * outcome: 2000 closes the account screen with result code 9 and the new account id, and 4001 and
 * 3000 show fixed messages. Other codes show nothing, and a reply that cannot be parsed is shown
 * as raw text.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.content.Context;
import android.content.Intent;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AlipayActivity;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换收款账户
 */

public class SaveReceiptBiz {
    private Context context;
    private Integer memberNo;
    /**
     * A primitive int, boxed to Integer when it is put into para.
     */
    private int accountType;
    private String accountId;
    private String accountName;
    private String authCode;



    public SaveReceiptBiz( Context context,Integer memberNo, int accountType,String accountId,String accountName,String authCode){
        this.context = context;
        this.memberNo = memberNo;
        this.accountType = accountType;
        this.accountId = accountId;
        this.accountName = accountName;
        this.authCode = authCode;

    }
    //网络请求


    public void receiptbind() {
        // The name list and the map must list the same five keys; results come back only through
        // the listener, not as a return value.
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");
        keyname.add("accountType");
        keyname.add("accountId");
        keyname.add("accountName");
        keyname.add("authCode");

        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        para.put("accountType",accountType);
        para.put("accountId",accountId);
        para.put("accountName",accountName);
        para.put("authCode",authCode);
        String url  = "http://203.0.113.10:8206/user/account/save";
        MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");

                    switch (bizCode){
                        case 2000:

                            // The account screen's caller reads the new account under the
                            // "accountId" extra together with result code 9.
                            Intent intent=new Intent();
                            intent.putExtra("accountId", accountId);
                            // Relies on the static AlipayActivity.alipayActivity referring to the
                            // live screen. Unlike the phone rebind flow, nothing is written to
                            // preferences here.
                            AlipayActivity.alipayActivity.setResult(9,intent);

                            AlipayActivity.alipayActivity.finish();
                            break;
                        case 4001:

                            TestDialog dialog1 = new TestDialog(context,"验证码错误");
                            dialog1.showDialog();

                            break;
                        case 3000:

                            TestDialog dialog4 = new TestDialog(context,"异常");
                            dialog4.showDialog();

                            break;
                    }
                } catch (JSONException ex) {
                    // Reached for non-JSON replies or ones without an integer bizCode; the raw
                    // reply becomes the dialog text.
                    TestDialog testDialog = new TestDialog(context, res);
                    testDialog.showDialog();
                }
            }
        });
        mat.postData();
    }

}
