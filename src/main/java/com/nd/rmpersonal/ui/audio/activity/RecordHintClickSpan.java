/*
 * Makes the second line of the empty-list hint open a ShortcutRecordDialog with the shortcut
 * relation type, drawn in a fixed color without underline.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.dialog.ShortcutRecordDialog;

class RecordHintClickSpan extends ClickableSpan {
    final AudioListActivity activity;

   RecordHintClickSpan(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {

        ShortcutRecordDialog dialog = new ShortcutRecordDialog(activity.context);
        dialog.show();
        dialog.setRelationType(AudioUtils.SHORTCUT_RELATION_TYPE);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Without a call to super, ClickableSpan's default link color and underline are not
        // applied.
        ds.setColor(0xff34baf1);
        ds.setUnderlineText(false);
    }
}
