/*
 * Uses each Long value itself as its NumberRange sort key; a null element would throw on unboxing.
 */
package com.nd.rmpersonal.ui.common.widget;

final class IdentityLongParser implements NumberRange.LongParser<Long> {
    @Override
    public long parseLongValue(Long time) {
        return time;
    }
}
