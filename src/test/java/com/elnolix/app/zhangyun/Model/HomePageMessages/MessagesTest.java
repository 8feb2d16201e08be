/*
 * Opens the messages tab of the main screen as member 10001 and checks the latest message of each
 * type, then the full list for one type. openMessagesTab waits until the earnings line has text,
 * and the tests take that as the tab's data having arrived.
 */
package com.elnolix.app.zhangyun.Model.HomePageMessages;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageMessages.Activity.MinuteMessageActivity;
import com.elnolix.app.zhangyun.R;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestCase {

    @Test
    public void tabShowsLatestMessageOfEachType() {
        MainActivity main = openMessagesTab();
        // The expected "N天前" is the whole days from the newest system message's fixed time to now,
        // so it follows the clock the test runs at.
        long days = Duration.between(LocalDateTime.parse("2026-12-05T08:30:00"), LocalDateTime.now()).toDays();
        assertEquals("新版本上线，欢迎更新体验", text(main, R.id.system_content));
        assertEquals(days + "天前", text(main, R.id.system_days));
        assertEquals("您有一笔新订单，订单号 20261206003", text(main, R.id.indent_content));
        assertEquals("订单 20261201001 收益 12.50 元已到账", text(main, R.id.earnings_content));
    }

    @Test
    public void listForTypeShowsOnlyThatTypeNewestFirst() throws Exception {
        MainActivity main = openMessagesTab();
        // Tapping the order layout starts MinuteMessageActivity, which is launched from the
        // recorded intent.
        main.findViewById(R.id.indent_layout).performClick();
        MinuteMessageActivity list = launch(waitForStart(main));
        ListView view = (ListView) list.findViewById(R.id.messages_list);
        waitFor(() -> view.getAdapter() != null);
        List<Object> infos = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each adapter item is a map whose info entry holds the message text.
            infos.add(((Map<?, ?>) view.getAdapter().getItem(i)).get("info"));
        }
        assertEquals("订单消息", text(list, R.id.messages_title));
        // Only order messages appear, newest first.
        assertEquals(Arrays.asList("您有一笔新订单，订单号 20261206003", "您有一笔新订单，订单号 20261201001",
                "订单 20261128007 已发货"), infos);
    }

    private MainActivity openMessagesTab() {
        userinfo().edit().putInt("memberNo", 10001).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_messages).performClick();
        // The null check comes first because the tab's views are not there until the tab is
        // inflated.
        waitFor(() -> main.findViewById(R.id.earnings_content) != null && text(main, R.id.earnings_content).length() > 0);
        return main;
    }
}
