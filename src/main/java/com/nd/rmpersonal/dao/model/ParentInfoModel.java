/*
 * Holds one parent entry: nickname, birthday, auto-remind flag, remark and name, plus an attached
 * alarm. When used with BeanUtil, every field except alarmInfo gets a column. Birthday and
 * needRemind are not String, int, long or Timestamp, so they are written as JSON text and parsed
 * back with FastJsonUtils.
 */
package com.nd.rmpersonal.dao.model;

import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;

/**
 * 家长
 */
public class ParentInfoModel extends BaseEntity {
    /**
     * OrmIgnore makes FieldFilter drop this field, so it has no column and BeanUtil.merge never
     * copies it.
     */
    @OrmIgnore
    private AlarmInfo alarmInfo;
    private String parent; //父母昵称
    private BirthdayModel birthday; //生日
    /**
     * Being primitive, this is boxed and never null, so BeanUtil.merge always copies it, even when
     * it is false.
     */
    private boolean needRemind; //自动提醒
    private String remark; //备注
    private String name;


    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves out alarmInfo.
     */
    @Override
    public String toString() {
        return "ParentInfoModel{" +
                "parent='" + parent + '\'' +
                ", birthday=" + birthday +
                ", needRemind=" + needRemind +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
