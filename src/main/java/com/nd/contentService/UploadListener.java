/*
 * Receives the transfer events for one upload from Dentry.upload and passes them on to the caller.
 * Progress goes to TransferListener.onProgressed. A finished transfer is turned into a Dentry and
 * reported through onSuccess only when it has a dentry ID. Every failure goes to ErrorCallback
 * when one was given, otherwise to TransferListener.onFail with code 0. This covers failures from
 * the transfer layer, a result with no Dentry or ID, and a parse error.
 */
package com.nd.contentService;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;

class UploadListener implements IDataProcessListener
{
	final ContentUploader uploader;

	final TransferListener callback;
	final ErrorCallback errorCallback;
	/**
	 * The upload request is kept so that failure reports can use params.file's absolute path.
	 */
	final UploadInfo params;

	UploadListener(ContentUploader uploader, TransferListener callback, ErrorCallback errorCallback,
			UploadInfo information)
	{
		this.uploader = uploader;
		this.callback = callback;
		this.errorCallback = errorCallback;
		this.params = information;
	}

	@Override
	public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total)
	{
		Log.e("xxxxxx", "localFilePath:" + localFilePath + " onNotifyProgress:" + current + "total:" + total);
		if (callback != null)
		{
			// Passes on the bytes done so far and the total exactly as the transfer layer gives
			// them.
			callback.onProgressed(localFilePath, current, total);
		}
	}

	@Override
	public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e)
	{
		Log.e("xxxxxx", "onNotifyPostFail");
		if (errorCallback != null)
		{
			// ErrorCallback gets the transfer layer's own URL, path, direction and exception
			// unchanged.
			errorCallback.onException(remoteUrl, localFilePath, isDownFile, e);
		}
		else
		{
			if (callback != null)
			{
				// Reports the path from params when it has a file, else the localFilePath passed in.
				callback.onFail(params.file != null ? params.file.getAbsolutePath() : localFilePath, e.getMessage(), 0);
			}
		}

	}

	@Override
	public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile)
	{
		Log.e("xxxxxx", "onNotifyBeginExecute");
	}

	/**
	 * The result is either a Dentry or an object whose toString is the JSON of one.
	 */
	@Override
	public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result)
	{
		Log.e("xxxxxx", "onNotifyPostExecute");
		ObjectMapper mapper = new ObjectMapper();
		// Jackson ignores properties that Dentry does not declare, so extra fields in the server
		// reply don't fail the parse.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		try
		{
			Dentry dentry;
			if (result instanceof Dentry)
			{
				Log.e("onNotifyPostExecute", "result is Dentry");
				dentry = (Dentry) result;
			}
			else
			{
				Log.e("onNotifyPostExecute", "result is String " + result + "---" + result.toString());
				dentry = mapper.readValue(result.toString(), Dentry.class);
			}
			Log.e("xxxxxx", String.valueOf(dentry));
			// readValue returns null for a JSON null body, and that case is reported as a failure
			// below.
			if (dentry != null)
			{
				if (dentry.getDentryId() != null)
				{
					// On success the callback gets the local path, the dentry ID as text and the
					// MD5 stored on the returned INode.
					String id = dentry.getDentryId().toString();
					String md5 = dentry.getINode().getMd5();

					if (callback != null)
					{
						callback.onSuccess(localFilePath, id, md5);
					}
				}
				else
				{
					Log.e("xxxxxx", "文件的dentryId为null");

					if (errorCallback != null)
					{
						// The transfer finished without a usable ID, so the generic fail message
						// is wrapped in a ContentServiceException.
						errorCallback.onException(remoteUrl, localFilePath, isDownFile,
								new ContentServiceException(uploader.getFailMsg()));
					}
					else
					{
						if (callback != null)
						{
							callback.onFail(params.file.getAbsolutePath(), uploader.getFailMsg(), 0);
						}
					}
				}
			}
			else
			{
				Log.e("xxxxxx", "文件的dentry为null");

				if (errorCallback != null)
				{
					errorCallback.onException(remoteUrl, localFilePath, isDownFile,
							new ContentServiceException(uploader.getFailMsg()));
				}
				else
				{
					if (callback != null)
					{
						callback.onFail(params.file.getAbsolutePath(), uploader.getFailMsg(), 0);
					}
				}
			}
		}
		catch (IOException e)
		{
			// A result string that is not valid JSON for a Dentry ends up here and is reported
			// like a missing dentry.
			Log.e("xxxxxx", e.getMessage());

			if (errorCallback != null)
			{
				errorCallback.onException(remoteUrl, localFilePath, isDownFile, new ContentServiceException(uploader.getFailMsg()));
			}
			else
			{
				if (callback != null)
				{
					callback.onFail(params.file.getAbsolutePath(), uploader.getFailMsg(), 0);
				}
			}
		}
	}
}
