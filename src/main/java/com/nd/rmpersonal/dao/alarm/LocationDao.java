/*
 * Reads a location hierarchy from a Chinese and an English table through cnStore and enStore,
 * fetching only LOCATION_COLUMNS. Lookups by parent, level, keyword and id take a table name, and
 * any name other than "t_location_cn" goes to the English store. List queries attach a callback
 * that sets type 0 for the Chinese table or 1 for the English one. getLocationTraceModel uses that
 * type to choose the table when it walks parent links up to the root.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.repository.table.LocationCnDao;
import com.nd.rmpersonal.dao.repository.table.LocationEnDao;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationDao extends BaseDao {

    private LocationCnDao cnStore;
    private LocationEnDao enStore;

    /**
     * Projection used by every query in this class.
     */
    private static final String[] LOCATION_COLUMNS = new String[]{
            "id",
            "en_name",
            "searchkey",
            "parent",
            "name",
            "level",
            "is_leaf"
    };

    public LocationDao(Context context){
        super(context);

        cnStore = new LocationCnDao(context);
        enStore = new LocationEnDao(context);
    }


    /**
     * 在 t_location_cn 表中查询某父节点下的地点
     * @param parentId
     * @return
     */
    public List<LocationModel> findCnLocation(String parentId){
        return findLocation("t_location_cn", parentId);
    }

    /**
     * 在 t_location_en 表中查询某父节点下的地点
     * @param parentId
     * @return
     */
    public List<LocationModel> findEnLocation(String parentId) {
        return findLocation("t_location_en", parentId);
    }

    public List<LocationModel> findLocation(String table, String parentId){
        // A null or unknown table name falls through to the English store.
        if("t_location_cn".equals(table)){
            return cnStore.getEntitys(db, LOCATION_COLUMNS, "parent=?", new String[]{parentId}, null,
                    null, new CnLocationTypeInjector(this));

        }

        return enStore.getEntitys(db, LOCATION_COLUMNS, "parent=?", new String[]{parentId}, null,
                null, new EnLocationTypeInjector(this));
    }

    public List<LocationModel> findCnLocationByLevel(int level){
        return findLocationByLevel("t_location_cn", level);
    }

    public List<LocationModel> findEnLocationByLevel(int level) {
        return findLocationByLevel("t_location_en", level);
    }

    public List<LocationModel> findLocationByLevel(String table, int level){
        // level is bound as a string argument; the same table rule as findLocation applies.
        if("t_location_cn".equals(table)){
            return cnStore.getEntitys(db, LOCATION_COLUMNS, "level=?", new String[]{String.valueOf(level)}, null,
                    null, new CnLevelTypeInjector(this));

        }

        return enStore.getEntitys(db, LOCATION_COLUMNS, "level=?", new String[]{String.valueOf(level)}, null,
                null, new EnLevelTypeInjector(this));
    }


    public List<LocationModel> findLocationByKeyword(String table, String keyword){
        String whereClause = "searchkey like ? ";
        // The keyword is escaped for LIKE and wrapped in %, so it matches anywhere in searchkey.
        String[] whereArgs = new String[]{"%" + (CommonUtils.sqliteEscape(keyword)) + "%"};

        if("t_location_cn".equals(table)){
            return cnStore.getEntitys(db, LOCATION_COLUMNS, whereClause, whereArgs,
                    null, null, new CnKeywordTypeInjector(this));

        }

        return enStore.getEntitys(db, LOCATION_COLUMNS, whereClause, whereArgs,
                null, null, new  EnKeywordTypeInjector(this));
    }


    /**
     * 通过id查询地点
     * @param table
     * @param id
     * @return
     */
    public LocationModel findLocationById(String table, String id){
        // An empty or null id returns null without querying.
        if(TextUtils.isEmpty(id)){
            return null;
        }

        if("t_location_cn".equals(table)){
            return cnStore.getEntityByColumn(db, LOCATION_COLUMNS, new String[]{"id"}, new String[]{id});
        }

        return enStore.getEntityByColumn(db, LOCATION_COLUMNS, new String[]{"id"}, new String[]{id});
    }

    public String getLocationTrace(LocationModel location){
        // A null location gives null; otherwise the root-first trace is turned into a tag string
        // by TagUtil.
        return location == null ? null : TagUtil.buildLocationTag(getLocationTraceModel(location));
    }

    /**
     * Builds the chain from the root down to location by repeatedly prepending the parent of the
     * current first element. It stops at an empty parent or at a parent id that is not found, so a
     * missing ancestor yields a partial chain. E.g. district D with parent city C, whose parent is
     * province P with an empty parent, gives [P, C, D]; a null location gives null.
     */
    public List<LocationModel> getLocationTraceModel(LocationModel location){
        List<LocationModel> locationTrace = null;
        if(location != null){
            locationTrace = new ArrayList<LocationModel>();
            locationTrace.add(location);

            // Type 0 means the Chinese table; any other value means the English one.
            String fromTable = location.getType() == 0 ? "t_location_cn" : "t_location_en";

            while(!TextUtils.isEmpty(locationTrace.get(0).getParent())){
                LocationModel findOne = findLocationById(fromTable, locationTrace.get(0).getParent());
                if(findOne == null){
                    break;
                }

                locationTrace.add(0, findOne);
            }
        }

        return locationTrace;
    }

}
