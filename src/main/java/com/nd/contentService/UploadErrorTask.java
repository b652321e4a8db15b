/*
 * Runs one upload on its own thread, like UploadCallbackTask, but catches every exception. A
 * non-null ErrorCallback gets the raw exception. Otherwise the failure is mapped to
 * TransferListener.onFail with code 0.
 */
package com.nd.contentService;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

class UploadErrorTask implements Runnable
{
	final ContentUploader uploader;

	final Context context;
	final UploadInfo params;
	final TransferListener callback;
	final ErrorCallback errorCallback;

	UploadErrorTask(ContentUploader uploader, Context context, UploadInfo params, TransferListener callback,
			ErrorCallback errorCallback)
	{
		this.uploader = uploader;
		this.context = context;
		this.params = params;
		this.callback = callback;
		this.errorCallback = errorCallback;
	}

	private String filePath()
	{
		// Gives an empty string, not null, when params has no file.
		return params.file != null ? params.file.getAbsolutePath() : "";
	}

	@Override
	public void run()
	{
		try
		{
			uploader.uploadWithRetry(context, params, callback, errorCallback,true);
		}
		catch (Exception e)
		{

			if (errorCallback != null)
			{
				// No remote URL is known at this point, so an empty one is passed, with isDownFile
				// false.
				errorCallback.onException("", filePath(), false, e);
			}
			else
			{
				if (callback != null)
				{
					// DaoException and ResourceException report their extra error info message
					// when present, otherwise the generic fail message. Any other exception passes
					// its own message.
					if (e instanceof DaoException)
					{
						if (((DaoException) e).getExtraErrorInfo() != null)
						{
							callback.onFail(filePath(), ((DaoException) e).getExtraErrorInfo()
									.getMessage(), 0);
						}
						else
						{
							callback.onFail(filePath(), uploader.getFailMsg(), 0);
						}
					}
					else if (e instanceof ResourceException)
					{
						if (((ResourceException) e).getExtraErrorInfo() != null)
						{
							callback.onFail(filePath(), ((ResourceException) e).getExtraErrorInfo()
									.getMessage(), 0);
						}
						else
						{
							callback.onFail(filePath(), uploader.getFailMsg(), 0);
						}
					}
					else
					{
						callback.onFail(filePath(), e.getMessage(), 0);
					}
					Log.e("xxxxxx", "notify upload fail");
				}
			}
		}
	}
}
