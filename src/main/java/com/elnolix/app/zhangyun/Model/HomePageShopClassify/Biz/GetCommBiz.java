/*
 * Fetches commission lists for a member and hands them to a listener supplied by the caller. Each
 * of the two fetches passes a name list, a parameter map, a fixed endpoint and a list name to
 * MyAsyncTask and starts it. On a non-null result it replaces mList and forwards it. The listener
 * must be set with setRebateDataFinishListener before the reply arrives, because the callback
 * calls it without a null check.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.content.Context;

import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *佣金列表请求数据业务类
 */

public class GetCommBiz {
/**
 * Holds the most recent list; each successful fetch replaces it instead of appending.
 */
private List<Map<String, Object>> mList = new  ArrayList<>();

    private Context context;

    private Integer memberNo;
    /**
     * Sent as "startNum" by getRebatelist only; getBrandRebatelist does not send it.
     */
    private Integer startNum;
    private String type = "";

    public GetCommBiz(Context context,Integer memberNo, Integer startNum,String type) {
        this.context = context;
        this.memberNo = memberNo;
        this.startNum = startNum;
        this.type = type;
    }

    private  RebateDataFinishListener rebateDataFinishListener ;
    public interface   RebateDataFinishListener {
         void GetRebateListSuccessfully(List<Map<String, Object>> data);
    }

    public void setRebateDataFinishListener(RebateDataFinishListener rebateDataFinishListener){
        this.rebateDataFinishListener=rebateDataFinishListener;
    }
    /*********************网络请求****************************/


    public void getRebatelist() {
        // Sends memberNo and startNum and passes the "commList" list name. A null result is
        // dropped, so the listener is not told about it.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        keyname.add("startNum");

        HashMap<String, Object> para = new HashMap<>();

        para.put("memberNo",memberNo);
        para.put("startNum",startNum);

        String url = "http://203.0.113.10:8206/adminShop/getAdminCommList";
        String listname = "commList";
        MyAsyncTask mat = new MyAsyncTask(context,keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList = data;
                    rebateDataFinishListener.GetRebateListSuccessfully(mList);
                }
            }
        });
        mat.startAsyncTask();
    }
    /*****************************品牌商获取佣金********************************/

    public void getBrandRebatelist() {
        // Sends only memberNo to the brand endpoint with the "typeList" list name. It shares mList
        // and the listener with getRebatelist, so mList holds whichever reply arrived last.
        List<String> keyname = new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String, Object> para = new HashMap<>();
        para.put("memberNo",memberNo);
        String url = "http://203.0.113.10:8206/adminShop/getAdminBrandList";
        String listname = "typeList";
        MyAsyncTask mat = new MyAsyncTask(context,keyname, para, url, listname);
        mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String, Object>> data) {
                if (data != null) {
                    mList = data;
                    rebateDataFinishListener.GetRebateListSuccessfully(mList);
                }
            }
        });
        mat.startAsyncTask();

    }

}
