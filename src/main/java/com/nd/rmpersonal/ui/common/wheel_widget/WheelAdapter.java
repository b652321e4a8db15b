package com.nd.rmpersonal.ui.common.wheel_widget;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    /**
     * Text of the item at index, or null outside 0..getItemsCount()-1.
     */
    String getItem(int index);
}
