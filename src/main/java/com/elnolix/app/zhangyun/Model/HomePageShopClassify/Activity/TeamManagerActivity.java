/*
 * Shows the signed-in user's team: a header filled from the "userinfo" preferences, then an
 * expandable list with one entry per team member. onCreate binds the views through initiView and
 * then calls getTeamInfoPort, whose MyAsyncTask callback builds one tree node per member. Each
 * node has a parent map (nickName, tipName, rebatePrice) and one child map (phone, orderTimes).
 * For every member, queueJob runs a second request on a fixed thread pool. A Handler applies each
 * reply: it writes the member's counts into the child map and adds them to SumNum, the running
 * total shown in teamNum. The share button builds an invite link that carries memberNo.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.TeamManagerAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter.TreeViewAdapter;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz.HashmapB;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队管理Activity
 */
public class TeamManagerActivity extends AppCompatActivity {
	private ExpandableListView expandablelistview;
    private Context context;
    private ImageView back,share;
    private CircularImageView headImg;
    private TextView nickName,tipName, reancesName, teamNum,refNum;
    private String photoUrl;
    private List<Map<String,Object>> mList;//数据源
    private ListView perInfolist;
    private ImageLoader imageLoader;
    private String name,tipname;
    private String rename;
    private CircularImageView img;

    private int width;
    private TeamManagerAdapter peradapters;
    private JSONObject obj;
    private String URL = "";
    private Integer memberNo;
    /**
     * Set to the number of direct members when the list arrives, then increased by each member's
     * count reply, so it ends as members plus their summed counts.
     */
    private int SumNum;
    private final static String imgUrl = "http://cdn.shop.example/androiduploadfile%2Flogo.png";
    /**
     * Static, so every onCreate replaces the pool that all instances share.
     */
    private static ExecutorService pool;


    private JSONObject jsonObject = null;

	TreeViewAdapter adapter;
    private DisplayImageOptions option = ImageLoaderOption.ItemAllOption;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        context = this;
        // A new pool of 20 threads is made on each creation, so up to 20 per-member requests run
        // at once and the rest wait in its queue.
        pool = Executors.newFixedThreadPool(20);
        ZHongApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        initiView();
        getTeamInfoPort();
    }
	public void initiView() {
        imageLoader = ImageLoader.getInstance();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        perInfolist = (ListView)findViewById(R.id.perInfoId);
        refNum = (TextView)findViewById(R.id.reancesNumId);
        teamNum=(TextView)findViewById(R.id.teamNumId);
        share = (ImageView)findViewById(R.id.shareId);
        back = (ImageView)findViewById(R.id.backId);
        reancesName  = (TextView)findViewById(R.id.reancesNameId);
        nickName  = (TextView)findViewById(R.id.nickNameId);
        tipName  = (TextView)findViewById(R.id.tipNameId);
        img = (CircularImageView)findViewById(R.id.headImgId);
        share.setOnClickListener(new onAllListener());
        back.setOnClickListener(new onAllListener());
        expandablelistview=(ExpandableListView)findViewById(R.id.expandablelistview);
        expandablelistview.setGroupIndicator(null);
        // SumNum is still 0 here, and an int is passed by value, so later changes to SumNum do not
        // reach the adapter through this argument.
        adapter=new TreeViewAdapter(this,SumNum,teamNum);
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        photoUrl = prefs.getString("photoUrl", "");
        name = prefs.getString("nickname", "");
        // "示例" covers a missing key, and the checks below also turn a stored empty string into
        // "示例"; nickname gets no such fallback.
        rename = prefs.getString("reName", "示例");
        tipname = prefs.getString("tipName", "示例");
        nickName.setText(name);
        tipName.setText(tipname.equals("")?"示例":tipname);
        reancesName.setText(rename.equals("")?"示例":rename);
        imageLoader.displayImage(photoUrl + "@250w.jpg", img, option);

    }
    /**
     * One listener class serves both buttons and picks the action by view id.
     */
    class onAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backId:
                    finish();
                    break;
                case R.id.shareId://分享数据
                    HashMap map=new HashMap<>();
                    map.put("title","7月粉丝招募令 百元豪礼一元赠");
                    // memberNo is read in getTeamInfoPort during onCreate, so it is set before any
                    // click; a missing preference gives 0.
                    URL="http://shop.example/visitor/inviteManager?"+"recommend_member_no="+memberNo+"&current_shop_id=dHA20150709015351JiFmGjclKodautN&wd_licence_template_id=pgy20160329110427RhqXcNEAaJaAvrx";
                    map.put("link",URL);
                    map.put("desc","示例云店 人人皆红人");
                    map.put("imgUrl",imgUrl);
                    UmengShare share = new UmengShare(context,map,null);
                    share.getInstance();
                    share.doShare();
                    break;
            }
        }
    }
    /**
     * memberNo must be assigned here before the share link can use it; "teamNum" is the list name
     * handed to MyAsyncTask.
     */
    private void  getTeamInfoPort(){
        memberNo= getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo", memberNo);
        String url = "http://203.0.113.10:8206/adminShop/getTeamInfo";
        String listname="teamNum";
        MyAsyncTask myAsyncTask=new MyAsyncTask(getApplication(),keyname,para,url,listname);
        myAsyncTask.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                mList=data;
                // A null result leaves the list and counters as they were.
                if (mList != null) {
                    // Old nodes are cleared first, so a repeated load does not stack duplicate
                    // members.
                    adapter.removeAll();
                    adapter.notifyDataSetChanged();
                    List<TreeViewAdapter.TreeNode> arry = adapter.getTreeNode();
                    // Example: 3 members start SumNum at 3, before any count reply arrives.
                    SumNum = mList.size();
                    for (int i = 0; i < mList.size(); i++) {
                        TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                        Map<String, Object> m = new HashMap<>();
                        m.put("nickName", mList.get(i).get("nickName"));
                        m.put("tipName",mList.get(i).get("tipName"));
                        m.put("rebatePrice", mList.get(i).get("rebatePrice"));
                        node.parent = m;
                        HashMap<String, Object> mc = new HashMap<>();
                        mc.put("phone", mList.get(i).get("phone"));
                        mc.put("orderTimes", mList.get(i).get("orderTimes"));
                        // The child map goes to the background job so the reply can fill in this
                        // member's counts.
                        queueJob(mList.get(i).get("memberNo").toString(), mc);
                        node.childs.add(mc);
                        arry.add(node);
                    }
                    // refNum always shows the direct member count; teamNum starts at "0人" and each
                    // applied reply rewrites it.
                    refNum.setText(mList.size() + "人");
                    teamNum.setText("0人");
                    adapter.updateTreeNode(arry);
                    expandablelistview.setAdapter(adapter);
                }
            }
        });
        myAsyncTask.startAsyncTask();
    }
    /**
     * Runs one getTeamNum request per member on the pool; the reply comes back through a Handler
     * built here.
     */
    public  void queueJob(final String memberNo,final HashMap<String, Object> mc){
        // A Handler built without a Looper binds to the thread that called queueJob, and
        // handleMessage runs on that thread.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.obj!=null ) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Only replies with bizCode "2000" are applied; any other reply leaves the
                        // counts and total unchanged.
                        if (jsonObject.getString("bizCode").equals("2000")) {
                            // A reply without the array throws JSONException, caught below, and
                            // leaves the member's counts unset.
                            JSONArray jsonArray = jsonObject.getJSONArray("teamNum");
                            int count = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Example: entries with count 2 and 5 give count 7 and
                                // recommend_count "2"; with SumNum at 3 the total becomes 10.
                                count += jsonArray.optJSONObject(i).optInt("count");
                            }
                            HashmapB map = (HashmapB) msg.getData().getSerializable("mc");
                            HashMap<String,Object> mcs=map.getMap();
                            mcs.put("count", count);
                            // recommend_count is stored as a String, while count is stored as an
                            // Integer.
                            mcs.put("recommend_count", String.valueOf(jsonArray.length()));
                            SumNum += count;
                            teamNum.setText(SumNum + "人");
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        pool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> keyname = new ArrayList<>();
                keyname.add("memberNo");
                HashMap<String, Object> para = new HashMap<>();
                para.put("memberNo", memberNo);
                String url = "http://203.0.113.10:8206/adminShop/getTeamNum";
                Message message = Message.obtain();
                // The request is sent through the adapter's RequestData on the pool thread, off
                // the thread that handles the reply.
                message.obj = adapter.RequestData(keyname, para, url);
                Bundle b = new Bundle();
                HashmapB map=new HashmapB();
                map.setMap(mc);
                // The child map travels under the key "mc", which handleMessage reads back to know
                // which member the reply belongs to.
                b.putSerializable("mc", map);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }
}
