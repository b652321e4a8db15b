/*
 * Mutable pair of a child view and its index in the parent; the index is rewritten in place when
 * the child is moved, and toString serves logging.
 */
package com.nd.rmpersonal.ui.common.widget.dragtag;

import android.view.View;

public class ViewPosition {
    public int index;

    public View view;

    public ViewPosition(int index, View view) {
        this.index = index;
        this.view = view;
    }

    @Override
    public String toString() {
        return "ViewWithPosition{" +
                "view=" + view +
                ", index=" + index +
                '}';
    }
}
