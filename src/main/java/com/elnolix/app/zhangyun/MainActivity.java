package com.elnolix.app.zhangyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Fragment.HomePageDiscoveryFragment;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment.HomePageMarketFragment;

/**
 * 首页：我的店铺、市场、发现、消息、我的 五个标签
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] TAB_IDS = {R.id.main_tab_shop, R.id.main_tab_market,
            R.id.main_tab_discovery, R.id.main_tab_messages, R.id.main_tab_mine};
    private Fragment[] fragments = {null, new HomePageMarketFragment(), new HomePageDiscoveryFragment(), null, null};
    private TextView[] tabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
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

    //切换到第index个标签
    public void switchFragment(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (fragments[index] != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, fragments[index]).commit();
        }
    }
}
