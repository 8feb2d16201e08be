/*
 * Changes the phone number bound to the signed-in member through ChangePhoneBiz. The code button
 * checks the number's format, asks ChangePhoneBiz to send a code and starts a 60-second TimeCount
 * that keeps the button disabled. The save menu item then passes the member number, the new phone
 * and the code to ChangePhoneBiz.Changebind. A static field exposes the running instance.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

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
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.ChangePhoneBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

public class RevisePhoneActivity extends AppCompatActivity {
    private EditText phone_number,phoneet_regCode;
    private Integer memberNo;
    private TextView getCode;
    private String phone_Num;
    private String regCode;
    private TimeCount time;
    private Toolbar toolbar;
    /**
     * Set to the current instance in onCreate and not cleared here, so it keeps pointing at the
     * most recently created screen.
     */
    public static RevisePhoneActivity phoneActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        phoneActivity =this;
        setContentView(R.layout.activity_revise_phone);
        init();
        bind();

    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.revise_phone_tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        getCode = (TextView)findViewById(R.id.phone_getRegCode);
        phoneet_regCode = (EditText)findViewById(R.id.phoneet_regCode);
        phone_number = (EditText)findViewById(R.id.phone_number);
        setSupportActionBar(toolbar);
        setTitle("");
        // Runs 60 000 ms in total with a tick every 1 000 ms, so the button counts down from about
        // 59 seconds.
        time = new TimeCount(60000, 1000);
    }

    private void bind() {
        getCode.setOnClickListener(new MyOnclickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Assumes menu_save has at least one item; the first item is the save action.
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
                // Defaults to 0 if no member number was stored.
                memberNo = userDetails.getInt("memberNo", 0);
                regCode = phoneet_regCode.getText().toString();
                phone_Num = phone_number.getText().toString();
                ChangePhoneBiz changePhoneBiz =new ChangePhoneBiz(RevisePhoneActivity.this,memberNo,phone_Num,regCode);
                changePhoneBiz.Changebind();
                // Returning false leaves the click unconsumed, so the framework still goes on to
                // its normal item handling.
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            getCode.setText("重新验证");
            getCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so taps cannot request another code until onFinish runs.
            getCode.setEnabled(false);
            // Integer division drops the fraction, e.g. 42 800 ms remaining shows 42.
            getCode.setText("还剩"+millisUntilFinished/1000+"秒");
        }
    }


    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.phone_getRegCode:
                    if(isMoblie.isMobileNO(phone_number.getText().toString())){
                        String phone =phone_number.getText().toString();
                        // Sending a code needs only the phone, so the member number and the code
                        // are passed as null.
                        ChangePhoneBiz changePhoneBiz =new ChangePhoneBiz(RevisePhoneActivity.this,null,phone,null);
                        changePhoneBiz.sendauthCode();
                        // The countdown starts as soon as the send is issued, whatever its result.
                        time.start();
                    }else{
                        TestDialog dialog =new TestDialog(RevisePhoneActivity.this,"请输入正确的手机号");
                        dialog.showDialog();
                    }
                    break;
            }
        }
    }
}
