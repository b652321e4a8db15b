/*
 * Click handler for the title tag that flips its checked state and ignores any view that is not a
 * type 1 TagView; isTitleTagChecked reads the result.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class TitleTagClickListener implements View.OnClickListener {

    final CommonTagGroup tagGroup;

    TitleTagClickListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TagView) {
            // 类型1为标题标签
            if (((TagView) view).getType() == 1) {
                ((TagView) view).setChecked(!((TagView) view).isChecked());
            }
        }
    }
}
