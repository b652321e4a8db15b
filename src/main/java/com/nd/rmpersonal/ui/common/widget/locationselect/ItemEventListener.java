package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

/**
 * Events of a selector list: a tapped row, and the text a row shows.
 */
public interface ItemEventListener {
    void onItemClick(View view, int position, Object item);

    String getName(int position, Object item);
}
