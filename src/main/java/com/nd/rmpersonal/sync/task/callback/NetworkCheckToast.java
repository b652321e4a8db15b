/*
 * Runnable that shows a long toast, using the owning handler's context, asking the user to check
 * that the network is available.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class NetworkCheckToast implements Runnable {
    final UpdatePassErrorHandler owner;

    NetworkCheckToast(UpdatePassErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, "请检查网络是否可用", Toast.LENGTH_LONG).show();
    }
}
