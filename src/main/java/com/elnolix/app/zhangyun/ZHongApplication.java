/*
 * An Application that stores itself as a static instance in onCreate, sets up the image loader
 * with its default configuration, and keeps a list of activities so that exit() can finish them
 * all at once.
 */
package com.elnolix.app.zhangyun;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开的Activity，初始化图片加载
 */
public class ZHongApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static ZHongApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    public static ZHongApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    //添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //遍历所有Activity并finish
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // The list is cleared after finishing, so a second exit() does not finish the same
        // activities again.
        activityList.clear();
    }
}
