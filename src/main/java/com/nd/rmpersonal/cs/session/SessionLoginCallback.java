/*
 * Resumes a session request after a background login. A successful login re-enters
 * SessionManager.getSession with the original entry id, refresh flag and callback. A failed or
 * cancelled login does nothing, so the caller's callback is never invoked.
 */
package com.nd.rmpersonal.cs.session;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;

class SessionLoginCallback implements LoginCallback {

    final SessionManager manager;
    final String entryId;
    final boolean forceRefresh;
    final SessionManager.SessionCallback callback;

    SessionLoginCallback(SessionManager manager, String entryId, boolean forceRefresh, SessionManager.SessionCallback callback) {
        this.manager = manager;
        this.entryId = entryId;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        manager.getSession(entryId, forceRefresh, callback);
    }

    @Override
    public void onFailed(AccountException accountException) {
    }

    @Override
    public void onCanceled() {
    }
}
