/*
 * Opens the label detail screen with a null id when the list screen's create button is clicked,
 * the same path as the title bar's add button.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.view.View;

class CreateLabelClickListener implements View.OnClickListener {

    final ContactLabelListActivity activity;
    CreateLabelClickListener(ContactLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactLabelDetailActivity.launch(activity.context, null);
    }
}
