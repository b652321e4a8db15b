/*
 * Appends text to a `SpannableStringBuilder` and applies each given span to exactly the appended
 * range.
 */
package com.nd.rmpersonal.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanTextHelper {

    /**
     * append 带有属性的文字
     *
     * @param text
     * @param builder
     * @return
     */
    public static SpannableStringBuilder appendTextWithSpan(String text, SpannableStringBuilder builder, Object... spans) {
        // A null text or builder returns null, even when a builder was passed in.
        if (text != null && builder != null) {
            int start = builder.length();
            int length = text.length();
            builder.append(text);
            if (spans != null && spans.length > 0) {
                for (Object item : spans) {
                    int end;
                    // Example: the builder holds "ab" and text is "cde", so start is 2 and each
                    // span covers 2..5. If the bounds check fails, the span is attached empty at
                    // 0..0.
                    if (start >= 0 && (end = start + length) >= 0 && end >= start && end <= builder.length()) {
                        builder.setSpan(item, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(item, 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else {
            builder = null;
        }
        return builder;
    }
}
