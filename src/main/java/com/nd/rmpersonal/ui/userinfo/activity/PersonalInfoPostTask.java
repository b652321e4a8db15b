/*
 * Sends the activity's personalInfo to the network through the repository, reading the model when
 * the task runs.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

class PersonalInfoPostTask implements Runnable {
    final UserInfoActivity activity;

    PersonalInfoPostTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonalInfoRepository.postDataToNet(activity.personalInfo);
    }
}
