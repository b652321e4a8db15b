/*
 * Contact-editor page that shows a contact's basic information and writes edits back into the
 * shared ContactDetail. The information covers avatar, gender, name, appellation, nation,
 * birthplace, residence, belief, party, education, school, phone entries, importance and labels.
 * onCreateView builds the views and attaches click listeners. onActivityCreated then runs
 * initData, which fills in a missing basicInfo, sets a default nation, snapshots the model as
 * JSON, binds the views and registers two EventBus2 receivers (removed again in onDestroy).
 * updateContactDetailModels copies view state back into the model, and isDirty compares that
 * result with the snapshot. Dialogs and popups are created on first use and reused afterwards.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.ExtraValueModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.ActionSheetPopup;
import com.nd.rmpersonal.ui.common.widget.ContactTagSelectDialog;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.ui.common.widget.NationSelectDialog;
import com.nd.rmpersonal.ui.common.widget.TagSelectPopup;
import com.nd.rmpersonal.ui.common.widget.locationselect.AddressSelectListener;
import com.nd.rmpersonal.ui.common.widget.locationselect.LocationSelectDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.NationSelectLayout;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.widget.PartySelectDialog;
import com.nd.rmpersonal.ui.contacts.widget.extrainfo.BaseExtraInfoEditView;
import com.nd.rmpersonal.ui.contacts.widget.extrainfo.CommunicationInfoEditView;
import com.nd.rmpersonal.ui.contacts.widget.extrainfo.ExtraInfoEditCallback;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.rmpersonal.utils.InputMethodUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment implements four callback interfaces so that it receives importance choices, address
 * choices, nation choices and requests to edit extra-info items itself.
 */
public class BaiscInfoFragment extends AbstractContactEditorFragment implements ActionSheetPopup.SelectCallback,
        AddressSelectListener, NationSelectLayout.OnNationSelectedListener, ExtraInfoEditCallback {

    /**
     * The view's tag holds the current avatar URL, and updateContactDetailModels reads it back as
     * the portrait.
     */
    private ImageView avatarView;

    EditText nameEdit;

    private EditText appellationEdit;

    /**
     * The text is written back as the nation. The tag mirrors the text and is set to an empty
     * string when no nation is chosen.
     */
    TextView nationView;

    /**
     * The selected states of the male and female views encode the gender; getGender reads them
     * back.
     */
    private TextView maleView;

    private TextView femaleView;

    /**
     * The tag holds the chosen AddressModel; its trace is shown only as text.
     */
    TextView birthplaceView;

    /**
     * 居住地址
     */
    TextView lifeAddressView;

    /**
     * 居住地址详细信息
     */
    private EditText addressDetailEdit;

    /**
     * 政治面貌
     */
    private TextView partyView;

    /**
     * 信仰
     */
    private ExpandableTagGroup beliefGroup;

    /**
     * 学历
     */
    private ExpandableTagGroup educationGroup;

    /**
     * 毕业学校
     */
    private EditText schoolEdit;

    /**
     * 自定义标签弹出框
     */
    TagSelectPopup bottomInputDialog;

    /**
     * 重要程度窗口
     */
    private ActionSheetPopup importanceSheet;

    /**
     * 重要程度
     */
    private TextView importanceView;

    /**
     * 标签视图
     */
    private View labelView;

    /**
     * 标签组视图
     */
    private ExpandableTagGroup labelTagGroup;

    /**
     * 标签适配器
     */
    StyledTagGroupAdapter<ContactTagModel> labelTags;

    /**
     * 联系电话(通过可扩展视图展示)
     */
    CommunicationInfoEditView telephoneEditView;

    TagDao tagService;

    /**
     * 政治面貌选择器
     */
    PartySelectDialog partySelectDialog;

    /**
     * 信仰标签适配器
     */
    StyledTagGroupAdapter<TagModel> beliefTags;

    /**
     * 学历标签适配器
     */
    private StyledTagGroupAdapter<TagModel> educationTags;

    /**
     * 自定义标签输入对话框
     */
    private InputDialog customDialog;

    /**
     * 联系人基本信息原始JSON
     */
    private String originalJson;

    /**
     * 民族选择对话框
     */
    private NationSelectDialog nationSelectDialog;

    /**
     * 地址选择对话框
     */
    private LocationSelectDialog locationSelectDialog;

    /**
     * 联系人属性编辑项临时数据
     */
    ExtraValueModel pendingExtraValue;

    /**
     * 姓名编辑焦点事件接收器
     */
    private BusEventListener nameFocusReceiver = new FocusEventListener(this);

    /**
     * 头像编辑返回回调事件接收器
     */
    private BusEventListener avatarSelectedReceiver = new TextEventListener(this);

    /**
     * This listener is passed to the tag popup each time onExtraInfoModifyRequest shows it.
     */
    private TagSelectPopup.TagSelectListener inputResultListener = new HobbyTagSelectListener(this);

    /**
     * This handler binds belief and education tag lists. It holds only a weak reference to the
     * fragment, so it cannot keep the fragment alive.
     */
    FragmentMessageHandler messageHandler = new FragmentMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity host = getActivity();
        // The layout is inflated with no parent, so the returned view is not attached to the
        // container here.
        View rootView = inflater.inflate(R.layout.fragment_contact_basic_info, null);

        // 标签编辑
        labelView = rootView.findViewById(R.id.ll_label);
        labelView.setOnClickListener(new BasicInfoClickListener(this));
        labelTagGroup = (ExpandableTagGroup) rootView.findViewById(R.id.taggroup_label);
        // The label group has no line limit, so every label of the contact is shown.
        labelTagGroup.setLineLimit(Integer.MAX_VALUE);
        labelTagGroup.setTagGroupTitle(getResources().getString(R.string.label));
        labelTagGroup.setShowTitle(true);
        labelTags = new FragmentTagGroupCallback(this, labelTagGroup);
        labelTags.setHideCustom(true);
        labelTags.setExpandable(false);

        // 头像选择
        avatarView = (ImageView) rootView.findViewById(R.id.img_avatar);
        // The host activity is captured here and passed to the avatar click listener.
        avatarView.setOnClickListener(new ImageChoseClickListener(this, host));

        // 性别选择
        maleView = (TextView) rootView.findViewById(R.id.text_male);
        femaleView = (TextView) rootView.findViewById(R.id.text_female);
        // The gender views use separate listeners for index 0 and index 1, which matches the 0/1
        // coding used by applyGender and getGender.
        maleView.setOnClickListener(new ZeroIndexClickListener(this));
        femaleView.setOnClickListener(new OneIndexClickListener(this));
        nameEdit = (EditText) rootView.findViewById(R.id.ed_name);
        appellationEdit = (EditText) rootView.findViewById(R.id.ed_appellation);
        addressDetailEdit = (EditText) rootView.findViewById(R.id.ed_address_detail);
        schoolEdit = (EditText) rootView.findViewById(R.id.ed_school);

        // 民族
        nationView = (TextView) rootView.findViewById(R.id.text_nation);
        nationView.setOnClickListener(new NationClickListener(this));

        // 出生地
        birthplaceView = (TextView) rootView.findViewById(R.id.text_birthplace);
        birthplaceView.setOnClickListener(new BirthplaceClickListener(this));

        // 居住地址
        lifeAddressView = (TextView) rootView.findViewById(R.id.text_address);
        lifeAddressView.setOnClickListener(new ResidenceClickListener(this));

        // 信仰
        beliefGroup = (ExpandableTagGroup) rootView.findViewById(R.id.tags_belief);
        beliefTags = new ReligionTagGroupCallback(this, beliefGroup);
        // Belief allows only one choice. updateContactDetailModels stores the first checked tag,
        // or an empty string if none is checked.
        beliefTags.setSingleSelectionMode(true);
        beliefTags.setShowTitle(true);
        beliefTags.setTagGroupTitle(getString(R.string.belief));
        beliefTags.setLongClickDelete(true);
        beliefTags.setHideCustom(false);

        // 政治面貌
        partyView = (TextView) rootView.findViewById(R.id.text_party);
        partyView.setOnClickListener(new PartySelectClickListener(this));

        // 学历
        educationGroup = (ExpandableTagGroup) rootView.findViewById(R.id.tags_edu);
        educationTags = new StyledTagGroupAdapter<TagModel>(educationGroup);
        educationTags.setSingleSelectionMode(true);
        educationTags.setShowTitle(true);
        educationTags.setTagGroupTitle(getString(R.string.edu));
        educationTags.setExpandable(false);
        // Custom entries are hidden on the education group itself, while the belief adapter keeps
        // them visible.
        educationGroup.setHideCustom(true);

        // 电话号码
        telephoneEditView = (CommunicationInfoEditView) rootView.findViewById(R.id.info_editor_telephone);
        // The view starts with the tag "工作电话" and receives this fragment as its
        // ExtraInfoEditCallback, so edit requests arrive in onExtraInfoModifyRequest.
        telephoneEditView.init("工作电话", this);
        telephoneEditView.setAddBtnText(getString(R.string.add_new_commnication2));

        // 重要程度
        importanceView = (TextView) rootView.findViewById(R.id.tv_importance);
        importanceView.setOnClickListener(new ImportanceClickListener(this));

        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获得服务
        tagService = (TagDao) ServiceFactory.getService(appContext, ServiceFactory.SERVICE_LABEL);
        // If no ContactDetail has been set, binding is skipped. The receivers are still registered
        // and the label load still starts.
        ContactDetail detail = getContactModels();

        if(null != detail) {
            BasicInfoModel basicInfoModel = detail.basicInfo;
            if (basicInfoModel == null) {
                basicInfoModel = new BasicInfoModel();
                // contactModels is the same object as detail here, so the new basicInfo becomes
                // part of the shared model.
                basicInfoModel.setId(contactModels.contactID);
                contactModels.basicInfo = basicInfoModel;
            }

            // 默认汉族
            final String nation = basicInfoModel.getNation();
            if (TextUtils.isEmpty(nation)) {
                // The default nation is written into the model before the snapshot. A contact who
                // only has the default is therefore not reported as edited.
                basicInfoModel.setNation("汉族");
            }
            final String party = basicInfoModel.getParty();
            if (!TextUtils.isEmpty(party)) {
                // bindBasicInfo never sets the party, so this call is the only place where the
                // party view is filled from the model.
                setParty(party);
            }
            // 更新联系人数据时缓存联系人数据JSON
            originalJson = FastJsonUtils.toJson(basicInfoModel);
            bindBasicInfo(basicInfoModel);
        }
        registerReceivers();
        // Tag data is loaded off the main thread.
        AsyncExecutor.executeMore(new LabelLoadRunnable(this));
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        EventBus2.registerReceiver(avatarSelectedReceiver, "event_contact_editor_avatar_selected");
        EventBus2.registerReceiver(nameFocusReceiver, "event_contact_name_editor_focus");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the views from onCreateView and an attached activity, so it runs here.
        // initialized becomes true only after it finishes, and isInited reports that flag.
        initData();
        initialized = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are removed in onDestroy, not onDestroyView, so they stay registered while
        // the view is destroyed and recreated.
        unregisterReceivers();
    }

    /**
     * 取消注册广播接收器
     */
    private void unregisterReceivers() {
        EventBus2.unregisterReceiver(nameFocusReceiver);
        EventBus2.unregisterReceiver(avatarSelectedReceiver);
    }


    /**
     * 视图内容绑定联系人数据(用户交互后自行动态响应数据变化)
     * @param basicInfoModel
     */
    private void bindBasicInfo(BasicInfoModel basicInfoModel) {
        // 头像
        final String portraitValue = basicInfoModel.getPortrait();
        // loadAvatar also stores the URL as the view's tag, so an unchanged avatar is written back
        // unchanged.
        loadAvatar(avatarView, portraitValue);
        // 性别
        final int gender = basicInfoModel.getGender();
        // applyGender flips the matching view rather than setting it. On freshly created views
        // both start unselected, so the stored gender becomes selected.
        applyGender(gender);
        // 姓名
        final String name = basicInfoModel.getName();
        nameEdit.setText(name);
        // 昵称
        final String appellation = basicInfoModel.getAppellation();
        appellationEdit.setText(appellation);
        // 民族
        final String nation = basicInfoModel.getNation();
        setNation(nation);
        // 出生地
        final AddressModel origin = basicInfoModel.getOrigin();
        setBirthplace(origin);
        // 居住地址
        final AddressModel lifeAddressModel = basicInfoModel.getLifeAddress();
        setLifeAddress(lifeAddressModel);
        // 居住地详细地址
        final String lifeAddressDetail = basicInfoModel.getLifeAddressDetail();
        addressDetailEdit.setText(lifeAddressDetail);
        // 毕业院校
        final String school = basicInfoModel.getSchool();
        schoolEdit.setText(school);
        // 电话
        final List<CommunicationInfoModel> phones = basicInfoModel.getPhone();
        // This flag tracks whether any existing entry is tagged "邮箱". If none is, an empty "邮箱"
        // item is appended so one is always offered.
        boolean hasEmail = false;
        if (!ModelEmptyChecks.isEmptyList(phones)) {
            // Existing items are cleared before the stored entries are added, so the entries are
            // not duplicated on top of earlier items.
            telephoneEditView.clearExtraItems();
            for (CommunicationInfoModel infoModel : phones) {
                if (infoModel != null) {
                    if (TextUtils.isEmpty(infoModel.getId())) {
                        // 没有ID时生成新的ID
                        infoModel.generateID();
                    }
                    if (hasEmail == false && "邮箱".equals(infoModel.getTag())) {
                        hasEmail = true;
                    }
                    telephoneEditView.addExtraInfo(infoModel);
                }
            }
            if (!hasEmail) {
                telephoneEditView.insertNewExtraInfoItemView("邮箱");
            }
        }else {
            // A contact with no entries gets two empty items to fill in: "工作电话" and "邮箱".
            telephoneEditView.insertNewExtraInfoItemView("工作电话");
            telephoneEditView.insertNewExtraInfoItemView("邮箱");
        }
        // 重要程度
        final String importance = basicInfoModel.getImportance();
        if (!TextUtils.isEmpty(importance)) {
            // Importance is stored as a numeric string. For example, "2" is parsed and looked up
            // with getByType(2); type 0 is shown unselected in gray, and any other type selected
            // in white.
            AlarmImportanceEnum importanceEnum = AlarmImportanceEnum.getByType(Integer.parseInt(importance));
            importanceView.setText(importanceEnum.title);
            boolean selected = importanceEnum.type == 0? false : true;
            importanceView.setSelected(selected);
            importanceView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.gray));
        }else {
            importanceView.setSelected(false);
            importanceView.setTextColor(getResources().getColor(R.color.gray));
        }
        // 标签
        labelTags.bindTags(basicInfoModel.getTag(), basicInfoModel.getTag());

    }

    /**
     * 显示联系人标签选择对话框
     */
    final void showTagEditDialog() {
        final ContactDetail models = getContactModels();
        // This requires basicInfo to be non-null, which initData or updateContactDetailModels
        // ensures. The dismiss listener receives the dialog so it can read the result.
        ContactTagSelectDialog dialog = new ContactTagSelectDialog(getActivity(), models.basicInfo.getTag());
        dialog.setOnDismissListener(new TagDialogDismissListener(BaiscInfoFragment.this, dialog));
        dialog.show();
    }

    /**
     * 装载头像
     * @param avatarView
     * @param url
     */
    private void loadAvatar(ImageView avatarView, String url) {
        // The URL is stored as the tag before display so that updateContactDetailModels can read
        // it back as the portrait. 80 is passed through to displayAvatar.
        avatarView.setTag(url);
        ImageLoaderManager.getInstance(AppContextUtils.getContext())
                .displayAvatar(url, avatarView, 80);
    }


    /**
     * 处理头像地址
     * @param path
     */
    void handleAvatarPath(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path only shows an error toast. The previous avatar and its tag remain, so
            // the stored portrait does not change.
            ImageUtils.toastSelectError(appContext);
        } else {
            loadAvatar(avatarView, path);
        }
    }

    /**
     * 联系人属性项编辑回调
     * @param editView
     */
    @Override
    public void onExtraInfoModifyRequest(BaseExtraInfoEditView editView, ExtraValueModel model) {
        // 记录下数据模型数据，以便重用
        String modifyTag = "";
        // Only requests from the telephone view set a tag title. Requests from any other edit view
        // leave modifyTag empty and are ignored.
        if (editView == telephoneEditView) {
            modifyTag = "联络标签";
        }
        if (!TextUtils.isEmpty(modifyTag)) {
            // The model under edit is kept so that the popup's result listener can apply the
            // chosen tag to it.
            pendingExtraValue = model;
            String tag = TextUtils.isEmpty(model.getTag()) ? "" : model.getTag();
            if(bottomInputDialog == null) {
                // The popup is built on first use and reused for later requests.
                bottomInputDialog = TagSelectPopup.build(getActivity());
            }
            bottomInputDialog.showAtBottom(editView, modifyTag, tag, inputResultListener);
            // The soft keyboard is hidden so that it does not cover the popup at the bottom of the
            // screen.
            InputMethodUtils.hideSoftInput(getActivity(), editView);
        }
    }

    /**
     * 联系人属性项编辑项修改完毕回调
     * @param viewId
     * @param model
     */
    @Override
    public void afterExtraInfoModified(int viewId, ExtraValueModel model) {
        if (model != null) {
            // The change is routed by comparing view IDs; a null model or an unknown ID is
            // ignored.
            if (viewId == telephoneEditView.getId()) {
                telephoneEditView.updateExtraInfo(model);
            }
        }
    }

    /**
     * 获取自定义对话框
     * @return
     */
    final InputDialog getCustomDialog() {
        if (customDialog == null) {
            // The dialog is created once with the custom title and OK label, then reused.
            customDialog = new InputDialog(getActivity(), appContext.getString(R.string.custom), appContext.getString(R.string.ok));
        }
        return customDialog;
    }

    /**
     * 绑定信仰标签
     * @param tags
     */
    void bindBeliefTags(List<TagModel> tags) {
        // This may run before the views or the model exist; in that case it returns without
        // binding.
        if (beliefGroup == null || beliefTags == null || contactModels == null) {
            return;
        }
        ArrayList<String> marked = new ArrayList<String>();
        // The current belief is passed as the marked value so that it appears checked among the
        // loaded tags. An empty belief marks nothing.
        if (!TextUtils.isEmpty(contactModels.basicInfo.getBelief())) {
            marked.add(contactModels.basicInfo.getBelief());
        }
        beliefTags.bindTagsWithStrings(tags, marked);
        beliefTags.sortContent();
    }

    /**
     * 绑定教育背景标签
     * @param tags
     */
    void bindEducationTags(List<TagModel> tags) {
        // Unlike bindBeliefTags, this method also checks basicInfo for null before reading the
        // education.
        if (contactModels == null || contactModels.basicInfo == null || educationGroup == null || educationTags == null) {
            return;
        }
        ArrayList<String> marked = new ArrayList<String>();
        if (!TextUtils.isEmpty(contactModels.basicInfo.getEducation())) {
            marked.add(contactModels.basicInfo.getEducation());
        }
        educationTags.bindTagsWithStrings(tags, marked);
        educationTags.sortContent();
    }

    /**
     * 获取地址选择器
     * @return
     */
    public LocationSelectDialog getLocationSelectDialog() {
        // The dialog is created once, with this fragment as its delegate, so choices arrive in
        // onAddressSelect.
        if (locationSelectDialog == null) {
            locationSelectDialog = new LocationSelectDialog(getActivity());
            locationSelectDialog.setLocationSelectDelegate(this);
        }
        return locationSelectDialog;
    }

    /**
     * 设置地址
     * @param origin
     */
    private void setBirthplace(AddressModel origin) {
        if (birthplaceView != null) {
            // A null address clears both the text and the tag. updateContactDetailModels only
            // copies an AddressModel tag, so it then leaves the stored origin as it was.
            birthplaceView.setTag(origin);
            String text = origin == null ? "" : origin.getTrace();
            birthplaceView.setText(text);
        }
    }

    private void setLifeAddress(AddressModel origin) {
        if (lifeAddressView != null) {
            // This follows the same rule as setBirthplace: with a null tag, the stored life
            // address is left unchanged.
            lifeAddressView.setTag(origin);
            String text = origin == null ? "" : origin.getTrace();
            lifeAddressView.setText(text);
        }
    }

    @Override
    public void onAddressSelect(View sender, AddressModel address) {
        // The view that opened the shared dialog decides which address is updated; any other
        // sender is ignored.
        if (sender == birthplaceView) {
            setBirthplace(address);
        } else if (sender == lifeAddressView) {
            setLifeAddress(address);
        }
    }

    /**
     * 获取民族选择对话框
     * @param selectedNation
     * @return
     */
    public NationSelectDialog getNationSelectDialog(String selectedNation) {
        // The first call builds the dialog; later calls only move its selection to the given
        // nation.
        if (nationSelectDialog == null) {
            // 第三个参数用来通知选择了那个民族
            nationSelectDialog = NationSelectDialog.build(getActivity(), selectedNation, this);
        } else {
            nationSelectDialog.setSelectedNation(selectedNation);
        }
        return nationSelectDialog;
    }

    /**
     * 获取政治面貌选择对话框
     * @return
     */
    public PartySelectDialog getPartySelectDialog() {
        if (partySelectDialog == null) {
            // The initial selection comes from the party text when the dialog is first created.
            // Later calls return the same dialog without updating that selection.
            partySelectDialog = new PartySelectDialog(getActivity(), partyView.getText().toString());
        }
        return partySelectDialog;
    }

    /**
     * 显示联系人重要程度对话框
     */
    public void showImportanceActionSheet() {
        if (importanceSheet == null) {
            // The sheet is built once. The current importance is preselected only at that point;
            // later changes are tracked by the sheet itself.
            importanceSheet = ActionSheetPopup.build(appContext);
            importanceSheet.setAcitonSheetCallBack(this);
            final String importance = contactModels.basicInfo.getImportance();
            if(!TextUtils.isEmpty(importance)){
                AlarmImportanceEnum anEnum = AlarmImportanceEnum.getByType(Integer.parseInt(importance));
                importanceSheet.getTagAdapter().toggleSelectedTag(anEnum);
            }
        }
        importanceSheet.showAtBottom(importanceView);
    }

    @Override
    public void selectComplete(AlarmImportanceEnum aie) {
        if (aie == null) {
            // A null choice clears the importance and resets the view to its unselected gray look.
            contactModels.basicInfo.setImportance(null);
            importanceView.setText(null);
            importanceView.setSelected(false);
            importanceView.setTextColor(getResources().getColor(R.color.gray));
        } else {
            // The type is stored as a string. For example, type 2 becomes "2", which bindBasicInfo
            // parses back with parseInt.
            final String modelValue = String.valueOf(aie.type);
            contactModels.basicInfo.setImportance(modelValue);
            importanceView.setText(aie.title);
            boolean selected = aie.type == 0 ? false : true;
            importanceView.setSelected(selected);
            importanceView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.gray));
        }
    }

    @Override
    public void onNationSelected(String nation) {
        setNation(nation);
    }

    /**
     * 设置民族
     * @param nation
     */
    private void setNation(String nation) {
        if (nationView != null) {
            // An empty or null nation leaves the view unselected, with empty text and an empty
            // tag.
            if (TextUtils.isEmpty(nation)) {
                nationView.setText("");
                nationView.setTag("");
                nationView.setSelected(false);
            } else {
                nationView.setText(nation);
                nationView.setTag(nation);
                nationView.setSelected(true);
            }
        }
    }

    /**
     * 设置政治面貌
     * @param party
     */
    final void setParty(String party) {
        if (partyView != null) {
            if (TextUtils.isEmpty(party)) {
                partyView.setText("");
                partyView.setSelected(false);
            } else {
                partyView.setText(party);
                partyView.setSelected(true);
            }
        }
    }

    /**
     * 应用性别设置(0:男 1:女 其他:未选)
     * @param gender
     */
    void applyGender(final int gender) {
        if (maleView != null && femaleView != null) {
            switch (gender) {
                case 0:
                    // This flips the male view and clears the female view, so repeating the same
                    // gender deselects both.
                    maleView.setSelected(!maleView.isSelected());
                    femaleView.setSelected(false);
                    break;
                case 1:
                    femaleView.setSelected(!femaleView.isSelected());
                    maleView.setSelected(false);
                    break;
                default:
                    maleView.setSelected(false);
                    femaleView.setSelected(false);
                    break;
            }
        }
    }

    /**
     * 获取性别构造用户数据
     * @return
     */
    private int getGender() {
        if (maleView != null && femaleView != null) {
            if (maleView.isSelected()) {
                // Encoding: 0 for male, 1 for female, 2 when neither view is selected or the views
                // do not exist.
                return 0;
            } else if (femaleView.isSelected()) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * 更新用户数据模型
     */
    @Override
    public void updateContactDetailModels() {
        // Same fallback as initData: a missing basicInfo is created with the contact's ID.
        BasicInfoModel basicInfoModel = contactModels.basicInfo;
        if (basicInfoModel == null) {
            basicInfoModel = new BasicInfoModel();
            basicInfoModel.setId(contactModels.contactID);
            contactModels.basicInfo = basicInfoModel;
        }

        if (avatarView != null) {
            final Object tag = avatarView.getTag();
            // A missing or non-String tag stores an empty portrait.
            final String portraitValue = (tag != null && tag instanceof String) ? (String)tag : "";
            basicInfoModel.setPortrait(portraitValue);
        }

        // 姓名
        if (nameEdit != null) {
            String name = nameEdit.getText().toString().trim();
            // Names are trimmed first and then passed through handleString, in that order.
            name = StringUtils.handleString(name);
            basicInfoModel.setName(name);
        }

        // 昵称
        if (appellationEdit != null) {
            String appellation = appellationEdit.getText().toString().trim();
            appellation = StringUtils.handleString(appellation);
            basicInfoModel.setAppellation(appellation);
        }

        // 性别
        basicInfoModel.setGender(getGender());

        // 民族
        if (nationView != null) {
            // The nation is read from the shown text, so a cleared view stores an empty string.
            String nation = nationView.getText().toString();
            basicInfoModel.setNation(nation);
        }

        // 出生地
        if (birthplaceView != null
                && birthplaceView.getTag() != null
                && birthplaceView.getTag() instanceof AddressModel) {
            AddressModel origin = (AddressModel) birthplaceView.getTag();
            basicInfoModel.setOrigin(origin);
        }

        // 居住地址
        if (lifeAddressView != null
                && lifeAddressView.getTag() != null
                && lifeAddressView.getTag() instanceof AddressModel) {
            AddressModel lifeAddressModel = (AddressModel) lifeAddressView.getTag();
            basicInfoModel.setLifeAddress(lifeAddressModel);
        }

        // 居住地址详细信息
        if (addressDetailEdit != null) {
            String lifeAddressDetail = addressDetailEdit.getText().toString();
            lifeAddressDetail = StringUtils.handleString(lifeAddressDetail);
            // handleString may yield null, and null is stored as an empty string.
            basicInfoModel.setLifeAddressDetail(lifeAddressDetail != null ? lifeAddressDetail : "");
        }

        // 信仰
        if (beliefGroup != null) {
            ArrayList<String> tags = beliefTags.getCheckedTags();
            // Only the first checked tag is kept, which matches the single-selection mode.
            String belief = tags == null || tags.isEmpty() ? "" : tags.get(0);
            basicInfoModel.setBelief(belief);
        }

        // 政治面貌
        if (partyView != null) {
            // The party is read from the shown text, so it follows whatever setParty last
            // displayed.
            final String party = partyView.getText().toString();
            basicInfoModel.setParty(party);
        }

        //学历
        if (educationGroup != null) {
            ArrayList<String> tags = educationTags.getCheckedTags();
            String edu = tags == null || tags.isEmpty() ? "" : tags.get(0);
            basicInfoModel.setEducation(edu);
        }

        // 就读学校
        if (schoolEdit != null) {
            String school = schoolEdit.getText().toString();
            school = StringUtils.handleString(school);
            basicInfoModel.setSchool(school != null ? school : "");
        }

        // 收集联络信息
        List<CommunicationInfoModel> phones = new ArrayList<CommunicationInfoModel>();
        // The entries are copied into a new list, so the model does not share the list returned by
        // the edit view.
        phones.addAll(telephoneEditView.assembleInfos());
        basicInfoModel.setPhone(phones);
    }

    /**
     * 判断当前视图数据是否与当前数据不一致
     * @return
     */
    @Override
    public boolean isDirty() {
        boolean dirty = false;
        try {
            // The current view state is written into the shared model first, so calling isDirty
            // also changes contactModels.
            updateContactDetailModels();
            if (contactModels.basicInfo != null) {
                // The snapshot is parsed again on each call and compared by equals with the
                // updated model.
                final BasicInfoModel originalModel = FastJsonUtils.parseObj(originalJson, BasicInfoModel.class);
                final BasicInfoModel currentModle = contactModels.basicInfo;
                dirty = !currentModle.equals(originalModel);
            }
        } catch (Exception e) {
            // 比较失败时视为未修改
        }
        return dirty;
    }

    /**
     * 处理信仰、学历标签加载结果
     */
    class FragmentMessageHandler extends Handler {

        WeakReference<BaiscInfoFragment> fragmentRef;

        FragmentMessageHandler(BaiscInfoFragment fragment) {
            this.fragmentRef = new WeakReference<BaiscInfoFragment>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default handling runs first. The message is then ignored if the fragment has
            // been collected or is detached.
            super.dispatchMessage(msg);
            BaiscInfoFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            switch (msg.what) {
                // 信仰
                case 3:
                    if (msg.obj != null && msg.obj instanceof List) {
                        fragment.bindBeliefTags((List<TagModel>) msg.obj);
                    }
                    break;
                //学历
                case 1:
                    if (msg.obj !=null&&msg.obj instanceof List){
                        fragment.bindEducationTags((List<TagModel>) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
