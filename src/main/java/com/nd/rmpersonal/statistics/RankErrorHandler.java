/*
 * Turns failures of the ranking REST request into a thrown LocalRuntimeException. Server errors
 * carry the message from ExtraErrorInfo, and network failures carry a fixed connection message.
 * Both are first logged under the StatisticsDataHelper class name.
 */
package com.nd.rmpersonal.statistics;

import android.util.Log;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class RankErrorHandler extends RestHelper.ResponseCallback {
    final StatisticsDataHelper helper;

    RankErrorHandler(StatisticsDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handle(ExtraErrorInfo info) {
        String error = info.getMessage();
        String tag = StatisticsDataHelper.class.getSimpleName();
        Log.d(tag, "sync error:" + error);
        throw new LocalRuntimeException(error);
    }

    @Override
    public void handleNetwork() {
        String tag = StatisticsDataHelper.class.getSimpleName();
        String error = "请检查网络连接";
        Log.d(tag, "sync error:" + error);
        throw new LocalRuntimeException(error);
    }
}
