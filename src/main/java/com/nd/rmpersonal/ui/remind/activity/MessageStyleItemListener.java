/*
 * Handles a style pick by recording the current local time as the activity's lastSendTime, in
 * yyyy-MM-dd HH:mm:ss form. It then opens SelectMessageActivity with the chosen style and the
 * collected phone string.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageStyleItemListener implements DialogInterface.OnClickListener{

	final MessageStyleClickListener parent;
	final String[] styles;
	
	MessageStyleItemListener(MessageStyleClickListener parent,String[] styles){
		this.parent = parent;
		this.styles = styles;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		parent.activity.lastSendTime = formatter.format(curDate);
		// which indexes the array shown in the dialog, so picking the second row passes styles[1].
		SelectMessageActivity.launch(parent.activity.context, styles[which], parent.activity.blessPhones);
	}

}
