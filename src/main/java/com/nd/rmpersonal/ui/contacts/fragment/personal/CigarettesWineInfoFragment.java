/*
 * Edits the smoking and drinking section of a contact: whether they smoke, favourite cigarettes,
 * whether they drink, favourite wines and a free-text remark. The base class runs initDataModel,
 * bindViews and setupTagGroups in that order when the view is created. Tag data is loaded later:
 * when the page first becomes visible, a delayed runnable is posted, and loadData marks the page
 * initialized. Each of the four groups is fetched by its primary tag name and bound back in
 * bindTagGroup under the same name. isDirty compares a summary string of the current selections
 * with one captured from the model at start, and updateContactDetailModels writes the selections
 * back to the model.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.NestedTagGroupController;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.WineTagManager;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.utils.StringUtils;

import com.nd.rmpersonal.dao.model.WineTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽烟喝酒详情页-tabs形式
 *
 */
public class CigarettesWineInfoFragment extends CommonTagGridAbstractFragment {

    private ExpandableTagGroup smokeTagGroup, smokeTypeTagGroup, drinkTagGroup, wineTypeTagGroup;
    private TextView smokeTitleView, smokeTypeTitleView, drinkTitleView, wineTypeTitleView;
    private LimitEditText remarkEditText;
    /**
     * Summary of the model's values, taken in initDataModel; isDirty compares against it to tell
     * whether the user changed anything.
     */
    private String originalSummary;
    private View smokeTypeLayout, wineTypeLayout;

    StyledTagGroupAdapter<TagModel> smokeTagController;
    StyledTagGroupAdapter<TagModel> smokeTypeTagController;
    StyledTagGroupAdapter<TagModel> drinkTagController;
    /**
     * Wine types use a nested controller with its own data provider, unlike the three flat groups
     * above.
     */
    NestedTagGroupController<TagModel> wineTypeTagController;
    /**
     * Wraps the model's wine info list; updateContactDetailModels and isDirty read wine types from
     * it rather than from the wine tag controller.
     */
    WineTagManager wineTypeHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_wine_info;
    }

    @Override
    protected void initDataModel() {

        // The model and its smoking/drinking section may arrive null; filling them in here lets
        // bindViews and bindTagGroup dereference them without checks.
        if (contactModels == null) {
            contactModels = new ContactDetail();
        }

        if (contactModels.cigarettesWineInfo == null) {
            contactModels.cigarettesWineInfo = new CigarettesWineInfoModel();
        }

        if (contactModels.cigarettesWineInfo.getWineInfo() == null) {
            contactModels.cigarettesWineInfo.setWineInfo(new ArrayList<WineTagModel>());
        }

        // Created only after the wine info list is made non-null, so the helper always wraps a
        // list owned by the model.
        wineTypeHelper = new WineTagManager(
                contactModels.cigarettesWineInfo.getWineInfo());

        // Taken once, before any editing, so it reflects the values the contact had when the page
        // opened.
        originalSummary = buildSummary(
                contactModels.cigarettesWineInfo.getIsSmoke(),
                contactModels.cigarettesWineInfo.getCigarettesBrands(),
                contactModels.cigarettesWineInfo.getIsDrink(),
                contactModels.cigarettesWineInfo.getWineTypes(),
                contactModels.cigarettesWineInfo.getRemark());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // initialized is set by loadData once it starts filling the page, so isDirty returns false and
        // saving leaves this page alone until then.
        if (isVisibleToUser && !initialized) {
            // The delay from computeScrollDelay postpones loading; a new Handler posts onto the
            // looper of the thread making this call.
            new Handler().postDelayed(new CigarettesWineRunnable(this),
                    computeScrollDelay());

        }
    }

    @Override
    protected void bindViews(View v) {
        smokeTypeLayout = v.findViewById(R.id.layout_smoke_type);
        wineTypeLayout = v.findViewById(R.id.layout_wine_type);

        smokeTagGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_if_smoke);
        smokeTypeTagGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_smoke_type);
        drinkTagGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_if_drink);
        wineTypeTagGroup = (ExpandableTagGroup) v
                .findViewById(R.id.tagGrid_contact_wine_type);

        // Each group carries its own title, which the matching TextView below then copies.
        smokeTagGroup.setTagGroupTitle(appContext.getResources().getString(
                R.string.contact_if_smoke));
        smokeTypeTagGroup.setTagGroupTitle(appContext.getResources().getString(
                R.string.contact_smoke_type));
        drinkTagGroup.setTagGroupTitle(appContext.getResources().getString(
                R.string.contact_if_drink));
        wineTypeTagGroup.setTagGroupTitle(appContext.getResources().getString(
                R.string.contact_wine_type));

        smokeTitleView = (TextView) v
                .findViewById(R.id.tv_contact_if_smoke_title);
        smokeTypeTitleView = (TextView) v
                .findViewById(R.id.tv_contact_smoke_type_title);
        drinkTitleView = (TextView) v
                .findViewById(R.id.tv_contact_if_drink_title);
        wineTypeTitleView = (TextView) v
                .findViewById(R.id.tv_contact_wine_type_title);

        smokeTitleView.setText(smokeTagGroup.getTagGroupTitle());
        smokeTypeTitleView.setText(smokeTypeTagGroup.getTagGroupTitle());
        drinkTitleView.setText(drinkTagGroup.getTagGroupTitle());
        wineTypeTitleView.setText(wineTypeTagGroup.getTagGroupTitle());

        remarkEditText = (LimitEditText) v
                .findViewById(R.id.et_contact_wine_info_remark);

        // An empty or null remark is stored as "" on the model and in the editor, so both start
        // from an empty string rather than null.
        if (TextUtils.isEmpty(contactModels.cigarettesWineInfo.getRemark())) {
            contactModels.cigarettesWineInfo.setRemark("");
            remarkEditText.setText("");
        } else {
            remarkEditText.setText(contactModels.cigarettesWineInfo.getRemark());
        }

    }

    /**
     * Loads all tag groups, then sets initialized; from then on isDirty compares real selections
     * instead of returning false.
     */
    final void loadData() {
        startLoading();
        initialized = true;
    }

    @Override
    protected void setupTagGroups() {

        // The smoke and drink groups hide the custom-tag entry and, below, allow only one checked
        // tag, because each holds a single answer that is read back through getFirstCheckTag.
        smokeTagController = new SmokeTagGroupCallback(this, smokeTagGroup);
        smokeTagController.setHideCustom(true);

        smokeTypeTagController = new FavoriteCigaretteTagGroupCallback(this,
                smokeTypeTagGroup);
        drinkTagController = new DrinkTagGroupCallback(this, drinkTagGroup);
        drinkTagController.setHideCustom(true);

        // The wine type group neither expands nor shows a custom entry; its long-click deletion is
        // switched off here and switched on again further down, so the later true value is the one
        // that takes effect.
        wineTypeTagController = new WineTagGroupBaseCallback(this, wineTypeTagGroup);
        wineTypeTagController.setHideCustom(true);
        wineTypeTagController.setLongClickDelete(false);
        wineTypeTagController.setExpandable(false);

        smokeTagController.setSingleSelectionMode(true);
        smokeTagController.setLongClickDelete(true);
        drinkTagController.setSingleSelectionMode(true);
        drinkTagController.setLongClickDelete(true);
        smokeTypeTagController.setLongClickDelete(true);
        wineTypeTagController.setLongClickDelete(true);

        // Wine options come from the WineTagCallback provider built with this fragment.
        wineTypeTagController.setDataProvider(new WineTagCallback(this));
    }

    @Override
    protected void startLoading() {
        // The title is refreshed on each load through the base class's getPageTitle.
        pageTitle = getPageTitle();

        loadAllTagGroups();
    }

    private void loadAllTagGroups() {
        // The primary tag strings here must match those tested in bindTagGroup, or a loaded group
        // is never bound.
        loadSingleTagGroupData("是否抽烟",
                smokeTagController);
        loadSingleTagGroupData("喜欢的烟",
                smokeTypeTagController);
        loadSingleTagGroupData("是否喝酒",
                drinkTagController);
        // Only the wine group passes an explicit empty secondary tag; the other three go through
        // the overload, which passes null.
        loadSingleTagGroupData("喜欢的酒", "",
                wineTypeTagController);
    }

    @Override
    protected void bindTagGroup(String primaryTag, List<TagModel> allTags, List<TagModel> referencedTags, StyledTagGroupAdapter<TagModel> adapter) {

        // Dispatches on the primary tag that each loaded group carries; an unmatched tag is
        // ignored.
        if (TextUtils.equals("是否抽烟", primaryTag)) {

            // bindTags takes a list of checked names, so the single stored answer is wrapped in a
            // one-element list; a null answer becomes a list holding null.
            List<String> list = new ArrayList<>();
            list.add(contactModels.cigarettesWineInfo.getIsSmoke());

            adapter.bindTags(allTags, referencedTags, list);
            adapter.sortContent();

            // After binding, the favourite cigarettes section is shown or hidden to match the
            // stored answer.
            updateSmokeTypeVisibility(contactModels.cigarettesWineInfo.getIsSmoke());
        } else if (TextUtils.equals("喜欢的烟", primaryTag)) {
            adapter.bindTags(allTags, referencedTags,
                    contactModels.cigarettesWineInfo.getCigarettesBrands());
            adapter.sortContent();
        } else if (TextUtils.equals("是否喝酒", primaryTag)) {
            List<String> list = new ArrayList<>();
            list.add(contactModels.cigarettesWineInfo.getIsDrink());
            adapter.bindTags(allTags, referencedTags, list);
            adapter.sortContent();

            updateWineTypeVisibility(
                    contactModels.cigarettesWineInfo.getIsDrink());
        } else if (TextUtils.equals("喜欢的酒", primaryTag)) {
            List<String> wines = contactModels.cigarettesWineInfo.getWineTypes();
            adapter.bindTags(allTags, referencedTags, wines);
            adapter.sortContent();
        }
    }

    /**
     * Hides the favourite wine section only when the answer is exactly "从不"; any other value, null
     * included, shows it. The null guard skips the change if bindViews has not found the layout.
     */
    void updateWineTypeVisibility(String isDrink) {
        if ("从不".equals(isDrink)) {
            if (wineTypeLayout != null)
                wineTypeLayout.setVisibility(View.GONE);
        } else {
            if (wineTypeLayout != null)
                wineTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as for wine: only "从不" hides the favourite cigarettes section.
     */
    void updateSmokeTypeVisibility(String isSmoke) {
        if ("从不".equals(isSmoke)) {
            if (smokeTypeLayout != null)
                smokeTypeLayout.setVisibility(View.GONE);
        } else {
            if (smokeTypeLayout != null)
                smokeTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateContactDetailModels() {
        // Recreates the section if it was cleared after initDataModel, so the setters below have a
        // target.
        if(contactModels.cigarettesWineInfo == null) {
            contactModels.cigarettesWineInfo = new CigarettesWineInfoModel();
        }

        contactModels.cigarettesWineInfo.setIsSmoke(getIsSmoke());
        // Favourite cigarettes come straight from the controller's checked tags, while the two
        // single answers go through getIsSmoke and getIsDrink.
        contactModels.cigarettesWineInfo.setCigarettesBrands(smokeTypeTagController.getCheckedTags());
        contactModels.cigarettesWineInfo.setIsDrink(getIsDrink());
        contactModels.cigarettesWineInfo.setRemark(remarkEditText.getText());

        // Wine types are written only when the helper exists; otherwise the model keeps its
        // current wine types.
        if(null != wineTypeHelper) {
            contactModels.cigarettesWineInfo.setWineTypes(wineTypeHelper.getWineTypes());
        }
    }

    /**
     * 获取是否抽烟
     */
    public String getIsSmoke() {
        // Null before setupTagGroups has run; otherwise the first checked tag of the
        // single-selection group.
        return smokeTagController == null ? null : smokeTagController.getFirstCheckTag();
    }

    /**
     * 获取是否喝酒
     */
    public String getIsDrink() {
        return drinkTagController == null ? null : drinkTagController.getFirstCheckTag();
    }

    /**
     * 记录准备删除的标签
     */
    void recordDeletedTag(StatusItemModel<TagModel> customItemModel) {
        if (customItemModel != null) {
            // Only the ID is queued on the contact model; unlike deleteTag, which removes the tag
            // through the tag service at once, nothing is deleted from storage here.
            contactModels.appendDeleteTagID(customItemModel.getItem().getId());
        }
    }

    /**
     * 删除本地标签
     */
    private void deleteTag(StatusItemModel<TagModel> customItemModel) {
        if (customItemModel != null) {
            // delete local
            getTagService().deleteTagByID(customItemModel.getItem().getId());
        }
    }

    private String buildSummary(String isSmoke, List<String> smokeType, String isDrink, List<String> wineTypes, String remark) {

        // StringUtils joins all five values into one string, so two summaries match exactly when
        // the joined text is equal.
        return StringUtils.buildObjectsString(isSmoke, smokeType, isDrink, wineTypes, remark);
    }

    @Override
    public boolean isDirty() {

        // Before loadData runs, the controls do not yet hold the contact's values, so a comparison
        // would report changes the user never made.
        if (!initialized) {
            return false;
        }

        // Built from the same five fields, in the same order, as originalSummary. For example,
        // picking a different drinking answer changes the isDrink input, and isDirty returns true.
        String summary = buildSummary(
                getIsSmoke(),
                smokeTypeTagController.getCheckedTags(),
                getIsDrink(),
                wineTypeHelper == null ? null : wineTypeHelper.getWineTypes(),
                remarkEditText.getText());

        return !TextUtils.equals(summary, originalSummary);
    }

}
