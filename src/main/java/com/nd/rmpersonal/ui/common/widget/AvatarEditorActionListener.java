/*
 * Hides the nickname field's cursor when the keyboard's Done action fires, and returns false so
 * the TextView's own handling of the action, such as closing the keyboard, still runs.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 昵称视图的键盘监听，输入完成时隐藏光标
 */
class AvatarEditorActionListener implements TextView.OnEditorActionListener {
    final UserAvatarView avatarView;

    AvatarEditorActionListener(UserAvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            avatarView.nameText.setCursorVisible(false);
        }
        return false;
    }
}
