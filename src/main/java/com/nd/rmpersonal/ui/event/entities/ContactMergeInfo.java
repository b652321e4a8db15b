/*
 * Pairs a phone contact with an app contact and records the merge outcome: one of the TYPE
 * constants, the merged contact and an info text. Nothing checks that mergeType is one of those
 * constants.
 */
package com.nd.rmpersonal.ui.event.entities;

public class ContactMergeInfo {

    public static final int TYPE_NOCHANGE = 0;
    public static final int TYPE_MODIFY = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_SET_MCID = 3;

    private Contact phoneContact;
    private Contact appContact;
    /**
     * Defaults to 0, which equals TYPE_NOCHANGE.
     */
    private int mergeType;
    private Contact mergeContact;
    /**
     * Starts empty rather than null.
     */
    private String info = "";

    public Contact getPhoneContact() {
        return phoneContact;
    }

    public void setPhoneContact(Contact phoneContact) {
        this.phoneContact = phoneContact;
    }

    public Contact getAppContact() {
        return appContact;
    }

    public void setAppContact(Contact appContact) {
        this.appContact = appContact;
    }

    public Contact getMergeContact() {
        return mergeContact;
    }

    public void setMergeContact(Contact mergeContact) {
        this.mergeContact = mergeContact;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getMergeType() {
        return mergeType;
    }

    public void setMergeType(int mergeType) {
        this.mergeType = mergeType;
    }
}
