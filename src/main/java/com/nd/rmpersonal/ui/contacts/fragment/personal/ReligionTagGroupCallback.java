/*
 * Tag group adapter for the belief tag group. A custom entry is checked and stored through
 * TagUtil.beforeSubmitCheck, and a deleted tag's id is recorded in the contact models before the
 * base adapter decides the deletion.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;

/**
 * 宗教信仰校验接口
 *
 */
class ReligionTagGroupCallback extends StyledTagGroupAdapter<TagModel> {
    private final BaiscInfoFragment fragment;

    ReligionTagGroupCallback(BaiscInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence content) {
        // Unlike the character check, this call passes an empty category name, no custom tag list,
        // the tag service instead of a DAO, and a trailing true.
        return TagUtil.beforeSubmitCheck(content.toString(), "\u5b97\u6559\u4fe1\u4ef0", "",
                null, fragment.beliefTags, fragment.tagService, true);
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> item) {
        //维护删除的tag_id
        fragment.contactModels.appendDeleteTagID(item.getItem().getId());

        //调用父实现
        return super.onTagDeleteCheck(item);
    }
}
