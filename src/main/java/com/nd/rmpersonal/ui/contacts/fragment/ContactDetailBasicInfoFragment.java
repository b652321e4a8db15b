/*
 * Shows the basic-info tab of a contact's details as a column of section views with a tag group.
 * onCreate decides showRelationInfo and creates a BasicInfoHandler, and onCreateView inflates the
 * layout and prepares the tag adapter. Every onResume starts a BasicInfoLoader on AsyncExecutor.
 * The loader fills detailInfo and relationDetailInfo off the main thread, then posts message 1. On
 * that message the handler empties contentLayout and calls assembleDetailInfos, which appends the
 * sections in a fixed order; message 2 shows an error toast instead.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.contacts.widget.detail.DetailViewBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 联系人详情--基本信息
 */
public class ContactDetailBasicInfoFragment extends ContactsAbstractFragment {

    /**
     * Replaced by BasicInfoLoader on each load and read by the add*Item methods and fillTags after
     * message 1; null until a loader has run.
     */
    ContactDetail detailInfo;// 详情基本信息
    /*------关系人扩展属性-------*/
    ContactDetail relationDetailInfo;// 关系人详情基本信息
    /**
     * A BasicInfoHandler that holds this fragment weakly. BasicInfoLoader posts what 1 (rebuild)
     * and what 2 (error toast) to it.
     */
    Handler handler;
    boolean showRelationInfo = false;// true 关系人，false非关系人
    /**
     * Set by the loader from the relation basic info id; stays empty when no relation info is
     * found.
     */
    String relationContactId = "";// 当前关系人对应的ContactId

    private LinearLayout contentLayout;// 内容区
    /*--------标签------*/
    private LinearLayout tagLayout;
    private ExpandableTagGroup tagGroup;// 标签控制
    private StyledTagGroupAdapter<String> tagAdapter;// 标签控制适配器
    /**
     * Used by every section except the basic-info one, giving each a full-width row with a 12 dp
     * top margin.
     */
    private LinearLayout.LayoutParams itemLayoutParams;// 每一项布局参数

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Related-contact details are loaded only when the current identity from EntryManager
        // equals 2. This is read once per fragment creation.
        showRelationInfo = (EntryManager.getInstance().getCurrentIdentity() == 2);
        handler = new BasicInfoHandler(this);
    }

    /**
     * Function: 查询联系人详情信息
     */
    private void loadContactDetail() {
        if (getActivity() != null) {// 防止空指针异常
            String uId = contactId;
            // Runs on every resume, so returning to this tab reloads from the database and
            // rebuilds all sections.
            AsyncExecutor.executeMore(new BasicInfoLoader(this, uId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadContactDetail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root element of the layout file
        // are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contacts_info,
                null);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        tagLayout = (LinearLayout) view.findViewById(R.id.fragment_tag_ll);
        this.tagGroup = ((ExpandableTagGroup) view.findViewById(R.id.fragment_contact_detail_tag));
        // Must run before any message 1 arrives, because fillTags needs tagAdapter and the
        // sections need itemLayoutParams.
        initTagGroup();
        return view;
    }

    /**
     * Called from BasicInfoHandler after contentLayout is cleared; without that clearing, each
     * call would append a second copy of every section. The call order here is the on-screen
     * order, and tags are filled last.
     */
    public void assembleDetailInfos() {
        addBasicInfoItem();
        addCharacterItem();
        addHobbyItem();
        addDietItem();
        addCigarettesWineItem();
        addFamilyInfoItem();
        fillTags();
    }

    /**
     * 初始化标签
     */
    private void initTagGroup() {
        tagAdapter = new BasicInfoTagListener(this, tagGroup);
        // The group shows at most two lines of tags, and the adapter allows only one selected tag
        // at a time.
        tagGroup.setLineLimit(2);
        tagGroup.setHideCustom(true);
        tagAdapter.setNormalTextColor(R.color.white);
        tagAdapter.setNormalBg(R.drawable.contact_detail_tag);
        tagAdapter.setSingleSelectionMode(true);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Converts 12 dp into pixels for the current screen density.
        itemLayoutParams.topMargin = (int) DisplayUtils.dp2px(getContext(), 12);
    }

    private void fillTags() {
        // When basicInfo is null, the tag group keeps the visibility and tags it had after the
        // previous load.
        if (detailInfo.basicInfo != null) {
            List<ContactTagModel> tagData = detailInfo.basicInfo.getTag();
            if (tagData != null && tagData.size() > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                List<String> tagList = new ArrayList<String>();
                for (ContactTagModel model : tagData) {
                    tagList.add(model.getTagName());
                }
                // Tag names keep the order of getTag(); a null or empty tag list hides the whole
                // group instead.
                tagAdapter.bindTags(tagList, null);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加基本信息
     */
    private void addBasicInfoItem() {
        // Unlike the other sections, this one is skipped entirely when detailInfo is null, and it
        // is added without itemLayoutParams.
        if (detailInfo != null) {
            FragmentActivity activity = getActivity();
            contentLayout.addView(DetailViewBuilder.buildDetailBasicInfoItemView
                    (activity, detailInfo, new OpenBaseInfoListener(this)));
        }
    }

    /**
     * 添加家庭信息
     */
    private void addFamilyInfoItem() {
        FragmentActivity activity = getActivity();
        // The family section is still added, with a null model, when detailInfo is null. The
        // character, hobby, diet and cigarettes/wine sections are handled the same way.
        FamilyInfoModel familyInfoModel = null;
        if (detailInfo != null) {
            familyInfoModel = detailInfo.familyInfo;
        }
        contentLayout.addView(DetailViewBuilder.buildDetailFamilyInfoItemView(activity,
                familyInfoModel, new OpenFamilyListener(this)), itemLayoutParams);
    }

    /**
     * 添加性格
     */
    private void addCharacterItem() {
        CharacterModel characterModel = null;
        if (detailInfo != null) {
            characterModel = detailInfo.characterInfo;
        }
        contentLayout.addView(DetailViewBuilder.buildDetailCharacterItemView(getActivity(),
                characterModel, new OpenCharacterInfoListener(this)), itemLayoutParams);
    }

    /**
     * 添加爱好
     */
    private void addHobbyItem() {
        HobbiesModel hobbiesModel = null;
        if (detailInfo != null) {
            hobbiesModel = detailInfo.hobbiesInfo;
        }
        FragmentActivity activity = getActivity();
        createHobbyInfoItem(hobbiesModel, activity);
    }

    private void createHobbyInfoItem(HobbiesModel hobbiesModel, FragmentActivity activity) {
        contentLayout.addView(DetailViewBuilder.buildDetailHobbyInfoItemView(activity,
                hobbiesModel, new OpenHobbyInfoListener(this)), itemLayoutParams);
    }

    /**
     * 添加饮食和起居数据源
     */
    private void addDietItem() {
        DietModel dietModel = null;
        CigarettesWineInfoModel cigarettesWineInfoModel = null;
        if (detailInfo != null) {
            dietModel = detailInfo.dietInfo;
            cigarettesWineInfoModel = detailInfo.cigarettesWineInfo;
        }
        FragmentActivity activity = getActivity();
        createDietInfoItem(dietModel, activity);
    }

    private void createDietInfoItem(DietModel dietModel, FragmentActivity activity) {
        contentLayout.addView(DetailViewBuilder.buildDetailDietInfoItemView(activity,
                dietModel, new OpenDietInfoListener(this)), itemLayoutParams);
    }

    /**
     * 添加烟酒及时信息数据源
     */
    private void addCigarettesWineItem() {
        CigarettesWineInfoModel cigarettesWineInfo = null;
        if (detailInfo != null) {
            cigarettesWineInfo = detailInfo.cigarettesWineInfo;
        }
        FragmentActivity activity = getActivity();
        createCigarettesInfoItem(cigarettesWineInfo, activity);
    }

    private void createCigarettesInfoItem(CigarettesWineInfoModel cigarettesWineInfo, FragmentActivity
            activity) {
        contentLayout.addView(DetailViewBuilder.buildDetailCigarettesWineItemView(activity,
                cigarettesWineInfo, new OpenCigaretteWineListener(this)), itemLayoutParams);
    }

    /**
     * Static and holding a WeakReference, so a pending message does not keep a destroyed fragment
     * reachable. Messages that arrive after the fragment is collected are ignored.
     */
    static class BasicInfoHandler extends Handler {
        WeakReference<ContactDetailBasicInfoFragment> fragmentRef;

        BasicInfoHandler(ContactDetailBasicInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The superclass dispatch runs first, then the switch acts on the fragment; any what
            // value other than 1 or 2 does nothing.
            super.dispatchMessage(msg);
            if (fragmentRef != null && fragmentRef.get() != null) {
                ContactDetailBasicInfoFragment fragment = fragmentRef.get();
                switch (msg.what) {
                    case 1:
                        // Clearing first keeps each reload from stacking new sections under the
                        // old ones.
                        if (fragment.contentLayout != null) {
                            fragment.contentLayout.removeAllViews();
                        }
                        fragment.assembleDetailInfos();
                        break;
                    case 2:
                        Toast.makeText(fragment.appContext.getApplicationContext(), "数据查询异常", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
