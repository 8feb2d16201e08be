/*
 * Shows one category of messages for the current member. onCreate reads messages_type from the
 * intent, builds the views and title, and then requests the member's messages through MyAsyncTask.
 * The callback sorts each entry into one of three lists by its stype and then calls getMessages,
 * which shows the list matching messages_type. init must run before the request, because the
 * callback appends to lists that init creates.
 */
package com.elnolix.app.zhangyun.Model.HomePageMessages.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageMessages.Adapter.MessagesAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.DateUtil;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinuteMessageActivity extends AppCompatActivity {
    /**
     * "1", "2" or "3" picks the category; any other value leaves the title unchanged and no
     * adapter set.
     */
    private String messages_type;
    private Toolbar toolbar;
    private TextView MessagesTitle;
    private ListView messagesList;
    /**
     * mList holds the fetched entries, and mList1 to mList3 hold those whose stype is "1", "2" or
     * "3".
     */
    private List<Map<String, Object>> mList,mList1,mList2,mList3;
    private MessagesAdapter adapter;
    private Integer memberNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the app start to the Umeng push SDK before the activity is set up.
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minute_message);
        ZHongApplication.getInstance().addActivity(this);
        messages_type = getIntent().getStringExtra("messages_type");

        init();
        bind();
        getMessagesPort();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.messages_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

        MessagesTitle = (TextView) findViewById(R.id.messages_title);

        messagesList = (ListView) findViewById(R.id.messages_list);

        // Created before getMessagesPort runs so the callback can append to them.
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        mList3 = new ArrayList<>();
    }

    private void bind() {

        if (messages_type!= null) {
            if (messages_type.equals("1")) {
                MessagesTitle.setText("订单消息");
            }
            else  if (messages_type.equals("2")) {
                MessagesTitle.setText("收益消息");
            }
            else  if (messages_type.equals("3")) {
                MessagesTitle.setText("系统公告");
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void getMessagesPort() {
        // Falls back to 0 when no memberNo has been saved.
        memberNo = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname = new ArrayList<String>();
        keyname.add("memberNo");

        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("memberNo", memberNo);

        String url = "http://203.0.113.10:8206/msg/info";
        String listname="infoList";

        MyAsyncTask myAsyncTask = new MyAsyncTask(getApplication(), keyname, para, url, listname);

        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> list) {

                // When list is null, nothing is added, but getMessages still runs and shows an
                // empty list for the chosen category.
                mList = list;
                if (mList!=null) {
                    for (int i = 0; i < mList.size(); i++) {

                        // Every entry needs a non-null "stype"; values other than "1", "2" or "3"
                        // are skipped.
                        if (mList.get(i).get("stype").toString().equals("1")) {

                            mList1.add(mList.get(i));
                            // Re-sorted after each add so that type-1 messages come newest first;
                            // types 2 and 3 keep reply order. Example: lhs at 10:00 and rhs at
                            // 12:00 gives date1.before(date2), so 1 is returned and the 12:00
                            // entry is placed first.
                            Collections.sort(mList1, new Comparator<Map<String, Object>>() {
                                @Override
                                public int compare(Map<String, Object> lhs, Map<String, Object> rhs){
                                    Date date1 = DateUtil
                                            .stringToDate(lhs.get("time").toString());
                                    Date date2 = DateUtil
                                            .stringToDate(rhs.get("time").toString());
                                    // 按时间降序排列，最新的在前
                                    if (date1.before(date2)) {
                                        return 1;
                                    }
                                    return -1;
                                }
                            });
                        }
                        else if (mList.get(i).get("stype").toString().equals("2")) {

                            mList2.add(mList.get(i));
                        }
                        else if (mList.get(i).get("stype").toString().equals("3")) {


                            mList3.add(mList.get(i));
                        }

                    }

                }
                getMessages();
            }
        });
        myAsyncTask.startAsyncTask();//开启任务

    }

    /**
     * Each call builds a new adapter over the category list and attaches it to the ListView.
     */
    private void getMessages(){
        if (messages_type!= null) {
            if (messages_type.equals("1")) {
                adapter = new MessagesAdapter(getApplicationContext(), mList1);
                messagesList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else  if (messages_type.equals("2")) {
                adapter = new MessagesAdapter(getApplicationContext(), mList2);
                messagesList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else  if (messages_type.equals("3")) {
                adapter = new MessagesAdapter(getApplicationContext(), mList3);
                messagesList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
