/*
 * Tests for TeamManagerActivity, run as member 10001 with a nickname. They check the team and
 * direct-member counts, the expandable list of direct members with its next level, and the share
 * action that passes an invite text to the system chooser.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.TeamManagerActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamTest extends AppTestCase {

    @Before
    public void logIn() {
        // The nickname is stored with memberNo before the activity is built.
        userinfo().edit().putInt("memberNo", 10001).putString("nickname", "云朵小铺").commit();
    }

    //各行中某个控件的文字
    private static List<String> texts(android.view.ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without the view, such as rows of another kind, are skipped, so the result
            // counts only rows that have it.
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    //直属成员3人，团队共6人(3个直属 + 小美的2人 + 星河传媒的1人)；展开成员看到其下一级
    @Test
    public void teamScreenShowsCountsAndOpensAMembersTeam() {
        TeamManagerActivity team = Robolectric.buildActivity(TeamManagerActivity.class).setup().get();
        // The team total of 6 arrives asynchronously, so the test waits for it; the direct count
        // is then asserted at once.
        waitFor(() -> text(team.getWindow().getDecorView(), R.id.teamNumId).equals("6人"));
        assertEquals("3人", text(team.getWindow().getDecorView(), R.id.reancesNumId));
        ExpandableListView list = team.findViewById(R.id.expandablelistview);
        waitFor(() -> texts(list, R.id.nickName).size() == 3);
        assertEquals(List.of("小美", "阿强", "星河传媒"), texts(list, R.id.nickName));
        assertEquals(List.of("红人", "经纪人", "经纪公司"), texts(list, R.id.tipName));

        // Clicking group 0 expands 小美, whose first child row then appears at child index 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The wait ends only once index 1 is a child row, found by its phoneId view.
        waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.phoneId) != null);
        View child = list.getChildAt(1);
        assertEquals("手机号:13700000002", text(child, R.id.phoneId));
        assertEquals("订单数量:2", text(child, R.id.wx_text));
        assertEquals("团队人数:2", text(child, R.id.teamNumId));
    }

    @Test
    public void shareHandsTheInviteLinkOfTheMemberToTheChooser() {
        TeamManagerActivity team = Robolectric.buildActivity(TeamManagerActivity.class).setup().get();
        team.findViewById(R.id.shareId).performClick();
        Intent chooser = waitForStart(team);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent in EXTRA_INTENT, which carries the subject and text.
        assertEquals("7月粉丝招募令 百元豪礼一元赠", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).contains("/visitor/inviteManager?recommend_member_no=10001&"));
    }
}
