// Stand-in for the Umeng share SDK's image media: a share's picture with its title and the link it
// points to. Android's chooser is handed text only, so the picture itself goes nowhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private String title;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
