/*
 * Routes event-bus events to the statistics service it was built with: record payloads go to the
 * service's recorder for asynchronous writing, and a logout event stops the service.
 */
package com.nd.rmpersonal.statistics.service;

import android.content.Intent;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.sync.model.ResultItems;

import java.util.List;

class RecordEventListener implements BusEventListener {
    final RecordService service;

    RecordEventListener(RecordService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String eventName, Object args) {
        switch (eventName) {
            case "EVENT_RECORD_DATA":
                // The class tests are exact, so subclasses of either payload type are ignored. For
                // a ResultItems list, only the first element's class is checked before the whole
                // list is passed on.
                if (args.getClass() == StatisticsItem.class) {
                    service.recorder.recordDataAsync((StatisticsItem) args);
                } else if (args.getClass() == ResultItems.class && ((List) args).get(0).getClass() == StatisticsItem.class) {
                    service.recorder.recordDataAsync((List<StatisticsItem>) args);
                }
                break;
            case "EVENT_LOGIN_OUT":
                // This uses Context.stopService with an intent rather than
                // RecordService.stopService(Context), so the end-time record that the helper makes
                // does not run on logout.
                Intent recordServiceIntent = new Intent(service.getApplicationContext(), RecordService.class);
                service.stopService(recordServiceIntent);
                break;
            default:
                break;
        }
    }
}
