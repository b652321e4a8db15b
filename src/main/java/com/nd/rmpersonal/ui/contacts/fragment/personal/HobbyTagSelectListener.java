/*
 * Tag picker listener for the bottom tag dialog of the basic info fragment. It limits selection
 * and deletion by user id and appends one extra entry to each loaded list. A chosen tag goes
 * straight into the pending extra value, except that extra entry, which opens a custom name dialog
 * handled by CustomTagInputListener. The fragment field is read by CustomTagInputListener, so it
 * is not private.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.ui.common.widget.TagSelectPopup;

import java.util.List;

/**
 * 标签选择监听
 *
 */
class HobbyTagSelectListener implements TagSelectPopup.TagSelectListener {
    final BaiscInfoFragment fragment;

    HobbyTagSelectListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 系统标签不计入限制
     *
     * @param selectedTags 已选标签
     * @return 是否允许添加
     */
    @Override
    public boolean isAllowToAddTag(List<TagModel> selectedTags) {
        // Only tags whose user id is not 9999999999L are counted, and false is returned once nine
        // are seen. For example, eight counted plus three others gives true, nine counted gives
        // false, and an empty list gives true.
        int selectNum = 0;
        for (TagModel model : selectedTags) {
            if (9999999999L != model.getUserId()) {
                selectNum++;
            }

            //最多支持9个标签
            if (selectNum >= 9) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只允许删除用户自定义标签
     *
     * @param deleteTag 将要移除的标签
     * @return 是否允许移除
     */
    @Override
    public boolean isAllowToDeleteTag(TagModel deleteTag) {
        // A null tag, or one whose user id is 9999999999L, cannot be deleted.
        return null != deleteTag && 9999999999L != deleteTag.getUserId();
    }

    @Override
    public void preTagLoad(List<TagModel> tagModels) {

    }

    /**
     * 添加一个"自定义"标签在标签选择集合中
     *
     * @param tagModels 待调整的标签集合
     */
    @Override
    public void postTagLoad(List<TagModel> tagModels) {
        //增加一个"自定义"标签在后边
        TagModel tagModel = new TagModel();
        // The appended entry has exactly the name and user id that onTagSelected tests before
        // opening the custom input dialog.
        tagModel.setTagName("\u81ea\u5b9a\u4e49");
        tagModel.setUserId(9999999999L);
        tagModels.add(tagModel);

        // The dialog is notified only after the append, so its refresh includes the extra entry.
        fragment.bottomInputDialog.notifyData();
    }

    /**
     * 选中标签后的回调
     *
     * @param tagModel 选择的标签
     */
    @Override
    public void onTagSelected(TagModel tagModel) {
        if (null != tagModel) {
            String tagName = tagModel.getTagName();
            // All three checks must hold, so a tag with the same name but another user id takes
            // the else branch and is applied directly.
            if (9999999999L == tagModel.getUserId()//其用户ID为系统ID
                    && !TextUtils.isEmpty(tagName)//标签名不为空
                    && "\u81ea\u5b9a\u4e49".equals(tagName)//标签名为约定的"自定义"标签
                    ) {//弹出自定义标签输入框
                InputDialog customDialog = fragment.getCustomDialog();
                // The listener is set before show, and the title and text are reset after it, so
                // each opening starts with an empty field.
                customDialog.setOnClickListener(new CustomTagInputListener(this, customDialog));
                customDialog.show();
                customDialog.setInputTitle(fragment.getString(R.string.custom) + fragment.getString(R.string.commnication_type));
                customDialog.clearEditText();
            } else {//立即生效
                //add 或 modify 保存联络标签
                fragment.pendingExtraValue.setTag(tagName);
                fragment.afterExtraInfoModified(fragment.telephoneEditView.getId(), fragment.pendingExtraValue);
            }
        }
        // The picker is dismissed in every case, including a null tag.
        fragment.bottomInputDialog.dismiss();
    }

    /**
     * 删除标签的回调
     *
     * @param deleteTag 待删除的标签
     */
    @Override
    public void onTagDelete(TagModel deleteTag) {
        //维护删除的tag_id
        if (null != fragment.contactModels && null != deleteTag) {
            // The id is recorded only when both the contact models and the tag are non-null;
            // otherwise the deletion is not tracked.
            fragment.contactModels.appendDeleteTagID(deleteTag.getId());
        }
    }
}
