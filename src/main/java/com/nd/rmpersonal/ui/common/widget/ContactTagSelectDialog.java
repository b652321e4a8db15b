/*
 * A dialog anchored to the bottom of the window and spanning its full width. It holds two linked
 * tag groups: one holds the contact's tags, the other lists every stored tag without a custom
 * button. The two controllers reach each other through this dialog's package-private fields, so a
 * change in either group updates the other. Callers read the result with getSelectedTagModels.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.ContactTagController;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactTagSelectDialog extends Dialog {

    /**
     * Package-private so ContactAllTagsController can append and remove selected tags.
     */
    ContactTagController selectedTagController;

    /**
     * Package-private so ContactTagInputController can check and uncheck entries.
     */
    StyledTagGroupAdapter<ContactTagModel> allTagController;

    private ContactTagApi contactTagDao;

    /**
     * Copy of the list passed in; it stays null when null is passed.
     */
    private ArrayList<ContactTagModel> contactTags;

    private ExpandableTagGroup selectedTagGroup;

    private ExpandableTagGroup allTagGroup;

    /**
     * The copy and contactTagDao must be set before setupWindow, because setupWindow inflates the
     * content, binds contactTags and calls getAllTags straight away.
     */
    public ContactTagSelectDialog(Context context, List<ContactTagModel> contactTags) {
        super(context, R.style.common_dialog_style);
        if(contactTags != null) {
            this.contactTags = new ArrayList<ContactTagModel>(contactTags);
        }
        contactTagDao = ContactTagManager.getInstance(context.getApplicationContext());

        setupWindow(context);
    }

    private void setupWindow(Context context){
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero decor padding together with MATCH_PARENT width lets the dialog reach both screen
        // edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Called from setupWindow. The line limits are set to Integer.MAX_VALUE so neither group caps
     * its number of rows. The all-tags group is bound with contactTags as its second argument.
     */
    public View getContentView(){
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contactlabel_select, null);
        selectedTagGroup = (ExpandableTagGroup) dialogView.findViewById(R.id.contactLabelTaggroup);
        selectedTagGroup.setLineLimit(Integer.MAX_VALUE);
        selectedTagController = new ContactTagInputController(this, selectedTagGroup);
        selectedTagController.bindTags(contactTags, null);
        allTagGroup = (ExpandableTagGroup) dialogView.findViewById(R.id.allLabelTaggroup);
        allTagGroup.setLineLimit(Integer.MAX_VALUE);
        allTagController = new ContactAllTagsController(this, allTagGroup);
        allTagController.setExpandable(false);
        allTagController.setHideCustom(true);
        allTagController.bindTags(getAllTags(), contactTags);


        return dialogView;
    }

    /**
     * Only replaces the stored list; groups already bound in getContentView are not refreshed by
     * this call.
     */
    public void bindContactTags(List<ContactTagModel> contactTags){
        this.contactTags = new ArrayList<ContactTagModel>(contactTags);

    }

    public List<ContactTagModel> getAllTags(){
        return contactTagDao.getAllTags();
    }

    /**
     * Read from the selected group's controller, so the result includes edits made in the dialog.
     */
    public List<ContactTagModel> getSelectedTagModels(){
        return selectedTagController.getAllTagModels();
    }

}
