/*
 * Plays one clip at a time, from a local file or an http address, through one MediaPlayer shared
 * in a static field. start toggles pause and resume for the loaded path, or switches to a new path
 * after gaining transient audio focus; pause and stop give that focus up. Changes go out on
 * EventBus2 as audio_play_start, audio_play_pause and audio_play_stop, and a scheduled task posts
 * the position every 100 ms.
 */
package com.nd.rmpersonal.ui.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.audio.model.AudioClip;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 单例音频播放器，播放时申请音频焦点
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Static so PlaybackProgressTask can read it directly; stop releases it and sets it to null,
	 * and start creates a fresh one when it finds null.
	 */
	static MediaPlayer mediaPlayer;

	/**
	 * Path of the loaded clip, or null after stop; start compares the requested path to it to
	 * choose between toggling and switching.
	 */
	String currentPath;
	/**
	 * One object reused for every progress event, refilled by PlaybackProgressTask on each tick
	 * rather than allocated anew.
	 */
	AudioClip playbackRecord;

	private int currentPosition;

	private static volatile AudioPlayer instance;
	private AudioManager audioManager;
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private ScheduledFuture progressFuture;
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	private Object lock = new Object();

	Runnable progressTask = new PlaybackProgressTask(this);

	private AudioPlayer() {
		init();
	}

	private void init() {
		if (audioManager == null) {
			audioManager = (AudioManager) AppContextUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
		}

		if (!TextUtils.isEmpty(currentPath)) {
			postPlayStop(currentPath);
		}

		playbackRecord = new AudioClip();
		currentPath = null;
		currentPosition = 0;
	}

	/**
	 * 获取音频焦点
	 */
	private boolean requestAudioFocus() {
		if (audioManager == null) {
			audioManager = (AudioManager) AppContextUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		// 请求音频焦点
		int result = audioManager.requestAudioFocus(focusListener,
						// Use the music stream.
						AudioManager.STREAM_MUSIC,
						// Request transient focus.
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private int abandonAudioFocus() {
		return audioManager.abandonAudioFocus(focusListener);
	}

	/**
	 * Double-checked locking on the volatile field builds the player once; the shared MediaPlayer
	 * is created alongside it when still null.
	 */
	public static AudioPlayer getInstance() {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer();
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * 播放流程：
	 * 1.如果是同一资源，正在播放则暂停，否则获取焦点后继续播放。
	 * 2.如果切换了播放路径，发送之前资源的停止事件。
	 * 		如果没有请求成功获取焦点，则不操作。
	 * 3.设置音频资源，准备好后即进行播放。
	 * 4.出错或播放完成时停止播放。
	 * 
	 * @param currentPath 本地文件路径或网络地址
	 */
	public void start(String currentPath) {
		//不能快速重复点击
		if (TextUtils.isEmpty(currentPath)) {
			return ;
		}

		// A quick repeat tap on the same path is dropped, so one tap does not pause what the
		// previous tap started.
		if (CommonUtils.isFastClick() && currentPath.equals(this.currentPath)) {
			return;
		}

		FileInputStream is = null;
		try {
			// Paths that are neither an existing file nor a valid URL are ignored, with no event
			// posted.
			if (FileUtils.isFileExists(currentPath) || URLUtil.isValidUrl(currentPath)) {

				// 当前是否再播放同一资源
				if (!TextUtils.isEmpty(this.currentPath) && currentPath.equals(this.currentPath)) {
					// Same path: a playing clip is paused, and a paused one resumes where it
					// stopped once focus is granted, without being prepared again.
					if (mediaPlayer.isPlaying()) {
						pause();
						return ;
					} else {
						//请求焦点,满足条件后恢复播放音频
						if (requestAudioFocus()) {
							mediaPlayer.start();
							schedulePlaybackProgress();
							EventBus2.postEvent("audio_play_start", currentPath);
						}
						return ;
					}
				}

				// Tells listeners the previous clip ended, posting null when nothing was loaded;
				// the start event follows before focus is requested.
				postPlayStop(this.currentPath);

				// 发送播放开始的消息
				EventBus2.postEvent("audio_play_start", currentPath);
				// 请求焦点，等待播放音频
				if (!requestAudioFocus()) {
					return ;
				}

				currentPosition = 0;

				// The path is recorded only after focus is granted, so a refused request leaves
				// the old path in place.
				this.currentPath = currentPath;

				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				} else if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}

				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// Addresses starting with http go to MediaPlayer directly; anything else is opened
				// as a local file and passed by descriptor.
				if (this.currentPath.startsWith("http")) {
					mediaPlayer.setDataSource(this.currentPath);
				} else {
					// 本地文件
					File file = new File(this.currentPath);
					is = new FileInputStream(file);
					mediaPlayer.setDataSource(is.getFD());
				}

				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);

				mediaPlayer.prepare();

				mediaPlayer.start();
				schedulePlaybackProgress();

			}
		} catch (IOException e) {
			Logger.e("IOException----->" + e.getMessage());
			stop();
			EventBus2.postEvent("audio_toast", "网络异常或资源不存在!");
		} catch (IllegalStateException e) {
			stop();
			Logger.e("IllegalStateException----->" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void schedulePlaybackProgress() {
		if (progressFuture != null) {
			progressFuture.cancel(true);
		}
		// First tick at once, then every 100 ms; any earlier schedule is cancelled first so only
		// one task runs.
		progressFuture = scheduler.scheduleAtFixedRate(progressTask, 0, 100, TimeUnit.MILLISECONDS);
	}

	/**
	 * 暂停
	 */
	public void pause() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			currentPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			abandonAudioFocus();
			if (progressFuture != null) {
				progressFuture.cancel(true);
			}
			EventBus2.postEvent("audio_play_pause", currentPath);
		}

	}

	/**
	 * 停止
	 */
	public void stop() {
		Log.e("BaseAudioPlayer", "STOP");
		if (mediaPlayer != null) {
			// stop can throw in a bad player state; the exception is ignored so the release,
			// nulling and focus abandonment in finally still run.
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				// 忽略状态异常，随后释放
			} finally {
				mediaPlayer.release();
				mediaPlayer = null;
				abandonAudioFocus();
			}
		}
		currentPosition = 0;
		postPlayStop(this.currentPath);
		currentPath = null;
		if (progressFuture != null) {
			progressFuture.cancel(true);
		}
	}

	/**
	 * 发送播放停止事件
	 */
	private void postPlayStop(String terminatePath) {
		EventBus2.postEvent("audio_play_stop", terminatePath);
	}

	public boolean isPlaying() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}

	public void seekTo(int milliSecond) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(milliSecond);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished clip is released and its path cleared, so starting it again takes the
		// new-path branch and plays from the start.
		stop();
	}

	/**
	 * 停止播放并释放MediaPlayer对象
	 */
	public void release() {
		Logger.d("release");
		stop();
	}

}
