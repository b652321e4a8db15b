/*
 * Singleton entry point for uploads. On first creation it points CsManager at the content server
 * and initialises DataTransfer. Each upload method checks that the file exists, then asks
 * SessionManager for a session with a type-specific callback. Avatar and image callbacks come back
 * into uploadDentry, which wraps the listener so that an expired session triggers a refresh and
 * retry. The audio callback uploads by itself.
 */
package com.nd.rmpersonal.cs.upload;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

public class ContentServiceHelper {

	public static final String createFileUploadName() {
		return IdUtils.generateGUID() + System.nanoTime();
	}

	public static final String getAvatarCSFolder(SessionInfo session) {
		// A null session yields null; otherwise the path is the session root plus "/avatar", e.g.
		// "/root" gives "/root/avatar".
		return null == session ? null : session.getPath() + "/avatar";
	}

	public static final String getImageCSFolder(SessionInfo session) {
		return null == session ? null : session.getPath() + "/images";
	}

	public static final String getRecordCSFolder(SessionInfo session) {
		return null == session ? null : session.getPath() + "/records";
	}

	private static ContentServiceHelper instance;

	/**
	 * The context from the first getInstance call; contexts passed to later calls are ignored.
	 */
	Context context;

	private ContentServiceHelper(Context context) {
		this.context = context;

		final String csBaseUrl = Server.CURRENT_CS_SERVER_HOST;

		Log.i("Robin", "ContentServiceHelper init :: ContentBaseUrl-->" + csBaseUrl);

		CsManager.setContentBaseUrl(csBaseUrl);
		CsManager.setContentDownBaseUrl(csBaseUrl);
		
		// The no-argument Handler binds to the constructing thread's Looper, so the first
		// getInstance call must come from a thread that has one.
		DataTransferConfiguration config = new DataTransferConfiguration.Builder(context).handler(new Handler()).build();
        DataTransfer.getInstance().init(config);
	}

	/**
	 * 获取实例
	 */
	public static ContentServiceHelper getInstance(Context context) {
		if (null == instance) {
			instance = new ContentServiceHelper(context);
		}

		return instance;
	}

	/**
	 * 确保文件已存在才调用
	 */
	final void uploadDentry(String filePath, String remotePath, String fileName, SessionInfo session, IDataProcessListener progressListener, Runnable onRetryComplete) {
		// The remote name is the caller's fileName, and remotePath is one of the session folders
		// built above.
		Dentry mDentry = new Dentry.DentryBuilder().setName(fileName).setScope(1).setPath(remotePath).build();

		ExtendUploadData uploadData = new ExtendUploadData();
		uploadData.setExpireDays(0);

		// A DaoException is passed to the listener as a failure, and no retry runs.
		// UUID.fromString throws IllegalArgumentException for a session that isn't a UUID, and
		// that isn't caught here.
		try {
			mDentry.upload(filePath, uploadData, context, UUID.fromString(session.getSession()), new ProgressListenerWrapper(this, progressListener, onRetryComplete));
		} catch (DaoException e) {
			e.printStackTrace();
			if (null != progressListener) {
				progressListener.onNotifyPostFail(fileName, filePath, false, e);
			}
		}
	}

	/**
	 * 上传头像 确保filePath已经存在才调用
	 */
	public final void uploadAvatar(String filePath) {
		uploadAvatar(filePath, null);
	}

	/**
	 * 上传头像 确保filePath已经存在才调用
	 */
	public final void uploadAvatar(String filePath, IDataProcessListener progressListener) {
		// A missing file returns silently, and the listener receives no failure.
		if (FileUtils.isFileExists(filePath)) {
			SessionManager.getInstance().getSession(new AvatarUploadCallback(this, filePath, progressListener));
		}
	}

	/**
	 * 上传图片 确保filePath已经存在才调用
	 */
	public final void uploadImage(String filePath) {
		uploadImage(filePath, null);
	}

	/**
	 * 上传图片 确保filePath已经存在才调用
	 */
	public final void uploadImage(String filePath, IDataProcessListener progressListener) {
		if (FileUtils.isFileExists(filePath)) {
			SessionManager.getInstance().getSession(new ImageUploadCallback(this, filePath, progressListener));
		}
	}

	/**
	 * 上传音频 确保filePath已经存在才调用
	 */
	public final void uploadAudio(String filePath, IDataProcessListener progressListener) {
		if (FileUtils.isFileExists(filePath)) {
			SessionManager.getInstance().getSession(new AudioUploadCallback(this, filePath, progressListener));
		}
	}
}
