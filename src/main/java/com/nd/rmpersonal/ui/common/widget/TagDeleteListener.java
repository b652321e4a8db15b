/*
 * Delete handler shared by a group's tags: it removes the tag at once, or, when deleteConfirm is
 * set, shows a dialog whose confirm button performs the removal.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.R;

class TagDeleteListener implements TagView.DeleteListener {

    final CommonTagGroup tagGroup;

    TagDeleteListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onDelete(TagView tagItem) {
        if (!tagGroup.deleteConfirm) {
            tagGroup.removeTag(tagItem);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(tagGroup.context, "确定要删除", "取消", "确定", R.style.common_dialog_style);
            dialog.setOnClickListener(new DeleteDialogListener(this, dialog, tagItem));
            dialog.show();
        }
    }
}
