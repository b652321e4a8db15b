/*
 * Posts a session request to the session endpoint, stores the parsed SessionInfo and its absolute
 * expiry in the shared SessionManager, then passes it to the optional callback. A null or
 * wrong-typed response stores nothing, and the callback is never called.
 */
package com.nd.rmpersonal.cs.session;

import com.nd.rmpersonal.utils.RestHelper;

class SessionFetchTask implements Runnable {

    final SessionManager manager;
    final SessionManager.SessionCallback callback;

    SessionFetchTask(SessionManager manager, SessionManager.SessionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        long curTime = System.currentTimeMillis();

        final String params = "{\"expires\":86400}";
        final Object session = RestHelper.post(SessionManager.SESSION_API, params, SessionInfo.class);

        if (null != session && session instanceof SessionInfo) {
            manager.session = (SessionInfo) session;
            // expire_at is parsed as seconds and added to the time read before the request. For
            // example, a start of 1,000 ms and expire_at "86400" give 86,401,000. A null or
            // non-numeric value makes Long.valueOf throw.
            manager.expireTime = curTime + Long.valueOf(manager.session.getExpire_at()) * 1000l;

            if (null != callback) {
                callback.obtain(manager.session);
            }
        }
    }
}
