/*
 * Click handler for normal tags. In single-selection mode the clicked tag becomes the only checked
 * normal tag; otherwise its checked state flips. The group's common callback is then notified.
 * Clicks on other tag types are ignored.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final CommonTagGroup tagGroup;

    TagClickListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TagView) {
            // 类型0为普通标签
            if (((TagView) view).getType() == 0) {
                //如果是单选则取消前一个被选择的
                if (tagGroup.singleSelection) {
                    tagGroup.clearCheckedStatus();
                    ((TagView) view).setChecked(true);
                } else {
                    ((TagView) view).setChecked(!((TagView) view).isChecked());
                }
                if (tagGroup.commonTagClickListener != null) {
                    tagGroup.commonTagClickListener.onClick(view);
                }
            }
        }
    }
}
