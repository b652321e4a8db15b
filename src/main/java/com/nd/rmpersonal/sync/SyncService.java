/*
 * Started and bound service that runs one periodic sync job per data group, each repeating 30
 * minutes after its previous run ends. Through SyncBinder a bound client gets the instance and can
 * call startTasks, which rebuilds the task map and schedules every entry, and cancleTasks to stop
 * them; onDestroy cancels them and shuts both pools down. On creation it subscribes a
 * SyncServiceEventListener to the event bus, registers a connectivity receiver and, on Wi-Fi,
 * broadcasts the audio-upload action.
 */
package com.nd.rmpersonal.sync;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.sync.task.AlarmBirthdaySyncTask;
import com.nd.rmpersonal.sync.task.AttachmentSyncTask;
import com.nd.rmpersonal.sync.task.AudioSyncTask;
import com.nd.rmpersonal.sync.task.CharacterSyncTask;
import com.nd.rmpersonal.sync.task.CigarettesWineSyncTask;
import com.nd.rmpersonal.sync.task.CompositeSyncTask;
import com.nd.rmpersonal.sync.task.ContactTagMapSyncTask;
import com.nd.rmpersonal.sync.task.ContactTagSyncTask;
import com.nd.rmpersonal.sync.task.CustomTagSyncTask;
import com.nd.rmpersonal.sync.task.DietSyncTask;
import com.nd.rmpersonal.sync.task.FamilySyncTask;
import com.nd.rmpersonal.sync.task.GiftSyncTask;
import com.nd.rmpersonal.sync.task.HobbiesSyncTask;
import com.nd.rmpersonal.sync.task.MessageBlessSyncTask;
import com.nd.rmpersonal.sync.task.StatisticsCountTask;
import com.nd.rmpersonal.sync.task.TagCommonSyncTask;
import com.nd.rmpersonal.sync.task.ToDoSyncTask;
import com.nd.rmpersonal.ui.audio.receiver.ConnectionChangeReceiver;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.ui.entry.EntryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 同步服务
 */
public class SyncService extends Service {
    /**
     * Eleven threads for seventeen jobs, so at most eleven syncs run at the same time and the rest
     * wait for a free thread.
     */
    private ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(11);
    ExecutorService executor = Executors.newSingleThreadExecutor();
    private IBinder binder = new SyncBinder();
    /**
     * Keyed by a table label; the keys only name the jobs and are not used in queries.
     */
    private Map<String, ScheduledTaskHolder> syncTasks = new HashMap<String, ScheduledTaskHolder>();
    private ConnectionChangeReceiver connectionReceiver;

    AtomicBoolean running = new AtomicBoolean(true);
    private BusEventListener eventListener = new SyncServiceEventListener(this);
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same SyncBinder each time; its getService hands out the service instance
        // itself.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SyncService","init syncService");
        setUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("SyncService","destory syncService");
        // The bus listener and receiver are removed first, so no new events reach the service
        // while its jobs are cancelled and both pools are shut down.
        EventBus2.unregisterReceiver(eventListener);
        unregisterReceiver(connectionReceiver);
        cancleTasks();
        scheduler.shutdownNow();
        executor.shutdownNow();
    }

    private void setUp() {

        EventBus2.registerReceiver(eventListener);

        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("event_upload_audio_");
        registerReceiver(connectionReceiver, intentFilter);

        // Sends only on Wi-Fi, and the broadcast reaches only receivers that hold the named
        // permission.
        if (CommonUtils.isWifiConnected(getApplicationContext())) {
            sendBroadcast(new Intent("event_upload_audio_"),
                    "com.android.permission.receive_upload_audio");
        }
    }

    /**
     * Pairs a sync runnable with the future of its schedule; the future stays null until
     * startTasks schedules the runnable.
     */
    private class ScheduledTaskHolder {
        public Runnable syncTask;
        public ScheduledFuture feature;

        public ScheduledTaskHolder(Runnable task, ScheduledFuture future) {
            feature = future;
            syncTask = task;
        }

    }

    /**
     * 绑定服务
     */
    public class SyncBinder extends Binder {
        /**
         * 获取服务
         * @return SyncService
         */
        public SyncService getService() {
            return SyncService.this;
        }
    }

    /**
     * Always clears the map and builds seventeen fresh jobs with the current user id, so a new
     * lastSyncTime takes effect on every call; the tag-common and message jobs do not take it.
     * Futures held by the old entries are dropped, not cancelled.
     */
    private void prepareTasks(String lastSyncTime) {

        syncTasks.clear();
        long user_id = EntryManager.getInstance().getCurrentUserId();
        syncTasks.put("t_tag_common", new ScheduledTaskHolder(
                new TagCommonSyncTask(getApplicationContext(), user_id), null));

        syncTasks.put("t_tag_custom", new ScheduledTaskHolder(new CustomTagSyncTask(
                getApplicationContext(), user_id, lastSyncTime), null));

        syncTasks.put("t_message", new ScheduledTaskHolder(
                new MessageBlessSyncTask(getApplicationContext(), user_id), null));

        syncTasks.put("t_tag_contact_event", new ScheduledTaskHolder(new CompositeSyncTask(
                getApplicationContext(), user_id, lastSyncTime), null));

        syncTasks.put("t_audio",
                new ScheduledTaskHolder(new AudioSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_gift",
                new ScheduledTaskHolder(new GiftSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_todo",
                new ScheduledTaskHolder(new ToDoSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_family",
                new ScheduledTaskHolder(new FamilySyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_cigarettes_wine",
                new ScheduledTaskHolder(
                        new CigarettesWineSyncTask(getApplicationContext(),
                                user_id, lastSyncTime), null));
        syncTasks.put("t_diet",
                new ScheduledTaskHolder(new DietSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_character",
                new ScheduledTaskHolder(new CharacterSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));
        syncTasks.put("t_hobbies",
                new ScheduledTaskHolder(new HobbiesSyncTask(
                        getApplicationContext(), user_id, lastSyncTime), null));

        syncTasks.put("t_alarm&t_birthday",
                new ScheduledTaskHolder(new AlarmBirthdaySyncTask(getApplicationContext(), user_id, lastSyncTime), null));

        syncTasks.put("t_attachment_log",
                new ScheduledTaskHolder(
                        new AttachmentSyncTask(getApplicationContext(),
                                user_id, lastSyncTime), null)
        );
        syncTasks.put("t_contact_tag",
                new ScheduledTaskHolder(
                        new ContactTagSyncTask(getApplicationContext(),
                                user_id, lastSyncTime), null)
        );
        syncTasks.put("t_contact_tag_map",
                new ScheduledTaskHolder(
                        new ContactTagMapSyncTask(getApplicationContext(),
                                user_id, lastSyncTime), null)
        );

        syncTasks.put("t_statistics_count",
                new ScheduledTaskHolder(
                        new StatisticsCountTask(getApplicationContext(),
                                user_id, lastSyncTime), null)
        );
    }

    /**
     * 开始同步任务
     */
    public void startTasks(String lastSyncTime) {
        // The size is read before prepareTasks, so it reports the previous set: 0 on the first
        // call and 17 afterwards.
        Log.e("SyncService","start tasks,task size:"+syncTasks.keySet().size());
        // Call cancleTasks before calling this again. Rebuilding the map drops the old futures,
        // and jobs scheduled earlier would keep repeating with no handle left to cancel them.
        prepareTasks(lastSyncTime);
        for (String table : syncTasks.keySet()) {
            ScheduledTaskHolder holder = syncTasks.get(table);
            if (holder.syncTask != null) {
                // An initial delay of 0 starts each job at once. The 30-minute gap counts from the
                // end of one run, so a run that takes 5 minutes repeats 35 minutes after it
                // started.
                holder.feature = this.scheduler.scheduleWithFixedDelay(
                        holder.syncTask, 0, 30, TimeUnit.MINUTES);
            }
        }
    }

    /**
     * 取消同步任务
     */
    public void cancleTasks() {
        // Interrupts running jobs and stops their repeats but keeps the entries; a later
        // startTasks replaces them.
        for (String table : syncTasks.keySet()) {
            ScheduledTaskHolder holder = syncTasks.get(table);
            if (holder.feature != null) {
                holder.feature.cancel(true);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. Within this
        // class only startTasks schedules jobs, so none restart from the lifecycle methods.
        return START_STICKY;
    }
}
