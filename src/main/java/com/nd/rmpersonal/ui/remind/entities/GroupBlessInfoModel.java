/*
 * A BasicInfoModel contact with an extra blessPhone number, which GroupBlessItemView uses to show
 * the call and SMS actions and to dial them.
 */
package com.nd.rmpersonal.ui.remind.entities;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

/**
 * 群发彩信联系人 拓展了一个blessPhone
 */
public class GroupBlessInfoModel extends BasicInfoModel {
    private String blessPhone;

    public String getBlessPhone() {
        return blessPhone;
    }

    public void setBlessPhone(String blessPhone) {
        this.blessPhone = blessPhone;
    }
}
