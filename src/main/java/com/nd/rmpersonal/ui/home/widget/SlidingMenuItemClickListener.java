/*
 * Maps a tap on a side-menu list position to launching one screen. Positions 0, 1 and 3 launch
 * from the menu's getContext(), position 2 from menu.currentActivity and position 4 from
 * menu.context.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.ui.audio.activity.ShortCutAudioListActivity;
import com.nd.rmpersonal.ui.reflection.activity.MyReflectionActivity;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivity;
import com.nd.rmpersonal.ui.setting.activity.SettingActivity;
import com.nd.rmpersonal.ui.statistics.statistics.activity.ContactsStatisticsActivity;

/**
 * 侧滑菜单项
 */
class SlidingMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainSlidingMenu menu;

    SlidingMenuItemClickListener(MainSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View target, int index, long id) {
        // Positions follow the order of the menu items, so reordering the adapter needs the same
        // change here. Any position above 4 does nothing.
        switch(index) {
            case 0:
                //音频
                ShortCutAudioListActivity.launch(menu.getContext());
                break;
            case 1:
                //提醒
                RemindHomeActivity.launch(menu.getContext());
                break;
            // Statistics is the only entry launched with menu.currentActivity rather than a
            // context.
            case 2:
                //统计
                ContactsStatisticsActivity.launch(menu.currentActivity);
                break;
            case 3:
                //我的反思
                MyReflectionActivity.launch(menu.getContext());
                break;
            // Settings reads the menu's context field directly instead of calling getContext().
            case 4:
                //设置
                SettingActivity.launch(menu.context);
                break;
        }
    }
}
