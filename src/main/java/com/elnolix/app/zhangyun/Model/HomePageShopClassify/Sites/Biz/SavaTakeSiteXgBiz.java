/*
 * Sends one address record, including a customAddrId, to the address save endpoint. The
 * constructor stores the fields and replaces null province, city or district parts with empty
 * strings. savePersonalSite then reads the member number from the "userinfo" preferences, builds a
 * key list and value map, and posts them through MyAsyncTask. The response is parsed only for
 * bizCode 3000, which shows an error dialog, and for parse failures, which show the raw text.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Utils.User;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SavaTakeSiteXgBiz {

    private List<Map<String, Object>> mList;
    public Context context;
    MyAsyncTask myAsyncTask;

    /**
     * Public and mutable, so a caller can change any field between construction and
     * savePersonalSite.
     */
    public Integer memberNo, customAddrType;
    public String customAddrUser, customAddrPhone, customAddrSheng, customAddrShi, customAddrQu, customAddrDes, customAddrId, customAddrZipcode;
    public static User user;

    /**
     * Only the three location parts are null-guarded: a null one becomes "". For example, a null
     * customAddrQu is posted as an empty string, while a null customAddrDes stays null in the map.
     */
    public SavaTakeSiteXgBiz(Context context, Integer memberNo, String customAddrUser, String customAddrPhone, String customAddrSheng, String customAddrShi, String customAddrQu, String customAddrDes, Integer customAddrType, String customAddrId, String customAddrZipcode) {
        this.context = context;
        this.memberNo = memberNo;
        this.customAddrUser = customAddrUser;
        this.customAddrPhone = customAddrPhone;
        if (customAddrSheng != null) {
            this.customAddrSheng = customAddrSheng;
        } else {
            this.customAddrSheng = "";
        }
        if (customAddrShi != null) {
            this.customAddrShi = customAddrShi;
        } else {
            this.customAddrShi = "";
        }
        if (customAddrQu != null) {
            this.customAddrQu = customAddrQu;
        } else {
            this.customAddrQu = "";
        }
        this.customAddrDes = customAddrDes;
        this.customAddrType = customAddrType;
        this.customAddrId = customAddrId;
        this.customAddrZipcode = customAddrZipcode;
    }

    /**
     * Replaces the memberNo given to the constructor with the stored "memberNo" preference, or
     * with 0 when none is stored.
     */
    public void savePersonalSite() {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        memberNo = sp.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("customAddrUser");
        keyname.add("customAddrPhone");
        keyname.add("customAddrSheng");
        keyname.add("customAddrShi");
        keyname.add("customAddrQu");
        keyname.add("customAddrDes");
        keyname.add("customAddrType");
        // customAddrId is the one key this request has beyond the one SaveTakeSiteBiz builds; the
        // URL is the same.
        keyname.add("customAddrId");
        keyname.add("customAddrZipcode");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("customAddrUser", customAddrUser);
        para.put("customAddrPhone", customAddrPhone);
        para.put("customAddrSheng", customAddrSheng);
        para.put("customAddrShi", customAddrShi);
        para.put("customAddrQu", customAddrQu);
        para.put("customAddrDes", customAddrDes);
        para.put("customAddrType", customAddrType);
        para.put("customAddrId", customAddrId);
        para.put("customAddrZipcode", customAddrZipcode);
        String url = "http://203.0.113.10:8206/address/save";
        MyAsyncTask mat = new MyAsyncTask(context, keyname,
                para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Integer bizCode = jsonObject.getInt("bizCode");
                    // Only 3000 shows a message; success and every other code return silently, so
                    // the user sees nothing after a normal save.
                    switch (bizCode) {
                        case 3000:
                            TestDialog dialog3000 = new TestDialog(context, "异常");
                            dialog3000.showDialog();

                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed, or lacks an integer bizCode, is shown as
                    // raw text.
                    TestDialog dialog = new TestDialog(context, res);
                    dialog.showDialog();

                }
            }
        });
        mat.postData();
    }
}
