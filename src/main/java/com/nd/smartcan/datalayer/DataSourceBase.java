/*
 * Holds the paging state and result containers that the data sources share, plus DataResult, the
 * row container they fill. A source stores its bound arguments, page size, aliases and action
 * fields here. reset returns paging to its state before the first page and installs fresh empty
 * results. addToAllResult merges each fetched page into the accumulated result. DataResult keeps
 * its rows in a list read through a cursor that starts before the first row, applies the alias map
 * to a row only when it is read, and locks on itself around the row list and cursor.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.PojoConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging state and results shared by the data sources. mPage is the page last fetched (-1 before
 * the first); mResult holds that page, mAllResult every page since the last reset.
 */
public abstract class DataSourceBase implements IDataSource {

    protected int mPage = -1;
    /**
     * Rows asked for per page until setPageSize changes it.
     */
    protected int mPageSize = 20;
    protected IDataResult mResult = new DataResult(null);
    protected IDataResult mAllResult = new DataResult(null);
    /**
     * Maps a stored field name to the name callers see; null until setAlias is called.
     */
    protected Map<String, String> mAlias;
    protected Map<String, String> mActionField;
    /**
     * Arguments bound by bindArgument, keyed by name.
     */
    protected Map<String, Object> mBindParam = new HashMap<String, Object>();
    /**
     * Starts true, and reset sets it back to true.
     */
    protected boolean mHaveNextPage = true;
    /** 0: a page is the last one when it is empty; otherwise when it holds fewer rows than the page size. */
    protected int mLastPageCondition;

    @Override
    public void bindArgument(String key, Object value) {
        // HashMap.put replaces the value, so binding a key twice keeps only the latest value.
        mBindParam.put(key, value);
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void setAlias(Map<String, String> alias) {
        mAlias = alias;
    }

    @Override
    public void setActionField(Map<String, String> actionField) {
        mActionField = actionField;
    }

    @Override
    public void reset() {
        // Page -1 marks that no page has been fetched, so the next fetch counts as the first.
        mPage = -1;
        mHaveNextPage = true;
        // Fresh objects are assigned instead of clearing the old ones, so a DataResult already
        // handed out by result() or allResult() keeps its rows.
        mResult = new DataResult(null);
        clearAllResult();
    }

    @Override
    public IDataResult result() {
        return mResult;
    }

    @Override
    public IDataResult allResult() {
        return mAllResult;
    }

    protected void clearAllResult() {
        // Swaps in a new empty result rather than emptying the old one, so earlier holders of
        // allResult() are unaffected.
        mAllResult = new DataResult(null);
    }

    /** Appends the page's rows to the all-result (its cursor stays where it is) and takes over the page's settings. */
    protected void addToAllResult(IDataResult page) {
        ((DataResult) mAllResult).append((DataResult) page);
    }

    @Override
    public boolean hasRefreshResult() {
        // No refresh result is kept at this level: hasRefreshResult is false, useRefreshResult
        // does nothing and cacheExpire reports false.
        return false;
    }

    @Override
    public void useRefreshResult() {
    }

    @Override
    public boolean cacheExpire() {
        return false;
    }

    /** Rows read with a cursor; field aliases are applied as the rows are read. */
    public static class DataResult implements IDataResult {
        /**
         * Rows in arrival order; append adds each new page at the end.
         */
        private final List<Map<String, Object>> mRows = new ArrayList<Map<String, Object>>();
        /**
         * -1 means the cursor is before the first row; the first successful next() moves it to 0.
         */
        private int mPointer = -1;
        private int mTotal;
        private int mPage;
        private int mPageSize;
        private boolean mHasNextSource;
        private boolean mCanLoadMore;
        private Map<String, String> mAlias;
        private Map<String, String> mActionField;
        /**
         * Starts non-null, and setGlobal turns null into an empty map.
         */
        private Map<String, Object> mGlobal = new HashMap<String, Object>();

        /**
         * The rows are copied into this object's own list, so later changes to the caller's list
         * do not show here; null gives an empty result.
         */
        public DataResult(List<Map<String, Object>> rows) {
            if (rows != null) {
                mRows.addAll(rows);
            }
        }

        /**
         * Adds the page's rows after the existing ones and takes every setting from the page, so
         * the latest page's values win. The cursor is not moved: with 20 rows and the pointer at
         * 5, appending 20 more gives 40 rows with the pointer still at 5. Only this object's lock
         * is held, not the page's.
         */
        synchronized void append(DataResult page) {
            mRows.addAll(page.mRows);
            mTotal = page.mTotal;
            mPage = page.mPage;
            mPageSize = page.mPageSize;
            mHasNextSource = page.mHasNextSource;
            mCanLoadMore = page.mCanLoadMore;
            mAlias = page.mAlias;
            mActionField = page.mActionField;
            mGlobal = page.mGlobal;
        }

        @Override
        public synchronized boolean next() {
            // Moves only while a row follows. With 3 rows the pointer goes -1, 0, 1, 2; a fourth
            // call returns false and leaves it at 2.
            if (mPointer + 1 < mRows.size()) {
                mPointer++;
                return true;
            }
            return false;
        }

        @Override
        public synchronized Map<String, Object> resultDictionary() {
            // Before the first next() the pointer is -1, so Math.max reads row 0. An empty result
            // gives null instead of throwing.
            return mRows.isEmpty() ? null : aliased(mRows.get(Math.max(mPointer, 0)));
        }

        private Map<String, Object> aliased(Map<String, Object> row) {
            // With no aliases the stored row object itself is returned, so changes made to it by a
            // caller reach the stored row.
            if (mAlias == null || mAlias.isEmpty()) {
                return row;
            }
            // LinkedHashMap keeps the row's field order. Fields without an alias keep their name.
            // If two fields alias to the same name, the later one's value wins.
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                String name = mAlias.get(e.getKey());
                result.put(name != null ? name : e.getKey(), e.getValue());
            }
            return result;
        }

        @Override
        public synchronized List<IDataObject> allItems() {
            List<IDataObject> items = new ArrayList<IDataObject>();
            for (Map<String, Object> row : mRows) {
                // Each item holds the map built by this call, so a later setAlias does not change
                // items already returned.
                final Map<String, Object> map = aliased(row);
                items.add(new IDataObject() {
                    @Override
                    public Map<String, Object> resultMap() {
                        return map;
                    }
                });
            }
            return items;
        }

        @Override
        public <T> T getPojo(Class<T> cls) {
            // Converts the current row as resultDictionary reads it, which is row 0 before next()
            // has been called and null when there are no rows.
            return PojoConverter.map2pojo(resultDictionary(), cls);
        }

        @Override
        public synchronized boolean isPointerAtBegin() {
            // True only until the first next() that returns true.
            return mPointer < 0;
        }

        @Override
        public boolean canLoadMoreInCurrentDs() {
            return mCanLoadMore;
        }

        @Override
        public Map<String, Object> getGlobal() {
            return mGlobal;
        }

        @Override
        public void setTotal(int total) {
            mTotal = total;
        }

        @Override
        public void setPage(int page) {
            mPage = page;
        }

        @Override
        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        @Override
        public void setHasNextSource(boolean hasNextSource) {
            mHasNextSource = hasNextSource;
        }

        @Override
        public void setAlias(Map<String, String> alias) {
            mAlias = alias;
        }

        @Override
        public void setActionField(Map<String, String> actionField) {
            mActionField = actionField;
        }

        @Override
        public void setGlobal(Map<String, Object> global) {
            // Null is replaced by an empty map, so getGlobal never returns null.
            mGlobal = global != null ? global : new HashMap<String, Object>();
        }

        @Override
        public void setCanLoadMoreInCurrentDs(boolean canLoadMore) {
            mCanLoadMore = canLoadMore;
        }
    }
}
