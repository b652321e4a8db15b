/*
 * Handles the certification editor's title bar: button 0 packs the title and value into a
 * CertificationEntity, posts it on EventBus2 with the title as the event key, then closes the
 * screen.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.userinfo.entities.CertificationEntity;

class CertificationTitleListener implements CommonTitleBar.ButtonClickCallback {
    final CertificationEditerActivity activity;

    CertificationTitleListener(CertificationEditerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int position) {
        if (position == 0) {
            // For gender the content is kept as already set; other titles take the typed text.
            if (!activity.title.equals(activity.getResources().getString(R.string.personal_info_gender))) {
                activity.content = activity.extraValue.getText().toString();
            }
            CertificationEntity entity = new CertificationEntity();
            entity.setValue(activity.content);
            entity.setTitle(activity.title);
            EventBus2.postEvent(activity.title, entity);
            activity.finish();
        }
    }

}
