/*
 * Hosts the five bottom tabs and swaps their fragments inside main_content. onCreate wires each
 * tab TextView to switchFragment with its index and then opens tab 0. TAB_IDS, fragments, added
 * and tabs are parallel arrays sharing one index, so a tab's fragment is added once and afterwards
 * only hidden or shown, which keeps its state.
 */
package com.elnolix.app.zhangyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageMessages.Fragment.HomePageMessagesFragment;
import com.elnolix.app.zhangyun.Model.HomePageMine.Fragment.HomePageMineFragment;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Fragment.HomePageDiscoveryFragment;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment.HomePageMarketFragment;
import com.elnolix.app.zhangyun.Model.HomePageShop.Fragment.HomePageShopFragment;

/**
 * 首页：我的店铺、市场、发现、消息、我的 五个标签
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] TAB_IDS = {R.id.main_tab_shop, R.id.main_tab_market,
            R.id.main_tab_discovery, R.id.main_tab_messages, R.id.main_tab_mine};
    /**
     * The order must match TAB_IDS: fragment i belongs to the tab view TAB_IDS[i].
     */
    private Fragment[] fragments = {new HomePageShopFragment(), new HomePageMarketFragment(), new HomePageDiscoveryFragment(),
            new HomePageMessagesFragment(), new HomePageMineFragment()};
    /**
     * Records which fragments are already in the container, so switchFragment adds each one at
     * most once.
     */
    private boolean[] added = new boolean[TAB_IDS.length];
    private TextView[] tabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied into a final local because the anonymous listener must capture a fixed value,
            // not the loop variable.
            final int index = i;
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(index);
                }
            });
        }
        switchFragment(0);
    }

    //切换到第index个标签：每个标签的Fragment只添加一次，之后显示或隐藏
    public void switchFragment(int index) {
        // All hide, show and add calls go into one transaction that commits as a unit. For
        // example, with tab 2 open, switching to 4 hides 2 and every other added tab, adds 4 the
        // first time and marks it added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // A null slot is skipped, but its tab still had its selected state set on the line
            // above.
            if (fragments[i] == null) {
                continue;
            }
            if (i != index) {
                if (added[i]) {
                    transaction.hide(fragments[i]);
                }
            } else if (added[i]) {
                transaction.show(fragments[i]);
            } else {
                transaction.add(R.id.main_content, fragments[i]);
                added[i] = true;
            }
        }
        transaction.commit();
    }

    //我的店铺标签创建视图时调用：首页已在，无需再做什么
    public static void mainactivity() {
    }
}
