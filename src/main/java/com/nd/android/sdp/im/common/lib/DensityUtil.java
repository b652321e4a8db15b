/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel.
 */
package com.nd.android.sdp.im.common.lib;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转像素，四舍五入。 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 3dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
