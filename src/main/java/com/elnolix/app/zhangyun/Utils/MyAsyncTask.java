/*
 * Sends one HTTP POST whose JSON body holds the value in para for each name in parakey. It runs
 * either on AsyncTask's thread pool (startAsyncTask) or on a plain thread (postData), and reports
 * through optional listeners. The background request calls ReturnResultListener with the raw
 * reply, or ReturnResFalseListener with null, both off the UI thread. On the AsyncTask path,
 * onPostExecute then parses the reply on the UI thread into a list of maps taken from the field
 * named listname, and passes it to DataFinishListener. Listeners must be set before a request
 * starts, and every request overwrites the shared fields res and list.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求封装
 */
public class MyAsyncTask {

    //返回数据接口
    public interface DataFinishListener {
        void GetListSuccessfully(List<Map<String, Object>> list);
    }

    //返回基本数据的接口
    public interface ReturnResultListener {
        void GetResultSuccessfully(String result);
    }

    //返回失败的接口
    public interface ReturnResFalseListener {
        /**
         * Every call in this class passes null for code.
         */
        void GetResFalse(Integer code);
    }

    private Context context;
    private Map<String, Object> para;
    private String url;
    private List<String> parakey;
    /**
     * Holds the last reply body. Background threads write it, and it keeps its old value when a
     * later request throws.
     */
    private String res = null;
    /**
     * Parsed result of the last AsyncTask reply. It is null when the reply was missing, was not
     * JSON, or carried an unhandled bizCode.
     */
    private List<Map<String, Object>> list;
    private MyTask myTask;
    private List<Map<String, Object>> mList;
    private DataFinishListener dataFinishListener;
    private ReturnResultListener returnResListener;
    private ReturnResFalseListener returnResFalseListener;
    private ListView listview;
    private BaseAdapter adapter;
    private Message complete;
    private String listname;

    //构造器
    public MyAsyncTask(Context context, List<String> parakey,
                       Map<String, Object> para, String url, String listname) {
        this.context = context;
        this.para = para;
        this.url = url;
        this.parakey = parakey;
        this.listname = listname;
    }


    //返回数据时的接口
    public void setReturnListListener(DataFinishListener dataFinishListener) {
        this.dataFinishListener = dataFinishListener;
    }

    //返回数据时的接口
    public void setReturnResListener(ReturnResultListener returnResListener) {
        this.returnResListener = returnResListener;
    }

    //返回请求失败时的接口
    public void setReturnResFalseListener(ReturnResFalseListener returnResFalseListener) {
        this.returnResFalseListener = returnResFalseListener;
    }

    //停止请求
    public void stopAsyncTask() {
        if (myTask != null && !myTask.isCancelled()) {
            // cancel(true) may interrupt the running request, and AsyncTask then skips
            // onPostExecute, so a cancelled task never calls DataFinishListener.
            myTask.cancel(true);
        }
    }

    //开始请求
    public void startAsyncTask() {
        // Each call creates a new MyTask and overwrites myTask, so stopAsyncTask can cancel only
        // the latest task; earlier tasks run to completion.
        myTask = new MyTask();
        // THREAD_POOL_EXECUTOR lets several requests run at once instead of queueing on the serial
        // executor.
        myTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

    }

    //get 请求数据
    public List<Map<String, Object>> GetListData() {
        // Returns list as last set by onPostExecute or JSONAnalysis; it is null until a reply has
        // been handled.
        return list;
    }

    //get 返回请求的列表
    public List<Map<String, Object>> ReturnList() {
        return mList;
    }

    /**
     * 请求数据
     **/
    public String RequestData() {
        HttpClientUtil httpclient = new HttpClientUtil();
        JSONObject jsonobj = new JSONObject();
        // Keys are added in parakey order. A key absent from para gives a null value, which
        // org.json's put treats as a removal, and a put that throws is skipped, so the body holds
        // only the keys that could be stored. para must be non-null whenever parakey is.
        if (parakey != null) {
            for (int i = 0; i < parakey.size(); i++) {
                String key = parakey.get(i);
                Object obj = para.get(key);
                try {
                    jsonobj.put(key, obj);
                } catch (JSONException e) {
                }
            }
            try {
                res = httpclient.executePost(url, jsonobj.toString());
                // A null reply calls GetResFalse(null); a non-null reply with no result listener
                // calls nothing.
                if (res != null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                } else if (res == null) {
                    if (returnResFalseListener != null) {
                        returnResFalseListener.GetResFalse(null);
                    }
                }
            } catch (Exception e) {
                // If executePost throws, the exception is only printed, no failure listener runs,
                // and the method returns res from the previous request.
                e.printStackTrace();
            }

        } else {
            try {
                // With no parakey, the body is an empty string rather than "{}".
                res = httpclient.executePost(url, "");
                if (res != null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                } else if (res == null) {
                    if (returnResFalseListener != null) {
                        returnResFalseListener.GetResFalse(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 解析数据
     **/
    public List<Map<String, Object>> JSONAnalysis(String result)
            throws JSONException {
        // A null result skips parsing and returns the list field as the previous call left it.
        if (result != null) {


            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only bizCode "2000" builds a list; any other code gives null, as a failed request does.
                list = null;
                // getString throws JSONException when bizCode is missing, which sends the reply to
                // the array branch below.
                if (jsonObject.getString("bizCode").equals("2000")) {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // An object under listname is one entry: a single map of its keys.
                    JSONObject listObject = jsonObject1.getJSONObject(listname);
                    list = new ArrayList<Map<String, Object>>();
                    Map<String, Object> map = new HashMap<String, Object>();
                    Iterator<String> iterator = listObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = listObject.get(key);
                        map.put(key, value);
                    }
                    list.add(map);

                }
                // Reached only when nothing above threw; a "3000" code leaves list null. Toast
                // needs the UI thread, which holds because onPostExecute calls this method.
                if (jsonObject.getString("bizCode").equals("3000")) {
                    Toast.makeText(context, "error_code:3000", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // 不是对象时按数组解析
                JSONObject jsonObject1 = new JSONObject(result);
                try {
                    // Any failure here, such as a missing key or an array element that is not an
                    // object, replaces even a partly filled list with an empty one, so this branch
                    // never returns null.
                    JSONArray jsonArray = jsonObject1.getJSONArray(listname);
                    list = new ArrayList<Map<String, Object>>();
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
                } catch (Exception e2) {
                    list = new ArrayList<Map<String, Object>>();
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 异步请求数据
     **/
    private class MyTask extends
            AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a pool thread, so the result listeners called inside RequestData run there
            // as well.
            return RequestData();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // Inside this try, a null dataFinishListener or an exception from the listener
                // falls into the generic catch and is only printed.
                try {
                    list = JSONAnalysis(result);
                    dataFinishListener
                            .GetListSuccessfully(list);
                } catch (JSONException e) {
                    // 返回的不是JSON：与请求失败一样交给监听
                    list = null;
                    // This call is outside any try, so a null dataFinishListener throws on the UI
                    // thread.
                    dataFinishListener.GetListSuccessfully(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                // A missing reply hands the listener null and shows a toast. Like the
                // JSONException handler, this path needs dataFinishListener to be set.
                list = null;
                dataFinishListener
                        .GetListSuccessfully(list);

                Toast.makeText(context, "网络不稳定...", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 在新线程中请求数据
     **/
    public String postData() {
        // Runs the request on a new thread with the same body and listener rules as RequestData().
        new Thread() {
            public void run() {
                HttpClientUtil httpclient = new HttpClientUtil();
                JSONObject jsonobj = new JSONObject();
                if (parakey != null) {
                    for (int i = 0; i < parakey.size(); i++) {
                        String key = parakey.get(i);
                        Object obj = para.get(key);
                        try {
                            jsonobj.put(key, obj);
                        } catch (JSONException e) {
                        }
                    }
                    try {
                        res = httpclient.executePost(url, jsonobj.toString());
                        if (res != null && returnResListener != null) {
                            returnResListener.GetResultSuccessfully(res);
                        } else if (res == null) {
                            if (returnResFalseListener != null) {
                                returnResFalseListener.GetResFalse(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        res = httpclient.executePost(url, "");
                        if (res != null && returnResListener != null) {
                            returnResListener.GetResultSuccessfully(res);
                        } else if (res == null) {
                            if (returnResFalseListener != null) {
                                returnResFalseListener.GetResFalse(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        // Does not wait for the thread, so the value is normally res from an earlier request (null
        // if none); the new reply arrives only through the listeners.
        return res;
    }

    /**
     * 请求数据
     **/
    public String RequestData(List<String> parakey,
                              HashMap<String, Object> para) {
        // The parakey and para parameters hide the fields of the same names. This overload builds
        // the body from the arguments but still posts to the url field and stores the reply into
        // res.
        HttpClientUtil httpclient = new HttpClientUtil();
        JSONObject jsonobj = new JSONObject();
        if (parakey != null) {
            for (int i = 0; i < parakey.size(); i++) {
                String key = parakey.get(i);
                Object obj = para.get(key);
                try {
                    jsonobj.put(key, obj);
                } catch (JSONException e) {
                }
            }
            try {
                res = httpclient.executePost(url, jsonobj.toString());
                if (res != null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                } else if (res == null) {
                    if (returnResFalseListener != null) {
                        returnResFalseListener.GetResFalse(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                res = httpclient.executePost(url, "");
                if (res != null && returnResListener != null) {
                    returnResListener.GetResultSuccessfully(res);
                } else if (res == null) {
                    if (returnResFalseListener != null) {
                        returnResFalseListener.GetResFalse(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

}
