/*
 * Base fragment for a single statistics page, with a header holding an animated number, a
 * swappable content area and a footer, all driven through the StatisticsView methods a
 * ChartPresenter calls. onCreateView inflates the layout, and initViews wires the controls and
 * shows the loading view. On first visibility a deferred runnable is posted, and loadData creates
 * the presenter from the subclass and starts its async load. The presenter then answers with show,
 * update and hide calls for the header, body and footer. containerView is shared by the loading,
 * empty and chart views and holds one of them at a time.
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
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.rmpersonal.ui.home.widget.AnimationNumTextView;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartPresenter;
import com.nd.rmpersonal.ui.statistics.statistics.presenter.BasePresenter;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;
import com.nd.rmpersonal.ui.statistics.statistics.view.StatisticsView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.EmptyDataView;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseStatisticsFragment<T, V> extends CRMAbstractBaseFragment
        implements StatisticsView<T, V> {

    // layout controls
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView createNewView;
	protected TextView clickView;
	protected AnimationNumTextView numView;
    protected TextView unitView;
    protected FrameLayout containerView;
	protected View loadingView;
    protected EmptyDataView emptyView;
	protected ChartView<V> distributionView;
    protected TextView footView;
    // loader
    protected ChartPresenter<T, V> presenter;
    protected ChartHeadListener listener;
    /**
     * Set on the first visible hint so the deferred start is posted at most once per fragment
     * instance, even if visibility toggles later.
     */
    private boolean dataRequested = false;
    boolean viewCreated = false;

    /**
     * Falls back to the process-wide context while the fragment is detached, so views built in
     * initViews still get a Context; either branch yields an application-level context, never the
     * Activity itself.
     */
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
        View viewRoot = inflater.inflate(R.layout.fragment_statistics, null);
        // initViews runs before the root is returned, so every control field is assigned before
        // onViewCreated and before any presenter callback can arrive.
        initViews(viewRoot);
        return viewRoot;
    }

    /**
     * Expects every id to exist in fragment_statistics, since the hide and show calls at the end
     * dereference the looked-up views; a subclass override that uses these fields needs super to
     * run first.
     */
    protected void initViews(View view) {
		numView = (AnimationNumTextView) view.findViewById(R.id.tv_record_num);
		unitView = (TextView) view.findViewById(R.id.tv_record_unit);
        titleView = (TextView) view.findViewById(R.id.tv_record_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_record_sub_title);
        clickView = (TextView) view.findViewById(R.id.tv_click);
        createNewView = (TextView) view.findViewById(R.id.tv_create_new);
        // setFlags replaces all paint flags with just the underline flag, which is why
        // anti-aliasing is switched back on by the next line.
        createNewView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        createNewView.getPaint().setAntiAlias(true);  // For anti-aliasing
        createNewView.setOnClickListener(new NewRecordClickListener(this));

        containerView = (FrameLayout)view.findViewById(R.id.fl_container);
        loadingView = view.findViewById(R.id.loading_view);
        // The empty view is built in code rather than found in the layout; it is only attached
        // when showEmptyDataView puts it into the container.
        emptyView = new EmptyDataView(getSafeContext(), EmptyDataView.TYPE_STATISTIC);
        // The subclass hook runs here, during view creation, so the chart exists before any
        // bindData or showDistributionView call.
        distributionView = createDistributionView();
        footView = (TextView) view.findViewById(R.id.tv_foot);

        // Header and footer start hidden and the loading view fills the container until the
        // presenter reports results.
        hideHeadView();
        hideFootView();
        // display loading view
        showLoadingView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

	@Override
  	public void setUserVisibleHint(boolean isVisibleToUser) {
  		super.setUserVisibleHint(isVisibleToUser);
  		// Only the first transition to visible triggers loading; later hints just update the
  		// superclass state.
  		if (isVisibleToUser && !dataRequested) {
  			dataRequested = true;
			// new Handler() binds to the calling thread's Looper, so the runnable runs after the
			// current message instead of inside setUserVisibleHint.
			Handler handler = new Handler();
			handler.post(new DeferredInitRunnable(this));
  		}
  	}

  	@Override
  	public void onDestroy() {
  		super.onDestroy();
  		// Only BasePresenter-derived presenters have an Observable or Subscription to release;
  		// presenter stays null if loading never started.
  		if (presenter != null && presenter instanceof BasePresenter) {
  			((BasePresenter)presenter).freeObservableOrSubscription();
  		}
  	}

    /**
     * Each call builds a fresh presenter from createPresenter and replaces the old reference; the
     * result must be non-null because asyncLoadData is invoked on it right away.
     */
    protected void loadData() {
        presenter = createPresenter();
        presenter.asyncLoadData();
    }

    abstract protected ChartPresenter<T, V> createPresenter();

    abstract protected ChartView<V> createDistributionView();

	@Override
	public String getPageTitle() {
		return "";
	}

    @Override
    public void showLoadingView() {
        // The container holds a single child at a time, and each show method clears it before
        // adding its own view.
        containerView.removeAllViews();
        containerView.addView(loadingView);
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showHeadView(CharSequence title, CharSequence subTitle, int num, CharSequence unit,
                             ChartHeadListener listener) {
        numView.setVisibility(View.VISIBLE);
        unitView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        subTitleView.setVisibility(View.VISIBLE);

        titleView.setText(title);
        subTitleView.setText(subTitle);
        unitView.setText(unit);
        // Text size shrinks as the digit count grows: 1000 or more uses 55, 100 to 999 uses 75,
        // anything lower uses 85. For num 250 the second branch gives 75.
        if(num>=1000) {
            numView.setTextSize(55);
        }else if(num>=100) {
            numView.setTextSize(75);
        }else{
            numView.setTextSize(85);
        }
        // The animation listener created here differs from the one updateHeadView passes.
        numView.setNum(num,new NumTextAnimationEndListener(this));
        // Kept for later callbacks, replacing any listener from an earlier showHeadView or
        // showEmptyHeadView.
        this.listener = listener;
    }

    @Override
    public void updateHeadView(CharSequence title, CharSequence subTitle, int num, CharSequence unit) {

        // null arguments leave the current text unchanged, and num -1 leaves the number and its
        // size as they are, so callers can update one field at a time.
        if(title!=null)
        titleView.setText(title);
        if(subTitle!=null)
        subTitleView.setText(subTitle);
        if(unit!=null)
        unitView.setText(unit);
        if(num!=-1){
            if(num>=1000) {
                numView.setTextSize(55);
            }else if(num>=100) {
                numView.setTextSize(75);
            }else{
                numView.setTextSize(85);
            }
            numView.setNum(num,new NumTextAnimationListener(this));
        }
    }
    @Override
    public void hideHeadView() {
        // Also hides the click and create-new controls, so it clears both the normal and the empty
        // header variant.
        numView.setVisibility(View.GONE);
        unitView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        subTitleView.setVisibility(View.GONE);
        clickView.setVisibility(View.GONE);
        createNewView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyHeadView(CharSequence title, CharSequence subTitle, CharSequence unit,
                             ChartHeadListener listener) {
        // The empty variant fixes the number at 0 with the largest size, sets it without an
        // animation listener and puts subTitle into the underlined create-new control;
        // subTitleView keeps its previous visibility.
        numView.setVisibility(View.VISIBLE);
        unitView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        createNewView.setVisibility(View.VISIBLE);
        clickView.setVisibility(View.VISIBLE);
        numView.setNum(0);
        numView.setTextSize(85);
        unitView.setText(unit);
        titleView.setText(title);
        createNewView.setText(subTitle);
        this.listener = listener;
    }

    @Override
    public void updateEmptyHeadView(CharSequence title, CharSequence subTitle, CharSequence unit) {

        // Same null-means-unchanged rule as updateHeadView, with subTitle going to the create-new
        // control to match showEmptyHeadView.
        if(title!=null)
        titleView.setText(title);
        if(subTitle!=null)
        createNewView.setText(subTitle);
        if(unit!=null)
        unitView.setText(unit);
    }
    @Override
    public void hideEmptyHeadView() {
        // Unlike hideHeadView, this leaves subTitleView untouched.
        numView.setVisibility(View.GONE);
        unitView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        clickView.setVisibility(View.GONE);
        createNewView.setVisibility(View.GONE);
    }

    @Override
    public void showDistributionView() {
        containerView.removeAllViews();
        // The cast requires createDistributionView to return an object that is also a View; any
        // other ChartView throws ClassCastException here.
        containerView.addView((View)distributionView);
    }

    @Override
    public void hideDistributionView() {

    }

    @Override
    public void showEmptyDataView(CharSequence message) {
        containerView.removeAllViews();
        // The same EmptyDataView instance is reused and only its tip text changes between calls.
        containerView.addView(emptyView);
        emptyView.setTip(message);
    }

    @Override
    public void hideEmptyDataView() {

    }

    @Override
    public void showErrorView(CharSequence message) {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showFootView(CharSequence text) {
        footView.setVisibility(View.VISIBLE);
        footView.setText(text);
    }

    @Override
    public void hideFootView() {
        footView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(ChartDataModel<V> dataModel) {
        // Forwards the model straight to the chart, whether or not the chart is currently attached
        // to the container.
        distributionView.bindData(dataModel);
    }
}
