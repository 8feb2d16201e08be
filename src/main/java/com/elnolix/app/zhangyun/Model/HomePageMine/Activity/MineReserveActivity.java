/*
 * Edits either the shop name or the shop description, chosen by the reserve_type extra ("1" for
 * name, "2" for description), and saves it to user/save. init prefills from the ShopName and
 * ShopReferral extras and adds a length counter to the description. bind shows the chosen section
 * and toggles the save button by text length. Each save method posts the text with the stored
 * member number and turns bizCode into a Message for a Handler. That Handler returns the text with
 * result code 3 or 4 on 2000, or shows an error dialog on 4001 or 3000.
 */
package com.elnolix.app.zhangyun.Model.HomePageMine.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineReserveActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView ReserveTitleText;
    private LinearLayout NameLayout, ShopReferralLayout, SaveBtn;
    private String ReserveType;
    private String amendShopName_text;
    private EditText extsignature,ExtAmendShopName;
    private String extsignature_text;
    private TextView tip;

    private Integer memberNo;
    /**
     * Upper bound on description length, enforced in EditChangedListener; the counter texts show
     * the same 50.
     */
    private final int charMaxNum = 50;
    /**
     * Both handlers are created in init on the main thread, so handleMessage runs on that thread's
     * Looper whichever thread sends the message.
     */
    private MyNameHandler mNameHandler = null;
    private MySignatureHandler mySignatureHandler = null;
    /**
     * Holds the last parsed save response and is shared by both save methods.
     */
    private JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the app start to the push SDK before the activity itself is created.
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this); // 将当前activity添加进数组列表
        setContentView(R.layout.activity_mine_reserve);
        // A null value, or any value other than "1" or "2", leaves both sections as laid out and
        // attaches no save behaviour.
        ReserveType = getIntent().getStringExtra("reserve_type");
        init();
        bind();
    }

    /**
     * 保存店名
     */
    private void getNamePort() {
        SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Defaults to 0 when no member number is stored.
        memberNo = pref.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<>();
        // keyname names the same two entries that para fills below.
        keyname.add("shopName");
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("shopName", ExtAmendShopName.getText().toString());
        String url = "http://203.0.113.10:8206/user/save";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    // The three bizCode checks are independent ifs. A response whose code is none
                    // of 2000, 4001 or 3000 sends no message, and the screen stays open.
                    jsonObject = new JSONObject(res);
                    if (jsonObject.getString("bizCode").equals("2000")){
                        Message message = new Message();
                        message.what = 2000;
                        mNameHandler.sendMessage(message);
                    }if (jsonObject.getString("bizCode").equals("4001")){
                        Message message = new Message();
                        message.what = 4001;
                        mNameHandler.sendMessage(message);
                    }if (jsonObject.getString("bizCode").equals("3000")){
                        Message message = new Message();
                        message.what = 3000;
                        mNameHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks bizCode (getString throws for a
                    // missing key), is shown as-is in a dialog.
                    TestDialog dialog = new TestDialog(MineReserveActivity.this, res);
                    dialog.showDialog();
                }
            }
        });
        mat.postData();
    }

    /**
     * 保存店铺介绍
     */
    private void getSignaturePort() {
        SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Same flow as getNamePort, but it sends shopDes and reports to mySignatureHandler, which
        // closes the screen with result code 4.
        memberNo = pref.getInt("memberNo", 0);

        List<String> keyname = new ArrayList<>();
        keyname.add("shopDes");
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        para.put("shopDes", extsignature.getText().toString());
        String url = "http://203.0.113.10:8206/user/save";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    jsonObject = new JSONObject(res);
                    if (jsonObject.getString("bizCode").equals("2000")){
                        Message message = new Message();
                        message.what = 2000;
                        mySignatureHandler.sendMessage(message);
                    }if (jsonObject.getString("bizCode").equals("4001")){
                        Message message = new Message();
                        message.what = 4001;
                        mySignatureHandler.sendMessage(message);
                    }if (jsonObject.getString("bizCode").equals("3000")){
                        Message message = new Message();
                        message.what = 3000;
                        mySignatureHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    TestDialog dialog = new TestDialog(MineReserveActivity.this, res);
                    dialog.showDialog();
                }
            }
        });
        mat.postData();
    }

    private void init() {
        mNameHandler = new MyNameHandler();
        mySignatureHandler = new MySignatureHandler();
        ReserveTitleText = (TextView) findViewById(R.id.main_reserve_title_text);
        toolbar = (Toolbar) findViewById(R.id.mine_reserve_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        NameLayout = (LinearLayout) findViewById(R.id.mine_reserve_name_layout);
        ExtAmendShopName = (EditText) findViewById(R.id.amend_shop_name);
        ShopReferralLayout = (LinearLayout) findViewById(R.id.mine_reserve_shop_referral_layout);
        extsignature = (EditText) findViewById(R.id.etsignature);
        // Attached before the prefill below. Setting the ShopReferral text therefore fires
        // onTextChanged, which replaces the tip just written with the counter text, and
        // afterTextChanged can trim a prefill longer than 50.
        extsignature.addTextChangedListener(new EditChangedListener());
        SaveBtn = (LinearLayout) findViewById(R.id.save_btn);
        tip=(TextView) findViewById(R.id.tip);
        if (getIntent().getStringExtra("ShopReferral") != null){
            // Counter example: a 12-character ShopReferral gives 12/50.
            tip.setText("介绍内容最多50个汉字  "+getIntent().getStringExtra("ShopReferral").length() +"/50");
            extsignature.setText(getIntent().getStringExtra("ShopReferral"));
            extsignature.requestFocus();
        }else {
            tip.setText("介绍内容最多50个汉字  0/50");
        }
        if (getIntent().getStringExtra("ShopName") != null){
            ExtAmendShopName.setText(getIntent().getStringExtra("ShopName"));
            ExtAmendShopName.requestFocus();
        }

    }

    private void bind() {
        if (ReserveType != null) {
            if (ReserveType.equals("1")) {//修改店名
                // The initial button look reflects the name prefilled in init just before.
                if (ExtAmendShopName.getText().length() == 0) {
                    SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.unable_save));
                } else {
                    SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.seek_btn_bg));
                }
                ExtAmendShopName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text makes the button unclickable and greyed. Any text makes it
                        // clickable and attaches the listener that saves the name, so a save click
                        // exists only after at least one edit that leaves text.
                        if (ExtAmendShopName.getText().length() == 0) {
                            SaveBtn.setClickable(false);
                            SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.unable_save));
                        } else {
                            SaveBtn.setClickable(true);
                            SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.seek_btn_bg));
                            SaveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getNamePort();
                                }
                            });
                        }
                    }
                });
                ReserveTitleText.setText("修改店名");
                NameLayout.setVisibility(View.VISIBLE);
                ShopReferralLayout.setVisibility(View.GONE);
            } else if (ReserveType.equals("2")) {//店铺介绍
                // Same pattern as the name branch, driven by the description field and saving
                // through getSignaturePort.
                if (extsignature.getText().length() == 0) {
                    SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.unable_save));
                } else {
                    SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.seek_btn_bg));
                }
                // This second watcher on extsignature runs alongside EditChangedListener from
                // init.
                extsignature.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (extsignature.getText().length() == 0) {
                            SaveBtn.setClickable(false);
                            SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.unable_save));
                        } else {
                            SaveBtn.setClickable(true);
                            SaveBtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.seek_btn_bg));
                            SaveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getSignaturePort();
                                }
                            });
                        }
                    }
                });
                ReserveTitleText.setText("店铺介绍");
                NameLayout.setVisibility(View.GONE);
                ShopReferralLayout.setVisibility(View.VISIBLE);
            }
        }
        // The back arrow finishes without calling setResult, so the caller receives the default
        // canceled result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineReserveActivity.this.finish();
            }
        });
    }
    @SuppressLint("HandlerLeak")
    class MyNameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the name is returned under signature_txt, the same key the description
            // path uses; only the result code 3 tells the two apart.
            if (msg.what == 2000) {
                // An empty field is returned as null rather than as an empty string.
                if (!"".equals(ExtAmendShopName.getText().toString())) {
                    amendShopName_text = ExtAmendShopName.getText().toString();
                } else {
                    amendShopName_text = null;
                }
                Intent intent = new Intent();
                intent.putExtra("signature_txt", amendShopName_text);
                setResult(3, intent);
                finish();
            }
            // Each error code shows a dialog and keeps the screen open, so the user can edit and
            // save again.
            if (msg.what == 4001) {
                TestDialog dialog1 = new TestDialog(MineReserveActivity.this, " 参数错误");
                dialog1.showDialog();
            }
            if (msg.what == 3000) {
                TestDialog dialog4 = new TestDialog(MineReserveActivity.this, "异常");
                dialog4.showDialog();
            }
        }
    }

    /**
     * Mirrors MyNameHandler for the description and uses result code 4.
     */
    class MySignatureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {
                if (!"".equals(extsignature.getText().toString())) {
                    extsignature_text = extsignature.getText().toString();
                } else {
                    extsignature_text = null;
                }
                Intent intent = new Intent();
                intent.putExtra("signature_txt", extsignature_text);
                setResult(4, intent);
                finish();
            }
            if (msg.what == 4001) {
                TestDialog dialog1 = new TestDialog(MineReserveActivity.this, " 参数错误");
                dialog1.showDialog();
            }
            if (msg.what == 3000) {
                TestDialog dialog4 = new TestDialog(MineReserveActivity.this, "异常");
                dialog4.showDialog();
            }
        }
    }
    class EditChangedListener implements TextWatcher {
        private CharSequence textBefore;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed in before the edit, for the length check in
            // afterTextChanged.
            textBefore = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // s.length() counts chars, so a 20-character description shows 20/50.
            tip.setText("个人签名最多50个汉字  "+s.length() +"/50");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = extsignature.getSelectionStart();
            editEnd = extsignature.getSelectionEnd();
            // Over charMaxNum, removes the range from one before the selection start to the
            // selection end. That is the character just typed when nothing is selected: with 51
            // characters and the cursor at 51, delete(50, 51) leaves 50.
            if (textBefore.length() > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                // setText runs the watchers again with the trimmed text and resets the cursor, so
                // setSelection moves it back to the end.
                extsignature.setText(s);
                extsignature.setSelection(s.length());
            }
        }
    }
}
