/*
 * Pairs a data item of type T with its own mutable Status, which holds a status code, an info text
 * and a selection flag, all at their defaults when the wrapper is built. equals and hashCode look
 * only at the wrapped item. Two wrappers with different status therefore compare equal when their
 * items do, and a list or set treats them as one. asItemList turns a list of raw items into
 * wrappers in iteration order, optionally passing each through an RxJava Func1 that may change or
 * replace it.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

/**
 * 标签状态视图模型封装
 *
 * @param <T> 数据类型
 */
public class StatusItemModel<T> implements Serializable {

    /**
     * 状态实体
     */
    public static class Status implements Serializable {
        /**
         * 自定义的状态码
         */
        private int statusCode;
        private String info;
        /**
         * 是否选中
         */
        private boolean isSelect;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean selected) {
            isSelect = selected;
        }

        public boolean toggleSelect() {
            // Flips the flag and returns the new value, so the first call on a fresh Status
            // returns true.
            isSelect = !isSelect;
            return isSelect;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

//===================================
// Model
//===================================
    T mItem;
    Status mStatus;

    public StatusItemModel(T item) {
        mItem = item;
        // Each wrapper gets a fresh Status: code 0, info null, not selected.
        mStatus = new Status();
    }

    public void setItem(T mItem) {
        this.mItem = mItem;
    }

    public T getItem() {
        return mItem;
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    public int hashCode() {
        // This matches equals: the hash is the item's hash, and a null item gives 0 so it equals
        // only other wrappers with a null item.
        return mItem == null ? 0 : mItem.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // The raw instanceof lets wrappers of different type parameters be compared by their items
        // alone.
        if (o instanceof StatusItemModel) {
            Object other = ((StatusItemModel) o).getItem();
            return getItem() == null ? other == null : getItem().equals(other);
        }
        // A non-wrapper argument falls back to identity comparison, which is false here because
        // the argument is not this object.
        return super.equals(o);
    }

    /**
     * @param list
     * @param <T>
     * @return 列表数据转换成Model
     */
    public static <T> List<StatusItemModel<T>> asItemList(List<T> list) {
        return asItemList(list, null);
    }

    /**
     * @param list
     * @param wrapper
     * @param <T>
     * @return 列表数据转换成Model
     */
    public static <T> List<StatusItemModel<T>> asItemList(List<T> list, Func1<StatusItemModel<T>, StatusItemModel<T>> wrapper) {
        // A null list gives null rather than an empty list; an empty list gives an empty list.
        if (list == null) {
            return null;
        }
        Iterator<T> iterator = list.iterator();
        List<StatusItemModel<T>> modelList = new ArrayList<StatusItemModel<T>>();
        while (iterator.hasNext()) {
            StatusItemModel<T> model = new StatusItemModel<T>(iterator.next());
            if (wrapper != null) {
                // Whatever the wrapper returns is added, including null or a different instance.
                modelList.add(wrapper.call(model));
            } else {
                modelList.add(model);
            }
        }
        return modelList;
    }
}
