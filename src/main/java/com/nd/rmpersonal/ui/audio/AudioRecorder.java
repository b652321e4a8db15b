/*
 * Wraps MediaRecorder to record microphone audio as narrowband AMR into a file path that must be
 * set first. start() takes transient audio focus, creates the file if it is missing, configures,
 * prepares and starts the recorder. stop() gives up focus, then stops and releases the recorder
 * and reports the elapsed time. Outcomes reach the listener as NotifyStartTask, NotifySuccessTask
 * or NotifyFailTask runnables posted to a Handler. The info and error listeners only log under the
 * shared tag. Call setRecordPath, setOnRecordListener and setOnAudioFocusChangeListener before
 * start().
 */
package com.nd.rmpersonal.ui.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.Logger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    /**
     * Package-visible so the info and error listener classes can log under the same tag.
     */
    String tag = AudioRecorder.class.getName();
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private Context context;
    private AudioManager audioManager;

    private MediaRecorder recorder;// 录音机

    private long startTime;// 开始录音的时间
    private String recordPath; // 录音文件的实际路径
    private boolean recording; // 录音状态标识
    /**
     * Created with the constructing thread's Looper, so callbacks run on that thread. The
     * constructor must run on a thread that has a Looper, such as the main thread.
     */
    private Handler handler = new Handler();// 录音回调线程控制器

    public AudioRecorder(Context context) {
        this.context = context;
        // Taken from the application context so the service lookup does not depend on the passed
        // context.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        recording = false;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    /**
     * 录音回调接口
     *
     * @see RecordListener#onSuccess(String, long)
     * @see RecordListener#onFail(int, String)
     */
    public interface RecordListener {
        /**
         * 录音开始
         */
        public void onStart();

        /**
         * 录音成功
         *
         * @param path     录音文件路径
         * @param duration 录音时长
         */
        public void onSuccess(String path, long duration);

        /**
         * 录音失败
         */
        public void onFail(int code, String errMsg);
    }

    /**
     * 设置录音回调
     */
    public void setOnRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Package-visible because the notify tasks read it when they run, not when they are posted.
     */
    RecordListener recordListener;

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        this.focusListener = onAudioFocusChangeListener;
    }

    private MediaRecorder.OnInfoListener infoListener = new RecorderInfoListener(this);
    private MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener(this);

    /**
     * 开始录音
     */
    public void start() {
        // Focus is requested before the recording check, so a second start() during recording
        // requests it again.
        requestAudioFocus();
        if (!recording) {
            // Failure codes used in this class: 1 empty path, 2 file creation failed, 3 prepare or
            // start failed, 4 stop failed, 5 deleting the file failed.
            if (TextUtils.isEmpty(recordPath)) {
                notifyFail(1, "录音存储路径为空");
                Log.e(tag, "录音失败，录音存储路径为空, path: " + recordPath);
                return;
            }

            File mp3File = new File(recordPath);
            if (!mp3File.exists()) {
                try {
                    mp3File.createNewFile();
                } catch (Exception e) {
                    notifyFail(2, e.getMessage());
                    Log.e(tag, "录音失败，创建录音文件失败");
                    return;
                }
            }
            // A new recorder is created for each start. Source, format, encoder and output must be
            // set in this order before prepare(), as MediaRecorder's state machine requires.
            recorder = new MediaRecorder();

            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 8000 Hz is the sampling rate used by AMR narrowband.
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.setOnInfoListener(infoListener);
            recorder.setOnErrorListener(errorListener);

            // On either failure below the recorder is reset, released and set to null, so stop()
            // and getMaxAmplitude() skip it afterwards.
            try {
                recorder.prepare();
            } catch (IOException e) {
                notifyFail(3, context.getString(R.string.audio_record_failed));
                Logger.e(tag, "录音失败，没有权限");
                recorder.reset();
                recorder.release();
                recorder = null;
                return;
            }

            try {
                recorder.start();
            } catch (RuntimeException e) {
                notifyFail(3, "录音失败，请先关闭其他录音软件后重试");
                Logger.e(tag, "录音失败，开始录音失败");
                recorder.reset();
                recorder.release();
                recorder = null;
                return;
            }
            // Start time for the duration reported by stop(), in wall-clock milliseconds.
            startTime = System.currentTimeMillis();
            // Set only once recording has begun, so a second start() while recording does nothing
            // and a failed start leaves the next start() free to try again.
            recording = true;
            notifyStart();
        }
    }

    /**
     * 结束录音
     */
    public void stop() {
        // Focus is released before any recorder work, so it is given up even if stopping throws.
        abandonAudioFocus();
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            // Success is reported whenever nothing throws, including when no recorder exists. The
            // duration is wall-clock time; e.g. started at 1000 and stopped at 4500 gives 3500 ms.
            notifySuccess(recordPath, System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            // A failed stop still lets go of the recorder, as the failed starts above do.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            notifyFail(4, "终止录音异常");
            // The partial file is removed after code 4 is reported; a delete failure adds code 5.
            deleteRecordFile();
        }
        // Cleared on both paths so a later start() can record again.
        recording = false;
    }

    /**
     * 返回录音机当前录音状态<br>
     * 录音机实例化后该状态默认设置为false
     *
     * @return true 录音开始 false，录音停止
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 录音失败后通知
     */
    private void notifyFail(int code, String errMsg) {
        // Nothing is posted when no listener is set at call time.
        if (recordListener != null) {
            // 触发回调
            handler.post(new NotifyFailTask(this, code, errMsg));
        }
    }

    /**
     * 录音结束后通知
     */
    private void notifySuccess(String path, long duration) {
        if (recordListener != null) {
            // 触发回调
            handler.post(new NotifySuccessTask(this, path, duration));
        }
    }

    /**
     * 录音开始后通知
     */
    private void notifyStart() {
        if (recordListener != null) {
            // 触发回调
            handler.post(new NotifyStartTask(this));
        }
    }

    /**
     * Transient focus on the music stream; stop() passes the same focusListener when abandoning
     * it.
     */
    private void requestAudioFocus() {
        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Returns 0 when no recorder exists; otherwise MediaRecorder's peak amplitude since the
     * previous call.
     */
    public int getMaxAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * 删除录音文件
     */
    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(recordPath)) {
            try {
                File file = new File(recordPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                // Reports the exception message under code 5.
                notifyFail(5, e.getMessage());
            }
        }
    }
}
