/*
 * Plain data holder for one text message, with a getter and setter per field and no validation.
 * ContactRecord takes its date as the record time. setAddress stores its argument, named
 * contactId, into address, and getAddress returns that value unchanged.
 */
package com.nd.rmpersonal.ui.contacts.records;

public class MessageModel {
    private int type;
    private long date;
    private String content;
    private String address;
    private int read;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String contactId) {
        this.address = contactId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
