package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * What the data layer needs to know of the device.
 */
public final class SdkEnvironment {

    private SdkEnvironment() {
    }

    public static boolean isNetworkAvailable() {
        return Tools.isNetworkAvailable(SdkManager.sharedManager().getApp());
    }
}
