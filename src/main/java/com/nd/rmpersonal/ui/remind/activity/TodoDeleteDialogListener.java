package com.nd.rmpersonal.ui.remind.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class TodoDeleteDialogListener implements ConfirmDialog.CommonDialogListener{

	final EventTodoActivity activity;
	final ConfirmDialog dialog;
	
	TodoDeleteDialogListener(EventTodoActivity act,ConfirmDialog dialog){
		this.activity = act;
		this.dialog = dialog;
	}
	
	@Override
	public void onLeftBtnClicked() {
		dialog.dismiss();
	}

	@Override
	public void onRightBtnClicked() {
		activity.todoService.delete(activity.todo.getId());
        EventBus2.postEvent("REFRESH_ALAM_INFO");
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");		
		dialog.dismiss();
		activity.finish();
	}
	
}
