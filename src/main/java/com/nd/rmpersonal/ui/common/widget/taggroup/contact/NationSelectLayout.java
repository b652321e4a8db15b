/*
 * Presents a single-choice picker of nation tags: a row of recent choices above a sticky-header
 * list of all tags grouped by status code. initData seeds the selection and calls loadData, which
 * fills the recent row on the calling thread and then loads the full list through an observable
 * subscribed on an io thread and delivered on the main thread to NationListSubscriber. The list
 * adapter stores the selectedTags list by reference, and the recent row is bound with that same
 * list. onSelect changes that list, records the pick's frequency under connact.nation, redraws
 * both views through refreshUi and reports the result to the OnNationSelectedListener.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.frequency.FrequencyManager;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NationSelectLayout extends LinearLayout implements com.nd.rmpersonal.ui.common.widget.TagView.SingleClickListener {

    /**
     * Seed names, passed to the frequency store when it returns no recent names for
     * connact.nation.
     */
    protected static final String[] NATIONS = {"汉族", "畲族", "苗族", "蒙古族"};
    private TextView letterIndexTv;
    private ExpandableTagGroup recentTagGroup;
    private StyledTagGroupAdapter<String> recentPresenter;
    private List<String> recentTags;
    TagSelectorLayout tagSelectorLayout;
    TagSelectorLayout.TagSelectorPresenter presenter;
    private OnNationSelectedListener callback;
    /**
     * Current selection with at most one name; created by initData and handed to the list adapter,
     * which keeps the reference.
     */
    private ArrayList<String> selectedTags;
    /**
     * Pending full-list load, kept so that a new loadData call can cancel the previous one.
     */
    private Subscription subscription;

    public NationSelectLayout(Context context) {
        super(context);
        init();
    }

    public NationSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NationSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NationSelectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so views and presenters are wired before initData runs. The
     * recent row is set not to expand, not to delete on long click and to hide custom tags.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_nation_select_layout, this);
        tagSelectorLayout = (TagSelectorLayout) findViewById(R.id.tag_select_layout);
        this.presenter = new SelectListenerForwarder(this);
        tagSelectorLayout.setPresenter(presenter);
        recentTagGroup = (ExpandableTagGroup) findViewById(R.id.tag_recent);
        recentPresenter = new NormalTagSelectForwarder(this, recentTagGroup);
        recentPresenter.setExpandable(false);
        recentPresenter.setLongClickDelete(false);
        recentPresenter.setHideCustom(true);

        letterIndexTv = (TextView) findViewById(R.id.letter_index_tv);
        letterIndexTv.setVisibility(GONE);
    }

    public Observable<List<StatusItemModel<List<TagModel>>>> getNationListObservable() {
        return Observable.create(new NationModelOnSubscribe(this));
    }

    /**
     * Resets the selection to the given name, or to none when info is null or empty, then reloads.
     * This must run before onSelect or refreshUi, because both use selectedTags, which stays null
     * until it is set here.
     */
    public void initData(String info) {
        selectedTags = new ArrayList<>();
        if (!TextUtils.isEmpty(info)) {
            selectedTags.add(info);
        }
        loadData();
    }

    /**
     * Returns the single selected name, or null when nothing is selected or initData has not run.
     */
    public String getSelectText() {
        if (selectedTags == null || selectedTags.isEmpty()) {
            return null;
        } else {
            return selectedTags.get(0);
        }
    }

    /**
     * Pushes the shared selection into the list adapter and the recent row, then notifies the list
     * adapter so visible rows rebind with the new selection.
     */
    public void refreshUi() {
        tagSelectorLayout.setSelect(selectedTags);
        recentPresenter.bindTags(recentTags, selectedTags);
        tagSelectorLayout.notifyAdapterDataChanged();
    }

    /**
     * Handles a tap from either view. A selected item replaces the whole selection with its name,
     * so only one name is ever chosen. An unselected item clears the selection. The listener then
     * receives the new name, or null after a clear.
     */
    public void onSelect(StatusItemModel statusItemModel, View view) {
        Logger.i("onSelect" + statusItemModel);
        if (statusItemModel.getStatus().isSelect()) {
            String tag = StringUtils.parseObj(statusItemModel.getItem());
            // An item whose name parses to empty is ignored entirely: the selection, the frequency
            // count and the listener are all left untouched.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            selectedTags.clear();
            // The pick is then counted under connact.nation in the frequency service, the same key
            // getRecentTags reads from.
            selectedTags.add(tag);
            ((FrequencyManager) ServiceFactory.getService(AppContextUtils.getContext(), 12)).incrementFrequency("connact.nation", tag);
            refreshUi();
        } else {
            selectedTags.clear();
            refreshUi();
        }
        String selectText = getSelectText();
        if (callback != null) {
            callback.onNationSelected(selectText);
        }
    }

    /**
     * Reads recent names for connact.nation from the frequency service, passing 4.
     */
    public List<String> getRecentTags() {
        FrequencyManager frequencyManager = (FrequencyManager) ServiceFactory.getService(AppContextUtils.getContext(), 12);
        List<String> recent = frequencyManager.getLatestName("connact.nation", 4);
        if (recent == null || recent.isEmpty()) {
            // On a null or empty result, NATIONS is handed to incrementFrequencies and the query
            // is repeated, so a first run can show the seed names.
            frequencyManager.incrementFrequencies("connact.nation", Arrays.asList(NATIONS));
            recent = frequencyManager.getLatestName("connact.nation", 4);
        }
        return recent;
    }

    @Override
    public void onClick(View view) {

    }

    public void setCallback(OnNationSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Binds the recent row synchronously. The grouped list arrives later, on the main thread,
     * through NationListSubscriber.
     */
    private void loadData() {
        recentTags = getRecentTags();
        recentPresenter.bindTags(recentTags, selectedTags);

        // Unsubscribing the previous load keeps an earlier, slower result from being delivered
        // after this one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = getNationListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NationListSubscriber(this));
    }

    /**
     * Builds the grouped list. Labels fetched for 民族 are mapped to status items, sorted with
     * StatusCodeComparator and split into runs of equal status code. Each run becomes one group
     * that carries the info and code of its last item. Returns null when the DAO gives no labels.
     * For sorted codes [3, 3, 5], the groups are result[0..2) with code 3 and result[2..3) with
     * code 5. It blocks on the Rx pipelines.
     */
    @NonNull
    final List<StatusItemModel<List<TagModel>>> getNationModel() {
        TagDao tagDao = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        List<TagModel> models = tagDao.getAllLabels("民族");
        List<StatusItemModel<List<TagModel>>> finalModel = null;
        if (models != null && !models.isEmpty()) {
            List<StatusItemModel<TagModel>> statusItems = Observable.from(models)
                    .map(new TagToStatusItemMapper(this))
                    .toList().toBlocking().first();
            Collections.sort(statusItems, new StatusCodeComparator(this));
            // result holds the tags in sorted order, index-aligned with statusItems, so run
            // boundaries found in statusItems apply to result.
            List<TagModel> result = Observable.from(statusItems).map(new StatusItemToTagMapper(this))
                    .toList().toBlocking().first();
            finalModel = new ArrayList<>();
            int lastStatusCode = statusItems.get(0).getStatus().getStatusCode();
            if (statusItems.size() > 1) {
                int lastSubListIndex = 0;
                // When the code changes at index i, the run [lastSubListIndex, i) is closed using
                // the status of item i-1.
                for (int i = 1; i < statusItems.size(); i++) {
                    int currentStatusCode = statusItems.get(i).getStatus().getStatusCode();
                    if (currentStatusCode != lastStatusCode) {
                        // subList returns a view backed by result, so the groups share result's
                        // storage.
                        StatusItemModel<List<TagModel>> sublist = new StatusItemModel<>(result.subList(lastSubListIndex, i));
                        sublist.getStatus().setInfo(statusItems.get(i - 1).getStatus().getInfo());
                        sublist.getStatus().setStatusCode(statusItems.get(i - 1).getStatus().getStatusCode());
                        finalModel.add(sublist);
                        lastStatusCode = currentStatusCode;
                        lastSubListIndex = i;
                    }
                }
                // The final run has no later change to close it, so it is added after the loop.
                StatusItemModel<List<TagModel>> lastGroup = new StatusItemModel<>(result.subList(lastSubListIndex, statusItems.size()));
                lastGroup.getStatus().setInfo(statusItems.get(statusItems.size() - 1).getStatus().getInfo());
                lastGroup.getStatus().setStatusCode(statusItems.get(statusItems.size() - 1).getStatus().getStatusCode());
                finalModel.add(lastGroup);
            } else {
                StatusItemModel<List<TagModel>> item = new StatusItemModel<>(result);
                item.getStatus().setInfo(statusItems.get(0).getStatus().getInfo());
                item.getStatus().setStatusCode(statusItems.get(0).getStatus().getStatusCode());
                finalModel.add(item);
            }

            Logger.i("finalModel" + finalModel);
        }
        return finalModel;
    }

    /**
     * Receives the selected name after each handled tap, or null when the selection was cleared.
     */
    public interface OnNationSelectedListener {
        void onNationSelected(String nation);
    }
}
