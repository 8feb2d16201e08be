package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 红人详细信息Activity
 */
public class redPerInfoActivity extends AppCompatActivity {
}
