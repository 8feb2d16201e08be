/*
 * Shows the newest message of each of three categories on the messages tab, and opens a detail
 * screen per category. onCreateView inflates the layout. init then looks up the rows and text
 * views, bind attaches the click listener, and getMessagesHomepagePort requests the summary using
 * the stored member number. The response callback fills the matching text view for each entry by
 * its stype code. The click handler passes the same codes ("3" system, "1" order, "2" earnings) to
 * MinuteMessageActivity as messages_type.
 */
package com.elnolix.app.zhangyun.Model.HomePageMessages.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageMessages.Activity.MinuteMessageActivity;
import com.elnolix.app.zhangyun.Model.HomePageMessages.Adapter.MessagesAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-->消息-->消息
 */
public class HomePageMessagesFragment extends Fragment {
    private View view;
    private RelativeLayout SystemLayout, IndentLayout, EarningsLayout;
    private TextView SystemContent, IndentContent, EarningsContent, SystemDays;
    private Integer memberNo;
    /**
     * Entries from the last summary response; each map is read for stype and info, and also for
     * time when stype is 3.
     */
    private List<Map<String, Object>> mList;
    private MessagesAdapter messagesAdapter;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_page_messages, container, false);
        // init runs first because bind and the response callback both use the view fields it
        // assigns.
        init();
        bind();
        getMessagesHomepagePort();
        return view;
    }


    private void getMessagesHomepagePort() {
        SharedPreferences pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to 0 when no member number is stored under userinfo.
        memberNo = pref.getInt("memberNo", 0);
        List<String> keyname = new ArrayList<String>();
        // The request carries only memberNo, named once in keyname and once in para.
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        String url ="http://203.0.113.10:8206/msg/info";
        String listname="oneInfoList";

        MyAsyncTask myAsyncTask=new MyAsyncTask(getActivity().getApplication(),keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList=data;
                // A null result leaves all three rows showing their layout text.
                if (mList != null) {
                    // If several entries share a stype, the last one in the list wins, since each
                    // entry overwrites the same text view.
                    for (int i=0;i<mList.size();i++){
                        type=mList.get(i).get("stype").toString();
                        if (type.equals("3")){
                            SystemContent.setText(mList.get(i).get("info").toString());
                            Date nowDate = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                // Parsed in the device's default time zone, using the same pattern
                                // the server time is expected in.
                                Date d1 = sdf.parse(mList.get(i).get("time").toString());
                                // Counts whole elapsed days, truncated by long division. A message
                                // 36 hours old gives 129600000 / 86400000 = 1, which is shown as
                                // 1天前.
                                long days = (nowDate.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
                                SystemDays.setText(days + "天前");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else if (type.equals("1")){
                            IndentContent.setText(mList.get(i).get("info").toString());
                        }else if (type.equals("2")){
                            EarningsContent.setText(mList.get(i).get("info").toString());
                        }
                    }
                }

            }
        });
        myAsyncTask.startAsyncTask();
    }
    private void init() {
        SystemLayout = (RelativeLayout) view.findViewById(R.id.system_layout);
        IndentLayout = (RelativeLayout) view.findViewById(R.id.indent_layout);
        EarningsLayout = (RelativeLayout) view.findViewById(R.id.earnings_layout);
        SystemContent = (TextView) view.findViewById(R.id.system_content);
        IndentContent = (TextView) view.findViewById(R.id.indent_content);
        EarningsContent = (TextView) view.findViewById(R.id.earnings_content);
        SystemDays = (TextView) view.findViewById(R.id.system_days);
    }

    private void bind() {
        SystemLayout.setOnClickListener(new MyOnClickListener());
        IndentLayout.setOnClickListener(new MyOnClickListener());
        EarningsLayout.setOnClickListener(new MyOnClickListener());
    }

    /**
     * One listener class serves all three rows and picks the category code from the clicked view's
     * id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Each case opens the same activity and differs only in the messages_type code, which
            // matches the stype values handled in the response callback.
            switch (view.getId()) {
                case R.id.indent_layout:
                    Intent indent_intent = new Intent(getActivity(), MinuteMessageActivity.class);
                    indent_intent.putExtra("messages_type","1");
                    getActivity().startActivity(indent_intent);
                    break;
                case R.id.system_layout:
                    Intent system_intent = new Intent(getActivity(), MinuteMessageActivity.class);
                    system_intent.putExtra("messages_type","3");
                    getActivity().startActivity(system_intent);
                    break;
                case R.id.earnings_layout:
                    Intent earnings_intent = new Intent(getActivity(), MinuteMessageActivity.class);
                    earnings_intent.putExtra("messages_type","2");
                    getActivity().startActivity(earnings_intent);
                    break;
            }
        }
    }
}
