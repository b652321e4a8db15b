/*
 * Drives the character page of the contact editor: a tag group of default and custom tags from the
 * "性格" category, plus a remark. loadData takes the contact's CharacterModel, records its toString
 * as a snapshot, and fills the remark and tags. The load starts once, through a delayed runnable,
 * the first time the page is visible. updateContactDetailModels writes the remark and checked tags
 * into the model, and isDirty does the same and then compares the result with the snapshot.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

public class CharacterInfoFragment extends AbstractContactEditorFragment {

    private List<TagModel> defaultTags;
    List<TagModel> customTags;
    /**
     * Adapter that owns the tag selection; getCheckedTags on it is the source of what gets saved.
     */
    StyledTagGroupAdapter<TagModel> tagAdapter;
    private ExpandableTagGroup tagGroup;

    String categoryName;

    TagDao tagDao;

    private TextView tagsTitle;
    private LimitEditText remarkEdit;

    private String originalSnapshot;
    private CharacterModel characterModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_contact_character_info, null);
        // The tag DAO is fetched before the views are bound because bindTags reads from it.
        tagDao = (TagDao) ServiceFactory.getService(appContext, ServiceFactory.SERVICE_LABEL);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View contentView) {
        tagGroup = (ExpandableTagGroup) contentView.findViewById(R.id.tag_group);
        tagsTitle = (TextView) contentView.findViewById(R.id.tv_tags_title);
        tagAdapter = new CharacterTagGroupCallback(this, tagGroup);

        // Long-click deletion and multiple selection are on, and the group is not expandable.
        tagAdapter.setLongClickDelete(true);
        tagAdapter.setSingleSelectionMode(false);
        tagAdapter.setExpandable(false);
        tagAdapter.setTagGroupTitle(tagsTitle.getText().toString());
        remarkEdit = (LimitEditText) contentView.findViewById(R.id.et_remark);
    }

    final void loadData() {
        ContactDetail contactModels = getContactModels();
        // Without contact models a local ContactDetail is used, so the page still has a model to
        // bind.
        if (contactModels == null) {
            contactModels = new ContactDetail();
        }
        if (contactModels.characterInfo == null) {
            contactModels.characterInfo = new CharacterModel();
        }
        characterModel = contactModels.characterInfo;
        // The snapshot is the model's toString, which isDirty compares against.
        originalSnapshot = contactModels.characterInfo.toString();
        bindTags();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initialized) {
            initialized = true;
            new Handler().postDelayed(new CharacterRefreshRunnable(this), this.computeScrollDelay());
        }
    }

    private void bindTags() {
        // A null remark leaves the edit text as it is instead of setting null.
        if (characterModel.getRemark() != null) {
            remarkEdit.setText(characterModel.getRemark());
        }
        defaultTags = tagDao.getDefaultLabels("性格");
        customTags = tagDao.getCustomLabels("性格");

        // Category name derived from both tag lists.
        categoryName = TagUtil.getCategoryOne(defaultTags, customTags);

        List<String> checkedTags = characterModel.getCharacter();

        // Tags listed in the model's character list start out checked.
        tagAdapter.bindTags(defaultTags, customTags, checkedTags);
        tagAdapter.sortContent();
    }

    @Override
    public void updateContactDetailModels() {
        // Writing is skipped until loadData has set the model.
        if (characterModel != null) {
            characterModel.setRemark(remarkEdit.getText().toString());
            characterModel.setCharacter(tagAdapter.getCheckedTags());
        }
    }

    @Override
    public boolean isDirty() {
        boolean isDirty = false;
        if (characterModel != null) {
            // The model is overwritten with the current view state before the comparison, so
            // calling isDirty also saves the edits into the model.
            updateContactDetailModels();
            if (!originalSnapshot.equals(characterModel.toString())) {
                isDirty = true;
            }
        }
        return isDirty;
    }
}
