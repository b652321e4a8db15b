/*
 * Runs on the UI thread after loading: shows the loaded user info in the sliding menu when the
 * menu exists, then lets the activity decide whether to show the import dialog.
 */
package com.nd.rmpersonal.ui.home.activity;

class UpdateUserInfoUiRunnable implements Runnable{
    final LoadUserInfoRunnable loader;

    UpdateUserInfoUiRunnable(LoadUserInfoRunnable loadUserInfoRunnable) {
        this.loader = loadUserInfoRunnable;
    }

    @Override
    public void run(){
        if (loader.activity.slidingMenu != null) {
            loader.activity.slidingMenu.showUserInfo(loader.activity.userInfo);
        }

        loader.activity.showImportDialogIfNeeded();
    }
}
