/*
 * Tag entity that adds a tag name to the id and other fields inherited from BaseEntity. Ordering
 * delegates to compareId. Two ContactTagModel instances are equal only when their ids match under
 * TextUtils.equals, which treats two null ids as equal, and EqualsUtils.isObjectEquals then
 * agrees; objects of other classes fall back to BaseEntity's equals.
 */
package com.nd.rmpersonal.dao.contact_tag.model;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.utils.EqualsUtils;

public class ContactTagModel extends BaseEntity implements BaseModel, Comparable<ContactTagModel> {
    private String tagName;

    public ContactTagModel() {
    }

    public ContactTagModel(final String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int compareTo(ContactTagModel another) {
        return compareId(another);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (getClass() == o.getClass()) {
            if (!TextUtils.equals(getId(), ((ContactTagModel) o).getId())) {
                return false;
            }

            return EqualsUtils.isObjectEquals(this, o);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
