/*
 * Runnable that hands one StatisticsItem to StatisticsRecorder.recordData, so the recorder's
 * database update can run on an executor thread.
 */
package com.nd.rmpersonal.statistics;

class RecordSingleTask implements Runnable{
    final StatisticsRecorder recorder;
    final StatisticsItem item;

    RecordSingleTask(StatisticsRecorder recorder, StatisticsItem item) {
        this.recorder = recorder;
        this.item = item;
    }


    @Override
    public void run() {
        recorder.recordData(item);
    }
}
