/*
 * Handles failures of the key upload in TGenerateKeyCallBack. When the server reports that a key
 * already exists, the user is told and DataEncryptSettingActivity is opened with an
 * EnterPassCallBack, so the existing password is entered instead. Other server error codes show
 * nothing, and network failures show a toast.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.rmpersonal.ui.setting.activity.DataEncryptSettingActivity;
import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class TGenerateKeyErrorHandler extends RestHelper.ResponseCallback {

	final TGenerateKeyCallBack callBack;
	final Context context;

	TGenerateKeyErrorHandler(TGenerateKeyCallBack callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
	}

	@Override
	public void handle(ExtraErrorInfo extraErrorInfo) {
		if ("CONTACTS/SECRET_KEY_IS_REPEAT".equals(extraErrorInfo.getCode())) {
			((Activity) context).runOnUiThread(new TGenerateKeyRepeatToastRunnable(this));
			((Activity)context).finish();
			Intent intent = new Intent(context, DataEncryptSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("ui_type", 2);
			// EnterPassCallBack, not TGenerateKeyCallBack, is attached because the key already
			// exists and must now be decrypted.
			bundle.putSerializable("callBack", new EnterPassCallBack());
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity)context).finish();
		}
	}

	@Override
	public void handleNetwork() {
		((Activity) context).runOnUiThread(new TGenerateKeyNetworkToastRunnable(this));
	}
}
