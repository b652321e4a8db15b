/*
 * Provides an editable card for one parent of a contact: a single-choice relationship tag group, a
 * name field, a birthday label that opens a lunar date picker, a remind switch, a remark field and
 * a remove button. setParentInfoData must run first to load or create the backing ParentInfoModel,
 * because clicks and getParentInfoData use that model without a null check. Widget values reach
 * the model only when getParentInfoData runs, while ParentBirthdayDateSetListener writes the
 * birthday into the model at once. Removal happens immediately, or after a ConfirmDialog when
 * anything has been entered.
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
import com.nd.rmpersonal.dao.model.ParentInfoModel;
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
 * 家长信息（自定义view）
 */

public class ParentInfoView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView removeButton;
    private CommonSwitchLine remindSwitch;
    private LimitEditText remarkEdit;

    private EditText nameEdit;

    /**
     * Package-private so ParentBirthdayDateSetListener can show the newly picked date.
     */
    TextView birthText;

    private StyledTagGroupAdapter<String> tagBinder;
    private ExpandableTagGroup tagGroup;

    /**
     * Package-private so the listeners can reach it; null until setParentInfoData runs.
     */
    ParentInfoModel parentInfo;

    private LunarDatePickerDialog datePicker;

    /**
     * Relationship options from the array_parent resource, kept so setParentInfoData can rebind
     * them.
     */
    private List<String> parentTags;

    public ParentInfoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.parent_info_view, this);

        tagGroup = (ExpandableTagGroup) findViewById(R.id.tag_parent);
        tagBinder = new StyledTagGroupAdapter<>(tagGroup);

        removeButton = (ImageView) findViewById(R.id.iv_remove);
        remindSwitch = (CommonSwitchLine) findViewById(R.id.need_remind);
        remarkEdit = (LimitEditText) findViewById(R.id.remark);
        birthText = (TextView) findViewById(R.id.tv_birth);
        nameEdit = (EditText) findViewById(R.id.edt_parent_name);

        setupListeners();
    }


    private void setupListeners() {
        parentTags = Arrays.asList(getResources().getStringArray(R.array.array_parent));
        tagBinder.bindTags(parentTags, null);
        // Only one relationship can be checked, which is why getParentInfoData keeps just the
        // first checked tag.
        tagBinder.setSingleSelectionMode(true);
        tagGroup.setHideCustom(true);
        removeButton.setOnClickListener(this);
        birthText.setOnClickListener(this);

        remindSwitch.setOnCheckedChangeListener(new ParentCheckListener(this));
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_remove) {
            // A card with entered data, the remind switch on, or an attached alarm asks for
            // confirmation; an empty one is removed at once.
            if (hasContent()) {
                showDeleteDialog();
            } else {
                removeFromParent();
            }
        } else if (viewId == R.id.tv_birth) {
            BirthdayModel birthday = parentInfo.getBirthday();
            // Hides the soft keyboard before the date picker opens.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Creates and stores the birthday before opening the picker, because
            // ParentBirthdayDateSetListener writes into parentInfo.getBirthday() in place and
            // needs it non-null. Once stored it stays set, so isEmpty and hasContent treat the
            // card as filled from then on.
            if (birthday == null) {
                birthday = new BirthdayModel();
                parentInfo.setBirthday(birthday);
            }
            showDatePicker(birthday, 0, v, new ParentBirthdayDateSetListener(this));
        }
    }

    final void removeFromParent() {
        ViewParent parent = getParent();
        // Only a ViewManager parent, such as a ViewGroup, supports removeView; otherwise the view
        // stays where it is, but the event below is still posted.
        if (parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(ParentInfoView.this);
        }
        // 发送事件删除闹钟
        if (parentInfo != null && parentInfo.getAlarmInfo() != null)
            EventBus2.postEvent("name_family_remove_view_for_eventbus", parentInfo.getAlarmInfo().getId());
    }

    /**
     * 设置模型数据
     */
    public void setParentInfoData(ParentInfoModel parentInfo) {
        // A non-null model has its values pushed into the widgets; an empty name or remark leaves
        // that field as it was.
        if (parentInfo != null) {
            tagBinder.bindTagsWithString(parentTags, parentInfo.getParent());
            remindSwitch.setChecked(parentInfo.isNeedRemind());
            if (!TextUtils.isEmpty(parentInfo.getRemark())) {
                remarkEdit.setText(parentInfo.getRemark());
            }
            if (parentInfo.getBirthday() != null) {
                // The trailing tab matches the text written by ParentBirthdayDateSetListener.
                birthText.setText((CalendarUtil.BirthdayUtils.getDataStrByBirth(parentInfo.getBirthday())) +
                        "\t");
            }

            if (!TextUtils.isEmpty(parentInfo.getName())) {
                nameEdit.setText(parentInfo.getName());
            }

        } else {
            // With null input, a new model with a generated GUID is created, and the widgets keep
            // whatever they already show.
            parentInfo = new ParentInfoModel();
            parentInfo.setId(IdUtils.generateGUID());
        }

        this.parentInfo = parentInfo;
    }

    // 判断是否已填写内容
    private boolean hasContent() {
        // Called for its side effect of copying the widgets into parentInfo; its return value is
        // ignored.
        getParentInfoData();
        // Broader than isEmpty: the remind switch and an attached alarm count as content, while
        // the relationship tag does not.
        return parentInfo.isNeedRemind() || parentInfo.getBirthday() != null || parentInfo.getAlarmInfo() != null ||
                !TextUtils.isEmpty(parentInfo.getRemark()) || !TextUtils.isEmpty(parentInfo.getName());
    }

    /**
     * 获取家长信息数据，返回模型
     */
    public ParentInfoModel getParentInfoData() {
        // getCheckedTags is null-checked and only its first entry is used, matching
        // single-selection mode; with nothing checked, the previous relationship is kept.
        if (tagBinder.getCheckedTags() != null && tagBinder.getCheckedTags().size() > 0) {
            parentInfo.setParent(tagBinder.getCheckedTags().get(0));
        }
        parentInfo.setNeedRemind(remindSwitch.isChecked());
        parentInfo.setRemark(StringUtils.handleString(remarkEdit.getText().toString()));
        parentInfo.setName(nameEdit.getText().toString());
        // parentInfo is updated either way, but callers get null when isEmpty finds no
        // relationship, birthday, remark or name, for example on a card where only the remind
        // switch was turned on.
        return !isEmpty(parentInfo) ? parentInfo : null;
    }

    // 除去是否需要提醒
    public boolean isEmpty(ParentInfoModel parentInfo) {
        return TextUtils.isEmpty(parentInfo.getParent()) &&
                parentInfo.getBirthday() == null &&
                TextUtils.isEmpty(parentInfo.getRemark()) && TextUtils.isEmpty(parentInfo.getName());
    }

    /**
     * 传入model显示日期
     */
    private void showDatePicker(BirthdayModel birthday, int type, View etContent, LunarDatePickerDialog.LunarDateSetListener
            dateSetListener) {

        // Packs the birthday's year, month and day, in that order, for setDateWindowTime, which
        // also receives its hide-year, date-type and leap-month values.
        int[] date = new int[3];
        date[0] = birthday.getYear();
        date[1] = birthday.getMonth();
        date[2] = birthday.getDay();
        CalendarUtil.BirthdayUtils.setDateWindowTime(context, date,
                birthday.getIsHideYear(), birthday.getDateType(), birthday.getLeapMonth(), datePicker,
                dateSetListener, false, false);

    }

    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext(),
                getResources().getString(R.string.tip),
                getResources().getString(R.string.sure_to_delete),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok), R.style.common_dialog_style);
        // The listener gets the dialog so it can dismiss it after either button.
        dialog.setOnClickListener(new ParentDeleteConfirmListener(this, dialog));
        dialog.show();
    }
}
