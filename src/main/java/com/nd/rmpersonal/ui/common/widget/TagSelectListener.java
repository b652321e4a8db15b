/*
 * Marks the tapped option in an AlarmOptionPopup's adapter; unlike the action sheet listener, it
 * neither reports the choice nor dismisses the popup.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;
import android.widget.AdapterView;

class TagSelectListener implements AdapterView.OnItemClickListener {
    final AlarmOptionPopup popup;

    TagSelectListener(AlarmOptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmOptionPopup.AlarmOptionItem item = this.popup.adapter.getItem(position);
        this.popup.adapter.toggleSelectedTag(item);
    }
}
