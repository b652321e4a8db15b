package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class EventTodoTitleBarListener implements CommonTitleBar.ButtonClickCallback{

	final EventTodoActivity activity;
	
	EventTodoTitleBarListener(EventTodoActivity act){
		activity = act;
	}
	
	/**
	 * Every title bar button closes the screen; the index is not checked.
	 */
	@Override
	public void onButtonClick(int index) {
		activity.finish();
	}

}
