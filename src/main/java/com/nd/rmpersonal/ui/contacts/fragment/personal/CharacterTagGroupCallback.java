/*
 * Tag group adapter for the character fragment's tag group. A custom entry is validated and stored
 * through TagUtil.beforeSubmitCheck, using the fragment's category name, custom tags, adapter and
 * DAO. A deleted tag has its id recorded before the base adapter decides the deletion.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;

/**
 * 性格特征校验接口
 *
 */
class CharacterTagGroupCallback extends StyledTagGroupAdapter<TagModel> {
    private final CharacterInfoFragment fragment;

    CharacterTagGroupCallback(CharacterInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence content) {
        // A custom tag is checked in the character category, then saved and shown.
        return TagUtil.beforeSubmitCheck(content.toString(), "\u6027\u683c", fragment.categoryName,
                fragment.customTags, fragment.tagAdapter, fragment.tagDao);
    }

    /**
     * The id is appended before the base call, so a deletion the base refuses still leaves its id
     * recorded in contactModels.
     */
    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> item) {
        //维护删除的tag_id
        fragment.contactModels.appendDeleteTagID(item.getItem().getId());

        //调用父实现
        return super.onTagDeleteCheck(item);
    }
}
