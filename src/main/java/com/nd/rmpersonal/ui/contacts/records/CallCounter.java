/*
 * Tallies calls for one number: the constructor counts the first call, and each increament call
 * adds one to the received count when type is 1, and to the sent count otherwise.
 */
package com.nd.rmpersonal.ui.contacts.records;

public class CallCounter {
    private long sendCount;
    private long receiveCount;
    private String number;

    public CallCounter(int type, String number) {
        this.number = number;
        increament(type);
    }

    public void increament(int type) {
        if (type == 1) {
            receiveCount++;
        } else {
            sendCount++;
        }
    }

    public long getReceiveCount() {
        return receiveCount;
    }

    public long getSendCount() {
        return sendCount;
    }

    public String getNumber() {
        return number;
    }
}
