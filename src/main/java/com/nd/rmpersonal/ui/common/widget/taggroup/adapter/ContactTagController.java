/*
 * Drives an editable contact-tag group. Tags are shown through a ContactTagViewFactory, while taps
 * and keyboard events arrive through ContactTagEventListener and EditTagEventHandler, and these
 * call back into this controller to add or remove tags. Removal takes two steps: handleTagSelect
 * first marks a tag with delete state 1, and only a second select on a marked tag removes it from
 * the adapter list. Clicks on the group or the custom tag and typing in the edit field first reset
 * every marked tag through clearDeleteStates. New tag names come from the shared EditTagView,
 * which the factory creates and stores here, so clearEditText and the submit paths need the custom
 * tag view to have been requested first.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.edit.EditTagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

public class ContactTagController extends AbstractTagGroupAdapter<ContactTagModel, TagView> {

    /**
     * Created lazily by createPresenter and handed to the factory in createTagAdapter, so
     * createPresenter has to run before createTagAdapter for the factory to receive a non-null
     * presenter.
     */
    TagView.TagViewPresenter<ContactTagModel> itemListener;

    EditTagView editTagView;

    private int deleteImage;
    private int normalBg;
    private int checkedBg;
    private int checkedTextColor;
    /**
     * Style values use zero as "not set", and applyStyle skips any field still at zero; of the
     * fields below, only normalBg and the two white text colours start non-zero.
     */
    private int normalTextColor = R.color.white;
    private int editTextColor = R.color.white;

    public ContactTagController(ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
        normalBg = R.drawable.common_tag_selected_border;
        setExpandable(false);
        setHideCustom(false);
    }

    public final void clearEditText() {
        editTagView.getEditText().setText(null);
    }


    @Override
    protected void onGroupClick(View view) {
        Logger.d("onTAggroupClick submit ");
        // Marks are cleared before submitting so no tag stays armed after a new tag is added; the
        // edit text is read by submitTag before clearEditText empties it.
        clearDeleteStates();
        submitTag(editTagView.getEditTextStr());
        clearEditText();
    }

    protected ContactTagModel createTag(String tagName) {
        ContactTagModel model = new ContactTagModel();
        model.setTagName(tagName);
        return model;
    }

    protected void removeTagFromAdapter(StatusItemModel<ContactTagModel> pair) {
        tagAdapter.getItems().remove(pair);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCustomTagClick(StatusItemModel<ContactTagModel> item, View view) {
        Logger.i("oncustom view click");
        clearDeleteStates();

    }

    /**
     * 根据不同状态做的操作
     */
    void handleTagSelect(StatusItemModel<ContactTagModel> item, TagView view) {

        // State 1 means the tag is already armed, so this select removes it. Example: a first tap
        // on tag A arms it and a second tap removes A, while tapping B in between clears A's mark
        // and arms B instead.
        if (view.getDeleteState() == 1) {
            Logger.i("todo 删除标签:" + view);

            removeTagFromAdapter(item);
        } else {
            clearDeleteStates();
            view.setDeleteState(1);
            view.refresh();
        }
    }

    @Override
    protected Presenter<StatusItemModel<ContactTagModel>, TagView> createPresenter() {
        if (itemListener == null) {
            itemListener = new ContactTagEventListener(this);
        }
        return itemListener;
    }

    @Override
    protected String getTagText(ContactTagModel object) {
        return object.getTagName();
    }

    @Override
    protected boolean isEmptyTag(ContactTagModel tag) {
        return TextUtils.isEmpty(tag.getTagName());
    }

    @Override
    protected TagGroupAdapterBase<StatusItemModel<ContactTagModel>, TagView> createTagAdapter(List<StatusItemModel<ContactTagModel>> data) {
        return new ContactTagViewFactory(this, itemListener, data);
    }

    boolean submitTag(String tagName) {

        // Returns true for any non-empty input, even when an equal tag already exists and nothing
        // is appended; only a null or empty name returns false.
        if (!TextUtils.isEmpty(tagName)) {
            // Trims first, then turns newlines into spaces, so "  work\nfriend " becomes "work
            // friend" before the duplicate lookup.
            tagName = tagName.trim().replace('\n', ' ');
            if (findTag(tagName) == null) {
                ContactTagModel tag = createTag(tagName);

                appendTag(tag, false);
            }
            return true;
        }
        return false;
    }

    void applyStyle(TagView view) {

        if (deleteImage != 0) {
            view.setDeleteImage(deleteImage);
        }
        if (normalBg != 0) {
            view.setNormalBg(normalBg);
        }
        if (checkedBg != 0) {
            view.setCheckedBg(checkedBg);
        }
        if (checkedTextColor != 0) {
            view.setCheckedTextColor(checkedTextColor);
        }
        if (normalTextColor != 0) {
            view.setNormalTextColor(normalTextColor);

        }
        if (editTextColor != 0) {
            view.setEditTextColor(editTextColor);
        }
    }

    /**
     * Walks the group's child views rather than the adapter list; only TagView children in state 1
     * are reset to 0 and redrawn.
     */
    final void clearDeleteStates() {

        int childCount = getExpandableTagGroup().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getExpandableTagGroup().getChildAt(i);
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                int s = tagView.getDeleteState();
                if (s == 1) {
                    tagView.setDeleteState(0);
                    tagView.refresh();
                }
            }
        }
    }

    /**
     * 最后一个标签。
     */
    final TagView getLastChildTag() {

        TagView lastView;
        try {
            // The last tag is taken as the group child at adapter count minus one. A
            // NullPointerException on the way is logged and turned into a null result, which both
            // edit-delete handlers treat as "no tag to act on".
            lastView = (TagView) getExpandableTagGroup().getChildAt(
                    tagAdapter.getCount() - 1);
        } catch (NullPointerException e) {
            Logger.e(e.getMessage());
            lastView = null;
        }
        return lastView;
    }
}
