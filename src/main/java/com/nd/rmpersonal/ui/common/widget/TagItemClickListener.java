/*
 * Handles a tap on a tag row: toggles that tag in the adapter, so tapping the selected tag clears
 * it, then reports the tapped tag to the popup's listener if one is set.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.TagModel;

class TagItemClickListener implements AdapterView.OnItemClickListener {
    final TagSelectPopup outer;

    TagItemClickListener(TagSelectPopup popup) {
        outer = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TagModel tagModel = outer.tagAdapter.getItem(position);
        // 切换当前标签
        outer.tagAdapter.toggleSelectedTag(tagModel);
        // 提供回调，允许业务实现进行自定义处理
        if (outer.listener != null)
            outer.listener.onTagSelected(tagModel);
    }
}
