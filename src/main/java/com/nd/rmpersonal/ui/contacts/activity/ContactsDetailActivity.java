/*
 * Shows one contact's detail screen: an avatar and name header, call and message buttons, an
 * importance row, and a three-page swipeable pager of basic info, events and contact frequency.
 * The contact id is read by the shared base activity and by onNewIntent, and it is handed to every
 * pager fragment and to the editor screens. Data is reloaded on a background executor every time
 * the screen resumes. Edits to the name, avatar or importance stay in basicInfo until onPause,
 * which writes the record and, when needsSync is set, uploads through UploadServiceManager.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.common.widget.ActionSheetPopup;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.UserAvatarView;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.ViewPagerTab;
import com.nd.rmpersonal.ui.contacts.fragment.ContactDetailBasicInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.ContactDetailEventFragment;
import com.nd.rmpersonal.ui.contacts.fragment.ContactDetailFrequencyFragment;
import com.nd.rmpersonal.ui.contacts.fragment.ContactTestFragment;
import com.nd.rmpersonal.ui.contacts.fragment.ContactsAbstractFragment;
import com.nd.rmpersonal.ui.contacts.records.ContactIdHolder;
import com.nd.rmpersonal.ui.contacts.widget.PhoneNumSelectDialog;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailActivity extends ContactsAbstractActivity implements  PhotoGridAdapter.AdapterMarker, PhotoGridAdapter.ImageSelectCallback,ActionSheetPopup.SelectCallback{

    /**
     * Header widget holding the portrait and editable user name; beforeActivityFinish compares its
     * name against basicInfo to decide whether to save.
     */
    UserAvatarView avatarView;
    ViewPagerTab pagerTab;
    ViewPager viewPager;
    /**
     * Phone numbers offered by showContactDialog; the chosen index is passed to the dialog as its
     * initial position.
     */
    List<String> contactList;
    /**
     * Set when the record must also go to the upload service; it is cleared only after
     * saveToService has been queued in beforeActivityFinish.
     */
    boolean needsSync = false;
    
    /**
     * Loaded contact record, null until loading finishes; avatar, name and importance edits are
     * written into it before it is saved.
     */
    BasicInfoModel basicInfo;

    private FragmentPagerAdapter pagerAdapter;
    private CommonTitleBar titleBar;
    private ImageView phoneButton;
    private ImageView newsButton;
    /**
     * Photo grid most recently reported through markCurrentAdapter; onActivityResult removes
     * deleted images from this grid.
     */
    private PhotoGridAdapter currentImageGrid;
    
    /**
     * Passed to every pager fragment; read from the launching intent in onCreate and again in
     * onNewIntent.
     */
    private boolean previewMode=false;
    
    private View importanceLayout;
    private TextView importanceText;
    private ActionSheetPopup importanceSheet;
    
    public static void launchPreview(Context context, String contactsID){
        Intent intent = new Intent(context, ContactsDetailActivity.class);
        intent.putExtra("key_contacts_id", contactsID);
        intent.putExtra("key_preview", true);
        context.startActivity(intent);
        
        AnalyticsUtil.onEvent("contact_detail");
    }

    /**
     * Opens the detail screen on its first page, without preview mode, and logs the same analytics
     * event as the other launch methods.
     */
    public static void launch(Context context, String contactID) {
        Intent intent = new Intent(context, ContactsDetailActivity.class);
        intent.putExtra("key_contacts_id", contactID);
        context.startActivity(intent);
        
        AnalyticsUtil.onEvent("contact_detail");
    }

    public static void launch(Context context, String contactID, int pageIndex) {
        Intent intent = new Intent(context, ContactsDetailActivity.class);
        intent.putExtra("key_contacts_id", contactID);
        // Clamps the page to the pager's 0..2 range, so 5 becomes 2 and -1 becomes 0.
        intent.putExtra("key_page_index", Math.min(Math.max(pageIndex, 0), 2));
        context.startActivity(intent);
        
        AnalyticsUtil.onEvent("contact_detail");
    }

    /**
     * Request code for picking an album photo; onActivityResult sends that result to ImageUtils.
     */
    public static final int ALBUM_PICKED_WITH_DATA = 257;

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        
        Intent intent = getIntent();
        if (intent != null) {
            previewMode = intent.getBooleanExtra("key_preview", false);
        }
        
        if(!previewMode){
        }
        
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only in onCreate, so changes made in the editor screens
        // show up when the user comes back.
        loadContactData();
    }
    
    void showContactDialog(int position){
        // The dialog is made borderless and stretched to full width before it is shown; the window
        // changes go through getAttributes and setAttributes on the dialog's own window.
        PhoneNumSelectDialog dialog = new PhoneNumSelectDialog(this, contactList, position);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.layout_title);
        titleBar.setTitle(getString(R.string.contacts_detail));
        titleBar.registerTitleBarCallback(new BackButtonListener(this));
        
        phoneButton = (ImageView) findViewById(R.id.message_phone);
        phoneButton.setOnClickListener(new CallClickListener(this));

        newsButton = (ImageView) findViewById(R.id.message_news);
        newsButton.setOnClickListener(new MessageClickListener(this));
        
        titleBar.getBtnEdit().setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home));

        avatarView = (UserAvatarView) findViewById(R.id.avatar);
        avatarView.setImgAvatarClickListener(new AlbumPickerClickListener(this));

        pagerTab = (ViewPagerTab) findViewById(R.id.pagerTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps all three pages alive, so swiping does not destroy and rebuild
        // fragments.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter = new ContactPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerTab.bindPager(viewPager);
        pagerTab.setTabSelectedListener(new TabSelectListener(this));
        viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
        
        if(getIntent()!=null){
        	// A missing extra gives -1. Only values above 0 are applied, because page 0 is already
        	// the pager's default.
        	int pageIndex = getIntent().getIntExtra("key_page_index", -1);
        	if(pageIndex > 0){
        		viewPager.setCurrentItem(pageIndex);
        	}
        }
        
        importanceLayout = findViewById(R.id.ll_importance);
        importanceText = (TextView) findViewById(R.id.tv_importance);
        
        // Tapping the importance row goes through ImportanceClickListener, which is separate from
        // the sheet built in showImportanceActionSheet.
        importanceLayout.setOnClickListener(new ImportanceClickListener(this));
    }

    private void loadContactData() {
        AsyncExecutor.executeMore(new ContactLoader(this));
    }

    public void toConatctBaseInfo() {
        launchEditor("page_basic");
    }

    public void toContactBirthday() {
        launchEditor("page_birth");
    }

    public void toContactFamily() {
        launchEditor("page_family");
    }
    
    public void toContactHobbyInfo(){
        launchEditor("page_hobby");
    }


    public void toContactChracterInfo() {
        launchEditor("page_character");
    }

    public void toContactDietInfo() {
        launchEditor("page_diet");
    }

    public void toCigarettesWineInfo() {
        launchEditor("page_cigarettes_wine");
    }

    public void toGiftInfo() {
    }

    /**
     * Every editor entry point funnels through here with the current contactId and a page key that
     * selects the editor section.
     */
    private void launchEditor(String editorPage) {
        ContactsEditorActivity.launch(this, contactId, editorPage);
    }

    @Override
    public void markCurrentAdapter(PhotoGridAdapter adapter) {
        currentImageGrid = adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result for request 51 carries the removed file names under key_file_name. The grid drops
        // them and hides itself when it becomes empty, and the remaining images are saved back
        // into the GiftModel kept as the grid view's tag.
        if (requestCode == 51) {
            if (resultCode == Activity.RESULT_OK) {
                if (currentImageGrid != null) {
                    ArrayList<String> deleteImgs = data
                            .getStringArrayListExtra("key_file_name");
                    currentImageGrid.removeImages(deleteImgs);
                    if (currentImageGrid.getImages().isEmpty()) {
                        currentImageGrid.getGridView().setVisibility(View.GONE);
                    }
                    GiftModel gift = (GiftModel) currentImageGrid.getGridView().getTag();
                    gift.setImages(currentImageGrid.getImages());
                    getContactDBService().updateGift(gift);
                }
            }
        }
        
        if (requestCode == ALBUM_PICKED_WITH_DATA) {
            ImageUtils.newThreadDealPhotoFile(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void toMainActivity() {
        super.toMainActivity();
        // Finishes after the base navigation so this detail screen is removed and not returned to.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String contactsId = intent.getStringExtra("key_contacts_id");
            // With no id in the new intent, the id kept in ContactIdHolder is reused. Otherwise
            // the holder is updated so other screens see the same contact.
            if (TextUtils.isEmpty(contactsId)) {
                contactId = ContactIdHolder.getInstance().getContactID();
            } else {
                ContactIdHolder.getInstance().setContactID(contactsId);
                contactId = contactsId;
            }

            previewMode = intent.getBooleanExtra("key_preview", false);
            if(!previewMode){
            }
        }
    }

   
    @Override
    public void selectImgFinish(List<String> selectedImgPath) {
        // Only the first selected path is used; a null or empty selection leaves the portrait
        // unchanged.
        if (selectedImgPath == null || selectedImgPath.size() == 0) {
            return;
        }
        
        if(basicInfo!=null){
            basicInfo.setPortrait(selectedImgPath.get(0));
        }
        // The avatar view is updated through runOnUiThread, so the view is touched on the main
        // thread whichever thread delivered this callback.
        runOnUiThread(new AvatarLoadRunnable(this,selectedImgPath));
    }

    private void saveToService() {
        UploadServiceManager instance = UploadServiceManager.getInstance(getApplicationContext());
        // Upload runs on the background executor with the service manager looked up from the
        // application context.
        AsyncExecutor.executeMore(new AvatarUploader(this, instance));
    }

    private void updateContactRecord() {
        AsyncExecutor.executeMore(new ContactSaver(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes directly, and finishing still passes through onPause, so pending edits
            // are saved.
            finish();
        }
        return false;
    }

    /**
     * Runs on every pause. A changed header name or a pending sync rewrites the local record, and
     * only a pending sync also uploads. For example, a rename alone saves locally, while a new
     * avatar that set needsSync saves and uploads.
     */
    public void beforeActivityFinish() {
        String userName = avatarView.getUserName();
        if (basicInfo != null) {
            boolean nameSync = !basicInfo.getName().equals(userName);
            if (nameSync) {
                basicInfo.setName(userName);
            }

            if (nameSync || needsSync) {
                updateContactRecord();
            }

            if (needsSync) {
                saveToService();
                needsSync = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        beforeActivityFinish();
        Log.e("MainActivity", "ContactsDetailActivity的onPause被调用");
    }
    
    final void updateImportanceView(String importanceStr){
        AlarmImportanceEnum importance = null;
        // The importance is stored as the numeric type in text form. An empty value, or a type
        // that getByType maps to null, hides the row instead of showing a title.
        if (!TextUtils.isEmpty(importanceStr)) {
            importance = AlarmImportanceEnum.getByType(Integer.parseInt(importanceStr));
        }

        if (importance == null) {
            importanceLayout.setVisibility(View.GONE);

        } else {
            importanceLayout.setVisibility(View.VISIBLE);
            importanceText.setText(importance.title);
        }
    }
    
    /**
     * Requires basicInfo to be loaded. The sheet is built once and reused; its preselected tag
     * comes from the importance at first build only.
     */
    public void showImportanceActionSheet() {
        if (importanceSheet == null) {
            importanceSheet = ActionSheetPopup.build(this);
            importanceSheet.setAcitonSheetCallBack(this);

            String importanceStr = basicInfo.getImportance();
            if (!TextUtils.isEmpty(importanceStr)) {
                AlarmImportanceEnum importance = AlarmImportanceEnum.getByType(Integer
                        .parseInt(importanceStr));
                importanceSheet.getTagAdapter().toggleSelectedTag(importance);
            }
        }
        importanceSheet.showAtBottom(importanceText);
    }
    
    @Override
    public void selectComplete(AlarmImportanceEnum importance) {
        String prev = basicInfo.getImportance();

        // Choosing no level stores null; otherwise the enum's numeric type is stored as a string,
        // the same form updateImportanceView parses.
        if (importance == null) {
            basicInfo.setImportance(null);
        } else {
            basicInfo.setImportance(String.valueOf(importance.type));
        }

        // The record is saved and the row redrawn only when the stored value differs from before;
        // picking the current level again does nothing.
        boolean hasChaged = TextUtils.equals(prev, basicInfo.getImportance());

        if (!hasChaged) {
            updateContactRecord();
            updateImportanceView(basicInfo.getImportance());
        }
    }


    private class ContactPagerAdapter extends FragmentPagerAdapter {

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ContactsAbstractFragment fragment = null;
            switch (position) {
                case 0 :
                    fragment = new ContactDetailBasicInfoFragment();
                    fragment.setTitle(getString(R.string.personal_info));
                    break;
                case 1 :
                    fragment = new ContactDetailEventFragment();
                    fragment.setTitle(getString(R.string.his_events));
                    break;
                case 2 :
                    fragment = new ContactDetailFrequencyFragment();
                    fragment.setTitle(getString(R.string.contact_frequency_fragment_title));
                    break;
                default :
                	fragment = new ContactTestFragment();
            }
            fragment.setContactID(contactId);
            fragment.setPreviewMode(ContactsDetailActivity.this.previewMode);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the clamp in launch(Context, String, int).
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is read from a freshly built fragment, since titles are only set inside
            // getItem.
            Fragment item = getItem(position);
            if (item != null && item instanceof ContactsAbstractFragment) {
                return ((ContactsAbstractFragment) item).getPageTitle();
            }
            return "";
        }

    }


}
