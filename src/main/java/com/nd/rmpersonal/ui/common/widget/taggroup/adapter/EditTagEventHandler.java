/*
 * Handles keyboard events from the contact tag input, covering delete on the last tag, submit of a
 * new tag and a 30-character length cap, all acting through the factory's controller.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.edit.EditTagView;
import com.nd.rmpersonal.utils.ToastUtil;

class EditTagEventHandler implements EditTagView.EditTagEventListener {

    final ContactTagViewFactory factory;

    EditTagEventHandler(ContactTagViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onEditClickEvent(View view) {

    }

    @Override
    public boolean onEditDeleteEvent(View view) {

        // Follows the same two-step rule as taps: the first delete press arms the last tag and a
        // second removes it. Always returns false, so the key event is not reported as consumed.
        TagView lastView = factory.controller.getLastChildTag();
		if (lastView != null) {
			factory.controller.handleTagSelect((StatusItemModel) factory.controller.itemListener.getData(lastView), lastView);
		}

		return false;
	}

	@Override
	public boolean onEditSubmitEvent(TextView textView) {
		factory.controller.submitTag(textView.getText().toString());
        factory.controller.clearEditText();
        return true;
    }

    @Override
    public void onEditTextChangeEvent(EditText editText, Editable editable) {
		// Typing clears any armed tag. Input past 30 characters is cut back: pasting 35 characters
		// keeps the first 30, puts the cursor at position 30 and shows a toast.
		factory.controller.clearDeleteStates();
		if (editable.length() > 30) {
            editText.setText(editable.subSequence(0, 30));
            editText.setSelection(30);
            ToastUtil.toastCenter("标签最大长度为30.");
        }
    }


}
