/*
 * Response callback for the profile GET; its handleNetwork only defers to the
 * RestHelper.ResponseCallback default.
 */
package com.nd.rmpersonal.ui.userinfo.data;

import com.nd.rmpersonal.utils.RestHelper;

final class ProfileNetworkHandler extends RestHelper.ResponseCallback {

    ProfileNetworkHandler() {

    }

    @Override
    public void handleNetwork() {
        super.handleNetwork();
    }
}
