/*
 * Records audio in resumable fragments and saves the joined result as one clip linked to an event.
 * Each start records into a new cache file and schedules a one-second tick; pause stops the
 * recorder and adds the elapsed time to accumulatedTime. The recorder reports each finished
 * fragment through onSuccess, which collects its path and, when stopped is true at that moment,
 * merges all fragments into a new file in the event's audio directory and stores it through
 * AudioDao. stop either stops an active recorder and sets that flag, or merges and saves at once
 * when nothing is recording. start and pause are serialized on a shared lock, and the rename
 * dialog callbacks update or delete the saved model.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.ui.audio.AudioRecorder;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.dialog.AudioRenameDialog;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description UI录音控件
 */

public class AudioRecordView extends RelativeLayout implements View.OnClickListener,
        AudioRecorder.RecordListener, AudioRenameDialog.RenameCallback {
    private TextView recordButton;
    AudioRecorder recorder;
    private File recordFile;
    private String eventId;
    private String topicName;
    private AudioDao audioDao;
    private AudioModel currentAudio;
    private EventDetailModels eventDetailModels;
    /**
     * Paths of finished fragments in the order they arrived; mergeFragments keeps the first one
     * whole and clears the list after a merge.
     */
    private List<String> fragmentPaths = new ArrayList<>();
    /**
     * True before the first start and again after stop ends an active recording; onSuccess merges
     * and saves only while it is true.
     */
    private Boolean stopped = true;
    /**
     * Runs the tick task; onDetachedFromWindow shuts it down and start creates a new one if it has
     * been shut down.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /**
     * Milliseconds recorded in earlier fragments; pause adds to it and stop resets it to 0.
     */
    long accumulatedTime = 0;
    long startTime = 0;
    private RecordTickTask tickTask;
    private ScheduledFuture tickFuture;
    int startBgRes = R.drawable.start_record_audio_selector;
    int stopBgRes = R.drawable.stop_record_audio_selector;
    int limitDuration = -1;
    /**
     * Copied into every saved model; the value 1 also shows a "saved" toast.
     */
    private int relationType = 0;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Used only as the monitor object for the synchronized blocks in start and pause.
     */
    private AtomicInteger lock = new AtomicInteger();

    public AudioRecordView(Context context) {
        super(context);
        init();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRelationType(int relationType){
        this.relationType = relationType;
    }

    public void setEventDetailModels(EventDetailModels eventDetailModels) {
        this.eventDetailModels = eventDetailModels;
    }

    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.audio_record_view, this);
        recordButton = (TextView) findViewById(R.id.tv_play);
        recordButton.setOnClickListener(this);
        recordButton.setBackgroundResource(startBgRes);
        recorder = new AudioRecorder(getContext());
        recorder.setOnRecordListener(this);
        recorder.setOnAudioFocusChangeListener(audioFocusListener);
        accumulatedTime = 0;
        audioDao = (AudioDao) ServiceFactory.getService(getContext(), ServiceFactory.SERVICE_AUDIO);
    }

    class RecordTickTask extends TimerTask{
        final AudioRecordView recordView = AudioRecordView.this;

        private RecordTickTask() {}

        @Override
        public void run() {
            // run executes on a scheduler thread, so the work is posted to the view's UI thread
            // through View.post.
            post(new RecordTimerTask(this));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_play:
                // A click while recording pauses; otherwise a new fragment starts, and an
                // IOException from creating the directory or starting the recorder is only logged.
                if(recorder.isRecording()){
                    pause();
                } else {
                    try {
                        start();
                    } catch (IOException e) {
                        Log.e("AudioRecordView","录音失败："+e.getMessage());
                    }
                }
                break;
            case R.id.tv_complete:
                // Only posts the bus event; nothing is stopped or saved here.
                EventBus2.postEvent("audio_record_success");
                break;
        }
    }

    public void pause(){
        synchronized (lock){
            if(tickFuture != null){
                // cancel(true) also interrupts a tick that is running.
                tickFuture.cancel(true);
            }
            // E.g. startTime 10000 and now 25000 add 15000 ms to accumulatedTime.
            accumulatedTime += System.currentTimeMillis()- startTime;
            recorder.stop();
            recordButton.setBackgroundResource(startBgRes);
            EventBus2.postEvent("audio_record_pause");
        }
    }

    public void start() throws IOException {
        synchronized (lock){
                // Every start or resume writes to its own cache file, which becomes one fragment.
                recorder.setRecordPath(newCacheFilePath());
                if(scheduler.isShutdown()){
                    scheduler = Executors.newScheduledThreadPool(2);
                }
                recorder.start();
                stopped = false;
                tickTask = new RecordTickTask();
                startTime = System.currentTimeMillis();
                // Zero initial delay gives the first tick at once, then one tick a second after
                // each previous run ends.
                tickFuture = scheduler.scheduleWithFixedDelay(tickTask, 0, 1, TimeUnit.SECONDS);
                recordButton.setBackgroundResource(stopBgRes);
                EventBus2.postEvent("audio_record_start");
        }
    }

    public void stop(){
        if(tickFuture != null){
            tickFuture.cancel(true);
        }
        // Reset before the merge, so it is cleared even if saving fails.
        accumulatedTime = 0;
        recordButton.setBackgroundResource(startBgRes);
        // When recording, the last fragment arrives later through onSuccess, so the flag lets that
        // callback do the merge; when paused, every fragment is already listed and the merge
        // happens here.
        if(recorder.isRecording()){
            recorder.stop();
            stopped = true;
        } else {
            try {
                mergeFragments();
                // Skipped when no merge has produced a file.
                if(recordFile !=null){
                    saveRecord(recordFile.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setStopBgRes(int resId){
        stopBgRes = resId;
    }
    public void setStartBgRes(int resId){
        startBgRes = resId;
        // The start background is applied at once; a new stop background only shows on the next
        // start.
        recordButton.setBackgroundResource(startBgRes);
    }

    public void setLimitRecordDuration(int duration){
        limitDuration = duration;
    }

    public boolean isRecording(){

        return recorder.isRecording();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String path, long duration) {
        // Empty paths are dropped, so a failed fragment never enters the merge.
        if(!TextUtils.isEmpty(path)){
            fragmentPaths.add(path);
            if(stopped){
                try {
                    mergeFragments();
                    saveRecord(recordFile.getPath());
                } catch (IOException e) {
                    Log.e("AudioRecordView",e.getMessage());
                }
            }
        }
    }

    private void saveRecord(String recordPath) {
        // -1 means the duration couldn't be read, and the file is kept; under 1000 ms, e.g. 800,
        // the file is deleted as too short.
        int duration = AudioUtils.getAudioDuration(recordPath);
        if(duration==-1){
            ToastUtil.toastCenter(getContext().getString(R.string.audio_record_failed));
            return ;
        }
        if(duration<1000){
            ToastUtil.toastCenter(getContext().getString(R.string.audio_record_too_short));
            FileUtils.delFolder(recordPath);
        } else {
            currentAudio = new AudioModel();
            currentAudio.setSyncState(0);
            // Stores only the file name; AudioItemView rebuilds the full path from the entity's
            // local directory.
            currentAudio.setCsName(FileUtils.getFileName(recordPath));
            currentAudio.setRelationType(relationType);
            currentAudio.setRelationId(eventId);
            currentAudio.setDuration(duration);
            if(relationType == 1){
                ToastUtil.toastWithSuccessIcon(getContext().getString(R.string.recording_has_been_saved));
            }
            audioDao.save(currentAudio);
            EventBus2.postEvent("audio_record_success");
            // Cleared so a later stop with no new fragments does not save this file again.
            recordFile = null;
        }
    }

    @Override
    public void onCancel() {
        // Deletes the model saved by saveRecord; currentAudio is set only there.
        audioDao.delete(currentAudio.getId());
    }

    @Override
    public int onOk(String text) {
        // The dialog receives the result code; only success also posts the bus event.
        int resultCode = saveName(text);
        if(resultCode==AudioRenameDialog.RENAME_SUCCESS){
            EventBus2.postEvent("audio_record_success");
        }
        return resultCode;
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // Only error code 3 shows its message; every failure posts audio_record_fail.
        if(errorCode == 3) {
            ToastUtil.toastCenter(msg);
        }
        EventBus2.postEvent("audio_record_fail");
        // After a failure this view no longer auto-stops on detach.
        autoStopEnabled=false;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    public void setTopicName(String topicName){
        this.topicName = topicName;
    }

    private void mergeFragments() throws IOException {
        // With no fragments nothing is written and recordFile keeps its old value.
        if(fragmentPaths==null||fragmentPaths.size()==0){
            return ;
        }
        FileOutputStream outputStream = null;
        try {
            String mergedFilePath = newAudioFilePath();
            File mergedFile = new File(mergedFilePath);
            outputStream = new FileOutputStream(mergedFile);

            Log.e("AudioRecordView","mAudioFragmentPaths size:"+fragmentPaths.size());
            //头文件
            File headerFile = new File(fragmentPaths.get(0));
            // The first fragment is copied from offset 0 and each later one from byte 6, so the
            // merged file keeps only the first fragment's leading 6 bytes.
            copyFragment(headerFile, 0, outputStream);
            Log.e("AudioRecordView", "filePath:" + fragmentPaths.get(0));
            for (int i = 1, size = fragmentPaths.size(); i < size; i++) {
                Log.e("AudioRecordView", "filePath:" + fragmentPaths.get(i));
                File dataFile = new File(fragmentPaths.get(i));
                copyFragment(dataFile, 6, outputStream);
            }
            //合并完成，删除缓存的碎片文件
            FileUtils.delFolder(AudioUtils.getAudioCacheDir(eventId));
            fragmentPaths.clear();
            recordFile = mergedFile;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    private void copyFragment(File fragment, long offset, OutputStream outputStream) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(fragment, "r");
            byte[] buf = new byte[1024];
            int read;
            raf.seek(offset);
            // Copies in 1024-byte chunks from the seek offset to the end of the file.
            while ((read = raf.read(buf)) != -1) {
                outputStream.write(buf, 0, read);
            }
            outputStream.flush();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    private String newAudioFilePath() throws IOException {
        String parentPath = AudioUtils.getAudioDir(getContext(), eventId);
        File mkDirFile = new File(parentPath);

        if (!mkDirFile.isDirectory()) {
            boolean isSuc = mkDirFile.mkdirs();
            if (!isSuc) {
                throw new IOException("mk dirs failed: " + parentPath);
            }
        }
        // A GUID gives each merged clip a unique .amr name in the event's audio directory.
        String fileName = "" + IdUtils.generateGUID() + ".amr";
        return parentPath + File.separator + fileName;
    }

    private String newCacheFilePath() throws IOException {
        String parentPath = AudioUtils.getAudioCacheDir(eventId);
        // The name is the current millisecond time plus ".amr", prefixed by topicName when set,
        // e.g. topic "t1" at 123 gives "t1123.amr".
        String fileName = System.currentTimeMillis()+".amr";
        if(!TextUtils.isEmpty(topicName)){
            fileName = topicName+fileName;
        }
        File mkDirFile = new File(parentPath);
        if (!mkDirFile.isDirectory()) {
            boolean isSuc = mkDirFile.mkdirs();
            if (!isSuc) {
                throw new IOException("mk dirs failed: " + parentPath);
            }
        }
        return parentPath + File.separator + fileName;
    }

    /**
     * Starts true and is cleared by onFail.
     */
    boolean autoStopEnabled = true;
    @Override
    protected void onDetachedFromWindow() {
        // Stopping first cancels the tick and saves; the scheduler is shut down either way, and
        // start recreates it.
        if(autoStopEnabled){
            stop();
        }
        scheduler.shutdownNow();
        super.onDetachedFromWindow();
    }
    private int saveName(String name){
        if(currentAudio==null){
            // -1 means no clip has been saved yet in this view.
            return -1;
        }
        String oldName = currentAudio.getName();
        if(TextUtils.isEmpty(name)){
            return AudioRenameDialog.EMPTY_FILE_NAME;
        } else if(name.length()>20) {
            return AudioRenameDialog.FILE_NAME_TOO_LONG;
        } else if(!name.equals(oldName)) {
            currentAudio.setName(name);
            audioDao.update(currentAudio);
        }
        return AudioRenameDialog.RENAME_SUCCESS;
    }
}
