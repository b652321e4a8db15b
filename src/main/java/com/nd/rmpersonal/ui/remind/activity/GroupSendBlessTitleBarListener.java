/*
 * Title bar callback for the group blessing screen: index 0 runs the activity's back handling and
 * any other index does nothing.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class GroupSendBlessTitleBarListener implements CommonTitleBar.ButtonClickCallback{

	final GroupSendBlessInfoActivity activity;
	
	GroupSendBlessTitleBarListener(GroupSendBlessInfoActivity act){
		activity = act;
	}
	
	@Override
	public void onButtonClick(int index) {
		switch (index) {
		case 0:
			activity.onBackPressed();
			break;
		}
	}

}
