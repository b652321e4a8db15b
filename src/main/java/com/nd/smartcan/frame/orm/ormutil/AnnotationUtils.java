package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Checks on the ORM annotations of entity classes.
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /** True when the class is an ORM table (annotated with {@link DatabaseTable}). */
    public static boolean classHasAnnotations(Class<?> clazz) {
        return clazz != null && clazz.isAnnotationPresent(DatabaseTable.class);
    }
}
