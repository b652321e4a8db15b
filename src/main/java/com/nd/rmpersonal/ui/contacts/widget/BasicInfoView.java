/*
 * Builds a read-only contact panel from a ContactDetail in three sections: a two-column grid of
 * icon/text items, a birthday block and a job block. The constructor inflates the layout and
 * caches its views, then binds the data. Binding uses three emptiness checks to decide which
 * sections and dividers are visible. The empty text shows only when all three checks report empty.
 * Grid entries are collected by buildBasicItems and handed to BasicItemsAdapter, which sizes each
 * entry as half or full width and moves the half-width ones first. The birthday alarm text is
 * produced through an Rx pipeline that subscribes on the io scheduler.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BasicInfoView extends LinearLayout {
	private TextView emptyText;
	private RecyclerView itemList;
	private View birthDivider;
	private RelativeLayout birthInfoLayout;
	private RelativeLayout birthdayLayout;
	private ImageTextItem birthdayItem;
	ImageView alarmIcon;
	private TextView alarmTypeText;
	LinearLayout alarmRuleLayout;
	private RelativeLayout remarkLayout;
	private TextView remarkContent;
	private View jobDivider;
	private RelativeLayout jobInfoLayout;
	private ImageTextItem jobItem;
	private ImageTextItem companyAddressItem;
	/**
	 * Package-private, like alarmIcon, alarmRuleLayout and adapter, so other classes in this
	 * package can reach it.
	 */
	ContactDetail contactInfo;
	/**
	 * Grid entries as (drawable resource id, text) pairs. The list is null until the grid section
	 * is built.
	 */
	private List<ObjectPair<Integer, CharSequence>> items;
	BasicItemsAdapter adapter;

	public BasicInfoView(Context context, ContactDetail contactInfo) {
		super(context);
		setup(context, contactInfo);
	}

	/**
	 * findViews must run first because bindData writes into the cached views.
	 */
	private void setup(Context context, ContactDetail contactInfo) {
		findViews(context);
		bindData(context, contactInfo);
	}

	private void findViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_basic_info, this);
		emptyText = (TextView) view.findViewById(R.id.tv_empty_text);
		itemList = (RecyclerView) view.findViewById(R.id.list_basic_items);
		birthDivider = (View) view.findViewById(R.id.divider_basic_birth);
		birthInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_birth_info);
		birthdayLayout = (RelativeLayout) view.findViewById(R.id.rl_birthday);
		birthdayItem = (ImageTextItem) view.findViewById(R.id.item_birthday);
		alarmIcon = (ImageView) view.findViewById(R.id.iv_alarm);
		alarmTypeText = (TextView) view.findViewById(R.id.tv_alarm_type);
		alarmRuleLayout = (LinearLayout) view.findViewById(R.id.ll_alarm_rule);
		remarkLayout = (RelativeLayout) view.findViewById(R.id.rl_remark);
		remarkContent = (TextView) view.findViewById(R.id.tv_remark_content);
		jobDivider = (View) view.findViewById(R.id.divider_birth_job);
		jobInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_job_info);
		jobItem = (ImageTextItem) view.findViewById(R.id.item_job);
		companyAddressItem = (ImageTextItem) view.findViewById(R.id.item_company_address);
		// The empty text starts visible. bindData hides it once any section has data.
		emptyText.setVisibility(View.VISIBLE);
	}

	private void bindData(Context context, ContactDetail contactInfo) {
		this.contactInfo = contactInfo;
		// Stores contactInfo before any check, because every emptiness check reads the field.
		if(isEmptyData()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			if(isBasicInfoEmpty()) {
				itemList.setVisibility(View.GONE);
			} else {
				buildBasicItems();
				itemList.setVisibility(View.VISIBLE);
				adapter = new BasicItemsAdapter(context, items);
				itemList.setAdapter(adapter);
				itemList.setItemAnimator(new DefaultItemAnimator());
				// Two spans per row. Full-row items depend on the span lookup, which is given this
				// view.
				BasicInfoGridLayoutManager mLayoutManager = new BasicInfoGridLayoutManager(getContext(), 2);
				mLayoutManager.setSpanSizeLookup(new BasicInfoSpanSizeLookup(this));
				itemList.setLayoutManager(mLayoutManager);
			}
			if(isBirthdayInfoEmpty()) {
				birthInfoLayout.setVisibility(View.GONE);
				birthDivider.setVisibility(View.GONE);
			} else {
				birthInfoLayout.setVisibility(View.VISIBLE);
				// The birthday divider separates this block from the grid, so it shows only when
				// the grid is visible.
				if(itemList.getVisibility() == View.VISIBLE) {
					birthDivider.setVisibility(View.VISIBLE);
				} else {
					birthDivider.setVisibility(View.GONE);
				}
				BirthdayModel birth = contactInfo.birthdayInfo.getBirthday();
				String birthStr;
				// birthStr is assigned only when birth is non-null. If there is no displayable
				// date, the birthday row and alarm label are hidden, but the remark below can
				// still show.
				if(birth == null || TextUtils.isEmpty(birthStr = BirthdayUtils.getSolarLunarStrByBirth(birth))) {
					birthdayLayout.setVisibility(View.GONE);
					alarmTypeText.setVisibility(View.GONE);
				} else {
					// An alarm type that matches none of the five known values leaves alarmTypeStr
					// empty, so the label is shown blank.
					int alarmType = contactInfo.birthdayInfo.getAlarmType();
					String alarmTypeStr = "";
					if(alarmType == AlarmInfo.ALARM_TYPE.SOLAR.value()) {
						alarmTypeStr = getResources().getString(R.string.gregorian_remind);
					} else if(alarmType == AlarmInfo.ALARM_TYPE.LUNAR.value()) {
						alarmTypeStr = getResources().getString(R.string.lunar_remind);
					} else if(alarmType == AlarmInfo.ALARM_TYPE.SOLAR_LUNAR.value()) {
						alarmTypeStr = getResources().getString(R.string.double_calendar_remind);
					} else if(alarmType == AlarmInfo.ALARM_TYPE.EXACT_TIME.value()) {
						alarmTypeStr = getResources().getString(R.string.exact_time_remind);
					} else if(alarmType == AlarmInfo.ALARM_TYPE.SPECIAL_TIME.value()) {
						alarmTypeStr = getResources().getString(R.string.special_time_remind);
					}
					birthdayItem.setImageResId(R.drawable.contact_info_birth);
					birthdayItem.setTextCharSequence(birthStr);
					alarmTypeText.setText(alarmTypeStr);
					birthdayLayout.setVisibility(View.VISIBLE);
					alarmTypeText.setVisibility(View.VISIBLE);
					// The Observable's work runs on the io scheduler and its result is delivered
					// to AlarmTextSubscriber on the main thread, so the subscriber can touch
					// views. The relative order of observeOn and subscribeOn does not change this.
					Observable.create(new AlarmListOnSubscribe(this))
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new AlarmTextSubscriber(this));
				}
				String remark = contactInfo.birthdayInfo.getRemark();
				if(TextUtils.isEmpty(remark)) {
					remarkLayout.setVisibility(View.GONE);
				} else {
					remarkLayout.setVisibility(View.VISIBLE);
					remarkContent.setText(remark);
				}
			}

			if(isJobInfoEmpty()) {
				jobInfoLayout.setVisibility(View.GONE);
				jobDivider.setVisibility(View.GONE);
			} else {
				jobInfoLayout.setVisibility(View.VISIBLE);
				// The job divider is needed if either section above it is on screen.
				if(itemList.getVisibility() == View.VISIBLE || birthInfoLayout.getVisibility() == View.VISIBLE) {
					jobDivider.setVisibility(View.VISIBLE);
				} else {
					jobDivider.setVisibility(View.GONE);
				}
				BasicInfoModel basicInfoModel = contactInfo.basicInfo;
				List<CategoryTagsModel> duty = basicInfoModel.getDuty();
				String jobInfo = "";
				String companyName = "";
				// The duty string is computed once for the check and again for the assignment.
				// Both calls must agree for the text to be non-empty.
				if(duty != null && !duty.isEmpty() && !TextUtils.isEmpty(BasicInfoModel.getDutyStr(duty))) {
					jobInfo = BasicInfoModel.getDutyStr(basicInfoModel.getDuty());
				}
				if(!TextUtils.isEmpty(basicInfoModel.getCompany())) {
					companyName = basicInfoModel.getCompany();
				}
				if(TextUtils.isEmpty(jobInfo) && TextUtils.isEmpty(companyName)) {
					jobItem.setVisibility(View.GONE);
				} else {
					// The text is joined with a hyphen. For example, duty "A" and company "B"
					// display as "A-B". If only the company is present, it shows alone.
					if(!TextUtils.isEmpty(jobInfo) && !TextUtils.isEmpty(companyName)) {
						jobInfo += "-" + companyName;
					} else if(TextUtils.isEmpty(jobInfo)) {
						if(!TextUtils.isEmpty(companyName)) {
							jobInfo = companyName;
						} else {
							jobInfo = "";
						}
					}
					jobItem.setVisibility(View.VISIBLE);
					jobItem.setImageResId(R.drawable.contact_info_job);
					jobItem.setTextCharSequence(jobInfo);
				}

				String work = "";
				String workDetail = "";
				AddressModel workAddressModel = basicInfoModel.getWorkAddress();
				// Spaces and hyphens are stripped from the trace, so "A - B" becomes "AB". The
				// detail is then appended with no separator.
				if(workAddressModel != null && !TextUtils.isEmpty(workAddressModel.getTrace())) {
					work = workAddressModel.getTrace().replaceAll(" ", "").replaceAll("-", "");
				}
				if(!TextUtils.isEmpty(basicInfoModel.getWorkAddressDetail())) {
					workDetail = basicInfoModel.getWorkAddressDetail();
				}

				if(TextUtils.isEmpty(workDetail) && TextUtils.isEmpty(work)) {
					companyAddressItem.setVisibility(View.GONE);
				} else {
					String valueStr = work + workDetail;
					companyAddressItem.setVisibility(View.VISIBLE);
					companyAddressItem.setImageResId(R.drawable.contact_info_entaddr);
					companyAddressItem.setTextCharSequence(valueStr);
				}
			}
		}
	}


	/**
	 * Each part must be empty for the panel to count as empty. The empty text and the three
	 * sections all follow from this.
	 */
	public boolean isEmptyData() {
		return isBasicInfoEmpty() && isBirthdayInfoEmpty() && isJobInfoEmpty();
	}

	/**
	 * The outer test lets a marital status through even when basicInfo is null, but the inner test
	 * requires basicInfo. So a marital status with no basicInfo still counts as empty. Any one of
	 * the listed fields being present makes the grid non-empty.
	 */
	private boolean isBasicInfoEmpty() {
		boolean isEmpty = true;
		if(contactInfo != null && (contactInfo.basicInfo != null || (contactInfo.familyInfo != null
				&& !TextUtils.isEmpty(contactInfo.familyInfo.getMaritalStatus())))) {
			BasicInfoModel basicInfo = contactInfo.basicInfo;
			if(basicInfo != null && (!TextUtils.isEmpty(basicInfo.getAppellation())
					|| !TextUtils.isEmpty(basicInfo.getNation())
					|| (contactInfo.familyInfo != null
							&& !TextUtils.isEmpty(contactInfo.familyInfo.getMaritalStatus()))
					|| (basicInfo.getPhone() != null && !basicInfo.getPhone().isEmpty())
					|| (basicInfo.getOrigin() != null && !TextUtils.isEmpty(basicInfo.getOrigin().getTrace()))
					|| (basicInfo.getLifeAddress() != null && !TextUtils.isEmpty(basicInfo.getLifeAddress().getTrace()))
					|| !TextUtils.isEmpty(basicInfo.getBelief())
					|| !TextUtils.isEmpty(basicInfo.getParty())
					|| !TextUtils.isEmpty(basicInfo.getEducation())
					|| !TextUtils.isEmpty(basicInfo.getSchool()))) {
				isEmpty = false;
			} else {
				isEmpty = true;
			}
		} else {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * A day value of 0 is treated as unset for both the birthday and the rule. A remark alone is
	 * enough to show the block.
	 */
	private boolean isBirthdayInfoEmpty() {
		boolean isEmpty = true;
		if(contactInfo != null && contactInfo.birthdayInfo != null) {
			BirthdayInfoModel birthdayInfoModel = contactInfo.birthdayInfo;
			if(!TextUtils.isEmpty(birthdayInfoModel.getRemark())
					|| (birthdayInfoModel.getBirthday() != null && birthdayInfoModel.getBirthday().getDay() != 0)
					|| (birthdayInfoModel.getRule() != null && birthdayInfoModel.getRule().getDay() != 0)) {
				isEmpty = false;
			} else {
				isEmpty = true;
			}
		} else {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * Any of four fields counts: the company, a work-address trace, a non-empty duty list or a
	 * non-empty industry list.
	 */
	private boolean isJobInfoEmpty() {
		boolean isEmpty = true;
		if(contactInfo != null && contactInfo.basicInfo != null) {
			BasicInfoModel basicInfoModel = contactInfo.basicInfo;
			if(!TextUtils.isEmpty(basicInfoModel.getCompany())
					|| (basicInfoModel.getWorkAddress() != null && !TextUtils.isEmpty(basicInfoModel.getWorkAddress().getTrace()))
					|| (basicInfoModel.getDuty() != null && !basicInfoModel.getDuty().isEmpty())
					|| (basicInfoModel.getIndustry() != null && !basicInfoModel.getIndustry().isEmpty())
					) {
				isEmpty = false;
			} else {
				isEmpty = true;
			}
		} else {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * The order of the add calls sets the grid order before the adapter moves full-width items to
	 * the end.
	 */
	private void buildBasicItems() {
		items = new ArrayList<>();
		BasicInfoModel basicInfo = contactInfo.basicInfo;
		if(basicInfo != null) {
			if(!TextUtils.isEmpty(basicInfo.getAppellation())) {
				items.add(new ObjectPair(R.drawable.contact_info_user, basicInfo.getAppellation()));
			}
			if(!TextUtils.isEmpty(basicInfo.getNation())) {
				items.add(new ObjectPair(R.drawable.contact_info_nation, basicInfo.getNation()));
			}
			FamilyInfoModel familyInfoModel = contactInfo.familyInfo;
			if(familyInfoModel != null && !TextUtils.isEmpty(familyInfoModel.getMaritalStatus())) {
				items.add(new ObjectPair(R.drawable.contact_info_marry, familyInfoModel.getMaritalStatus()));
			}
			List<CommunicationInfoModel> communicationInfoModelList = basicInfo.getPhone();
			if(communicationInfoModelList != null && !communicationInfoModelList.isEmpty()) {
				for(CommunicationInfoModel communicationInfoModel : communicationInfoModelList) {
					// For the two fixed tag strings, the formatted number is written back into the
					// model with setValue, so the ContactDetail itself is changed.
					if("\u5de5\u4f5c\u7535\u8bdd".equals(communicationInfoModel.getTag())
							|| "\u79c1\u4eba\u7535\u8bdd".equals(communicationInfoModel.getTag())) {
						communicationInfoModel.setValue(StringUtils.formatPhoneNumber(communicationInfoModel.getValue()));
					}
					final String tag = communicationInfoModel.getTag();
					final String value = communicationInfoModel.getValue();
					// Entries with an empty tag or value add nothing, so a non-empty phone list
					// can still add zero items.
					if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(value)) {
						// The first test is a substring match on the trimmed tag. The next ones
						// are exact matches, and the QQ, Facebook and Twitter tags are compared in
						// upper case. Any other tag is shown as "tag:value" with a generic icon.
						if(tag.trim().contains("\u7535\u8bdd")) {
							items.add(new ObjectPair(R.drawable.contact_info_mobile, value));
						} else if(tag.trim().equals("\u5fae\u4fe1")) {
							items.add(new ObjectPair(R.drawable.contact_info_wechat, value));
						} else if(tag.trim().equals("\u90ae\u7bb1")) {
							items.add(new ObjectPair(R.drawable.contact_info_mail, value));
						} else if(tag.toUpperCase().trim().equals("QQ")) {
							items.add(new ObjectPair(R.drawable.contact_info_qq, value));
						} else if(tag.trim().equals("\u65b0\u6d6a\u5fae\u535a")) {
							items.add(new ObjectPair(R.drawable.contact_info_wb, value));
						} else if(tag.toUpperCase().trim().equals("FACEBOOK")) {
							items.add(new ObjectPair(R.drawable.contact_info_fb, value));
						} else if(tag.toUpperCase().trim().equals("TWITTER")) {
							items.add(new ObjectPair(R.drawable.contact_info_tw, value));
						} else {
							String valueStr = communicationInfoModel.getTag() + ":" + communicationInfoModel.getValue();
							items.add(new ObjectPair(R.drawable.contact_info_txwb, valueStr));
						}
					}
				}
			}
			if((basicInfo.getOrigin() != null && !TextUtils.isEmpty(basicInfo.getOrigin().getTrace()))) {
				String valueStr = basicInfo.getOrigin().getTrace().replaceAll(" ", "").replaceAll("-", "");
				items.add(new ObjectPair(R.drawable.contact_info_born, valueStr));
			}

			String live = "";
			String liveDetail = "";
			String valueStr = "";
			AddressModel lifeAddressModel = basicInfo.getLifeAddress();
			if(lifeAddressModel != null && !TextUtils.isEmpty(lifeAddressModel.getTrace())) {
				live = lifeAddressModel.getTrace().replaceAll(" ", "").replaceAll("-", "");
			}
			if(!TextUtils.isEmpty(basicInfo.getLifeAddressDetail())) {
				liveDetail = basicInfo.getLifeAddressDetail();
			}
			if(!TextUtils.isEmpty(liveDetail) || !TextUtils.isEmpty(live)) {
				valueStr = live + liveDetail;
				items.add(new ObjectPair(R.drawable.contact_info_addr, valueStr));
			}
			if(!TextUtils.isEmpty(basicInfo.getBelief())) {
				items.add(new ObjectPair(R.drawable.contact_info_religion, basicInfo.getBelief()));
			}
			if(!TextUtils.isEmpty(basicInfo.getParty())) {
				items.add(new ObjectPair(R.drawable.contact_info_party, basicInfo.getParty()));
			}
			// With education "E" and school "S" the text is "E/S". With only a school, the slash
			// stays, giving "/S".
			if(!TextUtils.isEmpty(basicInfo.getEducation()) || !TextUtils.isEmpty(basicInfo.getSchool())) {
				String education = basicInfo.getEducation();
				String school = basicInfo.getSchool();
				valueStr = "";
				if(!TextUtils.isEmpty(education)) {
					valueStr += education;
				}
				if(!TextUtils.isEmpty(school)) {
					valueStr += "/" + school;
				}
				items.add(new ObjectPair(R.drawable.contact_info_eb, valueStr));
			}
		}
	}

	/**
	 * Each item is typed as one-column (half width) or two-column (full row). The adapter keeps
	 * its own reordered list, and the list passed in keeps its original order.
	 */
	public class BasicItemsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
		public static final int TYPE_ONE_COLUMN = 0;
		public static final int TYPE_TWO_COLUMN = 1;
		private Context context;
		private List<ObjectPair<Integer, CharSequence>> items;
		private int[] itemTypes;

		public BasicItemsAdapter(Context context, List<ObjectPair<Integer, CharSequence>> items) {
			this.context = context;
			this.items = items;
			// initItemTypes must run first, because reorderByType reads itemTypes by the original
			// positions.
			initItemTypes();
			reorderByType();
		}

		/**
		 * Does a stable split: one-column items keep their relative order and go first, then
		 * two-column items. itemTypes is then rewritten to match the new positions. Example: types
		 * [1,0,1,0] for items a,b,c,d become items b,d,a,c with types [0,0,1,1].
		 */
		private void reorderByType() {
			if(items != null && !items.isEmpty()) {
				List<ObjectPair<Integer, CharSequence>> oneColumnItems = new ArrayList<>();
				List<ObjectPair<Integer, CharSequence>> twoColumnItems = new ArrayList<>();
				int oneColumnCount = 0;
				for(int i = 0; i < itemTypes.length; i++) {
					if(itemTypes[i] == TYPE_ONE_COLUMN) {
						oneColumnItems.add(items.get(i));
						oneColumnCount++;
					} else {
						twoColumnItems.add(items.get(i));
					}
				}
				for(int i = 0; i < itemTypes.length; i++) {
					if(i < oneColumnCount) {
						itemTypes[i] = TYPE_ONE_COLUMN;
					} else {
						itemTypes[i] = TYPE_TWO_COLUMN;
					}
				}
				oneColumnItems.addAll(twoColumnItems);
				items = oneColumnItems;
			}
		}

		// wide characters count as two; long texts take a full row
		private void initItemTypes() {
			if(items != null && !items.isEmpty()) {
				itemTypes = new int[items.size()];
				for(int i = 0; i < items.size(); i++) {
					CharSequence content = items.get(i).getObj2();
					// Texts of 7 chars or fewer are one-column without weighing. Otherwise, a
					// weighted length under 15 stays one-column. For example, 11 ASCII chars weigh
					// 11 and stay one-column, while 8 chars in the 0x0391–0xFFE5 range weigh 16
					// and become two-column.
					if(content.length() > 7) {
						int length = 0;
						for(int j = 0; j < content.length(); j++) {
							char ch = content.charAt(j);
							if(ch >= 0x0391 && ch <= 0xFFE5) {
								length += 2;
							} else {
								length++;
							}
						}
						if(length < 15) {
							itemTypes[i] = TYPE_ONE_COLUMN;
						} else {
							itemTypes[i] = TYPE_TWO_COLUMN;
						}
					} else {
						itemTypes[i] = TYPE_ONE_COLUMN;
					}
				}
			} else {
				// An empty array keeps getItemViewType consistent with a zero item count.
				itemTypes = new int[0];
			}
		}

		@Override
		public int getItemViewType(int position) {
			return itemTypes[position];
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is not used here, and both types inflate the same layout. The type only
			// affects how many spans an item takes.
			View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
			// Adds 10dp of left and top padding and sets the right and bottom padding to zero.
			view.setPadding((int)DisplayUtils.dp2px(getContext(), 10), (int)DisplayUtils.dp2px(getContext(), 10), 0, 0);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position) {
			ObjectPair<Integer, CharSequence> pair = items.get(position);
			holder.iv.setImageResource(pair.getObj1());
			holder.tv.setText(pair.getObj2());
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}
	}

	/**
	 * Caches the icon and text views of one grid cell so binding does not look them up again.
	 */
	private class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView tv;
		public ImageView iv;

		public ItemViewHolder(View itemView) {
			super(itemView);
			tv = (TextView) itemView.findViewById(R.id.tv_content);
			iv = (ImageView) itemView.findViewById(R.id.iv_icon);
		}
	}


}
