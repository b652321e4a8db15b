/*
 * Handles the buttons of the dialog built by DirectForceUpdateDialogTask. The left button cancels
 * the dialog, sends the app to the background and saves FORCE_UPGRADE as true. The right button
 * starts the update through VersionController.updateApp with the task's handler.
 */
package com.nd.rmpersonal.utils;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class DirectForceUpdateDialogListener implements ConfirmDialog.CommonDialogListener {
  final DirectForceUpdateDialogTask task;
  final ConfirmDialog dialog;

  DirectForceUpdateDialogListener(DirectForceUpdateDialogTask task, ConfirmDialog dialog) {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public void onLeftBtnClicked() {
    dialog.cancel();
    // 应用后台运行
    CommonUtils.appPlayInBackground(task.context);

    //user select unupgrade
    SharedPreferenceHelper.getInstance().saveBooleanKey("FORCE_UPGRADE", true);
  }

  @Override
  public void onRightBtnClicked() {
    // 升级
    VersionController.updateApp(task.context, task.handler);
  }
}
