/*
 * Acts on a tapped phone number in the selection dialog: action type 0 opens a message to it, 1
 * dials it, and any other type only closes the dialog.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.utils.TelephoneUtil;

class PhoneNumClickListener implements AdapterView.OnItemClickListener{

    final PhoneNumSelectDialog dialog;

    PhoneNumClickListener(PhoneNumSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.actionType == 0){
            // The position indexes the same list the dialog's adapter shows, so the tapped row and
            // the number match.
            TelephoneUtil.telephoneMessage(dialog.context , dialog.phoneNums.get(position));
        }else if(dialog.actionType == 1){
            TelephoneUtil.telephoneCall(dialog.context, dialog.phoneNums.get(position));
        }
        dialog.dismiss();
    }
}
