/*
 * Contact import task bound to the settings screen. Results go through showResult, which runs the
 * base display and then clears the activity's importTask so the next tap can start a new import.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.widget.TextView;

import com.nd.rmpersonal.ui.setting.ContactImportTask;

class ImportContactsTask extends ContactImportTask {
    final ImportContactsTouchListener owner;

    ImportContactsTask(final ImportContactsTouchListener owner, final TextView tvContacts) {
        super(tvContacts);
        this.owner = owner;
    }
    //region overridden methods

    @Override
    protected void onPostExecute(ImportResult result) {
        showResult(result);
    }

    @Override
    protected void showResult(ContactImportTask.ImportResult result) {
        super.showResult(result);
        owner.activity.importTask = null;

    }
    //endregion
}
