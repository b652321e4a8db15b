/*
 * Creates a random sync key, encrypts it with the typed password bound to the current user id, and
 * posts it to the server. On success it stores the plain key and the password in the dictionary,
 * posts event_set_sucess, queues a success toast and finishes the activity. Failures go to
 * TGenerateKeyErrorHandler, and context must be an Activity.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.crypto.UserKeyCodec;
import com.nd.rmpersonal.sync.model.SecretKeyObj;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;

public class TGenerateKeyCallBack implements ICallBack {

	@Override
	public void callback(Context context, String uiData) {
		String key = UserKeyCodec.genUserKey();
		String encryptKey = UserKeyCodec.encryptUserKey(key, uiData, String.valueOf(EntryManager.getInstance().getCurrentUserId()));
		SecretKeyObj secretKeyObj = new SecretKeyObj();
		secretKeyObj.setKey(encryptKey);
		// A null result means the post failed; the error handler reports it, and nothing below
		// runs.
		SecretKeyObj result = RestHelper.post(SyncConstants.API_GET_SECURITY_KEY, FastJsonUtils.toJson(secretKeyObj), SecretKeyObj.class, new TGenerateKeyErrorHandler(this, context));

		if (result != null) {
			DictionaryDao dictionaryDao = (DictionaryDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);
			dictionaryDao.saveOrUpdateDictionary(new DictionaryModel("DICTIONARY_KEY_SECURITY_KEY", key));
			dictionaryDao.saveOrUpdateDictionary(new DictionaryModel("DICTIONARY_KEY_SECURITY_PASSWORD", uiData));
			// Unlike GenerateKeyCallBack, this posts event_set_sucess rather than the start-task
			// event.
			EventBus2.postEvent("event_set_sucess");
			((Activity) context).runOnUiThread(new TGenerateKeySuccessToastRunnable(this, context));
			((Activity)context).finish();
		}
	}
}
