/*
 * Shares the column names of the two location tables, so both subclasses build identical layouts.
 * It defines no SQL itself, so each subclass supplies its own statement in execute.
 */
package com.nd.rmpersonal.dao.schema;

public abstract class LocationTable extends Table{
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ENNAME = "en_name";
    public static final String PINYIN = "pinyin";
    public static final String PY = "py";
    public static final String SEARCHKEY = "searchkey";
    public static final String LEVEL = "level";
    public static final String IS_LEAF = "is_leaf";
    public static final String PARENT = "parent";
}
