/*
 * Binds an email address to the member's account. On start it shows any email already stored in
 * the "email" preferences. It then asks the server for the member's current email, stores it, and
 * shows it through myHandler if it is non-empty. The code link sends an auth request for the typed
 * address and starts a 60-second countdown; the menu action submits the address and the code
 * through BindEmailBiz. Both actions first check the address with isMoblie.isEmailAddress and read
 * memberNo from "userinfo" at click time.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz.BindEmailBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BindEmailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText emailAdd;
    private EditText et_code;

    /**
     * Set from the server response in GetEmailData and read in myHandler, so it is assigned before
     * message 1 is posted.
     */
    private String Email;
    private TextView txt_email_yuan;
    private LinearLayout email_former;
    private TextView getCode;
    /**
     * Built in init, before bind wires up the code link that starts it.
     */
    private TimeCount time;

    /**
     * Only GetEmailData writes this field; the click handlers read their own local copy.
     */
    private Integer memberNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_bind_email);
        init();
        // GetEmailData runs after init because its callback uses the views that init finds.
        GetEmailData();
        bind();
    }
    private void init() {
        time=new TimeCount(60000,1000);
        toolbar=(Toolbar)findViewById(R.id.revise_email_tool_bar);
        setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        email_former=(LinearLayout)findViewById(R.id.email_former);
        emailAdd=(EditText)findViewById(R.id.et_email_add);
        et_code=(EditText)findViewById(R.id.et_emailCode);
        getCode=(TextView)findViewById(R.id.tv_getEmailCode);
        txt_email_yuan=(TextView)findViewById(R.id.txt_email_yuan) ;

        SharedPreferences sp_Email =  getSharedPreferences("email",Context.MODE_PRIVATE);
        // The former-email row is shown only for a non-empty stored value; otherwise it keeps its
        // layout visibility until the server reply arrives.
        if(sp_Email.getString("email","")!=null&&!sp_Email.getString("email","").equals("")){
                email_former.setVisibility(View.VISIBLE);
                txt_email_yuan.setText(sp_Email.getString("email",""));
        }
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
    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * GetEmailData posts here instead of touching views inside its callback.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means a non-empty email was fetched; it reveals the row and shows the
                // Email field.
                case 1:
                    email_former.setVisibility(View.VISIBLE);
                    txt_email_yuan.setText(Email);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bind_email, menu);
       // No click listener is set here, so taps on the bind action reach onOptionsItemSelected.
       return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_bindemail) {
            // Nothing is sent unless the address is well formed and the code is non-empty;
            // otherwise a dialog asks the user to check both.
            if (emailAdd.getText() != null && isMoblie.isEmailAddress(emailAdd.getText().toString())
                    &&!et_code.getText().toString().equals("")) {
                //memberNo
                SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
                Integer memberNo = userDetails.getInt("memberNo", 0);
                String address = emailAdd.getText().toString();
                String authCode = et_code.getText().toString();
                BindEmailBiz bindEmailBiz = new BindEmailBiz(this, memberNo, address, authCode);
                bindEmailBiz.bind();
            } else {
                TestDialog mTestDialog = new TestDialog(BindEmailActivity.this, "请确认邮箱号，验证码没有为空");
                mTestDialog.showDialog();
            }
            // Returns true to consume the bind action whether or not it was sent.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish()
        {
            getCode.setText("重新验证");
            getCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished)
        {
            getCode.setEnabled(false);
            // Shows whole seconds by integer division, e.g. 42300 ms remaining shows 42.
            getCode.setText("还剩"+millisUntilFinished /1000+"秒");
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {      //验证码

                case R.id.tv_getEmailCode: {
                    //邮箱验证
                    if (emailAdd.getText() != null && isMoblie.isEmailAddress(emailAdd.getText().toString())) {
                        //memberNo
                        SharedPreferences userDetails = getSharedPreferences("userinfo", MODE_PRIVATE);
                        // Re-read from "userinfo" on each click.
                        Integer memberNo = userDetails.getInt("memberNo", 0);
                        String address = emailAdd.getText().toString();
                        // No code exists yet, so authCode is null for this request.
                        BindEmailBiz bindEmailBiz = new BindEmailBiz(BindEmailActivity.this, memberNo, address, null);
                        bindEmailBiz.sendAuth();

                        // The countdown starts at once, however the request turns out.
                        time.start();   //开启计时
                    } else {
                        TestDialog mTestDialog = new TestDialog(BindEmailActivity.this, "请输入正确的邮箱地址");
                        mTestDialog.showDialog();

                    }
                    break;
                }
            }
        }
    }

    /**
     * 邮箱的数据
     */
    private void GetEmailData(){
        SharedPreferences userDetails=getSharedPreferences("userinfo",MODE_PRIVATE);
        memberNo=userDetails.getInt("memberNo",0);

        //组建request数据的Map，生成json，转化成string
        List<String> keyname=new ArrayList<>();
        keyname.add("memberNo");

        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        String url="http://203.0.113.10:8206/user/getInfo";
        // With a null list name and a result listener, the response comes back as a raw string
        // instead of as rows.
        MyAsyncTask mat=new MyAsyncTask(getApplication(),keyname,para,url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(final String res) {
                try {
                    JSONObject obj=new JSONObject(res);
                    // getString throws when the key is missing, and every exception is swallowed,
                    // so a bad response changes nothing.
                    Email=obj.getString("email");
                    // The fetched value is stored before the empty check, so an empty server email
                    // also overwrites the stored one, and the row stays hidden on the next start.
                    SharedPreferences.Editor sp_email =  getSharedPreferences("email",Context.MODE_PRIVATE).edit();
                    sp_email.putString("email",Email);
                    sp_email.commit();

                        if(!"".equals(Email)){

                            // Posts to myHandler so that the views are updated on its looper
                            // rather than inside this callback.
                            myHandler.sendEmptyMessage(1);
                        }

                } catch (Exception e) {
                }

            }
        });
        mat.startAsyncTask();

    }
}
