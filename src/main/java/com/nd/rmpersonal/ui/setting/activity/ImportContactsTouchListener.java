/*
 * Starts a contact import when the import row is touched, unless one is already tracked in the
 * activity's importTask. On first use it creates the activity's two-thread pool, then resets the
 * row text and runs an ImportContactsTask on that pool. ImportContactsTask clears importTask when
 * it shows its result.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.setting.widget.SettingItem;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;

import java.util.concurrent.Executors;

class ImportContactsTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    ImportContactsTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        Logger.e("click import contact ");
        // A second tap while importTask is still set does nothing.
        if (activity.importTask == null) {
            if (activity.executorService == null) {
                activity.executorService = Executors.newFixedThreadPool(2);
            }
            activity.importContactsItem.getmTvItemText().setText(R.string.import_from_address_list);
            activity.importTask = new ImportContactsTask(this, activity.importContactsItem.getmTvItemText());
            activity.importTask.executeOnExecutor(activity.executorService);

            PersonalInfoModel personalInfo = PersonalInfoRepository.getDataFromDB(activity.context);
            // Only a stored status of 0 or -1 is changed. It becomes 1, the reminder hides,
            // listeners get the status-change event, and ImportContactsSaver persists the profile
            // off the UI thread.
            if (personalInfo != null && (personalInfo.getContactsImportStatus() == 0 || personalInfo.getContactsImportStatus() == -1)) {
                personalInfo.setContactsImportStatus(1);
                activity.importContactsItem.showReminder(false);
                EventBus2.postEvent("event_user_info_contacts_import_status_changed");
                AsyncExecutor.executeMore(new ImportContactsSaver(this, personalInfo));
            }
        }
    }
}
