/*
 * Runnable that passes each element of a list, in iteration order, to
 * StatisticsRecorder.recordData. The list is raw-typed, so an element that is not a StatisticsItem
 * fails the cast.
 */
package com.nd.rmpersonal.statistics;

import java.util.Iterator;
import java.util.List;

class RecordListTask implements Runnable{
    final StatisticsRecorder recorder;
    final List records;

    RecordListTask(StatisticsRecorder recorder, List statisticsItems) {
        this.recorder = recorder;
        this.records = statisticsItems;
    }

    @Override
    public void run() {
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            StatisticsItem next = (StatisticsItem) iterator.next();
            recorder.recordData(next);
        }
    }
}
