/*
 * Drives the birthday page of the contact editor: it shows the solar and lunar birthday with age,
 * zodiac animal and constellation, a remark, and the birthday alarms, then writes edits back.
 * loadData makes sure the contact's birthdayInfo and its BirthdayModel exist and records
 * snapshots. It then either loads the stored alarms on an io thread or builds the alarm options at
 * once. alarmOptions and the checkable rows in remindCheckLayout are kept in the same order, so
 * selections are copied between them by index. updateContactDetailModels writes the remark and
 * alarm type into the shared contact model and saves or deletes alarms through the alarm DAO, and
 * isDirty compares current state against the snapshots.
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
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.ui.common.widget.AlarmOptionPopup;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.ui.contacts.widget.AlarmTypeSelectDialog;
import com.nd.rmpersonal.ui.contacts.widget.CheckableImageTextItem;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BirthInfoFragment extends AbstractContactEditorFragment implements View.OnClickListener {
    /**
     * Same object as contactModels.birthdayInfo's birthday once loadData has run, so date picks
     * stored here change the contact model directly.
     */
    BirthdayModel birthday;
    /**
     * Working alarm type shown by showAlarmTypeLabel (0 to 4 have labels). It is only copied into
     * birthdayInfo by saveAlarmType.
     */
    int alarmType;

    /**
     * Stored alarms of this contact, read by loadAlarmOptions and saveAlarms; saveAlarms removes
     * each entry it reuses for an update.
     */
    List<AlarmInfo> alarmInfos;
    /**
     * One entry for each AlarmEnum except CUSTOM_DATE, followed by one entry per stored custom
     * alarm that has a rule. Entry i matches the i-th checkable row in remindCheckLayout.
     */
    List<AlarmOptionPopup.AlarmOptionItem> alarmOptions;

    /**
     * Selection signature from getSelectedAlarmInfoStr taken right after the options are first
     * built; isDirty compares against it.
     */
    String originalAlarmInfoStr;
    private String originalBirthday;
    private int originalAlarmType;
    /**
     * Pending alarm load; cancelled before a new load and in onDestroy so a late result does not
     * reach this fragment.
     */
    private Subscription loadSubscription;

    private LunarDatePickerDialog birthDatePicker;
    private LunarDatePickerDialog customDatePicker;
    private TextView lunarText;
    private TextView solarText;
    private TextView zodiacText;
    private ImageView zodiacImage;
    private TextView ageText;
    private TextView constellationText;
    private ImageView constellationImage;
    private LimitEditText remarkEdit;
    private View birthdayView;
    private View zodiacView;
    private View ageView;
    private View line1;
    private View line2;
    private View line3;
    private View birthdayEmptyView;
    private TextView alarmTypeText;
    private TextView customRemindText;
    private LinearLayout alarmTypeLayout;
    private LinearLayout remindLayout;
    private LinearLayout remindCheckLayout;

    /**
     * Listener for the birthday date picker; the matching custom listener is used for the custom
     * remind-date picker.
     */
    private LunarDatePickerDialog.LunarDateSetListener birthDateListener = new BirthDateSetListener(this);

    LunarDatePickerDialog.LunarDateSetListener customDateListener = new CustomDateSetListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_contact_birth_info, null);
        bindViews(contentView);
        bindClickListeners();
        return contentView;
    }

    private void bindViews(View contentView) {
        remarkEdit = (LimitEditText) contentView.findViewById(R.id.let_remark);
        zodiacView = contentView.findViewById(R.id.viewZodiac);
        zodiacText = (TextView) contentView.findViewById(R.id.tvZodiac);
        zodiacImage = (ImageView) contentView.findViewById(R.id.ivZodiac);
        constellationText = (TextView) contentView.findViewById(R.id.tvConstellation);
        constellationImage = (ImageView) contentView.findViewById(R.id.ivConstellation);
        ageText = (TextView) contentView.findViewById(R.id.tvAage);
        ageView = contentView.findViewById(R.id.rlAge);
        line1 = contentView.findViewById(R.id.line_1);
        line2 = contentView.findViewById(R.id.line_2);
        line3 = contentView.findViewById(R.id.line_3);
        lunarText = (TextView) contentView.findViewById(R.id.tvLanurText);
        solarText = (TextView) contentView.findViewById(R.id.tvSolarText);
        birthdayView = contentView.findViewById(R.id.rl_birthday);
        birthdayEmptyView = contentView.findViewById(R.id.ll_birthday_empty);
        alarmTypeText = (TextView) contentView.findViewById(R.id.tv_alarm_type);
        alarmTypeLayout = (LinearLayout) contentView.findViewById(R.id.ll_alarm_type);
        customRemindText = (TextView) contentView.findViewById(R.id.tv_custom_remind);
        remindCheckLayout = (LinearLayout) contentView.findViewById(R.id.ll_birthday_remind_check);
        remindLayout = (LinearLayout) contentView.findViewById(R.id.ll_birthday_remind);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the io-thread load from delivering to the main thread after the
        // fragment is gone.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    final void loadData() {
        // contactId is read again on every load, so a contact that was saved since the last load
        // takes the existing-contact path.
        contactId = contactModels.contactID;
        // A contact without birthday info gets a new record carrying the contact id, so every
        // later step can assume birthdayInfo is non-null.
        if (contactModels.birthdayInfo == null) {
            contactModels.birthdayInfo = new BirthdayInfoModel();
            contactModels.birthdayInfo.setId(contactId);
        }
        // birthday and the contact model share one instance from here on; a new empty
        // BirthdayModel is attached when none exists.
        if (contactModels.birthdayInfo.getBirthday() == null) {
            birthday = new BirthdayModel();
            contactModels.birthdayInfo.setBirthday(birthday);
        } else {
            birthday = contactModels.birthdayInfo.getBirthday();
        }
        remarkEdit.setText(contactModels.birthdayInfo.getRemark());

        //记录原始的
        originalBirthday = contactModels.birthdayInfo.getBirthday().toString();
        originalAlarmType = contactModels.birthdayInfo.getAlarmType();

        // The working alarm type starts from the stored one, and refreshAlarmVisibility may
        // override it later.
        alarmType = originalAlarmType;
        showAlarmTypeLabel(alarmType);

        if (!TextUtils.isEmpty(contactId)) {
            // A repeated loadData drops the previous load so two results cannot both build
            // options.
            if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
                loadSubscription.unsubscribe();
            }
            // The loader runs on the io scheduler and the subscriber on the main thread, so view
            // work in the subscriber stays on the UI thread.
            loadSubscription = Observable.create(new AlarmListLoader(this))
                                         .subscribeOn(Schedulers.io())
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(new AlarmLoadSubscriber(this));
        } else {
            //新建的联系人生日
            loadAlarmOptions();
            // Taken after loadAlarmOptions so the baseline holds the default selections of a new
            // contact, where alarmInfos is null.
            originalAlarmInfoStr = getSelectedAlarmInfoStr();
            fillBirthdayDisplay();
        }
    }

    /**
     * Concatenates, in list order, the type of each selected fixed option and the rule's toString
     * for a selected custom option. Example: selected types 1 and 3 give "13", and nothing
     * selected gives "". The string only serves equality checks.
     */
    public String getSelectedAlarmInfoStr() {
        StringBuilder selectedStr = new StringBuilder();
        if (alarmOptions != null && !alarmOptions.isEmpty()) {
            for (AlarmOptionPopup.AlarmOptionItem optionItem : alarmOptions) {
                if (optionItem.selected) {
                    if (optionItem.alarmEnum == AlarmEnum.CUSTOM_DATE) {
                        selectedStr.append(optionItem.alarmRuleModel.toString());
                    } else {
                        selectedStr.append(optionItem.alarmEnum.type);
                    }
                }
            }
        }
        return selectedStr.toString();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // initialized comes from the superclass; this one-time guard makes the delayed refresh
        // start only on the first time the page becomes visible.
        if (isVisibleToUser && !initialized) {
            initialized = true;
            // The refresh is posted after computeScrollDelay so it runs once the page scroll has
            // had time to settle.
            new Handler().postDelayed(new BirthRefreshRunnable(this), this.computeScrollDelay());
        }
    }

    final void fillBirthdayDisplay() {
        // Only the value 1 means the year is hidden.
        boolean isHideYear = birthday.getIsHideYear() == 1;
        int[] ymd = BirthdayUtils.getYmdFormBirthdayModel(birthday);
        // A null ymd means no usable birthday, so every birthday and alarm section is hidden and
        // only the empty placeholder shows.
        int visibility = ymd == null ? View.GONE : View.VISIBLE;

        zodiacView.setVisibility(visibility);
        ageView.setVisibility(visibility);
        remindLayout.setVisibility(visibility);
        line1.setVisibility(visibility);
        line2.setVisibility(visibility);
        line3.setVisibility(visibility);
        alarmTypeLayout.setVisibility(visibility);
        birthdayView.setVisibility(visibility);
        birthdayEmptyView.setVisibility(ymd == null ? View.VISIBLE : View.GONE);

        if (ymd != null) {
            // Age and zodiac animal depend on the year, so they are hidden when it is hidden; the
            // constellation needs only month and day and stays visible.
            ageView.setVisibility(isHideYear ? View.GONE : View.VISIBLE);

            zodiacText.setVisibility(isHideYear ? View.GONE : View.VISIBLE);
            zodiacImage.setVisibility(isHideYear ? View.GONE : View.VISIBLE);
            // Midnight of the birthday is the timestamp used for the zodiac animal.
            long time = DateUtils.getTimestamp(ymd[0], ymd[1], ymd[2], 0, 0, 0);
            int age = BirthdayUtils.getAge(ymd[0], ymd[1], ymd[2]);
            ageText.setText(String.valueOf(age));
            String animal = BirthdayUtils.getAnimalString(time);
            int animalResId = BirthdayUtils.getAnimalDrawable(time);
            // A resource id of 0 or less means no picture is available, so the image is cleared
            // instead of left showing an older animal.
            if (animalResId > 0) {
                zodiacImage.setImageResource(animalResId);
            } else {
                zodiacImage.setImageBitmap(null);
            }
            zodiacText.setText(animal);

            String solarDate;
            String lunarDate;

            // With a hidden year, the solar text keeps only month and day and the lunar text uses
            // the month form.
            if (isHideYear) {
                solarDate = DateUtils.formatDate(ymd[0], ymd[1], ymd[2], "MM月dd日");
                lunarDate = BirthdayUtils.getLunarMonthString(DateUtils.getTimestamp(ymd[0], ymd[1], ymd[2], 0, 0, 0));
            } else {
                solarDate = DateUtils.formatDate(ymd[0], ymd[1], ymd[2], "yyyy年MM月dd日");
                lunarDate = BirthdayUtils.getLunarString(DateUtils.getTimestamp(ymd[0], ymd[1], ymd[2], 0, 0, 0));

            }
            solarText.setText(solarDate);
            lunarText.setText(lunarDate);

            String cons = BirthdayUtils.getConstellation(ymd[1], ymd[2]);
            constellationText.setText(cons);
            constellationImage.setImageResource(BirthdayUtils.getConstellationDrawable(ymd[1], ymd[2]));
            // The alarm section is only refreshed when a date exists, because the rules there read
            // the birthday's month, day and date type.
            refreshAlarmVisibility();
        }
    }

    private void showBirthDatePicker() {
        // The picker opens on the current birthday values, including the hidden-year, date-type
        // and leap-month settings.
        int[] ymdArray = new int[] {birthday.getYear(), birthday.getMonth(), birthday.getDay()};
        BirthdayUtils.setDateWindowTime(getActivity(), ymdArray, birthday.getIsHideYear(), birthday.getDateType(),
                                        birthday.getLeapMonth(), birthDatePicker, birthDateListener, false, false);
    }

    /**
     * Copies checkbox states into alarmOptions first, then picks the alarm type. With a hidden
     * year and a set month and day, the type becomes SOLAR for date type 0 and LUNAR otherwise.
     * Otherwise, if only custom options are selected the type becomes EXACT_TIME. In each of these
     * cases the type row is hidden. Example: hidden year, month 5, day 3, date type 0 gives SOLAR
     * and a hidden row.
     */
    final void refreshAlarmVisibility() {
        syncSelectionFromViews();
        boolean isHideYear = birthday.getIsHideYear() == 1;
        int visibility = View.VISIBLE;
        if (isHideYear && birthday.getMonth() > 0 && birthday.getDay() > 0) {
            if (birthday.getDateType() == 0) {
                alarmType = AlarmInfo.ALARM_TYPE.SOLAR.value();
                visibility = View.GONE;
            } else {
                alarmType = AlarmInfo.ALARM_TYPE.LUNAR.value();
                visibility = View.GONE;
            }
        } else {
            boolean hasSelectedCustom = false;
            // Any selected fixed option ends the scan with false, so EXACT_TIME is chosen only
            // when every selected option is custom and at least one is selected.
            for (AlarmOptionPopup.AlarmOptionItem optionItem : alarmOptions) {
                if (optionItem.selected) {
                    if (optionItem.alarmEnum == AlarmEnum.CUSTOM_DATE) {
                        hasSelectedCustom = true;
                    } else {
                        hasSelectedCustom = false;
                        break;
                    }
                }
            }
            if (hasSelectedCustom) {
                alarmType = AlarmInfo.ALARM_TYPE.EXACT_TIME.value();
                visibility = View.GONE;
            } else {
                // Leaving the custom-only state turns an EXACT_TIME type back into the birthday's
                // date type instead of keeping a type that no longer fits.
                if (alarmType == AlarmInfo.ALARM_TYPE.EXACT_TIME.value()) {
                    alarmType = birthday.getDateType();
                }
            }
        }
        alarmTypeLayout.setVisibility(visibility);
        showAlarmTypeLabel(alarmType);
    }

    private void bindClickListeners() {
        birthdayView.setOnClickListener(this);
        birthdayEmptyView.setOnClickListener(this);
        customRemindText.setOnClickListener(this);
        alarmTypeLayout.setOnClickListener(this);
    }

    /**
     * Maps 0 to 4 to the gregorian, lunar, double-calendar, exact-time and special-time labels;
     * any other value clears the text.
     */
    void showAlarmTypeLabel(int alarmType) {
        switch (alarmType) {
            case 0:
                alarmTypeText.setText(getString(R.string.gregorian_remind));
                break;
            case 1:
                alarmTypeText.setText(getString(R.string.lunar_remind));
                break;
            case 2:
                alarmTypeText.setText(getString(R.string.double_calendar_remind));
                break;
            case 3:
                alarmTypeText.setText(getString(R.string.exact_time_remind));
                break;
            case 4:
                alarmTypeText.setText(getString(R.string.special_time_remind));
                break;
            default:
                alarmTypeText.setText("");
                break;
        }

    }

    /**
     * The option list is built only on the first call. The row-building loop further down runs on
     * every call and adds one checkable row per option.
     */
    final void loadAlarmOptions() {
        if (alarmOptions == null) {
            alarmOptions = new ArrayList<>();

            //加载所有闹钟选项
            for (AlarmEnum alarmEnum : AlarmEnum.values()) {
                // CUSTOM_DATE is left out of the fixed list; custom entries come only from stored
                // alarms.
                if (alarmEnum != AlarmEnum.CUSTOM_DATE) {
                    alarmOptions.add(new AlarmOptionPopup.AlarmOptionItem(alarmEnum, null));
                }
            }
            if (alarmInfos != null && !alarmInfos.isEmpty()) {
                for (AlarmInfo alarmInfo : alarmInfos) {
                    AlarmExtra alarmExtra = alarmInfo.getAlarmExtra();
                    // A stored custom alarm becomes its own selected entry, with its rule and id,
                    // only when the extra JSON is not empty and yields a rule.
                    if (alarmExtra.getType() == AlarmEnum.CUSTOM_DATE.type) {
                        // A stored custom alarm whose extra JSON is empty or parses to no rule is
                        // dropped.
                        AlarmOptionPopup.AlarmOptionItem customOption = new AlarmOptionPopup.AlarmOptionItem(
                                AlarmEnum.CUSTOM_DATE, null);
                        customOption.selected = true;
                        if (!TextUtils.isEmpty(alarmExtra.getExtra())) {
                            customOption.alarmRuleModel = FastJsonUtils.parseObj(alarmExtra.getExtra(),
                                                                              AlarmRuleModel.class);
                            customOption.alarmInfoId = alarmInfo.getId();
                        }
                        if (customOption.alarmRuleModel != null) {
                            alarmOptions.add(customOption);
                        }
                    } else {
                        // A stored fixed alarm marks the first option of the same type as selected
                        // and keeps the alarm id so saveAlarms can update or delete it.
                        for (AlarmOptionPopup.AlarmOptionItem optionItem : alarmOptions) {
                            if (optionItem.alarmEnum.type == alarmExtra.getType()) {
                                optionItem.selected = true;
                                optionItem.alarmInfoId = alarmInfo.getId();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Rows are added in list order, which is what makes the index match between alarmOptions
        // and the checkable rows hold.
        for (AlarmOptionPopup.AlarmOptionItem optionItem : alarmOptions) {
            if (optionItem.alarmEnum == AlarmEnum.CUSTOM_DATE) {
                // Date type 1 shows the remind date as a lunar string; other values show it as a
                // solar year-month-day.
                int dayType = optionItem.alarmRuleModel.getDayType();
                long time = DateUtils.parseTime(optionItem.alarmRuleModel.getYear(),
                                                optionItem.alarmRuleModel.getMonth(),
                                                optionItem.alarmRuleModel.getDay(), 0,
                                                dayType, optionItem.alarmRuleModel.getLeapMonth());

                String resDate = BirthdayUtils.buildReminddayString(dayType,
                                                                    dayType == 1 ? BirthdayUtils.getLunarYearMonthDayString(
                                                                            time) : DateUtils.date2YYYYMMDD(time));
                addAlarmOption(resDate, optionItem.selected);
            } else {
                addAlarmOption(optionItem.alarmEnum.desc, optionItem.selected);
            }
        }
    }

    /**
     * An empty title adds no row. The click listener sits on the row container, so a click in that
     * area re-runs refreshAlarmVisibility.
     */
    final void addAlarmOption(String alarmOptionTitle, boolean initValue) {
        if (!TextUtils.isEmpty(alarmOptionTitle)) {
            CheckableImageTextItem cb = new CheckableImageTextItem(getContext());
            cb.setTextCharSequence(alarmOptionTitle);
            cb.setChecked(initValue);
            cb.setPadding(0, (int) DisplayUtils.dp2px(getContext(), 10), 0, 0);
            remindCheckLayout.addView(cb);
            remindCheckLayout.setOnClickListener(this);
        }
    }

    /**
     * Collects checked states in child order, counting only children whose class is exactly
     * CheckableImageTextItem, not subclasses.
     */
    private List<Boolean> collectOptionStates() {
        List<Boolean> checkedStates = new ArrayList<>();
        for (int i = 0; i < remindCheckLayout.getChildCount(); i++) {
            if (remindCheckLayout.getChildAt(i).getClass() == CheckableImageTextItem.class) {
                checkedStates.add(((CheckableImageTextItem) remindCheckLayout.getChildAt(i)).isChecked());
            }
        }
        return checkedStates;
    }

    /**
     * True when a checkable row with exactly this text is present; like collectOptionStates it
     * matches only the exact class.
     */
    boolean hasOptionText(CharSequence title) {
        for (int i = 0; i < remindCheckLayout.getChildCount(); i++) {
            if (remindCheckLayout.getChildAt(i).getClass() == CheckableImageTextItem.class
                && TextUtils.equals(title,
                                    ((CheckableImageTextItem) remindCheckLayout.getChildAt(i)).getTextCharSequence())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The filled birthday row and the empty placeholder open the same date picker.
        if (v == birthdayView || v == birthdayEmptyView) {
            showBirthDatePicker();
        } else if (v == customRemindText) {
            showCustomDatePicker();
        } else if (v == alarmTypeLayout) {
            showAlarmTypeDialog();
        } else if (v == remindCheckLayout) {
            refreshAlarmVisibility();
        }
    }

    private void showAlarmTypeDialog() {
        // The dialog opens with the current alarm type preselected.
        new AlarmTypeSelectDialog(getContext(), alarmType, new AlarmTypeSelectHandler(this)).show();
    }

    @Override
    public void updateContactDetailModels() {
        // Until the alarm options are built the page is not filled yet, so nothing is written.
        if (alarmOptions == null) {
            return;
        }
        // Syncing first puts the checkbox states and the alarm type into the model, so saveAlarms
        // and isBirthChanged see the latest edits.
        syncFromViews();
        contactModels.birthdayInfo.setRemark(StringUtils.handleString(remarkEdit.getText()));
        if (birthday != null) {
            //生日变化了 需要重置alarmInfo 没有变化 就只保存闹钟开关的设置就行
            boolean birthChanged = isBirthChanged();
            // The save runs only when the birthday object is present.
            saveAlarms(birthChanged);
        }
    }

    /**
     * A change is either a different birthday string or a different alarm type than at load. Both
     * count because fixed alarms take their time from the birthday and its alarm type.
     */
    private boolean isBirthChanged() {
        return !TextUtils.equals(originalBirthday, contactModels.birthdayInfo.getBirthday().toString())
               || originalAlarmType != contactModels.birthdayInfo.getAlarmType();
    }

    private void syncFromViews() {
        syncSelectionFromViews();
        saveAlarmType();
    }

    private void syncSelectionFromViews() {
        List<Boolean> checkedStates = collectOptionStates();
        if (alarmOptions != null && !alarmOptions.isEmpty()) {
            // Copies by index and stops at the shorter list, so extra options keep their old
            // selection when there are fewer rows.
            for (int i = 0; i < alarmOptions.size() && i < checkedStates.size(); i++) {
                alarmOptions.get(i).selected = checkedStates.get(i);
            }
        }
    }

    private void saveAlarmType() {
        if (birthday != null) {
            contactModels.birthdayInfo.setAlarmType(alarmType);
        }
    }

    /**
     * Each selected fixed option that already has a stored alarm is rebuilt only when the birthday
     * or alarm type changed. The stored AlarmInfo is reused through the builder and removed from
     * alarmInfos. A selected stored custom alarm is left as it is. Newly selected options create
     * new alarms. Unselected options that have a stored id are deleted. saveCount counts every
     * write or delete.
     */
    private void saveAlarms(boolean birthChanged) {
        int saveCount = 0;
        for (AlarmOptionPopup.AlarmOptionItem optionItem : alarmOptions) {
            if (optionItem.selected) {
                //保存选中的
                AlarmInfo saveAlarm = null;
                if (!TextUtils.isEmpty(optionItem.alarmInfoId)) {
                    //原来就存在 需要更新的闹钟
                    //其他的，生日日期修改了，要重新设置时间
                    //如果都没有修改，就不需要做修改了
                    if (optionItem.alarmEnum == AlarmEnum.CUSTOM_DATE || !birthChanged) {
                        continue;
                    }
                    if (alarmInfos != null && !alarmInfos.isEmpty()) {
                        for (AlarmInfo alarmInfo : alarmInfos) {
                            if (TextUtils.equals(optionItem.alarmInfoId, alarmInfo.getId())) {
                                saveAlarm = alarmInfo;
                                break;
                            }
                        }
                    }
                    if (saveAlarm != null) {
                        alarmInfos.remove(saveAlarm);
                    }
                }
                // The alarm extra stores the option type and the rule as JSON; for fixed options
                // the rule is null.
                AlarmInfo.Builder builder = new AlarmInfo.Builder(saveAlarm).bindConnectObj(
                        0, contactId).bindBirthdayAlarmRule(
                        optionItem.alarmEnum.type).setAlarmExtra(
                        new AlarmExtra(optionItem.alarmEnum.type, FastJsonUtils.toJson(optionItem.alarmRuleModel)));
                // Custom alarms take their time from their rule. Fixed alarms get it by binding
                // the birthday info.
                if (optionItem.alarmEnum == AlarmEnum.CUSTOM_DATE) {
                    //自定义的闹钟
                    //如果数据库中没有数据 需要使用规则设置时间
                    //如果有数据，就使用数据库中的时间（原来就生成好了）
                    if (saveAlarm == null) {
                        // A new custom option without a rule cannot yield a time, so it is
                        // skipped.
                        if (optionItem.alarmRuleModel == null) {
                            continue;
                        }
                        saveAlarm = new AlarmInfo();
                        saveAlarm.setTime(new CrmTime(AlarmTimeHelper.getTimeFormAlarmRuleModel(optionItem.alarmRuleModel),
                                                      CrmTimeUnit.MILLISECONDS));
                    }
                    builder.setTime(saveAlarm.getTime());
                } else {
                    builder = builder.bindBirthdayInfoModel(this.contactModels.birthdayInfo);
                }
                saveAlarm = builder.build();
                saveAlarm.setDirty(true);
                // Connected alarm infos for this id are cleared before the alarm is saved, both
                // for updates and for new alarms.
                alarmDao().clearConnectedAlarmInfos(saveAlarm.getId());
                alarmDao().updateOrSave(saveAlarm);
                saveCount++;
            } else {
                if (!TextUtils.isEmpty(optionItem.alarmInfoId)) {
                    alarmDao().clearConnectedAlarmInfos(optionItem.alarmInfoId);
                    alarmDao().deleteEntity(optionItem.alarmInfoId);
                    saveCount++;
                }
            }
        }
        // The refresh event is posted only when at least one alarm was written or deleted.
        if (saveCount > 0) {
            EventBus2.postEvent("REFRESH_ALAM_INFO");
        }
    }

    final AlarmInfoDao alarmDao() {
        return ContactServiceCache.getAlarmService();
    }

    private void showCustomDatePicker() {
        // The custom remind picker opens in the current year on the birthday's month and day, with
        // the birthday's date type and leap month.
        int[] defaultDate = new int[] {DateUtils.getCurrentYear(), birthday.getMonth(), birthday.getDay()};
        BirthdayUtils.setDateWindowTime(getActivity(), defaultDate, birthday.getIsHideYear(),
                                        birthday.getDateType(), birthday.getLeapMonth(), customDatePicker,
                                        customDateListener, true, false);
    }

    @Override
    public boolean isDirty() {
        // Until the alarm options are built the page is not filled yet, so it is never dirty.
        if (initialized && alarmOptions != null) {
            syncFromViews();
            // The model still holds the loaded remark here, because only updateContactDetailModels
            // writes the remark back.
            String originalRemark = contactModels.birthdayInfo.getRemark();
            String currentRemark = StringUtils.handleString(remarkEdit.getText());
            // Remark edits count only when at least one side is non-empty, so null against "" is
            // not dirty. The alarm comparison uses the selection string captured at load.
            return initialized &&
                   (isBirthChanged() || !TextUtils.equals(originalAlarmInfoStr, getSelectedAlarmInfoStr())
                    || ((!TextUtils.isEmpty(originalRemark) || !TextUtils.isEmpty(currentRemark)) && !TextUtils.equals(
                            originalRemark, currentRemark)));
        } else {
            return false;
        }
    }
}
