/*
 * Runnable that records the start of app use through UsingTimeTracker when an executor runs it.
 */
package com.nd.rmpersonal.statistics.service;

import com.nd.rmpersonal.statistics.UsingTimeTracker;

/**
 * 记录开始使用的时间
 */
class RecordStartTask implements Runnable {

    final RecordService service;

    RecordStartTask(RecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        UsingTimeTracker.recordStartTime();
    }
}
