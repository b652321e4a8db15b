/*
 * Applies the first picked image path on the main thread. It shows that path as the avatar and
 * stores it in the activity's personalInfo, so the list it is given must not be empty.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import java.util.List;

class AvatarSelectTask implements Runnable {
    final UserInfoActivity activity;
    final List images;

    AvatarSelectTask(UserInfoActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        activity.showAvatar((String) images.get(0));
        activity.personalInfo.setAvatar((String) images.get(0));
    }
}
