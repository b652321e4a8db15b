/*
 * Runs a paged contact search off the UI thread and hands the result to a ContactSearchCallback on
 * the UI thread. doInBackground delegates to queryInBackground, which gets the contact DAO from
 * ServiceFactory and queries with the page index, page size and keyword fixed at construction.
 * onPostExecute then calls deliverResult, which forwards the result to the callback.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.home.presenter.ContactSearchCallback;

/**
 * 联系人搜索
 */
public class ContactSearchTask extends AsyncTask<Void, Void, QueryModel<BasicInfoModel>> {
    private ContactSearchCallback callback;
    private Context context;
    private int pageIndex, pageSize;
    private String keyword;
    private ContactDao contactService;

    public ContactSearchTask(Context context, ContactSearchCallback callback, int pageIndex, int pageSize,
                             String keyword) {
        this.callback = callback;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    /**
     * 执行在后台的数据查询
     */
    protected QueryModel<BasicInfoModel> queryInBackground(
            Void... params) {
        // The DAO is looked up here, on the worker thread at query time, rather than in the
        // constructor.
        contactService = (ContactDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_CONTACT);
        return contactService.queryContactModel(pageIndex, pageSize, keyword);
    }

    /**
     * 数据加载完成并通过主执行线程返回结果
     */
    @Override
    protected void onPostExecute(QueryModel<BasicInfoModel> data) {
        super.onPostExecute(data);
        deliverResult(data);
    }


    protected void deliverResult(QueryModel<BasicInfoModel> qeur) {
        // With a null callback the finished result is dropped and completion does nothing.
        if (callback != null) {
            callback.afterContactSearch(qeur);
        }
    }

    @Override
    protected QueryModel<BasicInfoModel> doInBackground(Void... params) {
        return queryInBackground(params);
    }
}
