/*
 * Decides which identity the app acts under: the logged-in user, or an assistant entry selected by
 * that user. The selected entry id is stored in the account_entry preferences, under a key built
 * from the logged-in user id. Entries and their keys live in the entity DAO, and the user's own
 * key lives in the dictionary DAO. A fixed set of user ids may act as leaders. With no entry
 * selected, such a user is a leader; with one selected, the app acts for that entry's sharer. The
 * class is a lazily created, process-wide singleton.
 */
package com.nd.rmpersonal.ui.entry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.alarm.EntityDao;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.dao.model.EntityModel;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 我的助理管理器.
 * 用于获取当前角色（本人 or 助理），当前角色更改，
 * 以及判断某一个用户是否具有助理权限
 * </pre>
 */
public class EntryManager {

    /**
     * Identity codes returned by getCurrentIdentity.
     */
    public final static int IDENTITY_NORMAL = 0;//普通用户
    public final static int IDENTITY_ASSISTANT = 1;//助理
    public final static int IDENTITY_LEADER = 2;//领导

    /**
     * Only the presence of a key matters; every stored value is true.
     */
    private Map<String, Boolean> allowedIds;//领导身份ID
    /**
     * Volatile so that a thread reading it without the lock sees a fully constructed instance.
     */
    private static volatile EntryManager instance;
    /**
     * Kept in memory only; this class never clears it.
     */
    private boolean authorChecked;

    private EntryManager() {
        allowedIds = new HashMap<>();
        allowedIds.put("777", true);
        allowedIds.put("870620", true);
        allowedIds.put("594111", true);
        allowedIds.put("870620", true);
        allowedIds.put("199004", true);
        allowedIds.put("851004", true);
        allowedIds.put("551314", true);
        allowedIds.put("231258", true);
        allowedIds.put("111489", true);
        allowedIds.put("727604",true);
    }


    /**
     * Double-checked locking: the check inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static EntryManager getInstance() {
        if (instance == null) {
            synchronized (EntryManager.class) {
                if (instance == null) {
                    instance = new EntryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用于判断某一个用户，是否具有助理权限
     *
     * @param userId 用户id
     */
    public boolean canCreateChildAccount(String userId) {
        // Exact string lookup, so an id with spaces or leading zeros does not match, and a null id
        // returns false.
        return allowedIds.get(userId) != null;
    }

    /**
     * 当前用户是否是领导角色
     */
    public boolean leadRole() {
        // Needs both an allowed login id and no selected entry; with nobody logged in, the id
        // string is "0".
        return canCreateChildAccount(getCurrentUserId() + "") && TextUtils.isEmpty(getCurrentEntryId());
    }

    /**
     * 设置当前处于助理管理的某一个账号。
     *
     * @param model 助理账号
     */
    public void setCurrentEntry(EntityModel model) {
        // The preference is written before the entity is saved, so if the DAO call fails, the
        // preference already points at the new id.
        setCurrentEntryId(model.getEntityId());
        getEntityService().saveOrUpdateEntity(model);
    }

    public void saveEntry(EntityModel model) {
        getEntityService().saveOrUpdateEntity(model);
    }

    public EntityModel getCurrentEntry() {
        return getEntry(this.getCurrentEntryId());
    }

    public EntityModel getEntry(String entryId) {
        // A null or empty id returns null without querying the DAO.
        return TextUtils.isEmpty(entryId) ? null : getEntityService().getById(entryId);
    }

    public String getCurrentEntryId() {
        SharedPreferences accountEntrySharedPreference = AppContextUtils.getContext().getSharedPreferences("account_entry", Context.MODE_PRIVATE);
        // Each login id has its own key, so every account remembers its own selection; with nobody
        // logged in, the key ends in 0.
        return accountEntrySharedPreference.getString("current_entryId_" + getCurrentUserId(), null);
    }

    public void setCurrentEntryId(String entryId) {
        SharedPreferences entryListSharedPreference = AppContextUtils.getContext().getSharedPreferences("account_entry", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = entryListSharedPreference.edit();
        // apply() writes to disk asynchronously, but later reads from the same preferences see the
        // value at once; passing null removes the key and returns to the user's own identity.
        editor.putString("current_entryId_" + getCurrentUserId(), entryId).apply();
    }

    /**
     * 返回当前助理对应领导的用户id
     */
    public long getSharerId() {
        EntityModel entityModel = getEntityService().getById(getCurrentEntryId());
        // Returns 0 when no entity is found for the selected id.
        return entityModel != null ? entityModel.getSharerId() : 0;
    }

    /**
     * 返回当前助理对应领导的名字
     */
    public String getCurrentEntryFatherName(String sharerId) {
        // The argument is used as the entity id for the lookup; the result is null when no entity
        // is found.
        EntityModel model = getEntityService().getById(sharerId);
        return model != null ? model.getSharerNickName() : null;
    }

    /**
     * 返回当前是否是助理角色，true，命中助理角色，false，命中当前用户（领导）
     */
    public boolean isAssistant() {
        return !TextUtils.isEmpty(getCurrentEntryId());
    }

    /**
     * 获取当前用户id，如果当前是助理角色，就是领导的用户id
     */
    public long getUserId() {
        // The acting user id: an assistant working for a leader gets the leader's uid, otherwise
        // the login uid.
        return TextUtils.isEmpty(getCurrentEntryId()) ? getCurrentUserId() : getSharerId();
    }

    /**
     * 获取当前登录帐号的用户id
     */
    public long getCurrentUserId() {
        // Returns 0 when there is no manager, no current user or no user object.
        long userId = 0;
        UCManager manager = UCManager.getInstance();
        if (manager == null) {
            return userId;
        }
        CurrentUser currentUser = manager.getCurrentUser();
        if (currentUser != null && currentUser.getUser() != null) {
            userId = currentUser.getUser().getUid();
        }
        return userId;
    }

    /**
     * 获取私保密钥
     */
    public String getUserKey() {
        return getUserKey(getCurrentEntryId());
    }

    public String getUserKey(String entryId) {
        String userKey;
        if (TextUtils.isEmpty(entryId)) {
            // The user's own key comes from the dictionary, with an empty default; an entry's key
            // comes from its entity, and is null when that entity is missing.
            userKey = getDictionaryService().findDictionary("DICTIONARY_KEY_SECURITY_KEY", "");
        } else {
            EntityModel model = getEntry(entryId);
            userKey = model != null ? model.getUseryKey() : null;
        }
        return userKey;
    }

    public void saveOrUpdateUserKey(String key, String entryId) {
        if (TextUtils.isEmpty(entryId)) {
            // With no entry id the key goes to the dictionary; for an entity that is not found,
            // nothing is saved.
            getDictionaryService().updateDictionary(new DictionaryModel("DICTIONARY_KEY_SECURITY_KEY", key));
        } else {
            EntityModel model = getEntityService().getById(entryId);
            if (model != null) {
                model.setUseryKey(key);
                saveEntry(model);
            }
        }
    }

    // 9: 实体服务
    public EntityDao getEntityService() {
        return (EntityDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_ENTITY);
    }

    // 5: 字典服务
    public DictionaryDao getDictionaryService() {
        return (DictionaryDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_DICTIONARY);
    }

    public int getCurrentIdentity() {
        int identity = IDENTITY_NORMAL;
        // Leader when no entry resolves and the login id is allowed; assistant whenever an entry
        // resolves. An entry id whose entity is missing falls through to normal. Each
        // getCurrentEntry() call reads the preferences and the DAO again.
        if (getCurrentEntry() == null && canCreateChildAccount(String.valueOf(getCurrentUserId()))) {//领导身份
            identity = IDENTITY_LEADER;
        } else if (getCurrentEntry() != null) {//助理身份
            identity = IDENTITY_ASSISTANT;
        }
        return identity;
    }

    public boolean checkedAuthor() {
        return authorChecked;
    }

    public void setCheckedAuthor() {
        authorChecked = true;
    }
}
