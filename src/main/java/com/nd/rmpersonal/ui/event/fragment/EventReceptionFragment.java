/*
 * Lets the user choose the contacts invited to an event. The page has a searchable contact list
 * with a selectable header row, a horizontal strip of chosen contacts with delete buttons, a
 * selected-count label and an add-contact dialog. Contacts load once, when the page is both
 * visible and has its view, in whichever order those two happen. The chosen list is one List
 * object shared by eventModel, EventDetailModels.contactPersons and this fragment, and
 * refreshSelected redraws the header, presenter and strip from it. All contacts and recent
 * contacts load on the io scheduler and are delivered on the main thread to helper subscriber
 * classes.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.contacts.widget.AddContactDialog;
import com.nd.rmpersonal.ui.event.EventSession;
import com.nd.rmpersonal.ui.event.alarm.ContactOperations;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.ui.event.widget.ScrollableHelper;
import com.nd.rmpersonal.ui.event.widget.ScrollableLayout;
import com.nd.rmpersonal.ui.event.widget.detail.HorizontalContactsView;
import com.nd.rmpersonal.ui.event.widget.detail.HorizontalSelectableContactsView;
import com.nd.rmpersonal.ui.home.widget.SearchHeaderView;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邀约到访
 */
public class EventReceptionFragment extends AbstractEventEditorFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    private ImageView addContactView;
    private TextView selectCountView;
    ContactsSelectorLayout contactSelector;
    ContactsSelectorLayout.Presenter presenter;

    SearchHeaderView searchHeaderView;
    HorizontalContactsView horizontalContactsView;
    ScrollableLayout scrollableLayout;

    AddContactDialog contactDialog;
    /**
     * 当前联系人对象
     */
    List<BasicInfoModel> contacts;
    /**
     * 活动模型
     */
    private EventModel eventModel;

    /**
     * 顶部头布局
     */
    HorizontalSelectableContactsView headerView;

    private Context hostContext;

    /**
     * 加载时已选联系人的字符串形式
     */
    String dataString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventSession.newReceptionSession();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When no event model is set, no view is returned, so onViewCreated never runs and
        // contacts are never loaded.
        if (getEventDetailModels() == null || getEventDetailModels().eventModel == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_event_reception, null);
        return view;
    }

    /**
     * 初始化view的方法，findViewById 等都在这个方法中。
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostContext = getActivity();
        selectCountView = (TextView) view.findViewById(R.id.tv_select_count);
        // 联系人列表的头部视图
        headerView = new HorizontalSelectableContactsView(hostContext);
        contactSelector = (ContactsSelectorLayout) view.findViewById(R.id.contact_selector);
        // The header row goes into the list before contactSelector.init(0) runs.
        contactSelector.getContactsLv().addHeaderView(headerView);

        contactSelector.init(0);

        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        // The ScrollableLayout asks this fragment, through getScrollableView, which inner view to
        // scroll.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);

        addContactView = (ImageView) view.findViewById(R.id.iv_contact_add);
        // The add button is given the width of one strip item so that it lines up with the chosen
        // contacts.
        addContactView.getLayoutParams().width = (int) HorizontalContactsView.ITEM_WIDTH;
        horizontalContactsView = (HorizontalContactsView) view.findViewById(R.id.rcv_select_contact);
        horizontalContactsView.setDeleteMode(true);
        // 17dp of top padding is converted to pixels for the current screen density.
        horizontalContactsView.getRecyclerView().setPadding(0, (int) DisplayUtils.dp2px(hostContext, 17), 0, 0);

        searchHeaderView = (SearchHeaderView) view.findViewById(R.id.search_view);
        searchHeaderView.getEtKeyWordView().setHint("搜索");
        searchHeaderView.setBackgroundColor(Color.WHITE);//背景颜色
        searchHeaderView.hiddenCancelButton();
        searchHeaderView.getEtKeyWordView().setTextColor(getResources().getColor(R.color.black));

        // Listeners, and the presenter that refreshSelected uses, must exist before loadContacts
        // runs.
        bindListeners();
        // The page may have become visible before its view existed.
        if (getUserVisibleHint() && !inited) {
            // inited is set before loading so that a later setUserVisibleHint(true) cannot load a
            // second time.
            inited = true;
            loadContacts();
        }
    }

    /**
     * 第一次对用户可见时加载联系人
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null searchHeaderView shows that onViewCreated has run. Before that, loading is
        // left to onViewCreated.
        if (isVisibleToUser && !inited && searchHeaderView != null) {
            inited = true;
            loadContacts();
        }
    }

    protected void bindListeners() {
        //内容视图与联系人视图绑定。
        presenter = new ReceptionContactsCallback(this, contactSelector);
        contactSelector.setPresenter(presenter);
        // 设置显示模式
        presenter.setSelectMode(true);
        presenter.setShowAlarm(false);

        addContactView.setOnClickListener(this);
        searchHeaderView.setDeleteListener(new ClearKeywordListener(this));
        searchHeaderView.getEtKeyWordView().setOnTouchListener(new ReceptionTouchScroller(this));

        //联系人过滤。
        searchHeaderView.setEditTextWatcher(new ContactFilterWatcher(this));
        horizontalContactsView.setDeleteListener(new ReceptionItemCancelListener(this));
        headerView.setItemClickListener(new ReceptionItemToggleListener(this));
    }

    /**
     * 加载底部列表的数据
     */
    protected void loadContacts() {
        // The keyword is cleared first so that the list starts unfiltered. The filter watcher is
        // already bound and sees this change.
        searchHeaderView.getEtKeyWordView().setText("");
        //当前活动模型
        eventModel = getEventDetailModels().eventModel;

        contacts = eventModel.getContactPersons();
        // A missing list is replaced by an empty one and stored back on eventModel, so all holders
        // share one list object.
        if (contacts == null) {
            contacts = new ArrayList<BasicInfoModel>();
            eventModel.setContactPersons(contacts);
        }
        getEventDetailModels().contactPersons = contacts;
        // Snapshot of the selection as loaded, for comparison with later edits.
        dataString = getDataString(contacts);

        horizontalContactsView.loadContacts(contacts);
        //重新订阅一个事件
        newSubscription("contacts", ContactOperations.getAllContacts(contacts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AllContactsSubscriber(this))
        );
    }


    public void asyncLoadRecentContacts(List<StatusItemModel<BasicInfoModel>> models) {
        // Asks ContactOperations for at most 5 recent contacts built from the given models. The
        // result goes to RecentContactsSubscriber on the main thread.
        newSubscription("recentContacts", ContactOperations.getRecentContactCombine(models, 5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentContactsSubscriber(this)));
    }

    final void refreshSelectedDefault() {
        // Refresh that also scrolls the strip to its last item.
        refreshSelected(true);
    }

    /**
     * 刷新被选择的联系人。
     */
    final void refreshSelected(boolean scroll) {
        // 更新选中的模型列表
        headerView.bindSelects(contacts);
        // The header row, the list presenter and the strip are all redrawn from the same contacts
        // list.
        presenter.bindSelects(contacts);
        horizontalContactsView.notifyDataSetChanged();
        if (scroll) {
            horizontalContactsView.scrollToEnd(false);
        }
        // The label uses the strip's item count. For example, 3 chosen contacts show "已选择( 3 )".
        selectCountView.setText(String.format("已选择( %d )", horizontalContactsView.getCount()));
    }

    /**
     * 基本的点击事件。 添加联系人
     */
    @Override
    public void onClick(View v) {
        if (v == addContactView) {
            // A dialog that is still showing is dismissed before its reference is replaced by the
            // new one.
            if (contactDialog != null && contactDialog.isShowing()) {
                contactDialog.dismiss();
            }
            AnalyticsUtil.onEvent("contact_create");
            contactDialog = new AddContactDialog(getActivity(), null, "取消", "添加", R.style.common_dialog_style);
            contactDialog.setOnClickListener(new ContactEditDialogListener(this));
            contactDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dialogs do not receive activity results, so photo results are passed on to the open
        // add-contact dialog.
        if (contactDialog != null)
            contactDialog.onTakePhotoResultProxy(requestCode, resultCode, data);
    }

    @Override
    public void updateEventDetailModels() {
        // eventModel stays null until loadContacts has run. Until then nothing is written back.
        if (eventModel != null) {
            eventModel.setContactPersons(contacts);
        }
    }

    /**
     * 根据联系人对象，生成字符串。
     *
     * @param list 联系人列表
     * @return 字符串
     */
    public String getDataString(List<BasicInfoModel> list) {
        return StringUtils.buildObjectsString(list);
    }

    @Override
    public View getScrollableView() {
        // The list wrapped inside the contact selector is the view that ScrollableLayout scrolls.
        return contactSelector.getContactsLv().getWrappedList();
    }
}
