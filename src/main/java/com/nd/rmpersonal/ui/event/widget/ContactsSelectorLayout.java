/*
 * A contact list with sticky letter headers, an alphabetic index bar and an empty-state view that
 * fills the layout. The nested Presenter loads, filters, selects and updates contacts through the
 * ContactListAdapter, and it switches the empty views to match the data. The constructors inflate
 * the views, but the adapter is only created in init(actionBarHeight), so init must run before
 * letter touches or any Presenter call that reads view.adapter. A tap on the index bar scrolls to
 * that letter's section, and a letter with no section goes to Presenter.onLetterUnmatched. A
 * subclass Presenter passed to setPresenter can override the protected hooks to react to clicks
 * and selection changes.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.stickylistview.StickyListHeadersListView;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.Pullable;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableHelper;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.BasePresenter;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.event.adapter.ContactListAdapter;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.ui.home.widget.ContactItemView.StatusInfoPresenter;
import com.nd.rmpersonal.utils.CollectionUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectorLayout extends RelativeLayout implements Pullable {

    private StickyListHeadersListView listView;

    private View noDataView;

    private View noFilterDataView;

    private AlphabeticBar alphabeticBar;

    private ContactListAdapter adapter;

    private StatusInfoPresenter itemDelegate;

    /**
     * Read when a letter is touched, not when the listener is built, so a Presenter installed
     * later through setPresenter gets the unmatched-letter callbacks.
     */
    Presenter presenter;

    public ContactsSelectorLayout(Context context) {
        super(context);
        initViews();
    }

    public ContactsSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.contacts_selector_layout, this);

        presenter = new Presenter(this);
        // This delegate is handed to the adapter in init, and the Presenter's display toggles
        // (select mode, importance, alarm) are forwarded to it.
        itemDelegate = new ContactSelectorStatusPresenter(this);

        // Inflated with no parent and hidden, then attached by setNodataView as a match-parent
        // child. It is added after the layout's own views, so it sits on top of the list when
        // shown.
        noDataView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_no_data, null);
        noDataView.setVisibility(GONE);
        // Both empty-state fields point to the same view until setNoFilterDataView replaces one of
        // them, so showNoFilterdataView shows this view too.
        noFilterDataView = noDataView;
        setNodataView(noDataView);

        listView = (StickyListHeadersListView) findViewById(R.id.contacts_stickyhead_lv);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        alphabeticBar = (AlphabeticBar) findViewById(R.id.alphabetic_bar);
        // Letter touches go through adapter, so they depend on init having run.
        alphabeticBar.setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    /**
     * @param actionBarHeight height of the blank footer added below the list
     */
    public void init(int actionBarHeight) {

        // Zero or negative heights add no footer. A positive height adds a blank row of that many
        // pixels after the last contact, extending the scroll range.
        if(actionBarHeight > 0) {
            View view = new View(getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    actionBarHeight));
            listView.addFooterView(view);
        }

        // The adapter is created here rather than in the constructor, so Presenter methods that
        // use view.adapter need init to have run first.
        adapter = new ContactListAdapter(itemDelegate, listView.getWrappedList(), null);
        listView.setAdapter(adapter);
    }

    public void showNodataView() {
        // Hides both empty views first, so that when they are separate views only the no-data one
        // ends up visible.
        hideNodataView();
        if(noDataView != null)
            noDataView.setVisibility(View.VISIBLE);
    }

    public void hideNodataView() {
        if(noDataView != null)
            noDataView.setVisibility(View.GONE);
        if(noFilterDataView != null)
            noFilterDataView.setVisibility(GONE);
    }

    public void showNoFilterdataView() {
        hideNodataView();
        if(noFilterDataView != null)
            noFilterDataView.setVisibility(View.VISIBLE);
    }

    public void setNodataView(View nodataView) {
        // The old view is removed only if it is attached and not shared with the no-filter slot; a
        // shared view stays a child because the other field still uses it. Passing null detaches
        // the old view without adding a new one.
        if(noDataView != noFilterDataView && noDataView != null && noDataView.getParent() != null)
            removeView(noDataView);
        noDataView = nodataView;

        if(noDataView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            addView(noDataView, lp);
        }
    }

    public void setNoFilterDataView(View nofilterdata) {
        // Mirrors setNodataView: a view still shared with the no-data slot is left attached.
        if(noFilterDataView != noDataView && noFilterDataView != null
                && noFilterDataView.getParent() != null)
            removeView(noFilterDataView);
        noFilterDataView = nofilterdata;

        if(noFilterDataView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            addView(noFilterDataView, lp);
        }
    }

    /**
     * @return the contactsLv
     */
    public StickyListHeadersListView getContactsLv() {
        return listView;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean canPullDown() {
        // Pull-down depends on the wrapped list's scroll position. Pull-up is always refused, so
        // only pull-down refresh can start from this list.
        return PullableHelper.canPullDown(listView.getWrappedList());
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    public AbsListView getContactsWrappedList() {
        return listView != null ? listView.getWrappedList() : null;
    }

    public AbsListView.OnScrollListener getContactsWrappedListScrollListener() {

        return listView != null ? listView.getWrapperListScrollListener() : null;
    }

    private class LetterTouchListener implements AlphabeticBar.TouchingLetterListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // -1 means the adapter has no section for this letter.
            int position = adapter.getPositionByIndexerLetter(s);
            if(position != -1) {
                // List positions count header views, so the adapter position is shifted by the
                // header count. For example, with one header a section at adapter position 10 is
                // selected at list position 11.
                listView.setSelection(position + listView.getHeaderViewsCount());
            } else {
                presenter.onLetterUnmatched(s);
            }
        }

        @Override
        public void onChangeIsTouch(boolean isTouch) {

        }

    }

    /**
     * Holds the select-mode flag and drives the layout. Every public method first checks
     * isViewAlive, so calls after the view is gone do nothing or return null.
     */
    public static class Presenter extends BasePresenter<ContactsSelectorLayout> {

        private boolean selectMode;

        public Presenter(ContactsSelectorLayout viewContact) {
            super(viewContact);
        }

        /**
         * The adapter always receives the list, even when it is null. A null or empty list then
         * shows the no-data view.
         */
        public void bindData(List<StatusItemModel<BasicInfoModel>> models) {
            if(isViewAlive()) {
                view.adapter.setContacts(models);
                if(models == null || models.isEmpty()) {
                    view.showNodataView();
                }else {
                    view.hideNodataView();
                }
            }
        }

        public void bindSelects(final List<BasicInfoModel> models) {
            // Does nothing until the adapter exists and has a full contact list. Otherwise it runs
            // a SelectedContactMarker for the given models over every full contact and then
            // redraws.
            if(isViewAlive() && view.adapter != null && view.adapter.getFullContacts() != null) {
                CollectionUtils.iteratorOperator(view.adapter.getFullContacts(),
                        new SelectedContactMarker(this, models));
                view.adapter.notifyDataSetChanged();
            }
        }

        public void addtionBindItemData(ContactItemView itemView, StatusItemModel<BasicInfoModel> data) {

        }

        public List<StatusItemModel<BasicInfoModel>> getItemModel() {

            return isViewAlive() ? view.adapter.getFullContacts() : null;
        }

        public List<StatusItemModel<BasicInfoModel>> getSelectContacts() {

            return isViewAlive() ? view.adapter.getSelectContacts() : null;
        }

        /**
         * Always returns a new list, empty when nothing is selected. The selected items are passed
         * through SelectModelCollector, which fills models.
         */
        public List<BasicInfoModel> getSelectContactsModel() {

            List<StatusItemModel<BasicInfoModel>> select = getSelectContacts();
            final List<BasicInfoModel> models = new ArrayList<BasicInfoModel>();

            CollectionUtils.iteratorOperator(select, new SelectModelCollector(this, models));

            return models;
        }

        public void notifyAdapterDataChanged() {
            if(isViewAlive()) {
                view.adapter.notifyDataSetChanged();
            }
        }

        public void setFilterData(List<StatusItemModel<BasicInfoModel>> filterData) {
            if(isViewAlive()) {
                // An empty or null filter result shows the no-filter view rather than the no-data
                // view, so the user can tell "no match" apart from "no contacts" once the two
                // views are set differently.
                view.adapter.setFilterData(filterData);
                if(filterData == null || filterData.isEmpty()) {
                    view.showNoFilterdataView();
                }else {
                    view.hideNodataView();
                }
            }
        }

        public void showAllData() {
            if(isViewAlive()) {
                view.adapter.showFullContacts();
                // Decides by the adapter's count after it switches back to the full list, not by
                // the list's size directly.
                if(view.adapter.getCount() == 0) {
                    view.showNodataView();
                } else {
                    view.hideNodataView();
                }
            }
        }

        public void changeItemValue(final BasicInfoModel item) {
            if(isViewAlive() && item != null && view.adapter != null) {
                // The id is passed along with the new model, so ContactItemUpdater can find the
                // matching entry in the full list.
                final String id = item.getId();

                CollectionUtils.iteratorOperator(view.adapter.getFullContacts(),
                        new ContactItemUpdater(this, id, item));

                view.adapter.notifyDataSetChanged();
            }
        }

        public void setSelectMode(boolean selectMode) {
            if(isViewAlive()) {
                // The flag is only stored while the view is alive, so a call made after the view
                // is gone leaves the old mode in place.
                this.selectMode = selectMode;
                if(view.itemDelegate != null) {
                    view.itemDelegate.setSelectMode(selectMode);
                }
            }
        }

        public void setShowImportance(boolean showImportance) {

            if(isViewAlive()) {
                if(view.itemDelegate != null) {
                    view.itemDelegate.setShowImportance(showImportance);
                }
            }
        }

        public void setShowAlarm(boolean showAlarm) {

            if(isViewAlive()) {
                if(view.itemDelegate != null) {
                    view.itemDelegate.setShowAlarm(showAlarm);
                }
            }
        }

        /**
         * In select mode toggles the item's selection, otherwise opens the contact's detail page.
         * @param data 保存的数据
         * @param contactItemView View 控件
         */
        protected void onItemClick(StatusItemModel<BasicInfoModel> data, View contactItemView) {
            if(data != null) {

                // Select mode toggles the item's status in place and redraws. Outside select mode
                // the item only navigates.
                if(selectMode) {
                    Logger.d("phone:" + data.getItem().getPhone());
                    // The status is toggled before it is read, so the hook that runs matches the
                    // new state. An unselected item that is tapped calls onContactSelect.
                    data.getStatus().toggleSelect();
                    if(data.getStatus().isSelect()) {
                        onContactSelect(data.getItem());
                    } else {
                        onContactCancelSelect(data.getItem());
                    }
                    view.adapter.notifyDataSetChanged();
                } else {
                    
                    BasicInfoModel item = data.getItem();
                    // A contact whose delete state is 1 does not open the detail page; a centered
                    // toast is shown instead.
                    if(item.getDelState() == 1) {
                        ToastUtil.toastCenter("该联系人已被删除!");
                    } else {
                        ContactsDetailActivity.launch(view.getContext(), item.getId());
                    }
                }

            }
        }

        /**
         * Empty by default; a subclass Presenter overrides these hooks.
         */
        protected void onLetterUnmatched(String s) {

        }

        protected boolean onItemLongClick(StatusItemModel<BasicInfoModel> data, View contactItemView) {
            // Returning false reports the long click as not consumed.
            return false;
        }

        protected void onContactSelect(BasicInfoModel basicInfoModel) {
        }

        protected void onContactCancelSelect(BasicInfoModel basicInfoModel) {
        }

        public void removeItem(StatusItemModel<BasicInfoModel> model) {
            if(isViewAlive() && view.adapter != null) {
                view.adapter.removeItem(model);
                // Only ever makes the no-data view visible, and only when the full list becomes
                // empty or null. It does not hide the view when items remain.
                if(null == view.adapter.getFullContacts() || view.adapter.getFullContacts().isEmpty()) {
                    view.noDataView.setVisibility(View.VISIBLE);
                }
            }
        }



    }
}
