package com.nd.rmpersonal.ui.contactlabel;

import android.content.DialogInterface;

class DeleteLabelItemDialogListener implements DialogInterface.OnClickListener {
    final LabelItemClickListener labelItemListener;
    final int position;

    DeleteLabelItemDialogListener(LabelItemClickListener labelItemListener, int position) {
        this.labelItemListener = labelItemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the pair at the position saved on long press and hands it to the presenter for
        // deletion.
        labelItemListener.activity.presenter.deleteLabel(labelItemListener.activity.labelAdapter.getItem(position));
    }
}
