/*
 * A SqliteTask that ContactTableDao runs to fill a caller's list with the current user's contacts
 * that are not deleted, this time including the phone column. Rows are ordered by shortPy and then
 * re-sorted with ContactHelper.sortAllContacts. Accounts that are not assistants also leave out
 * contacts with a non-empty relation_id.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.ContactHelper;

import java.util.List;

class ContactsWithPhoneLoader implements SqliteTask {
    final ContactTableDao owner;
    final List list;

    ContactsWithPhoneLoader(ContactTableDao owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Unlike AllContactsLoader, this adds phone and leaves out data_state and importance.
        String columns[] = new String[]{"id", "name",
                "company", "portrait", "origin",
                "workAddress", "industry", "phone",
                "state", "assign_state", "state_modify_time",
                "relation_id", "shortPy", Table.CREATOR_ID};
        String whereCluse;
        // Non-assistant accounts are limited to contacts whose relation_id is null or empty.
        if (!EntryManager.getInstance().isAssistant()) {
            whereCluse = " del_state = ? and user_id = ?" + " and ( relation_id is null or relation_id='')";
        } else {
            whereCluse = " del_state = ? and user_id = ?";
        }

        // Binds "0" to del_state and the current user id to user_id.
        List<BasicInfoModel> result = owner.getEntitys(db, columns, whereCluse, new String[]{"0",
                String.valueOf(EntryManager.getInstance().getUserId())}, "shortPy", null);
        // A null result leaves the caller's list unchanged.
        if (result != null) {
            List<BasicInfoModel> sortContacts = ContactHelper.sortAllContacts(result);
            this.list.addAll(sortContacts);
        }
    }
}
