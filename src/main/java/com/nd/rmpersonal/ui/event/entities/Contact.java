/*
 * Wraps a BasicInfoModel as a UI contact: name, id, pinyin, company, duty, address, portrait and
 * modify time pass straight through to it, while the communication entries sit in a separate list.
 * Changing that list raises a dirty flag, and getContactBaseInfo copies the list back into the
 * model when the flag is set, so the model should be fetched through that getter. mcId, the recent
 * and remind flags and selected live only on this wrapper.
 */
package com.nd.rmpersonal.ui.event.entities;

import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {

    private BasicInfoModel contactBaseInfo;
    private List<CommunicationInfoModel> commnicationInfos;
    /**
     * Nothing in this class sets it back to false, so once raised every later getContactBaseInfo
     * call rewrites the model's phone list.
     */
    private boolean isDirtyCommnicationInfos; // phone有改动
    private boolean isRecent; // 是否为最近联系
    private boolean isRemindTip;
    private long mcId;

    public boolean isRemindTip() {
        return isRemindTip;
    }

    public void setIsRemindTip(boolean isRemindTip) {
        this.isRemindTip = isRemindTip;
    }

    public boolean selected;

    public Contact() {
        commnicationInfos = new ArrayList<CommunicationInfoModel>();
        contactBaseInfo = new BasicInfoModel();
    }

    /**
     * Builds a contact with one phone entry under the default tag and sets mcId but not the id;
     * setPhone hands the same list object to the model and marks it dirty.
     */
    public Contact(long mcId, String name, String phone, String pinyinShort) {
        this.mcId = mcId;
        commnicationInfos = new ArrayList<CommunicationInfoModel>();
        contactBaseInfo = new BasicInfoModel();
        setName(name);
        commnicationInfos.add(new CommunicationInfoModel(CommunicationInfoModel.getDefaultTag(), phone));
        setPhone(commnicationInfos);
        setPinyinShort(pinyinShort);
    }

    /**
     * Same as the mcId constructor but sets the id instead, so mcId stays 0.
     */
    public Contact(String id, String name, String phone, String pinyinShort) {
        commnicationInfos = new ArrayList<CommunicationInfoModel>();
        contactBaseInfo = new BasicInfoModel();
        setId(id);
        setName(name);
        commnicationInfos.add(new CommunicationInfoModel(CommunicationInfoModel.getDefaultTag(), phone));
        setPhone(commnicationInfos);
        setPinyinShort(pinyinShort);
    }

    /**
     * The list allocated first is replaced by whatever contactBaseInfo.getPhone() returns, and the
     * dirty flag stays false, so nothing is written back until a list setter or
     * addCommnicationInfo runs; a null model throws NullPointerException.
     */
    public Contact(BasicInfoModel contactBaseInfo) {
        commnicationInfos = new ArrayList<CommunicationInfoModel>();
        this.contactBaseInfo = contactBaseInfo;
        commnicationInfos = contactBaseInfo.getPhone();

    }

    public void addCommnicationInfo(CommunicationInfoModel commInfo) {
        isDirtyCommnicationInfos = true;
        commnicationInfos.add(commInfo);
    }

    public List<CommunicationInfoModel> getCommnicationInfos() {
        return commnicationInfos;
    }

    public void setCommnicationInfos(List<CommunicationInfoModel> commnicationInfos) {
        isDirtyCommnicationInfos = true;
        this.commnicationInfos = commnicationInfos;
    }

    public String getPinyinShort() {
        return contactBaseInfo.getShortPy();
    }

    public void setPinyinShort(String pinyinShort) {
        contactBaseInfo.setShortPy(pinyinShort);
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public void setId(String id) {
        contactBaseInfo.setId(id);
    }

    public String getId() {
        return contactBaseInfo.getId();
    }

    public void setName(String name) {
        contactBaseInfo.setName(name);
    }

    public String getName() {
        return contactBaseInfo.getName();
    }

    /**
     * Goes through setCommnicationInfos and also writes the list straight into the model, so both
     * refer to the same list object.
     */
    public void setPhone(List<CommunicationInfoModel> phoneInfo) {
        setCommnicationInfos(phoneInfo);
        isDirtyCommnicationInfos = true;
        contactBaseInfo.setPhone(phoneInfo);
    }

    /**
     * Only the first entry counts, e.g. entries 123 then 456 give 123.
     */
    public String getPhone() {
        if (commnicationInfos == null || commnicationInfos.isEmpty()) {
            return null;
        }
        return commnicationInfos.get(0).getValue();
    }

    public void setCompany(String company) {
        contactBaseInfo.setCompany(company);
    }

    public String getCompany() {
        return contactBaseInfo.getCompany();
    }

    public void setDuty(List<CategoryTagsModel> duty) {
        contactBaseInfo.setDuty(duty);
    }

    public List<CategoryTagsModel> getDuty() {
        return contactBaseInfo.getDuty();
    }

    public void setModifyTime(long modifyTime) {
        contactBaseInfo.setModifyTime(modifyTime);
    }

    public long getModifyTime() {
        return contactBaseInfo.getModifyTime();
    }

    public String getPortrait() {
        return contactBaseInfo.getPortrait();
    }

    public void setWorkAddress(AddressModel workAddress) {
        contactBaseInfo.setWorkAddress(workAddress);
    }

    public AddressModel getWorkAddress() {
        return contactBaseInfo.getWorkAddress();
    }


    public void setWorkAddressDetail(String workAddressDetail) {
        contactBaseInfo.setWorkAddressDetail(workAddressDetail);
    }

    public String getWorkAddressDetail() {
        return contactBaseInfo.getWorkAddressDetail();
    }

    public void setPortrait(String portrait) {
        contactBaseInfo.setPortrait(portrait);
    }

    /**
     * The list is copied in only when dirty, so a contact built from a model returns that model's
     * phone list untouched.
     */
    public BasicInfoModel getContactBaseInfo() {
        if (isDirtyCommnicationInfos) {
            contactBaseInfo.setPhone(commnicationInfos);
        }
        return contactBaseInfo;
    }

    /**
     * Marks dirty, so the next getContactBaseInfo overwrites the new model's phone list with the
     * current commnicationInfos.
     */
    public void setContactBaseInfo(BasicInfoModel contactBaseInfo) {
        isDirtyCommnicationInfos = true;
        this.contactBaseInfo = contactBaseInfo;
    }

    public long getMcId() {
        return mcId;
    }

    public void setMcId(long mcId) {
        this.mcId = mcId;
    }

    @Override
    public String toString() {
        // Prints name and id, then each non-null entry value in brackets, e.g. name Li, id 7 and
        // entries 123 and 456 give Li,7,[123][456]; a null list yields an empty string.
        StringBuilder builder = new StringBuilder();
        if (commnicationInfos != null) {
            builder.append(getName()).append(",").append(getId()).append(",");
            for (CommunicationInfoModel commInfo : commnicationInfos) {
                if (commInfo != null) {
                    builder.append("[")
                            .append(commInfo.getValue())
                            .append("]");
                }
            }
        }
        return builder.toString();
    }
}
