/*
 * Uploads a local file to the content service on a background thread. Each doUpload overload
 * starts a new thread that runs a task calling uploadWithRetry. That method checks or refreshes
 * the session, builds a Dentry carrying the file's MD5, and passes the transfer to Dentry.upload
 * along with an UploadListener that reports progress and the outcome. Anything thrown before or
 * during that hand-off goes back to the task, which turns it into callback calls. A session-denied
 * error is retried once with a refreshed session.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class ContentUploader
{
	/**
	 * Scope value given to every Dentry built in uploadWithRetry.
	 */
	public static final int SCOPE = 1;
	public static final int EXPIREDAYS = 0;

	public ContentUploader()
	{

	}

	/**
	 * 上传
	 * 
	 * @param context
	 * @param information
	 *            上传所需信息
	 * @param callback
	 *            回调函数
	 */
	public void doUpload(Context context, UploadInfo information, final TransferListener callback)
	{
		// Returns at once, and the outcome arrives only through callback. No ErrorCallback is
		// passed, so failures thrown here end up in onFail.
		new Thread(new UploadCallbackTask(this, context, information, callback)).start();

	}

	/**
	 * 上传，包含异常处理
	 * 
	 * @param context
	 * @param information
	 * @param callback
	 * @param errorCallback
	 */
	public void doUpload(Context context, UploadInfo information, final TransferListener callback,
			ErrorCallback errorCallback)
	{
		// When errorCallback is non-null, failures go to it instead of callback.onFail.
		new Thread(new UploadErrorTask(this, context, information, callback, errorCallback)).start();
	}

	/**
	 * Feeds the file into an MD5 digest in 1024-byte chunks and returns it as lowercase hex. The
	 * stream is closed even if a read throws.
	 */
	public static String getFileEncryptString(File file) throws IOException
	{
		MessageDigest messagedigest;
		try
		{
			messagedigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("No MD5 algorithm.");
		}

		FileInputStream in = new FileInputStream(file);
		try
		{
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				messagedigest.update(buffer, 0, len);
			}
		}
		finally
		{
			in.close();
		}

		return toHexString(messagedigest);
	}

	private static String toHexString(MessageDigest messagedigest)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : messagedigest.digest())
		{
			// Masking each nibble with 0xf stops sign extension. For example, byte -1 (0xff) gives
			// (b>>4)&0xf = 15 and b&0xf = 15, so "ff", and 0x0a gives "0" then "a", so each byte
			// always becomes two digits.
			sb.append(Integer.toHexString((b >> 4) & 0xf));
			sb.append(Integer.toHexString(b & 0xf));
		}
		return sb.toString();
	}

	/**
	 * withRetry allows one session-denied retry. The recursive call passes false, so it cannot
	 * retry again.
	 */
	void uploadWithRetry(Context context, UploadInfo information, final TransferListener callback,
			ErrorCallback errorCallback, boolean withRetry) throws ContentServiceException,
			ResourceException, DaoException
	{
		// An empty session must be refreshed by the callback, which is expected to fill
		// information.session. With no callback, or with the session still empty afterwards, the
		// upload fails with the generic message.
		if (TextUtils.isEmpty(information.session))
		{
			if (callback == null)
			{
				throw new ContentServiceException(getFailMsg());
			}

			try
			{
				callback.onRefreshSession(information);
			}
			catch (ResourceException e)
			{
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(information.session))
			{
				throw new ContentServiceException(getFailMsg());
			}
		}

		if (TextUtils.isEmpty(information.fileName) || TextUtils.isEmpty(information.path))
		{
			String msg = SdkManager.sharedManager().getApp().getApplicationContext()
					.getString(R.string.contentservicesdk_upload_file_name_path_empty);
			throw new ContentServiceException(msg);
		}

		Log.e("xxxxxx", "mylocalFilePath:" + information.file);
		Log.e("xxxxxx", "path:" + information.path);
		Dentry dentry = new Dentry.DentryBuilder().setName(information.fileName).setOtherName(information.fileName)
				.setScope(SCOPE).setPath(information.path).build();

		try
		{
			INode inode = new INode();
			// A caller-supplied MD5 skips reading the file. If computing it throws an IOException,
			// the error is only printed and the upload goes on without an INode.
			if (TextUtils.isEmpty(information.fileMd5))
			{
				inode.setMd5(getFileEncryptString(information.file));
			}
			else
			{
				inode.setMd5(information.fileMd5);
			}

			Log.e("xxxxxx", "md5" + inode.getMd5());
			dentry.setINode(inode);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		ExtendUploadData uploadData = new ExtendUploadData();
		uploadData.setExpireDays(EXPIREDAYS);

		uploadData.setMetaJson(information.metaJson);
		uploadData.setInfoJson(information.infoJson);

		try
		{
			Context applicationContext = context.getApplicationContext();
			// The session string must parse as a UUID. Otherwise the IllegalArgumentException
			// falls into the generic catch below and becomes a ContentServiceException.
			dentry.upload(information.file.getAbsolutePath(), uploadData, context, UUID.fromString(information.session),
					new UploadListener(this, callback, errorCallback, information));
			
		}
		catch (DaoException e)
		{
			e.printStackTrace();
			if (e != null)
			{
				String exception = e.getMessage();
				Log.e("xxxxxx", "DaoException:" + exception);
				// 会话失效时清空会话并重试一次
				if (exception != null && exception.contains("\"code\":\"CS/SESSION_DENTY\"") && withRetry)
				{
					// Clearing the session sends the recursive call through the refresh branch at
					// the top before it uploads again.
					information.session = null;
					uploadWithRetry(context, information, callback, errorCallback, false);
					return;
				}
			}

			throw e;
		}
		catch (Exception e)
		{
			// ResourceException 原样抛出，其余异常包装为 ContentServiceException
			if (e != null && (e instanceof ResourceException))
			{
				// Only non-DaoException errors reach this catch, because the DaoException catch
				// above handles those first.
				throw (ResourceException) e;
			}
			else
			{
				throw new ContentServiceException(getFailMsg());
			}
		}
	}

	/**
	 * Falls back to the lookup exception's own message if the localized string cannot be read.
	 */
	public String getFailMsg()
	{
		String msg = "";
		try
		{
			msg = SdkManager.sharedManager().getApp().getApplicationContext()
					.getString(R.string.contentservicesdk_is_upload_fail);
		}
		catch (Exception e)
		{
			msg = e.getMessage();
		}

		return msg;
	}
}
