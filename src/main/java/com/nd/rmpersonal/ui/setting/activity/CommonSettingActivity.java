/*
 * Settings screen with two switches for automatic audio upload and download of events. Each switch
 * starts from a dictionary entry read through the DictionaryDao obtained from ServiceFactory, and
 * its changes go to a dedicated listener that receives this activity.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

/**
 * 通用设置：录音自动上传/下载
 */
public class CommonSettingActivity extends CRMAbstractBaseActivity {

    DictionaryDao dictService;

    public static void lanuch(Context context) {
        Intent intent = new Intent(context, CommonSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        // Must be set before the switches are read below, since both lookups use it.
        dictService = (DictionaryDao) ServiceFactory.getService(this, ServiceFactory.SERVICE_DICTIONARY);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_common_setting);
        titleBar.setTitle(getString(R.string.common_setting_title));
        titleBar.registerTitleBarCallback(new CommonSettingTitleListener(this));

        CommonSwitchLine uploadLine = (CommonSwitchLine) findViewById(R.id.sl_whether_upload);
        // Only the stored string "true" turns the switch on; any other value, including the
        // "false" passed as fallback, leaves it off.
        uploadLine.setChecked("true".equals(dictService.findDictionary("enable_event_upload_audio_key", "false")));
        uploadLine.setOnCheckedChangeListener(new AudioUploadCheckListener(this));

        CommonSwitchLine downloadLine = (CommonSwitchLine) findViewById(R.id.sl_whether_download);
        // Same rule as the upload switch, with its own key.
        downloadLine.setChecked("true".equals(dictService.findDictionary("enable_event_download_audio_key", "false")));
        downloadLine.setOnCheckedChangeListener(new AudioDownloadCheckListener(this));
    }
}
