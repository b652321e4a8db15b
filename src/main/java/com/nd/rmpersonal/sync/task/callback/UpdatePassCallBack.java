/*
 * Changes the sync password for the current entry. The entry's plain key is encrypted under both
 * the old and the new password, and both results go to the server in one PUT. On success a toast
 * is queued and the key is saved again for the entry. Any server rejection is reported by
 * UpdatePassErrorHandler as a wrong old password.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.crypto.UserKeyCodec;
import com.nd.rmpersonal.sync.model.KeyModel;
import com.nd.rmpersonal.sync.model.SecretKeyObj;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;

public class UpdatePassCallBack implements ICallBack {

	private final static String TAG = "UpdatePassCallBack" ;

	@Override
	public void callback(Context context, String uiData) {
		String entryId = EntryManager.getInstance().getCurrentEntryId();

		String key = EntryManager.getInstance().getUserKey(entryId) ;

		String url = SyncConstants.API_GET_SECURITY_KEY;
		if (!TextUtils.isEmpty(entryId)) {
			url += "?entry_id=" + entryId;
		}

		// uiData holds the old and the new password, separated by a comma
		String[] arr = uiData.split(",");
		// For example, "abc,xyz" gives old "abc" and new "xyz". uiData needs at least one comma,
		// or arr[1] throws.
		String oldPassword = arr[0];
		String password = arr[1];

		KeyModel keyModel = new KeyModel();
		// Both encryptions use the user id string as AAD, so the old form matches how the key was
		// first stored.
		String encryptKey = UserKeyCodec.encryptUserKey(key, password, String.valueOf(EntryManager.getInstance().getUserId()));
		keyModel.setKey(encryptKey);

		String oldEncryptKey = UserKeyCodec.encryptUserKey(key, oldPassword, String.valueOf(EntryManager.getInstance().getUserId()));
		keyModel.setOldKey(oldEncryptKey);

		SecretKeyObj secretKeyObj = RestHelper.put(url, FastJsonUtils.toJson(keyModel), SecretKeyObj.class, new UpdatePassErrorHandler(this, context)) ;
		// null means the PUT failed; the handler has queued a toast, and the key is not saved
		// again.
		if (secretKeyObj == null) {
			return;
		}
		((Activity) context).runOnUiThread(new UpdateSuccessTask(this, context));
		EntryManager.getInstance().saveOrUpdateUserKey(key, entryId);
	}
}
