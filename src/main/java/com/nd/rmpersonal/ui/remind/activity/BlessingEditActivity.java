/*
 * Screen for writing a festival blessing text message, choosing its recipients, and either sending
 * it now or scheduling it for a chosen time. bindEvents restores any alarm already stored for the
 * festival id, decoding the message, title, numbers and contact ids from its JSON extra. The
 * template and contact pickers return through onActivityResult, and the date picker returns
 * through onDateSet into sendTime. On the title bar action the input is validated. The message is
 * sent at once when the timed switch is off, and the alarm record is then written back with the
 * SMS data as JSON before the screen closes.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.SmsInfoModel;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
*********************************
**
**  填写祝福信息页面
**
**********************************
*/

public class BlessingEditActivity extends EventBaseActivity implements
		View.OnClickListener, DateTimePickerDialog.DateTimeSetListener {

	private EditText blessingEdit;
	private TextView templateText;
	private TextView selectContactText;
	private TextView selectedContactText;
	private FestivalModel festival;
	private CommonSwitchLine timedSwitch;
	TextView timerSendText;
	private AlarmInfo alarmInfo;
	private String receiverNumber; // 保存联系人电话号码， 以 ; 分开
	/**
	 * Ids of the chosen contacts, kept in step with receiverNumber; a null or empty list blocks
	 * saving.
	 */
	private ArrayList<String> contactIds;
	private int[] timeParts;// 日期时间模型，可为空

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity; the
	 * festival should be non-null, since later steps read its id and name.
	 */
	public static void launch(Context context, FestivalModel festivalModel,
			int[] timePart) {
		Intent intent = new Intent(context, BlessingEditActivity.class);
		intent.putExtra("key_festival_model_for_intent", festivalModel);
		intent.putExtra("key_time_model_for_intent", timePart);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		timedSwitch = (CommonSwitchLine) findViewById(R.id.timed_switsh);
		blessingEdit = (EditText) findViewById(R.id.edit_blessings);
		templateText = (TextView) findViewById(R.id.tv_sms_template);
		selectContactText = (TextView) findViewById(R.id.tv_select_contact);
		selectedContactText = (TextView) findViewById(R.id.tv_has_select_contact);
		timerSendText = (TextView) findViewById(R.id.tv_timer_send);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blessing_edit;
	}

	@Override
	protected void loadData() {
		titleBar.getBtnEdit().setBackgroundResource(R.drawable.notice_ico_tick);
		titleBar.showEditButton(true);
		timedSwitch.getLeftTv().setVisibility(View.GONE);
		timedSwitch.setOnCheckedChangeListener(new RemindTimeSwitchListener(this));
		templateText.setOnClickListener(this);
		selectContactText.setOnClickListener(this);
		timerSendText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Request code 1 is matched in onActivityResult; festival must be non-null here, as its
		// name picks the blessing category.
		if (v == templateText) {
			Intent intent = new Intent(this, BlessingSelectActivity.class);
			intent.putExtra("message_type", festival.getName());
			startActivityForResult(intent, 1);
		} else if (v == selectContactText) {
			SelectBlessingContactActivity.launch(this, contactIds);
		} else if (v == timerSendText) {
			showDatePicker();
		}
	}

	@Override
	protected void bindEvents() {
		titleBar.setTitle(getString(R.string.holiday_blessings));
		Intent intent = getIntent();
		festival = (FestivalModel) intent
				.getSerializableExtra("key_festival_model_for_intent");
		timeParts = intent.getIntArrayExtra("key_time_model_for_intent");
		// Without a festival nothing is restored and every field starts empty.
		if (festival != null) {
			alarmInfo = ContactServiceCache.getAlarmService()
					.getAlarmInfoByConnectId(festival.getId());
			if (alarmInfo != null) {
				// The extra holds the JSON written by saveAlarm, so the same four fields are read
				// back.
				SmsInfoModel smsModel = FastJsonUtils.parseObj(alarmInfo
						.getAlarmExtra().getExtra(), SmsInfoModel.class);
				if (smsModel != null) {
					blessingEdit.setText(smsModel.getMessage());
					selectedContactText.setText(smsModel.getTitle());
					receiverNumber = smsModel.getReceiverNumber();
					contactIds = smsModel.getContactIds();
				}

				if (alarmInfo.getTime() != null) {
					sendTime = alarmInfo.getTime().getTime();
					// A stored time of 0 marks an alarm saved for immediate sending, so the switch
					// stays off.
					if (sendTime > 0) {
						timedSwitch.setChecked(true);
						timerSendText.setText(DateUtils.formatDate(sendTime,
								"yyyy-MM-dd HH:mm"));
					}
				}

			}
		}
	}

	private void sendAndSave() {
		// 发送信息
		if (!timedSwitch.isChecked()) {
			TelephoneUtil.telephoneMessage(this, receiverNumber, blessingEdit
					.getText().toString());
		}
		// 保存到本地库
		saveAlarm();
		finish();
	}

	@Override
	protected void onTitleBarAction() {
		super.onTitleBarAction();

		// Null and empty contact lists are both rejected, for example after every contact was
		// removed in the picker.
		if (contactIds == null) {
			ToastUtil.toastCenter("请选择联系人");
			return;
		}

		if (contactIds.isEmpty()) {
			ToastUtil.toastCenter("请选择联系人");
			return;
		}
		if (TextUtils.isEmpty(receiverNumber)) {
			ToastUtil.toastCenter("联系人电话为空，无法发送");
			return;
		}

		if (TextUtils.isEmpty(blessingEdit.getText().toString())) {
			ToastUtil.toastCenter("祝福内容为空");
			return;
		}

		// Example: a time picked yesterday fails here, while a timed send with no time picked
		// (sendTime 0) falls through to the next check.
		if (timedSwitch.isChecked() && sendTime > 0
				&& sendTime < System.currentTimeMillis()) {
			ToastUtil.toastCenter("请不要选择过期时间");
			return;
		}

		if (timedSwitch.isChecked() && sendTime == 0) {
			ToastUtil.toastCenter("请设置发送时间");
			return;
		}

		sendAndSave();
	}

	private void saveAlarm() {
		AlarmInfo alarm = getOrCreateAlarmInfo();

		SmsInfoModel smsModel = new SmsInfoModel();
		smsModel.setMessage(blessingEdit.getText().toString());
		smsModel.setTitle(selectedContactText.getText().toString());
		smsModel.setReceiverNumber(receiverNumber);
		smsModel.setContactIds(contactIds);
		AlarmExtra extra = new AlarmExtra();
		extra.setExtra(FastJsonUtils.toJson(smsModel));
		alarm.setAlarmExtra(extra);

		AlarmStateManager.getInstance().refreshAlarmState(alarm);
		ContactServiceCache.getAlarmService().updateOrSave(alarm);

		EventBus2.postEvent("REFRESH_ALAM_INFO");
		EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
	}

	/**
	 * Reuses the alarm loaded in bindEvents or creates one linked to the festival id with connect
	 * type 8; an untimed save stores time 0, the value bindEvents treats as not scheduled.
	 */
	private AlarmInfo getOrCreateAlarmInfo() {
		if (alarmInfo == null) {
			alarmInfo = new AlarmInfo();
			alarmInfo.setConnectType(8);
			alarmInfo.setConnectId(festival.getId());
		}

		alarmInfo.reset();
		if (timedSwitch.isChecked()) {
			alarmInfo.setTime(new CrmTime(sendTime,
					CrmTimeUnit.MILLISECONDS));
		} else {
			alarmInfo.setTime(new CrmTime(0L,
					CrmTimeUnit.MILLISECONDS));
			// 支持现立即发送
			ContactServiceCache.getAlarmService().markAsRead(alarmInfo, false);
			EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
		}
		return alarmInfo;
	}

	/**
	 * Built once on first use and reused, so later openings keep the same dialog and listener.
	 */
	DateTimePickerDialog datePicker;

	private void showDatePicker() {
		if (datePicker == null) {
			datePicker = new DateTimePickerDialog(context, false);
			datePicker.setOnDateSetListener(this);
		}
		// 选中上一次的时间（用户选择的时间）
		long timePart = getSelectTime();
		// The previous or default time is handed to BlessingTimeRunnable after a 500 ms delay,
		// queued before the dialog is shown.
		if (timePart != -1) {
			new Handler().postDelayed(
					new BlessingTimeRunnable(this, timePart), 500);
		}

		if (!datePicker.isShowing())
			datePicker.show();
	}

	@Override
	public void onDateSet(int year, int month, int day, int hour, int minute) {
		// Stores the picked minute with seconds set to zero; the timed-switch checks in
		// onTitleBarAction read this value.
		sendTime = DateUtils.getTimestamp(year, month, day, hour, minute, 0);
		timerSendText.setText(DateUtils.formatDate(sendTime, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Picks the time to preselect: the start of the day given by the first three timeParts entries
	 * while no time is chosen, else the chosen sendTime, else the start of today. Example: with
	 * timeParts set and sendTime 0, the first case wins.
	 */
	public long getSelectTime() {
		long selectTime;
		if (timeParts != null && sendTime == 0) {// 闹钟设置为关时，没值
			selectTime = DateUtils.getFirstMilliSecendOfDay(timeParts[0],
					timeParts[1], timeParts[2]);
		} else if (sendTime > 0) {
			selectTime = sendTime;
		} else {
			selectTime = DateUtils
					.getFirstMilliSecendOfDay(System.currentTimeMillis());
		}
		return selectTime;
	}

	/**
	 * Send time in milliseconds, where 0 means no time chosen yet; it is set from the stored alarm
	 * or by onDateSet.
	 */
	long sendTime;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 1) {
			// 选择祝福信息
			if (data != null) {
				String messageText = data.getStringExtra("key_BLESSING");
				if (!TextUtils.isEmpty(messageText)) {
					blessingEdit.setText(messageText);
					Selection.setSelection(blessingEdit.getText(),
							messageText.length());
				}
			}

		} else if (requestCode == 2) {
			// 选择联系人
			if (data != null) {
				List<StatusItemModel<BasicInfoModel>> selectedModels = (List<StatusItemModel<BasicInfoModel>>) data
						.getSerializableExtra("key_BLESSING");
				// An empty selection clears the recipients, so the title bar action then asks for
				// a contact.
				if (selectedModels == null || selectedModels.isEmpty()) {
					selectedContactText.setVisibility(View.GONE);
					receiverNumber = null;
					if (contactIds != null) {
						contactIds.clear();
					}
					return;
				}

				String receiverText;
				// One contact uses the single-recipient string; more contacts use the other string
				// with the first name and the total count, so three contacts give the first name
				// and 3.
				if (selectedModels.size() == 1) {
					receiverText = String.format(
							getString(R.string.send_to_one_contact),
							festival.getName(), selectedModels.get(0).getItem()
									.getName());
				} else {
					receiverText = String.format(
							getString(R.string.send_to_contact),
							festival.getName(), selectedModels.get(0).getItem()
									.getName(), selectedModels.size());
				}

				selectedContactText.setVisibility(View.VISIBLE);
				selectedContactText.setText(receiverText);

				// 获取所有id信息
				fillContactIds(selectedModels);

				// 获取所有电话号信息
				receiverNumber = buildReceiverNumber(selectedModels);
			}
		}
	}

	/**
	 * 获取所有电话号信息
	 */
	private String buildReceiverNumber(
			List<StatusItemModel<BasicInfoModel>> selectedModels) {
		StringBuilder builder = new StringBuilder();
		// Takes only the first phone whose mcType is 0 for each contact, and adds a semicolon
		// after every contact except the one at the last index. Example: three contacts with such
		// numbers give A;B;C.
		if (selectedModels != null && !selectedModels.isEmpty()) {
			int sLen = selectedModels.size();
			for (int i = 0; i < sLen; i++) {
				StatusItemModel<BasicInfoModel> model = selectedModels.get(i);
				if (model != null && model.getItem() != null) {
					List<CommunicationInfoModel> commModels = model.getItem()
							.getPhone();
					if (commModels != null && !commModels.isEmpty()) {
						for (CommunicationInfoModel commModel : commModels) {
							if (commModel.getMcType() == 0) {
								builder.append(commModel.getValue());
								if (i != sLen - 1) {// 不要最后一个
									builder.append(";");
								}
								break;
							}
						}
					}
				}
			}
		}

		return builder.toString();
	}

	private void fillContactIds(
			List<StatusItemModel<BasicInfoModel>> selectedModels) {
		// Empty input leaves the old ids in place; otherwise the list is reused, cleared and
		// refilled, skipping entries with no item or an empty id.
		if (selectedModels == null || selectedModels.isEmpty()) {
			return;
		}

		int sLen = selectedModels.size();
		if (contactIds == null) {
			contactIds = new ArrayList<String>(sLen + 1);
		} else {
			contactIds.clear();
		}

		for (int i = 0; i < sLen; i++) {
			StatusItemModel<BasicInfoModel> model = selectedModels.get(i);
			if (model != null && model.getItem() != null) {
				String id = model.getItem().getId();
				if (!TextUtils.isEmpty(id)) {
					contactIds.add(id);
				}
			}
		}
	}
}
