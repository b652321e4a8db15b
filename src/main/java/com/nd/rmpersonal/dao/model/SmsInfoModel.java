/*
 * Serializable description of a text message: a title, a body, one receiver number and a list of
 * contact ids.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定时短信
 */
public class SmsInfoModel implements Serializable {

    private String title;
    private String message;
    private String receiverNumber;
    /**
     * Declared as ArrayList, a type that is itself Serializable, rather than List, so the whole
     * object can go through Java serialization; the setter likewise accepts only an ArrayList.
     */
    private ArrayList<String> contactIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReceiverNumber() {
        return receiverNumber;
    }

    public void setReceiverNumber(String receiverNumber) {
        this.receiverNumber = receiverNumber;
    }

    public ArrayList<String> getContactIds() {
        return contactIds;
    }

    public void setContactIds(ArrayList<String> contactIds) {
        this.contactIds = contactIds;
    }

}
