/*
 * Keeps a per-type usage counter for connected items, either tags or plain names, in the
 * t_frequency table and reads them back ranked by count. Every increment first looks the row up by
 * type plus id or by type plus name. It then either inserts a new row or bumps the found one and
 * rewrites it, using the same key in the update's where clause. Soft-deleted rows (del_state 1)
 * are revived with their count reset, and the ranked reads skip them. Queries go through the
 * FrequencyEntityDao built in the constructor and the db handle inherited from BaseDao.
 */
package com.nd.rmpersonal.dao.frequency;

import android.content.Context;
import android.database.Cursor;

import com.nd.rmpersonal.dao.alarm.BaseDao;
import com.nd.rmpersonal.dao.model.FrequencyModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FrequencyManager extends BaseDao {

    /**
     * Bound to t_frequency; every read and write in this class goes through it.
     */
    private FrequencyEntityDao frequencyDao;

    public FrequencyManager(Context context) {
        super(context);
        frequencyDao = new FrequencyEntityDao(context, FrequencyModel.class, "t_frequency");
    }

    /**
     * A null tag is ignored; otherwise the tag's id is the lookup key and its name is stored
     * alongside it.
     */
    public void incrementTagFrequency(String connectType, TagModel tagModel) {
        if (null != tagModel) {
            incrementFrequency(connectType, tagModel.getId(), tagModel.getTagName());
        }
    }

    /**
     * Joins t_frequency.connect_id to t_tag.id, so only tags that have a live frequency row come
     * back, most used first.
     */
    public List<TagModel> getLatestTags(String connectType, int limit) {
        return getLatestModels("t_tag", TagModel.class, "id", connectType, limit);
    }

    public FrequencyModel getFrequencyModelByName(String connectType, String connectName) {
        // A null name becomes an empty string, so the selection arguments passed to the query are
        // never null.
        if (connectName == null) {
            connectName = "";
        }
        return frequencyDao.getEntityByColumn(db, null, new String[]{"connect_type", "connect_name"}, new String[]{connectType, connectName});
    }

    public FrequencyModel getFrequencyModelById(String connectType, String connectId) {
        // Same null-to-empty rule as the name lookup, keyed on connect_id instead.
        if (connectId == null) {
            connectId = "";
        }
        return frequencyDao.getEntityByColumn(db, null, new String[]{"connect_type", "connect_id"}, new String[]{connectType, connectId});
    }

    public <T> List<T> getLatestModels(String tableName, Class<T> tClass, String columnName, String connectType, int limit) {
        // Inner join of t_frequency with the caller's table on connect_id = columnName, limited to
        // live rows of one connect type and ordered by frequency, highest first; limit is passed
        // as the SQL limit string.
        return frequencyDao.innerJoin(db, "t_frequency", FrequencyModel.class, tableName, tClass,
                "connect_id", columnName, " t_frequency.del_state = 0 and t_frequency.connect_type=? ",
                new String[]{connectType}, null, null, " t_frequency.frequency desc ", String.valueOf(limit));
    }

    public List<FrequencyModel> getLatestFrequencyModel(String connectType, int limit) {
        String orderBy = " frequency desc";
        // The limit is appended after the order clause, so a limit of 5 yields " frequency desc
        // limit 5"; zero or a negative value means no limit.
        if (limit > 0) {
            orderBy = orderBy + "  limit " + limit;
        }
        return frequencyDao.getEntitys(db, null, " del_state = 0 and connect_type=? ", new String[]{connectType}, orderBy, null);
    }

    public List<String> getLatestName(String connectType, int limit) {
        // Ties in frequency are broken by the most recent modify_time.
        String sql = " select connect_name from t_frequency where del_state = 0 and connect_type=? order by frequency desc,modify_time desc ";
        if (limit > 0) {
            sql = sql + " limit " + limit;
        }

        Cursor cursor = db.rawQuery(sql, new String[]{connectType});
        List<String> list = new ArrayList<String>();
        // Any failure while reading is logged and the names read so far are returned; the cursor
        // is closed in every case.
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor.getColumnIndex("connect_name")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Upsert keyed on type plus id; the name is rewritten on update, so a renamed item keeps its
     * count.
     */
    public void incrementFrequency(String connectType, String connectId, String connectName) {
        FrequencyModel frequencyModel = getFrequencyModelById(connectType, connectId);
        if (frequencyModel == null) {
            insertFrequency(connectType, connectId, connectName);
        } else {
            updateFrequencyById(frequencyModel, connectType, connectId, connectName);
        }
    }

    /**
     * Upsert keyed on type plus name; rows created here have a null connect_id.
     */
    public void incrementFrequency(String connectType, String connectName) {
        FrequencyModel frequencyModel = getFrequencyModelByName(connectType, connectName);
        if (frequencyModel == null) {
            insertFrequencyByName(connectType, connectName);
        } else {
            updateFrequencyByName(frequencyModel, connectType, connectName);
        }
    }

    /**
     * Same per-item upsert as the id-based incrementFrequency, with one lookup and one write per
     * tag; a null or empty list does nothing.
     */
    public void incrementTagsFrequencies(String connectType, List<TagModel> tagModelList) {
        if (tagModelList != null && !tagModelList.isEmpty()) {
            for (int i = 0; i < tagModelList.size(); i++) {
                TagModel tag = tagModelList.get(i);
                FrequencyModel frequencyModel = getFrequencyModelById(connectType, tag.getId());
                if (frequencyModel != null) {
                    updateFrequencyById(frequencyModel, connectType, tag.getId(), tag.getTagName());
                } else {
                    insertFrequency(connectType, tag.getId(), tag.getTagName());
                }
            }
        }
    }

    /**
     * Name-based counterpart of the loop above; a name repeated in the list is looked up again
     * each time, so it is counted once per occurrence.
     */
    public void incrementFrequencies(String connectType, List<String> connectNames) {
        if (connectNames != null && !connectNames.isEmpty()) {
            for (int i = 0; i < connectNames.size(); i++) {
                String name = connectNames.get(i);
                FrequencyModel frequencyModel = getFrequencyModelByName(connectType, name);
                if (frequencyModel != null) {
                    updateFrequencyByName(frequencyModel, connectType, name);
                } else {
                    insertFrequencyByName(connectType, name);
                }
            }
        }
    }

    public void delete(String connectType, String connectName) {
        String where = " connect_type=? and connect_name=? ";
        frequencyDao.deleteEntity(db, where, new String[]{connectType, connectName});
    }

    /**
     * Counts matching rows for one exact del_state, so passing 1 asks whether a soft-deleted row
     * exists.
     */
    public boolean isExist(String connectType, String connectName, int del_state) {
        String where = " connect_type=? and connect_name=? and del_state=? ";
        int size = frequencyDao.querySize(db, where, new String[]{connectType, connectName, String.valueOf(del_state)});
        return size > 0;
    }

    /**
     * insert frequency by connect name
     */
    private void insertFrequencyByName(String connectType, String connectName) {
        insertFrequency(connectType, null, connectName);
    }

    private void insertFrequency(String connectType, String connectId, String connectName) {
        FrequencyModel frequencyModel = new FrequencyModel();
        frequencyModel.setConnectType(connectType);
        frequencyModel.setConnectId(connectId);
        frequencyModel.setConnectName(connectName);
        // The new model is counted once before its first save; a failed save is printed and
        // otherwise ignored.
        frequencyModel.increment();
        try {
            Logger.d("新增frequency");
            frequencyDao.saveEntity(db, frequencyModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update frequency
     */
    private void updateFrequencyById(FrequencyModel frequencyModel, String connectType, String connectId, String connectName) {
        // A soft-deleted row is revived and its count restarts from zero before the increment,
        // instead of resuming the old total.
        if (frequencyModel.getDelState() == 1) {
            frequencyModel.setDelState(0);
            frequencyModel.setFrequency(0);
        }
        frequencyModel.increment();
        frequencyModel.setConnectName(connectName);
        String where = "connect_type=? and connect_id=?";
        // The where clause uses the same type and id as the lookup, so only the row that was found
        // is rewritten.
        frequencyDao.updateEntity(db, frequencyModel, where, new String[]{connectType, connectId});
    }

    private void updateFrequencyByName(FrequencyModel frequencyModel, String connectType, String connectName) {
        // Same revival rule as updateFrequencyById; here the row is matched by name.
        if (frequencyModel.getDelState() == 1) {
            frequencyModel.setDelState(0);
            frequencyModel.setFrequency(0);
        }
        frequencyModel.increment();
        frequencyModel.setConnectName(connectName);
        String where = "connect_type=? and connect_name=?";
        frequencyDao.updateEntity(db, frequencyModel, where, new String[]{connectType, connectName});
    }

}
