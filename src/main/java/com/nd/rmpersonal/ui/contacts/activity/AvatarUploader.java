/*
 * Uploads the detail activity's current portrait through the upload service, after mapping the
 * stored path with ImageUtils.addPath.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.utils.ImageUtils;

// 上传头像
class AvatarUploader implements Runnable {
    final ContactsDetailActivity activity;
    final UploadServiceManager service;

    AvatarUploader(ContactsDetailActivity aContactsDetailActivity, UploadServiceManager aService) {
        activity = aContactsDetailActivity;
        service = aService;
    }

    @Override
    public void run() {
        // Does nothing when no contact has been loaded yet, or when the portrait path is null or
        // empty.
        if (activity.basicInfo != null) {
            String path = activity.basicInfo.getPortrait();
            if (!TextUtils.isEmpty(path)) {
                String uploadPath = ImageUtils.addPath(path);
                service.uploadAvatar(uploadPath);
            }
        }
    }
}
