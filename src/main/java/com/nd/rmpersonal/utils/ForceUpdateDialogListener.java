/*
 * Handles the buttons of the force-update dialog. The left button cancels it, moves the app to the
 * background and saves FORCE_UPGRADE as true. The right button passes the task's context and
 * handler to VersionController.updateApp.
 */
package com.nd.rmpersonal.utils;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class ForceUpdateDialogListener implements ConfirmDialog.CommonDialogListener {
  final ForceUpdateDialogTask task;
  final ConfirmDialog dialog;

  ForceUpdateDialogListener(ForceUpdateDialogTask task, ConfirmDialog dialog) {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public void onLeftBtnClicked() {
    // 应用后台运行
    dialog.cancel();
    CommonUtils.appPlayInBackground(task.context);

    //user select unupgrade
    SharedPreferenceHelper.getInstance().saveBooleanKey("FORCE_UPGRADE",true);
  }

  @Override
  public void onRightBtnClicked() {
    // 升级
    VersionController.updateApp(task.context, task.handler);
  }
}
