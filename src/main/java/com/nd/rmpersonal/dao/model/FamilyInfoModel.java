/*
 * Holds one contact's family record: marital and love state, spouse details, parents, children and
 * a reminder flag, with @JSONField names giving the snake_case JSON keys. isEmpty and toString
 * read overlapping fields but not the same ones: isEmpty also checks spouseBirth, parent and
 * children, while toString joins only the text fields into one string for matching.
 */
package com.nd.rmpersonal.dao.model;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 家庭信息(t_family)
 */
public class FamilyInfoModel extends BaseEntity implements BaseModel {

    @JSONField(name = "marital_status")
    private String maritalStatus;
    @JSONField(name = "spouse_occupation")
    private List<String> spouseOccupation;
    @JSONField(name = "spouse_name")
    private String spouseName;
    @JSONField(name = "spouse_birth")
    private BirthdayModel spouseBirth;
    /**
     * needRemind and alarmInfo are left out of isEmpty, so a record with only a reminder set still
     * counts as empty.
     */
    @JSONField(name = "need_remind")
    private boolean needRemind;
    @JSONField(name = "alarm_info")
    private AlarmInfo alarmInfo;
    @JSONField(name = "love_state")
    private String loveState;
    private String remark;
    private List<ParentInfoModel> parent;
    private List<ChildrenInfoModel> children;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public List<String> getSpouseOccupation() {
        return spouseOccupation;
    }

    public void setSpouseOccupation(List<String> spouseOccupation) {
        this.spouseOccupation = spouseOccupation;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public BirthdayModel getSpouseBirth() {
        return spouseBirth;
    }

    public void setSpouseBirth(BirthdayModel spouseBirth) {
        this.spouseBirth = spouseBirth;
    }

    public boolean isNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(boolean needRemind) {
        this.needRemind = needRemind;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getLoveState() {
        return loveState;
    }

    public void setLoveState(String loveState) {
        this.loveState = loveState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ParentInfoModel> getParent() {
        return parent;
    }

    public void setParent(List<ParentInfoModel> parent) {
        this.parent = parent;
    }

    public List<ChildrenInfoModel> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenInfoModel> children) {
        this.children = children;
    }

    /**
     * 没有填写任何家庭信息时为true
     */
    public boolean isEmpty() {
        // A list counts as empty when null or of size zero, and a string when null or of zero
        // length; spouseBirth counts only by being non-null, so a birth object with no content
        // still makes the record non-empty.
        return TextUtils.isEmpty(maritalStatus) && (spouseOccupation == null || spouseOccupation.isEmpty())
                && TextUtils.isEmpty(spouseName) && spouseBirth == null && TextUtils.isEmpty(loveState)
                && TextUtils.isEmpty(remark) && (parent == null || parent.isEmpty())
                && (children == null || children.isEmpty());
    }

    /**
     * 各项文字依次拼接，用于检索匹配
     */
    public String toString() {
        // Parts are joined with no separator and nulls are skipped: maritalStatus "A", no
        // occupations, spouseName "B" and remark "C" give "ABC". spouseBirth, parents and children
        // never appear.
        StringBuilder sb = new StringBuilder();
        append(sb, maritalStatus);
        if (spouseOccupation != null) {
            for (String s : spouseOccupation) {
                append(sb, s);
            }
        }
        append(sb, spouseName);
        append(sb, loveState);
        append(sb, remark);
        return sb.toString();
    }

    /**
     * Skips null so an absent field adds nothing, rather than the text "null" that StringBuilder
     * would write.
     */
    private static void append(StringBuilder sb, String s) {
        if (s != null) {
            sb.append(s);
        }
    }

}
