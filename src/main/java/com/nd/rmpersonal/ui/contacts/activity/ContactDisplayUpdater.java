/*
 * Runs on the UI thread after ContactLoader has filled the activity's basicInfo. It copies name,
 * portrait, gender and importance into the header views, then rebuilds contactList, the numbers
 * that the call and message buttons read.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContactDisplayUpdater implements Runnable {
    final ContactLoader loader;

    ContactDisplayUpdater(ContactLoader aContactLoader) {
        loader = aContactLoader;
    }

    @Override
    public void run() {
        // basicInfo must be non-null here, because ContactLoader posts this runnable without
        // checking the query result.
        loader.activity.avatarView.setUserName(loader.activity.basicInfo.getName());
        loader.activity.avatarView.loadAvatar(loader.activity.basicInfo.getPortrait());
        loader.activity.avatarView.setGender(loader.activity.basicInfo.getGender());
        String importance = loader.activity.basicInfo.getImportance();
        loader.activity.updateImportanceView(importance);
        List<CommunicationInfoModel> callObj = loader.activity.basicInfo.getPhone();
        // When there are no phone entries, contactList is not reassigned and keeps its earlier
        // value.
        if (!ModelEmptyChecks.isEmptyList(callObj)) {
            Iterator<CommunicationInfoModel> it = callObj.iterator();
            loader.activity.contactList = new ArrayList();
            while (it.hasNext()) {
                CommunicationInfoModel cim = it.next();
                if (cim != null) {
                    String type = cim.getTag();
                    String num = cim.getValue();
                    // Only entries whose tag is a phone tag and whose tag and value are both
                    // non-empty are kept; null entries are skipped.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(num) && CommunicationInfoModel.isPhoneNumTag(type)) {
                        loader.activity.contactList.add(num);
                    }
                }
            }
        }

        loader.activity.getResources();
    }
}
