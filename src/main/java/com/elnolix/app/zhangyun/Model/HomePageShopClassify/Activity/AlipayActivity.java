/*
 * Edits the member's Alipay receiving account. It prefills the account id and name from the
 * "memberAccount" JSON stored in "userinfo", and lets the user request a verification code. The
 * save action in the toolbar menu passes the entered values to SaveReceiptBiz. Requesting a code
 * starts a 60-second TimeCount that keeps the code button disabled until it ends. The save path
 * reads memberNo when clicked and sends the account number, name and code exactly as typed.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.DelOauthBiz;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.SaveReceiptBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayActivity extends AppCompatActivity {

    private Integer memberNo;
    private String memberAccount;
    private String Bantcard_txt;
    private String Bantname_txt;
    private String ResetCode_txt;
    /**
     * Set to 1 just before each save; 1 is the only value this screen sends.
     */
    private int accountType;

    private TimeCount time;  //倒计时
    private EditText receipt_name;
    private EditText receipt_number;
    private EditText receiptet_regCode;
    private Toolbar toolbar;
    private TextView getCode;
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static AlipayActivity alipayActivity;
    private HashMap memberAccount_txt = new HashMap();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        alipayActivity=this;
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_alipay);
        init();
        bind();

    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.receipt_tool_bar);
        getCode=(TextView)findViewById(R.id.receipttv_getRegCode);
        receiptet_regCode=(EditText)findViewById(R.id.receiptet_regCode);
        receipt_number=(EditText)findViewById(R.id.receipt_number);
        receipt_name=(EditText)findViewById(R.id.receipt_name);


        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

        // Counts 60 s in 1 s steps; the timer is built once and restarted by each code request.
        time=new TimeCount(60000,1000);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        sp.getString("memberAccount", "");

        if (sp.getString("memberAccount", "") !=null) {
            try {
                memberAccount =sp.getString("memberAccount", "");
                // The stored value must be a JSON object that holds both accountId and
                // accountName. If parsing fails or either key is missing, the JSONException is
                // caught and the fields keep their previous values, which are null on first start.
                JSONObject type=new JSONObject(memberAccount);
                if(type.get("accountId").toString()!=null){
                    Bantcard_txt=type.get("accountId").toString();
                }
                else {
                    Bantcard_txt ="";
                }

                if(type.get("accountName").toString()!=null){

                   Bantname_txt=type.get("accountName").toString();
                }else {

                    Bantname_txt="";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The prefill sits after the try block, so it runs even when parsing failed.
            receipt_number.setText(Bantcard_txt);
            receipt_name.setText(Bantname_txt);
        } else {
            receipt_number.setText("");
            receipt_name.setText("");
        }
        receipt_number.setSelection(receipt_number.getText().length());       // 光标设置在文本的最后
        receipt_name.setSelection(receipt_name.getText().length());
    }

    private void bind() {
        getCode.setOnClickListener(new MyOnClickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 收款账号信息保存
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Only the first item of menu_save is wired; this click listener, not
        // onOptionsItemSelected, performs the save.
        MenuItem item = menu.getItem(0);
        ////获取值
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
             //memberNo
                SharedPreferences userDetails=getSharedPreferences("userinfo",MODE_PRIVATE);
                memberNo=userDetails.getInt("memberNo",0);
                accountType=1;
                // These values are not checked here; they go to SaveReceiptBiz as typed, including
                // an empty code.
                Bantcard_txt = receipt_number.getText().toString();
                Bantname_txt = receipt_name.getText().toString();
                ResetCode_txt = receiptet_regCode.getText().toString();


                SaveReceiptBiz SaveReceiptBiz = new SaveReceiptBiz(AlipayActivity.this,memberNo,accountType,Bantcard_txt,Bantname_txt,ResetCode_txt);
                SaveReceiptBiz.receiptbind();
                // Returning false leaves the click unconsumed, so the default menu handling still
                // follows.
                return false;
            }
        });
        return true;
    }



    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {//计时完毕时触发
            // Re-enables the button after the full minute so that another code can be requested.
            getCode.setText("重新验证");
            getCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished)
        {//计时过程显示
            getCode.setEnabled(false);
            // Shows whole seconds left by integer division, e.g. 59500 ms shows 59; the button
            // stays disabled through every tick.
            getCode.setText("还剩"+millisUntilFinished /1000+"秒");
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {      //验证码

                case R.id.receipttv_getRegCode: {
                    //邮箱或手机验证
                    if (isMoblie.isEmailAddress(receipt_number.getText().toString())
                            || isMoblie.isMobileNO(receipt_number.getText().toString())) {
                        // The entered account must look like an email address or a mobile number,
                        // but the code request itself uses the phone stored under "userinfo", not
                        // the entered account.
                        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        String phone_Num = sp.getString("phone", "");
                        DelOauthBiz delOauthBiz=new DelOauthBiz(AlipayActivity.this,phone_Num,null,null);
                        delOauthBiz.deloauthCode();


                        // The countdown starts as soon as the request is issued and does not wait
                        // for its result.
                        time.start();   //开启计时
                    } else {
                        // On a badly formed account, no request is made and the timer stays idle.
                        TestDialog mTestDialog = new TestDialog(AlipayActivity.this, "请确认支付宝格式是否正确");
                        mTestDialog.showDialog();

                    }

                    break;
                }

            }

        }
    }
}
