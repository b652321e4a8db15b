/*
 * Decides which fields BeanUtil maps. Null, static and OrmIgnore-marked fields give false, and
 * each ignored one is logged; every other field gives true.
 */
package com.nd.rmpersonal.dao.util;

import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;
import com.nd.rmpersonal.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import rx.functions.Func1;

/**
 * 对属性字段的过滤器
 */
final class FieldFilter implements Func1<Field, Boolean> {

    @Override
    public Boolean call(Field field) {
        if (field == null) {
            return false;
        }

        // Static fields belong to the class rather than to one bean, so they never become columns.
        if (Modifier.isStatic(field.getModifiers())) {
            return false;
        }

        OrmIgnore ignore = field.getAnnotation(OrmIgnore.class);
        if (ignore != null) {
            Logger.i("过滤:" + field);
            return false;
        }

        return true;
    }
}
