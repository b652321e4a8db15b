/*
 * Key listener for a loading task's progress dialog that consumes search and back presses; back
 * cancels the task only while the task's cancelable flag is set.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final LoadingTask task;

	DialogKeyListener(LoadingTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			if (task.cancelable) {
				task.cancelTask();
			}
			break;
		default:
			// Other keys return false so the dialog handles them normally.
			result = false;
		}
		return result;
	}
}
