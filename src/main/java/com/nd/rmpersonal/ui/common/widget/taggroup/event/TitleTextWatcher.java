package com.nd.rmpersonal.ui.common.widget.taggroup.event;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the grid's title (keeping its space) while it is empty, and gives the title to the tag
 * group.
 */
class TitleTextWatcher implements TextWatcher {

    final CommonEventTagGrid grid;

    TitleTextWatcher(CommonEventTagGrid grid) {
        this.grid = grid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        grid.titleView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // The tag views pick their icons by the group title (EventResourceMapper), so the title
        // is handed on to the tag group.
        grid.tagGroupControl.setTagGroupTitle(s.toString());
    }
}
