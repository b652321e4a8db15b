/*
 * Tag group adapter for the hobby fragment's dislike group that keeps the fragment's hate names
 * and dislike tags in step with the group. Selecting a tag notifies the fragment after the base
 * selection runs. A new custom entry is rejected with a toast if the tag service already has it;
 * otherwise it is saved and added to both lists and to the group. Deleting a tag removes its name
 * and records it before the base handles it.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 讨厌的事物标签组回调
 *
 */
class DislikeTagGroupCallback extends StyledTagGroupAdapter<TagModel> {
    private final HobbyInfoFragment fragment;

    DislikeTagGroupCallback(HobbyInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> item, TagView view) {
        // The base selection runs before the fragment is told of the change.
        super.onNormalTagSelect(item, view);
        fragment.onHateTagSelectChanged(item);
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence content) {
        boolean bret;
        // The existence check passes null as its third argument; a match shows the duplicate toast
        // and returns false without saving.
        if (fragment.tagService.isExist(content.toString(), "\u8ba8\u538c", null)) {
            ToastUtil.toastCenter(AppContextUtils.getContext().getString(R.string.custom_tag_exist));
            bret = false;
        } else {
            //持久化该标签
            TagModel tagModel = fragment.tagService.saveLabel(fragment.createHateTagModel(content.toString()));
            fragment.hateNames.add(tagModel.getTagName());
            fragment.refreshHateTags();

            fragment.dislikeTags.add(tagModel);
            fragment.dislikeCallback.appendTag(tagModel, true);

            //调用父实现
            bret = super.onCustomSubmitCheck(content);
        }
        return bret;
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> item) {
        fragment.removeHateTag(item.getItem().getTagName());

        //从所有讨厌列表中移除
        fragment.recordDeletedTag(item);

        //调用父实现
        return super.onTagDeleteCheck(item);
    }
}
