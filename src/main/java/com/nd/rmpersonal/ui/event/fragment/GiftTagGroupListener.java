/*
 * Adapter callbacks for the "简单记" tag group that keep the fragment's content text in step with the
 * tags. Selecting a tag appends its name to the text. Deselecting or deleting one removes it
 * through the fragment's removeSuffix. Submitting a custom tag saves it after a duplicate check,
 * and swaps the text of the current simpleInputTag for the new name. Deleted tag models are
 * collected in the fragment's deletedTags.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

class GiftTagGroupListener extends StyledTagGroupAdapter<TagModel> {

    final EventTodoGiftRecordFragment fragment;

    GiftTagGroupListener(EventTodoGiftRecordFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> itemModel, TagView tagView) {
        super.onNormalTagSelect(itemModel, tagView);
        String tag = itemModel.getItem().getTagName();
        String content = fragment.contentEdit.getText().toString();

        // The content is read before any edit: appending goes straight to the widget, while
        // removal hands this snapshot to removeSuffix.
        if (itemModel.getStatus().isSelect()) {
            fragment.contentEdit.append(tag);
        } else {
            fragment.removeSuffix(tag, content);
        }

    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence customTag) {

        boolean isExist = fragment.getTagService().isExist(customTag.toString(), "简单记", null);
        // A name already stored under "简单记" is rejected with a toast and false, so nothing is
        // saved, appended or typed into the content.
        if (isExist) {
            ToastUtil.toastCenter(AppContextUtils.getContext().getString(R.string.custom_tag_exist));
            return false;
        }

        TagModel tagModel = new TagModel();
        tagModel.setType("简单记");
        tagModel.setTagName(customTag.toString());

        // The tag is persisted before the adapter gets it. The text of the previously selected
        // simpleInputTag is then removed, so the content ends with the new custom name.
        fragment.getTagService().saveLabel(tagModel);
        fragment.tagAdapter.appendTag(tagModel, true);


        fragment.removeSuffix(fragment.simpleInputTag, fragment.contentEdit.getText().toString());
        fragment.contentEdit.append(customTag.toString());


        return super.onCustomSubmitCheck(customTag);
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> itemModel) {

        // The tag's text is removed and its model queued in deletedTags before the superclass
        // check runs, and that check's result is what is returned.
        fragment.removeSuffix(itemModel.getItem().getTagName(),		fragment.contentEdit.getText().toString());

        fragment.deletedTags.add(itemModel.getItem());

        return super.onTagDeleteCheck(itemModel);
    }
}
