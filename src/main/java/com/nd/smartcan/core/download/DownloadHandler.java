/*
 * Queues downloads with the system DownloadManager and reports each one's outcome to a single
 * DownloadListener. getInstance hands out one process-wide instance. A startNewDownloadTask
 * overload enqueues a request and records its id in downloadQueue, and it registers
 * downloadReceiver for the completion broadcast when the queue goes from empty to one entry. When
 * a broadcast names a queued id, the receiver removes that id, reads its status from
 * DownloadManager and calls the listener, then unregisters itself once the queue is empty. destory
 * drops the receiver, queue, context and shared instance, so a later getInstance builds a fresh
 * one.
 */
package com.nd.smartcan.core.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.ArrayList;

public class DownloadHandler {

	private static DownloadHandler sInstance;
	DownloadManager manager;
	ArrayList<Long> downloadQueue;
	DownloadListener listener;
	private Context context;
	/**
	 * Later calls return the existing instance and ignore their context and listener arguments
	 * until destory clears it.
	 */
	public static DownloadHandler getInstance(Context context,
			DownloadListener listener) {
		if (sInstance == null) {
			sInstance = new DownloadHandler(context, listener);
		}
		return sInstance;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private DownloadHandler(Context context, DownloadListener listener) {
		this.context = context;
		this.listener = listener;
		manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private String getFilename(String url) {
		String fileName = "";
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		String tmp = url.replace("\\", "/").toLowerCase().trim();   
        
		String separator = "/";   
		int index = tmp.lastIndexOf(separator);   
		if (index >= 0) {
			fileName = tmp.substring(index + 1); 
		}
        
		return fileName;
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startNewDownloadTask(String url,String title)
			throws ResourceException {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		if (!TextUtils.isEmpty(title)) {
			request.setTitle(title);
		}
		long downloadId = manager.enqueue(request);
		if (downloadQueue == null) {
			downloadQueue = new ArrayList<Long>();
		}
		// Registration happens only for the first id of an empty queue, matching the receiver's
		// self-unregistration when the queue drains, so one registration covers all queued ids.
		if (downloadQueue.size() == 0) {
			context.registerReceiver(downloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		downloadQueue.add(downloadId);
	}
	
	
	private File getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		}
		return sdDir;
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startNewDownloadTask(Context context,String url,String title)
			throws ResourceException {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		// Replaces the stored context, so the receiver registration below uses this caller's
		// context.
		this.context = context;
		// With external storage mounted, the file goes under the app's external files directory,
		// named from the URL; otherwise DownloadManager picks its default location.
		if(getSDPath()!=null){
			// 保存到应用的外部文件目录下
			request.setDestinationInExternalFilesDir(context, null, getFilename(url));
		}
		if (!TextUtils.isEmpty(title)) {
			request.setTitle(title);
		}
		long downloadId = manager.enqueue(request);
		if (downloadQueue == null) {
			downloadQueue = new ArrayList<Long>();
		}
		if (downloadQueue.size() == 0) {
			this.context.registerReceiver(downloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		downloadQueue.add(downloadId);
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startNewDownloadTask(String url)
			throws ResourceException {
		startNewDownloadTask(url, null);
	}
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void onReceive(Context context, Intent intent) {
			if (downloadQueue == null)
				return;

			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			// Broadcasts for ids not in the queue, such as downloads started elsewhere, are
			// ignored apart from the empty-queue check below.
			if (downloadQueue.contains(downloadId)) {
				// The long is boxed here, so this removes the matching Long element rather than an
				// element at an index.
				downloadQueue.remove(downloadId);

				String fileName = null;
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor cursor = manager.query(query);
				if (cursor.moveToFirst()) {
					int downloadStatus = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// The complete broadcast also fires for failed downloads, so any status other
					// than successful goes to onDownloadFailed as its raw status code; a missing
					// row reports -1.
					switch (downloadStatus) {
					case DownloadManager.STATUS_SUCCESSFUL:
						fileName = cursor
								.getString(cursor
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if (listener != null) {
							listener.onDownloadFinished(fileName);
						}
						break;
					default:
						if (listener != null) {
							listener.onDownloadFailed(downloadStatus);
						}
						break;
					}
				}else{
					if (listener != null) {
						listener.onDownloadFailed(-1);
					}
				}
				cursor.close();
			}

			if (downloadQueue.size() == 0) {
				context.unregisterReceiver(this);
			}
		}
	};
	/**
	 * The receiver is registered on the given context only while downloads are queued; once the
	 * queue has emptied it has unregistered itself.
	 */
	public void destory(Context context) {
		if (downloadQueue != null && downloadQueue.size() > 0) {
			context.unregisterReceiver(downloadReceiver);
		}
        this.context=null;
        downloadQueue = null;
        if (sInstance == this) {
            sInstance = null;
        }
	}
}
