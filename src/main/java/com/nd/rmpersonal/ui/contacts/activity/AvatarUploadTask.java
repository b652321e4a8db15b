/*
 * Uploads the portrait of the contact being edited. It reads the portrait path from the holder's
 * basic info, turns it into an upload path with ImageUtils.addPath and hands that path to the
 * upload service.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.utils.ImageUtils;

// 上传头像
class AvatarUploadTask implements Runnable {
    final ContactsEditorActivity activity;
    final UploadServiceManager uploadService;
    final ContactDetail contactHolder;

    AvatarUploadTask(ContactsEditorActivity aContactsEditorActivity, ContactDetail aContactHolder, UploadServiceManager aUploadService) {
        activity = aContactsEditorActivity;
        contactHolder = aContactHolder;
        uploadService = aUploadService;
    }

    @Override
    public void run() {
        // contactHolder.basicInfo must be non-null here, because unlike AvatarUploader this class
        // does no null check.
        String portrait = contactHolder.basicInfo.getPortrait();
        // A null or empty portrait means nothing is uploaded.
        if (!TextUtils.isEmpty(portrait)) {
            String newImagePath = ImageUtils.addPath(portrait);
            uploadService.uploadAvatar(newImagePath);
        }
    }
}
