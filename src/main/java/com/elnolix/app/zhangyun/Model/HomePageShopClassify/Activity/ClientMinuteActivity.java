/*
 * Shows one customer's details and that customer's order list. The header fields come from string
 * extras on the launching Intent, and the list is fetched over the network. onCreate reads the
 * "reMemberNo" extra and calls init to find the views. It then calls bind to fill the header and
 * getClientMinutePort, which posts the saved member number and that customer number through
 * MyAsyncTask; the task's callback puts a ClientMinuteAdapter on the list. Tapping the phone row
 * places a call, asking for the call permission first where needed, and onRequestPermissionsResult
 * repeats that tap once the permission is granted.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.ClientMinuteAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientMinuteActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private CircularImageView HeadImg;
    private TextView client_minute_phone,client_minute_address,client_minute_indent,client_minute_income;
    private LinearLayout client_minute_phone_layout;
    private ListView client_minute_list;

    private Intent intent;
    /**
     * Read from SharedPreferences each time the list is requested; it is 0 when no "memberNo" has
     * been saved.
     */
    private Integer memberNo;
    /**
     * onCreate overwrites this with the "reMemberNo" extra, so it is null rather than empty when
     * the caller omits that extra, and that null goes into the request map.
     */
    private String reMemberNo = "";

    private ClientMinuteAdapter clientMinuteAdapter;

    /**
     * Holds the rows last delivered by MyAsyncTask and stays null until the first callback.
     */
    private List<Map<String, Object>> mList;
    //imageloader图片加载
    public ImageLoader imageLoader;
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);

        //ActivityCollector 添加当前activity
        ZHongApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_client_minute);

        // Kept in a field because bind and the phone-row click listener read extras from it later.
        intent = getIntent();
        reMemberNo =intent.getStringExtra("reMemberNo");
        // init must run before bind, because bind uses the toolbar, text views and imageLoader
        // that init assigns.
        init();
        bind();

        // Started after bind, so the header is already filled while the order list loads.
        getClientMinutePort();
    }
    /*
 * 获取客户流水
 * */
    private void getClientMinutePort() {
        //调取登录数据
        SharedPreferences spf = getSharedPreferences("userinfo", MODE_PRIVATE);
        memberNo = spf.getInt("memberNo", 0);

        //网络连接异步请求
        List<String> keyname =new ArrayList<String>();
        // keyname lists the parameter names for MyAsyncTask, and the para map holds their values;
        // a new parameter has to be added to both.
        keyname.add("reMemberNo");
        keyname.add("memberNo");

        HashMap <String, Object> para =new HashMap <String, Object>();
        para.put("memberNo",memberNo);
        para.put("reMemberNo",reMemberNo);

        String url= "http://203.0.113.10:8206/adminShop/getCustomerOrder";
        // Passed to MyAsyncTask as the list name for the reply; the callback receives the rows the
        // task produces under it.
        String listname= "orderList";
        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname,para, url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            //提供一个方法，当数据加载完毕的时候，采取回调这个方法
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                //回调这个方法，其中的data，就是从异步任务的获取的网络数据
                mList = data;
                // A null result leaves the list view as it was, while an empty list still gets an
                // adapter and shows no rows.
                if(mList !=null){
                    // A new adapter is built on each successful reply instead of updating an
                    // existing one.
                    clientMinuteAdapter = new ClientMinuteAdapter(getApplication(),mList);
                    client_minute_list.setAdapter(clientMinuteAdapter);
                    //使listView适配器数据集改变
                    clientMinuteAdapter.notifyDataSetChanged();
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }

    /*
    * 初始化id
    * */
    private void init() {
        //imageloader图片加载
        imageLoader = ImageLoader.getInstance();

        toolbar = (Toolbar)findViewById(R.id.client_minute_toolbar);
        //修改返回按钮颜色
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        HeadImg = (CircularImageView)findViewById(R.id.minute_head_img);
        client_minute_phone = (TextView)findViewById(R.id.client_minute_phone);
        client_minute_address = (TextView)findViewById(R.id.client_minute_address);
        client_minute_indent = (TextView)findViewById(R.id.client_minute_indent);
        client_minute_income = (TextView)findViewById(R.id.client_minute_income);
        client_minute_phone_layout = (LinearLayout)findViewById(R.id.client_minute_phone_layout);
        client_minute_list = (ListView)findViewById(R.id.client_minute_list);

        client_minute_phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if the "phone" extra is missing. ACTION_CALL dials at once and needs the
                // CALL_PHONE permission, asked for first on Android 6 and later.
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is never checked: onRequestPermissionsResult looks only at
                    // the first grant result.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // Reads the "phone" extra through the activity's Intent field, not the local
                // Intent being built here; this is a different extra from "customAddrPhone", which
                // fills the phone text view.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + ClientMinuteActivity.this.intent.getStringExtra("phone").toString()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is granted, performClick runs the listener again, so the permission
        // check passes and the call starts without another tap; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            client_minute_phone_layout.performClick();
        }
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

        // Each missing extra falls back to a fixed default: empty text for the address and phone,
        // "0" for the order count and "0.00" for the income.
        if(intent.getStringExtra("customAddrDes") !=null){
            client_minute_address.setText(intent.getStringExtra("customAddrDes").toString());
        }else{
            client_minute_address.setText("");
        }
        if(intent.getStringExtra("customAddrPhone") !=null){
            client_minute_phone.setText(intent.getStringExtra("customAddrPhone").toString());
        }else{
            client_minute_phone.setText("");
        }
        if(intent.getStringExtra("orderTimes") !=null){
            client_minute_indent.setText(intent.getStringExtra("orderTimes").toString());
        }else{
            client_minute_indent.setText("0");
        }
        if(intent.getStringExtra("rebatePrice") !=null){
            client_minute_income.setText(intent.getStringExtra("rebatePrice").toString());
        }else{
            client_minute_income.setText("0.00");
        }
        if(intent.getStringExtra("photo_url") !=null){
            // The "@250w.jpg" suffix is added to the photo URL before ImageLoader fetches it; with
            // no "photo_url" extra the head image keeps its layout content.
            imageLoader.displayImage(intent.getStringExtra("photo_url").toString()+"@250w.jpg", HeadImg,option);//显示头像
        }

    }
}
