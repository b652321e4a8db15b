/*
 * On click, asks the bless service for the styles of the birthday blessing type and shows them in
 * a list dialog. The same array is passed to MessageStyleItemListener, so the picked index maps
 * back to its style string.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.app.AlertDialog;
import android.view.View;

import com.nd.rmpersonal.R;

import java.util.List;

class MessageStyleClickListener implements View.OnClickListener{

	final GroupSendBlessInfoActivity activity;
	
	MessageStyleClickListener(GroupSendBlessInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		List<String> messageStyles = activity.blessService.getStyleByType(activity.context.getString(R.string.birth_blessing));
		// A null style list shows nothing, while an empty one still opens a dialog with no items.
		if (messageStyles != null) {
			// 选择祝福语风格
			final String[] styleString = messageStyles.toArray(new String[messageStyles.size()]);
			AlertDialog.Builder styleDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
			styleDialog.setTitle(activity.context.getString(R.string.birth_select_message_style));
			styleDialog.setItems(styleString, new MessageStyleItemListener(this,styleString));	
			styleDialog.setNegativeButton("取消", null);
			// Back presses and outside taps do not close the dialog, so only the cancel button or
			// an item pick does.
			styleDialog.setCancelable(false);
			styleDialog.show();
		}
	}

}
