/*
 * Groups JobModel careers under one industry name; careers stays null until it is set.
 */
package com.nd.rmpersonal.dao.model;

import java.util.List;

/**
 * 行业及其职业(asset industry.json)
 */
public class JobModels {

    private String name;
    private List<JobModel> careers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<JobModel> getCareers() {
        return careers;
    }

    public void setCareers(List<JobModel> careers) {
        this.careers = careers;
    }

}
