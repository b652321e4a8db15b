/*
 * Runs one-time database seeding on first launch, using a flag string kept in the dictionary
 * table. init reads that flag through the dictionary DAO. If the flag is not yet set, it inserts a
 * starting max-version row of 0 for eleven tables, runs the bundled location.sql asset against the
 * shared database, and then records the flag. Both DAOs come from ServiceFactory, and the database
 * handle comes from RelationDbManager.
 */
package com.nd.rmpersonal.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.alarm.MaxVersionDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.dao.model.MaxVerModel;
import com.nd.rmpersonal.dao.util.AssetSqlExecutor;

public class DatabaseInitializer {

    // 首次运行时写入各表的初始最大版本并执行location.sql脚本
    public void init(Context context) {
        // The handle is fetched before the flag check because only the script step needs it. On
        // launches where seeding is skipped it goes unused.
        SQLiteDatabase db = RelationDbManager.getDb(context);

        DictionaryDao dictionaryDao = (DictionaryDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);//字典表服务
        MaxVersionDao maxVersionDao = (MaxVersionDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_MAX_VERSION);
        String isScriptInitString = dictionaryDao.findDictionary("DICTIONARY_KEY_IS_SCRIPT_INIT", "false"); //字典表记录是否执行过脚本初始化
        // Only the exact string "true" counts as done. The default "false", a missing row or any
        // other stored value all lead to seeding being run.
        boolean isScriptInitBool = "true".equals(isScriptInitString) ? true : false;
        if (!isScriptInitBool) {
            // Every listed table starts at max version 0. An entry is needed for each table whose
            // version is tracked.
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_gift"));//需要增加的最大版本表
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_contact"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_event"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_tag_custom"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_tag_common"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_cigarettes_wine"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_diet"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_hobbies"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_family"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_todo"));
            maxVersionDao.insertMaxVersion(new MaxVerModel(0, "t_statistics_count"));
            //执行location.sql脚本
            AssetSqlExecutor.executeAssetsSQL(context, db, "location.sql");
            // The flag is saved only after the inserts and the script run, so a launch where a step
            // throws or the process dies first leaves it unset and the next launch runs them again.
            dictionaryDao.saveOrUpdateDictionary(new DictionaryModel("DICTIONARY_KEY_IS_SCRIPT_INIT", "true"));
        }
    }
}
