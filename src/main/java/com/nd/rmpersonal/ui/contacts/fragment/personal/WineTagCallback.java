/*
 * Supplies and edits the nested second-level tags of the "喜欢的酒" group in
 * CigarettesWineInfoFragment. Opening an outer wine-type tag makes it the helper's current operate
 * type. Every later inner select, custom submit and removal applies to that type, so inner edits
 * go to whichever type was opened last. Selects and accepted submits then reset the outer
 * controller's check list from the helper's wine types.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.NestedTagGroupController;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

class WineTagCallback implements NestedTagGroupController.TagDataProvider<TagModel> {
    final CigarettesWineInfoFragment fragment;

    WineTagCallback(CigarettesWineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<TagModel> getInnerTagModels(StatusItemModel<TagModel> tag) {
        // Recording the current type here is what routes later inner edits to this wine type.
        if (fragment.wineTypeHelper != null) {
            fragment.wineTypeHelper.setCurrentOperateType(tag.getItem().getTagName());
        }
        // Inner tags are loaded by the group name plus the type name; an empty type name yields
        // null.
        return tag != null && !TextUtils.isEmpty(tag.getItem().getTagName()) ? fragment.loadSecondTags("喜欢的酒", tag.getItem().getTagName()) : null;
    }

    @Override
    public List<String> getInnerCheckTags(StatusItemModel<TagModel> tag) {
        String tagName = tag.getItem().getTagName();
        // Returns null when the name is empty or no helper exists; otherwise returns the helper's
        // checked inner tags for that type.
        return !TextUtils.isEmpty(tagName) && fragment.wineTypeHelper != null ? fragment.wineTypeHelper.getCheckWineInfos(tagName) : null;
    }

    @Override
    public void onInnerTagSelect(StatusItemModel<TagModel> tag, View tagView) {
        // A selected status adds the tag under the current type, and any other status removes it.
        // Either way the outer check list is then refreshed from the helper.
        if (tag.getStatus().isSelect()) {
            fragment.wineTypeHelper.addWineTag(fragment.wineTypeHelper.getCurrentOperateType(), tag.getItem().getTagName());
        } else {
            fragment.wineTypeHelper.removeWineTag(fragment.wineTypeHelper.getCurrentOperateType(), tag.getItem().getTagName());
        }

        fragment.wineTypeTagController.setCheckList(fragment.wineTypeHelper.getWineTypes());
    }

    @Override
    public boolean beforInnerSubmitCheck(NestedTagGroupController controller, CharSequence value) {
        // The check runs under the group name and the current type, with no selected list. Only
        // text that passes is added to the current type and reflected in the outer check list.
        boolean result = TagUtil.beforeSubmitCheck(value.toString(), "喜欢的酒", fragment.wineTypeHelper.getCurrentOperateType(), null, fragment.wineTypeTagController.getInnerTagGroupContrl(), fragment.getTagService());
        if (result) {
            fragment.wineTypeHelper.addWineTag(fragment.wineTypeHelper.getCurrentOperateType(), value.toString());
            fragment.wineTypeTagController.setCheckList(fragment.wineTypeHelper.getWineTypes());
        }
        return result;
    }

    @Override
    public boolean onTagRemoveCheck(StatusItemModel<TagModel> tagModel) {
        // Removal is always allowed: the tag is recorded as deleted and dropped from the current
        // type, but the outer check list is not refreshed here.
        fragment.recordDeletedTag(tagModel);
        fragment.wineTypeHelper.removeWineTag(fragment.wineTypeHelper.getCurrentOperateType(), tagModel.getItem().getTagName());
        return true;
    }
}
