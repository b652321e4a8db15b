package com.nd.smartcan.datalayer.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Rows fetched by a data source, read with a cursor: next() moves to the next row,
 * resultDictionary()/getPojo() read the current row (the first one while the cursor is still
 * before it).
 */
public interface IDataResult {

    boolean next();

    Map<String, Object> resultDictionary();

    List<IDataObject> allItems();

    <T> T getPojo(Class<T> cls);

    boolean isPointerAtBegin();

    boolean canLoadMoreInCurrentDs();

    Map<String, Object> getGlobal();

    void setTotal(int total);

    void setPage(int page);

    void setPageSize(int pageSize);

    void setHasNextSource(boolean hasNextSource);

    /** Field renames applied to the rows read: original name to the name the caller sees. */
    void setAlias(Map<String, String> alias);

    void setActionField(Map<String, String> actionField);

    void setGlobal(Map<String, Object> global);

    void setCanLoadMoreInCurrentDs(boolean canLoadMore);
}
