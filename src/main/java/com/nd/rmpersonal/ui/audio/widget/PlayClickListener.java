/*
 * Routes clicks by view id: a match with playView plays, otherwise a match with actionView stops,
 * and any other id does nothing.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.view.View;

class PlayClickListener implements View.OnClickListener{

	final BaseAudioPlayView owner;
	
	PlayClickListener(BaseAudioPlayView owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(owner.playView!=null&&owner.playView.getId()==id){
			owner.playAudio();
		}else if(owner.actionView!=null&&owner.actionView.getId()==id){
			owner.stopPlayer();
		}
	}

}
