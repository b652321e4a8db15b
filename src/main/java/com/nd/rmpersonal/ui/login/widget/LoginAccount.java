/*
 * Plain holder for login details: account name, password, last logged-in name and an avatar path.
 * Each has a getter and setter with no validation.
 */
package com.nd.rmpersonal.ui.login.widget;

public class LoginAccount {
    /**
     * 用户帐号
     */
    private String username;
    /**
     * 用户密码
     */
    private String pwd;
    /**
     * 最后登录的用户名
     */
    private String lastUsername;

    /**
     * 头像地址
     */
    private String headerPath;

    /**
     * Getters return null until the matching setter is called, since no field has an initial
     * value.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getLastusername() {
        return lastUsername;
    }

    public void setLastusername(String lastusername) {
        this.lastUsername = lastusername;
    }

    public String getHeaderpath() {
        return headerPath;
    }

    public void setHeaderpath(String headerPath) {
        this.headerPath = headerPath;
    }
}
