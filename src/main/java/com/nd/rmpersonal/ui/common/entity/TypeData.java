/*
 * Entity that pairs an integer type code, zero by default, with an untyped payload.
 */
package com.nd.rmpersonal.ui.common.entity;

import com.nd.rmpersonal.dao.model.EntityObject;

public class TypeData extends EntityObject {

    public static final int TYPE_NONE = 0;

    public int type = TYPE_NONE;

    public Object data;

}
