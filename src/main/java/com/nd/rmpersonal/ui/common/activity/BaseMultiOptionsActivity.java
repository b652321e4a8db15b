/*
 * Lets the user pick tags grouped by category, with one ViewPager page per category, and add or
 * delete custom tags and whole categories. onCreate binds the views and the pager adapter.
 * loadTags then runs the subclass's initData, reads default and custom tags for tagType from the
 * TagDao, and builds one CommonTagGroup per category through createTagGroup. Two collections must
 * stay in step: tagGroups maps a category name to its group, and headerModels fixes page order and
 * titles, so the adapter's count and its lookup by title agree. Back, the title bar's back button
 * and the next button all commit any typed but unsubmitted tag text before calling the subclass's
 * saveResult, but only the first two finish the activity.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.OptionViewHeaderModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.CommonBottomButton;
import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.OptionViewHeader;
import com.nd.rmpersonal.ui.common.widget.TagView;
import com.nd.rmpersonal.ui.common.widget.dragtag.DragTagGroup;
import com.nd.rmpersonal.ui.contacts.activity.ContactsAbstractActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiOptionsActivity extends ContactsAbstractActivity {
    protected TagDao tagService;
    protected CommonTitleBar titleBar;
    CommonBottomButton nextButton;
    /**
     * Holds one entry per category title, filled at the end of loadTags; onCreate turns on delete
     * confirmation and forbids selection on it.
     */
    protected DragTagGroup tagGroup;
    OptionViewHeader viewHeader;
    ViewPager viewPager;
    ScrollView scrollView;
    View container;
    protected String tagType;
    /**
     * User-created tags of this tagType, kept in step with the store by saveCustomTag,
     * removeCustomTag and removeCategory.
     */
    protected List<TagModel> customTags;

    /**
     * Index i here is pager page i; getPageTitle reads titles from this list.
     */
    protected List<OptionViewHeaderModel> headerModels = new ArrayList<OptionViewHeaderModel>();
    /**
     * Maps a category name to its group; createTagGroup adds entries and removeCategory removes
     * them, together with headerModels.
     */
    protected Map<String, CommonTagGroup> tagGroups = new HashMap<String, CommonTagGroup>();
    /**
     * Tag names to show as already selected, keyed by category title; appendTag reads it only
     * while tags are being built, so later entries do not change the initial selection.
     */
    protected Map<String, List<String>> selectedTagsByCategory = new HashMap<String, List<String>>();

    /**
     * When true, createTagGroup puts each new group in single selection mode with a click callback
     * tied to that group's category.
     */
    protected boolean singleSelection = false;
    private TagPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby_options);

        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        container = findViewById(R.id.container);
        nextButton = (CommonBottomButton) findViewById(R.id.btn_next);
        viewHeader = (OptionViewHeader) findViewById(R.id.view_header_tags);
        viewPager = (ViewPager) findViewById(R.id.vp_tag_group);
        scrollView = (ScrollView) findViewById(R.id.sv_tag);
        tagGroup = (DragTagGroup) findViewById(R.id.vg_tag_group);
        tagGroup.setDeleteConfirm(true);
        tagGroup.setForbiddenSelect(true);
        viewHeader.bindPager(viewPager);
        // The adapter must exist before loadTags runs below, because createTagGroup calls
        // notifyDataSetChanged on it.
        pagerAdapter = new TagPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        nextButton.hideLeftBtnAndDivier();

        titleBar.setTitle(tagType);
        titleBar.registerTitleBarCallback(new TitleBarCallback(this));

        // Set before loadTags, which reads tags through it and whose createTagGroup asks it
        // whether a category is a default one.
        tagService = (TagDao) ServiceFactory.getService(this, ServiceFactory.SERVICE_LABEL);

        nextButton.setRightOnClickListener(new NextClickListener(this));

        loadTags();
        bindListeners();
    }

    private void bindListeners() {
        container.setOnClickListener(new TagGroupClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewHeader.setTabSelectedListener(new TabSelectListener(this));
        viewHeader.setOnExpandListener(new ExpandToggleListener(this));
        tagGroup.setOnSubmitListener(new SubmitCheckListener(this));
        tagGroup.setOnTagRemoveListener(new TagRemoveHandler(this));
    }

    protected abstract void initData();

    protected void loadTags() {
        initData();
        List<TagModel> defaultTags = tagService.getDefaultLabels(tagType);
        customTags = tagService.getCustomLabels(tagType);
        // Custom tags are appended before defaults, so categories first met in custom tags come
        // first in headerModels and in page order; for example, a custom tag in category A and a
        // default tag in B give pages A then B.
        appendTags(customTags, false);
        appendTags(defaultTags, true);
        // After both lists are in, each category title is added once to the top-level group,
        // unselected and flagged default or not.
        for (OptionViewHeaderModel model : headerModels) {
            tagGroup.appendTag(model.getTitle(), false, model.isDefault());
        }
    }

    protected void appendTags(List<TagModel> tags, boolean isDefault) {
        if (tags != null) {
            for (TagModel model : tags) {
                // A category's group is created the first time one of its tags is met and reused
                // for every later tag with that category.
                appendTag(tagGroups.containsKey(model.getCategoryOne()) ? tagGroups.get(model.getCategoryOne()) : createTagGroup(model.getCategoryOne()), model.getTagName(), isDefault);
            }
        }
    }

    protected void appendTag(CommonTagGroup tagGroup, String tagName, boolean isDefault) {
        // Null or empty names are skipped; a tag starts selected only if its name is listed under
        // the group's title in selectedTagsByCategory.
        if (!TextUtils.isEmpty(tagName)) {
            if (selectedTagsByCategory.get(tagGroup.getTitle()) != null && selectedTagsByCategory.get(tagGroup.getTitle()).contains(tagName)) {
                tagGroup.appendTag(tagName, true, isDefault);
            } else {
                tagGroup.appendTag(tagName, false, isDefault);
            }
        }
    }

    /**
     * Hook that NextClickListener runs after the result is saved; it does nothing by default.
     */
    protected void onNextClick() {
    }

    protected abstract void saveResult();

    final void saveAndExit() {
        // Typed input is committed first so that saveResult sees it; finish comes last.
        submitAllInputs();
        saveResult();
        finish();

    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    protected void submitAllInputs() {
        if (tagGroups != null) {
            for (Map.Entry<String, CommonTagGroup> entry : tagGroups.entrySet()) {
                submitInputTag(entry.getValue());
            }
        }
    }

    protected void submitInputTag(CommonTagGroup tagGroup) {
        if (tagGroup != null) {
            // Only an input tag whose edit text is non-empty is passed to onTagGroupClick; groups
            // with no input tag or no typed text are left alone.
            TagView view = tagGroup.getInputTag();
            if (view != null && !TextUtils.isEmpty(view.getEditText())) {
                tagGroup.onTagGroupClick(view);
            }
        }
    }

    /**
     * Stores a new tag of the current tagType and appends it to customTags; a null or empty name
     * is not set on the model.
     */
    void saveCustomTag(String tagName, String categoryOne) {
        TagModel tagModel = new TagModel();

        tagModel.setType(tagType);
        if (!TextUtils.isEmpty(tagName)) {
            tagModel.setTagName(tagName);
        }
        tagModel.setCategoryOne(categoryOne);

        tagService.saveLabel(tagModel);
        customTags.add(tagModel);
    }

    /**
     * Returns true only for a non-empty name that does not exist yet; each rejection shows a
     * centered toast.
     */
    final boolean checkCustomTag(String tagName, String categoryOne) {
        boolean result = false;
        if (TextUtils.isEmpty(tagName)) {
            toastInCenter(R.string.custom_tag_empty_error);
        } else {
            // Without a category the name is checked against existing category names, otherwise against
            // stored tags of this type and category.
            if (TextUtils.isEmpty(categoryOne) ? tagGroups.containsKey(tagName) : tagService.isExist(tagName, tagType, categoryOne)) {
                toastInCenter(R.string.custom_tag_exist);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Registers the group under its category in tagGroups and adds a header model in the same
     * call, so both collections grow by one together; the default flag comes from whether the
     * store lists this as a default category for tagType.
     */
    CommonTagGroup createTagGroup(String cateName) {
        CommonTagGroup newTagGroup = new DragTagGroup(this);

        if (singleSelection) {
            newTagGroup.setSingleSelectionMode(singleSelection);
            newTagGroup.setOnCommonTagClickCallBack(new ClearOtherOptionsListener(this, cateName));
        }

        tagGroups.put(cateName, newTagGroup);
        newTagGroup.setTitle(cateName);
        boolean isDefault = tagService.isDefaultCategoryOneExist(tagType, cateName);
        headerModels.add(new OptionViewHeaderModel(cateName, isDefault));
        // Both callbacks carry the category name, so removals and new tags from this group are
        // stored under the right category.
        newTagGroup.setOnTagRemoveListener(new TagRemoveCallback(this, cateName));
        newTagGroup.setOnSubmitListener(new SubmitCheckCallback(this, cateName));

        pagerAdapter.notifyDataSetChanged();
        viewHeader.bindPager(viewPager);
        return newTagGroup;
    }

    protected void removeCustomTag(CharSequence tag, String cat) {
        // Walks backward so that removing an entry does not shift entries not yet visited; every
        // entry matching both name and category is deleted, not only the first.
        for (int i = customTags.size() - 1; i >= 0; i--) {
            String tagName = customTags.get(i).getTagName();
            String category = customTags.get(i).getCategoryOne();
            if (TextUtils.equals(tagName, tag) && TextUtils.equals(cat, category)) {
                tagService.deleteTag(customTags.get(i));
                customTags.remove(i);
            }
        }
    }

    /**
     * Removes the group and all of its header entries, refreshes the pager and header, then
     * deletes every custom tag in that category from the store and from customTags.
     */
    protected void removeCategory(CharSequence cateInput) {
        tagGroups.remove(cateInput.toString());
        for (int i = headerModels.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(cateInput, headerModels.get(i).getTitle())) {
                headerModels.remove(i);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        viewHeader.bindPager(viewPager);

        for (int i = customTags.size() - 1; i >= 0; i--) {
            String category = customTags.get(i).getCategoryOne();
            if (TextUtils.equals(cateInput, category)) {
                tagService.deleteTag(customTags.get(i));
                customTags.remove(i);
            }
        }
    }

    /**
     * Builds pages around the shared group views: the count comes from tagGroups and titles from
     * headerModels, so the two must hold the same number of entries.
     */
    class TagPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tagGroups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(BaseMultiOptionsActivity.this);
            View tagContainer = inflater.inflate(R.layout.item_viewpager_tag, null, false);
            ScrollView scrollView = (ScrollView) tagContainer.findViewById(R.id.sv_tag);
            // The group is found by page title, so title order in headerModels decides which group
            // each position shows.
            CommonTagGroup tagGroup = tagGroups.get(getPageTitle(position));
            // A group kept from an earlier page may still sit in that page's ScrollView, and
            // Android lets a view have only one parent, so it is detached before being added to
            // the new page.
            ViewParent parent = tagGroup.getParent();
            if (parent != null) {
                ((ScrollView) parent).removeView(tagGroup);
            }
            scrollView.addView(tagGroup);
            container.addView(tagContainer);

            tagContainer.setOnClickListener(new PageTagGroupClickListener(this, tagGroup));

            return tagContainer;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return headerModels.get(position).getTitle();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View objects are removed, matching what instantiateItem returns.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }
}
