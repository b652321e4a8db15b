/*
 * Runnable that lets VersionController.updateGrade run the version check on a new thread, passing
 * the context and callback through unchanged.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;

final class CheckUpdateTask implements Runnable {
  final Context context;
  final VersionController.UpdateCallback callback;

  CheckUpdateTask(Context context, VersionController.UpdateCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void run() {
    VersionController.checkUpdate(context , callback);
  }
}
