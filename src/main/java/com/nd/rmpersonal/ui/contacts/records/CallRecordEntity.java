/*
 * Plain data holder for one call-log row, with a getter and setter per field and a toString that
 * prints every field. Nothing is validated or derived. Callers fill it through the setters, and
 * ContactRecord wraps it, taking its date as that record's time. The accessor names keep their
 * mixed styles (get_id, getNumbertype, getIs_read), so callers must use them exactly as written.
 */
package com.nd.rmpersonal.ui.contacts.records;

import java.text.SimpleDateFormat;

public class CallRecordEntity {
    private long id;
    private String number;//电话号码
    /**
     * Milliseconds since the epoch: toString formats it as a millisecond instant, so a value in
     * seconds would print a date near 1970.
     */
    private long date;//通话日期
    private long duration;//通话时长
    private int type;
    private String name;
    private int numberType;
    private String countryIso;
    private int isRead;
    private String lookupUri;
    private long photoId;
    private int ringTimes;

    public long get_id() {
        return id;
    }

    public void set_id(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumbertype() {
        return numberType;
    }

    public void setNumbertype(int numbertype) {
        this.numberType = numbertype;
    }

    public String getCountryiso() {
        return countryIso;
    }

    public void setCountryiso(String countryiso) {
        this.countryIso = countryiso;
    }

    public int getIs_read() {
        return isRead;
    }

    public void setIs_read(int is_read) {
        this.isRead = is_read;
    }

    public String getLookup_uri() {
        return lookupUri;
    }

    public void setLookup_uri(String lookup_uri) {
        this.lookupUri = lookup_uri;
    }

    public long getPhoto_id() {
        return photoId;
    }

    public void setPhoto_id(long photo_id) {
        this.photoId = photo_id;
    }

    public int getRing_times() {
        return ringTimes;
    }

    public void setRing_times(int ring_times) {
        this.ringTimes = ring_times;
    }

    @Override
    public String toString() {
        // A new formatter is built on every call, so no formatter state is shared between calls or
        // threads. DateFormat.format accepts the long as epoch milliseconds and renders it in the
        // device's default time zone; a date of 0 prints the epoch instant in that zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
        // Strings are quoted and null fields print as null, so an unset name shows as name='null'.
        return "CallRecordEntity{" +
                "_id=" + id +
                ", number='" + number + '\'' +
                ", date[formate]=" + df.format(date) +
                ", duration=" + duration +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", numbertype=" + numberType +
                ", countryiso='" + countryIso + '\'' +
                ", is_read=" + isRead +
                ", lookup_uri='" + lookupUri + '\'' +
                ", photo_id=" + photoId +
                ", ring_times=" + ringTimes +
                '}';
    }
}
