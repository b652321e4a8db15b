/*
 * Lets the user write a birthday greeting SMS for a contact and either send it now or schedule it
 * as an alarm. onCreate binds the views and reads the alarm id and selected date from the intent,
 * finishing the screen if either is missing. It then loads contact data through BlessInfoLoader on
 * workerScheduler and delivers the result on the main thread to ContactInfoSubscriber. The remind
 * time picked in the date dialog is kept as a Long tag on remindTimeView, and saveBless reads it
 * back. saveBless stores the message as JSON in an alarm linked to the contact's birthday alarm,
 * then sends it or confirms the schedule, and finishes.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.SmsInfoModel;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.ui.remind.helper.RemindAssembler;
import com.nd.rmpersonal.utils.CalendarUtil;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ContactsBirthdayBlessActivity extends ContactsAbstractActivity
		implements DateTimePickerDialog.DateTimeSetListener {

	/**
	 * Snapshot of the contact for this screen. basicAlarmInfo is the birthday alarm: its type
	 * chooses lunar or solar display, and its id is what the SMS alarm links to. relationAlarmInfo
	 * is the existing greeting SMS alarm, or null when there is none, and it decides insert versus
	 * update in saveBless.
	 */
	class ContactInfo {
		public String name;
		public String appellation; // 称谓，没有称谓的话，就用姓名补
		public String portrait;
		public String importance; // 重要性
		public String lastBless;
		public String primaryTel; // 主电话
		public BirthdayModel birthdayInfo;// 生日数据
		public AlarmInfo basicAlarmInfo; // 默认alarm
		public AlarmInfo relationAlarmInfo; // 发短信数据
		public long colserBirthday;
	}

	private CommonTitleBar titleBar;
	private ImageView avatarView;
	private TextView nameView;
	private TextView importanceView;
	private TextView remindView;
	private TextView zodiacView;
	private TextView constellationView;
	/**
	 * Its tag always holds the chosen remind time in milliseconds as a Long, with 0 meaning unset.
	 */
	TextView remindTimeView;

	private CommonSwitchLine remindSwitch;

	private View blessTemplateButton;
	private EditText blessEdit;

	DateTimePickerDialog datePicker;
	/**
	 * selectedDate is saved with a new alarm through RemindAssembler.getTimeStamp. initialDate
	 * only decides whether showRemindPicker posts DayStartTimeUpdater.
	 */
	int[] selectedDate;
	int[] initialDate;

	private Observable loadObservable;
	private Subscription loadSubscription;

	ContactInfo contact;

	String alarmId = "";
	private boolean flag = false;

	/**
	 * Static bridges that let other classes in the package call instance methods, including the
	 * private bindContact.
	 */
	static String accessSmsContent(ContactsBirthdayBlessActivity activity, AlarmInfo alarmInfo) {
		return activity.getSmsContent(alarmInfo);
	}

	static String accessPrimaryPhone(ContactsBirthdayBlessActivity activity, BasicInfoModel basicInfo) {
		return activity.getPrimaryPhone(basicInfo);
	}

	static void accessBindContact(ContactsBirthdayBlessActivity activity, ContactInfo contact) {
		activity.bindContact(contact);
	}

	/**
	 * A null date array aborts silently. alarmId is not checked here, but readIntentData finishes
	 * the screen if it is empty.
	 */
	public static void launch(Context context, String alarmId, int[] selectedDate) {
		if (selectedDate == null) {
			return;
		}
		Intent intent = new Intent(context, ContactsBirthdayBlessActivity.class);
		intent.putExtra("key_alarm_id", alarmId);
		intent.putExtra("key_selected_date", selectedDate);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_birthday_bless);
		// Views must exist before loadData, because the loaded contact is bound to them on the
		// main thread.
		initViews();
		readIntentData();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 17 returns a chosen blessing in key_BLESSING.
		case 17:
			if (Activity.RESULT_OK == resultCode && data != null) {
				String bless = data.getStringExtra("key_BLESSING");
				if (blessEdit != null) {
					// The greeting is prefixed with the appellation, or with the name when the
					// appellation is empty. For example, with no appellation, name "Li" and bless
					// "Happy birthday", the text becomes "Li, Happy birthday". With no contact or
					// no name, the blessing is used without a prefix.
					if (!TextUtils.isEmpty(bless) && contact != null && !TextUtils.isEmpty(contact.name)) {
						StringBuilder sb = new StringBuilder();
						String name = contact.appellation;
						if(TextUtils.isEmpty(name)) {
							name = contact.name;
						}
						if (!TextUtils.isEmpty(name)) {
							sb.append(name).append(", ");
						}
						sb.append(bless);
						blessEdit.setText(sb.toString());
					}
					else {
						if(blessEdit != null) {
							blessEdit.setText(bless);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
		if (titleBar != null) {
			titleBar.showEditButton(true);
			titleBar.getBtnEdit().setBackgroundResource(R.drawable.notice_ico_tick);
			titleBar.registerTitleBarCallback(new BirthdayBlessTitleBarListener(this));
		}

		avatarView = (ImageView) findViewById(R.id.img_avatar);
		nameView = (TextView) findViewById(R.id.text_name);
		importanceView = (TextView) findViewById(R.id.text_importance);
		remindView = (TextView) findViewById(R.id.text_remind);
		zodiacView = (TextView) findViewById(R.id.text_zodiac);
		constellationView = (TextView) findViewById(R.id.text_constellation);
		remindTimeView = (TextView) findViewById(R.id.text_remind_time);
		remindTimeView.setOnClickListener(new BirthdayBlessClickListener(this));
		remindSwitch = (CommonSwitchLine) findViewById(R.id.switch_remind);
		remindSwitch.setOnCheckedChangeListener(new BirthdayBlessCheckListener(this));

		blessTemplateButton = (View) findViewById(R.id.btn_bless_template);
		blessTemplateButton.setOnClickListener(new BlessingSelectClickListener(this));

		blessEdit = (EditText) findViewById(R.id.edit_blessings);

	}

	private void readIntentData() {
		// The request is valid only when both a non-empty alarm id and a date array are present.
		boolean valid = false;
		Intent intent = getIntent();
		if (intent != null) {
			alarmId = intent.getStringExtra("key_alarm_id");
			selectedDate = intent.getIntArrayExtra("key_selected_date");
			initialDate = intent.getIntArrayExtra("key_selected_date");
			if (!TextUtils.isEmpty(alarmId) && selectedDate != null) {
				valid = true;
			}
		}

		if (!valid) {
			ToastUtil.toastCenter("无效的请求");
			finish();
		}
	}

	private void loadData() {
		// The previous load is cancelled first, so only one load result is delivered.
		cancelLoad();
		// The loader runs on the shared worker thread. Its emission is delayed 100 ms and then
		// observed on the main thread, where views may be touched.
		loadObservable = Observable.create(new BlessInfoLoader(this)).subscribeOn(workerScheduler)
				.delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
		loadSubscription = loadObservable.subscribe(new ContactInfoSubscriber(this));
	}

	private void cancelLoad() {
		if (loadObservable != null) {
			loadObservable.unsubscribeOn(workerScheduler);
			loadObservable = null;
		}

		if (loadSubscription != null) {
			// Unsubscribing stops a pending result from reaching the subscriber.
			loadSubscription.unsubscribe();
			loadSubscription = null;
		}
	}

	private void bindContact(ContactInfo contact) {
		if (null == contact)
			return;

		nameView.setText(contact.name);

		ImageLoaderManager.getInstance(getApplicationContext()).displayAvatarSmall(contact.portrait, avatarView);

		String importance = contact.importance;
		if (TextUtils.isEmpty(importance)) {
			importanceView.setVisibility(View.GONE);
		} else {
			importanceView.setVisibility(View.VISIBLE);
			// importance must be numeric, because Integer.valueOf throws NumberFormatException
			// otherwise. An unknown type leaves the text unchanged.
			AlarmImportanceEnum albumImportance = AlarmImportanceEnum.getByType(Integer.valueOf(importance));
			if (albumImportance != null) {
				importanceView.setText(albumImportance.title);
			}
		}

		BirthdayModel birthdayModel = contact.birthdayInfo;
		if (birthdayModel != null) {
			int[] birthdays = CalendarUtil.BirthdayUtils.getYmdFormBirthdayModel(birthdayModel);
			StringBuilder sb = new StringBuilder();
			// A LUNAR birthday alarm shows the lunar date with the 农历 label. Any other type shows
			// yyyy年MM月dd日 with 新历. This reads basicAlarmInfo whenever birthday data exists.
			if (AlarmInfo.ALARM_TYPE.LUNAR.value() == contact.basicAlarmInfo.getAlarmType()) {
				sb.append(CalendarUtil.BirthdayUtils.getLunarString(DateUtils.getTimestamp(birthdays[0], birthdays[1],
						birthdays[2], 0, 0, 0)));
				sb.append("（农历）");
			} else {
				sb.append(DateUtils.formatDate(birthdays[0], birthdays[1], birthdays[2], "yyyy年MM月dd日"));
				sb.append("（新历）");
			}

			// The countdown is appended only for 0 to 3 days. 0 gives "（今天）" and 2 gives "（2天后）";
			// 4 days or a negative value add nothing.
			int clolserDays = CalendarUtil.BirthdayUtils.calcDayRemainReal(contact.colserBirthday);
			if (clolserDays <=3 && clolserDays >= 0) {
				if (clolserDays == 0) {
					sb.append("（今天）");
				} else {
					sb.append("（" + clolserDays + "天后）");
				}
			}
			remindView.setText(sb.toString());
		}

		if (contact.birthdayInfo != null) {
			int[] birthdays = CalendarUtil.BirthdayUtils.getYmdFormBirthdayModel(contact.birthdayInfo);
			// The zodiac animal comes from the birth timestamp; the constellation uses only month
			// and day.
			zodiacView.setText(CalendarUtil.BirthdayUtils.getAnimalString((DateUtils.getTimestamp(birthdays[0],
					birthdays[1], birthdays[2], 0, 0, 0))));
			String constellationValue = CalendarUtil.BirthdayUtils
					.getConstellation(birthdays[1], birthdays[2]);
			constellationView.setText(constellationValue);
		}

		// A remind time is taken only from an existing SMS alarm whose time is positive. Otherwise
		// it stays 0, which unchecks the switch and hides the time view.
		long remindTimeMilli = 0;
		if (contact.relationAlarmInfo != null) {
			CrmTime crmTime = contact.relationAlarmInfo.getTime();
			if (crmTime != null && crmTime.getTime() > 0) {
				remindTimeMilli = crmTime.getTime();
			}
		}

		blessEdit.setText(TextUtils.isEmpty(contact.lastBless) ? "" : contact.lastBless);

		if (remindTimeMilli > 0) {
			remindSwitch.setChecked(true);
			remindTimeView.setVisibility(View.VISIBLE);
			updateRemindTime(remindTimeMilli);
		} else {
			remindSwitch.setChecked(false);
			remindTimeView.setVisibility(View.GONE);
			// Called even when no time is set, so the tag is reset to 0 and saveBless sees no
			// scheduled time.
			updateRemindTime(remindTimeMilli);
		}

	}

	private void updateRemindTime(long timestamp) {
		// The text and the tag stay in step. A positive timestamp is shown as yyyy-MM-dd HH:mm;
		// anything else shows the placeholder and stores 0.
		if (timestamp > 0) {
			remindTimeView.setText(DateUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm"));
			remindTimeView.setTag(new Long(timestamp));
		} else {
			remindTimeView.setText(getString(R.string.click_to_set_remind_time));
			remindTimeView.setTag(new Long(0));
		}
	}

	final void showRemindPicker() {
		// The picker is built once and reused. On first creation, if an initial date exists,
		// DayStartTimeUpdater is posted to run after 500 ms.
		if (datePicker == null) {
			datePicker = new DateTimePickerDialog(this, false);
			datePicker.setOnDateSetListener(this);
			if (initialDate != null) {
				(new Handler()).postDelayed(new DayStartTimeUpdater(this), 500);
			}
		}
		// When a time is already chosen, CurrentTimeUpdater is posted with it to run after 500 ms.
		if (remindTimeView.getTag() != null && remindTimeView.getTag() instanceof Long) {
			long timestamp = (Long) remindTimeView.getTag();
			if (timestamp > 0) {
				(new Handler()).postDelayed(new CurrentTimeUpdater(this, timestamp), 500);
			}
		}

		if (!datePicker.isShowing()) {
			datePicker.show();
		}
	}

	@Override
	public void onDateSet(int year, int month, int day, int hour, int minute) {
		// 注意这里的month是从1开始的，我们取值是月份需要-1
		long timestamp = DateUtils.getDayTime(year, month - 1, day, hour, minute);
		// Only the label and tag change here; nothing is saved until saveBless.
		updateRemindTime(timestamp);
	}

	/**
	 * Returns the first phone entry whose mcType is 0, or "" when there is none. An empty result
	 * makes saveBless refuse to save.
	 */
	String getPrimaryPhone(BasicInfoModel basicInfo) {
		if (basicInfo != null && basicInfo.getPhone() != null && !basicInfo.getPhone().isEmpty()) {
			for (CommunicationInfoModel commViewModel : basicInfo.getPhone()) {
				if (commViewModel.getMcType() == 0) {
					return commViewModel.getValue();
				}
			}
		}
		return "";
	}

	/**
	 * Parses the alarm extra JSON, in the format saveBless writes, into SmsInfoModel. Returns ""
	 * when the alarm, its extra or the parse result is null.
	 */
	String getSmsContent(AlarmInfo alarmInfo) {
		String message = "";
		if (alarmInfo != null && alarmInfo.getAlarmExtra() != null && alarmInfo.getAlarmExtra().getExtra() != null) {
			SmsInfoModel smsInfoModel = FastJsonUtils.parseObj(alarmInfo.getAlarmExtra().getExtra(), SmsInfoModel.class);
			message = smsInfoModel == null ? "" : smsInfoModel.getMessage();
		}

		return message;
	}

	/**
	 * Computes the next birthday from the start of today. SOLAR_LUNAR and SOLAR both use the solar
	 * calculation, LUNAR uses the lunar one, and any other type returns 0.
	 */
	final long getBirthdayAlarmTime(BirthdayModel birthdayModel, int alarmType) {
		long basicTime = DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis());
		int type = birthdayModel.getDateType();
		if (AlarmInfo.ALARM_TYPE.SOLAR_LUNAR.value() == alarmType) {
			return AlarmTimeHelper.getSolarBirthdayN(type, basicTime, AlarmTimeHelper.formatBirthDay(birthdayModel), 1);

		} else if (AlarmInfo.ALARM_TYPE.SOLAR.value() == alarmType) {
			return AlarmTimeHelper.getSolarBirthdayN(type, basicTime, AlarmTimeHelper.formatBirthDay(birthdayModel), 1);

		} else if (AlarmInfo.ALARM_TYPE.LUNAR.value() == alarmType) {
			return AlarmTimeHelper.getLunarBirthdayN(type, basicTime, AlarmTimeHelper.formatBirthDay(birthdayModel), 1);
		}

		return 0;
	}

	final void saveBless() {
		// Without a birthday alarm there is nothing to link the SMS alarm to, so the method
		// returns without feedback.
		if (contact == null || contact.basicAlarmInfo == null) {
			return;
		}
		AlarmInfo basicAlarmInfo = contact.basicAlarmInfo;
		String bless = blessEdit.getText().toString();
		if (TextUtils.isEmpty(bless)) {
			ToastUtil.toastCenter(getString(R.string.bless_content_not_allow_empty));
			return;
		}

		String primaryPhone = contact.primaryTel;
		if (TextUtils.isEmpty(primaryPhone)) {
			ToastUtil.toastCenter(getString(R.string.contact_tel_not_allow_empty));
			return;
		}

		long remindTimeMilli = 0;
		// With the switch on, the tagged time must lie in the future. An unset time of 0 also
		// fails this check, so the user must pick a time.
		if (remindSwitch.isChecked()) {
			if (remindTimeView.getTag() != null && remindTimeView.getTag() instanceof Long) {
				remindTimeMilli = (Long) remindTimeView.getTag();
			}

			if (remindTimeMilli <= System.currentTimeMillis()) {
				ToastUtil.toastCenter(getString(R.string.dont_choose_past_time));
				return;
			}

		}
		// 未设置提醒时间时立即发送
		boolean now = (remindTimeMilli == 0);

		AlarmExtra alarmExtra = new AlarmExtra();
		SmsInfoModel sms = new SmsInfoModel();
		// The SMS payload holds a title, the receiver's phone and the message, serialized as JSON
		// into the alarm extra.
		sms.setTitle(String.format(getString(R.string.send_to_one_contact), getString(R.string.birthday),
				contact.name));
		sms.setReceiverNumber(primaryPhone);
		sms.setMessage(bless);
		alarmExtra.setExtra(FastJsonUtils.toJson(sms));

		// The time is 0 for an immediate send.
		CrmTime time = new CrmTime(remindTimeMilli, CrmTimeUnit.MILLISECONDS);

		AlarmInfoDao alarmService = AlarmStateManager.getInstance().getAlarmService();

		// With no SMS alarm yet, a new one is built and linked to the birthday alarm id as
		// SMS_BLESSING, with the selected date as its string extra. Otherwise the existing alarm's
		// time and payload are overwritten in place.
		if (contact.relationAlarmInfo == null) {
			// 插入
			AlarmInfo alarmInfo = new AlarmInfo.Builder().setTime(time)
					.bindConnectObj(AlarmInfo.CONNECT_TYPE.SMS_BLESSING.value(), basicAlarmInfo.getId())
					.setAlarmExtra(alarmExtra).build();
			alarmInfo.reset();
			alarmInfo.setStringExtra(RemindAssembler.getTimeStamp(selectedDate));

			// Immediate sends go through markAsRead(…, false) before the save.
			if (now) {
				alarmService.markAsRead(alarmInfo, false);
			}

			alarmService.updateOrSave(alarmInfo);
			// Both change events are posted after every write, on either path.
			EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
			EventBus2.postEvent("REFRESH_ALAM_INFO");

		} else {
			contact.relationAlarmInfo.reset();
			contact.relationAlarmInfo.setTime(time);
			contact.relationAlarmInfo.setAlarmExtra(alarmExtra);
			if (now) {
				alarmService.markAsRead(contact.relationAlarmInfo, false);
			}
			// Only the update path calls refreshAlarmState, and it does so before saving.
			AlarmStateManager.getInstance().refreshAlarmState(contact.relationAlarmInfo);

			alarmService.updateOrSave(contact.relationAlarmInfo);
			EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
			EventBus2.postEvent("REFRESH_ALAM_INFO");

		}

		// An immediate send passes the phone and text to TelephoneUtil; a scheduled one only shows
		// a confirmation toast. The screen closes in both cases.
		if (now) {
			TelephoneUtil.telephoneMessage(this, primaryPhone, bless);
		} else {
			ToastUtil.toastCenter(getString(R.string.schedule_sms_notify_set));
		}

		finish();
	}
}
