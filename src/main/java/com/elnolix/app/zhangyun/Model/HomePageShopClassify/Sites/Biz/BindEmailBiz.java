/*
 * Binds an email address to a member in two server calls: sendAuth asks the server to send a
 * verification code to the address, and bind submits that code to save the address. Both post a
 * key list and a value map through MyAsyncTask and read an integer bizCode from the JSON response
 * text. Each known bizCode shows a fixed message in a TestDialog. Unknown codes show nothing, and
 * a response that fails to parse is shown as raw text. The code field is read only by bind, so a
 * caller can pass any value when it only calls sendAuth.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz;

import android.content.Context;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailBiz {
    private Context context;
    private Integer memberNo;
    private String email;
    private String code;

    /**
     * Values are stored as given, with no null checks; they are read later when a request is
     * built.
     */
    public BindEmailBiz(Context context, Integer memberNo, String email, String code) {
        this.context = context;
        this.memberNo = memberNo;
        this.email = email;
        this.code = code;
    }

    public void sendAuth() {
        // keyname lists the same keys that are put into para below; MyAsyncTask receives both
        // together.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("email");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("email", email);
        String url = "http://203.0.113.10:8206/user/email/auth";
        MyAsyncTask mat = new MyAsyncTask(context, keyname,
                para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getInt throws JSONException when bizCode is missing or not numeric, which
                    // sends control to the catch block.
                    Integer bizCode = jsonObject.getInt("bizCode");
                    // 2000 tells the user to wait for the code, 3000 reports a sending error, 4001
                    // a wrong address and 4002 an address already bound; any other value shows no
                    // dialog.
                    switch (bizCode) {
                        case 2000:
                            TestDialog dialog2000 = new TestDialog(context, "请等待系统发送验证码");
                            dialog2000.showDialog();
                            break;
                        case 3000:
                            TestDialog dialog3000 = new TestDialog(context, "发送异常");
                            dialog3000.showDialog();
                            break;
                        case 4001:
                            TestDialog dialog4001 = new TestDialog(context, "邮箱地址错误");
                            dialog4001.showDialog();
                            break;
                        case 4002:
                            TestDialog dialog4002 = new TestDialog(context, "邮箱地址已被绑定");
                            dialog4002.showDialog();
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON object, or has no usable bizCode, is shown to
                    // the user unchanged.
                    TestDialog dialog = new TestDialog(context, res);
                    dialog.showDialog();
                }
            }
        });
        mat.postData();
    }

    public void bind() {
        // Same shape as sendAuth, plus authCode, which carries the code passed to the constructor.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("email");
        keyname.add("authCode");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("email", email);
        para.put("authCode", code);
        String url = "http://203.0.113.10:8206/user/email/save";
        MyAsyncTask mat = new MyAsyncTask(context, keyname,
                para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");
                    // 2000 reports a save, 3000 a general error, 4001 an email already in use and
                    // 4002 a wrong verification code; other values are ignored.
                    switch (bizCode) {
                        case 2000:
                            TestDialog dialog2000 = new TestDialog(context, "保存成功");
                            dialog2000.showDialog();
                            break;
                        case 3000:
                            TestDialog dialog3000 = new TestDialog(context, "异常");
                            dialog3000.showDialog();
                            break;
                        case 4001:
                            TestDialog dialog4001 = new TestDialog(context, "邮箱已被使用");
                            dialog4001.showDialog();
                            break;
                        case 4002:
                            TestDialog dialog4002 = new TestDialog(context, "验证码错误");
                            dialog4002.showDialog();
                            break;
                    }
                } catch (JSONException e) {
                    // Parse failures show the raw response text, as in sendAuth.
                    TestDialog dialog = new TestDialog(context, res);
                    dialog.showDialog();
                }
            }
        });
        mat.postData();
    }
}
