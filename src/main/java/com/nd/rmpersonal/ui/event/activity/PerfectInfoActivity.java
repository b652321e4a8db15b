/*
 * Asks the user to complete the profiles of an event's contacts after the event is saved. launch
 * serializes the event's detail models under "model"; onCreate then reads them, splits the
 * contacts into new ones from EventSession and the rest, and checks the rest in the background.
 * Two pairs of lists stay index-aligned: newContacts with oldInfoPages, and newInfoModels with
 * newInfoPages, each holding the editor page to open for that contact. When the user comes back
 * from the editor, onRestart rechecks the edited contact and removes it once its profile is
 * complete. When both lists are empty, the back key is pressed or there were no contacts, the
 * event detail page opens and this one finishes.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.event.ProfileValidator;
import com.nd.rmpersonal.ui.event.EventSession;
import com.nd.rmpersonal.ui.event.adapter.ContactAdapter;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.rmpersonal.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class PerfectInfoActivity extends CRMAbstractBaseActivity {

    private CommonTitleBar titleBar;//标题栏布局

    /**
     * Set to this in initViews; the DAO and adapter calls rely on it being set first.
     */
    Context context;

    /**
     * Scratch holder that every profile check overwrites; it is only read within the check that
     * filled it.
     */
    private ContactDetail contactDetail;
    private String eventId;

    private TextView newInfoTitle;
    private TextView oldInfoTitle;
    private LinearLayout newInfoLayout;
    private LinearLayout oldInfoLayout;
    private ListView newInfoListView;
    ListView oldInfoListView;

    private ContactAdapter newAdapter;
    ContactAdapter oldAdapter;

    /**
     * Contacts created during this event session; each one starts with "page_basic" as its editor
     * page.
     */
    List<BasicInfoModel> newContacts;// 新联系人
    private List<BasicInfoModel> eventContacts;// 事件中传过来的所有的人
    private List<BasicInfoModel> pendingContacts;// 需要在数据库中检查资料的人

    // 信息不完善的联系人
    List<BasicInfoModel> newInfoModels = new ArrayList<>();

    /**
     * newInfoPages is aligned with newInfoModels and oldInfoPages with newContacts; any removal
     * must be done on both lists of a pair at the same index.
     */
    List<String> newInfoPages = new ArrayList<>();
    List<String> oldInfoPages = new ArrayList<>();

    /**
     * Index of the contact being edited in newContacts (newIndex) or newInfoModels (oldIndex),
     * with -1 meaning none; onRestart acts only on an index that is set.
     */
    int newIndex = -1;
    int oldIndex = -1;

    public static void launch(Context context, EventDetailModels models) {
        Intent intent = new Intent(context, PerfectInfoActivity.class);
        Bundle bundle = new Bundle();
        // The models must be Serializable; loadData reads them back under the same "model" key.
        bundle.putSerializable("model", models);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        initViews();
    }

    private void initViews() {
        context = this;
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar_perfect_info);
        newInfoListView = (ListView) findViewById(R.id.new_contact_info);
        oldInfoListView = (ListView) findViewById(R.id.old_contact_info);
        newInfoTitle = (TextView) findViewById(R.id.new_info_title);
        oldInfoTitle = (TextView) findViewById(R.id.old_info_title);
        newInfoLayout = (LinearLayout) findViewById(R.id.new_info_ll);
        oldInfoLayout = (LinearLayout) findViewById(R.id.old_info_ll);

        // loadData runs before setupViews because setupViews decides from newContacts whether the
        // new-contact section is shown.
        loadData();
        setupViews();
    }

    private void loadData() {
        EventDetailModels models = (EventDetailModels) getIntent().getSerializableExtra("model");

        // The event ID is read before the contact check so that launchEventDetail has it even when
        // there are no contacts.
        eventId = models.eventModel.getId();

        //获取该事件的联系人信息
        eventContacts = models.contactPersons;
        // With no contacts, finish() is requested and the rest of the setup in this method is
        // skipped.
        if(eventContacts == null || eventContacts.size() == 0){
            // setupViews still runs after this return; since newContacts is then null, it only
            // hides the new-contact section.
            launchEventDetail();
            return;
        }

        //获取新联系人
        newContacts = EventSession.getNewContacts();
        if(newContacts != null){
            for(int i=0; i<newContacts.size(); i++){
                oldInfoPages.add("page_basic");
            }
        }

        // 去除新联系人后剩下的联系人，需要在数据库中检查其资料
        pendingContacts = filterPendingContacts();
        // Only the remaining contacts need a database check; without any, the whole
        // existing-contact section is hidden.
        if(pendingContacts != null && pendingContacts.size() > 0){
            loadContactsAsync();
        }else{
            oldInfoTitle.setVisibility(View.GONE);
            oldInfoLayout.setVisibility(View.GONE);
            oldInfoListView.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        titleBar.setTitle(getString(R.string.perfect_info_title));
        titleBar.showEditButton(true);
        titleBar.getBtnEdit().setText(getString(R.string.perfect_info_btn_text));
        titleBar.getBtnEdit().setTextColor(getResources().getColor(R.color.white));
        titleBar.registerTitleBarCallback(new PerfectInfoTitleListener(this));

        if (newContacts != null && newContacts.size() > 0) {
            newAdapter = new ContactAdapter(context, newContacts);
            // Caps the list at three rows: with 5 contacts and a measured row height of 120px, the
            // list becomes 360px high and scrolls. measure(0, 0) measures the first row without
            // size limits.
            if (newContacts.size() > 3) {
                ViewGroup.LayoutParams params = newInfoListView.getLayoutParams();// 取列表当前的布局参数
                View listItem = newAdapter.getView(0, null, newInfoListView);
                listItem.measure(0, 0);
                params.height = listItem.getMeasuredHeight() * 3;// 列表高度最多显示三项
                newInfoListView.setLayoutParams(params);// 将设置好的布局参数应用到控件中
            }
            newInfoListView.setAdapter(newAdapter);
        } else {
            newInfoTitle.setVisibility(View.GONE);
            newInfoLayout.setVisibility(View.GONE);
            newInfoListView.setVisibility(View.GONE);
        }

        // The click listener is set even when the section is hidden.
        newInfoListView.setOnItemClickListener(new PerfectInfoItemClickListener(this));
    }

    /**
     * Returns the event's contacts whose IDs match no new contact. removeAll works on the
     * eventContacts list itself, so the field loses those contacts too. Each new contact removes
     * at most one match, because the inner loop stops at the first equal ID.
     */
    private List<BasicInfoModel> filterPendingContacts() {
        List<BasicInfoModel> delContacts = new ArrayList<>();
        List<BasicInfoModel> queryResult = this.eventContacts;

        if (newContacts != null && newContacts.size() != 0) {
            for (int i = 0; i < newContacts.size(); i++) {
                BasicInfoModel newBasicInfo = newContacts.get(i);
                String id1 = newBasicInfo.getId();
                for (int j = 0; j < queryResult.size(); j++) {
                    BasicInfoModel deleteBasicInfo = queryResult.get(j);
                    String id2 = deleteBasicInfo.getId();
                    if (id1.equals(id2)) {
                        delContacts.add(deleteBasicInfo);
                        break;
                    }
                }
            }
            queryResult.removeAll(delContacts);
        } else {
            queryResult = this.eventContacts;
        }

        return queryResult;
    }

    /**
     * Opens the event's detail page and finishes this one; every exit path of this screen goes
     * through here.
     */
    final void launchEventDetail() {
        EventDetailActivity.launch(context, eventId);
        finish();
    }

    /**
     * For each pending contact, loads all of its profile parts and checks them in a fixed order:
     * basic, birthday, character, diet, cigarettes-wine. The first part that fails decides the
     * editor page and adds the contact to newInfoModels. A contact that passes all five checks is
     * left out. Family, hobbies and gift data are loaded but not checked.
     */
    final void collectIncompleteContacts() {
        for (int i = 0; i < pendingContacts.size(); i++) {
            BasicInfoModel model = pendingContacts.get(i);
            String conId = model.getId();
            ContactDao contactService = getContactDBService();
            BirthdayInfoDao birthdayService = new BirthdayInfoDao(context);
            contactDetail = new ContactDetail();
            try {
                contactDetail.basicInfo = contactService.getBasicInfoModel(conId);
                contactDetail.birthdayInfo = birthdayService.getBirthdayInfoModel(conId);
                contactDetail.familyInfo = contactService.getFamilyModel(conId);
                contactDetail.characterInfo = contactService.getCharacterModel(conId);
                contactDetail.hobbiesInfo = contactService.getHobbiesModel(conId);
                contactDetail.dietInfo = contactService.getDietModel(conId);
                contactDetail.cigarettesWineInfo = contactService.getCigarettesWineInfoModel(conId);
                contactDetail.giftInfos = contactService.getGiftModel(conId);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!ProfileValidator.checkBasicInfo(contactDetail.basicInfo)){
                newInfoPages.add("page_basic");
                newInfoModels.add(pendingContacts.get(i));
            }else if(!ProfileValidator.checkBirthdayInfo(contactDetail.birthdayInfo)){
                newInfoPages.add("page_birth");
                newInfoModels.add(pendingContacts.get(i));
            }else if(!ProfileValidator.checkCharacterInfo(contactDetail.characterInfo)){
                newInfoPages.add("page_character");
                newInfoModels.add(pendingContacts.get(i));
            }else if(!ProfileValidator.checkDietInfo(contactDetail.dietInfo)){
                newInfoPages.add("page_diet");
                newInfoModels.add(pendingContacts.get(i));
            }else if(!ProfileValidator.checkCigarettesWine(contactDetail.cigarettesWineInfo)){
                newInfoPages.add("page_cigarettes_wine");
                newInfoModels.add(pendingContacts.get(i));
            }
        }
    }

    private void loadContactsAsync() {
        // Runs PerfectInfoLoadTask through AsyncExecutor so that the database work happens off the
        // UI thread.
        AsyncExecutor.executeMore(new PerfectInfoLoadTask(this));
    }

    final void launchContactEditor(String page, String conId) {
        ContactsEditorActivity.launch(this, conId, page);
    }

    public ContactDao getContactDBService() {
        // Uses the application context, so the service does not hold on to this activity.
        return (ContactDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from the editor. The contact at newIndex is rechecked; if
        // complete, it and its page entry are dropped together so the two lists stay aligned. If
        // still incomplete, checkSingleModel has already moved its page on to the first part that
        // is still failing.
        if(newIndex != -1 && newContacts != null && newContacts.size() > 0
                && checkSingleModel(newContacts.get(newIndex))){
            newContacts.remove(newIndex);
            oldInfoPages.remove(newIndex);
            newIndex = -1;
            if(newContacts.size() == 0){
                newInfoLayout.setVisibility(View.GONE);
            }else{
                newAdapter.notifyDataSetChanged();
            }
        }

        // The same recheck for the contact at oldIndex in newInfoModels, keeping newInfoPages
        // aligned and hiding the section once it is empty.
        if(oldIndex != -1 && newInfoModels != null && newInfoModels.size() > 0
                && checkSingleModel(newInfoModels.get(oldIndex))){
            newInfoModels.remove(oldIndex);
            newInfoPages.remove(oldIndex);
            oldIndex = -1;
            if(newInfoModels.size() == 0){
                oldInfoLayout.setVisibility(View.GONE);
            }else{
                oldAdapter.notifyDataSetChanged();
            }
        }

        // Once neither list holds a contact, nothing remains to complete and the screen moves on
        // to the event detail.
        if((newContacts == null || newContacts.size() == 0) && (newInfoModels == null || newInfoModels.size() == 0)){
            launchEventDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back always leads to the event detail page instead of the previous screen; returning
        // false leaves the default back handling out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            launchEventDetail();
            return false;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Reloads one contact's profile and returns true only if all five checks pass. Otherwise it
     * writes the first failing part's page into the page list at whichever index is set; for
     * example, a contact with complete basic info but a failing birthday gets "page_birth".
     */
    public boolean checkSingleModel(BasicInfoModel basicModel){
        boolean state = false;

        String conId = basicModel.getId();
        ContactDao contactService = getContactDBService();
        BirthdayInfoDao birthdayService = new BirthdayInfoDao(context);
        contactDetail = new ContactDetail();
        try {
            contactDetail.basicInfo = contactService.getBasicInfoModel(conId);
            contactDetail.birthdayInfo = birthdayService.getBirthdayInfoModel(conId);
            contactDetail.familyInfo = contactService.getFamilyModel(conId);
            contactDetail.characterInfo = contactService.getCharacterModel(conId);
            contactDetail.hobbiesInfo = contactService.getHobbiesModel(conId);
            contactDetail.dietInfo = contactService.getDietModel(conId);
            contactDetail.cigarettesWineInfo = contactService.getCigarettesWineInfoModel(conId);
            contactDetail.giftInfos = contactService.getGiftModel(conId);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(!ProfileValidator.checkBasicInfo(contactDetail.basicInfo)){
            if(oldIndex != -1){
                newInfoPages.set(oldIndex, "page_basic");
            }
            if(newIndex != -1){
                oldInfoPages.set(newIndex, "page_basic");
            }
        }else if(!ProfileValidator.checkBirthdayInfo(contactDetail.birthdayInfo)){
            if(oldIndex != -1){
                newInfoPages.set(oldIndex, "page_birth");
            }
            if(newIndex != -1){
                oldInfoPages.set(newIndex, "page_birth");
            }
        }else if(!ProfileValidator.checkCharacterInfo(contactDetail.characterInfo)){
            if(oldIndex != -1){
                newInfoPages.set(oldIndex, "page_character");
            }
            if(newIndex != -1){
                oldInfoPages.set(newIndex, "page_character");
            }
        }else if(!ProfileValidator.checkDietInfo(contactDetail.dietInfo)){
            if(oldIndex != -1){
                newInfoPages.set(oldIndex, "page_diet");
            }
            if(newIndex != -1){
                oldInfoPages.set(newIndex, "page_diet");
            }
        }else if(!ProfileValidator.checkCigarettesWine(contactDetail.cigarettesWineInfo)){
            if(oldIndex != -1){
                newInfoPages.set(oldIndex, "page_cigarettes_wine");
            }
            if(newIndex != -1){
                oldInfoPages.set(newIndex, "page_cigarettes_wine");
            }
        }else{
            state = true;
        }

        return state;
    }
}
