/*
 * One career entry with a name and an int type, read as an element of JobModels.careers.
 */
package com.nd.rmpersonal.dao.model;

/**
 * 职业
 */
public class JobModel {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
