/*
 * Edits a contact's diet section: taste preferences, cuisines, foods to avoid and a remark. It
 * follows the same flow as the other tag pages. initDataModel fills in the model and captures its
 * summary, loading waits until the page first becomes visible, and the three groups are fetched by
 * primary tag and bound in bindTagGroup. Unlike the smoking page, this page fills the remark
 * editor during loading and keeps each group's full and selected tag lists in fields when it binds
 * them. isDirty and updateContactDetailModels both read from the three controllers and the remark
 * editor.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.List;

public class DietInfoFragment extends CommonTagGridAbstractFragment {
    ExpandableTagGroup tasteGroup, dishSeriesGroup, bannedFoodGroup;
    private TextView tasteTitleView, dishSeriesTitleView, bannedFoodTitleView;
    private LimitEditText remarkEditText;
    /**
     * Full and selected tag lists for each group, stored by bindTagGroup from each load result.
     */
    private List<TagModel> tasteAllTags;
    List<TagModel> tasteSelectedTags;
    private List<TagModel> cuisineAllTags;
    List<TagModel> cuisineSelectedTags;
    private List<TagModel> bannedFoodAllTags;
    List<TagModel> bannedFoodSelectedTags;
    StyledTagGroupAdapter<TagModel> tasteController;
    StyledTagGroupAdapter<TagModel> cuisineController;
    StyledTagGroupAdapter<TagModel> bannedFoodController;
    /**
     * Joined text of the diet values when the page opened; isDirty compares against it.
     */
    private String originalSummary;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_diet_info;
    }

    @Override
    protected void initDataModel() {

        // A null model or diet section is replaced with an empty one, so later code can read
        // dietInfo without checks.
        if (contactModels == null) {
            contactModels = new ContactDetail();
        }

        if (contactModels.dietInfo == null) {
            contactModels.dietInfo = new DietModel();
        }

        // Captured before any edit, from the same four values that isDirty later rebuilds from the
        // controls.
        originalSummary = getString(
                contactModels.dietInfo.getTastePreference(),
                contactModels.dietInfo.getCuisine(),
                contactModels.dietInfo.getBannedFood(),
                contactModels.dietInfo.getRemark());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initialized) {
            // initialized is set by loadData once it starts filling the page, so isDirty returns false
            // and saving leaves this page alone until then.
            new Handler().postDelayed(new DietInfoRefresher(this), computeScrollDelay());
        }
    }

    @Override
    protected void bindViews(View v) {
        tasteGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_diet_taste_preference);
        dishSeriesGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_diet_dish_series);
        bannedFoodGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_diet_banned_food);

        tasteGroup.setTagGroupTitle(appContext.getResources().getString(R.string.contact_taste_preference));
        dishSeriesGroup.setTagGroupTitle(appContext.getResources().getString(R.string.contact_dish_series));
        bannedFoodGroup.setTagGroupTitle(appContext.getResources().getString(R.string.contact_banned_food));

        tasteTitleView = (TextView) v.findViewById(R.id.tv_contact_diet_taste_preference_title);
        dishSeriesTitleView = (TextView) v.findViewById(R.id.tv_contact_diet_dish_series_title);
        bannedFoodTitleView = (TextView) v.findViewById(R.id.tv_contact_diet_banned_food_title);

        // Titles are read straight from resources rather than copied from the tag group, though
        // both use the same strings.
        tasteTitleView.setText(appContext.getResources().getString(R.string.contact_taste_preference));
        dishSeriesTitleView.setText(appContext.getResources().getString(R.string.contact_dish_series));
        bannedFoodTitleView.setText(appContext.getResources().getString(R.string.contact_banned_food));
        remarkEditText = (LimitEditText) v.findViewById(R.id.et_contact_diet_info_remark);
    }

    /**
     * Sets initialized only after startLoading has started the loads, so isDirty stays false until
     * then.
     */
    final void loadData() {
        startLoading();
        initialized = true;
    }

    @Override
    protected void setupTagGroups() {
        // All three groups allow long-click deletion, and none is switched to single selection
        // here.
        tasteController = new TasteTagGroupCallback(this, tasteGroup);
        tasteController.setLongClickDelete(true);

        cuisineController = new CuisineTagGroupCallback(this, dishSeriesGroup);
        cuisineController.setLongClickDelete(true);

        bannedFoodController = new BannedFoodTagGroupCallback(this, bannedFoodGroup);
        bannedFoodController.setLongClickDelete(true);
    }

    @Override
    protected void startLoading() {
        pageTitle = getPageTitle();
        // The remark is filled here rather than in bindViews, so the editor stays empty until the
        // page is first loaded.
        if (contactModels.dietInfo != null)
            remarkEditText.setText(contactModels.dietInfo.getRemark());

        loadAllTagGroups();
    }

    private void loadAllTagGroups() {
        // These primary tag names must match the ones tested in bindTagGroup.
        loadSingleTagGroupData("口味偏好", tasteController);
        loadSingleTagGroupData("菜系", cuisineController);
        loadSingleTagGroupData("忌口", bannedFoodController);
    }

    @Override
    protected void bindTagGroup(String primaryTag, List<TagModel> items, List<TagModel> selectedTags, StyledTagGroupAdapter<TagModel> TagController) {

        // Each branch keeps the loaded lists, then checks the tags whose names the diet model
        // stores for that group; an unmatched primary tag is ignored.
        if (TextUtils.equals("口味偏好", primaryTag)) {
            tasteAllTags = items;
            tasteSelectedTags = selectedTags;
            TagController.bindTags(items, selectedTags, contactModels.dietInfo.getTastePreference());
            TagController.sortContent();
        } else if (TextUtils.equals("菜系", primaryTag)) {
            cuisineAllTags = items;
            cuisineSelectedTags = selectedTags;
            TagController.bindTags(items, selectedTags, contactModels.dietInfo.getCuisine());
            TagController.sortContent();
        } else if (TextUtils.equals("忌口", primaryTag)) {
            bannedFoodAllTags = items;
            bannedFoodSelectedTags = selectedTags;
            TagController.bindTags(items, selectedTags, contactModels.dietInfo.getBannedFood());
            TagController.sortContent();
        }
    }

    @Override
    public void updateContactDetailModels() {
        // Recreated if it was cleared, so the setters below have a target.
        if(contactModels.dietInfo == null) {
            contactModels.dietInfo = new DietModel();
        }

        contactModels.dietInfo.setTastePreference(tasteController.getCheckedTags());
        contactModels.dietInfo.setCuisine(cuisineController.getCheckedTags());
        contactModels.dietInfo.setBannedFood(bannedFoodController.getCheckedTags());

        // A missing editor stores an empty remark instead of keeping the old one.
        if(remarkEditText != null) {
            contactModels.dietInfo.setRemark(remarkEditText.getText());
        } else {
            contactModels.dietInfo.setRemark("");
        }
    }

    /**
     * 记录准备删除的标签
     */
    void recordDeletedTag(StatusItemModel<TagModel> customItemModel) {
        // Queues the tag's ID on the contact model instead of deleting the tag from storage here.
        if (customItemModel != null) {
            contactModels.appendDeleteTagID(customItemModel.getItem().getId());
        }
    }

    /**
     * Joins the four values into one string with StringUtils; its parameter list makes it an
     * overload of Fragment's getString.
     */
    public String getString(List<String> tastes, List<String> cuisines, List<String> bannedFoods, String remark) {
        return StringUtils.buildObjectsString(tastes, cuisines, bannedFoods, remark);
    }

    @Override
    public boolean isDirty() {
        // Before loadData, the controllers hold no contact values, so a comparison would report
        // changes the user never made.
        if (!initialized) {
            return false;
        }

        // Rebuilt from the controllers in the same order as originalSummary; checking one extra
        // taste, for example, changes the first list and makes the result true.
        String summary = getString(tasteController.getCheckedTags(),
                cuisineController.getCheckedTags(), bannedFoodController.getCheckedTags(), remarkEditText.getText());

        return !TextUtils.equals(summary, originalSummary);
    }
}
