/*
 * Turns a wheel index into minValue plus that index, so the values are computed on demand rather
 * than stored, and the count follows from the two bounds.
 */
package com.nd.rmpersonal.ui.common.wheel_widget;

/**
 * Wheel items minValue..maxValue, each shown through the String.format format (null: plain).
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives 12 items; a maxValue one below minValue gives
        // zero items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With format "%02d" and minValue 0, index 3 gives "03".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
