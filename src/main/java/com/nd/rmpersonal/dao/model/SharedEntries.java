/*
 * Carries one share record as three strings: an id, the share_with value and a nickname.
 */
package com.nd.rmpersonal.dao.model;

public class SharedEntries {

    /**
     * The fields are public and keep their underscore names, so they can be read or written
     * directly as well as through the matching getters and setters.
     */
    public String id;
    public String share_with;
    public String nick_name;

    public String getId() {
        return id;
    }

    public String getShare_with() {
        return share_with;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShare_with(String share_with) {
        this.share_with = share_with;
    }

    @Override
    public String toString() {
        return "SharedEntries{" +
                "id='" + id + '\'' +
                ", share_with='" + share_with + '\'' +
                ", nick_name='" + nick_name + '\'' +
                '}';
    }
}
