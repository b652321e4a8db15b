/*
 * Handles a tap in the alarm-type dialog's list: the tapped position becomes the dialog's selected
 * type, is passed to its listener if one is set, and the dialog then closes.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;
import android.widget.AdapterView;

class AlarmTypeItemClickListener implements AdapterView.OnItemClickListener{

    final AlarmTypeSelectDialog dialog;

    AlarmTypeItemClickListener(AlarmTypeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the callback, so a listener that reads the dialog already sees the new
        // choice.
        dialog.selectedType = position;
        if (dialog.listener != null) {
            dialog.listener.onSelectAlarmType(position);
        }
        dialog.dismiss();
    }
}
