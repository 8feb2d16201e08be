/*
 * Shows a customer-service screen: the toolbar's back arrow closes it, the phone row places a call
 * to a fixed number, and two text buttons copy fixed account strings to the clipboard with a
 * toast. When the call permission is missing, the phone path asks for it at runtime and, once it
 * is granted, replays the click so the call goes through.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

public class PositionSevenActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RelativeLayout service_phone;
    private TextView CopyQQBtn;
    private TextView CopyWxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_position_seven);

        init();
        bind();
    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.homepage_seven_toolbar);
        // The navigation icon is what the back listener in bind responds to.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

        service_phone = (RelativeLayout)findViewById(R.id.service_phone);
        CopyQQBtn = (TextView)findViewById(R.id.copy_qq_btn);
        CopyWxBtn = (TextView)findViewById(R.id.copy_wx_btn);
    }

    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PositionSevenActivity.this.finish();
            }
        });

        service_phone.setOnClickListener( new View.OnClickListener() {//客服电话
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away without opening the dialer first, so it needs
                // the CALL_PHONE permission. On Android 6 and later it is asked for first and the
                // call is placed once it is granted.
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the only one this activity uses, so the result handler
                    // does not check it.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        +"000-00000000"));
                startActivity(intent);
            }
        });

        //复制QQ号
        CopyQQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String copy_name = "10000000";

                onClickCopy(v, copy_name);
            }
        });
        //复制微信号
        CopyWxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String copy_name = "example_service";

                onClickCopy(v, copy_name);
            }
        });
    }

    /**
     * Replays the phone-row click when the first result is a grant; that click then passes the
     * permission check and places the call. A denial, or an empty result as when the request is
     * cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            service_phone.performClick();
        }
    }

    /**
     * 复制文本到剪贴板上
     */
    public void onClickCopy(View v,String copy_name) {
        // Uses the older android.text ClipboardManager, whose setText replaces the clipboard
        // content with plain text. The view argument is not read.
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(copy_name);
        // A confirmation toast is shown after each copy, whichever button called this.
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
