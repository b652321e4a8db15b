/*
 * Shows or hides the media store audios in ShortCutAudioListActivity when the switch flips, and
 * saves the choice for the next bindEvents.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.widget.CompoundButton;

import com.nd.rmpersonal.utils.SharedPreferenceHelper;

class LocalSysAudioCheckListener implements CompoundButton.OnCheckedChangeListener {



    final ShortCutAudioListActivity activity;

    LocalSysAudioCheckListener(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // An empty cache starts a load that adds the items later; if the media store had no
            // audios the cache stays empty, so each check starts a new load.
            if (activity.localSysAudios.size() == 0) {
                activity.loadLocalSysAudios();
            } else {
                activity.audioItems.addAll(activity.localSysAudios);
            }
        } else {
            activity.audioItems.removeAll(activity.localSysAudios);
        }

        activity.adapter.notifyDataSetChanged();

        SharedPreferenceHelper.getInstance().saveBooleanKey(ShortCutAudioListActivity.SHOW_LOCAL_SYS_AUDIOS, isChecked);
    }

}
