/*
 * Orders contacts by modify time, largest first, so the most recently contacted lead;
 * getPhoneContactsWithRecent fills modify time with the last-contacted value. Equal times compare
 * as 0.
 */
package com.nd.rmpersonal.ui.event;

import com.nd.rmpersonal.ui.event.entities.Contact;

import java.util.Comparator;

class RecentContactComparator implements Comparator<Contact>{
    final ContactHelper helper;

    RecentContactComparator(ContactHelper contacthelper)
    {
        helper = contacthelper;
    }

    // 按最近联系时间降序
    @Override
    public int compare(Contact contact, Contact otherContact)
    {
        if (otherContact.getModifyTime() > contact.getModifyTime()) {
            return 1;
        }
        return otherContact.getModifyTime() < contact.getModifyTime() ? -1 : 0;
    }
}
