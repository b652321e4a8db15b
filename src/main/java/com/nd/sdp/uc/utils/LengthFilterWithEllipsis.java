package com.nd.sdp.uc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制文本长度；超出 maxLen 时截断并以 "..." 结尾（结果不超过 maxLen 个字符）。
 */
public class LengthFilterWithEllipsis implements InputFilter {

    private static final String ELLIPSIS = "...";

    private final int mMax;

    public LengthFilterWithEllipsis(int maxLen) {
        mMax = maxLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (keep <= ELLIPSIS.length()) {
            return keep <= 0 ? "" : ELLIPSIS.substring(0, keep);
        }
        return source.subSequence(start, start + keep - ELLIPSIS.length()) + ELLIPSIS;
    }
}
