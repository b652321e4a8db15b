/*
 * Copies each selected theme tag text into selectedThemeTagName of the fragment's event detail
 * model, overwriting the previous value, so that field always holds the latest grid selection.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.ui.common.widget.taggroup.event.CommonEventTagGrid;

/**
 * 事件名变化监听
 */
class ThemeTagChangeListener implements CommonEventTagGrid.OnSelectChangeListener {

    final EventTimeThemeFragment fragment;

    ThemeTagChangeListener(EventTimeThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange(String selectText) {
        fragment.getEventDetailModels().selectedThemeTagName = selectText;
    }
}
