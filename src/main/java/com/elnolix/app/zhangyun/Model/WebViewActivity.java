/*
 * Hosts a web page inside a toolbar screen and ties the page to native menus, sharing and image
 * saving. onCreate finds the views, wires the toolbar and pull-to-refresh, configures the WebView
 * and its clients, then builds one start URL from intent extras and stored login data and loads
 * it. Page script talks back through alert messages: JSON that carries an image URL fills the
 * share fields, and any other JSON fills the extra toolbar button. The menu is rebuilt from these
 * shared fields each time it is invalidated. Long-pressing an image stores its source so a
 * background task can save it to storage.
 */
package com.elnolix.app.zhangyun.Model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.sso.UMSsoHandler;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Views.AdvancedWebView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity{

    /**
     * Created on the UI thread in init, so work posted to it from the script bridge runs where
     * WebView calls are allowed.
     */
    private Handler mHandler = null;
    private AdvancedWebView webView ;
    private Toolbar toolbar ;
    private SwipeRefreshLayout swipeRefreshLayout ;
    private TextView Title ;
    private MenuItem shareBt,webButton;
    private UmengShare share ;
    /**
     * imgUrl, link, title and desc hold the current page's share data; a non-empty imgUrl is what
     * makes the share item visible.
     */
    private String imgUrl = "";
    private String link = "";
    private String title = "";
    private String desc = "";
    /**
     * btName labels the extra toolbar button, and the button is shown only while btName is
     * non-empty; urlAction is the path that btUrl is built from.
     */
    private String btName = "";
    private String urlAction = "";
    private String btUrl ;
    /**
     * Carries the custom request header sent with the first load, every intercepted navigation and
     * the toolbar button load.
     */
    private HashMap headerMap;
    private Integer memberNo;
    private String pwd;
    private String mallCommId;
    private String shopId;
    private String recuMemberNo;
    private Boolean cloudWarehouse = false ,HomePageManage = false ,HomePageSoldOut = false ,HomePageStock = false ,HomePageDropShipping=false ,HomePageCheck = false ,qrcode = false ,recharge = false , shop= false , advertisement= false,go_to_shopId = false ,discovery =false;
    private String url_advertisement,order_id,DisUrl="";
    /**
     * Stays null unless at least one branch in initWebView matches its intent extras.
     */
    private String url;
    /**
     * Image source captured on long press; read later by SaveImage on a background thread.
     */
    private String saveImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: init looks up the views that bind and initWebviewSetting use,
        // and initWebView loads last so the clients are already installed when the first page
        // starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ZHongApplication.getInstance().addActivity(this);
        init();
        bind();
        initWebviewSetting();
        initWebView();
    }

    private void init () {
        mHandler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.webview_toolbar);
        setTitle("");
        setSupportActionBar(toolbar);
        // Built here, before any load, because shouldOverrideUrlLoading and initWebView both pass
        // this map to loadUrl.
        headerMap = new HashMap();
        headerMap.put("Miber", "Miber");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.webview_refresh);
        swipeRefreshLayout.setColorScheme(R.color.red, R.color.orange, android.R.color.holo_blue_light);
        Title = (TextView) findViewById(R.id.webview_title);
        webView = (AdvancedWebView) findViewById(R.id.webview);

    }

    private void bind () {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the screen and then tears down the WebView, the same sequence the back
                // key uses when there is no history.
                WebViewActivity.this.finish();
                webView.onDestroy();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // The spinner started by the pull is stopped again in onPageFinished.
                webView.reload();
            }
        });
    }

    private void initWebviewSetting () {

        webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Starts SaveImage for the save item and returns false for any other item so the
                // menu handles it normally.
                MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle()=="保存到手机") {
                            new SaveImage().execute();
                            return true;
                        } else{
                            return false;
                        }
                    }
                };
                if(v instanceof WebView) {
                    WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                    if(null == result)
                        return;
                    int type = result.getType();
                    // Only image hits offer the save item; for these hit types getExtra gives the
                    // image source, either a URL or a data URI.
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) // 如果是图片类型或者是带有图片链接的类型
                    {
                        saveImg = result.getExtra();
                        // 设置下载图片
                        menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
                    }
                }
            }
        });

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setSaveEnabled(false);
        webView.requestFocus();
        // This flag is set twice in this method with the same value.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // The client keeps every navigation inside this WebView and drives the refresh spinner, so
        // it stays busy from the start of a load until the load finishes.
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Reloading through loadUrl with headerMap attaches the custom header to
                        // links clicked in the page. Returning true cancels the WebView's own
                        // load, so each URL is fetched once.
                        view.loadUrl( url, headerMap );
                        swipeRefreshLayout.setRefreshing(true);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Clears the previous page's share and button data before the new page
                        // starts. Invalidating the menu then hides both items until the page
                        // reports fresh values.
                        imgUrl = "" ;
                        link = "" ;
                        title = "" ;
                        desc = "" ;
                        btName = "" ;
                        btUrl = "" ;
                        supportInvalidateOptionsMenu();
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Calls three functions that the loaded page defines, after every finished
                        // load, and then stops the spinner if it is running.
                        webView.loadUrl( "javascript:WMSHOP.showAgencyButton()" );
                        webView.loadUrl("javascript:WMSHOP.getShareData2()");
                        webView.loadUrl("javascript:Head.showHead2()");
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onPageFinished(view, url);
                    }
                }
        );
    }

    // 对字符串进行 URL 编码
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals(""))
            return "";
        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView () {

        //   在此把 webview 初始化
        clearCookies(this);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        pwd = sp.getString("password", "");
        // Falls back to 0 when no member number is stored, and that value is still placed in the
        // URLs built below.
        memberNo = sp.getInt("memberNo", 0);
        Intent intent=getIntent();
        if(intent.getStringExtra("mallCommId") != null){
            mallCommId = intent.getStringExtra("mallCommId");
        }

        if(intent.getStringExtra("shopId") != null){
            shopId = intent.getStringExtra("shopId");
        }

        if(intent.getStringExtra("url_advertisement") != null){
            url_advertisement = intent.getStringExtra("url_advertisement");
        }

        if(intent.getStringExtra("order_id") != null){
            order_id = intent.getStringExtra("order_id");
        }
        if(intent.getStringExtra("disUrl") != null){
            DisUrl = intent.getStringExtra("disUrl");
        }
        cloudWarehouse = intent.getBooleanExtra("cloudWarehouse", false);
        HomePageManage= intent.getBooleanExtra("HomePageManage", false);
        HomePageSoldOut= intent.getBooleanExtra("HomePageSoldOut", false);
        HomePageStock= intent.getBooleanExtra("HomePageStock", false);
        HomePageDropShipping= intent.getBooleanExtra("HomePageDropShipping", false);
        HomePageCheck= intent.getBooleanExtra("HomePageCheck", false);
        qrcode= intent.getBooleanExtra("qrcode", false);
        recharge= intent.getBooleanExtra("recharge", false);
        shop= intent.getBooleanExtra("shop", false);
        advertisement= intent.getBooleanExtra("advertisement", false);
        go_to_shopId= intent.getBooleanExtra("go_to_shopId", false);
        discovery= intent.getBooleanExtra("discovery", false);
        try{
            // A missing extra reads as 0 and maps to "". Any other value becomes its decimal text,
            // so 1234 becomes "1234".
            Integer memberno = intent.getIntExtra("targMemberNo",0);
            if(memberno == 0){
                recuMemberNo = "";
            }
            else
                recuMemberNo = memberno.toString();
        }catch (Exception e){
            recuMemberNo = "";
        }


        // The branches are separate ifs rather than else-ifs, so several can match and the last
        // match sets url. The order is mallCommId, order_id, recharge, shop, advertisement,
        // discovery. For example, with both order_id and discovery set, the discovery URL wins.
        // Each branch encodes a target page and passes it as the location of the login address.
        if(mallCommId != null){
            String shopNameTab = "http://shop.mall.example/visitor/getMyDetail/";
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url ="http://shop.mall.example/login/cas?location=" + huizhiUrl +  intent.getStringExtra("mallCommId") +"&username="+memberNo+"&password="+pwd;
        }
        if(order_id != null){
            String shopNameTab = "http://shop.mall.example/order/getOrderDef?orderId=" +  order_id;
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url = "http://shop.mall.example/login/cas?location="+huizhiUrl+ "&username="+memberNo+"&password="+pwd;
        } if(shopId != null  &&  recharge ){

            String shopNameTab = "http://shop.mall.example/superMember/goToRecharge?current_shop_id=" + shopId;
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url ="http://shop.mall.example/login/cas?location=" + huizhiUrl +"&username="+memberNo+"&password="+pwd;
        }if(shop){
            // The shop branch replaces any shopId taken from the intent with this fixed value
            // before building its URL.
            shopId = "dHA20150709015351JiFmGjclKodautN";
            String shopNameTab = "http://shop.mall.example/web/shop/" + shopId + "?shareMemberNo=" + memberNo + "&agentMemberNo=" + memberNo;
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url ="http://shop.mall.example/login/cas?location=" + huizhiUrl +"&username="+memberNo+"&password="+pwd;
        }if(advertisement && url_advertisement != null){
            String shopNameTab = url_advertisement;
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url ="http://shop.mall.example/login/cas?location=" + huizhiUrl +"&username="+memberNo+"&password="+pwd;
        }
        if(discovery && DisUrl !=null){
            String shopNameTab = DisUrl+ "?shareMemberNo=" +memberNo +"&agentMemberNo=" +memberNo;
            String huizhiUrl = WebViewActivity.this.toURLEncoded(shopNameTab);
            url = "http://shop.mall.example/login/cas?location=" + huizhiUrl + "&username=" + memberNo + "&password=" + pwd;
        }

        // Exposes DemoJavaScriptInterface to page script under the name "demo" before the first
        // load.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
        webView.loadUrl(url, headerMap);

    }

    /**
     * Shows the page title in the toolbar and reads alert messages as JSON commands from the page.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ANDROID_LAB", "TITLE=" + title);
            Title.setText(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            boolean b = false ;
            HashMap<String, Object> map = new HashMap<>();
            JSONObject jsobj = null;
            try {
                jsobj = new JSONObject(message);
            } catch (JSONException e) {
            }
            if (jsobj != null) {
                // A non-null imgUrl marks share data. Each field is read on its own, so a missing
                // key leaves that field empty instead of dropping the rest.
                if(! jsobj.isNull("imgUrl")){
                    imgUrl = "" ;
                    link = "" ;
                    title = "" ;
                    desc = "" ;
                    try {
                        JSONObject jo = new JSONObject(message);
                        HashMap<String, Object> map1 = new HashMap<>();
                        try {
                            imgUrl = jo.getString("imgUrl");
                        } catch (JSONException e) {
                        }
                        try {
                            title = jo.getString("title");
                        } catch (JSONException e) {
                            title = "" ;
                        }
                        try {
                            link = jo.getString("link");
                        } catch (JSONException e) {
                        }
                        try {
                            // An empty desc falls back to the title, so the shared text is never
                            // empty while a title exists.
                            if ("".equals(jo.getString("desc"))) {
                                desc = jo.getString("title");
                            } else {
                                desc = jo.getString("desc");
                            }
                        } catch (JSONException e) {
                            desc = "";
                        }
                        map1.put("imgUrl", imgUrl);
                        map1.put("link", link);
                        map1.put("title", title);
                        map1.put("desc", desc);
                        // A new share helper is built for each share message from the four fields
                        // just read, and the menu is invalidated so the share item shows.
                        share = new UmengShare(WebViewActivity.this, map1, null);
                        share.getInstance();
                        supportInvalidateOptionsMenu();
                        result.confirm();
                        b = true;
                    } catch (JSONException e1) {
                    }
                } else {
                    // Any JSON without imgUrl is read as button data: name becomes the button
                    // label and action is a path on the shop host.
                    btName = "" ;
                    urlAction = "";
                    try {
                        btName = jsobj.getString("name");
                    } catch (JSONException e) {
                        btName = "";
                    }
                    try {
                        urlAction = jsobj.getString("action");
                    } catch (JSONException e) {
                        urlAction = "";
                    }
                    try {
                        title = jsobj.getString("title");
                    } catch (JSONException e) {
                        title = "";
                    }

                    btUrl = "http://shop.mall.example"+urlAction;
                    supportInvalidateOptionsMenu();
                    result.confirm();
                    b=true;
                }
            }
            return b;
        }
    }


    @Override
    public boolean onKeyDown (int keyCoder, KeyEvent event) {
        // Back moves through the WebView history first. With no history left, it closes the screen
        // and destroys the WebView, and false is returned so the event is not consumed. Other keys
        // are never handled here.
        if (webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
            // 返回键退回
            webView.goBack();
            return true;
        } else if (!webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
            finish();
            webView.onDestroy();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        shareBt = menu.findItem(R.id.webview_share);
        webButton = menu.findItem(R.id.webview_other);
        if(imgUrl != null && !imgUrl.equals("")){
            shareBt.setVisible(true);
        }else {
            shareBt.setVisible(false);
        }
        if(btName != null && !btName.equals("")){
            webButton.setTitle(btName);
            webButton.setVisible(true);
        }else {
            webButton.setTitle("");
            webButton.setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false ;
        int id = item.getItemId();
        // The share item is consumed even when there is no share data. The extra button loads
        // btUrl with the custom header and then still passes the item to super.
        if (id == R.id.webview_share) {
            if(imgUrl != null && !imgUrl.equals("")){
                this.share.doShare();
            }
            b = true ;
        } else {
            if (id == R.id.webview_other) {
                webView.loadUrl( btUrl, headerMap );
            }
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    public static void clearCookies(Context context) {
        // Calling createInstance before using CookieManager keeps this usable on older platform
        // versions that need the sync manager to exist.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
        if (share != null) {
            UMSsoHandler ssoHandler = share.getmController().getConfig()
                    .getSsoHandler(resultCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    //保存图片线程
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... voids) {
            try {
                String sdcard = "/storage/emulated/0/Miber/savedImg/";
                File file = new File(sdcard);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filename;
                // A JPEG data URI is stripped of its prefix and passed to Base64Util, which writes
                // the file under a millisecond timestamp name ending in ".jpg".
                if (saveImg.contains("data:image/jpeg;base64,")) {
                    filename = new Date().getTime()+"";
                    filename = filename + ".jpg";
                    return Base64Util.getImageUrl(saveImg.replace("data:image/jpeg;base64,",""),sdcard,filename);
                } else {
                    // Other sources are fetched with an HTTP GET using a 20-second connect
                    // timeout. The body is copied in 4096-byte chunks to a file named by the
                    // timestamp alone, with no extension.
                    File pictureFile =new File(sdcard + new Date().getTime());
                    URL url = new URL(saveImg);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20000);
                    InputStream inputStream = null;
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    }
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    FileOutputStream outStream = new FileOutputStream(pictureFile);
                    while((len = inputStream.read(buffer)) != -1){
                        outStream.write(buffer, 0, len);
                    }
                    outStream.close();
                    return "图片已保存至：" + pictureFile.getAbsolutePath();
                }
            }catch (Exception e){
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows the result text on the WebView. The action listener is empty, so tapping the
            // action only dismisses the bar.
            Snackbar sBar = Snackbar.make(webView,result, Snackbar.LENGTH_LONG)
                    .setAction("好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            sBar.show();
        }

    }



    // 供js调用的类
    class DemoJavaScriptInterface {

        public void clickonAndroid (String order) {
            // Bridge calls do not arrive on the UI thread, so the WebView call is posted through
            // mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run () {
                    webView.loadUrl( "javascript:WMSHOP.showAgencyButton()" );
                }
            });
        }
    }
}
