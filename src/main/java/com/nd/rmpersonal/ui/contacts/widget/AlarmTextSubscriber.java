/*
 * Turns a contact's alarm list into one ticked row per reminder inside the host view's alarm
 * layout. Custom-date alarms are rendered from their JSON rule and other types from their
 * AlarmEnum description. The pieces are joined with "&" and then split back out. An empty result
 * hides both the alarm icon and the layout; otherwise each piece becomes an ImageTextItem and both
 * views are shown.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.utils.CalendarUtil;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;

import java.util.List;

import rx.Subscriber;

class AlarmTextSubscriber extends Subscriber<List<AlarmInfo>> {

    final BasicInfoView host;

    AlarmTextSubscriber(BasicInfoView host) {

        super();
        this.host = host;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are swallowed, so a failed query leaves the alarm views as they were.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<AlarmInfo> alarmInfoList) {

        if (alarmInfoList == null || alarmInfoList.isEmpty()) {

            host.alarmIcon.setVisibility(View.GONE);
            host.alarmRuleLayout.setVisibility(View.GONE);
        }
        else {

            StringBuilder alarmStr = new StringBuilder();

            for (AlarmInfo alarmInfo : alarmInfoList) {

                AlarmExtra alarmExtra = alarmInfo.getAlarmExtra();

                // Alarms with no extra are skipped entirely.
                if (alarmExtra != null) {

                    if (alarmExtra.getType() == AlarmEnum.CUSTOM_DATE.type) {

                        // An empty rule string, or a rule that fails to parse, also contributes
                        // nothing.
                        if (!TextUtils.isEmpty(alarmExtra.getExtra())) {

                            AlarmRuleModel alarmRuleModel = FastJsonUtils.parseObj(alarmExtra.getExtra(),
                                    AlarmRuleModel.class);

                            if (alarmRuleModel != null) {

                                // Builds both calendar renderings of the rule's date. The rule's
                                // dayType then picks which one is shown, so dayType must be a
                                // valid index into this array.
                                String[] splitAlarmTypes = DateUtils.buildLunarAndGregorianString(alarmRuleModel
                                                .getYear(),
                                        alarmRuleModel.getMonth(),
                                        alarmRuleModel.getDay(), 0,
                                        alarmRuleModel.getDayType(), alarmRuleModel.getLeapMonth());

                                alarmStr.append(CalendarUtil.BirthdayUtils.buildReminddayString(alarmRuleModel
                                                .getDayType(),
                                        splitAlarmTypes[alarmRuleModel.getDayType()]));
                                alarmStr.append("&");
                            }
                        }

                    } else {

                        // Types unknown to AlarmEnum are dropped.
                        AlarmEnum alarmType = AlarmEnum.getByType(alarmExtra.getType());

                        if (alarmType != null) {

                            alarmStr.append(alarmType.desc).append("&");
                        }
                    }
                }

            }

            // split drops trailing empty strings, so the last "&" adds no row. If every entry was
            // skipped, there is no text to show, so both views are hidden as for an empty list.
            if (alarmStr.length() == 0) {

                host.alarmIcon.setVisibility(View.GONE);
                host.alarmRuleLayout.setVisibility(View.GONE);
                return;
            }

            // For example, one enum alarm described as "A" and one custom-date alarm rendered as
            // "B" give "A&B&", which splits into ["A", "B"] and two rows. A description that
            // itself contains "&" would be split into several rows.
            String[] splitStr = alarmStr.toString().split("&");

            for (String needAlarmStr : splitStr) {

                ImageTextItem alarmView = new ImageTextItem(host.getContext());
                // A 10dp top padding spaces the rows. New rows are added after any rows already in
                // the layout.
                alarmView.setPadding(0, (int) DisplayUtils.dp2px(host.getContext(), 10), 0, 0);
                alarmView.setImageResId(R.drawable.contact_info_tick_on);
                alarmView.setTextCharSequence(needAlarmStr);
                alarmView.setTextColor(host.getResources().getColor(R.color.base_gray_text));
                host.alarmRuleLayout.addView(alarmView);
            }

            host.alarmIcon.setVisibility(View.VISIBLE);
            host.alarmRuleLayout.setVisibility(View.VISIBLE);
        }

    }
}
