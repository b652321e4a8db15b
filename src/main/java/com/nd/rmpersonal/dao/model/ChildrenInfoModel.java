/*
 * Plain holder for one child's details: a child string, name, school, remark, a BirthdayModel, a
 * remind flag and an attached AlarmInfo, read and written through getters and setters with no
 * checks.
 */
package com.nd.rmpersonal.dao.model;

import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;

/**
 * Extends BaseEntity but, unlike the other models in this package, declares no BaseModel
 * interface.
 */
public class ChildrenInfoModel extends BaseEntity {
    private String children;
    private BirthdayModel birthday;
    /**
     * Primitive, so it is false until set.
     */
    private boolean needRemind;
    private String remark;
    private String school;
    private String name;
    /**
     * The only field here marked OrmIgnore, so whatever mapping honours that annotation leaves it
     * out.
     */
    @OrmIgnore
    private AlarmInfo alarmInfo;

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public BirthdayModel getBirthday() {
        return birthday;
    }

    public void setBirthday(BirthdayModel birthday) {
        this.birthday = birthday;
    }

    public boolean isNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(boolean needRemind) {
        this.needRemind = needRemind;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists every field except alarmInfo; string fields are wrapped in quotes, so a null one
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "ChildrenInfoModel{" +
                "children='" + children + '\'' +
                ", birthday=" + birthday +
                ", needRemind=" + needRemind +
                ", school='" + school + '\'' +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
