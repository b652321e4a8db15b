/*
 * Makes the nickname field's cursor visible again on tap, undoing the hide that
 * AvatarEditorActionListener applies on Done.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

/**
 * 点击昵称视图时显示光标
 */
class AvatarFocusClickListener implements View.OnClickListener {
    final UserAvatarView avatarView;

    AvatarFocusClickListener(UserAvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View v) {
        avatarView.nameText.setCursorVisible(true);
    }
}
