/*
 * Shows the update dialog for the NEED_UNFORCE_UPDATE state found by
 * VersionController.checkUpdate. Its title is the new-version string plus the version name, its
 * body is the description, and its buttons are cancel and update. It runs on the UI thread and
 * passes itself to UnforceUpdateDialogListener so the update button can reach the context and
 * handler.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

final class UnforceUpdateDialogTask implements Runnable {
  final Context context;
  final VersionInfo versionInfo;
  final AppUpdateHandler handler;

  UnforceUpdateDialogTask(Context context, VersionInfo versionInfo, AppUpdateHandler handler) {
    this.context = context;
    this.versionInfo = versionInfo;
    this.handler = handler;
  }

  @Override
  public void run() {
    ConfirmDialog exitDialog = new ConfirmDialog(context,
      context.getString(R.string.find_new_version) + versionInfo.version_name, versionInfo.version_describe,
      context.getString(R.string.cancel),
      context.getString(R.string.update), R.style.common_dialog_style);
    exitDialog.setOnClickListener(new UnforceUpdateDialogListener(this, exitDialog));
    exitDialog.show();
  }
}
