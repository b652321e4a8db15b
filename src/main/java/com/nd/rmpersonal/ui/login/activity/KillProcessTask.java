/*
 * Shutdown steps run after a failed fake check, in this order: MobclickAgent is told the process
 * is ending, the AppFactory is destroyed, and then the activities are closed through
 * ActivityStack.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.rmpersonal.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

class KillProcessTask implements Runnable {
    final FakeCheckCallback callback;
    KillProcessTask(FakeCheckCallback fakeCheckCallback){ callback=fakeCheckCallback;}

    @Override
    public void run()
    {
        MobclickAgent.onKillProcess(AppContextUtils.getContext());
        AppFactory.instance().onDestroy();
        ActivityStack.getInstance().closeActivity();
    }
}
