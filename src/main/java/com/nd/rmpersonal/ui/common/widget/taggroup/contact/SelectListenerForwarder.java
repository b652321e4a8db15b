/*
 * A TagSelectorPresenter whose onSelect passes every selected TagModel item and its TagView
 * straight to NationSelectLayout.onSelect, so the layout gets selections made in a
 * TagSelectorLayout.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

/**
 * 把选中事件转交给NationSelectLayout处理
 */
class SelectListenerForwarder extends TagSelectorLayout.TagSelectorPresenter {
    final NationSelectLayout layout;

    SelectListenerForwarder( NationSelectLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onSelect(StatusItemModel<TagModel> tag, TagView tagView) {
        layout.onSelect(tag, tagView);
    }
}
