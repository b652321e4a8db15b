/*
 * Runs the profile editing screen, keeping one PersonalInfoModel in personalInfo as the working
 * copy. On create it builds one row per title from a string array, then loads: online it queues
 * PersonalInfoFetchTask, whose result arrives through MessageHandler on the main thread, and
 * offline it reads the local database at once. fillViews turns the model into display strings in
 * valuesMap, and refreshItemView paints each row. Dialogs, the gender popup and focus listeners
 * write choices into personalInfo, and clicks and focus changes set edited. The back key and the
 * title button both run collectInputs, which saves and uploads only when edited is true.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;
import com.nd.rmpersonal.ui.common.widget.locationselect.AddressSelectListener;
import com.nd.rmpersonal.ui.common.widget.locationselect.LocationSelectDialog;
import com.nd.rmpersonal.ui.contacts.widget.JobSelectDialog;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.ui.userinfo.widget.CertificationItemView;
import com.nd.rmpersonal.ui.userinfo.widget.GenderPopupWindow;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc：个人信息编辑界面
 * <p>
 */
public class UserInfoActivity extends CRMAbstractBaseActivity implements View.OnClickListener, PhotoGridAdapter.ImageSelectCallback,
        AddressSelectListener, JobSelectDialog.OnJobSelectListener {
    /**
     * Request code given to the album picker in onClick and matched in onActivityResult; other
     * request codes are ignored there.
     */
    public static final int ALBUM_PICKED_WITH_DATA = 0X101;
    /**
     * Set to this activity in onCreate and used wherever dialogs and repository calls need a
     * Context.
     */
    private Context context;
    /**
     * 标题
     */
    private CommonTitleBar titleBar;

    /**
     * The name and profile boxes live outside certificationLayout, so collectInputs reads them
     * apart from the row loop.
     */
    private EditText nameEdit, profileEdit;
    private static String TAG = "UserInfoActivity";
    /**
     * 头像容器
     */
    private RelativeLayout photoLayout;
    /**
     * 认证容器
     */
    private LinearLayout certificationLayout;
    /**
     * 头像View
     */
    private ImageView avatarView;
    /**
     * 编辑的数据是否有改动
     */
    private boolean edited = false;
    /**
     * 显示键值对的map
     */
    private Map<String, String> valuesMap = new HashMap<>();
    /**
     * 列表项
     */
    private Map<String, CertificationItemView> itemViews = new LinkedHashMap<>();
    /**
     * 生日编辑窗
     */
    private LunarDatePickerDialog dateSelector;
    /**
     * 默认日期设置
     */
    private LunarDatePickerDialog.LunarDateSetListener dateSetListener = new BirthdaySetListener(this);
    /**
     * 日期设置缓存
     */
    BirthdayModel birthday;
    /**
     * 地区信息
     */
    private LocationSelectDialog locationSelector;
    /**
     * 职位信息
     */
    private JobSelectDialog positionSelector;
    /**
     * 数据操作
     */
    MessageHandler handler;
    /**
     * 性别窗口
     */
    private GenderPopupWindow genderPopup;
    /**
     * 快照
     */
    PersonalInfoModel personalInfo = new PersonalInfoModel();
    /**
     * The same view as photoLayout, since both are photo_rl; it serves only as the window anchor
     * when the gender popup is shown.
     */
    private View photoRow;

    /**
     * Serializes the model into the intent extras under the key userInfo and starts this screen
     * from the caller's context.
     */
    public static void launch(Context context, PersonalInfoModel model) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("userInfo", model);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        context = this;
        // Views must be found first: initItemViews adds rows to certificationLayout, and the
        // offline branch of loadPersonalInfo calls fillViews immediately.
        initViews();
        initData();
        // initListeners needs genderPopup, which initViews creates.
        initListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        certificationLayout = (LinearLayout) findViewById(R.id.certification_ll);
        photoRow = findViewById(R.id.photo_rl);
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        nameEdit = (EditText) findViewById(R.id.name_tv);
        profileEdit = (EditText) findViewById(R.id.profile_content_tv);
        photoLayout = (RelativeLayout) findViewById(R.id.photo_rl);
        avatarView = (ImageView) findViewById(R.id.photoIv);
        // The popup is built once here and reused for every gender click.
        genderPopup = new GenderPopupWindow(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Holds the last birthday picked: BirthdaySetListener writes it and showBirthdayPicker
        // reads it to seed the dialog.
        birthday = new BirthdayModel();
        // Created on the main thread inside onCreate, so handleMessage runs there whichever thread
        // the fetch task sends from.
        handler = new MessageHandler(this);
        // Rows must exist before loading, because fillViews refreshes every key in itemViews; with
        // no rows nothing would be painted.
        initItemViews();
        loadPersonalInfo();
    }

    private void initListeners() {
        // Hides the title bar's edit button; button position 0 goes to UserInfoTitleListener,
        // which saves and closes.
        titleBar.showEditButton(false);
        titleBar.registerTitleBarCallback(new UserInfoTitleListener(this));
        // Name and profile use the same focus and key listeners as the text rows, keyed by their
        // label strings so that FieldFocusListener routes them to setName and setProfile.
        nameEdit.setOnFocusChangeListener(new FieldFocusListener(getString(R.string.personal_info_name), nameEdit));
        nameEdit.setOnKeyListener(new InputKeyListener(nameEdit, getString(R.string.personal_info_name)));
        profileEdit.setOnFocusChangeListener(new FieldFocusListener(getString(R.string.personal_info_profile), profileEdit));
        profileEdit.setOnKeyListener(new InputKeyListener(profileEdit, getString(R.string.personal_info_profile)));
        photoLayout.setOnClickListener(this);
        // Restores full window alpha after the popup closes, undoing the 0.7 dimming set in
        // ItemClickListener.
        genderPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 数据加载任务分发
     */
    private void loadPersonalInfo() {
        // Online, the views fill later when MessageHandler receives the fetch result. Offline,
        // they fill right away from the database; if it returns null, the views are left unfilled
        // and personalInfo stays the empty model.
        if (CommonUtils.JudgeNetWorkStatus(context)) {
            //如果有网络，调用接口请求数据
            AsyncExecutor.executeMore(new PersonalInfoFetchTask(this));
        } else {
            //如果没有网络，从本地读取
            PersonalInfoModel personalInfo = loadFromDb();
            if (personalInfo != null) {
                this.personalInfo = personalInfo;
                fillViews(this.personalInfo);
            }
        }

    }

    /**
     * 初始化列表项
     */
    private void initItemViews() {
        // Each title in the array becomes one row; itemViews is a LinkedHashMap, so rows reach the
        // layout in array order.
        String titleArray[] = getResources().getStringArray(R.array.array_user_info_title);
        for (int i = 0; i < titleArray.length; i++) {
            String title = titleArray[i];
            CertificationItemView itemView = new CertificationItemView(context, title, null);
            EditText editText = itemView.getEditText();
            // The hint reads as the personal_input text followed by the row title.
            editText.setHint(getString(R.string.personal_input) + title);
            TextView textView = itemView.getTextView();
            // Gender, birthday, location and position are chosen from dialogs, so their rows show
            // a read-only TextView and open a picker on click; all other rows are typed into.
            if (title.equals(getResources().getString(R.string.personal_info_gender)) ||
                    title.equals(getResources().getString(R.string.personal_info_birthday)) ||
                    title.equals(getResources().getString(R.string.personal_info_location)) ||
                    title.equals(getResources().getString(R.string.personal_info_position))
                    ) {
                editText.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new ItemClickListener(title));
            } else {
                editText.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                // Email and phone rows get matching keyboards, and other text rows keep the
                // default input type.
                if (title.equals(getString(R.string.personal_info_email))) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
                if (title.equals(getString(R.string.personal_info_phone))) {
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }
            // A title repeated in the array would replace the earlier view here, so only one row
            // per title reaches the layout.
            itemViews.put(title, itemView);
        }
        // A second pass over the map attaches listeners to every row's EditText, hidden ones
        // included, and adds each row to certificationLayout.
        Set<String> keys = itemViews.keySet();
        for (String k : keys) {
            EditText edit = itemViews.get(k).getEditText();
            edit.setOnKeyListener(new InputKeyListener(edit, k));
            edit.setOnFocusChangeListener(new FieldFocusListener(k, edit));
            certificationLayout.addView(itemViews.get(k));
        }
    }

    //保存头像路径
    private void saveHeaderPath(String path) {
        // Uses the application context from AppContextUtils to write the path to AccountPrefs;
        // showAvatar calls this for every avatar shown, whether loaded or picked.
        Context context = AppContextUtils.getContext();
        AccountPrefs prefs = new AccountPrefs(context);
        prefs.setHeaderPath(path);
    }

    /**
     * 填充批量填充页面
     *
     * @param info
     */
    private void fillViews(PersonalInfoModel info) {
        // A null model is ignored. Avatar, name and profile are set only when non-empty, so an
        // empty value leaves the current text; the other rows get a valuesMap entry, an empty
        // string when missing, before all rows are refreshed.
        if (info != null) {
            //头像
            String avatar = info.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                showAvatar(avatar);
            }
            //名字
            String name = info.getName();
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
            }
            //简介
            String profile = info.getProfile();
            if (!TextUtils.isEmpty(profile)) {
                profileEdit.setText(profile);
            }
            //性别
            String gender = info.getGender();
            if (!TextUtils.isEmpty(gender)) {
                // Only the exact string FEMALE shows the female label; any other non-empty value,
                // such as MALE or an unknown code, shows male.
                if (gender.equals("FEMALE")) {
                    valuesMap.put(getResources().getString(R.string.personal_info_gender), getString(R.string.personal_female));
                } else {
                    valuesMap.put(getResources().getString(R.string.personal_info_gender), getString(R.string.personal_male));
                }
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_gender), "");
            }
            //生日
            String birthday = info.getBirthday();
            // The birthday string is shown as stored, for example 1990-5-3, or 5-3 when the year
            // was hidden.
            if (birthday != null && birthday.length() > 0) {
                valuesMap.put(getResources().getString(R.string.personal_info_birthday), birthday);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_birthday), "");
            }
            //地区
            String citySelect = info.getLocation();
            if (!TextUtils.isEmpty(citySelect)) {
                valuesMap.put(getResources().getString(R.string.personal_info_location), citySelect);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_location), citySelect);
            }
            //公司
            String company = info.getCompany();
            if (!TextUtils.isEmpty(company)) {
                valuesMap.put(getResources().getString(R.string.personal_info_company), company);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_company), "");
            }
            //职位
            String position = info.getPosition();
            if (!TextUtils.isEmpty(position)) {
                valuesMap.put(getResources().getString(R.string.personal_info_position), position);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_position), "");
            }
            //手机
            String phone = info.getTelephone();
            if (!TextUtils.isEmpty(phone)) {
                valuesMap.put(getResources().getString(R.string.personal_info_phone), phone);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_phone), "");
            }
            //邮箱
            String email = info.getEmail();
            if (!TextUtils.isEmpty(email)) {
                valuesMap.put(getResources().getString(R.string.personal_info_email), email);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_email), "");
            }
            //微信
            String weixin = info.getWechat();
            if (!TextUtils.isEmpty(weixin)) {
                valuesMap.put(getResources().getString(R.string.personal_info_weixin), weixin);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_weixin), "");
            }

            //微博
            String weibo = info.getMicroblog();
            if (!TextUtils.isEmpty(weibo)) {
                valuesMap.put(getResources().getString(R.string.personal_info_weibo), weibo);
            } else {
                valuesMap.put(getResources().getString(R.string.personal_info_weibo), "");
            }
            //填充并刷新列表项
            Set<String> keys = itemViews.keySet();
            // Any title not given an entry above reads null from valuesMap and shows the
            // placeholder.
            for (String k : keys) {
                refreshItemView(k);
            }
        }
    }

    /**
     * 刷新列表项
     *
     * @param key
     */
    private void refreshItemView(String key) {
        // An empty or null value shows personal_input plus the key in the hint colour; otherwise
        // the value is shown in normal gray. The key must be one of the row titles, since
        // itemViews.get is dereferenced without a check.
        String value = valuesMap.get(key);
        if (!TextUtils.isEmpty(value)) {
            itemViews.get(key).setValue(value);
            itemViews.get(key).setValueTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            itemViews.get(key).getTextView().setText(getString(R.string.personal_input) + key);
            itemViews.get(key).setValueTextColor(getResources().getColor(R.color.text_hint_color_gray));
        }
    }

    @Override
    public void onClick(View view) {
        // The photo row starts the album picker with ALBUM_PICKED_WITH_DATA, and the chosen image
        // comes back through onActivityResult and selectImgFinish.
        int id = view.getId();
        if (id == R.id.photo_rl) {
            LocalAlbumMultiSelect.startLocalAlbumMultiSelect(UserInfoActivity.this, UserInfoActivity.ALBUM_PICKED_WITH_DATA, null, 1, R.color.title_bar_bg, 0);

        } else if (id == R.id.male_tv) {
            // A gender choice updates the row text directly and stores MALE or FEMALE, the same
            // codes fillViews reads back.
            TextView valueTV = itemViews.get(getString(R.string.personal_info_gender)).getTextView();
            valueTV.setTextColor(getResources().getColor(R.color.text_color_gray));
            valueTV.setText(getString(R.string.male));
            genderPopup.dismiss();
            personalInfo.setGender("MALE");
        } else if (id == R.id.female_tv) {
            TextView valueTV = itemViews.get(getString(R.string.personal_info_gender)).getTextView();
            valueTV.setTextColor(getResources().getColor(R.color.text_color_gray));
            valueTV.setText(getString(R.string.female));
            genderPopup.dismiss();
            personalInfo.setGender("FEMALE");
        }
        // Any click routed here marks the data as edited, including opening the album picker.
        if (!edited) {
            edited = true;
        }
    }

    /**
     * 推送数据
     */
    private void pushToNet() {
        // The task reads personalInfo when it runs, so it sends whatever the model holds at that
        // moment.
        AsyncExecutor.executeMore(new PersonalInfoPostTask(this));
    }

    /**
     * 生日编辑
     */
    private void showBirthdayPicker(int isHideYear, int dateType, int leapMonth) {

        // The dialog is seeded from the cached birthday fields, so reopening it starts on the last
        // date chosen; a hidden year was stored as 0.
        int[] defaultDate = new int[]{
                birthday.getYear(),
                birthday.getMonth(),
                birthday.getDay()};
        BirthdayUtils.setDateWindowTime(context,  /**上下文*/
                defaultDate, /**默认显示的日期*/
                birthday.getIsHideYear(), /**是否隐藏年份，0不隐藏，1隐藏*/
                birthday.getDateType(),
                birthday.getLeapMonth(),
                dateSelector, /**弹出dialog*/
                dateSetListener, /**选择日期后回调的监听器*/
                false,
                false
        );
    }

    /**
     * onBirthdaySelected
     *
     * @param birth 需要处理的日期
     */
    void onBirthdaySelected(String birth) {
        // Updates only the display, because BirthdaySetListener has already written the string
        // into personalInfo.
        String birthKey = getResources().getString(R.string.personal_info_birthday);
        valuesMap.put(birthKey, birth);
        refreshItemView(birthKey);
    }

    /**
     * 加载地区
     */
    private void showLocationPicker() {
        // Created once and reused, and each show preselects the model's current location.
        if (locationSelector == null) {
            locationSelector = new LocationSelectDialog(context);
            locationSelector.setLocationSelectDelegate(this);
        }
        locationSelector.show(personalInfo.getLocation());// 显示地址选择区域
    }

    /**
     * 显示职位编辑对话框
     */
    private void showPositionPicker() {
        // Built once on first use; the chosen job comes back through onSelect.
        if (positionSelector == null) {
            positionSelector = new JobSelectDialog(context);
            positionSelector.setOnSelectListener(this);
        }
        positionSelector.show();
    }

    @Override
    public void onSelect(String job) {
        // Updates the row display and the model together, since collectInputs does not read the
        // position row.
        String key = getResources().getString(R.string.personal_info_position);
        valuesMap.put(key, job);
        refreshItemView(key);
        personalInfo.setPosition(job);

    }

    @Override
    public void onAddressSelect(View v, AddressModel addressModel) {
        // A null selection is ignored; otherwise the address trace string becomes both the row
        // text and the model's location.
        if (addressModel != null) {
            String address = addressModel.getTrace();
            String key = getResources().getString(R.string.personal_info_location);
            valuesMap.put(key, address);
            refreshItemView(key);
            personalInfo.setLocation(address);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UserInfoActivity.ALBUM_PICKED_WITH_DATA:
                // Marks edited as soon as the album returns, before the result code is examined;
                // ImageUtils then processes the result with this activity as its
                // ImageSelectCallback.
                if (!edited) {
                    edited = true;
                }
                ImageUtils.newThreadDealPhotoFile(requestCode, resultCode, data, UserInfoActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectImgFinish(List<String> list) {
        // Nothing happens for a null or empty list. Otherwise only the first path is used, and
        // runOnUiThread keeps the view update on the main thread whichever thread delivers the
        // callback.
        if (list == null || list.size() == 0) {
            return;
        }
        runOnUiThread(new AvatarSelectTask(this, list));
    }

    /**
     * 显示头像
     *
     * @param path
     */
    final void showAvatar(String path) {
        // The tag records the shown path on the view, and the path is also stored in AccountPrefs
        // before the image loader displays it.
        avatarView.setTag(path);
        saveHeaderPath(path);
        ImageLoaderManager.getInstance(context).displayAvatar(path, avatarView, 80);
    }

    /**
     * 同步个人信息数据
     *
     * @param model
     */
    private void syncPersonalInfo(PersonalInfoModel model) {
        // Uses the application context for the upload service; the task reads the model's avatar
        // when it runs and skips an empty one.
        UploadServiceManager uploadServiceManager = UploadServiceManager.getInstance(UserInfoActivity.this.getApplicationContext());
        AsyncExecutor.executeMore(new AvatarUploadTask(this, model, uploadServiceManager));
    }

    /**
     * Database writes and reads both go through PersonalInfoRepository with this activity's
     * context.
     */
    private void saveToDb(PersonalInfoModel info) {
        PersonalInfoRepository.saveDataToDB(context, info);
    }

    private PersonalInfoModel loadFromDb() {
        return PersonalInfoRepository.getDataFromDB(context);
    }

    /**
     * 重写返回键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same save path as the title button, then posts user_info_updata
        // with the model and finishes; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            collectInputs();
            EventBus2.postEvent("user_info_updata", personalInfo);
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 收集数据
     */
    final void collectInputs() {
        // Copies typed values into personalInfo and, when anything was edited, sends, uploads and
        // stores the model. Dialog rows write the model when chosen, so the loop handles only the
        // five typed row keys.
        String profile = profileEdit.getText().toString();

        // Every child was added by initItemViews as a CertificationItemView, which the cast relies
        // on.
        int count = certificationLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            CertificationItemView itemView = (CertificationItemView) certificationLayout.getChildAt(i);
            String key = itemView.getTitle();
            EditText editText = itemView.getEditText();
            String value = editText.getText().toString();
            if (key.equals(getResources().getString(R.string.personal_info_company))) {
                // The typed text is never null, so a null model field fails the comparison and is
                // replaced; a null company with an empty box becomes the empty string.
                if (!value.equals(personalInfo.getCompany())) {
                    personalInfo.setCompany(value);
                }
            } else if (key.equals(getResources().getString(R.string.personal_info_phone))) {
                if (!value.equals(personalInfo.getTelephone())) {
                    personalInfo.setTelephone(value);
                }
            } else if (key.equals(getResources().getString(R.string.personal_info_email))) {
                if (!value.equals(personalInfo.getEmail())) {
                    personalInfo.setEmail(value);
                }
            } else if (key.equals(getResources().getString(R.string.personal_info_weixin))) {
                if (!value.equals(personalInfo.getWechat())) {
                    personalInfo.setWechat(value);
                }
            } else if (key.equals(getResources().getString(R.string.personal_info_weibo))) {
                if (!value.equals(personalInfo.getMicroblog())) {
                    personalInfo.setMicroblog(value);
                }
            }
        }

        // A changed profile sets edited, while a changed name below is stored without setting
        // edited itself.
        if (!profile.equals(personalInfo.getProfile())) {
            personalInfo.setProfile(profile);
            if (!edited) {
                edited = true;
            }
        }
        String name = nameEdit.getText().toString();
        if (!name.equals(personalInfo.getName())) {
            personalInfo.setName(name);

        }
        // Order: queue the network post, queue the avatar upload, then write the database on this
        // thread; both queued tasks read the model later.
        if (edited) {
            pushToNet();
            syncPersonalInfo(personalInfo);
            saveToDb(personalInfo);
        }
    }

    /**
     * 单项点击监听器
     */
    class ItemClickListener implements View.OnClickListener {
        private String label;

        public ItemClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View view) {
            // Any row click marks edited, even if the dialog is then closed without a choice.
            if (!edited) {
                edited = true;
            }
            if (label.equals(getResources().getString(R.string.personal_info_birthday))) {
                showBirthdayPicker(birthday.getIsHideYear(), birthday.getDateType(), birthday.getLeapMonth());
            } else if (label.equals(getResources().getString(R.string.personal_info_location))) {
                showLocationPicker();
            } else if (label.equals(getResources().getString(R.string.personal_info_position))) {
                showPositionPicker();
            } else if (label.equals(getResources().getString(R.string.personal_info_gender))) {
                // Hides the keyboard and dims the window to alpha 0.7 before showing the popup;
                // PopupDismissListener sets the alpha back to 1.
                CommonUtils.handlerKeyboard(getWindow().peekDecorView(), false);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                // showAtLocation uses photoRow only for its window token, so the popup sits at the
                // window's bottom-right corner.
                genderPopup.showAtLocation(photoRow, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            }
        }

    }

    /**
     * 编辑框焦点监听器
     */
    class FieldFocusListener implements View.OnFocusChangeListener {
        private EditText editText;
        private String label;

        FieldFocusListener(String label, EditText editText) {
            this.label = label;
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Any focus change, gained or lost, marks edited.
            if (!edited) {
                edited = true;
            }
            // On losing focus the text goes into valuesMap and into the model field matching the
            // label; labels matched nowhere, such as the hidden boxes of the picker rows, only
            // update valuesMap.
            if (!hasFocus) {
                String value = editText.getText().toString();
                valuesMap.put(label, value);
                //保存当前数据
                if (label.equals(getResources().getString(R.string.personal_info_company))) {
                    personalInfo.setCompany(value);
                } else if (label.equals(getResources().getString(R.string.personal_info_phone))) {
                    personalInfo.setTelephone(value);
                } else if (label.equals(getResources().getString(R.string.personal_info_email))) {
                    personalInfo.setEmail(value);
                } else if (label.equals(getResources().getString(R.string.personal_info_weixin))) {
                    personalInfo.setWechat(value);
                } else if (label.equals(getResources().getString(R.string.personal_info_weibo))) {
                    personalInfo.setMicroblog(value);
                } else if (label.equals(getString(R.string.personal_info_name))) {
                    personalInfo.setName(value);
                } else if (label.equals(getString(R.string.personal_info_profile))) {
                    personalInfo.setProfile(value);
                }
            }

        }

    }

    /**
     * 编辑框按键监听器
     */
    class InputKeyListener implements View.OnKeyListener {
        private EditText editText;
        private String label;

        InputKeyListener(EditText editText, String label) {
            this.editText = editText;
            this.label = label;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            boolean flag = false;
            // Enter on any field but the profile is consumed for both the down and up events, so
            // no line break is typed. Focus is cleared only on key up, which makes
            // FieldFocusListener save the value. Enter in the profile box is passed on to the
            // EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!label.equals(getString(R.string.personal_info_profile))) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        editText.clearFocus();
                    }
                    CommonUtils.handlerKeyboard(editText, false);
                    flag = true;
                }
            }
            return flag;
        }

    }


    /**
     * Holds the activity weakly so that a queued message does not keep a closed screen alive; if
     * the activity has been collected, the message is dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<UserInfoActivity> activityRef;

        public MessageHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // what 0 is the fetch result from PersonalInfoFetchTask. A non-null remote
                    // model is cached to the database and replaces personalInfo; a null one falls
                    // back to the database, and if that is also null the current model stays. The
                    // views are refreshed in every case.
                    case 0:
                        PersonalInfoModel info = (PersonalInfoModel) msg.obj;
                        if (info != null) {
                            activity.saveToDb(info);
                            activity.personalInfo = info;
                        } else {
                            PersonalInfoModel localInfo = activity.loadFromDb();
                            if (localInfo != null) {
                                activity.personalInfo = localInfo;
                            }
                        }
                        activity.fillViews(activity.personalInfo);
                        break;
                }
            }
        }
    }
}
