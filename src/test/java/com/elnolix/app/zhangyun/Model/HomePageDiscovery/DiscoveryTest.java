/*
 * Tests of the discovery tab and its picture viewers against the test backend that AppTestCase
 * starts. openTab, row and pullUpAtBottom drive the MainActivity list the way a user would. The
 * tests check the first page and paging, a grid picture opening the viewer at that picture, reused
 * rows, copy and quote, recovery after a failed first page, posts lacking fields, and each viewer
 * page's loading and saving. Tests that need other data edit backend.store before the tab is
 * opened.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity.DiscoveryImageActivity;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity.ViewPageActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Views.XListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppTestCase {
    /**
     * main and list are set by openTab, or directly in a test, and are read by the helpers.
     */
    private MainActivity main;
    private XListView list;

    //打开发现标签，等第一页(20条，加上头部和底部)
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        waitFor(() -> main.findViewById(R.id.discovery_list) != null);
        list = main.findViewById(R.id.discovery_list);
        // 22 = 20 posts, plus the header row and the footer row that XListView adds.
        waitFor(() -> list.getCount() == 22);
    }

    //滚到列表第position条资讯(从0起)，返回它的行
    private View row(int position) {
        // +1 skips the XListView header row, so position 0 is the first post.
        list.setSelection(position + 1);
        // This waits for the layout to settle, so that getChildAt(0) is that row and not a stale
        // one.
        waitFor(() -> list.getFirstVisiblePosition() == position + 1 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    //滚到底，再上拉；返回底部
    private TextView pullUpAtBottom() {
        scrollToTheEnd(list);
        // Ten 25px upward steps each add a truncated 25/1.8 to the footer pull, 130px in total,
        // meant to pass mTrigger on release.
        float fromY = 300, toY = 50;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        // Once the list is scrolled to the end, the footer is its last child.
        return (TextView) list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void tabListsFirstPageAndPullUpAppendsNext() {
        openTab();
        assertEquals("春茶上新，明前龙井限量到货",
                ((TextView) row(0).findViewById(R.id.discovery_info_msg)).getText().toString());
        assertEquals("云朵小铺", ((TextView) row(0).findViewById(R.id.discovery_info_name)).getText().toString());

        pullUpAtBottom();
        // 27 = 22 + a second page of five posts.
        waitFor(() -> list.getCount() == 27);
        // With the header at 0, page one fills positions 1–20 and page two 21–25, so 25 is the
        // last post of page two.
        assertEquals("如何拍出好看的商品图", ((Map<?, ?>) list.getItemAtPosition(25)).get("inforReleCont"));

        //第三页是空的：不再增加，底部提示没有更多
        TextView footer = pullUpAtBottom();
        // The test waits on the footer text, because the count stays at 27 when the third page is
        // empty.
        waitFor(() -> "没有更多了".equals(footer.getText().toString()));
        assertEquals(27, list.getCount());
    }

    @Test
    public void gridPictureOpensViewerAtThatPicture() throws Exception {
        openTab();
        //第二条有三张图
        GridView grid = row(1).findViewById(R.id.discovery_info_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.discovery_info_big_pic).getVisibility());
        // Taps the third picture, index 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        DiscoveryImageActivity viewer = launch(waitForStart(main));
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.viewpage_layout)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        ViewGroup dots = viewer.findViewById(R.id.viewGroup);
        assertEquals(3, dots.getChildCount());
        // The dot for the current picture uses pointred and the others use pointw.
        assertEquals(R.drawable.pointred, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pointw, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        //保存图片打开的浏览页从第一张起，带计数
        row(1).findViewById(R.id.save_layout).performClick();
        ViewPageActivity pages = launch(waitForStart(main));
        // "1/3" means the first of three pictures.
        assertEquals("1/3", ((TextView) pages.findViewById(R.id.dotGroupButton)).getText().toString());
    }

    //逐条翻过去：没有图的第4、8条用的是刚显示过多图的行，不留下别条的图
    @Test
    public void postWithoutPicturesShowsNoGridOnAReusedRow() {
        openTab();
        // Walking the rows in order makes the list recycle them; the posts at 3 and 7 have no
        // pictures and must show big_pic with the grid hidden.
        for (int i = 0; i < 8; i++) {
            View row = row(i);
            if (i == 3 || i == 7) {
                assertEquals(View.GONE, row.findViewById(R.id.discovery_info_gridview).getVisibility());
                assertEquals(View.VISIBLE, row.findViewById(R.id.discovery_info_big_pic).getVisibility());
            }
        }
    }

    @Test
    public void copyPutsPostTextOnClipboardAndQuoteOpensItsPage() {
        openTab();
        row(0).findViewById(R.id.copy_layout).performClick();
        // Copy confirms with a toast, and only then is the clipboard checked.
        waitForToast("复制成功");
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("春茶上新，明前龙井限量到货", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The quote opens WebViewActivity with the post's page address in disUrl and the discovery
        // flag set.
        row(0).findViewById(R.id.go_to_discovery_minute).performClick();
        Intent page = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://shop.mall.example/news/1", page.getStringExtra("disUrl"));
        assertTrue(page.getBooleanExtra("discovery", false));
    }

    //第一页没有到(网络不通)，网络好了再上拉：列表从这一页开始
    @Test
    public void pullUpAfterAFailedFirstPageShowsTheNextPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Requests go to a loopback port with nothing listening, so the first page fails with the
        // toast awaited below.
        System.setProperty("zhangyun.server", "http://127.0.0.1:1");
        main.findViewById(R.id.main_tab_discovery).performClick();
        waitForToast("网络不稳定...");
        // The backend address is restored before the pull, so the next request succeeds.
        System.setProperty("zhangyun.server", backend.url());
        list = main.findViewById(R.id.discovery_list);
        pullUpAtBottom();
        // 7 = header + five posts + footer: the pull loads page two, and the failed first page is
        // not fetched again.
        waitFor(() -> list.getCount() == 7);
        assertEquals("如何拍出好看的商品图", ((Map<?, ?>) list.getItemAtPosition(5)).get("inforReleCont"));
    }

    //昵称是null、没有正文和图片字段的资讯：照常显示，分享的描述是空的，保存什么也不打开
    @Test
    public void postWithoutNameTextOrPicturesShowsSharesAndSaves() throws Exception {
        // The stored first post is edited before openTab, so the first page served carries the
        // changes.
        JSONObject post = backend.store.getJSONArray("discovery").getJSONObject(0);
        post.getJSONObject("memberNoList").put("nickname", JSONObject.NULL);
        post.remove("inforReleCont");
        post.remove("inforReleImgs");
        openTab();
        assertEquals("", ((TextView) row(0).findViewById(R.id.discovery_info_name)).getText().toString());
        row(0).findViewById(R.id.share_layout).performClick();
        Intent send = waitForStart(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // With no text, the shared text is an empty description, a newline, then the page address
        // with a query.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\nhttp://shop.mall.example/news/1?"));

        // Row 1 still has pictures, so its save opens a viewer; row 0 then has none and starts
        // nothing.
        row(1).findViewById(R.id.save_layout).performClick();
        waitForStart(main);
        row(0).findViewById(R.id.save_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    //浏览页的每一页：自己的图片到了，自己的转圈和占位图就收起
    @Test
    public void eachPageHidesItsOwnSpinnerWhenItsPictureArrives() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(backend.url() + "/download/p1.jpg",
                backend.url() + "/download/p2.jpg"));
        ViewPageActivity pages = Robolectric.buildActivity(ViewPageActivity.class,
                new Intent().putStringArrayListExtra("imgList", pictures)).setup().get();
        ViewGroup pager = pages.findViewById(R.id.imgViewpage);
        // Both pages must be built and both spinners hidden, so a load that hides only one spinner
        // fails the wait.
        waitFor(() -> pager.getChildCount() == 2
                && pager.getChildAt(0).findViewById(R.id.sinfo_img_prgBar).getVisibility() == View.GONE
                && pager.getChildAt(1).findViewById(R.id.sinfo_img_prgBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.sinfo_img_small).getVisibility());
    }

    //图片还在下载(图片服务器不答)时点保存：点击马上返回，不等下载
    @Test
    public void saveDoesNotWaitForThePicture() throws Exception {
        // A bound socket that is never read from, so a picture request connects but gets no reply.
        try (ServerSocket slow = new ServerSocket(0)) {
            ArrayList<String> pictures = new ArrayList<>(Arrays.asList("http://127.0.0.1:" + slow.getLocalPort() + "/p.jpg"));
            ViewPageActivity pages = Robolectric.buildActivity(ViewPageActivity.class,
                    new Intent().putStringArrayListExtra("imgList", pictures)).setup().get();
            long start = System.currentTimeMillis();
            pages.findViewById(R.id.save_img_bt).performClick();
            // The click must return within 5 seconds, so saving cannot block on the stalled
            // download.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }
}
