package com.nd.rmpersonal.sync.task.callback;

import android.content.Context;

import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.ui.setting.activity.DataEncryptSettingActivity;

/**
 * With no key on the server yet, opens the data password screen in set mode.
 */
public class SetPassLauncher implements SecurityKeyTask.KeyCallback {
	final Context context;

	public SetPassLauncher(Context context) {
		this.context = context;
	}

	@Override
	public void callBack() {
		DataEncryptSettingActivity.launch(context, SecurityKeyTask.UI_TYPE_SET_PASS, new GenerateKeyCallBack());
	}
}
