/*
 * Shows a short, fixed query-failure toast through the application context when ContactLoader's
 * background query throws.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.widget.Toast;

class QueryErrorToast implements Runnable {
    final ContactLoader loader;

    QueryErrorToast(ContactLoader aContactLoader) {
        loader = aContactLoader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity.getApplicationContext(), "数据查询异常", Toast.LENGTH_SHORT).show();
    }
}
