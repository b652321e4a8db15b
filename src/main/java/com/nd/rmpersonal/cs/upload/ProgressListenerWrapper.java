/*
 * Forwards every transfer event to an optional caller listener. When a failure carries the
 * session-expiry message, it forces a session refresh and then runs the retry runnable through
 * SessionRetryCallback. Each such failure starts another refresh and retry, and nothing here
 * counts attempts.
 */
package com.nd.rmpersonal.cs.upload;

import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

class ProgressListenerWrapper implements IDataProcessListener {
    final ContentServiceHelper helper;
    final IDataProcessListener listener;
    final Runnable onComplete;

    ProgressListenerWrapper(ContentServiceHelper helper, IDataProcessListener listener, Runnable onComplete) {
        this.helper = helper;
        this.listener = listener;
        this.onComplete = onComplete;
    }

    @Override
    public void onNotifyProgress(String callback, String fileId, boolean isSendSuccess, long sendLen, long totalLen) {
        if (null != listener) {
            listener.onNotifyProgress(callback, fileId, isSendSuccess, sendLen, totalLen);
        }
    }

    @Override
    public void onNotifyPostFail(String callback, String fileId, boolean isSendFail, Exception e) {
        if (listener != null) {
            listener.onNotifyPostFail(callback, fileId, isSendFail, e);
        }

        // session expired: refresh it and run the retry
        if (null != e && "Session过期".equalsIgnoreCase(e.getMessage())) {
            SessionManager.getInstance().getSession(true, new SessionRetryCallback(this));
        }
    }

    @Override
    public void onNotifyBeginExecute(String callback, String fileId, boolean flag) {
        if (null != listener) {
            listener.onNotifyBeginExecute(callback, fileId, flag);
        }
    }

    @Override
    public void onNotifyPostExecute(String callback, String fileId, boolean flag, Object result) {
        if (null != listener) {
            listener.onNotifyPostExecute(callback, fileId, flag, result);
        }
    }
}
