/*
 * Routes event-bus notifications to a MedalService. The init event makes the service refresh its
 * medal models. Logout releases the shared medal manager and stops the service. The three counting
 * events pass their payload to the manager's counters. The listener keeps the service it was built
 * with and reads that service's medalManager field on every event, so counting depends on the
 * service having assigned that field.
 */
package com.nd.rmpersonal.medal.service;

import android.util.Log;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;

class MedalEventListener implements BusEventListener {
    final MedalService service;

    MedalEventListener(MedalService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String eventName, Object obj) {
        Log.i("Sam", "MedalService onEvent " + eventName);
        switch (eventName) {
            case MedalService.MEDAL_SERVICE_MEDLA_INIT:
                service.refreshMedals();
                break;
            case MedalService.MEDAL_SERVICE_LOGIN_OUT:
                // The manager is released here and again in the service's onDestroy, which
                // stopSelf leads to.
                service.releaseManager();
                service.stopSelf();
                break;
            case MedalService.MEDAL_SERVICE_NEW_EVENT:
                // A counting event is ignored when the manager is null or the payload is not the
                // expected type, so a wrongly typed post does nothing and never reaches the cast.
                if (service.medalManager != null && obj != null && obj instanceof EventModel) {
                    service.medalManager.countNewEvent((EventModel) obj);
                }
                break;
            case MedalService.MEDAL_SERVICE_NEW_CONTACT:
                if (service.medalManager != null && obj != null && obj instanceof BasicInfoModel) {
                    service.medalManager.countNewContact((BasicInfoModel) obj);
                }
                break;
            case MedalService.MEDAL_SERVICE_NEW_CONTACT_IMPORT:
                if (service.medalManager != null && obj != null && obj instanceof Integer) {
                    service.medalManager.countContact((Integer) obj);
                }
                break;
        }
    }
}
