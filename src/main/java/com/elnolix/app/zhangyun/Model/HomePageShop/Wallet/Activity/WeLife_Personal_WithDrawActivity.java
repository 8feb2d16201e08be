/*
 * Lets a user request a withdrawal of an entered amount from a shop's balance. init fills the
 * account label from the stored memberAccount JSON and the amount hint from the balance extra. The
 * apply button checks the input, then posts amount, memberNo and shopId on a background thread.
 * That thread turns the response bizCode into Message codes for MyHandler, which runs on the main
 * thread, shows a toast per code and re-enables the button on the final code 0. The toolbar menu
 * opens WithDrawActivity with the same shopId, and a successful request stores the amount in
 * frozeNum and finishes the activity.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.HttpClientUtil;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人用户提现界面*
 */
public class WeLife_Personal_WithDrawActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView account;
    private TextView balance;
    private EditText withDrawNum;
    private Button applyDraw,drawHistoty;
    private LinearLayout back;
    private String memberAccount;
    private  String accountId,alipyId;
    private Integer AccountType;
    private List<Map<String, Object>> mList;
    /**
     * Static, so these values outlive this screen: balance1 takes the balance extra, and frozeNum
     * takes the last amount the server accepted.
     */
    public static String frozeNum,balance1;
    private String shopId;
    private Handler handler = null;
    MyHandler mHandler =null;
    private TextView frozeAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(WeLife_Personal_WithDrawActivity.this).onAppStart();
        super.onCreate(savedInstanceState);
        //添加activity到事件收集组
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_we_life__personal__with_draw);
        //添加activity到事件收集组
        ZHongApplication.getInstance().addActivity(this);
        shopId = getIntent().getStringExtra("shopId");
        init();
        bind();

    }
    /**
     * 数据添加到UI
     */
    private void setUserAccount() {
        if(AccountType!=null&&AccountType.equals(1)){
            String startStr=alipyId.substring(0,2);
        if(alipyId.equals("你没有添加账户")){
            account.setText("您还没有绑定支付宝");
        }else if(alipyId.length()>7){
            String endStr=alipyId.substring(alipyId.length()-3);
            account.setText(startStr+" **** "+endStr);
        }else{
            account.setText(startStr+" **** " );
        }
        }else{
            account.setText("您还没有绑定支付宝");
        }
    }
    /**
     * 绑定事件*
     */
    private void bind() {
        //toolbar 的回调
        //为toolbar设置点击事件,返回到上一个界面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyDraw.setOnClickListener(this);


    }

    /**
     * 初始化*
     */
    private void init() {
        toolbar = (Toolbar)findViewById(R.id.dowithdraw_toolbar);
        setTitle("");
        setSupportActionBar(toolbar);

        //导航栏图标
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        account = (TextView) findViewById(R.id.withdraw_account);
        applyDraw = (Button) findViewById(R.id.apply_withdraw);
        withDrawNum = (EditText) findViewById(R.id.withdraw_num);

        handler = new Handler();
        // Created in init on the main thread, so messages sent from the request thread are handled
        // on the UI thread where the toasts and button changes run.
        mHandler = new MyHandler();//提示网络请求的结果

        //拿到上一个界面的参数
        Intent intent = getIntent();
        // Without a balance extra, the hint shows a zero amount.
        if(intent.getStringExtra("balance")!=null){
            balance1 = intent.getStringExtra("balance");
        }else{
            balance1 = "¥0.00";
        }
        //从preferce中获取数据
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The stored account is a JSON string; an empty or malformed value fails to parse and
        // falls into the catch, which shows the no-account text.
        if(sharedPreferences.getString("memberAccount","")!=null){
            memberAccount= sharedPreferences.getString("memberAccount","");
            //为账号账号设置数据
            try {
                JSONObject jsonObject=new JSONObject(memberAccount);
                // JSONObject.get throws JSONException when the key is missing, so a JSON value
                // without accountId also ends in the no-account text.
                if(jsonObject.get("accountId")!=null){
                    accountId=jsonObject.get("accountId").toString();//用户账号
                    account.setText(accountId);
                }
            } catch (JSONException e) {
                account.setText("您暂无填写支付宝账号");
            }
        }else{
            account.setText("您暂无填写支付宝账号");
        }
        withDrawNum.setHint("本次可提现" + balance1);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 加载菜单文件到 menu
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        // Assumes menu_wallet has at least one item; getItem(0) is the only item given a handler.
        MenuItem item = menu.getItem(0);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                //跳转到WithDrawActivity
                Intent intent = new Intent(WeLife_Personal_WithDrawActivity.this, WithDrawActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the default menu handling still
                // runs after the new screen is started.
                return false;
            }
        });
        return true;
    }
    /**
     * 调用接口*
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_withdraw:
                    // mDrawNum stays 0 when parsing fails, so input such as "abc" reaches the "<=
                    // 0" toast, while "12.5" passes both checks and is submitted.
                    double  mDrawNum=0;
                    String s=withDrawNum.getText().toString();
                    try{
                        mDrawNum=Double.parseDouble(s);
                    }catch (Exception e){
                    }
                    // The blank check comes first so empty input gets its own message instead of
                    // the "<= 0" one.
                    if(withDrawNum.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), "请输入您要提现的金额", Toast.LENGTH_SHORT).show();
                    }else if(mDrawNum<=0){
                        Toast.makeText(getApplicationContext(), "提现金额不能小于等于0", Toast.LENGTH_SHORT).show();
                    }else{
                        // Stays disabled until MyHandler receives the final code-0 message.
                        applyDraw.setEnabled(false);//答复到来之前不再提交
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpClientUtil httpclient = new HttpClientUtil();
                                JSONObject jsonobj = new JSONObject();
                                String url = "http://203.0.113.10:8206/adminShop/withdrawal";//需要返回bizCode
                                Integer memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);//用int类型来获取数据
                                // The raw text is sent, not the parsed double, so "12.50" goes to
                                // the server exactly as typed.
                                String amount = withDrawNum.getText().toString();//提现金额
                                try {
                                    jsonobj.put("amount", amount);
                                    jsonobj.put("memberNo", memberNo);
                                    jsonobj.put("shopId",shopId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A null response skips parsing, but the code-0 message below is
                                // still sent, so the button is re-enabled.
                                String res = httpclient.executePost(url, jsonobj.toString());
                                if (res != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        // Each code is tested separately and a reply carries one
                                        // bizCode, so at most one result message is sent; unknown
                                        // codes send none.
                                        if (jsonObject.getString("bizCode").equals("2000")) {
                                            Message message = new Message();
                                            message.what = 2000;
                                            mHandler.sendMessage(message);
                                            // The amount is recorded only after the server reports
                                            // success, and then the screen closes.
                                            frozeNum=  withDrawNum.getText().toString();
                                            //返回上一个界面
                                            finish();
                                        }if (jsonObject.getString("bizCode").equals("4001")) {
                                            Message message = new Message();
                                            message.what = 4001;
                                            mHandler.sendMessage(message);//提示错误信息，余额不足
                                        }
                                        if (jsonObject.getString("bizCode").equals("4002")) {
                                            Message message = new Message();
                                            message.what = 4002;
                                            mHandler.sendMessage(message);//提示错误信息，会员编号错误
                                        }
                                        if (jsonObject.getString("bizCode").equals("4003")) {
                                            Message message = new Message();
                                            message.what = 4003;
                                            mHandler.sendMessage(message);//提示错误信息，还未绑定收款账户
                                        }
                                        if (jsonObject.getString("bizCode").equals("3000")) {
                                            Message message = new Message();
                                            message.what = 3000;
                                            mHandler.sendMessage(message);//提示错误信息，异常
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sent last on every path; the handler's queue keeps send order,
                                // so any result toast appears before the button is re-enabled.
                                mHandler.sendEmptyMessage(0);//请求结束
                            }
                        }).start();
                    }
                break;
        }
    }

    class MyHandler extends Handler {//提示请求结果
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//请求结束：没有提现成功时可以再次提交
                // After a success, finish() has already been called, so isFinishing() is true and
                // the button stays disabled; after any other result it can be pressed again.
                applyDraw.setEnabled(!isFinishing());
            }
            // Each server result code maps to exactly one toast; codes with no branch show
            // nothing.
            if (msg.what == 2000) {//提现成功
                Toast.makeText(getApplicationContext(), "提现成功，取现的金额将在三天内到账!", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 4001) {//余额不足
                Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 4002) {//会员编号错误
                Toast.makeText(getApplicationContext(), "会员编号错误", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 4003) {//还未绑定收款账户
                Toast.makeText(getApplicationContext(), "您还未绑定收款账户", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 3000) {//异常
                Toast.makeText(getApplicationContext(), "异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
