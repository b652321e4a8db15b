/*
 * Runs one sync task per local table on a task pool, plus timers on a three-thread scheduler.
 * Events from SyncEventListener drive it: a full sync cancels and resubmits every table task, and
 * a delta sync resubmits only the tables that have rows with edit_state = 1. Repeated requests of
 * either kind are merged into one run 3 seconds after the last request, and each start command
 * resets a 30-minute timer that restarts all tasks. The task map, the three timer holders and the
 * database handle are shared by these paths, and every method that touches the map is synchronized
 * on the service.
 */
package com.nd.rmpersonal.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.sync.task.AlarmSyncTask;
import com.nd.rmpersonal.sync.task.AttachmentSyncTask;
import com.nd.rmpersonal.sync.task.AudioSyncTask;
import com.nd.rmpersonal.sync.task.BirthdaySyncTask;
import com.nd.rmpersonal.sync.task.CharacterSyncTask;
import com.nd.rmpersonal.sync.task.CigarettesWineSyncTask;
import com.nd.rmpersonal.sync.task.ContactTableSyncTask;
import com.nd.rmpersonal.sync.task.ContactTagMapSyncTask;
import com.nd.rmpersonal.sync.task.ContactTagSyncTask;
import com.nd.rmpersonal.sync.task.DietSyncTask;
import com.nd.rmpersonal.sync.task.EventSyncTask;
import com.nd.rmpersonal.sync.task.FamilySyncTask;
import com.nd.rmpersonal.sync.task.GiftSyncTask;
import com.nd.rmpersonal.sync.task.HobbiesSyncTask;
import com.nd.rmpersonal.sync.task.MessageBlessSyncTask;
import com.nd.rmpersonal.sync.task.StatisticsCountTask;
import com.nd.rmpersonal.sync.task.StatisticsRecordSyncTask;
import com.nd.rmpersonal.sync.task.SyncRunner;
import com.nd.rmpersonal.sync.task.ToDoSyncTask;
import com.nd.rmpersonal.sync.task.UsingTimeRecordSyncTask;
import com.nd.rmpersonal.ui.audio.receiver.ConnectionChangeReceiver;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link Service}用于即时同步数据
 */
public class ImmediatelySyncService extends Service {
    private ExecutorService taskExecutor = ExecutorFactory.build();
    /**
     * Runs the timers: the full-sync trigger, the delta-sync trigger and the 30-minute restart.
     */
    private ScheduledExecutorService scheduledExecutor = Executors
            .newScheduledThreadPool(3);
    private IBinder binder = new ImmediateSyncBinder();
    /**
     * Holds the periodic restart timer; it is created on the first start command and reused
     * afterwards.
     */
    private ImmediateScheduledTaskHolder hourlyTask;
    /**
     * Its future is also read by scheduleDeltaSync, which stays idle while a full sync is still
     * waiting to run.
     */
    private ImmediateScheduledTaskHolder fullSyncTask;
    private ImmediateScheduledTaskHolder deltaSyncTask;
    /**
     * Keyed by the database table each task syncs. runPendingTables puts the key straight into a
     * count query, so every key must be a real table with an edit_state column.
     */
    private Map<String, ImmediatelyTaskHolder> syncTasks = new HashMap<String, ImmediatelyTaskHolder>();
    private BusEventListener eventListener = new SyncEventListener(this);

    /**
     * Opened once in setUp and reused for every pending-change count.
     */
    private SQLiteDatabase database;

    private ConnectionChangeReceiver connectionReceiver;

    /**
     * Starts true. SyncEventListener flips it to false when it opens the password screen, so only
     * one screen is opened.
     */
    AtomicBoolean passPromptShown = new AtomicBoolean(true);

    /**
     * 开启同步服务
     *
     * @param context 上下文
     */
    public static final void startService(Context context) {
        Logger.d("ImmediatelySyncService", "startService syncService");
        Intent i = new Intent(context, ImmediatelySyncService.class);
        context.startService(i);
    }

    /**
     * 停止同步服务
     *
     * @param context 上下文
     */
    public static final void stopService(Context context) {
        Logger.d("ImmediatelySyncService", "stopService syncService");
        Intent i = new Intent(context, ImmediatelySyncService.class);
        context.stopService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get the service itself through ImmediateSyncBinder.getService and can call
        // its public methods directly.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("ImmediatelySyncService", "onCreate syncService");
        setUp();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request reschedules the 30-minute timer, so its countdown begins again from
        // this call.
        this.scheduleHourlySync();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ImmediatelySyncService", "onDestroy syncService");
        // Cancels the table tasks, the full and delta triggers and the hourly timer, then shuts
        // down both pools.
        this.stopAllTasks();
        scheduledExecutor.shutdownNow();
        taskExecutor.shutdownNow();
        EventBus2.unregisterReceiver(eventListener);
        unregisterReceiver(connectionReceiver);
    }

    /**
     * 绑定服务
     */
    public class ImmediateSyncBinder extends Binder {
        /**
         * 获取服务
         *
         * @return ImmediatelySyncService
         */
        public ImmediatelySyncService getService() {
            return ImmediatelySyncService.this;
        }
    }

    private void setUp() {
        EventBus2.registerReceiver(eventListener);
        database = RelationDbManager.getDb(getApplicationContext());

        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(
                "event_upload_audio_");
        registerReceiver(connectionReceiver, intentFilter);

        // Sends the audio-upload broadcast at once if Wi-Fi is already connected.
        this.notifyWifiUpload();
    }

    private void scheduleHourlySync() {
        // The first call creates the holder with no future; the future is set below on every call.
        if (hourlyTask == null) {
            hourlyTask = new ImmediateScheduledTaskHolder(
                    new RestartTablesTask(this), null);
        } else if (hourlyTask.feature != null) {
            // 避免多次启动服务时周期任务叠加
            hourlyTask.feature.cancel(false);
        }
        // The first run comes after 30 minutes (30 * 60000 = 1,800,000 ms), then every 30 minutes
        // from start to start. A run that overruns delays the next one instead of overlapping it.
        ScheduledFuture feature = scheduledExecutor.scheduleAtFixedRate(
                hourlyTask.syncTask, 30 * 60000, 30 * 60000,
                TimeUnit.MILLISECONDS);
        hourlyTask.feature = feature;
    }

    /**
     * The first request runs a full restart at once (delay 0). Later requests go through
     * rescheduleTask, so repeated requests within 3 seconds collapse into one run 3 seconds after
     * the last of them.
     */
    final void scheduleFullSync() {
        if (fullSyncTask == null) {
            fullSyncTask = new ImmediateScheduledTaskHolder(
                    new RestartAllTask(this), null);
            fullSyncTask.feature = scheduledExecutor.schedule(
                    fullSyncTask.syncTask, 0, TimeUnit.MILLISECONDS);
        } else {
            rescheduleTask(fullSyncTask, 3000, TimeUnit.MILLISECONDS);
        }
    }

    final void scheduleDeltaSync() {
        // While the full-sync trigger is still counting down, the delta pass is skipped, because
        // the full restart will resubmit every table.
        if (fullSyncTask != null
                && fullSyncTask.feature != null
                && fullSyncTask.feature.getDelay(TimeUnit.MILLISECONDS) > 0) {
            Logger.d("ImmediatelySyncService", "正准备同步所有的表,此时不做增量同步");
            return;
        }

        // Each change event pushes the delta pass back to 3 seconds later: events at 0 s, 1 s and
        // 2 s lead to a single run at about 5 s.
        if (deltaSyncTask == null) {
            deltaSyncTask = new ImmediateScheduledTaskHolder(
                    new PerformSyncTablesTask(this), null);
            ScheduledFuture feature = scheduledExecutor.schedule(
                    deltaSyncTask.syncTask, 3000, TimeUnit.MILLISECONDS);
            deltaSyncTask.feature = feature;
        } else {
            rescheduleTask(deltaSyncTask, 3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Does nothing when the holder or its future is null. A negative delay means the previous run
     * is already due or done, so a new one is simply scheduled. Otherwise the pending run is
     * cancelled and replaced, which is what turns repeated requests into one delayed run.
     */
    private void rescheduleTask(ImmediateScheduledTaskHolder task,
                                long delay, TimeUnit timeUnit) {
        if (task == null || task.feature == null) return;
        long time = task.feature.getDelay(TimeUnit.MILLISECONDS);
        if (time < 0) {
            task.feature = scheduledExecutor.schedule(
                    task.syncTask, delay, timeUnit);
        } else {
            if (!task.feature.isCancelled()) {
                task.feature.cancel(true);
            }
            task.feature = scheduledExecutor.schedule(
                    task.syncTask, delay, timeUnit);
        }
    }

    /**
     * Called by the delta trigger. With no tasks built yet, it falls back to building and
     * submitting all of them with no lastSyncTime. Otherwise it counts each table, and only tables
     * with edited rows get their task resubmitted, replacing the stored future.
     */
    final synchronized void runPendingTables() {
        if (syncTasks.isEmpty()) {
            Logger.d("ImmediatelySyncService", "mPerformSyncTablesTasks is empty");
            startSyncTasks(null);
        } else {
            for (String table : syncTasks.keySet()) {
                if (hasPendingChanges(table)) {
                    ImmediatelyTaskHolder holder = syncTasks
                            .get(table);
                    if (holder != null && holder.syncTask != null) {
                        holder.feature = taskExecutor.submit(holder.syncTask);
                        Logger.d("ImmediatelySyncService", "sync table = " + table);
                    }

                    // A pending t_audio change also sends the audio-upload broadcast, which only
                    // goes out while Wi-Fi is connected.
                    if (table.equals("t_audio")) {
                        this.notifyWifiUpload();
                    }
                }

            }
        }
    }

    /**
     * Builds the twenty table tasks only when the map is empty, so lastSyncTime and the current
     * user id are fixed when the map is filled. Later values take effect only after
     * cancelSyncTasks clears it. The message task gets no lastSyncTime.
     */
    private void prepareTasks(String lastSyncTime){
        if (syncTasks.isEmpty()) {
            long user_id = EntryManager
                    .getInstance().getCurrentUserId();
            syncTasks.put("t_tag", new ImmediatelyTaskHolder(
                    new SyncRunner(getApplicationContext(),
                            user_id, lastSyncTime), null));
            syncTasks.put("t_message",
                    new ImmediatelyTaskHolder(new MessageBlessSyncTask(
                            getApplicationContext(), user_id),  null));
            syncTasks.put("t_contact", new ImmediatelyTaskHolder(
                    new ContactTableSyncTask(
                            getApplicationContext(), user_id, lastSyncTime), null));

            syncTasks.put("t_event", new ImmediatelyTaskHolder(
                    new EventSyncTask(getApplicationContext(), user_id,
                            lastSyncTime), null));

            syncTasks.put("t_audio",
                    new ImmediatelyTaskHolder(new AudioSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_gift",
                    new ImmediatelyTaskHolder(new GiftSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_todo",
                    new ImmediatelyTaskHolder(new ToDoSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_family",
                    new ImmediatelyTaskHolder(new FamilySyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_cigarettes_wine",
                    new ImmediatelyTaskHolder(
                            new CigarettesWineSyncTask(
                                    getApplicationContext(), user_id,
                                    lastSyncTime), null));
            syncTasks.put("t_diet",
                    new ImmediatelyTaskHolder(new DietSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_character",
                    new ImmediatelyTaskHolder(
                            new CharacterSyncTask(
                                    getApplicationContext(), user_id,
                                    lastSyncTime), null));
            syncTasks.put("t_hobbies",
                    new ImmediatelyTaskHolder(new HobbiesSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_alarm",
                    new ImmediatelyTaskHolder(new AlarmSyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));
            syncTasks.put("t_birthday",
                    new ImmediatelyTaskHolder(new BirthdaySyncTask(
                            getApplicationContext(), user_id, lastSyncTime),
                            null));

            syncTasks.put("t_attachment_log",
                    new ImmediatelyTaskHolder(
                            new AttachmentSyncTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );
            syncTasks.put("t_contact_tag",
                    new ImmediatelyTaskHolder(
                            new ContactTagSyncTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );
            syncTasks.put("t_contact_tag_map",
                    new ImmediatelyTaskHolder(
                            new ContactTagMapSyncTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );

            syncTasks.put("t_statistics_count",
                    new ImmediatelyTaskHolder(
                            new StatisticsCountTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );

            syncTasks.put("t_using_time_record",
                    new ImmediatelyTaskHolder(
                            new UsingTimeRecordSyncTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );

            syncTasks.put("t_statistics_record",
                    new ImmediatelyTaskHolder(
                            new StatisticsRecordSyncTask(getApplicationContext(),
                                    user_id, lastSyncTime), null)
            );
        }
    }

    /**
     * 开始同步任务
     */
    public synchronized void startSyncTasks(String lastSyncTime) {
        prepareTasks(lastSyncTime);
        Log.e("ImmediatelySyncService", "start mPerformSyncTablesTasks,task size:" + syncTasks.keySet().size());
        // HashMap iteration has no fixed order, so tasks are submitted in no particular table
        // order. Each new future replaces the stored one without cancelling the old one.
        for (String table : syncTasks.keySet()) {
            ImmediatelyTaskHolder holder = syncTasks.get(table);
            if (holder != null && holder.syncTask != null) {
                holder.feature = taskExecutor.submit(holder.syncTask);
            }
        }
    }

    /**
     * 停止同步任务
     */
    public synchronized void cancelSyncTasks() {
        // With an empty map this does nothing at all, and the full and delta triggers are left in
        // place.
        if (!syncTasks.isEmpty()) {
            for (String table : syncTasks.keySet()) {
                ImmediatelyTaskHolder holder = syncTasks
                        .get(table);
                if (holder.feature != null) {
                    if (!holder.feature.isCancelled()) {
                        // cancel(true) interrupts a task that is already running; whether it stops
                        // depends on the task reacting to the interrupt.
                        boolean result = holder.feature.cancel(true);
                        Logger.d("ImmediatelySyncService", table + " canceled  "
                                + result + " ");
                    }
                }
            }

            if (fullSyncTask != null && fullSyncTask.feature != null) {
                fullSyncTask.feature.cancel(true);
            }
            if (deltaSyncTask != null && deltaSyncTask.feature != null) {
                deltaSyncTask.feature.cancel(true);
            }
            // Clearing the map makes the next startSyncTasks build fresh tasks with the user id
            // and lastSyncTime current at that point.
            syncTasks.clear();
        }
    }

    private void cancelHourlyTask() {
        if (hourlyTask != null && hourlyTask.feature != null) {
            hourlyTask.feature.cancel(true);
        }
    }

    /**
     * Leaves the hourly holder in place, so the next start command reuses it and schedules a new
     * timer.
     */
    final void stopAllTasks() {
        cancelSyncTasks();
        cancelHourlyTask();
    }

    /**
     * A table counts as changed when at least one row has edit_state = 1. For example, 3 such rows
     * give true and none gives false.
     */
    private boolean hasPendingChanges(String tableName) {
        int count = countRows(database, tableName, "edit_state = 1",
                null);
        boolean hasChanges = count > 0;
        Logger.d("ImmediatelySyncService", tableName + " change state = "
                + (hasChanges ? "yes" : "no"));
        return hasChanges;
    }

    private int countRows(SQLiteDatabase db, String tableName,
                          String selection, String[] selectionArgs) {
        int rows = 0;
        // The table name is concatenated into the SQL because identifiers cannot be bound as
        // arguments; selectionArgs only fill ? placeholders in the selection.
        Cursor cursor = db.rawQuery("select count(*) from " + tableName
                + " where " + selection, selectionArgs);
        // A null or empty cursor yields 0, and the cursor is closed before returning.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rows = cursor.getInt(0);
            }
            cursor.close();
        }
        return rows;
    }

    /**
     * Sends only while Wi-Fi is connected; the permission argument limits delivery to receivers
     * that hold that permission.
     */
    private void notifyWifiUpload() {
        if (CommonUtils.isWifiConnected(getApplicationContext())) {
            sendBroadcast(new Intent(
                    "event_upload_audio_"),
                    "com.android.permission.receive_upload_audio");
        }
    }

    /**
     * Pairs a timer runnable with its ScheduledFuture; the future is replaced each time the task
     * is rescheduled.
     */
    private class ImmediateScheduledTaskHolder {
        public ScheduledFuture feature;
        public Runnable syncTask;

        public ImmediateScheduledTaskHolder(Runnable task,
                                            ScheduledFuture future) {
            feature = future;
            syncTask = task;
        }
    }

    /**
     * Pairs a table sync runnable with the Future of its latest submission, or null before the
     * first one.
     */
    private class ImmediatelyTaskHolder {
        public Future feature;
        public Runnable syncTask;

        public ImmediatelyTaskHolder(Runnable task, Future future) {
            feature = future;
            syncTask = task;
        }

    }
}
