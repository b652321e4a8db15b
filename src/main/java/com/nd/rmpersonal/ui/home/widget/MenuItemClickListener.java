/*
 * Grid item handler for HomeMenuPopup. It looks up the tapped QuickActionItem through the adapter,
 * launches the event editor for action 256 or the contact editor for 257, or shows the
 * quick-record dialog for 258. It then dismisses the popup.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.ui.audio.dialog.ShortcutRecordDialog;
import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final HomeMenuPopup popup;
    final HomeMenuPopup.MenuAdapter adapter;
    final Context context;

    MenuItemClickListener(HomeMenuPopup popup, HomeMenuPopup.MenuAdapter adapter, Context context) {
        this.popup = popup;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HomeMenuPopup.QuickActionItem menu = adapter.getItem(position);
        if (menu != null) {
            switch (menu.action){
                case 256:
                    EventEditorActivity.launch(context);
                    break;
                case 257:
                    ContactsEditorActivity.launch(context);
                    break;
                case 258:
                    // The dialog is kept on the popup, so later taps show the same instance. The
                    // relation type is set again after each show.
                    if (popup.recordDialog == null) {
                        popup.recordDialog = new ShortcutRecordDialog(context);
                    }
                    popup.recordDialog.show();
                    popup.recordDialog.setRelationType(1);
                    break;
            }
        }
        // Dismissal runs on every tap, including a null item or an action id that matches no case.
        popup.dismiss();
    }
}
