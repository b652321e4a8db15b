/*
 * Runnable that starts the shared AudioPlayer on the owner's audioPath, read when it runs rather
 * than when it is created.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.audio.AudioPlayer;

class AudioStartTask implements Runnable{

	final BaseAudioPlayView owner;
	
	AudioStartTask(BaseAudioPlayView owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AudioPlayer.getInstance().start(owner.audioPath);
	}

}
