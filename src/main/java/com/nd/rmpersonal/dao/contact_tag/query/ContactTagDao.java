/*
 * Binds the generic BaseEntityDao to ContactTagModel rows stored in the t_contact_tag table.
 */
package com.nd.rmpersonal.dao.contact_tag.query;

import android.content.Context;

import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

public class ContactTagDao extends BaseEntityDao<ContactTagModel> {
    public ContactTagDao(Context context) {
        super(context, ContactTagModel.class, "t_contact_tag");
    }
}
