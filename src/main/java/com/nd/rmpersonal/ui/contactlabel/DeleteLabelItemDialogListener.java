package com.nd.rmpersonal.ui.contactlabel;

import android.content.DialogInterface;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

class DeleteLabelItemDialogListener implements DialogInterface.OnClickListener {
    final LabelItemClickListener labelItemListener;
    final ObjectPair<ContactTagModel, Integer> label;

    DeleteLabelItemDialogListener(LabelItemClickListener labelItemListener, int position) {
        this.labelItemListener = labelItemListener;
        this.label = labelItemListener.activity.labelAdapter.getItem(position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands the pair that was at the long-pressed position to the presenter for deletion, so a
        // reload while the dialog is open cannot change which label goes.
        labelItemListener.activity.presenter.deleteLabel(label);
    }
}
