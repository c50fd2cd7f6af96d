/*
 * Makes a copy of a bitmap with only the chosen corners rounded. It first draws the rounded shape
 * into a new transparent bitmap of the same size, then draws the source over it with SRC_IN, so
 * source pixels survive only inside the shape.
 */
package com.quanotra.skuser.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 图片圆角
 */
public class BitmapFillet {
    /** corners的各位：左上、右上、右下、左下 */
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_RIGHT = 4;
    public static final int BOTTOM_LEFT = 8;

    /**
     * 返回把指定的角切成半径roundPx圆角的新图，例如corners=3为上边两个角
     */
    public static Bitmap fillet(Bitmap bitmap, int roundPx, int corners) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // ARGB_8888 gives the output an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = roundPx;
        // Path.addRoundRect takes an x and a y radius per corner, clockwise from top-left; e.g.
        // corners=5 (TOP_LEFT|BOTTOM_RIGHT) gives {r,r,0,0,r,r,0,0}.
        float[] radii = {
                (corners & TOP_LEFT) != 0 ? r : 0, (corners & TOP_LEFT) != 0 ? r : 0,
                (corners & TOP_RIGHT) != 0 ? r : 0, (corners & TOP_RIGHT) != 0 ? r : 0,
                (corners & BOTTOM_RIGHT) != 0 ? r : 0, (corners & BOTTOM_RIGHT) != 0 ? r : 0,
                (corners & BOTTOM_LEFT) != 0 ? r : 0, (corners & BOTTOM_LEFT) != 0 ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The shape must already be on the canvas, since SRC_IN takes its alpha from what is drawn
        // there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
