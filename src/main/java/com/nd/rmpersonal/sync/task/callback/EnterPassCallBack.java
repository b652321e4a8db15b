/*
 * Checks a password typed by the user by fetching the encrypted sync key from the server and
 * decrypting it locally. On success the key is kept on the current entry or in the dictionary
 * store, a start-task event is posted and the activity finishes. A wrong password queues a toast
 * instead. Request failures go to EnterPassErrorHandler, and context must be an Activity.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.dao.model.EntityModel;
import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.crypto.UserKeyCodec;
import com.nd.rmpersonal.sync.model.SecretKeyObj;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.RestHelper;

public class EnterPassCallBack implements ICallBack {

	@Override
	public void callback(Context context, String uiData) {
		String entryId = EntryManager.getInstance().getCurrentEntryId();

		String url = SyncConstants.API_GET_SECURITY_KEY;
		// The key request is scoped to the current entry when one is selected.
		if (!TextUtils.isEmpty(entryId)) {
			url += "?entry_id=" + entryId;
		}

		SecretKeyObj secretKeyObj = RestHelper.get(url, SecretKeyObj.class, new EnterPassErrorHandler(this, context));
		// null means the request failed; the error handler has already queued its toast, and
		// nothing is stored.
		if (secretKeyObj == null) {
			return;
		}

		EntityModel entry = null;
		String aad = null;
		// The AAD must match the one used when the key was encrypted. For an entry it is the
		// entry's entity id; otherwise it is the current user id as text, as GenerateKeyCallBack
		// uses.
		if (!TextUtils.isEmpty(entryId)) {
			entry = EntryManager.getInstance().getEntry(entryId);
			aad = entry.getEntityId();
		} else {
			aad = String.valueOf(EntryManager.getInstance().getCurrentUserId());
		}

		String key = UserKeyCodec.decryptUserKey(secretKeyObj.getKey(), uiData, aad);
		// An empty or null result from decryptUserKey is treated as a wrong password, and the
		// screen stays open.
		if (TextUtils.isEmpty(key)) {
			((Activity) context).runOnUiThread(new PasswordErrorToastRunnable(this, context));
		} else {
			// For an entry, the plain key and its encrypted form are set on the entry object, and
			// the start event carries the entry id.
			if (entry != null) {
				entry.setUseryKey(key);
				entry.setEncryptedKey(secretKeyObj.getKey());
				EventBus2.postEvent("EVENT_START_TASK", entryId);
			} else {
				// Without an entry, the plain key and the password are saved under fixed
				// dictionary keys before the start event is posted.
				DictionaryDao dictionaryDao = (DictionaryDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);
				dictionaryDao.saveOrUpdateDictionary(new DictionaryModel("DICTIONARY_KEY_SECURITY_KEY", key));
				dictionaryDao.saveOrUpdateDictionary(new DictionaryModel("DICTIONARY_KEY_SECURITY_PASSWORD", uiData));
				EventBus2.postEvent("EVENT_START_TASK");
			}
			((Activity)context).finish();
		}
	}
}
