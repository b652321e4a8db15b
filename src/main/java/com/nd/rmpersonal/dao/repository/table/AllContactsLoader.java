/*
 * A SqliteTask that ContactTableDao runs to fill a caller's list with the current user's contacts
 * that are not deleted. It reads a fixed set of columns ordered by shortPy and then re-sorts them
 * with ContactHelper.sortAllContacts. Accounts that are not assistants also leave out contacts
 * with a non-empty relation_id.
 */
package com.nd.rmpersonal.dao.repository.table;

import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.base.SqliteTask;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.ContactHelper;

import java.util.List;

class AllContactsLoader implements SqliteTask {
    final ContactTableDao owner;
  /**
   * The caller's list; execute appends to it instead of replacing it.
   */
  final List list;

    AllContactsLoader(ContactTableDao owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Only these columns are read, so the other fields of each BasicInfoModel, phone among
        // them, stay unset.
        String columns[] = new String[]{"id", "name",
                "company", "portrait", "origin",
                "workAddress", "industry", "state", "assign_state",
                "state_modify_time", "relation_id", "shortPy", "data_state",
                "importance", Table.CREATOR_ID};
        String whereCluse;
        // Non-assistant accounts only see contacts whose relation_id is null or empty; assistant
        // accounts see all of them.
        if (!EntryManager.getInstance().isAssistant()) {
            whereCluse = " del_state = ? and user_id = ?" + " and ( relation_id is null or relation_id='')";
        } else {
            whereCluse = " del_state = ? and user_id = ?";
        }

        // Binds "0" to del_state and the current user id to user_id.
        List<BasicInfoModel> result = owner.getEntitys(db, columns, whereCluse, new String[]{"0",
                String.valueOf(EntryManager.getInstance().getUserId())}, "shortPy", null);
        // A null result leaves the list unchanged.
        if (result != null) {
            List<BasicInfoModel> sortContacts = ContactHelper.sortAllContacts(result);
            this.list.addAll(sortContacts);
        }
    }
}
