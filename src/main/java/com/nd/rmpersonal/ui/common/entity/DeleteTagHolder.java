/*
 * Base class that collects the IDs of tags to delete in one set, kept under a fixed key of a map.
 * Single IDs and whole sets go through the same add path, which skips null or empty IDs and
 * creates the set on first use.
 */
package com.nd.rmpersonal.ui.common.entity;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class DeleteTagHolder {

    public ArrayMap<String, Set<String>> deleteIDMap = new ArrayMap<>();

    public void appendDeleteTagID(Set<String> delTagIDs){
        if(delTagIDs == null || delTagIDs.isEmpty()){
            return;
        }
        for(String delTagID : delTagIDs){
            if(!TextUtils.isEmpty(delTagID)){
                appendDeleteTagID(delTagID);
            }
        }
    }

    public void appendDeleteTagID(String delTagID){
        if(!TextUtils.isEmpty(delTagID)){
            Set<String> set = null;
            if(!deleteIDMap.containsKey("delete_from_db_tag_key")){
                set = new HashSet<>();
                deleteIDMap.put("delete_from_db_tag_key", set);
            }
            else{
                set = deleteIDMap.get("delete_from_db_tag_key");
            }
            set.add(delTagID);
        }
    }

    /**
     * Returns null until a non-empty ID has been added, so callers must handle null rather than an
     * empty set.
     */
    public Set getDeleteTagIDs() {
        if(deleteIDMap.containsKey("delete_from_db_tag_key")){
            return deleteIDMap.get("delete_from_db_tag_key");
        }
        else{
            return null;
        }
    }
}
