/*
 * Shows one member's profile header: a round photo, nickname, referrer name and tip name. onCreate
 * inflates the per-info layout, binds the header views and creates a MyHandler. When that handler
 * gets a message whose what is 2000, it reads four fields from the jsonObject field and puts them
 * into the header. It uses an empty string for any field that is missing.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.TeamManagerAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class otherActivity extends AppCompatActivity {
    private CircularImageView img;
    private TextView nickName, tipName, reancesName;
    private String photoUrl;
    private String name, rename,tipname;
    private List<Map<String, Object>> elists;
    private ListView listView;
    private DisplayImageOptions option = ImageLoaderOption.ItemAllOption;
    private ImageLoader imageLoader;
    private Integer memberNo;
    /**
     * Built in onCreate on the main thread, so its handleMessage updates the views on that thread.
     */
    private MyHandler mHandler = null;
    /**
     * The handler reads from this field rather than from the message, so it must be set before a
     * message with what 2000 arrives.
     */
    private JSONObject jsonObject = null;
    private TeamManagerAdapter peradapters;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        context=this;
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_perinfo);
        listView = (ListView)findViewById(R.id.perInfoId);
        reancesName  = (TextView)findViewById(R.id.reancesNameId);
        nickName  = (TextView)findViewById(R.id.nickNameId);
        tipName  = (TextView)findViewById(R.id.tipNameId);
        img = (CircularImageView)findViewById(R.id.headImgId);
        mHandler = new MyHandler();
        imageLoader = ImageLoader.getInstance();
    }
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            if(msg.what == 2000){
                try {
                    // JSONObject.get throws JSONException when the key is absent, so each field
                    // falls back to "" on its own.
                    photoUrl = jsonObject.get("photoUrl").toString();
                }catch(JSONException e2) {
                    photoUrl = "";
                }
                imageLoader.displayImage(photoUrl+"@250w.jpg", img, option);
                try {
                    name = jsonObject.get("nickName").toString();
                }catch(JSONException e1) {
                    name = "";
                }
                nickName.setText(name);
                try {
                    rename = jsonObject.get("reName").toString();
                }catch(JSONException e1) {
                    rename = "";
                }
                // An absent reName shows as blank here; no placeholder text is used.
                reancesName.setText(rename);
                try {
                    tipname = jsonObject.get("tipName").toString();
                }catch(JSONException e1) {
                    tipname = "";
                }
                tipName.setText(tipname);
                imageLoader.displayImage(img+"@250w.jpg", img, option);
            }
        }
    }
}
