/*
 * Shows three pages, IndentFragment, TurnoverFragment and IncomeFragment, in a swipeable
 * ViewPager, with three dot images marking the current page. The fragments are created once in
 * init and served by position from fragmentList, so its order sets both the page order and which
 * dot lights. After each page change, the adapter's finishUpdate compares the pager's current item
 * with currenttab and redraws the dots only when they differ. The toolbar's back arrow closes the
 * screen.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Fragment.IncomeFragment;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Fragment.IndentFragment;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Fragment.TurnoverFragment;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.List;

public class PositionSixActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager mViewPager;
    private ImageView indent_img_btn;
    private ImageView turnover_img_btn;
    private ImageView income_img_btn;

    private IndentFragment indentFragment;
    private TurnoverFragment turnoverFragment;
    private IncomeFragment incomeFragment;
    /**
     * Index 0, 1 and 2 match the first, second and third dot in finishUpdate.
     */
    List<Fragment> fragmentList;
    /**
     * The page the dots were last drawn for. -1 matches no page, so the first finishUpdate, with
     * current item 0, always draws the dots.
     */
    int currenttab=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_position_six);

        init();
        bind();
    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.homepage_six_toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));

        mViewPager = (ViewPager) findViewById(R.id.six_viewpager);
        indent_img_btn = (ImageView) findViewById(R.id.indent_img_btn);
        turnover_img_btn = (ImageView) findViewById(R.id.turnover_img_btn);
        income_img_btn = (ImageView) findViewById(R.id.income_img_btn);

        fragmentList = new ArrayList<Fragment>();
        // Each fragment is built once here and kept for the life of the activity.
        indentFragment = new IndentFragment();
        turnoverFragment = new TurnoverFragment();
        incomeFragment = new IncomeFragment();
        fragmentList.add(indentFragment);
        fragmentList.add(turnoverFragment);
        fragmentList.add(incomeFragment);

        // The support FragmentManager matches the support Fragment types held in fragmentList.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
    }

    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PositionSixActivity.this.finish();
            }
        });
    }

    /**
     * The pager count and each page come straight from fragmentList. getItem returns the held
     * instance rather than building a new one.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public  MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Runs at the end of each batch of page changes the pager applies, so it serves as the
         * page-changed hook. For example, swiping from page 0 to 1 gives result 1; currenttab
         * becomes 1 and only the middle dot is focused.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);

            // 页面切换后更新指示点
            int result = mViewPager.getCurrentItem();
            if(result!=currenttab){
                currenttab=mViewPager.getCurrentItem();
                // Each branch sets all three dots, so the previously focused dot is cleared as the
                // new one is set.
                if( currenttab == 0){
                    indent_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_focused));
                    turnover_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                    income_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                }else if(currenttab == 1){
                    indent_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                    turnover_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_focused));
                    income_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                }else if(currenttab == 2){
                    indent_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                    turnover_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_unfocused));
                    income_img_btn.setImageDrawable(getResources().getDrawable(R.drawable.point_focused));
                }
            }
        }
    }
}
