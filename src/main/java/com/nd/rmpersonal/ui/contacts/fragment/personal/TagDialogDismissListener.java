/*
 * When the contact tag dialog closes, copies its selected tags into the contact's basic info and
 * rebinds the label tag group from that list.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.content.DialogInterface;

import com.nd.rmpersonal.ui.common.widget.ContactTagSelectDialog;

/**
 * 标签弹窗隐藏监听
 *
 */
class TagDialogDismissListener implements DialogInterface.OnDismissListener {

    private final BaiscInfoFragment fragment;
    private final ContactTagSelectDialog dialog;

    TagDialogDismissListener(BaiscInfoFragment fragment, ContactTagSelectDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, so the selection is read through this.dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //提取联系人与标签间关系
        fragment.getContactModels().basicInfo.setTag(this.dialog.getSelectedTagModels());
        // The same list is passed as both original and shown tags, so the group shows exactly the
        // dialog's selection.
        fragment.labelTags.bindTags(fragment.getContactModels().basicInfo.getTag(),//原始标签
                fragment.getContactModels().basicInfo.getTag()//展示标签
        );
    }

}
