/*
 * Reports the outcome of a version check from VersionController: a success toast when the app is
 * already the latest version, a failure toast on a network error.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.VersionController;

class UpdateCheckCallback implements VersionController.UpdateCallback{
    final UpdateClickListener owner;

    UpdateCheckCallback(final UpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLatest() {
        ToastUtil.toastWithSuccessIcon("已是最新版本");
    }

    @Override
    public void netError() {
        ToastUtil.toastWithFaildIcon("未获取最新版本，请稍后再试");
    }
}
