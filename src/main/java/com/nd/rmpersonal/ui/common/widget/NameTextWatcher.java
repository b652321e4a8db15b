/*
 * Checks each change of an InputDialog's name field and updates that dialog's delete icon, confirm
 * button, divider color and error tip. The text is rejected when it is empty without the dialog's
 * ignoreEmpty, contains a character not allowed in file names, or contains emoji without
 * ignoreEmoji. The dialog's own custom condition is then checked on its own.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.StringUtils;

class NameTextWatcher implements TextWatcher {
    final InputDialog owner;
    NameTextWatcher(InputDialog owner)
{
        this.owner = owner;
}

@Override
public void beforeTextChanged(CharSequence s,
        int start,
        int count,
        int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

@Override
public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The delete icon appears only while there is text to clear.
        if (StringUtils.isEmpty(text)) {
        owner.deleteIcon.setVisibility(View.GONE);
        } else {
        owner.deleteIcon.setVisibility(View.VISIBLE);
        }
        // With ignoreEmpty set, empty text passes, and the button stays enabled.
        boolean error = (!owner.ignoreEmpty && StringUtils.isEmpty(text))
        || StringUtils.containsIllegalFileNameChar(text)
        || (!owner.ignoreEmoji && StringUtils.containsEmoji(text));
        if (error) {
        owner.setButtonEnabled(false);
        owner.dividerLine.setBackgroundColor(Color.RED);
        owner.setErrorTipVisible(true);
        // The empty-text tip is chosen whenever the text is empty; every other failure shows the
        // general error tip.
        if (StringUtils.isEmpty(text)) {
        owner.setErrorTip(owner.mContext.getString(R.string.tip_empty_text));
        } else {
        owner.setErrorTip(owner.mContext.getString(R.string.tip_error_text));
        }
        } else {
        owner.setButtonEnabled(true);
        owner.dividerLine.setBackgroundColor(owner.mContext.getResources().getColor(R.color.recent_event_divider_color));
        owner.setErrorTipVisible(false);
        }

        // Runs whatever the checks above decided, so the callback can fire even when the button is
        // enabled.
        if (owner.checkCustomErrorCondition(text)) {
        if (owner.mOnErrorConditionCallback != null) {
        owner.mOnErrorConditionCallback.errorInput();
        }
        }
        }
        }
