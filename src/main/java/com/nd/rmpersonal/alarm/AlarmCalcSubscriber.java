/*
 * Receives the end of the background alarm pass started by
 * AlarmStateManager.updateAllAlarmStateAsync and clears the shared updating flag so the next pass
 * can start.
 */
package com.nd.rmpersonal.alarm;

import com.nd.android.commons.bus.EventBus2;

import rx.Subscriber;

class AlarmCalcSubscriber extends Subscriber<Object> {
    final AlarmStateManager owner;

    AlarmCalcSubscriber(AlarmStateManager manager) {
        super();
        owner = manager;
    }

    @Override
    public void onCompleted() {
        EventBus2.postEvent("event_alarminfo_calc_finish");
        AlarmStateManager.updating.set(false);
    }

    @Override
    public void onError(Throwable throwable) {
        // No finish event is posted on error, but the flag is still cleared so later passes are
        // not dropped.
        AlarmStateManager.updating.set(false);
    }

    @Override
    public void onNext(Object obj) {
    }
}
