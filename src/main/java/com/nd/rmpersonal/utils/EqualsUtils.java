/*
 * Decides whether two objects or two lists hold the same data, and treats null and an empty list
 * as the empty string. isObjectEquals reads each declared field by reflection. It compares
 * Integers and Strings with equals, nested BaseModel values recursively, and anything else by
 * comparing FastJsonUtils text. isListEquals compares the JSON of both normalised lists directly.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BaseModel;

import java.lang.reflect.Field;
import java.util.List;

public final class EqualsUtils {

    /**
     * Gives true for two nulls, and false for exactly one null or for different class names.
     * Otherwise it stops at the first field that differs. Any exception thrown while reading or
     * serialising a field also makes the result false.
     */
    public static final <T> boolean isObjectEquals(T object1, T object2) {
        boolean isEqual = true;
        /*
        判断是否全空
         */
        if (object1 == null && object2 == null) {
            //不需要做什么
        } else if (object1 == null || object2 == null) {
            //只有一个为空
            isEqual = false;
        } else {
            //首先查看类型
            try {
                String name1 = object1.getClass().getName();
                String name2 = object2.getClass().getName();
                if (!name1.equals(name2)) {
                    //类型不一样
                    isEqual = false;
                } else {
                    //获取所有的属性
                    Field fields[] = object1.getClass().getDeclaredFields();
                    // Only fields declared directly on the runtime class are read, so fields
                    // inherited from a superclass take no part in the comparison.
                    for (int i = 0; i < fields.length; i++) {
                        //获取每一个属性
                        Field field = fields[i];
                        // This lets private fields be read; if field.get threw instead, the catch
                        // below would turn the result into false.
                        field.setAccessible(true);
                        Object item1 = field.get(object1);
                        Object item2 = field.get(object2);

                        // Normalising first makes a null String field and an "" field compare
                        // equal, and likewise a null list and an empty list.
                        Object normalize1 = normalize(item1);
                        Object normalize2 = normalize(item2);

                        //如果类型为普通类型
                        final boolean isNormal = (normalize1 instanceof Integer && normalize2 instanceof Integer);
                        final boolean isString = (normalize1 instanceof String && normalize2 instanceof String);
                        // Only Integer values take this path. A Long or Boolean field, for
                        // example, falls through to the JSON comparison below.
                        if (isNormal || isString) {
                            isEqual &= normalize1.equals(normalize2);
                            if (isEqual == false) {
                                //已经没有再判定的意义了
                                break;
                            }
                        } else if (normalize1 instanceof BaseModel && normalize2 instanceof BaseModel) {
                            //如果类型一样
                            isEqual &= isObjectEquals(normalize1, normalize2);
                            if (isEqual == false) {
                                //已经没有再判定的意义了
                                break;
                            }
                        } else {
                            // Everything else, including mixed types, is equal only if FastJsonUtils
                            // serialises both values to identical text.
                            isEqual &= FastJsonUtils.toJson(normalize1).equals(FastJsonUtils.toJson(normalize2));
                            if (isEqual == false) {
                                //已经没有再判定的意义了
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isEqual = false;
            }
        }

        return isEqual;
    }


    public static boolean isListEquals(List list, List oldList) {

        // A null list and an empty list both normalise to "", so they compare equal. Otherwise the
        // serialised elements must match in both content and order.
        String jsonNew = FastJsonUtils.toJson(normalize(list));
        String jsonOld = FastJsonUtils.toJson(normalize(oldList));
        return TextUtils.equals(jsonNew, jsonOld);
    }

    /**
     * 对于null和空都判定为""
     */
    private static Object normalize(Object object) {
        if (object == null) {
            return "";
        }

        if (object instanceof List) {
            if (((List) object).isEmpty()) {
                return "";
            }

        }

        return object;
    }
}
