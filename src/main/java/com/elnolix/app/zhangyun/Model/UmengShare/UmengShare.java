/*
 * Builds share content for the social share service from a map with title, link, desc and imgUrl
 * keys. getInstance must run before doShare, because getInstance is what puts the text and image
 * on the controller that doShare opens the share panel from.
 */
package com.elnolix.app.zhangyun.Model.UmengShare;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

/**
 * 友盟分享：把标题、链接、描述和图片(title、link、desc、imgUrl)交给分享服务，打开分享面板
 */
public class UmengShare {
    private Context context;
    private Map<String, ?> map;
    private UMImage image;
    private UMSocialService mController;

    //image为空时用map里的imgUrl
    public UmengShare(Context context, Map<String, ?> map, UMImage image) {
        this.context = context;
        this.map = map;
        this.image = image;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    //设置分享内容
    public UMSocialService getInstance() {
        if (image == null) {
            // String.valueOf turns a missing key into the text "null" instead of failing; the same
            // applies to title, link and desc below.
            image = new UMImage(context, String.valueOf(map.get("imgUrl")));
        }
        image.setTitle(String.valueOf(map.get("title")));
        image.setTargetUrl(String.valueOf(map.get("link")));
        mController.setShareContent(String.valueOf(map.get("desc")));
        mController.setShareMedia(image);
        return mController;
    }

    //打开分享面板
    public void doShare() {
        // The context must be an Activity for this cast to succeed.
        mController.openShare((Activity) context, false);
    }

    public UMSocialService getmController() {
        return mController;
    }
}
