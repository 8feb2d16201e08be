/*
 * Resets the password using a phone number, an SMS code and a new password. Tapping the code label
 * checks the phone's format, sends the code through SendMsmBiz and starts a 60-second lockout on
 * the label. The menu item requires all three fields to be filled and the password to pass
 * isMoblie.checkPassword, then hands the encoded password to ResetPwdBiz.resetPwd. A checkbox
 * switches the password field between masked and plain text.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.ResetPwdBiz;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.SendMsmBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

public class RevisePwdActivity extends AppCompatActivity{
    private EditText phone,authCode,pwd;
    private TextView getCode;
    private TimeCount time;
    private Toolbar toolbar;
    private CheckBox pwdVisible;
/**
 * Static handle to the running instance, set in init so code outside this class can reach it; it
 * is not cleared here.
 */
public static Activity resetpwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_revise_pwd);
        init();
        bind();
    }
    private void init() {
        toolbar = (Toolbar)findViewById(R.id.revise_pwd_tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        resetpwd = this;
        setTitle("");
        setSupportActionBar(toolbar);
        pwdVisible = (CheckBox)findViewById(R.id.reset_pwdseeable_cb);
        phone =(EditText)findViewById(R.id.et_reset_phonenum);
        /**已保存手机号时自动填入**/
        SharedPreferences sp =getSharedPreferences("userinfo",MODE_PRIVATE);
        // The empty string is both the default and the "not saved" value, so a missing phone
        // leaves the field empty.
        if(!sp.getString("phone","").equals("")){
            phone.setText(sp.getString("phone",""));
        }
        authCode =(EditText)findViewById(R.id.et_resetCode);
        pwd =(EditText)findViewById(R.id.et_reset_password);
        // The lockout is 60 000 ms long and ticks every second.
        time = new TimeCount(60000, 1000);
        getCode =(TextView)findViewById(R.id.tv_getResetCode);
    }
    private void bind() {
        getCode.setOnClickListener(new MyOnClickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Checked shows the characters in plain text. Unchecked restores a masked
                    // field, which needs the text class combined with the password variation.
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset_pwd, menu);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // If any field is empty, the dialog is shown and no request is made.
                if(phone.getText().toString().equals("") || authCode.getText().toString().equals("") || pwd.getText().toString().equals("")){
                    TestDialog dialog =new TestDialog(RevisePwdActivity.this,"手机号，验证码，密码都不能为空");
                    dialog.showDialog();
                }else{
                    // The format rule lives in isMoblie.checkPassword; the toast only describes it
                    // to the user.
                    if(isMoblie.checkPassword(pwd.getText().toString())){
                        String phoneNumber =phone.getText().toString();
                        String code =authCode.getText().toString();
                        // Only the password is passed through Base64Util before sending; the phone
                        // and the code go as typed.
                        String password = Base64Util.getEncryptString(pwd.getText().toString());
                        ResetPwdBiz reset =new ResetPwdBiz(RevisePwdActivity.this,phoneNumber,code,password);
                        reset.resetPwd();
                    }else{
                        Toast.makeText(getApplicationContext(), "密码必须8~16位并至少包含一种字母", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the click unconsumed, so normal item handling still runs.
                return false;
            }
        });
        return true;
    }

    class TimeCount extends CountDownTimer {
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
            getCode.setEnabled(false);
            // Whole seconds remaining, e.g. 15 400 ms shows 15.
            getCode.setText("还剩"+millisUntilFinished/1000+"秒");
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_getResetCode:
                    // getText is checked for null before isMobileNO checks the number's format.
                    if (phone.getText()!=null&&isMoblie.isMobileNO(phone.getText().toString())) {
                        SendMsmBiz sendMsmBiz =new SendMsmBiz(RevisePwdActivity.this,phone.getText().toString());
                        sendMsmBiz.sendRegedCode();
                        // The countdown starts when the send is requested, whatever its outcome.
                        time.start();
                    }else{
                        TestDialog dialog =new TestDialog(RevisePwdActivity.this,"请检查手机号码是否有误");
                        dialog.showDialog();
                    }
                    break;
            }
        }
    }

}
