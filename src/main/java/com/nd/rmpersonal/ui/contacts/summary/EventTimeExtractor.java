/*
 * Supplies each event's eventTime as the long value that NumberRange reads, which is what
 * buildAnalysis's timeline is built from.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.NumberRange;

class EventTimeExtractor implements NumberRange.LongParser<EventModel> {
    final ContactEventPresenter presenter;

    EventTimeExtractor(ContactEventPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public long parseLongValue(EventModel model) {
        return model.getEventTime();
    }
}
