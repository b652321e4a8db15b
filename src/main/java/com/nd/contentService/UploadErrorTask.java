package com.nd.contentService;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Runnable behind doUpload with an error callback. Every Exception from the upload is caught here.
 */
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

	@Override
	public void run()
	{
		try
		{
			uploader.uploadWithRetry(context, params, callback, errorCallback,true);
		}
		catch (Exception e)
		{

			// errorCallback takes precedence and gets the raw exception, with an empty first
			// argument and flag false. In that case callback.onFail is not called.
			if (errorCallback != null)
			{
				errorCallback.onException("", params.file.getAbsolutePath(), false, e);
			}
			else
			{
				if (callback != null)
				{
					// Without errorCallback, Dao and Resource exceptions prefer their extra error
					// message, falling back to the generic text. Any other exception passes its
					// own message.
					if (e instanceof DaoException)
					{
						if (((DaoException) e).getExtraErrorInfo() != null)
						{
							callback.onFail(params.file.getAbsolutePath(), ((DaoException) e).getExtraErrorInfo()
									.getMessage(), 0);
						}
						else
						{
							callback.onFail(params.file.getAbsolutePath(), uploader.getFailMsg(), 0);
						}
					}
					else if (e instanceof ResourceException)
					{
						if (((ResourceException) e).getExtraErrorInfo() != null)
						{
							callback.onFail(params.file.getAbsolutePath(), ((ResourceException) e).getExtraErrorInfo()
									.getMessage(), 0);
						}
						else
						{
							callback.onFail(params.file.getAbsolutePath(), uploader.getFailMsg(), 0);
						}
					}
					else
					{
						callback.onFail(params.file.getAbsolutePath(), e.getMessage(), 0);
					}
					Log.e("xxxxxx", "notify upload fail");
				}
			}
		}
	}
}
