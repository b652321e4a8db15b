package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 持久化的当前登录用户
 */
public interface CurrentUserDao {

    /** @return 保存的用户，没有时 null */
    CurrentUser get();

    void save(CurrentUser user);

    void delete(long uid);
}
