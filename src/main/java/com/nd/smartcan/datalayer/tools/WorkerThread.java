/*
 * Keeps one worker per name, each draining its own blocking queue of parameter maps on a single
 * daemon thread. Callers fetch a worker by name, configure the job entry, interval, default
 * parameters and network need, then start it. After that, notifyNewJob feeds parameter maps to the
 * loop. Configuration is read again on every pass of the loop.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A named background thread that runs its job entry for every job notified, and with the default
 * parameters whenever the time interval passes without a job. Jobs notified before the thread is
 * started wait for it. With needNetwork set, runs while offline are skipped.
 */
public final class WorkerThread {

    /**
     * Registry of workers by name, guarded by the synchronized lookup below; entries are never
     * removed here.
     */
    private static final Map<String, WorkerThread> WORKERS = new HashMap<String, WorkerThread>();

    private final String mName;
    private final BlockingQueue<Map<String, Object>> mJobs = new LinkedBlockingQueue<Map<String, Object>>();
    /**
     * Map passed to the job entry when an interval wait times out with no job queued.
     */
    private Map<String, Object> mDefaultParam = new HashMap<String, Object>();
    private IActionInterface mJobEntry;
    private long mIntervalSeconds;
    private boolean mNeedNetwork;
    private Thread mThread;

    private WorkerThread(String name) {
        mName = name;
    }

    /**
     * Returns the same instance for the same name, creating it on first request, so all callers
     * share one queue and one thread.
     */
    public static synchronized WorkerThread workerWithName(String name) {
        WorkerThread worker = WORKERS.get(name);
        if (worker == null) {
            worker = new WorkerThread(name);
            WORKERS.put(name, worker);
        }
        return worker;
    }

    public void setDefaultParam(Map<String, Object> param) {
        mDefaultParam = param;
    }

    public void setJobEntry(IActionInterface jobEntry) {
        mJobEntry = jobEntry;
    }

    /** Seconds between runs with the default parameters; 0: only notified jobs run. */
    public void setTimeInterval(long seconds) {
        mIntervalSeconds = seconds;
    }

    public void setNeedNetwork(boolean needNetwork) {
        mNeedNetwork = needNetwork;
    }

    /**
     * A second call finds mThread set and returns at once, so a worker never gets two threads.
     */
    public synchronized void startThread() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(mName) {
            @Override
            public void run() {
                while (true) {
                    Map<String, Object> param;
                    try {
                        // With an interval of 60, poll waits up to 60 seconds and returns null if
                        // no job came; with 0 or less, take blocks until a job arrives. An
                        // interrupt ends the thread.
                        param = mIntervalSeconds > 0 ? mJobs.poll(mIntervalSeconds, TimeUnit.SECONDS) : mJobs.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // A null map can only come from a poll timeout, because LinkedBlockingQueue
                    // refuses null elements.
                    if (param == null) {
                        param = mDefaultParam;
                    }
                    // The job or default run is dropped, not queued again, when there is no entry
                    // or the device is offline.
                    if (mJobEntry == null || (mNeedNetwork && !SdkEnvironment.isNetworkAvailable())) {
                        continue;
                    }
                    // Runtime exceptions are logged so one failing job does not end the loop.
                    try {
                        mJobEntry.doAction(param);
                    } catch (RuntimeException e) {
                        Logger.w(WorkerThread.class, mName + ": " + e.getMessage());
                    }
                }
            }
        };
        // As a daemon, the thread does not keep the process alive.
        mThread.setDaemon(true);
        mThread.start();
    }

    /**
     * Passing null makes offer throw NullPointerException.
     */
    public void notifyNewJob(Map<String, Object> param) {
        mJobs.offer(param);
    }
}
