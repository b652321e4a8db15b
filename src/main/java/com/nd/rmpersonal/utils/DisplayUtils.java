/*
 * Reads display metrics from the context's resources to convert between dp and px and to report
 * screen size, and measures text drawn with a Paint.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    public static float dp2px(Context context, float dp) {
        // The result is not rounded.
        return dp * getMetrics(context).density;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the cast rounds to the nearest value. At density 3, 100 px gives 33.33
        // + 0.5, which becomes 33.
        return (int) (px / getMetrics(context).density + 0.5f);
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * 文字按 paint 绘制时的 {宽, 高}
     */
    public static float[] getMeasuredTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Width is the advance from measureText, while height is the tight bounds from
        // getTextBounds, so the two are measured differently.
        return new float[]{paint.measureText(text), rect.height()};
    }
}
