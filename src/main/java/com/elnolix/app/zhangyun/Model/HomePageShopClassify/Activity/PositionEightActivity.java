/*
 * Shows a settings menu of five rows, and each row opens another screen. onCreate sets the layout
 * before init looks up the toolbar and rows. bind then makes the back arrow call finish and gives
 * every row a MyOnClickListener, which picks the activity to start from the clicked view's id. The
 * Alipay screen also receives a "memberAccount_txt" extra, which is passed empty.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

public class PositionEightActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RelativeLayout siteLayout,amendPhoneLayout,
                           boundMailLayout,amendPasswordLayout,amendAlipayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        // Must come before init, whose findViewById calls find nothing until the layout is set.
        setContentView(R.layout.activity_position_eight);

        //ActivityCollector 添加当前activity
        ZHongApplication.getInstance().addActivity(this);

        init();
        bind();
    }

    /*
    * 初始化控件
    * */
    private void init() {
         toolbar = (Toolbar)findViewById(R.id.homepage_eight_toolbar);
        //修改返回按钮颜色
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        siteLayout = (RelativeLayout)findViewById(R.id.site_layout);
        amendPhoneLayout = (RelativeLayout)findViewById(R.id.amend_phone_layout);
        boundMailLayout = (RelativeLayout)findViewById(R.id.bound_mail_layout);
        amendPasswordLayout = (RelativeLayout)findViewById(R.id.amend_password_layout);
        amendAlipayLayout = (RelativeLayout)findViewById(R.id.amend_alipay_layout);

    }
    /*
    * 绑定
    * */
    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each row gets its own listener instance, but all of them run the same switch, so the
        // view id alone decides where a tap leads.
        siteLayout.setOnClickListener(new MyOnClickListener());
        amendPhoneLayout.setOnClickListener(new MyOnClickListener());
        boundMailLayout.setOnClickListener(new MyOnClickListener());
        amendPasswordLayout.setOnClickListener(new MyOnClickListener());
        amendAlipayLayout.setOnClickListener(new MyOnClickListener());
    }

    /*
    * 按钮监听
    * */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // An id that matches none of the cases starts nothing.
            switch (view.getId()){
                case R.id.site_layout://地址
                    Intent intent0 = new Intent(PositionEightActivity.this,AddressActivity.class);
                    startActivity(intent0);
                    break;
                case R.id.amend_phone_layout://修改手机号
                    Intent intent1 = new Intent(PositionEightActivity.this,RevisePhoneActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.bound_mail_layout://绑定邮箱
                    Intent intent2 = new Intent(PositionEightActivity.this,BindEmailActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.amend_password_layout://修改密码
                    Intent intent3 = new Intent(PositionEightActivity.this,RevisePwdActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.amend_alipay_layout://修改支付宝
                    Intent intent4 = new Intent(PositionEightActivity.this,AlipayActivity.class);

                    // The extra is sent as an empty string rather than left out, so the Alipay
                    // screen reads a non-null value for it.
                    intent4.putExtra("memberAccount_txt", "");

                    startActivity(intent4);
                    break;

            }

        }
    }
}
