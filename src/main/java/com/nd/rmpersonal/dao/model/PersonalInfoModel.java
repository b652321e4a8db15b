/*
 * Holds the user's own profile: name, avatar, location, gender, birthday, company, position,
 * contact channels and a profile text, plus an import status int. Every profile field is a String,
 * so formats such as birthday or telephone are not checked here.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 个人资料(t_personalinfo)。gender为"MALE"/"FEMALE"；contactsImportStatus 1 表示已导入通讯录。
 */
public class PersonalInfoModel extends BaseEntity {

    private String name;
    private String avatar;
    private String location;
    /**
     * gender holds text; a value other than the two in the class comment is stored unchanged,
     * since nothing checks it.
     */
    private String gender;
    /**
     * birthday is a plain String here, unlike the BirthdayModel used for a spouse in
     * FamilyInfoModel, so the two need separate handling.
     */
    private String birthday;
    private String company;
    private String position;
    private String telephone;
    private String email;
    private String wechat;
    private String microblog;
    private String profile;
    /**
     * Only this field carries a JSON rename; the others map to keys that equal their field names.
     */
    @JSONField(name = "contacts_import_status")
    private int contactsImportStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getMicroblog() {
        return microblog;
    }

    public void setMicroblog(String microblog) {
        this.microblog = microblog;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getContactsImportStatus() {
        return contactsImportStatus;
    }

    public void setContactsImportStatus(int contactsImportStatus) {
        this.contactsImportStatus = contactsImportStatus;
    }

}
