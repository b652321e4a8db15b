/*
 * Maps entity beans to and from column-keyed values by reflection. getAllFiledsFilter collects a
 * class's fields up the superclass chain, drops static and OrmIgnore fields via FieldFilter, and
 * caches the array per class; getColumns, getFieldAndValues and merge all use that list. Column
 * names come from StringUtils.camelToUnderline, and injectValue maps a column back through
 * underlineToCamel and getFieldRecursion. String, int, long and Timestamp values pass as they are,
 * while other types travel as JSON through FastJsonUtils.
 */
package com.nd.rmpersonal.dao.util;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

public class BeanUtil {

    /**
     * 获取bean的字段前缀
     *
     * @param clazz
     * @return
     */
    public static String parseBeanColumnPrefix(Class<?> clazz) {
        // BeanColumnPrefix is not marked Inherited, so only an annotation on clazz itself counts;
        // without one the result is null.
        BeanColumnPrefix bcp = clazz.getAnnotation(BeanColumnPrefix.class);
        if (bcp != null) {
            return bcp.prefix();
        }
        return null;
    }

    /**
     * 获取bean的所有列名
     *
     * @param clazz
     * @return
     */
    public static String[] getColumns(Class<?> clazz) {
        return getColumns(clazz, null);
    }

    /**
     * 获取bean的所有列名
     *
     * @param clazz
     * @return
     */
    public static String[] getColumns(Class<?> clazz, String prefix) {
        // Order follows getAllFiledsFilter, with the class's own fields before each superclass's.
        // A null prefix adds nothing; otherwise the prefix is placed before each converted name.
        Field[] fields = getAllFiledsFilter(clazz);
        List<String> cols = new ArrayList<>();

        for (Field f : fields) {
            if (prefix != null) {
                cols.add(prefix + StringUtils.camelToUnderline(f.getName()));
            } else {
                cols.add(StringUtils.camelToUnderline(f.getName()));
            }
        }
        return cols.toArray(new String[0]);
    }

    /**
     * 获取JSONobject 映射到对象的 bean中
     *
     * @param clazz
     * @param jsonObject
     * @return
     */
    public static <T extends EntityObject> T injectJsonobjectVaule(Class<T> clazz, JSONObject jsonObject) {
        T bean = null;
        try {
            // Needs a reachable no-argument constructor; if creation fails the error is only
            // printed and bean stays null.
            bean = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String[] columns = getColumns(clazz);
        try {
            for (int i = 0; i < columns.length; i++) {
                // Only unprefixed keys present in the JSON are set, and getString turns numbers
                // into text for injectValue to parse. A JSONException ends the loop but keeps the
                // fields already set.
                if (jsonObject.has(columns[i])) {
                    injectValue(clazz, bean, columns[i], jsonObject.getString(columns[i]));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 列值映射到对象的 bean中
     *
     * @param clazz
     * @param bean
     * @param column
     * @param value
     */
    public static void injectValue(Class<?> clazz, Object bean, String column, String value) {
        try {
            // The lookup walks superclasses and does not check OrmIgnore, so a column named after
            // an ignored field is still set here. A missing or static field leaves the bean
            // unchanged.
            Field field = getFieldRecursion(clazz, StringUtils.underlineToCamel(column));
            if (field == null || Modifier.isStatic(field.getModifiers())) {
                return;
            }
            field.setAccessible(true);
            if (field.getType() == String.class) {
                // A null or empty value becomes "" for String and 0 for int and long. A
                // non-numeric value makes valueOf throw NumberFormatException, which is not caught
                // here.
                field.set(bean, TextUtils.isEmpty(value) ? "" : value);
            } else if (field.getType() == int.class) {
                field.set(bean, TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value.toString()));
            } else if (field.getType() == Timestamp.class) {
                // An empty value leaves a Timestamp field untouched; text that does not match the
                // pattern throws ParseException, which is printed, and the field is not set.
                if (!TextUtils.isEmpty(value)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Date date = format.parse(value);
                    field.set(bean, new Timestamp(date.getTime()));
                }
            } else if (field.getType() == long.class) {
                field.set(bean, TextUtils.isEmpty(value) ? 0 : Long.valueOf(value.toString()));
            } else if (List.class.isAssignableFrom(field.getType())) {
                // The element class is the first type argument, e.g. List<TagModel> parses each
                // item as TagModel; a raw List is left unset.
                Type type = field.getGenericType();
                if (type != null && type instanceof ParameterizedType) {
                    field.set(bean, FastJsonUtils.parseList(value, (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]));
                }
            } else {
                // Every other type, including boolean and nested models, is parsed from JSON text
                // into the field's declared type.
                field.set(bean, FastJsonUtils.parseObj(value, field.getType()));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an unprefixed column-to-value map. The four plain types are stored as their values,
     * with int and long boxed, and everything else is stored as a JSON string from
     * FastJsonUtils.toJson. A field that cannot be read is printed and left out.
     */
    public static Map<String, Object> getFieldAndValues(Class<?> clazz, Object bean) {
        Map<String, Object> maps = new HashMap<>();
        Field[] fields = getAllFiledsFilter(clazz);
        for (Field f : fields) {
            if (f.getName() != "serialVersionUID") {
                try {
                    f.setAccessible(true);
                    //基本数据类型 直接进行值的映射，非基本数据类型 需要 序列化json
                    if (f.getType() == String.class || f.getType() == int.class || f.getType() == Timestamp.class || f.getType() == long.class) {
                        maps.put(StringUtils.camelToUnderline(f.getName()), f.get(bean));
                    } else {
                        maps.put(StringUtils.camelToUnderline(f.getName()), FastJsonUtils.toJson(f.get(bean)));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return maps;
    }

    /**
     * 将source不为空的属性替换至target中
     *
     * @param src
     * @param target
     * @param <T>
     */
    public static <T> void merge(T src, T target) {
        if (src == null) {
            return;
        }

        if (target == null) {
            return;
        }

        // Fields come from src's runtime class. Primitive fields are boxed and never null, so they
        // are always copied: an int 0 in src overwrites 5 in target. Only reference fields that
        // are null in src keep the target's value.
        Field[] fields = getAllFiledsFilter(src.getClass());
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                Object object = f.get(src);
                if (object != null) {
                    f.set(target, object);
                }
                f.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds one filtered array per class; the same array object goes to every caller, so callers
     * must not change it.
     */
    private static FieldCache fieldCache = new FieldCache();

    private static Func1<Field, Boolean> fieldFilter = new FieldFilter();

    //获取所有字段，并缓存结果
    public static Field[] getAllFiledsFilter(Class clazz) {
        Field[] fields = fieldCache.getAllField(clazz);
        if (fields == null) {
            fields = collectAllFields(clazz);
            fields = filterFields(fields, fieldFilter);
            fieldCache.putAllField(clazz, fields);
        }

        return fields;
    }


    /**
     * 递归收集类及其父类声明的所有字段
     *
     * @param clazz
     * @return
     */
    private static Field[] collectAllFields(Class clazz) {
        // Stops at Object, or at null, which is what getSuperclass gives for interfaces and
        // primitives. A class's own fields come before its superclasses', e.g. ParentInfoModel's
        // fields come before BaseEntity's.
        if (clazz == null || clazz == Object.class) {
            return new Field[0];
        }

        return concatFields(clazz.getDeclaredFields(), collectAllFields(clazz.getSuperclass()));
    }

    private static Field[] filterFields(Field[] origin, Func1<Field, Boolean> func) {
        List<Field> fields = new ArrayList<>();
        for (Field f : origin) {
            // Keeps the order of origin; the Boolean result is unboxed, so the filter must not
            // return null.
            if (func.call(f)) {
                fields.add(f);
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }


    /**
     * Walks the chain like collectAllFields but without filtering or caching, so private and
     * static methods are included. An overridden method appears once for each class that declares
     * it.
     */
    public static Method[] getAllMethods(Class clazz) {
        if (clazz == null || clazz == Object.class) {
            return new Method[0];
        }

        return concatMethods(clazz.getDeclaredMethods(), getAllMethods(clazz.getSuperclass()));
    }

    private static Field[] concatFields(Field[] first, Field[] second) {

        // Lengths 2 and 3 give five slots, with first at 0..1 and second at 2..4.
        Field[] result = new Field[first.length + second.length];

        int index = 0;
        for (; index < first.length; index++) {
            result[index] = first[index];
        }

        for (int i = index; i < first.length + second.length; i++) {
            result[i] = second[i - index];
        }
        return result;
    }

    private static Method[] concatMethods(Method[] first, Method[] second) {

        Method[] result = new Method[first.length + second.length];

        int index = 0;
        for (; index < first.length; index++) {
            result[index] = first[index];
        }

        for (int i = index; i < first.length + second.length; i++) {
            result[i] = second[i - index];
        }
        return result;
    }

    //循环向上转型 获取对象的 DeclaredField
    public static Field getFieldRecursion(Class clazz, String fieldName) {
        Field field = null;
        try {
            // getDeclaredField sees any access level but only in that class, so a miss moves to
            // the superclass. Past the top the class is null and the result is null; unlike
            // collectAllFields it does not stop at Object.
            field = clazz == null ? null : clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            field = getFieldRecursion(clazz.getSuperclass(), fieldName);
        }

        return field;
    }


    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface BeanColumnPrefix {

        String prefix();
    }

    private static class FieldCache {

        private Map<Class, Field[]> fields = new HashMap<>();

        public Field[] getAllField(Class clazz) {
            return fields.get(clazz);
        }

        public void putAllField(Class clazz, Field[] value) {
            fields.put(clazz, value);
        }
    }
}
