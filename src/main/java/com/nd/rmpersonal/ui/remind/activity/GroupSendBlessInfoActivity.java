/*
 * Lists the contacts behind a set of bless ids passed in the intent and removes those who get a
 * text message while the screen is open. loadBlessList shows the spinner and runs
 * GroupBlessLoadRunnable on AsyncExecutor; classifyModel sorts each model into withPhoneList or
 * withoutPhoneList, keeping its first mobile number and appending it to a ';'-separated buffer. A
 * ContentObserver on the SMS provider starts an AsyncQueryHandler query of sent messages, which
 * gathers the addresses of messages newer than lastSendTime and posts them to ActivityHandler as
 * message 3. ActivityHandler ends the loading state for every message, shows selectedList on
 * message 1 and calls removeSentPhones on message 3.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.MessageBlessRepository;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonBottomButton;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.remind.adapter.GroupBlessAdapter;
import com.nd.rmpersonal.ui.remind.entities.GroupBlessInfoModel;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 群发祝福
 */

public class GroupSendBlessInfoActivity extends CRMAbstractBaseActivity implements View.OnClickListener {

    public static final String KEY_BLESS_ID_LIST = "KEY_BLESS_ID_LIST";
    /**
     * Created empty by initLists before the views; selectedList is what the adapter shows and the
     * title counts.
     */
    List<GroupBlessInfoModel> withPhoneList, withoutPhoneList, selectedList;
    protected Context context;
    MessageBlessRepository blessService;
    /**
     * Created in onCreate and set to null in onDestroy after its pending messages are removed.
     */
    Handler handler;
    List<String> blessIdList;   //祝福id集合
    private TextView countView;
    private View loadingView;
    private ListView listView;
    private GroupBlessAdapter blessAdapter;
    private CommonTitleBar titleBar;
    protected String hint = "";

    /**
     * Each number is followed by ';', e.g. "111;222;". lastSendTime is compared as a "yyyy-MM-dd
     * HH:mm:ss" string in onQueryComplete.
     */
    String blessPhones = "";
    String lastSendTime = "";
    private String phoneBuffer = "";
    private SmsQueryHandler smsQueryHandler;
    private SmsSentObserver smsObserver;
    private CommonBottomButton bottomButton;

    /**
     * 移除已发送过短信的联系人
     */
    @SuppressWarnings("unchecked")
    private void removeSentPhones(Message message) {
        // message.obj carries the ArrayList of sent addresses; nothing changes when either list is
        // empty.
        ArrayList<String> sentPhoneIds = (ArrayList<String>) message.obj;
        if (ModelEmptyChecks.isEmptyList(sentPhoneIds) ||
                ModelEmptyChecks.isEmptyList(withPhoneList)) {
            return;
        }
        for (GroupBlessInfoModel model : withPhoneList) {
            if (sentPhoneIds.contains(model.getBlessPhone())) {
                selectedList.remove(model);
                // The leading ';' makes the first entry matchable and keeps a partial number from
                // matching inside a longer one. Example: "111;222;" minus 222 becomes ";111;222;",
                // then ";111;", then "111;".
                blessPhones = (";" + blessPhones).replace(";" + model.getBlessPhone() + ";", ";").substring(1);
            }
        }

        Logger.d(blessPhones);

        countView.setText(this.buildTitleText(context, selectedList));
        blessAdapter.setItems(selectedList);
        blessAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive; once it
     * is collected, messages are ignored.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<GroupSendBlessInfoActivity> activityRef;

        public ActivityHandler(GroupSendBlessInfoActivity activity) {
            activityRef = new WeakReference<GroupSendBlessInfoActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GroupSendBlessInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Runs for every message, including codes other than 1 and 3, which do nothing else.
            activity.loadingFinsh();
            switch (msg.what) {
                case 1:
                    activity.showList(activity.selectedList);
                    break;
                case 3:
                    activity.removeSentPhones(msg);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        context = this;
        // Both handlers exist before the observer is registered, since its callbacks use them.
        handler = new ActivityHandler(this);
        smsQueryHandler = new SmsQueryHandler(context.getContentResolver());

        // Ids are read before initViews because the initial title count uses blessIdList, and
        // initViews precedes loadData because loading() touches listView.
        readIntentIds();
        initLists();
        initViews();
        registerSmsObserver();
        loadData();
    }

    /**
     * Each change anywhere under the SMS provider re-queries the sent box with token 5, which
     * onQueryComplete does not check.
     */
    public class SmsSentObserver extends ContentObserver {

        private final Uri sentUri = Uri.parse("content://sms/sent");
        private Context context;


        public SmsSentObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            startSmsQuery(sentUri, 5);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SMS callbacks and drops queued handler messages before the handler is cleared.
        getContentResolver().unregisterContentObserver(smsObserver);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


    public static void launch(Context context, ArrayList<String> idList) {
        Intent intent = new Intent(context, GroupSendBlessInfoActivity.class);
        intent.putStringArrayListExtra(KEY_BLESS_ID_LIST, idList);
        context.startActivity(intent);
    }

    private int getLayoutId() {
        return R.layout.activity_birth_group_bless;
    }

    /**
     * Copies the extra into a fresh list, so blessIdList is never null and stays empty when the
     * extra is missing or empty.
     */
    private void readIntentIds() {
        final Intent intent = getIntent();
        final List<String> ids = intent.getStringArrayListExtra(KEY_BLESS_ID_LIST);
        blessIdList = new ArrayList<String>();
        if (!ModelEmptyChecks.isEmptyList(ids)) {
            Logger.d("id list size from BirthDayRemindActivity2: " + ids.size());
            blessIdList.addAll(ids);
        }
    }

    private void initViews() {
        this.titleBar = (CommonTitleBar) this.findViewById(R.id.titlebar);

        if (titleBar != null) {
            titleBar.registerTitleBarCallback(new GroupSendBlessTitleBarListener(this));
        }

        bottomButton = (CommonBottomButton) findViewById(R.id.birth_bless_bottom_button);
        bottomButton.setBackgroundColor(getResources().getColor(R.color.common_light_gray));
        bottomButton.hideLeftBtnAndDivier();
        bottomButton.setRightText(getResources().getString(R.string.group_send_bless_messages));
        bottomButton.getRightBtn().setTextColor(getResources().getColor(R.color.main_blue));
        bottomButton.getRightBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_light_gray));
        bottomButton.setRightOnClickListener (new MessageStyleClickListener(this));

        this.countView = (TextView) this.findViewById(R.id.tvTodayBlessPeople);
        countView.setText(this.buildTitleText(context, blessIdList));
        this.loadingView = this.findViewById(R.id.birth_bless_loading_view);
        this.listView = (ListView) this.findViewById(R.id.birth_bless_list_lv);
        this.blessAdapter = new GroupBlessAdapter(context, null);
        this.listView.setAdapter(blessAdapter);

        blessService = (MessageBlessRepository) ServiceFactory.getService(context, ServiceFactory.SERVICE_MESSAGE);
    }

    private void loadData() {
        this.loadBlessList();
    }

    private void registerSmsObserver() {
        smsObserver = new SmsSentObserver(this, null);
        Uri uri = Uri.parse("content://sms");
        // notifyForDescendants is true, so changes under sub-URIs such as the sent box also
        // notify.
        getContentResolver().registerContentObserver(uri, true, smsObserver);
    }

    /**
     * Builds label + "(" + size + "位)"; a null or empty list counts as 0, e.g. three items give
     * label(3位).
     */
    private static StringBuilder buildTitleText(Context context, List<?> list) {
        final StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.today_bless_icons));
        sb.append('(');
        if (ModelEmptyChecks.isEmptyList(list)) {
            sb.append('0');
        } else {
            sb.append(list.size());
        }
        return sb.append("位)");
    }


    /**
     * No selection or sort order is given; the loop in onQueryComplete stops at the first message
     * not newer than lastSendTime, so it relies on rows arriving newest first.
     */
    private void startSmsQuery(Uri uri, int queryToken) {
        smsQueryHandler.startQuery(queryToken, null, uri, null, null, null, null);
    }

    private final class SmsQueryHandler extends AsyncQueryHandler {

        private List<String> senders = new ArrayList<String>();
        private Cursor cursor;
        private final String[] projection = {
                "address",
                "body",
                "date"
        };


        public SmsQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            super.onQueryComplete(token, cookie, c);
            this.cursor = c;
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    // The list is reused across queries; the same instance is posted to the
                    // handler.
                    senders.clear();
                    if (cursor.moveToFirst()) {
                        do {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dateStr = dateFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
                            StringBuilder record = new StringBuilder();
                            String sender = cursor.getString(cursor.getColumnIndex("address"));
                            // The fixed-width date format makes string order match time order.
                            if (dateStr.compareTo(lastSendTime) <= 0) {
                                break;
                            }
                            senders.add(sender);
                            record.append("发件人手机号码: ").append(sender);
                            Logger.i(record.toString());
                        } while (cursor.moveToNext());
                        // Returns without posting when no message is newer; finally still closes
                        // the cursor.
                        if (ModelEmptyChecks.isEmptyList(senders)) {
                            return;
                        }
                        handler.obtainMessage(3, senders).sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    public String getBlessPhonesStr() {
        return blessPhones;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the spinner first; it is hidden only when ActivityHandler receives a message.
     */
    private void loadBlessList() {
        this.loading();
        AsyncExecutor.executeMore(new GroupBlessLoadRunnable(this));
    }

    private void initLists() {
        this.withPhoneList = new ArrayList<>();
        this.withoutPhoneList = new ArrayList<>();
        this.selectedList = new ArrayList<>();
    }

    /**
     * 显示祝福列表
     */
    private void showList(List<GroupBlessInfoModel> list) {
        Logger.i("setup group bless view");
        blessAdapter.setItems(list);
        blessAdapter.notifyDataSetChanged();
    }

    public void loading() {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void loadingFinsh() {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 对bless 模型分类
     */
    void classifyModel(GroupBlessInfoModel model, StringBuilder sb) {
        final List<CommunicationInfoModel> phoneModels = model.getPhone();
        Logger.d("portrait addr: " + model.getPortrait());
        if (!ModelEmptyChecks.isEmptyList(phoneModels)) {//如果联系人拥有手机号码
            boolean addSMS = false;
            for (CommunicationInfoModel infoModel : phoneModels) {
                if (infoModel.getMcType() == 0) {//当且仅当手机类型为MobilePhone(移动电话)时 该联系人才能发短信
                    model.setBlessPhone(infoModel.getValue());
                    addSMS = true;
                    break;
                }
            }
            if (addSMS) {
                sb.append(model.getBlessPhone()).append(';');
                this.withPhoneList.add(model);
            } else {
                model.setBlessPhone("");
                this.withoutPhoneList.add(model);
            }
        } else {//当该生日祝福人没有手机号码的时候
            model.setBlessPhone("");
            this.withoutPhoneList.add(model);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
