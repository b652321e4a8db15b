/*
 * Shows a long "downloading" toast; VersionController posts it to the UI thread when the check
 * reports that a download is already running.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.rmpersonal.R;

final class DownloadingToastTask implements Runnable {
  final Context context;

  DownloadingToastTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    Toast.makeText(context,context.getString(R.string.downloading),Toast.LENGTH_LONG).show();
  }
}
