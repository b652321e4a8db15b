/*
 * Hooks for reacting when a player pauses, starts or stops.
 */
package com.nd.rmpersonal.ui.audio;

public interface PlaybackCallback {

	/**
	 * 播放器的状态改变时执行
	 */
	void onPause();
	void onStart();

	void onStop();
}
