/*
 * Orders contact records by type value, and orders message counters among themselves by the hash
 * code of their number.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.ui.contacts.records.ContactRecord;

import java.util.Comparator;

class MessageCountComparator implements Comparator<ContactRecord> {
    final FrequencyLoadRunnable owner;

    MessageCountComparator(FrequencyLoadRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public int compare(ContactRecord lhs, ContactRecord rhs) {
        // both are message counters
        if (lhs.getType() == ContactRecord.TYPE_MESSAGE_COUNTER && ContactRecord.TYPE_MESSAGE_COUNTER == rhs.getType()) {
            // Hash order keeps equal numbers together but is not alphabetical; Integer.compare
            // avoids the overflow that subtracting hashes could cause.
            return Integer.compare(lhs.getMessageCounterModel().getNumber().hashCode(),
                    rhs.getMessageCounterModel().getNumber().hashCode());
        }
        return lhs.getType() - rhs.getType();
    }
}
