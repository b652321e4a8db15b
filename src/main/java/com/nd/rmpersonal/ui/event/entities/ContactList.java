package com.nd.rmpersonal.ui.event.entities;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An ArrayList of contacts plus public lookup maps keyed by name, phone and mc_id. Adding or
 * removing contacts through the list methods does not update these maps.
 */
public class ContactList extends ArrayList<Contact> {


    public SimpleArrayMap<String, List<String>> nameMap = new SimpleArrayMap<>();

    public SimpleArrayMap<String, Map<String, Boolean>> phoneMap = new SimpleArrayMap<>();

    public SimpleArrayMap<String, Contact> contactLongSparseArray = new SimpleArrayMap<>();


    // 以mc_id为键的联系人MAP
    public LongSparseArray<Contact> mcidMap = new LongSparseArray<>();

    public LongSparseArray<Long> lastConnectTsArray = new LongSparseArray<>();


    private int recentContactsCout;

    /**
     * Constructs an empty list with an initial capacity of ten.
     */
    public ContactList() {
        super();
    }

    /**
     * Constructs a list containing the elements of the specified
     * collection, in the order they are returned by the collection's
     * iterator.
     *
     * @param c the collection whose elements are to be placed into this list
     * @throws NullPointerException if the specified collection is null
     */
    public ContactList(Collection<? extends Contact> c) {
        super(c);
    }

    /**
     * Constructs an empty list with the specified initial capacity.
     *
     * @param initialCapacity the initial capacity of the list
     * @throws IllegalArgumentException if the specified initial capacity
     *                                  is negative
     */
    public ContactList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * The maps are shared with the source, not rebuilt, so changes through either list show in
     * both. lastConnectTsArray starts empty here.
     */
    public ContactList(ContactList contacts) {
        super(contacts);
        recentContactsCout = contacts.getRecentContactsCout();
        this.nameMap = contacts.nameMap;
        this.phoneMap = contacts.phoneMap;
        this.contactLongSparseArray = contacts.contactLongSparseArray;
        this.mcidMap = contacts.mcidMap;
    }

    public int getRecentContactsCout() {
        return recentContactsCout;
    }

    public void setRecentContactsCout(int recentContactsCout) {
        this.recentContactsCout = recentContactsCout;
    }

    /**
     * Returns a separate list instead of a live view, so adding or removing items in the result
     * leaves this list unchanged. Only the recent count is carried over; the maps start empty.
     */
    @Override
    public ContactList subList(int start, int end) {
        List<Contact> contactList = super.subList(start, end);
        ContactList copyLists = new ContactList(contactList);
        copyLists.setRecentContactsCout(recentContactsCout);
        return copyLists;
    }
}
