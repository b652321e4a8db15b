/*
 * Supplies a WheelView with the elements of a fixed array, shown as their toString() text.
 */
package com.nd.rmpersonal.ui.common.wheel_widget;

/**
 * Wheel items taken from an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // A null element is reported like an out-of-range index, so WheelView skips drawing that
        // row.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
