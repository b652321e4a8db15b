/*
 * Runs one upload or download on the thread that calls run(). It holds the info's lock, so tasks
 * sharing that lock wait for each other. The configured processor runs onPreExecute, processData
 * and onPostExecute in that order. Each step's result feeds the next, and the task passes itself
 * in as the listener. Through that listener the processor reports progress, reads the stop and
 * pause flags, and gets the downloader or uploader. Begin, progress, success and failure reach the
 * caller's listener as runnables posted to the engine configuration's handler. The task removes
 * itself from the engine when run ends.
 */
package com.nd.smartcan.datatransfer;

import android.os.Handler;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.datatransfer.utils.L;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs one upload or download through the configured data processor and posts its progress and result to the
 * listener on the engine's handler.
 */
public class DataTransferTask implements  IDataProcessListenerForAdapter, Runnable{
	
	private static final String LOG_START_TRANSFER_TASK = "Start DataTransfer File task [%s]";
	private static final String LOG_WAITING_FOR_TRANSFER = "File already is DataTransfer. Waiting... [%s]";
	private static final String TAG = "DataTransferTask";

	final DataProcessInfo dataProcessInfo;
	private final DataTransferEngine engine;
	private final String dataProcessKey;
	/**
	 * When true, the local file is deleted once the transfer ends, on success and on failure
	 * alike.
	 */
	private boolean isDeleteAfterUpFile;

	/**
	 * Volatile because stop() and pause() are called from other threads. The processor reads these
	 * flags through isStop and isPause while processData runs.
	 */
	private volatile boolean stoped = false;
	private volatile boolean isPause = false;
	
	public DataTransferTask(DataTransferEngine engine, DataProcessInfo dataProcessInfo, boolean isDeleteAfterUpFile) {
		this.engine = engine;
		this.dataProcessInfo = dataProcessInfo;

		this.dataProcessKey = dataProcessInfo.dataProcessKey;
		this.isDeleteAfterUpFile = isDeleteAfterUpFile;
	}

	public DataTransferTask(DataTransferEngine engine, DataProcessInfo dataProcessInfo) {
		this(engine, dataProcessInfo,false);
	}

	public void stop() {
		stoped = true;
	}
	
	public void pause() {
		isPause = true;
	}

	@Override
	public void run() {
		ReentrantLock loadFromUrlLock = dataProcessInfo.dataProcessUpDownLock;
		L.d(LOG_START_TRANSFER_TASK, dataProcessKey);

		// Only logs that the lock is held. lock() below still blocks until it is released.
		if (loadFromUrlLock.isLocked()) {
			L.d(LOG_WAITING_FOR_TRANSFER, dataProcessKey);
		}

		
		loadFromUrlLock.lock();
		try {
		    DataProcessOptions option = dataProcessInfo.option;
		    IDataProcessor iDataProcessor = option.getIDataProcessor();

		    //设置返回值
			Object unpackageResult = null;

				// The begin callback is posted before any processor step runs.
				onNotifyPostBegin();

				Object preExecuteResult = iDataProcessor.onPreExecute();

                unpackageResult = iDataProcessor.processData(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath,
                                                                               this, option.getExtraObject(), option.getRequestPropertyHashMap(), preExecuteResult);

            Object onPostExecuteResult = iDataProcessor.onPostExecute(unpackageResult);

		    onNotifyPostExecute(onPostExecuteResult);

		} catch (Exception e) {
			// An exception from any processor step ends up here and is reported as a failure, so
			// onNotifyPostExecute is not called.
			Logger.e(TAG, "run:" + e.getMessage());
			fireCancelEvent(e);
		} finally {
		    
		    // 删除 task.
		    try {
                // Runs in finally so the engine drops the task on success and failure alike.
                // Errors here are only logged, so the unlock below still happens.
                engine.removeByKey(getTaskId());
            } catch (Exception e) {
                Logger.e(TAG,"removeByKey error 不影响使用:" +e.getMessage());
            }
			
			loadFromUrlLock.unlock();
		}
	}

	private void fireCancelEvent(final Exception e) {
	    onNotifyPostFail(e);
	}

	@Override
	public void onNotifyProgress(final long progress, final long total) {
		if (dataProcessInfo.listener != null) {
			
			// Progress values are captured as finals and handed to the listener on the handler's
			// thread, not on the processor's thread.
			runTask(new Runnable() {
				@Override
				public void run() {
					dataProcessInfo.listener.onNotifyProgress(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath,
							dataProcessInfo.isDownFile, progress, total);
				}
			}, engine.configuration.handler);

		}
		
	}

	@Override
	public boolean isStop() {
		return stoped;
	}
	//外部是否调用取消该任务,若调用为true
	@Override
	public boolean isPause() {
		return isPause;
	}

	@Override
	public IFileDownloader getDecodeFile() {
		IFileDownloader mIFileDownloader = null;
		if (dataProcessInfo.option != null) {
			mIFileDownloader = dataProcessInfo.option.getIFileDownloader();
		}

		// A downloader set in this task's options takes precedence. Without one, the engine
		// configuration's downloader is used.
		mIFileDownloader = (mIFileDownloader != null) ? mIFileDownloader : engine.configuration.mIFileDownloader;

		return mIFileDownloader;
	}

	@Override
	public IFileUpLoader getEnCodeFile() {
		IFileUpLoader mIFileUpLoader = null;
		if (dataProcessInfo.option != null) {
			mIFileUpLoader = dataProcessInfo.option.getIFileUpLoader();
		}

		// Same precedence as getDecodeFile: the option's uploader first, then the configuration's.
		mIFileUpLoader = (mIFileUpLoader != null) ? mIFileUpLoader : engine.configuration.mIFileUpLoader;

		return mIFileUpLoader;
	}

	public String getTaskId() {
		return dataProcessKey;
	}

	
	private void onNotifyPostBegin() {
		if (dataProcessInfo.listener != null) {
			runTask(new Runnable() {

				@Override
				public void run() {
					dataProcessInfo.listener.onNotifyBeginExecute(dataProcessInfo.remoteUrl,
							dataProcessInfo.localFilePath, dataProcessInfo.isDownFile);
				}
			}, engine.configuration.handler);

		}
	}

	private void onNotifyPostFail(final Exception e) {
	    if(isDeleteAfterUpFile){
	        // Deletes the local file before the failure is reported, so the listener may find it
	        // already gone.
	        File file = new File(dataProcessInfo.localFilePath);
	        if(file.exists()){
	            file.delete();
	        }
	        
	    }
		if (dataProcessInfo.listener != null) {

			runTask(new Runnable() {
				@Override
				public void run() {
					dataProcessInfo.listener.onNotifyPostFail(dataProcessInfo.remoteUrl,
							dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, e);
				}
			}, engine.configuration.handler);

		}
	}

	private void onNotifyPostExecute(final Object result) {
        if(isDeleteAfterUpFile){
            File file = new File(dataProcessInfo.localFilePath);
            if(file.exists()){
                file.delete();
            }
            
        }
		if (dataProcessInfo.listener != null) {
			runTask(new Runnable() {
				@Override
				public void run() {
					dataProcessInfo.listener.onNotifyPostExecute(dataProcessInfo.remoteUrl,
							dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, result);
				}
			}, engine.configuration.handler);
		}
	}

	static void runTask(Runnable r, Handler handler) {
		// Only queues the runnable. It runs later on the handler's thread, after the transfer
		// thread has moved on.
		handler.post(r);
	}
}
