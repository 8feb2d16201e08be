/*
 * Posts a JSON body built from chosen parameters to a URL and turns the JSON reply into a list of
 * maps. startAsyncTask runs RequestData on AsyncTask's thread pool. RequestData fires the result
 * or failure listener on that background thread, and onPostExecute then parses the reply with
 * JSONAnalysis on the UI thread and passes the list to the DataFinishListener. postData sends the
 * same request on a plain thread and does not parse the reply. The fields res and list are shared
 * by these background and UI paths.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elnolix.app.zhangyun.Utils.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassifyAsyncTask {
    /**
     * Keys picked from para, in this order, to build the request body; when null, an empty string
     * is posted instead.
     */
    private List<String> parakey;
    private List<Map<String, Object>> list;
    private List<Map<String, Object>> mList;
    private Map<String, Object>  para;
    private DataFinishListener dataFinishListener;
    private ReturnResultListener returnResListener;
    private ReturnResFalseListener returnResFalseListener;
    private ListView listview;
    private BaseAdapter adapter;
    private Context context;
    private String url;
    private String listname;
    private MyTask myTask;
    private Message complete;
    /**
     * Last raw reply, written by RequestData and by the thread in postData.
     */
    private String res = null;

    public MyClassifyAsyncTask(Context context,
                               List<String> parakey,
                               Map<String, Object> para,
                               String url, String listname){
        this.context=context;
        this.para=para;
        this.url=url;
        this.parakey=parakey;
        this.listname=listname;

    }

    public void setReturnListListener(DataFinishListener dataFinishListener) {
        this.dataFinishListener = dataFinishListener;
    }
    public void setReturnResListener(ReturnResultListener returnResListener) {
        this.returnResListener = returnResListener;
    }
    public void setReturnResFalseListener(ReturnResFalseListener returnResFalseListener) {
        this.returnResFalseListener = returnResFalseListener;
    }

    /**
     * cancel(true) may interrupt the running request; once an AsyncTask is cancelled,
     * onPostExecute is not called, so the DataFinishListener gets nothing.
     */
    public void stopAsyncTask() {
        if (myTask != null && !myTask.isCancelled()) {
            myTask.cancel(true);
        }
    }

    /**
     * An AsyncTask instance can run only once, so each start builds a new MyTask; the thread pool
     * lets several requests run in parallel rather than one after another.
     */
    public void startAsyncTask() {
        myTask = new MyTask();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Holds what JSONAnalysis or onPostExecute last stored: null before any reply and after a null
     * reply.
     */
    public List<Map<String, Object>> GetListData() {
        return list;
    }
    public List<Map<String, Object>> ReturnList() {
        return mList;
    }

    /**
     * Blocks the calling thread. Example: parakey ["memberNo"] with para {memberNo=5} posts
     * {"memberNo":5}. A key missing from para maps to null, and org.json's put with a null value
     * removes the key, so it is left out of the body. If executePost throws, the method returns
     * whatever res already held.
     */
    public String RequestData() {
        HttpClientUtil httpclient = new HttpClientUtil();
        JSONObject jsonobj = new JSONObject();
        if (parakey != null) {
            for (int i = 0; i < parakey.size(); i++) {
                String key = parakey.get(i);
                Object obj = para.get(key);
                try {
                    // put throws only for non-finite numbers; such keys are dropped without
                    // notice.
                    jsonobj.put(key, obj);
                }
                catch (JSONException e) {
                }
            }
            try {
                res = httpclient.executePost(url, jsonobj.toString());
                // A null reply, or a reply with no success listener set, goes to the failure
                // listener, if one is set, with a null code.
                if (res!=null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                }
                else if (returnResFalseListener!=null){
                    returnResFalseListener.GetResFalse(null);
                }
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        else {
            try {
                res = httpclient.executePost(url, "");
                if (res!=null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                }
                else if (returnResFalseListener!=null){
                    returnResFalseListener.GetResFalse(null);
                }

            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }
    /**
     * Only a bizCode of "2000" replaces list with the array under listname, copying every key of
     * each element into a map. Any other code leaves list as it was, and "3000" also shows a
     * toast. The Toast needs the UI thread, which holds when this is called from onPostExecute.
     */
    public List<Map<String, Object>> JSONAnalysis(String result) throws JSONException {
        try {
            if(null != result) {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("bizCode").equals("2000")) {
                    JSONObject jsonObject1         = new JSONObject(result);
                    JSONArray jsonArray            = jsonObject1.getJSONArray(listname);
                    list                           = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        Iterator<String> iterator = jsonObject2.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = jsonObject2.get(key);
                            map.put(key, value);
                        }
                        list.add(map);
                    }
                }
                if(jsonObject.getString("bizCode").equals("3000")) {
                    Toast.makeText(context, "error_code:3000",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Reached when bizCode is missing or the array cannot be read. Reply text that is not
            // JSON throws again here, and that exception leaves the method.
            JSONObject jsonObject1         = new JSONObject(result);
            try{
                JSONArray jsonArray            = jsonObject1.getJSONArray(listname);
                list                           = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    Iterator<String> iterator = jsonObject2.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject2.get(key);
                        map.put(key, value);
                    }
                    list.add(map);
                }
            }
            catch (Exception e2) {
                // Any failure reading the array yields an empty list, never null.
                list = new ArrayList<Map<String, Object>>();
            }
        }
        return list;
    }

//下方为提交信息给服务器时所使用的代码

    public String postData(){

        new Thread(){
            @Override
            public void run() {
                HttpClientUtil httpclient = new HttpClientUtil();
                JSONObject jsonobj = new JSONObject();
                if (parakey != null) {
                    for (int i = 0; i < parakey.size(); i++) {
                        String key = parakey.get(i);
                        Object obj = para.get(key);
                        try {
                            jsonobj.put(key, obj);
                        }
                        catch (JSONException e) {
                        }
                    }
                    try {
                        res = httpclient.executePost(url, jsonobj.toString());
                        if (res!=null) {
                            returnResListener.GetResultSuccessfully(res);
                        }
                        else {
                            returnResFalseListener.GetResFalse(null);
                        }
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else {
                    try {
                        res = httpclient.executePost(url, "");
                        if (res!=null) {
                            returnResListener.GetResultSuccessfully(res);
                        }
                        else {
                            returnResFalseListener.GetResFalse(null);
                        }

                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
        return res;
    }

    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // The url passed to executeOnExecutor is ignored; RequestData reads the field.
            return RequestData();
        }
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The DataFinishListener is called without a null check, so it must be set before
            // startAsyncTask.
            if(result !=null){
                try {
                    list=JSONAnalysis(result);
                    dataFinishListener.GetListSuccessfully(list);
                } catch (JSONException e) {
                    //答复不是JSON（如错误页）：同请求失败
                    dataFinishListener.GetListSuccessfully(null);
                    Toast.makeText(context, "网络不稳定...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any other failure, including one thrown by the listener, is only printed,
                    // and the listener gets no further call.
                    e.printStackTrace();
                }
            }
            else if(result ==null){
                // A null reply clears list, hands null to the listener and warns the user.
                list=null;
                dataFinishListener.GetListSuccessfully(list);

                Toast.makeText(context, "网络不稳定...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public interface DataFinishListener {
        public void GetListSuccessfully(List<Map<String, Object>> list);
    }
    public interface ReturnResultListener {
        public void GetResultSuccessfully(String result);
    }
    public interface ReturnResFalseListener {
        /**
         * This class always passes null as falsecode.
         */
        public void GetResFalse(Integer falsecode);
    }
}
