/*
 * A single shared factory. Each newUserDao call builds a fresh UserDao, and the no-argument form
 * turns the cache on.
 */
package com.nd.smartcan.accountclient.dao;

/**
 * UC 数据访问对象工厂
 */
public final class UCDaoFactory {

    private static final UCDaoFactory INSTANCE = new UCDaoFactory();

    private UCDaoFactory() {
    }

    public static UCDaoFactory getInstance() {
        return INSTANCE;
    }

    public UserDao newUserDao() {
        return newUserDao(true);
    }

    /**
     * @param useCache 搜索结果是否先取缓存
     */
    public UserDao newUserDao(boolean useCache) {
        return new UserDao(useCache);
    }
}
