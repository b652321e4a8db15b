/*
 * Edits one child's record and can remove itself from its parent; the record holds a relation tag,
 * name, birthday, school, remark and a reminder switch. setChildInfoData must run first: it fills
 * the fields and sets infoModel, creating a model with a fresh GUID when given null, and every
 * later step reads or writes that model. getChildrenInfoData copies the fields back into the model
 * and returns null when nothing was entered. The remove button asks for confirmation only when
 * hasUserData finds content. The birthday label opens a lunar date picker whose listener writes
 * back into infoModel.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.CalendarUtil;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 儿女信息的子布局
 */
public class ChildrenInfoView extends LinearLayout implements View.OnClickListener {

    private ExpandableTagGroup childTagGroup;
    private ImageView removeButton;
    /**
     * Package-visible so BirthdayDateSetListener can update the label.
     */
    TextView birthdayText;
    private CommonSwitchLine remindSwitch;
    private EditText schoolEdit;
    private LimitEditText remarkEdit;
    private EditText nameEdit;

    /**
     * Null until setChildInfoData runs; onClick, getChildrenInfoData and hasUserData all
     * dereference it.
     */
    ChildrenInfoModel infoModel;

    private LunarDatePickerDialog datePicker;
    private List<String> childTags;

    private Context context;
    private StyledTagGroupAdapter<String> tagController;

    public ChildrenInfoView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.children_info_view, this);
        childTagGroup = (ExpandableTagGroup) findViewById(R.id.tag_children);

        tagController = new StyledTagGroupAdapter<String>(childTagGroup);

        removeButton = (ImageView) findViewById(R.id.iv_remove);
        birthdayText = (TextView) findViewById(R.id.tv_birth);
        schoolEdit = (EditText) findViewById(R.id.childernSchool);
        remarkEdit = (LimitEditText) findViewById(R.id.remark);
        nameEdit = (EditText) findViewById(R.id.edt_child_name);
        setupListeners();
    }

    private void setupListeners() {
        removeButton.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        remindSwitch = (CommonSwitchLine) findViewById(R.id.need_remind);
        remindSwitch.setOnCheckedChangeListener(new RemindCheckListener(this));

        // Tag labels come from a string-array resource. Single selection means at most one
        // relation tag can be checked, and the custom-tag entry is hidden.
        childTags = Arrays.asList(getResources().getStringArray(R.array.array_children));

        tagController.bindTags(childTags, null);
        tagController.setSingleSelectionMode(true);
        childTagGroup.setHideCustom(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_remove) {
            // An empty row is removed at once; a row with data needs confirmation first.
            if (hasUserData()) {
                showDeleteDialog();
            } else {
                removeSelf();
            }
        } else if (id == R.id.tv_birth) {
            BirthdayModel birth = infoModel.getBirthday();
            // The keyboard is hidden so it does not cover the picker.
            InputMethodManager manager =
                    (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            // A missing birthday is created and stored before the picker opens, so the date
            // listener always has a model to write into. This also leaves birthday non-null for
            // the emptiness checks, even if the picker is cancelled.
            if (birth == null) {
                birth = new BirthdayModel();
                infoModel.setBirthday(birth);
            }

            showDatePicker(birth, 0, view, new BirthdayDateSetListener(this));

        }
    }

    final void removeSelf() {

        ViewParent viewParent = this.getParent();
        // ViewGroup implements ViewManager; a detached view, or a parent of another type, skips
        // the removal.
        if (viewParent instanceof ViewManager) {
            ((ViewManager) viewParent).removeView(ChildrenInfoView.this);
        }

        // Only a row with an alarm posts the event, keyed by that alarm's id.
        if (infoModel != null && infoModel.getAlarmInfo() != null) {
            //通知家族中去掉对应的view
            EventBus2.postEvent("name_family_remove_view_for_eventbus", infoModel.getAlarmInfo().getId());
        }
    }

    //设置儿女信息
    public void setChildInfoData(ChildrenInfoModel childrenInfo) {

        if (childrenInfo != null) {
            tagController.bindTagsWithString(childTags, childrenInfo.getChildren());
            if (childrenInfo.getBirthday() != null) {
                birthdayText.setText(CalendarUtil.BirthdayUtils.getDataStrByBirth(childrenInfo.getBirthday()) + "\t");
            }

            remindSwitch.setChecked(childrenInfo.isNeedRemind());

            // Only non-empty values overwrite the fields, so an empty school, remark or name
            // leaves the matching edit as it is.
            if (!TextUtils.isEmpty(childrenInfo.getSchool())) {
                schoolEdit.setText(childrenInfo.getSchool());
            }

            if (!TextUtils.isEmpty(childrenInfo.getRemark())) {
                remarkEdit.setText(childrenInfo.getRemark());
            }

            if (!TextUtils.isEmpty(childrenInfo.getName())) {
                nameEdit.setText(childrenInfo.getName());
            }

        } else {
            // No data means a brand-new child: an empty model with a fresh GUID as its id.
            childrenInfo = new ChildrenInfoModel();
            childrenInfo.setId(IdUtils.generateGUID());
        }
        infoModel = childrenInfo;
    }

    // 获取儿女信息
    public ChildrenInfoModel getChildrenInfoData() {
        // With no tag checked, the model keeps whatever children value it already had. Single
        // selection makes index 0 the only checked tag.
        if (tagController.getCheckedTags() != null && tagController.getCheckedTags().size() > 0) {
            infoModel.setChildren(tagController.getCheckedTags().get(0));
        }

        infoModel.setNeedRemind(remindSwitch.isChecked());

        infoModel.setSchool(StringUtils.handleString(schoolEdit.getText().toString()));

        infoModel.setRemark(StringUtils.handleString(remarkEdit.getText()));

        infoModel.setName(StringUtils.handleString(nameEdit.getText().toString()));

        // The model is updated even when null is returned. The reminder switch and alarm info are
        // not part of the emptiness test, so a row with only the switch on still yields null.
        if (isEmptyModel(infoModel)) {
            return null;
        }

        return infoModel;
    }

    private boolean isEmptyModel(ChildrenInfoModel model) {
        return TextUtils.isEmpty(model.getChildren())
                && model.getBirthday() == null
                && TextUtils.isEmpty(model.getSchool())
                && TextUtils.isEmpty(model.getRemark())
                && TextUtils.isEmpty(nameEdit.getText().toString());
    }

    private boolean hasUserData() {
        // Called only so the fields are copied into infoModel; its return value is ignored because
        // it is null for an empty row. A selected tag alone does not count as data here, while the
        // reminder switch or an attached alarm does.
        getChildrenInfoData();
        ChildrenInfoModel data = infoModel;
        if (data.isNeedRemind()
                || data.getBirthday() != null
                || data.getAlarmInfo() != null
                || !TextUtils.isEmpty(data.getRemark())
                || !TextUtils.isEmpty(data.getName())
                || !TextUtils.isEmpty(data.getSchool())) {
            return true;
        } else {
            return false;
        }
    }

    private void showDatePicker(BirthdayModel birthday, int type,
                                final View view, LunarDatePickerDialog.LunarDateSetListener listener) {
        // The model's current year, month and day seed the picker, including the default values of
        // a newly created birthday.
        int[] input = new int[3];
        input[0] = birthday.getYear();
        input[1] = birthday.getMonth();
        input[2] = birthday.getDay();

        // 可以选择日期的弹出框
        CalendarUtil.BirthdayUtils.setDateWindowTime(this.context, input, birthday.getIsHideYear(),
                birthday.getDateType(), birthday.getLeapMonth(), datePicker, listener, false, false);
    }

    private void showDeleteDialog() {
        // The left button cancels and the right button confirms the deletion, both through
        // DeleteConfirmListener.
        final ConfirmDialog dialog = new ConfirmDialog(getContext(),
                getResources().getString(R.string.tip),
                getResources().getString(R.string.sure_to_delete),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok),
                R.style.common_dialog_style);
        dialog.setOnClickListener(new DeleteConfirmListener(this, dialog));
        dialog.show();
    }

}
