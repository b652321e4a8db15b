/*
 * Runs the wrapper's retry runnable once a refreshed session arrives. It ignores the session
 * argument because the retry asks SessionManager again and gets the newly cached session.
 */
package com.nd.rmpersonal.cs.upload;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;

class SessionRetryCallback implements SessionManager.SessionCallback {

    final ProgressListenerWrapper wrapper;

    SessionRetryCallback(ProgressListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void obtain(SessionInfo sessionInfo) {
        if (null != wrapper.onComplete) {
            wrapper.onComplete.run();
        }
    }
}
