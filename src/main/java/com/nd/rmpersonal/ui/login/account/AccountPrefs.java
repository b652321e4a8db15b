/*
 * Persists login and gesture-lock settings in private SharedPreferences files, all written with
 * commit(). The saved account (username, password, last username, header path) is kept as plain
 * keys in "username_preferences", next to a serialized list of username-to-id pairs under
 * "header_path_list". Per-user gesture passwords and on/off switches are each kept as a list of
 * single-entry maps keyed by user id, serialized through LockDataUtils into "lock_preferences" and
 * "gesture_switch". Every list operation reads the whole string, decodes it, changes the list and
 * writes the whole list back. Lookups and deletes match on the map key through
 * LockDataUtils.getMapValueByKey.
 */
package com.nd.rmpersonal.ui.login.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.rmpersonal.ui.lock.util.LockDataUtils;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the Context, and each method reopens the preference file it needs, so no values are
 * cached between calls.
 */
public class AccountPrefs {
    private Context context;

    public AccountPrefs(Context context) {
        this.context = context;
    }

    /**
     * Writes all four account fields in one edit. Mode 0 is Context.MODE_PRIVATE, and commit()
     * writes synchronously; its boolean result is not used.
     */
    public void saveAccountData(LoginAccount loginAccount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "username_preferences", 0).edit();
        editor.putString("username", loginAccount.getUsername());
        editor.putString("pwd", loginAccount.getPwd());
        editor.putString("last_login_username", loginAccount.getLastusername());
        editor.putString("last_header_path", loginAccount.getHeaderpath());
        editor.commit();
    }

    /**
     * 取出上次登录的用户名/密码
     */
    public LoginAccount getAccountData() {
        // Keys missing from the file come back as "", so on a fresh install every field of the
        // returned LoginAccount is an empty string rather than null.
        SharedPreferences preferences = context.getSharedPreferences(
                "username_preferences", 0);
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.setUsername(preferences.getString("username", ""));
        loginAccount.setPwd(preferences.getString("pwd", ""));
        loginAccount.setLastusername(preferences.getString(
                "last_login_username", ""));
        loginAccount.setHeaderpath(preferences.getString("last_header_path", ""));
        return loginAccount;
    }

    /**
     * Reads the same "username" key that saveAccountData writes, without building a LoginAccount.
     */
    public String getCurrUserName(){
        SharedPreferences preferences = context.getSharedPreferences(
                "username_preferences", 0);
        return preferences.getString("username", "");
    }
    public String getCurrUserPwd(){
        SharedPreferences preferences = context.getSharedPreferences(
                "username_preferences", 0);
        return preferences.getString("pwd", "");
    }
    /**
     * Replaces only the stored password; the username and the other account keys keep their
     * values.
     */
    public void setCurrUserPwd(String pwd){
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "username_preferences", 0).edit();
        editor.putString("pwd", pwd);
        editor.commit();
    }

    public String getHeaderPath() {
        SharedPreferences preferences = context.getSharedPreferences("username_preferences", 0);
        return preferences.getString("last_header_path", "");
    }

    public void setHeaderPath(String last_header_path) {
        SharedPreferences.Editor editor = context.getSharedPreferences("username_preferences",
                0).edit();
        editor.putString("last_header_path", last_header_path);
        editor.commit();
    }

    /**
     * Kept in its own "start_state" file; GuideActivity stores false here when it opens.
     */
    public void setStartState(boolean start_state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("start_state",
                0).edit();
        editor.putBoolean("start_state_key", start_state);
        editor.commit();
    }

    public boolean getStartState() {
        SharedPreferences preferences = context.getSharedPreferences("start_state", 0);
        // Defaults to true, so the flag reads true until something calls setStartState.
        return preferences.getBoolean("start_state_key", true);
    }

    // 保存用户名和对应的id到sp中去
    public void saveCurUserIdToSP(String username, String userid) {
        // Both values must be non-empty, otherwise nothing is written. Unlike saveCurLockPwdToSP,
        // this always appends a new {username=userid} map without looking for an existing entry,
        // then passes the combined list through LockDataUtils.removeDuplicate before saving.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(username)) {
            String userInfosString = getUserInfoString();
            ArrayList<Map<String, String>> userIdNamePairs = getUserInfos(userInfosString);
            // Replaces a null or empty decoded list with a fresh one, so add() below always has a
            // list to work on.
            if (userIdNamePairs == null || userIdNamePairs.size() == 0) {
                userIdNamePairs = new ArrayList<>();
            }
            Map<String, String> map = new HashMap<>();
            map.put(username, userid);
            userIdNamePairs.add(map);
            List<Map<String, String>> list = LockDataUtils.removeDuplicate(userIdNamePairs);
            saveUserInfos(list);
        }
    }

    // 读取保存的用户名与用户id列表
    private String getUserInfoString() {
        // Shares the account file but uses its own key, so saveAccountData never touches this
        // list.
        SharedPreferences sp = context.getSharedPreferences("username_preferences", 0);
        return sp.getString("header_path_list", "");
    }


    // 根据用户名取对应的用户id
    public String getUserIdByUserName(String username) {
        // Stays "" when username is null or empty, and in that case no preferences are read.
        String id = "";
        if (!TextUtils.isEmpty(username)) {
            String userIdNamePairs = getUserInfoString();
            ArrayList<Map<String, String>> userInfoPairs = getUserInfos(userIdNamePairs);
            id = LockDataUtils.getMapValueByKey(username, userInfoPairs);
        }
        return id;
    }

    /**
     * 删除用户名/用户id
     */
    public void deleteUserIdByUserName(String username) {
        String id;
        if (!TextUtils.isEmpty(username)) {
            String userIdNamePairs = getUserInfoString();
            ArrayList<Map<String, String>> userInfoPairs = getUserInfos(userIdNamePairs);
            id = LockDataUtils.getMapValueByKey(username, userInfoPairs);
            // Removes by equality. List.remove drops the first element equal to a new single-entry
            // map, and by HashMap equality only a map holding exactly this one pair matches.
            // Example: stored [{alice=7}] and delete("alice") finds "7", removes {alice=7} and
            // saves []. Nothing is rewritten when no id is found.
            if (!TextUtils.isEmpty(id)) {
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put(username, id);
                userInfoPairs.remove(userInfo);
                saveUserInfos(userInfoPairs);
            }
        }
    }

    // 保存用户id，用户名到sp
    public void saveUserInfos(List<Map<String, String>> list) {
        // Overwrites the whole stored list with the serialized form of the given one, so callers
        // must pass the full list, not just a change.
        String strlist = LockDataUtils.setListDataToString(list);
        SharedPreferences sp = context.getSharedPreferences("username_preferences", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("header_path_list", strlist);
        editor.commit();
    }


    /**
     * Decoding is done entirely by LockDataUtils.setStringToListData; callers in this class still
     * guard against a null or empty result.
     */
    public ArrayList<Map<String, String>> getUserInfos(String userInfoStr) {
        ArrayList<Map<String, String>> userIdpairs = new ArrayList<>();
        userIdpairs = LockDataUtils.setStringToListData(userInfoStr);
        return userIdpairs;
    }

    // 保存每个用户id对应的手势密码到sp
    public void saveCurLockPwdToSP(String lockPwd, String userId) {
        // Both the user id and the password must be non-empty; otherwise the call does nothing.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(lockPwd)) {
            String lockPwdStr = getUserLockPwdString();
            ArrayList<Map<String, String>> lockPwdPairs = getUserLockPwds(lockPwdStr);
            if (lockPwdPairs == null || lockPwdPairs.size() == 0) {
                lockPwdPairs = new ArrayList<>();
            }
            int foundIndex = -1;
            // Finds the first map whose value for userId is non-empty, so an entry counts as
            // present only when it holds a password.
            for (int i = 0; i < lockPwdPairs.size(); i++) {
                Map<String, String> map = lockPwdPairs.get(i);
                String tempLockPwd = map.get(userId);
                if (!TextUtils.isEmpty(tempLockPwd)) {
                    foundIndex = i;
                    break;
                }
            }
            // An existing entry is changed in place inside the list; otherwise a new pair is
            // appended. Example: with stored [{u1=a}], saving ("b", "u1") turns it into [{u1=b}],
            // while saving ("c", "u2") gives [{u1=a}, {u2=c}].
            if (foundIndex != -1) {
                Map<String, String> map = lockPwdPairs.get(foundIndex);
                map.put(userId, lockPwd);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put(userId, lockPwd);
                lockPwdPairs.add(map);
            }
            List<Map<String, String>> list = LockDataUtils.removeDuplicate(lockPwdPairs);
            saveUserLockPwds(list);
        }
    }

    /**
     * 保存用户手势密码的数据
     */
    public void saveUserLockPwds(List<Map<String, String>> list) {
        String strlist = LockDataUtils.setListDataToString(list);
        // Gesture passwords live in their own "lock_preferences" file, apart from the account
        // data.
        SharedPreferences sp = context.getSharedPreferences("lock_preferences", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lock_key_list", strlist);
        editor.commit();
    }

    private String getUserLockPwdString() {
        SharedPreferences sp = context.getSharedPreferences("lock_preferences", 0);
        return sp.getString("lock_key_list", "");
    }

    public ArrayList<Map<String, String>> getUserLockPwds(String lockPwdStr) {
        ArrayList<Map<String, String>> lockPwdPairs = new ArrayList<>();
        lockPwdPairs = LockDataUtils.setStringToListData(lockPwdStr);
        return lockPwdPairs;
    }

    /**
     * 根据用户id取手势密码
     */
    public String getLockPwdByUserId(String userid) {
        // Returns "" for a null or empty id; otherwise the value comes from getMapValueByKey over
        // the decoded list.
        String pwd = "";
        if (!TextUtils.isEmpty(userid)) {
            String userPwdPairString = getUserLockPwdString();
            ArrayList<Map<String, String>> userPwdPairs = getUserLockPwds(userPwdPairString);
            pwd = LockDataUtils.getMapValueByKey(userid, userPwdPairs);
        }
        return pwd;
    }

    /**
     * 根据用户id删除手势密码
     */
    public void deleteLockPwdByUserId(String userid) {
        String pwd;
        if (!TextUtils.isEmpty(userid)) {
            String userPwdPairString = getUserLockPwdString();
            ArrayList<Map<String, String>> userPwdPairs = getUserLockPwds(userPwdPairString);
            pwd = LockDataUtils.getMapValueByKey(userid, userPwdPairs);
            // Same removal rule as deleteUserIdByUserName: only a list element equal to
            // {userid=pwd} is dropped, and nothing is saved when no password is found.
            if (!TextUtils.isEmpty(pwd)) {
                Map<String, String> userPwd = new HashMap<>();
                userPwd.put(userid, pwd);
                userPwdPairs.remove(userPwd);
                saveUserLockPwds(userPwdPairs);
            }
        }
    }

    // 保存手势开关状态
    public void saveCurLockStateToSP(boolean curcheckbox, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // The boolean is stored as the text "open" or "close", which getLockStateByUserId
            // compares against.
            String isopen = "";
            if (!curcheckbox) {
                isopen = "close";
            } else {
                isopen = "open";
            }
            String lockStateStr = getLockStateString();
            ArrayList<Map<String, String>> lockStatePairs = getLockStates(lockStateStr);
            if (lockStatePairs == null || lockStatePairs.size() == 0) {
                lockStatePairs = new ArrayList<>();
            }
            // Always appends a new pair without searching the list, so an existing entry for the
            // same id is left for LockDataUtils.removeDuplicate to handle; updateCurLockStateToSP
            // replaces the entry in place instead.
            Map<String, String> map = new HashMap<>();
            map.put(userId, isopen);
            lockStatePairs.add(map);
            // 去重操作
            List<Map<String, String>> list = LockDataUtils.removeDuplicate(lockStatePairs);
            saveLockStates(list);
        }
    }

    // 更新手势开关状态
    public void updateCurLockStateToSP(boolean curcheckbox, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String isopen = "";
            if (!curcheckbox) {
                isopen = "close";
            } else {
                isopen = "open";
            }
            String lockStateStr = getLockStateString();
            ArrayList<Map<String, String>> lockStatePairs = getLockStates(lockStateStr);
            if (lockStatePairs == null || lockStatePairs.size() == 0) {
                lockStatePairs = new ArrayList<>();
            }
            int foundIndex = -1;
            // Same search as saveCurLockPwdToSP: the first map whose value for userId is
            // non-empty. Since stored values are "open" or "close", any saved switch is found.
            for (int i = 0; i < lockStatePairs.size(); i++) {
                Map<String, String> map = lockStatePairs.get(i);
                String tempLockPwd = map.get(userId);
                if (!TextUtils.isEmpty(tempLockPwd)) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex != -1) {
                Map<String, String> map = lockStatePairs.get(foundIndex);
                map.put(userId, isopen);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put(userId, isopen);
                lockStatePairs.add(map);
            }
            List<Map<String, String>> list = LockDataUtils.removeDuplicate(lockStatePairs);
            saveLockStates(list);
        }
    }

    public void saveLockStates(List<Map<String, String>> list) {
        String strlist = LockDataUtils.setListDataToString(list);
        SharedPreferences sp = context.getSharedPreferences("gesture_switch", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gesture_switch_list", strlist);
        editor.commit();
    }

    private String getLockStateString() {
        SharedPreferences sp = context.getSharedPreferences("gesture_switch", 0);
        return sp.getString("gesture_switch_list", "");
    }

    public ArrayList<Map<String, String>> getLockStates(String lockpwdstr) {
        ArrayList<Map<String, String>> lockPwdPairs = new ArrayList<>();
        lockPwdPairs = LockDataUtils.setStringToListData(lockpwdstr);
        return lockPwdPairs;
    }

    /**
     * 根据用户id取手势密码开关状态
     *
     * @return true:手势密码开启 false :手势密码关闭
     */
    public boolean getLockStateByUserId(String userid) {
        String pwd;
        // True only when the stored value is exactly "open"; a null or empty id, a missing entry
        // or "close" all give false.
        if (!TextUtils.isEmpty(userid)) {
            String userPwdPairString = getLockStateString();
            ArrayList<Map<String, String>> userPwdPairs = getLockStates(userPwdPairString);
            pwd = LockDataUtils.getMapValueByKey(userid, userPwdPairs);
            // 如果手势密码的状态设置为“开启”，返回true
            if ("open".equals(pwd)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据用户id删除手势密码开关状态
     */
    public void deleteLockStateByUserId(String userid) {
        String pwd;
        if (!TextUtils.isEmpty(userid)) {
            String userPwdPairString = getLockStateString();
            ArrayList<Map<String, String>> userPwdPairs = getLockStates(userPwdPairString);
            pwd = LockDataUtils.getMapValueByKey(userid, userPwdPairs);
            // Uses the same equality-based removal as the other delete methods, and saves only
            // when a state was found.
            if (!TextUtils.isEmpty(pwd)) {
                Map<String, String> userPwd = new HashMap<>();
                userPwd.put(userid, pwd);
                userPwdPairs.remove(userPwd);
                saveLockStates(userPwdPairs);
            }
        }
    }

    /**
     * Read from its own "forget_lock_preferences" file, and defaults to false when never set.
     */
    public boolean getUserChangeLockPwd() {
        SharedPreferences sp = context.getSharedPreferences("forget_lock_preferences", 0);
        return sp.getBoolean("forget_lock_key", false);
    }

    public void setUserChangeLockPwd(boolean isforget) {
        SharedPreferences.Editor editor = context.getSharedPreferences("forget_lock_preferences",
                0).edit();
        editor.putBoolean("forget_lock_key", isforget);
        editor.commit();
    }
}
