/*
 * Handles the buttons of the optional-update dialog. The left button only cancels it, with no
 * background move and no FORCE_UPGRADE flag. The right button starts the update through
 * VersionController.updateApp.
 */
package com.nd.rmpersonal.utils;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class UnforceUpdateDialogListener implements ConfirmDialog.CommonDialogListener {
  final UnforceUpdateDialogTask task;
  final ConfirmDialog dialog;

  UnforceUpdateDialogListener(UnforceUpdateDialogTask task, ConfirmDialog dialog) {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public void onLeftBtnClicked() {
    dialog.cancel();
  }

  @Override
  public void onRightBtnClicked() {
    VersionController.updateApp(task.context, task.handler);
  }
}
