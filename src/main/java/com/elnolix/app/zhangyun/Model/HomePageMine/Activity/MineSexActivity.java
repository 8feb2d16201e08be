/*
 * Lets the user pick a sex and saves it before returning. The intent's sex_type decides which
 * check mark starts visible. Tapping a row sets sex to "1" or "0" and posts it with memberNo
 * through MyAsyncTask. The success callback turns the bizCode of the JSON reply into a Message for
 * MySexHandler. On 2000 the handler returns the value under mine_sex_type with result code 5 and
 * finishes; on 4001 or 3000 it shows a toast.
 */
package com.elnolix.app.zhangyun.Model.HomePageMine.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 * 我的-->性别：选择男（1）或女（0），保存后以结果码5返回 mine_sex_type
 */
public class MineSexActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout MaleLayout, FemaleLayout;
    private ImageView MaleCheck, FemaleCheck;
    /**
     * Holds "1" for male or "0" for female; it is set before the request is sent and read by the
     * handler when the reply is handled.
     */
    private String sex;
    private MySexHandler mySexHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the app start to the push agent before the activity itself is set up.
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_mine_sex);
        init();
        bind();
    }

    private void init() {
        mySexHandler = new MySexHandler();
        toolbar = (Toolbar) findViewById(R.id.mine_sex_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        MaleLayout = (LinearLayout) findViewById(R.id.sex_male_layout);
        FemaleLayout = (LinearLayout) findViewById(R.id.sex_female_layout);
        MaleCheck = (ImageView) findViewById(R.id.sex_male_check);
        FemaleCheck = (ImageView) findViewById(R.id.sex_female_check);
        // Anything other than the exact text 男, including a missing extra, shows the female mark.
        boolean male = "男".equals(getIntent().getStringExtra("sex_type"));
        MaleCheck.setVisibility(male ? View.VISIBLE : View.INVISIBLE);
        FemaleCheck.setVisibility(male ? View.INVISIBLE : View.VISIBLE);
    }

    private void bind() {
        MaleLayout.setOnClickListener(new MyOnClickListener());
        FemaleLayout.setOnClickListener(new MyOnClickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 保存性别
     */
    private void getSexPort() {
        // keyname and para carry the same two parameter names.
        List<String> keyname = new ArrayList<>();
        keyname.add("sex");
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        // memberNo comes from the userinfo preferences; 0 is sent when none is stored.
        para.put("memberNo", getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0));
        para.put("sex", sex);
        String url = "http://203.0.113.10:8206/user/save";
        MyAsyncTask mat = new MyAsyncTask(getApplication(), keyname, para, url, null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    // The handler was created in init on the main thread, so the finish and the
                    // toasts run there whatever thread this callback comes on.
                    Message message = new Message();
                    message.what = new JSONObject(res).getInt("bizCode");
                    mySexHandler.sendMessage(message);
                } catch (JSONException e) {
                    // A reply that is not JSON, or has no bizCode, is shown raw in a toast.
                    new TestDialog(MineSexActivity.this, res).showDialog();
                }
            }
        });
        mat.postData();
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sex_male_layout:
                    sex = "1";
                    getSexPort();
                    break;
                case R.id.sex_female_layout:
                    sex = "0";
                    getSexPort();
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class MySexHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 2000, 4001 and 3000 are ignored, and the screen stays open.
            if (msg.what == 2000) {
                Intent intent = new Intent();
                intent.putExtra("mine_sex_type", sex);
                // The caller tells this result apart from others by code 5.
                setResult(5, intent);
                finish();
            }
            if (msg.what == 4001) {
                new TestDialog(MineSexActivity.this, " 参数错误").showDialog();
            }
            if (msg.what == 3000) {
                new TestDialog(MineSexActivity.this, "异常").showDialog();
            }
        }
    }
}
