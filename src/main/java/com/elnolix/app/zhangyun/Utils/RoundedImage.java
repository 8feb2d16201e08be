/*
 * Makes a rounded-corner copy of a bitmap by painting a rounded rectangle as a mask and then
 * drawing the source through it.
 */
package com.elnolix.app.zhangyun.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 圆角图片
 */
public class RoundedImage {

    //把图片画成圆角半径为 roundPx 的新图片
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        // SRC_IN keeps the source's pixels only where the rounded rectangle painted, so the
        // corners of the ARGB_8888 output stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
