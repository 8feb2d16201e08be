// Stand-in for the Umeng share SDK's share service (no network): it keeps the text and media to share,
// and its share board hands the title, text and link to Android's own share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String content = "";
    private UMImage media;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage media) {
        this.media = media;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Opens the share board: Android's chooser with the title as subject and the text and link as text. */
    public void openShare(Activity activity, boolean forceLogin) {
        String text = content;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (media != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            if (media.getTargetUrl() != null) {
                text = text + "\n" + media.getTargetUrl();
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
