/*
 * A background job that uploads the avatar held by a profile model, passing the path through
 * ImageUtils.addPath first; an empty or null avatar means no upload.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.utils.ImageUtils;

class AvatarUploadTask implements Runnable {
    final UserInfoActivity activity;
    final PersonalInfoModel model;
    final UploadServiceManager service;

    AvatarUploadTask(UserInfoActivity activity, PersonalInfoModel model, UploadServiceManager service) {
        this.activity = activity;
        this.model = model;
        this.service = service;
    }

    @Override
    public void run() {
        // The avatar is read when the task runs, not when the task is created.
        String avatar = model.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            String path = ImageUtils.addPath(avatar);
            service.uploadAvatar(path);
        }
    }
}
