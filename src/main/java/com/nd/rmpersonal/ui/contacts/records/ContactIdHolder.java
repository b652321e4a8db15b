/*
 * Lazily created process-wide holder for a single contact id, which is null until setContactID is
 * called and is shared by every caller of getInstance.
 */
package com.nd.rmpersonal.ui.contacts.records;

public class ContactIdHolder {
    private String contactId;
    private static ContactIdHolder instance;

    private ContactIdHolder() {
    }

    public static ContactIdHolder getInstance() {
        if (instance == null) {
            instance = new ContactIdHolder();
        }
        return instance;
    }

    public void setContactID(String id) {
        contactId = id;
    }

    public String getContactID() {
        return contactId;
    }
}
