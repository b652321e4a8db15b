/*
 * Base fragment for a statistics page with a dropdown that switches between several charts of the
 * same data. initViews wires the header controls and builds a SelectorPopup from the subclass's
 * tab titles, and on first visibility a deferred runnable is posted through a Handler. Subclasses
 * get their DAOs from ServiceFactory, keep the running Rx observable and subscription in the
 * shared fields, and release them with cancelSubscriptions before starting a new load.
 * selectedIndex, recordCount and headerShown are left for subclasses to drive the displayed chart
 * and header.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.PageTitleProvider;
import com.nd.rmpersonal.ui.home.widget.AnimationNumTextView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.EmptyDataView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.SelectorPopup;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

public abstract class BaseTabStatisticsFragment extends CRMAbstractBaseFragment
        implements PageTitleProvider {

    // layout controls
    protected TextView titleView;
    protected TextView newRecordView;
	protected TextView clickView;
	protected RelativeLayout numContainer;
    protected AnimationNumTextView numView;
    protected TextView unitView;
    protected TextView selectorLabel;
    protected SelectorPopup itemSelector;
    protected FrameLayout containerView;
	protected View loadingView;
    protected EmptyDataView tipView;
    // loader
    protected Observable observable;
    protected Subscription subscription;
    /**
     * Every subscribeOn with this scheduler runs its work on a newly created thread.
     */
    protected Scheduler scheduler = Schedulers.newThread();
    /**
     * Index into the selector's items, which subclasses map to a chart.
     */
    protected int selectedIndex = 0;
    protected int recordCount = 0;
    private boolean dataRequested = false;
    boolean viewCreated = false;
    /**
     * Lets a subclass fill in the header only once per fragment, on its first refresh.
     */
    protected boolean headerShown = false;

    protected Context getSafeContext() {
        return getActivity() == null
                ? AppContextUtils.getContext()
                : getActivity().getApplicationContext();
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses a different layout from the single-chart base fragment, and each id looked up in
        // initViews must exist in it.
        View viewRoot = inflater.inflate(R.layout.fragment_statistics1, null);
        initViews(viewRoot);
        return viewRoot;
    }

    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_record_title);
        newRecordView = (TextView) view.findViewById(R.id.tv_record_new);
        clickView = (TextView) view.findViewById(R.id.tv_click);
		numView = (AnimationNumTextView) view.findViewById(R.id.tv_record_num);
        unitView = (TextView) view.findViewById(R.id.tv_record_unit);
        containerView = (FrameLayout)view.findViewById(R.id.fl_container);
        selectorLabel = (TextView) view.findViewById(R.id.selector_item_label);
        loadingView = view.findViewById(R.id.loading_record_view);
        numContainer = (RelativeLayout) view.findViewById(R.id.rl_record_num);

        // The tip view is built in code and only attached when a subclass puts it into the
        // container; its type can be changed later with setType.
        tipView = new EmptyDataView(getSafeContext(), EmptyDataView.TYPE_EVENT);
        newRecordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        newRecordView.getPaint().setAntiAlias(true);  // For anti-aliasing

        newRecordView.setOnClickListener(new AddEventClickListener(this));
        // getTabTitles is called here, during view creation, so a subclass must be able to supply
        // its titles before any data is loaded.
        itemSelector = SelectorPopup.bulid(getSafeContext(), getTabTitles());
        itemSelector.setCallback(new DropdownItemSelectListener(this));

        selectorLabel.setOnClickListener(new DropdownClickListener(this));
        // The label starts with whichever item the popup reports as selected right after it is
        // built.
        selectorLabel.setText(itemSelector.getSelectedItemValue());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

	@Override
  	public void setUserVisibleHint(boolean isVisibleToUser) {
  		super.setUserVisibleHint(isVisibleToUser);
  		// Only the first visible hint posts the deferred runnable, because dataRequested blocks
  		// repeats.
  		if (isVisibleToUser && !dataRequested) {
  			dataRequested = true;
			Handler handler = new Handler();
			handler.post(new DeferredThemeInitRunnable(this));
  		}
  	}

    /**
     * Empty hook that subclasses override to start loading their data.
     */
    protected void initData() {
    }

    /**
     * ServiceFactory returns a general service object, and the cast expects the contact key to map
     * to a ContactDao.
     */
    protected ContactDao createContactService() {
        return (ContactDao) ServiceFactory.getService(
                getSafeContext(), ServiceFactory.SERVICE_CONTACT);
    }

    protected EventDao createEventService() {
        return (EventDao) ServiceFactory.getService(
                getSafeContext(), ServiceFactory.SERVICE_EVENT);
    }

    /**
     * Clears both references so a later load starts from a fresh state; when nothing is running
     * this does nothing.
     */
    protected void cancelSubscriptions() {
        if (observable != null) {
            observable.unsubscribeOn(scheduler);
            observable = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

	@Override
	public String getPageTitle() {
		return "";
	}

    abstract protected void onTabSelected(int position);

    abstract protected String[] getTabTitles();

    protected abstract void onCreateNewClick();
}
