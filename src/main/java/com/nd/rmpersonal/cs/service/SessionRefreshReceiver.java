/*
 * Listens for the session refresh action registered by UploadService and, on that action only,
 * calls SessionManager.getSession(true, null); any other action is ignored.
 */
package com.nd.rmpersonal.cs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.rmpersonal.cs.session.SessionManager;

class SessionRefreshReceiver extends BroadcastReceiver {
    final UploadService service;

    SessionRefreshReceiver(UploadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_refresh_session".equals(intent.getAction())) {
            SessionManager.getInstance().getSession(true,null);
        }
    }
}
