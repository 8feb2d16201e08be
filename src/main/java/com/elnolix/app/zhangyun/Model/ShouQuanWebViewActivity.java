/*
 * Loads a shop sign-in address that carries the stored member number and password, with the
 * authorization page for the intent's memberNo as its target location. The toolbar shows each
 * page's title as it arrives, and the back arrow closes the screen. Cookies are cleared before
 * loading, so the page starts without an earlier session.
 */
package com.elnolix.app.zhangyun.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Views.AdvancedWebView;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.HashMap;

/**
 * 授权页面：用保存的账号登录商城，打开memberNo的授权页
 */
public class ShouQuanWebViewActivity extends AppCompatActivity {
    private AdvancedWebView webView;
    private TextView Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ZHongApplication.getInstance().addActivity(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.webview_toolbar);
        // The default title is empty because the toolbar's own TextView shows the page title.
        setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                webView.onDestroy();
            }
        });
        Title = (TextView) findViewById(R.id.webview_title);
        webView = (AdvancedWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Title.setText(title);
            }
        });

        WebViewActivity.clearCookies(this);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // This memberNo is the logged-in user's number from preferences, while the one in the
        // authorization address comes from the intent; both default to 0.
        int memberNo = sp.getInt("memberNo", 0);
        String pwd = sp.getString("password", "");
        String shouQuanTab = "http://shop.mall.example/superMember/authorization?memberNo="
                + getIntent().getIntExtra("memberNo", 0);
        // The target address is URL-encoded so its own query string stays inside the location
        // parameter instead of splitting the outer query.
        String url = "http://shop.mall.example/login/cas?location=" + WebViewActivity.toURLEncoded(shouQuanTab)
                + "&username=" + memberNo + "&password=" + pwd;
        HashMap<String, String> headerMap = new HashMap<>();
        // Extra header sent with this first request only; later navigations do not carry it.
        headerMap.put("Miber", "Miber");
        webView.loadUrl(url, headerMap);
    }
}
