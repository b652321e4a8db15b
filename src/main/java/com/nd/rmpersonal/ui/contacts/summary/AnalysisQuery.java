/*
 * Runs the event lookup behind a contact's frequency analysis. call fetches the contact's events
 * from the shared event service and hands them to the presenter's buildAnalysis only when there
 * are at least three. Returning null makes showAnalysis hide the stat view.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.log.AppLogger;

import java.util.List;

import rx.functions.Func0;

class AnalysisQuery implements Func0<ContactEventPresenter.EventAnalysis> {
    final ContactEventPresenter presenter;
    final String contactId;

    AnalysisQuery(ContactEventPresenter presenter,String contactId) {
        this.presenter = presenter;
        this.contactId = contactId;
    }

    @Override
    public ContactEventPresenter.EventAnalysis call() {
        QueryModel<EventModel> eventModelQueryModel = ContactServiceCache.getEventService().queryEventModelByUid(0, Integer.MAX_VALUE, contactId);
        AppLogger.i("eventModelQueryModel:" + eventModelQueryModel);
        // A null query result is handled the same way as too few events: no analysis is returned.
        if (eventModelQueryModel != null) {
            List<EventModel> eventModels = eventModelQueryModel.getDatas();
            //至少3个事件才显示分析
            if (eventModels == null || eventModels.size() < 3) {
                // A null list and lists of 0, 1 or 2 events all return null here.
                return null;
            }
            return presenter.buildAnalysis(eventModels);
        } else return null;
    }
}
