/*
 * Runs a paged event search off the UI thread and hands the result to an EventSearchCallback on
 * the UI thread. doInBackground delegates to queryInBackground, which fetches the event DAO from
 * ServiceFactory and passes along the page index, page size, keyword, filter and since value fixed
 * at construction. onPostExecute forwards the result through deliverResult.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.home.presenter.EventSearchCallback;

/**
 * 事件搜索
 */
public class EventSearchTask extends AsyncTask<Void, Void, QueryModel<EventModel>>{
	private EventSearchCallback callback;
	private Context context;
	private int pageIndex, pageSize;
	private String keyword, filter;
	private EventDao eventService;
	private long since;
	
	public EventSearchTask(Context context, EventSearchCallback callback,
	                       int pageIndex, int pageSize, String keyword, String filter, long since) {
		this.context = context;
		this.callback = callback;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.filter = filter;
		this.since = since;
	}
	
	/**
	 * 执行在后台的数据查询
	 */
	protected QueryModel<EventModel> queryInBackground(Void ... params) {
		eventService = (EventDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_EVENT);
		// filter and since are handed to the DAO as given; this task neither checks nor interprets
		// them.
		return eventService.queryEventModel(pageIndex, pageSize, 
				keyword, filter, since);
	}

    /**
     * 数据加载完成并通过主执行线程返回结果
     */
	@Override
	protected void onPostExecute(QueryModel<EventModel> data) {
	    super.onPostExecute(data);
	    deliverResult(data);
	}


    protected void deliverResult(QueryModel<EventModel> qeur) {
        // With no callback the finished result is simply dropped.
        if (callback != null) {
            callback.afterEventSearch(qeur);
        }
    }
	
	@Override
    protected QueryModel<EventModel> doInBackground(Void... params) {
	    return queryInBackground(params);
    }
	
}
