/*
 * Lets the user pick contacts for a blessing and returns them to the caller. launch starts it for
 * a result and passes the ids to preselect. bindEvents loads all contacts with that preselection
 * on an I/O thread, and ContactsSubscriber binds them on the main thread. The title bar's edit
 * button, labelled "complete", returns the selection under "key_BLESSING" unless more than 150
 * contacts are chosen.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.alarm.ContactOperations;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectBlessingContactActivity extends EventBaseActivity {


    private ContactsSelectorLayout contactSelector;
    private TextView letterIndexView;

    ContactsSelectorLayout.Presenter presenter;
    TextView selectAllView;

    public static void launch(Activity activity, ArrayList<String> selectAlarms) {
        Intent intent = new Intent(activity,SelectBlessingContactActivity.class);
        // Preselected ids travel under this key and are read back in bindEvents.
        intent.putExtra("key_select_id_for_intent", selectAlarms);
        // Request code 2 identifies this result in the calling activity.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contact;
    }

    @Override
    protected void initViews() {
        contactSelector = (ContactsSelectorLayout) findViewById(R.id.contactSelector);
        letterIndexView = (TextView) findViewById(R.id.letterIndexTv);
        selectAllView = (TextView)findViewById(R.id.tv_select_all_contact);
    }

    @Override
    protected void loadData() {
        contactSelector.init(0);
        // The presenter is created after the selector is initialised. setAllSelected,
        // onTitleBarAction and ContactsSubscriber all use it.
        presenter = new ContactsSelectorLayout.Presenter(contactSelector);
        contactSelector.setPresenter(presenter);
        presenter.setSelectMode(true);
        presenter.setShowImportance(true);
        presenter.setShowAlarm(true);
        titleBar.getBtnEdit().setText(getString(R.string.complete));
        titleBar.getBtnEdit().setTextColor(getResources().getColor(R.color.white));
        titleBar.showEditButton(true);

        selectAllView.setOnClickListener(new SelectAllClickListener(this));
    }

    /**
     * Does nothing when there is no presenter or no data, and skips null items.
     */
    void setAllSelected(boolean select) {
        if (presenter == null) { return; }
        List<StatusItemModel<BasicInfoModel>> dataList = presenter.getItemModel();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int len = dataList.size();
        StatusItemModel<BasicInfoModel> item = null;
        for (int i = 0; i < len; i++) {
            item = dataList.get(i);
            if (item == null) { continue; }
            // Changes the status objects in place; the caller must then notify the adapter, as
            // SelectAllClickListener does.
            item.getStatus().setSelect(select);
        }
    }

    @Override
    protected void onTitleBarAction() {
        super.onTitleBarAction();
        // More than 150 contacts shows a toast and keeps the screen open; exactly 150 is accepted.
        if(presenter.getSelectContacts()!=null&&presenter.getSelectContacts().size()>150){
            ToastUtil.toastCenter(getString(R.string.total_send_150));
            return;
        }
        Intent result = new Intent();
        // The cast requires the returned list to implement Serializable at runtime.
        result.putExtra("key_BLESSING",(Serializable)presenter.getSelectContacts());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void bindEvents() {
        ArrayList<String> selectId = (ArrayList<String>)getIntent().getSerializableExtra("key_select_id_for_intent");
        // Subscribes on the I/O scheduler and observes on the main thread, so ContactsSubscriber
        // can update views.
        newSubscription("getAllContactWithRecent", ContactOperations.getAllContactsWithSelect(selectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactsSubscriber(this)));
    }

}
