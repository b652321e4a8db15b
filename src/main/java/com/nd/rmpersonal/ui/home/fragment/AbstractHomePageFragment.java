/*
 * Shared base for the home page tabs. It supplies an application context, falling back to
 * AppContextUtils when the fragment has no activity, and looks up the contact DAO through
 * ServiceFactory with that context. Each tab must expose its list view and scroll listener.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.content.Context;
import android.widget.AbsListView;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.PageTitleProvider;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public abstract class AbstractHomePageFragment extends CRMAbstractBaseFragment implements PageTitleProvider {
	protected Scheduler scheduler = Schedulers.newThread();

	protected Context getAppContext() {
		return getActivity() == null ? AppContextUtils.getContext() : getActivity().getApplicationContext();
	}

	protected ContactDao getContactService() {
		return (ContactDao) ServiceFactory.getService(getAppContext(), ServiceFactory.SERVICE_CONTACT);
	}

	public abstract AbsListView getListView();
	
	public abstract AbsListView.OnScrollListener getListScrollListener();
}
