/*
 * Saves the audio-download switch: each time its checked state changes, the entry
 * enable_event_download_audio_key is written as the string "true" or "false" through the settings
 * activity's dictionary service.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.widget.CompoundButton;

import com.nd.rmpersonal.dao.model.DictionaryModel;

class AudioDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommonSettingActivity activity;

    AudioDownloadCheckListener(CommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches save under the same key, so the stored value follows the latest switch
        // state.
        if (isChecked) {
            DictionaryModel model = new DictionaryModel("enable_event_download_audio_key", "true");
            activity.dictService.saveOrUpdateDictionary(model);
        } else {
            DictionaryModel model = new DictionaryModel("enable_event_download_audio_key", "false");
            activity.dictService.saveOrUpdateDictionary(model);
        }
    }
}
