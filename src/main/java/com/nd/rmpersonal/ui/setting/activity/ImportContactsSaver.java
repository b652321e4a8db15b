/*
 * Background job that writes the updated profile to the local database and then posts it to the
 * network, in that order, using the settings activity's context for the database step.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

class ImportContactsSaver implements Runnable {
    final ImportContactsTouchListener owner;
    final PersonalInfoModel model;

    ImportContactsSaver(final ImportContactsTouchListener owner, final PersonalInfoModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        PersonalInfoRepository.saveDataToDB(owner.activity.context, model);
        PersonalInfoRepository.postDataToNet(model);
    }
}
