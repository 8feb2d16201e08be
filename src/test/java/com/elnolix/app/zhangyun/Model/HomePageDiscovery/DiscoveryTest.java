package com.elnolix.app.zhangyun.Model.HomePageDiscovery;

import static org.junit.Assert.assertEquals;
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

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppTestCase {
    private MainActivity main;
    private XListView list;

    //打开发现标签，等第一页(20条，加上头部和底部)
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        waitFor(() -> main.findViewById(R.id.discovery_list) != null);
        list = main.findViewById(R.id.discovery_list);
        waitFor(() -> list.getCount() == 22);
    }

    //滚到列表第position条资讯(从0起)，返回它的行
    private View row(int position) {
        list.setSelection(position + 1);
        waitFor(() -> list.getFirstVisiblePosition() == position + 1 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    //滚到底，再上拉；返回底部
    private TextView pullUpAtBottom() {
        scrollToTheEnd(list);
        float fromY = 300, toY = 50;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        return (TextView) list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void tabListsFirstPageAndPullUpAppendsNext() {
        openTab();
        assertEquals("春茶上新，明前龙井限量到货",
                ((TextView) row(0).findViewById(R.id.discovery_info_msg)).getText().toString());
        assertEquals("云朵小铺", ((TextView) row(0).findViewById(R.id.discovery_info_name)).getText().toString());

        pullUpAtBottom();
        waitFor(() -> list.getCount() == 27);
        assertEquals("如何拍出好看的商品图", ((Map<?, ?>) list.getItemAtPosition(25)).get("inforReleCont"));

        //第三页是空的：不再增加，底部提示没有更多
        TextView footer = pullUpAtBottom();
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
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        DiscoveryImageActivity viewer = launch(waitForStart(main));
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.viewpage_layout)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        ViewGroup dots = viewer.findViewById(R.id.viewGroup);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.pointred, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pointw, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        //保存图片打开的浏览页从第一张起，带计数
        row(1).findViewById(R.id.save_layout).performClick();
        ViewPageActivity pages = launch(waitForStart(main));
        assertEquals("1/3", ((TextView) pages.findViewById(R.id.dotGroupButton)).getText().toString());
    }

    //逐条翻过去：没有图的第4、8条用的是刚显示过多图的行，不留下别条的图
    @Test
    public void postWithoutPicturesShowsNoGridOnAReusedRow() {
        openTab();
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
        waitForToast("复制成功");
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("春茶上新，明前龙井限量到货", cm.getPrimaryClip().getItemAt(0).getText().toString());

        row(0).findViewById(R.id.go_to_discovery_minute).performClick();
        Intent page = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://shop.mall.example/news/1", page.getStringExtra("disUrl"));
        assertTrue(page.getBooleanExtra("discovery", false));
    }
}
