package com.elnolix.app.zhangyun.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toolbar;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestCase {
    private static final String PWD = Base64Util.getEncryptString("zhang1234");

    @Before
    public void savedMember() {
        userinfo().edit().putInt("memberNo", 10001).putString("password", PWD).commit();
    }

    private static String cas(String location) throws Exception {
        return "http://shop.mall.example/login/cas?location=" + URLEncoder.encode(location, "UTF-8")
                + "&username=10001&password=" + PWD;
    }

    @Test
    public void shopPageOpensThroughCasLoginOfSavedMember() throws Exception {
        Intent intent = new Intent().putExtra("shop", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(cas("http://shop.mall.example/web/shop/dHA20150709015351JiFmGjclKodautN"
                + "?shareMemberNo=10001&agentMemberNo=10001"), shadowOf(webView).getLastLoadedUrl());
        assertEquals("Miber", shadowOf(webView).getLastAdditionalHttpHeaders().get("Miber"));
    }

    @Test
    public void authorizationScreenOpensItsPage() throws Exception {
        Intent intent = new Intent().putExtra("memberNo", 1);
        ShouQuanWebViewActivity activity =
                Robolectric.buildActivity(ShouQuanWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(cas("http://shop.mall.example/superMember/authorization?memberNo=1"),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareFromMenuHandsTitleAndLinkToChooser() throws Exception {
        Intent intent = new Intent().putExtra("discovery", true).putExtra("disUrl", "http://shop.mall.example/news/7");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        Menu menu = ((Toolbar) activity.findViewById(R.id.webview_toolbar)).getMenu();
        waitFor(() -> true);
        assertFalse(shareShown(menu));

        //页面用alert交出分享数据
        String data = "{\"imgUrl\":\"http://cdn.example/7.png\",\"title\":\"春茶上新\","
                + "\"link\":\"http://shop.mall.example/news/7\",\"desc\":\"\"}";
        assertTrue(shadowOf(webView).getWebChromeClient()
                .onJsAlert(webView, webView.getUrl(), data, new JsResult(r -> { })));
        waitFor(() -> shareShown(menu));
        menu.performIdentifierAction(R.id.webview_share, 0);

        Intent chooser = waitForStart(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春茶上新", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("春茶上新\nhttp://shop.mall.example/news/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static boolean shareShown(Menu menu) {
        return menu.findItem(R.id.webview_share) != null && menu.findItem(R.id.webview_share).isVisible();
    }
}
