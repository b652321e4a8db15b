/*
 * Handles taps on the contact's frequency list. A call record dials its number, a message counter
 * opens messaging for its number, and header rows and other record types are ignored.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.ui.contacts.records.ContactRecord;
import com.nd.rmpersonal.utils.TelephoneUtil;

class FrequencyItemClickListener implements AdapterView.OnItemClickListener {
    final ContactDetailFrequencyFragment fragment;

    FrequencyItemClickListener(ContactDetailFrequencyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter index is two less than the list position, so position 2 reads record 0. The
        // two headers (chart and title) have no record.
        if (position < 2) {
            return;
        }
        // Reads from the call-log view's adapter, which holds the merged list built by the
        // frequency load.
        ContactRecord record = fragment.callLogView.getAdapter().getItem(
                position - 2);
        if (record != null) {
            // Any type other than the two cases below does nothing, as does a null record.
            switch (record.getType()) {
                // call record
                case ContactRecord.TYPE_CALL:
                    // The number comes from the call entity here, while the message branch takes
                    // it from the counter model.
                    TelephoneUtil.telephoneCall(fragment.getActivity(), record
                            .getCallRecordEntity()
                            .getNumber());
                    break;
                // message counter
                case ContactRecord.TYPE_MESSAGE_COUNTER:
                    TelephoneUtil.telephoneMessage(fragment.getActivity(),
                            record.getMessageCounterModel().getNumber());
                    break;
            }

        }
    }
}
