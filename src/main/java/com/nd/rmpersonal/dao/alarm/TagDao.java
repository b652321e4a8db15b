/*
 * Manages tag rows in the relation database. Default tags are those stored under DEFAULT_USER_ID,
 * and custom tags are those under the user id from EntryManager. Queries combine user id, tag type
 * and first-level category, and most add del_state = 0. Saving goes through TagTableDao, and
 * deletes go through its deleteEntity by id or by user, type and name.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.repository.table.TagTableDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

public class TagDao extends BaseDao {
    /**
     * User id under which default tags are stored and queried, kept apart from real user ids.
     */
    public final static long DEFAULT_USER_ID = 9999999999L;

    private TagTableDao tagDao;

    private SQLiteDatabase relationDb;

    public TagDao(Context context) {
        super(context);
        tagDao = new TagTableDao(context);
        relationDb = RelationDbManager.getDb(context);
    }

    /**
     * 获取默认标签列表（新）
     *
     * @return 标签列表
     */
    public List<TagModel> getDefaultLabels(String tagType) {//获取默认标签
        String selection = "user_id = ? and type = ? and del_state = 0";
        // The long default id is bound as its decimal string so it compares against the user_id
        // column.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{String.valueOf(DEFAULT_USER_ID),tagType}, null, null);
    }

    /**
     * 查询表中相同标签
     *
     * @param tagName 标签名
     * @return 标签列表
     */
    public List<TagModel> getTagByName(String tagName) {
        String selection = "tag_name = ?";
        // Matches by name only, across all types, users and delete states.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{tagName}, null, null);
    }

    /**
     * 获取用户自定义标签列表（新）
     *
     * @return 标签列表
     */
    public List<TagModel> getCustomLabels(String tagType) {
        String selection = "user_id = ? and type = ? and del_state = 0";

        // The user id is read from EntryManager on every call, so the result follows whichever
        // user is current.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{String.valueOf(EntryManager.getInstance().getUserId()), tagType}, null, null);
    }

    /**
     * 获取所有标签列表（新）
     *
     * @return 标签列表
     */
    public List<TagModel> getAllLabels(String tagType) {
        String selection = " type = ? and del_state = 0";

        // Returns default and custom tags together, ordered by create_time ascending.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{tagType}, "create_time ", null);
    }

    /**
     * 获取一类标签列表(即一个一级命名标签下面的所有二级标签)
     *
     * @return 标签列表
     */
    public List<TagModel> getTagList(String tagType, String category) {
        String selection = "user_id = ? and type = ? and del_state = 0 and category_one = ? ";
        // Same filter as getCustomTags, restricted to one first-level category.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{String.valueOf(EntryManager.getInstance().getUserId()), tagType, category}, null, null);
    }

    /**
     * 获取默认一类标签列表
     *
     * @return 标签列表
     */
    public List<TagModel> getDefaultTags(String tagType, String category) {//获取默认标签
        String selection = "user_id = ? and type = ? and del_state = 0 and category_one = ? ";
        return tagDao.getEntitys(relationDb, null, selection, new String[]{String.valueOf(DEFAULT_USER_ID), tagType, category}, null, null);
    }

    /**
     * 获取用户自定义一类标签列表
     *
     * @return 标签列表
     */
    public List<TagModel> getCustomTags(String tagType, String category) {
        String selection = "user_id = ? and type = ? and del_state = 0 and category_one = ? ";

        return tagDao.getEntitys(relationDb, null, selection, new String[]{String.valueOf(EntryManager.getInstance().getUserId()), tagType, category}, null, null);
    }

    /**
     * 获取所有一类标签列表
     *
     * @return 标签列表
     */
    public List<TagModel> getAllTags(String tagType, String category) {
        String selection = "type = ? and del_state = 0 and category_one = ? ";

        // Covers every user, including the default one, within one type and category.
        return tagDao.getEntitys(relationDb, null, selection, new String[]{tagType, category}, null, null);
    }

    /**
     * 保存标签，标签表存储
     *
     * @param labelModel 标签Model
     * @return 标签Model
     */
    public TagModel saveLabel(TagModel labelModel) {

        // The row is written before the module version is set, so the version appears only on the
        // returned model and not in the row that was just saved.
        tagDao.saveEntity(relationDb, labelModel);
        labelModel.setModuleVersion(ModelUpgradeManager.getInstance(
                AppContextUtils.getContext()).getModelVersion(TagModel.class));
        return labelModel;
    }

    /**
     * 查询表中是否有相同的标签存在
     *
     * @return 是否存在
     */
    public boolean isExist(String labelTitle, String type, String category) {
        // Null arguments become empty strings so the query binds no nulls. A null category
        // therefore matches only rows whose category_one is an empty string.
        String improve_tagTitle = (labelTitle==null) ? "" : labelTitle;
        String improve_type = (type==null) ? "" : type;
        String improve_category = (category==null) ? "" : category;

        // Applies to any user, so a custom tag with the same name, type and category also counts
        // as existing.
        String selection = "tag_name = ? and type = ? and category_one = ? and del_state = 0";
        int size = tagDao.querySize(relationDb, selection, new String[]{improve_tagTitle, improve_type, improve_category});
        return size > 0;
    }

    /**
     * 查询表中是否有相同的默认标签名字存在
     * 默认都为系统默认的标签,意味着userId以默认的
     *
     * @return 布尔值
     */
    public boolean isExistDefault(String labelTitle, String type, String category) {


        String improve_tagTitle = (labelTitle==null) ? "" : labelTitle;
        String improve_type = (type==null) ? "" : type;
        String improve_category = (category==null) ? "" : category;

        // 默认都为系统默认的标签,意味着userId以默认的
        String selection = "tag_name = ? and type = ? and category_one = ? and user_id = ? ";
        int size = tagDao.querySize(relationDb,selection,new String[]{improve_tagTitle, improve_type, improve_category,String.valueOf(DEFAULT_USER_ID)});
        return size>0;
    }

    /**
     * 查询表中是否有默认的一级标签名存在，即是否同类标签中已经存在了该一级标签名
     * 默认都为系统默认的标签,意味着userId以默认的
     *
     * @return 是否存在
     */
    public boolean isDefaultCategoryOneExist(String type, String category) {


        // 默认都为系统默认的标签,意味着userId以默认的
        String selection = " type = ? and category_one = ? and user_id = " + DEFAULT_USER_ID;
        return tagDao.querySize(relationDb,selection,new String[]{type, category}) > 0;
    }

    /**
     * 保存默认标签
     *
     * @param labelModel 标签Model
     * @return 标签Model
     */
    public TagModel saveDefaultLabel_(TagModel labelModel) {

        // Saves through saveDefaultTag rather than saveEntity and returns the same model instance
        // it was given.
        tagDao.saveDefaultTag(relationDb, labelModel);

        return labelModel;
    }

    public void deleteTag(TagModel mTagModel) {

        // Deletes by the model's id with no empty check, unlike deleteTagByID.
        tagDao.deleteEntity(relationDb, "id = ?", new String[]{mTagModel.getId()});
    }

    /**
     * 根据id删除Tag
     * @param tagId tag id
     */
    public void deleteTagByID(String tagId) {
        // An empty or null id deletes nothing.
        if (!TextUtils.isEmpty(tagId)) {
            tagDao.deleteEntity(relationDb, "id = ?", new String[]{tagId});
        }
    }

    /**
     * 根据tag type和name删除标签
     *
     * @param type    tag type
     * @param tagName tag name
     */
    public void deleteCustomTagByName(String type, String tagName) {
        // Both type and name must be non-empty. The delete is limited to the current user, so
        // default tags with the same name are kept.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(tagName)) {
            tagDao.deleteEntity(relationDb, "user_id = ? and type = ? and tag_name = ?",
                    new String[]{String.valueOf(EntryManager.getInstance().getUserId()), type, tagName});
        }
    }
}
