/*
 * Contact picker opened for a result. The caller's current selection arrives as an extra, and
 * ContactsLoader reads all contacts on an io thread. SelectedMarkFunc pre-marks the contacts found
 * in selectedContacts. ContactsSubscriber binds the list to the presenter on the main thread, and
 * ContactSelectorPresenter keeps the confirm button's count current. The title-bar action returns
 * the new selection.
 */
package com.nd.rmpersonal.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人选择页
 */

public class ContactSelectorActivity extends EventBaseActivity {

    private ContactsSelectorLayout selectorLayout;
    ContactsSelectorLayout.Presenter presenter;
    public static final String SELECTED_LIST = "selectedList";
    ArrayList<BasicInfoModel> selectedContacts;

    /**
     * The list travels as a Serializable extra. The new selection comes back to the caller's
     * onActivityResult for requestCode, under SELECTED_LIST.
     */
    public static void launch(Activity context, int requestCode, ArrayList<BasicInfoModel> mSelectedList) {
        Intent intent = new Intent(context, ContactSelectorActivity.class);
        intent.putExtra(SELECTED_LIST, mSelectedList);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_selector;
    }

    @Override
    protected void initViews() {
        // May be null if the caller passed no list; the count then starts at 0.
        selectedContacts = (ArrayList<BasicInfoModel>) getIntent().getSerializableExtra(SELECTED_LIST);
        Logger.i("serializableExtra:" + selectedContacts);
        selectorLayout = (ContactsSelectorLayout) findViewById(R.id.contactSelector);
        selectorLayout.init(0);
        presenter = new ContactSelectorPresenter(this, selectorLayout);
        selectorLayout.setPresenter(presenter);
        presenter.setSelectMode(true);
        titleBar.showEditButton(true);
        updateEditBtn(selectedContacts == null ? 0 : selectedContacts.size());
    }

    /**
     * Shows the count in the confirm label; for example, 3 selected contacts give 确定(3).
     */
    public void updateEditBtn(int count) {
        titleBar.getBtnEdit().setText(String.format("确定(%d)", count));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onTitleBarAction() {
        Intent data = new Intent();
        List<BasicInfoModel> list = presenter.getSelectContactsModel();
        // Copied into a new ArrayList so it can be put as a Serializable extra, whatever List type
        // the presenter returns.
        data.putExtra(SELECTED_LIST, new ArrayList<BasicInfoModel>(list));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void bindEvents() {
        // The loader reads selectedContacts and the subscriber uses presenter, so initViews must
        // already have set both when this runs.
        Subscription subscription = Observable.create(new ContactsLoader(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactsSubscriber(this));
        newSubscription("getContactList", subscription);
    }

}
