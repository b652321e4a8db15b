/*
 * Handles the two buttons of the custom tag dialog opened by HobbyTagSelectListener. The left
 * button only closes the dialog. The right button validates the typed name and applies it as the
 * pending extra value's tag. Every path through the right button ends by dismissing the dialog.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 自定义标签输入弹窗监听
 *
 */
class CustomTagInputListener implements ConfirmDialog.CommonDialogListener {
    private final HobbyTagSelectListener listener;
    private final InputDialog dialog;

    CustomTagInputListener(HobbyTagSelectListener listener, InputDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked() {
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        // The text is trimmed first, so input of only spaces counts as blank and surrounding
        // spaces are never saved.
        String tagName = dialog.getEditString().trim();
        if (!TextUtils.isEmpty(tagName)) {
            // A name already selected in the bottom dialog is refused with a toast instead of
            // being saved again.
            if (!listener.fragment.bottomInputDialog.hasSelectedTag(tagName)) {
                //构建标签实例
                TagModel tagModel = new TagModel();
                tagModel.setType("\u8054\u7edc\u6807\u7b7e");
                tagModel.setTagName(tagName);

                //持久化为自定义联系标签
                listener.fragment.getTagService().saveLabel(tagModel);

                //add 或 modify 保存联络标签
                listener.fragment.pendingExtraValue.setTag(tagName);
                // The tag is saved as a label before it is applied, and the change is reported
                // under the telephone editor's view id.
                listener.fragment.afterExtraInfoModified(listener.fragment.telephoneEditView.getId(), listener.fragment.pendingExtraValue);
            } else {
                ToastUtil.toastCenter(listener.fragment.getString(R.string.custom_tag_exist));
            }
        } else {
            ToastUtil.toastCenter(listener.fragment.getString(R.string.custom_tag_blank_error));
        }
        dialog.dismiss();
    }
}
