/*
 * Posts a JSON body built from chosen parameters to a URL on a background executor, parses a
 * category list from the response into SortModel entries tagged with an uppercase initial or "#",
 * and hands them to a listener on the main thread. startAsyncTask runs MyTask, whose
 * doInBackground calls RequestData and whose onPostExecute calls JSONAnalysis and then
 * DataFinishListener; a null response shows a toast instead. ReturnResultListener gets the raw
 * response on the worker thread first. res, list and mAllContactsList are fields kept after each
 * run and read back through the getters. postData sends the same body on a plain thread.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolix.app.zhangyun.Utils.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessAsyncTask {
    private DataFinishListener dataFinishListener;
    private Message complete;
    private List<SortModel> mAllContactsList;
    private List<Map<String, Object>> mList;
    SortModel sortModel;
    private CharacterParser characterParser;
    private BaseAdapter adapter;
    private ListView listview;
    private List<Map<String, Object>> list;
    private String listname;
    private String res = null;
    private ReturnResultListener returnResListener;
    private Map<String, Object> para;
    private String url;
    private MyTask myTask;
    private Context context;
    private List<String> parakey;
    private TextView dialog;
    private SideBar sideBar;

    /**
     * parakey names which entries of para go into the request body; a key absent from para maps to
     * null, which JSONObject.put treats as removal, so that key is left out.
     */
    public MyMessAsyncTask(Context context, List<String> parakey, Map<String, Object> para, String url, String listname) {
        this.context=context;
        this.para = para;
        this.url = url;
        this.parakey = parakey;
        this.listname = listname;
    }

    public void setReturnListListener(DataFinishListener dataFinishListener) {
        this.dataFinishListener = dataFinishListener;
    }

    public void setReturnResListener(ReturnResultListener returnResListener) {
        this.returnResListener = returnResListener;
    }

    /**
     * cancel(true) may interrupt the request, and a cancelled AsyncTask calls onCancelled instead
     * of onPostExecute, so no listener fires.
     */
    public void stopAsyncTask() {
        if (myTask != null && !myTask.isCancelled()) {
            myTask.cancel(true);
        }
    }

    /**
     * Each call creates a new MyTask; the thread pool lets it run alongside other AsyncTasks, and
     * stopAsyncTask can only cancel the most recent one.
     */
    public void startAsyncTask() {
        myTask = new MyTask();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public List<Map<String, Object>> GetListData() {
        return list;
    }

    public String PostRes() {
        return res;
    }

    public List<Map<String, Object>> ReturnList() {
        return mList;
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return RequestData();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    mAllContactsList = JSONAnalysis(result);
                    dataFinishListener.GetListSuccessfully(mAllContactsList);
                } catch (Exception e) {
                }
            } else if (result == null) {
                Toast.makeText(context, "网络不稳定...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * JSONException from a single put is ignored, so the body simply lacks that key. If the post
     * throws, res keeps its previous value, null before any success, and that null makes
     * onPostExecute show the toast.
     */
    public String RequestData() {
        HttpClientUtil httpclient = new HttpClientUtil();
        JSONObject jsonobj = new JSONObject();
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
            // Called on the worker thread, before the main-thread list callback.
            returnResListener.GetResultSuccessfully(res);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return res;
    }

    /**
     * Only bizCode "2000" fills the fields; any other code or a parse error returns
     * mAllContactsList unchanged, which is null before any successful parse.
     */
    public List<SortModel> JSONAnalysis(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String bizCode = jsonObject.getString("bizCode");
                if (bizCode.equals("2000")) {
                    JSONObject js = new JSONObject(result);
                    JSONArray jsonArray = js.getJSONArray("typeList");
                    list = new ArrayList<Map<String, Object>>();
                    mAllContactsList = new ArrayList<SortModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        Iterator<String> iterator = jsonObject2.keys();// 通过遍历取得所有的key；
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = jsonObject2.get(key);
                            map.put(key, value);
                        }
                        // The same map object is defaulted below, so the entries in list also gain
                        // the empty-string defaults.
                        list.add(map);
                        // Read before the defaults are filled, so name is null when typeName is
                        // absent; the empty-string check below then yields "#".
                        String name = (String) map.get("typeName");

                        if (!map.containsKey("typeId"))
                            map.put("typeId", "");
                        if (!map.containsKey("typeName"))
                            map.put("typeName", "");
                        if (!map.containsKey("photoUrl"))
                            map.put("photoUrl", "");
                        // The casts need string values; a non-string field throws
                        // ClassCastException, which the outer catch takes, returning only the
                        // entries parsed before it.
                        sortModel = new SortModel((String) map.get("typeId"), (String) map.get("typeName"), (String) map.get("photoUrl"));
                        String pinyin = "";
                        // 如果是汉字的话,根据输出的汉字的拼音的首字母来分组
                        if (!map.get("typeName").equals("")) {
                            pinyin = getSortLetter(name);
                            pinyin = getSortLetterBySortKey(pinyin);
                            sortModel.setSortLetters(pinyin);
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        mAllContactsList.add(sortModel);
                    }
                }else if(bizCode.equals("3000")){
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mAllContactsList;
    }

    /**
     * Returns null for null or blank input, else the first trimmed character uppercased if it is
     * A–Z, otherwise "#". Given the one-character output of getSortLetter it returns it unchanged:
     * "B" stays "B", "#" stays "#".
     */
    private String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String reg = "[A-Z]";
        String sortLetters = "#";
        String letter = sortKey.trim().substring(0, 1).toUpperCase(
                Locale.CHINESE);
        if (letter.matches(reg)) {
            sortLetters = letter.toUpperCase(Locale.CHINESE);
        }
        return sortLetters;
    }

    private String getSortLetter(String name) {
        String letter = "#";
        // 汉字转换成拼音
        if (name == null) {
            return letter;
        }
        String reg = "[A-Z]";
        characterParser = CharacterParser.getInstance();
        String pinyin = characterParser.getSelling(name);
        // Locale.CHINESE fixes the case mapping so the result does not depend on the device's
        // default locale.
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        if (sortString.matches(reg)) {
            letter = sortString.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * Called on the main thread with the parsed entries.
     */
    public interface DataFinishListener {
        void GetListSuccessfully(List<SortModel> datalist);
    }

    public interface ReturnResultListener {
        void GetResultSuccessfully(String result);
    }


    /**
     * Returns the current res at once, before the new thread has posted, so the fresh response
     * only reaches the caller through ReturnResultListener.
     */
    public String postData() {
        new Thread() {
            public void run() {
                HttpClientUtil httpclient = new HttpClientUtil();
                JSONObject jsonobj = new JSONObject();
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
                    returnResListener.GetResultSuccessfully(res);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
        return res;
    }
}
