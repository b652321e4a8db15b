/*
 * Holds immutable startup settings for AppFactory: application context, task executor,
 * page-display implementation, UI handler and thread-pool parameters, all copied from a Builder.
 * Builder.build must run on the main thread and fills in a default executor, page implementation
 * and handler when none were given.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.smartcan.appfactory.html.IShowPage;
import com.nd.smartcan.appfactory.html.IShowPageImp;
import com.nd.smartcan.appfactory.keying.QueueProcessingType;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

final public class AppFactoryConfig {

    public final Context context;
    public final Executor mTaskExecutor;
    public final IShowPage mIShowPageImp;
    /**
     * Package-private; AppFactory.getUiHandler returns it.
     */
    final Handler mHandler;
     /**
      * True when the caller supplied an executor; the pool size, priority and order are then
      * stored but not used to create one.
      */
     final boolean customExecutor;      //是否使用了自定义线程池

     final int threadPoolSize;

     final int threadPriority;

     final QueueProcessingType tasksProcessingType;

    /**
     * 构造函数
     * @param builder
     */
    private AppFactoryConfig(Builder builder) {
	this.context = builder.mContext;
	mTaskExecutor = builder.mTaskExecutor;
	this.customExecutor = builder.customExecutor;
	this.tasksProcessingType = builder.tasksProcessingType;
	this.threadPoolSize = builder.threadPoolSize;
	this.threadPriority = builder.threadPriority;
	mIShowPageImp = builder.mIShowPageImp;
	mHandler = builder.mHandler;
    }

    public static final class Builder {

	public static final int DEFAULT_THREAD_POOL_SIZE = 3;
	/**
	 * NORM_PRIORITY is 5, so the default priority is 3.
	 */
	public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;

	public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

	private static final String WARNING_OVERLAP_EXECUTOR =
	    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
		+ "can overlap taskExecutor()  calls.";

	private Handler mHandler;

	private Context mContext;
	private Executor mTaskExecutor; //任务线程池
	private IShowPage mIShowPageImp;
	private boolean customExecutor = false;

	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int threadPriority = DEFAULT_THREAD_PRIORITY;
	private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;

	private static final String TAG = "AppFactoryConfig.Builder";

	public Builder(Context mContext) {
	    // Keeps the application context, not the passed one, so the config does not hold on to an
	    // Activity.
	    this.mContext = mContext.getApplicationContext();
	}

	/**
	 * 设置任务线程池
	 * @param executor
	 * @return
	 */
	public Builder taskExecutor(Executor executor) {
	    mTaskExecutor = executor;
	    return this;
	}

	/**
	 * 初始化默认线程池大小
	 * @param threadPoolSize
	 * @return
	 */
	public Builder threadPoolSize(int threadPoolSize) {
	    // Warns because once an executor is set, this value no longer shapes it.
	    if (mTaskExecutor != null) {
		Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
	    }

	    this.threadPoolSize = threadPoolSize;
	    return this;
	}

	public Builder mIShowPageImp(IShowPage mIShowPage) {
	    mIShowPageImp = mIShowPage;
	    return this;
	}

	/**
	 * 初始化线程优先级
	 * @param threadPriority
	 * @return
	 */
	public Builder threadPriority(int threadPriority) {
	    if (mTaskExecutor != null) {
		Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
	    }

	    // Clamps to the Thread range: 0 becomes MIN_PRIORITY (1), 15 becomes MAX_PRIORITY (10),
	    // and 7 is kept.
	    if (threadPriority < Thread.MIN_PRIORITY) {
		this.threadPriority = Thread.MIN_PRIORITY;
	    } else {
		if (threadPriority > Thread.MAX_PRIORITY) {
		    this.threadPriority = Thread.MAX_PRIORITY;
		} else {
		    this.threadPriority = threadPriority;
		}
	    }
	    return this;
	}

	/**
	 * 设置任务处理顺序
	 * @param tasksProcessingType
	 * @return
	 */
	public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
	    if (mTaskExecutor != null) {
		Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
	    }
	    this.tasksProcessingType = tasksProcessingType;
	    return this;
	}
	/**
	 * 构建AppFactoryConfig
	 * @return
	 */
	public AppFactoryConfig build() {
	    initEmptyFieldsWithDefaultValues();

	    return new AppFactoryConfig(this);
	}

	/**
	 * 初始化默认参数
	 */
	private void initEmptyFieldsWithDefaultValues() {

	    // The no-argument Handler below binds to the calling thread's Looper, so this check ties
	    // the default handler to the main thread.
	    if (Looper.myLooper() != Looper.getMainLooper()) {
		throw new IllegalArgumentException("必须在主线程中对AppFactoryConfig 初始化");
	    }

	    if (mTaskExecutor == null) {
		mTaskExecutor =
		    DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
	    } else {
		customExecutor = true;
	    }
	    if (mIShowPageImp == null) {
		mIShowPageImp = new IShowPageImp();
	    }
	    if (mHandler == null) {
	    	mHandler = new Handler();
	        }
	}
    }

}
