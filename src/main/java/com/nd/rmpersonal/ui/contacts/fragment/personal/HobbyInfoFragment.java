/*
 * Edits a contact's hobbies and dislikes as tags. onCreateView binds the views and builds one
 * adapter per group, and the first time the page becomes visible a delayed runnable is posted.
 * loadTagData reads tags on ioScheduler and hands the result to HobbySubscriber on the main
 * thread, and bindTagGroups checks the category tags whose names are selected. hobbyNames and
 * hateNames are the shared selection: the select-change handlers and addCustomTag add to them, the
 * remove methods take names out and uncheck them in the category groups, and each change redraws
 * the summary groups at the top. updateContactDetailModels copies the lists into hobbiesModel, and
 * isDirty compares its text form with savedSnapshot.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.TagUtil;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 爱好信息
 */
public class HobbyInfoFragment extends AbstractContactEditorFragment implements View.OnClickListener {


    /**
     * Summary groups at the top that show hobbyNames and hateNames; initTagGroups hides their
     * custom entry and turns off expanding.
     */
    private ExpandableTagGroup hobbyTagGroup;
    private ExpandableTagGroup hateTagGroup;

    /** 运动 */
    private ExpandableTagGroup sportTagGroup;
    /** 兴趣领域 */
    private ExpandableTagGroup interestTagGroup;
    /** 娱乐生活 */
    private ExpandableTagGroup readTagGroup;
    /** 旅游 */
    private ExpandableTagGroup travelTagGroup;
    /** 讨厌 */
    private ExpandableTagGroup dislikeTagGroup;


    /**
     * Adapters for the two summary groups take plain names, while the category adapters below take
     * TagModel items.
     */
    private StyledTagGroupAdapter<String> hobbyCallback;
    private StyledTagGroupAdapter<String> hateCallback;
    private StyledTagGroupAdapter<TagModel> sportCallback;
    private StyledTagGroupAdapter<TagModel> interestCallback;
    private StyledTagGroupAdapter<TagModel> readCallback;
    private StyledTagGroupAdapter<TagModel> travelCallback;

    StyledTagGroupAdapter<TagModel> dislikeCallback;
    List<TagModel> extraTags;
    /**
     * Every tag offered in each category group; addCustomTag appends new tags here and
     * removeHobbyTag rebinds the groups from these lists.
     */
    List<TagModel> sportTags;
    List<TagModel> interestTags;
    List<TagModel> readTags;
    List<TagModel> travelTags;
    /**
     * Label service obtained in initTagGroups, used to check whether a custom tag exists and to
     * save it.
     */
    TagDao tagService;
    /**
     * Model the page writes into; while it is null nothing is written and isDirty returns false.
     */
    HobbiesModel hobbiesModel;

    LimitEditText remarkEditText;


    List<TagModel> dislikeTags;


    /**
     * Text form of hobbiesModel that isDirty compares against; while it is null, any non-null
     * hobbiesModel counts as changed, because String.equals(null) is false.
     */
    String savedSnapshot = null;

    /**
     * Selected hobby and dislike names, feeding the summary groups, the checked state of the
     * category groups and the saved model. Adding appends without a duplicate check, and
     * List.remove drops only the first equal name.
     */
    List<String> hobbyNames = new ArrayList<>();
    List<String> hateNames = new ArrayList<>();


    /**
     * Views must be bound before initTagGroups, which attaches listeners and adapters to them;
     * inflating with a null root ignores the container's layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_hobby_info, null);
        bindViews(view);
        initTagGroups();
        return view;
    }

    /**
     * Each button toggles its own panel: a GONE panel is opened, and a VISIBLE or INVISIBLE one is
     * closed.
     */
    @Override
    public void onClick(View v) {
        if (v == hobbyOptionsButton) {
            setHobbyOptionsVisible(hobbyOptionsLayout.getVisibility() == View.GONE);
        } else if (v == hateOptionsButton) {
            setHateOptionsVisible(hateOptionsLayout.getVisibility() == View.GONE);
        }
    }

    /**
     * Panel visibility and button icon are always set together, so the icon keeps matching the
     * panel state.
     */
    private void setHateOptionsVisible(boolean visible) {
        if(visible) {
            hateOptionsLayout.setVisibility(View.VISIBLE);
            hateOptionsButton.setBackgroundResource(R.drawable.ic_btn_op_more);
        } else {
            hateOptionsLayout.setVisibility(View.GONE);
            hateOptionsButton.setBackgroundResource(R.drawable.ic_btn_more);
        }
    }


    private void setHobbyOptionsVisible(boolean visible) {
        if (visible) {
            hobbyOptionsLayout.setVisibility(View.VISIBLE);
            hobbyOptionsButton.setBackgroundResource(R.drawable.ic_btn_op_more);
        } else {
            hobbyOptionsLayout.setVisibility(View.GONE);
            hobbyOptionsButton.setBackgroundResource(R.drawable.ic_btn_more);
        }
    }

    private void initTagGroups() {
        appContext = getActivity();
        hobbyOptionsButton.setOnClickListener(this);
        hateOptionsButton.setOnClickListener(this);
        // The label service is fetched with the application context, not the activity stored just
        // above.
        tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        hobbyCallback = new HobbyTagGroupCallback(this,hobbyTagGroup);
        // Summary tags are shown in delete mode, and their groups neither expand nor accept custom
        // input.
        hobbyCallback.setDeleteState(true);
        hobbyTagGroup.setHideCustom(true);
        hobbyTagGroup.setExpandable(false);

        hateCallback = new HobbyNoCategoryTagCallback(this,  hateTagGroup);
        hateCallback.setDeleteState(true);
        hateTagGroup.setHideCustom(true);
        hateTagGroup.setExpandable(false);


        // Each category adapter gets this fragment, a title and long-press deletion; the titles
        // are the same strings addCustomTag matches categories against.
        sportCallback = new SportTagCallback(this,sportTagGroup);
        sportCallback.setTagGroupTitle("运动");
        sportCallback.setLongClickDelete(true);

        interestCallback = new InterestTagCallback(this, interestTagGroup);
        interestCallback.setTagGroupTitle("兴趣领域");
        interestCallback.setLongClickDelete(true);

        readCallback = new EntertainmentTagCallback(this, readTagGroup);
        readCallback.setTagGroupTitle("娱乐生活");
        readCallback.setLongClickDelete(true);

        travelCallback = new TravelTagCallback(this, travelTagGroup);
        travelCallback.setTagGroupTitle("旅游");
        travelCallback.setLongClickDelete(true);

        dislikeCallback = new DislikeTagGroupCallback(this, dislikeTagGroup);
        dislikeCallback.setTagGroupTitle("讨厌");
        dislikeCallback.setLongClickDelete(true);
    }

    /**
     * Queues the tag's id in contactModels for deletion on save; a null item is ignored.
     */
    void recordDeletedTag(StatusItemModel<TagModel> item) {
        if (item == null) {
            return;
        }
        contactModels.appendDeleteTagID(item.getItem().getId());
    }

    /**
     * Adds a user-typed hobby under a category. An existing name shows a centered toast and stops.
     * Otherwise the tag is saved through tagService, its name is selected in the summary, and it
     * is appended to the matching category list and group. A category outside the four titles is
     * saved and selected but appears in no category group.
     */
    void addCustomTag(String tagStr, String category) {
        // 检查是否存在
        if (TagUtil.checkTagExist(tagStr, "爱好", category, tagService)) {
            ToastUtil.toastCenter(AppContextUtils.getContext().getString(R.string.custom_tag_exist));
            return;
        }
        //新建一个标签
        TagModel tag = tagService.saveLabel(createHobbyTagModel(tagStr, category));
        hobbyNames.add(tag.getTagName());
        refreshHobbyTags();

        // The category must equal a group title exactly, or no category group receives the tag.
        if ("运动".equals(category)) {
            sportTags.add(tag);
            sportCallback.appendTag(tag, true);
        } else if ("兴趣领域".equals(category)) {
            interestTags.add(tag);
            interestCallback.appendTag(tag, true);
        } else if ("娱乐生活".equals(category)) {
            readTags.add(tag);
            readCallback.appendTag(tag, true);
        } else if ("旅游".equals(category)) {
            travelTags.add(tag);
            travelCallback.appendTag(tag, true);
        }
    }

    /**
     * Every selected name is passed as both an item and a checked item, so the summary shows all
     * of them as selected.
     */
    final void refreshHobbyTags() {
        hobbyCallback.bindTags(hobbyNames,hobbyNames);
    }

    final void refreshHateTags() {
        hateCallback.bindTags(hateNames,hateNames);

    }



    /**
     * Hobby tags carry their category in categoryOne, while hate tags built below carry none.
     */
    private TagModel createHobbyTagModel(String tagStr, String category) {
        TagModel tag = new TagModel();
        tag.setType("爱好");
        tag.setTagName(tagStr);
        tag.setCategoryOne(category);
        return tag;
    }

    TagModel createHateTagModel(String tagStr) {
        TagModel tagModel = new TagModel();
        tagModel.setType("讨厌");
        tagModel.setTagName(tagStr);
        return tagModel;
    }

    /**
     * Drops a hobby name from the selection, then rebinds only the first category group, checked
     * in the order sport, interest, entertainment, travel, whose checked tags contain it. Example:
     * a name checked under both sport and travel is removed from the sport group only.
     */
    void removeHobbyTag(String tagName) {
        hobbyNames.remove(tagName);
        refreshHobbyTags();
        // The local list shadows the field: the local holds the checked names, this.sportTags
        // holds all tags of the group.
        List<String> sportTags = (List<String>) sportCallback.getCheckedTags();
        if (sportTags != null && sportTags.contains(tagName)) {
            // The expanded state is read before rebinding and restored afterwards, so the group
            // stays open if the user had opened it.
            boolean expand = sportCallback.isExpand();
            sportCallback.bindTagsWithStrings(this.sportTags, removeFromList(sportTags, tagName));
            if (expand) {
                sportCallback.expandTagGroup();
            }
        } else {
            List<String> interestTags = (List<String>) interestCallback.getCheckedTags();
            if (interestTags != null && interestTags.contains(tagName)) {
                boolean expand = interestCallback.isExpand();
                interestCallback.bindTagsWithStrings(this.interestTags, removeFromList(interestTags, tagName));
                if (expand) {
                    interestCallback.expandTagGroup();
                }
            } else {
                List<String> readTags = (List<String>) readCallback.getCheckedTags();
                if (readTags != null && readTags.contains(tagName)) {
                    boolean expand = readCallback.isExpand();
                    readCallback.bindTagsWithStrings(this.readTags, removeFromList(readTags, tagName));
                    if (expand) {
                        readCallback.expandTagGroup();
                    }
                } else {
                    List<String> travelTags = (List<String>) travelCallback.getCheckedTags();
                    if (travelTags != null && travelTags.contains(tagName)) {
                        boolean expand = travelCallback.isExpand();
                        travelCallback.bindTagsWithStrings(this.travelTags, removeFromList(travelTags, tagName));
                        if (expand) {
                            travelCallback.expandTagGroup();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dislikes have a single category group, so it is rebound even when the name was not checked
     * there.
     */
    void removeHateTag(String tagName) {
        hateNames.remove(tagName);
        refreshHateTags();
        boolean expand = dislikeCallback.isExpand();
        dislikeCallback.bindTagsWithStrings(dislikeTags, removeFromList((List<String>) dislikeCallback.getCheckedTags(), tagName));
        if (expand) {
            dislikeCallback.expandTagGroup();
        }
    }

    /**
     * Removes the first equal entry in place and returns the same list; an empty name, a null list
     * or an empty list leave it unchanged, and null is returned as null.
     */
    private List<String> removeFromList(List<String> list, String string) {
        if (!TextUtils.isEmpty(string) && list != null && list.size() > 0) {
            list.remove(string);
        }
        return list;
    }

    /**
     * Mirrors a category tag's check state into the summary: checked appends the name, unchecked
     * removes one copy, and then the summary is redrawn.
     */
    void onHobbyTagSelectChanged(StatusItemModel<TagModel> item) {
        final String tag = item.getItem().getTagName();
        if (item.getStatus().isSelect()) {
            hobbyNames.add(tag);
        } else {
            hobbyNames.remove(tag);
        }
        refreshHobbyTags();
    }

    void onHateTagSelectChanged(StatusItemModel<TagModel> item) {
        final String tag = item.getItem().getTagName();
        if (item.getStatus().isSelect()) {
            hateNames.add(tag);
        } else {
            hateNames.remove(tag);
        }
        refreshHateTags();
    }

    /**
     * Every lookup is cast directly, so the layout must provide each id with the matching view
     * type.
     */
    private void bindViews(View view) {
        sportTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby_sport);
        hobbyTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby);
        hateTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hate);
        interestTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby_interest_area);
        readTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby_read);
        travelTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby_travel);
        dislikeTagGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_hobby_hate);
        remarkEditText = (LimitEditText) view.findViewById(R.id.edt_bobby_remark);
        hobbyOptionsLayout = (LinearLayout) view.findViewById(R.id.ll_hobby_options);
        hobbyOptionsButton = (ImageView) view.findViewById(R.id.iv_hobby_options_visible);

        hateOptionsLayout = (LinearLayout) view.findViewById(R.id.ll_hate_options);
        hateOptionsButton = (ImageView) view.findViewById(R.id.iv_hate_options_visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delayed load is posted only once per fragment; initialized is set at once, before
        // the runnable has run.
        if (isVisibleToUser && !initialized) {
            initialized = true;
            new Handler().postDelayed(new HobbyRefreshRunnable(this), computeScrollDelay());
        }
    }

    /**
     * Tags are read on ioScheduler and delivered to HobbySubscriber on the main thread, where it
     * may touch views.
     */
    final void loadTagData() {
        Observable.create(new HobbyTagLoader(this))
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HobbySubscriber(this));
    }

    /**
     * In each category group, the tags whose names are in hobbyNames are checked; the dislike
     * group is matched against hateNames only.
     */
    final void bindTagGroups() {
        sportCallback.bindTagsWithStrings( sportTags, hobbyNames);
        interestCallback.bindTagsWithStrings(interestTags, hobbyNames);
        readCallback.bindTagsWithStrings(readTags, hobbyNames);
        travelCallback.bindTagsWithStrings(travelTags, hobbyNames);
        dislikeCallback.bindTagsWithStrings( dislikeTags,hateNames);
    }

    /**
     * Writes the selection lists and the remark, after StringUtils.handleString, into
     * hobbiesModel; with no model nothing is written.
     */
    @Override
    public void updateContactDetailModels() {
        if (hobbiesModel != null) {
            hobbiesModel.setHobby(hobbyNames);
            hobbiesModel.setHate(hateNames);
            hobbiesModel.setRemark(StringUtils.handleString(remarkEditText.getText()));
        }
    }

    /**
     * Has the side effect of writing the page into hobbiesModel before its toString is compared
     * with savedSnapshot.
     */
    @Override
    public boolean isDirty() {
        boolean flag = false;
        if (hobbiesModel != null) {
            updateContactDetailModels();
            if (!hobbiesModel.toString().equals(savedSnapshot)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Options panels and their toggle buttons, switched by onClick.
     */
    private LinearLayout hobbyOptionsLayout;
    private ImageView hobbyOptionsButton;
    private LinearLayout hateOptionsLayout;
    private ImageView hateOptionsButton;
}
