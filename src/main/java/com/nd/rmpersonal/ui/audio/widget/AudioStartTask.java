package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.audio.AudioPlayer;

class AudioStartTask implements Runnable{

	final AudioPlayView2 owner;
	
	AudioStartTask(AudioPlayView2 owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// audioPath is read at run time, so a setAudioPath call made after scheduling decides what
		// plays.
		AudioPlayer.getInstance().start(owner.audioPath);
	}

}
