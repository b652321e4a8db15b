/*
 * Callback contract for item clicks, carrying the clicked view, its parent, its position and an
 * arbitrary option value.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View item, View parent, int position, Object optionValue);

}
