/*
 * Callback that receives the result of a contact search as a QueryModel of BasicInfoModel.
 */
package com.nd.rmpersonal.ui.home.presenter;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.QueryModel;

public interface ContactSearchCallback {
    void afterContactSearch(QueryModel<BasicInfoModel> searchResultModel);
}
