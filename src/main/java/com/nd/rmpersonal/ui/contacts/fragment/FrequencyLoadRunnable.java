/*
 * Background load of a contact's communication frequency. It queries calls and messages for the
 * fragment's phone numbers from the start of its time range, counts them by type and builds the
 * merged record list and chart model. Results reach the UI thread through runnables posted on the
 * call-log view.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.contacts.CallLogHelper;
import com.nd.rmpersonal.ui.contacts.SmsHelper;
import com.nd.rmpersonal.ui.contacts.records.CallCounter;
import com.nd.rmpersonal.ui.contacts.records.CallRecordEntity;
import com.nd.rmpersonal.ui.contacts.records.ContactRecord;
import com.nd.rmpersonal.ui.contacts.records.MessageModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

class FrequencyLoadRunnable implements Runnable {
    final ContactDetailFrequencyFragment fragment;
    final ExecutorService executor;

    FrequencyLoadRunnable(ContactDetailFrequencyFragment fragment, ExecutorService executor) {
        this.fragment = fragment;
        this.executor = executor;
    }

    @Override
    public void run() {
        // Holding the fragment's lock keeps two loads from clearing and filling the shared counter
        // and map at once.
        synchronized (fragment) {
            fragment.statisticsHelper.clear();
            fragment.contactInfoMap.clear();
            List<CallRecordEntity> callRecords = CallLogHelper.queryCallsByPhones(fragment.context, fragment.phoneNumbers, fragment.getTimeRangeStart());
            List<MessageModel> messageRecords = SmsHelper.queryMessagesByPhones(fragment.context, fragment.phoneNumbers, fragment.getTimeRangeStart());
            List<ContactRecord> records = new ArrayList<ContactRecord>();
            if (null != messageRecords) {
                for (MessageModel record : messageRecords) {
                    // A message of type 2 counts under key 12, apart from call type 2.
                    fragment.statisticsHelper.increatement(record.getType() + CallTypeTitleProvider.MESSAGE_OFFSET);
                    // Messages are grouped by trimmed address. The first one creates a counter and
                    // one record, and later ones increment that counter, so there is one entry per
                    // address.
                    if (fragment.contactInfoMap.containsKey(fragment.trimPrefix(record.getAddress()))) {
                        fragment.contactInfoMap.get(fragment.trimPrefix(record.getAddress())).increament(record.getType());
                    } else {
                        CallCounter counter = new CallCounter(record.getType(), fragment.trimPrefix(record.getAddress()));
                        fragment.contactInfoMap.put(fragment.trimPrefix(record.getAddress()), counter);
                        records.add(new ContactRecord(counter));
                    }
                }
            }
            // At this point the list holds only message counters; call records added next keep
            // their query order after them.
            Collections.sort(records, new MessageCountComparator(this));

            if (null != callRecords) {
                for (CallRecordEntity record : callRecords) {
                    fragment.statisticsHelper.increatement(record.getType());
                    records.add(new ContactRecord(record));
                }
            }
            // a newer load has replaced this one
            if (fragment.executor != executor) {
                Logger.i("return");
                if (fragment.callLogView != null) {
                    fragment.callLogView.post(new LoadingFinishRunnable(this));
                }
                return;
            }
            // The chart gets the per-type counts and the total count in its extra text. It is
            // stored on the fragment, then posted with the records.
            HashMap<String, Integer> dataMap = fragment.statisticsHelper.getDataMap();
            ChartDataModel model = new ChartDataModel();
            model.setDataMap(dataMap);
            model.setExtraInfo(String.format("%d条\n通讯记录", fragment.statisticsHelper.getTotalCount()));
            fragment.putChartData(model);
            fragment.callLogView.post(new ChartUpdateRunnable(this, records, model));
        }
    }
}
