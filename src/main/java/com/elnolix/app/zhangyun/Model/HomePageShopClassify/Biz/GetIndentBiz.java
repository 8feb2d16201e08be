/*
 * Fetches a member's order list, sending type and startNum, and passes the orders to a listener as
 * a list of maps. The callback takes the JSONArray stored under "orderList" in the first returned
 * map. It copies every element's top-level keys into a new HashMap and appends that map to mList.
 * The listener must be set before the reply arrives.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import android.content.Context;

import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的订单列表请求数据业务类
 */

public class GetIndentBiz {
 /**
  * Never cleared, so each call to getRebatelist appends to the orders from earlier calls; the
  * listener always receives this same list object.
  */
 private List<Map<String, Object>> mList = new  ArrayList<>();

private Context context;

     private Integer memberNo;
      private Integer startNum;
       private String type = "";

       public GetIndentBiz(Context context,Integer memberNo, Integer startNum,String type) {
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
                 // Unlike the commission fetch, this also sends "type", so the name list and the
                 // map each hold three entries.
                 List<String> keyname = new ArrayList<>();
                    keyname.add("memberNo");
                   keyname.add("startNum");
                  keyname.add("type");

                       HashMap<String, Object> para = new HashMap<>();

                       para.put("memberNo",memberNo);
                   para.put("startNum",startNum);
                    para.put("type",type);

                   String url = "http://203.0.113.10:8206/adminShop/getOrderList";
              String listname = "orderList";
             MyAsyncTask mat = new MyAsyncTask(context,keyname, para, url,listname);
                    mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
                            @Override
                          public void GetListSuccessfully(List<Map<String, Object>> data) {
                              if (data != null) {

                                   // Requires data to hold at least one map whose "orderList"
                                   // value is a JSONArray; otherwise the get or the cast throws.
                                   JSONArray jsonArray=(JSONArray) data.get(0).get("orderList");


                                   try{
                                       // Example: an array [{"id":5,"state":1},{"id":6,"state":2}]
                                       // adds two maps, {id=5, state=1} and {id=6, state=2}.
                                       // Nested objects stay as JSONObject values and are not
                                       // flattened.
                                       for(int i = 0;i<jsonArray.length();i ++ ){
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                           Map<String, Object> map = new HashMap<>();
                                          Iterator<String> iterator = jsonObject2.keys();
                                          while (iterator.hasNext()) {

                                          String key = iterator.next();
                                         Object value = jsonObject2.get(key);
                                      map.put(key, value);
                                 }
                                   mList.add(map);
                     }

               }catch (JSONException e) {
                    // A failure partway through leaves the maps already added in mList, and the
                    // listener below still runs with that partial list.
                    e.printStackTrace();
               }


                            rebateDataFinishListener.GetRebateListSuccessfully(mList);
       }
       }
       });
        mat.startAsyncTask();
        }



}
