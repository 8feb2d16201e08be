/*
 * Lets the user pick an image from any app that supplies image content and returns it to the
 * caller. A photoType of "2" sets the background title and result code 2; any other value, null
 * included, means avatar with code 1. onActivityResult decodes the chosen URI, shrinks the image
 * to at most 250 px wide and returns both the bitmap and the URI string.
 */
package com.elnolix.app.zhangyun.Model.HomePageMine.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.io.InputStream;

/**
 * 我的-->头像（photoType 1，结果码1）或背景图（photoType 2，结果码2）：从相册选一张图片，
 * 以 head（缩到250宽的图片）和 photo_path（图片地址）返回
 */
public class PersonalPhotoActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;
    private Toolbar toolbar;
    private TextView PhotoTitle, PickBtn;
    private String photoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_personal_photo);
        photoType = getIntent().getStringExtra("photoType");
        toolbar = (Toolbar) findViewById(R.id.personal_photo_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PhotoTitle = (TextView) findViewById(R.id.personal_photo_title);
        PhotoTitle.setText("2".equals(photoType) ? "更换背景" : "更换头像");
        PickBtn = (TextView) findViewById(R.id.personal_photo_pick);
        PickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The chooser lets the user pick which app supplies the image; its answer comes
                // back to onActivityResult under PICK_PHOTO.
                startActivityForResult(Intent.createChooser(pick, "选择图片"), PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, another request code or a reply without a URI leaves the screen open and
        // returns nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            new TestDialog(this, "图片读取失败").showDialog();
            return;
        }
        // Keeps the aspect ratio with integer math, so 1000x800 becomes 250x200; images 250 px
        // wide or less are returned as decoded.
        if (bitmap.getWidth() > 250) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 250, bitmap.getHeight() * 250 / bitmap.getWidth(), true);
        }
        Intent intent = new Intent();
        intent.putExtra("photo_path", uri.toString());
        // The bitmap itself travels in the intent under head, next to photo_path, which holds the
        // URI as text.
        intent.putExtra("head", bitmap);
        setResult("2".equals(photoType) ? 2 : 1, intent);
        finish();
    }
}
