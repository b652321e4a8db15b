/*
 * Handles the two buttons of the contacts-import dialog held by the activity, updating the user's
 * contacts import status and persisting it through a background save task.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.setting.ContactImportTask;
import com.nd.rmpersonal.utils.AsyncExecutor;

class ImportDialogCallback implements ConfirmDialog.CommonDialogListener {
    final HomeActivity activity;

    ImportDialogCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.dialog.dismiss();
        // Declining moves only status 0 to -1; any other status is left as it is.
        if (activity.userInfo != null && activity.userInfo.getContactsImportStatus() == 0) {
            activity.userInfo.setContactsImportStatus(-1);

            AsyncExecutor.executeMore(new SaveUserInfoLeftTask(ImportDialogCallback.this));
        }
    }

    @Override
    public void onRightBtnClicked() {
        // 修改联系人导入状态，提交服务器和保存本地
        EventBus2.postEvent("EVENT_START_TASK", EntryManager.getInstance().getCurrentEntryId());
        new ContactImportTask(null).executeOnExecutor(AsyncExecutor.sMoreExecutor);

        activity.dialog.dismiss();
        // Accepting first posts EVENT_START_TASK with the current entry id and starts
        // ContactImportTask, then moves status 0 or -1 to 1.
        if (activity.userInfo != null && (activity.userInfo.getContactsImportStatus() == 0 || activity.userInfo
                .getContactsImportStatus() == -1)) {
            activity.userInfo.setContactsImportStatus(1);

            AsyncExecutor.executeMore(new SaveUserInfoRightTask(ImportDialogCallback.this));
        }
    }
}
