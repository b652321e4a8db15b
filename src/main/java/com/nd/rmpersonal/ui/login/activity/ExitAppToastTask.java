/*
 * Runnable that shows the exit_app string as a centred toast, reading it from the resources of the
 * FristLoginActivity it holds.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ToastUtil;

class ExitAppToastTask implements Runnable{
    final FristLoginActivity activity;
    ExitAppToastTask(FristLoginActivity fristLoginActivity){activity=fristLoginActivity;}

    @Override
	public void run() {
        ToastUtil.toastCenter(activity.getResources().getString(R.string.exit_app));
	}

}
