/*
 * Runs the alarm sync and then the birthday sync for one user and entry, on the thread that calls
 * run.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

public class AlarmBirthdaySyncTask implements Runnable {
    private Context context;
    private AlarmSyncTask alarmTask;
    private BirthdaySyncTask birthdayTask;

    public AlarmBirthdaySyncTask(Context context, long userId, String entryId) {
        this.context = context;
        this.alarmTask = new AlarmSyncTask(context, userId, entryId);
        this.birthdayTask = new BirthdaySyncTask(context, userId, entryId);
    }

    @Override
    public void run() {
        // The birthday task starts only after the alarm task's run has returned.
        alarmTask.run();
        birthdayTask.run();
    }
}
