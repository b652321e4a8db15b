/*
 * Static helpers for the login lifecycle and a few UI chores. afterLoginSuccess starts database
 * setup on a background thread and starts the immediate sync service. It then opens either the
 * data conversion screen or the home screen, records the login for analytics, and clears audio
 * subfolders until a saved flag says that has been done. resetAppLoginState drops login-scoped
 * caches and singletons, posts logout events on the bus and stops the sync service. The other
 * helpers format an event date, check a radio button by its label, test for a numeric string and
 * colour one substring of a TextView.
 */
package com.nd.rmpersonal.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.statistics.report.StatisticsManagerProvider;
import com.nd.rmpersonal.sync.ImmediatelySyncService;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.home.ContactCache;
import com.nd.rmpersonal.ui.home.activity.ConvertDataActivity;
import com.nd.rmpersonal.ui.home.activity.HomeActivity;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.SharedPreferenceHelper;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginHelper {

    /**
     * Builds the date from the date_string_year_month_day pattern. It then appends a bracketed
     * today, yesterday or day-before-yesterday label when calcDayRemainReal returns 0, -1 or -2;
     * any other value adds no label.
     */
    public static String getEventTimeString(EventModel model, Context context) {
        StringBuilder strBuilder = new StringBuilder();
        long eventTime = model.getEventTime();
        int[] timeArr = DateUtils.parseTime(eventTime);
        int year = timeArr[0];
        // The month from parseTime is raised by one and capped at 12, so a raw 4 prints as 5 and a
        // raw 11 prints as 12.
        int month = Math.min(timeArr[1] + 1, 12);
        int day = timeArr[2];
        strBuilder.append(String.format(context.getString(R.string.date_string_year_month_day), year, month, day));

        int dayRemain = BirthdayUtils.calcDayRemainReal(eventTime);
                if(dayRemain==0){
                    strBuilder.append(" ( ").append(context.getString(R.string.today)).append(" )");
                }else if(dayRemain==-1){
                    strBuilder.append(" ( ").append(context.getString(R.string.yesterday)).append(" )");
                }else if(dayRemain==-2){
                    strBuilder.append(" ( ").append(context.getString(R.string.the_day_before_yesterday)).append(" )");
                }
        return strBuilder.toString();
    }

    /**
     * 登陆成功后先初始化数据库，再启动数据同步的服务，然后判断是否需要数据迁移
     */
    public static void afterLoginSuccess(Context context) {
        // 首先初始化数据库
        initDatabase(context);

        // The current user is read only for the log line; a null user skips the log but not the
        // rest of the flow.
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            long userId = currentUser.getUser().getUid();
            Log.i("Robin", "Login success :: userId-->" + userId);
        }
        // 立即触发数据同步任务
        ImmediatelySyncService.startService(context);
        // 判断是否有数据需要迁移
        if (ModelUpgradeManager.getInstance(context).isLocalNeedUpgrade()) {// 有数据需要迁移
            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an Activity.
            Intent intent = new Intent(context, ConvertDataActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {// 无数据需要迁移
            // The home screen is also opened as a new task here.
            goToMainActivity(context,true);
        }
        // 记录用户的登陆事件
        try {
            // Any exception from the analytics call is swallowed, so a failure there cannot stop
            // the audio cleanup below.
            AnalyticsUtil.onLogIn(String.valueOf(EntryManager.getInstance().getCurrentUserId()));
        } catch (Exception e) {
        }

        // The flag is saved only after the delete call returns, so the cleanup is retried on each
        // login until one call completes.
        if (!SharedPreferenceHelper.getInstance().loadBooleanKey("del_audio_folder", false)) {
            FileUtils.delSubFilterFolder(FileUtils.getSdCardPath() + File.separator + "rm", "audio");
            SharedPreferenceHelper.getInstance().saveBooleanKey("del_audio_folder", true);
        }
    }

    /**
     * The thread is not joined, so afterLoginSuccess returns at once, and the sync service and
     * next screen may start before the database work finishes.
     */
    private static void initDatabase(Context context) {
        new Thread(new DbInitTask(context)).start();
    }

    /**
     * Callers holding only a non-Activity context must pass true.
     */
    public static void goToMainActivity(Context context, boolean newTask) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Compares labels by exact string equality and checks each match. Every child must be a
     * RadioButton or the cast throws, and when nothing matches, the selection is left unchanged.
     */
    public static void checkRadioButton(RadioGroup radioGroup, String text) {
        int radioButtonCount = radioGroup.getChildCount();
        for (int i = 0; i < radioButtonCount; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getText().toString().equals(text)) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Order used here: contact and upgrade state first, then the cancel-task and logout events on
     * the bus, then the alarm, tag and statistics singletons, and last the sync service, stopped
     * with the application context.
     */
    public static void resetAppLoginState() {
        ContactServiceCache.onLoginOut();
        // 清除缓存联系人
        ContactCache.getInstance().clearContacts();
        // 清除数据升级管理器
        ModelUpgradeManager.clearInstance();

        EventBus2.postEvent("EVENT_CANCLE_TASK");
        EventBus2.postEvent("EVENT_LOGIN_OUT");
        EventBus2.postEvent("medal_service_login_out");

        // 清除定时器缓存
        AlarmStateManager.clearInstance();
        // 清除标签缓存
        ContactTagManager.clearInstance();
        // 清除统计管理器
        StatisticsManagerProvider.clearInstance();

        //停止立即同步服务
        ImmediatelySyncService.stopService(AppContextUtils.getContext());
    }

    /**
     * Null and empty strings return false; otherwise the whole string must be digits with an
     * optional leading minus, e.g. "-12" gives true and "1.5" gives false.
     */
    public static boolean isNumeric(String str) {
        if (str != null && !"".equals(str)) {
            Pattern pattern = Pattern.compile("-?[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static void setChangePartContentColor(TextView target_tv, String original, String replacement, int colorValue) {
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(replacement)) {
            return;
        }
        // Only the first occurrence is coloured; e.g. original "abcab" with replacement "ab" gives
        // index 0.
        int index = original.toString().indexOf(replacement);
        if (index == -1) {
            // 如果没找到，则不修改
            return;
        }
        // Exclusive end offset; in the example above it is 0 + 2 = 2, covering the first "ab".
        int length = replacement.length() + index;

        SpannableStringBuilder spanStr = new SpannableStringBuilder(original);
        // 判断是否越界
        if (length < 0 || length < index || index < 0 || length > spanStr.length()) {
            return;
        }
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the span's end takes the colour,
        // while text inserted at its start does not.
        spanStr.setSpan(new ForegroundColorSpan(colorValue), index, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        target_tv.setText(spanStr);
    }
}
