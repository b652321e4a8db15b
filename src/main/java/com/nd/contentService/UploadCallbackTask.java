/*
 * Runs one upload on its own thread and turns checked failures from uploadWithRetry into
 * TransferListener.onFail calls with code 0. ResourceException and DaoException report their extra
 * error info message when there is one, otherwise the generic fail message.
 */
package com.nd.contentService;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

class UploadCallbackTask implements Runnable
{
	final ContentUploader uploader;

	final Context context;
	final UploadInfo params;
	final TransferListener callback;

	UploadCallbackTask(ContentUploader uploader, Context context, UploadInfo params, TransferListener callback)
	{
		this.uploader = uploader;
		this.context = context;
		this.params = params;
		this.callback = callback;
	}

	private String filePath()
	{
		// Gives null when params has no file.
		return params.file != null ? params.file.getAbsolutePath() : null;
	}

	@Override
	public void run()
	{
		try
		{
			// No ErrorCallback is passed, and unchecked exceptions are not caught, so they escape
			// run.
			uploader.uploadWithRetry(context, params, callback, null,true);
		}
		catch (ContentServiceException e)
		{
			e.printStackTrace();
			// Without a callback, the failure is only printed.
			if (callback != null)
			{
				callback.onFail(filePath(), e.getMessage(), 0);
				Log.e("xxxxxx", "notify upload fail");
			}
		}
		catch (ResourceException e)
		{
			if (callback == null)
			{
				return;
			}
			if (e.getExtraErrorInfo() != null)
			{
				callback.onFail(filePath(), e.getExtraErrorInfo().getMessage(), 0);
			}
			else
			{
				callback.onFail(filePath(), uploader.getFailMsg(), 0);
			}
		}
		catch (DaoException e)
		{
			if (callback == null)
			{
				return;
			}
			if (e.getExtraErrorInfo() != null)
			{
				callback.onFail(filePath(), e.getExtraErrorInfo().getMessage(), 0);
			}
			else
			{
				callback.onFail(filePath(), uploader.getFailMsg(), 0);
			}
		}
	}
}
