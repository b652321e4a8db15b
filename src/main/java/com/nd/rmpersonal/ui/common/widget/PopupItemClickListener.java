/*
 * Handles a row tap in ActionSheetPopup. The tapped importance is first marked in the adapter, so
 * the highlight is still there if the same popup is shown again. Then notifySelected reports the
 * value and dismisses the popup.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.alarm.AlarmImportanceEnum;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ActionSheetPopup popup;

    PopupItemClickListener(ActionSheetPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmImportanceEnum type = this.popup.adapter.getItem(position);
        this.popup.adapter.toggleSelectedTag(type);
        this.popup.notifySelected(type);
    }
}
