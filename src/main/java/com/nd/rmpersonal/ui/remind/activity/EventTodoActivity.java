package com.nd.rmpersonal.ui.remind.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.AlarmTodoEnum;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.common.widget.AlarmTodoSheet;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.EventResourceMapper;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.event.widget.ToDoView;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.TagUtil;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventTodoActivity extends EventBaseActivity implements DialogInterface.OnClickListener
        , View.OnClickListener, AlarmTodoSheet.AlarmTodoCallback, ToDoView.ToDoViewCallback {

    /**
     * Intent extra keys; launch writes both as strings.
     */
    public static final String KEY_EVENT_ID = "key_event_id";
    public static final String KEY_TODO_ID = "key_todo_id";
    private TextView eventThemeView;
    private TextView eventTimeView;
    private TextView eventAddrView;
    private ImageView todoStateIcon;
    private ImageView todoIcon;

    public static void launch(Context context, String eventId, String todoId) {
        Intent intent = new Intent(context, EventTodoActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_TODO_ID, todoId);
        context.startActivity(intent);
    }

    String todoId;
    EventModel event;
    ToDoModel todo;
    /**
     * Kept so bindEvents and onDestroy can cancel a load that is still running.
     */
    private Subscription subscription;
    private AlertDialog dialog;
    private TextView todoTimeView;
    private TextView todoContentView;
    private TextView eventPersonView;
    private ImageView addrIcon;
    private ImageView timeIcon;
    private ImageView personIcon;
    private ImageView logoIcon;

    @Override
    protected void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);

        todoTimeView = (TextView) findViewById(R.id.tvTodoTime);
        todoContentView = (TextView) findViewById(R.id.text_todocontent);
        todoIcon = (ImageView) findViewById(R.id.iv_to_icon);
        todoStateIcon = (ImageView) findViewById(R.id.iv_todo_state);
        eventThemeView = (TextView) findViewById(R.id.tv_event_theme);
        eventTimeView = (TextView) findViewById(R.id.tv_event_time);
        eventAddrView = (TextView) findViewById(R.id.tv_event_addr);
        eventPersonView = (TextView) findViewById(R.id.text_event_person);
        addrIcon = (ImageView) findViewById(R.id.iv_addr);
        personIcon = (ImageView) findViewById(R.id.iv_person);
        timeIcon = (ImageView) findViewById(R.id.iv_time);
        logoIcon = (ImageView) findViewById(R.id.iv_logo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_todo;
    }

    @Override
    protected void loadData() {
        titleBar.registerTitleBarCallback(new EventTodoTitleBarListener(this));
    }

    @Override
    protected void bindEvents() {
        // Fetched before the load chain starts; updateStatus and saveChanges write through these
        // DAOs.
        alarmService = ContactServiceCache.getAlarmService();
        todoService = ContactServiceCache.getTodoService();

        // Cancels an earlier load so a repeated bindEvents call does not deliver two results.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // subscribeOn moves creation and the flatMap load onto the io scheduler, and observeOn
        // brings the result back to the main thread, where the subscriber may touch views.
        subscription = Observable.create(new IntentIdsOnSubscribe(this))
                .flatMap(new EventTodoLoadFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventTodoSubscriber(this));
    }

    final void showTodo() {
        todoContentView.setText(todo.getContent());
        long toDoTime = todo.getToDoTime();
        // A time of zero or less counts as unset, and the view keeps its layout text.
        if (toDoTime > 0) {
            String time = DateUtils.formatDate(toDoTime, "yyyy-MM-dd HH:mm");
            todoTimeView.setText(time);
        }

        // Only the first tag picks the logo; the custom-theme drawable stays when the theme has no
        // tags or the list is null.
        List<String> themes = TagUtil.tagStrToList(event.getEventTheme());
        int resId = R.drawable.event_theme_custom;

        if (themes != null && !themes.isEmpty()) {
            resId = EventResourceMapper.getEventThemeResource(themes.get(0), true);
        }

        logoIcon.setImageResource(resId);
        eventThemeView.setText(event.getEventTheme());
        // The event date is shown to the day, unlike the to-do time; an unset time hides both the
        // text and its icon.
        if (event.getEventTime() > 0)
            eventTimeView.setText(DateUtils.formatDate(event.getEventTime(), "yyyy-MM-dd"));
        else {
            eventTimeView.setVisibility(View.GONE);
            this.timeIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(event.getEventAddress())) {
            eventAddrView.setVisibility(View.GONE);
            addrIcon.setVisibility(View.GONE);
        } else {
            eventAddrView.setText(event.getEventAddress());
        }

        // Hides the person row and icon when there are no contacts.
        String text = buildContactNames(event.getContactPersons());
        if (TextUtils.isEmpty(text)) {
            eventPersonView.setVisibility(View.GONE);
            personIcon.setVisibility(View.GONE);
        } else {
            eventPersonView.setText(text);
        }

        refreshTodoStatus();
    }

    /**
     * Returns an empty string for a null or empty list; otherwise joins names with ", " and no
     * trailing separator, e.g. three contacts A, B, C give "A, B, C". A null name is appended as
     * "null" by StringBuilder.
     */
    private String buildContactNames(List<BasicInfoModel> contacts) {
        String result = "";
        if (contacts == null || contacts.isEmpty()) {
            return result;
        }

        StringBuilder sb = new StringBuilder();

        final Iterator<BasicInfoModel> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            BasicInfoModel contact = iterator.next();
            sb.append(contact.getName());
            if (iterator.hasNext())
                sb.append(", ");
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_complete == v.getId()) {//标记已完成
            updateStatus(1);
        } else if (R.id.tv_edit == v.getId()) {
            showEditDialog();
        } else if (R.id.tv_cancelaction == v.getId()) {
            // Deletion only happens through the confirm dialog's listener, which receives this
            // activity and the dialog.
            final ConfirmDialog confirmDialog = new ConfirmDialog(context,
                    "确定要删除该待办吗？", "取消", "确定", R.style.common_dialog_style);
            confirmDialog.setOnClickListener(new TodoDeleteDialogListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

    private void showEditDialog() {
        if (dialog == null) {
            toDoDialogView = new ToDoView(this);
            toDoDialogView.setToDoViewCallBack(this);
            toDoDialogView.hideRmoveBtn();
            dialog = new AlertDialog.Builder(this).setView(toDoDialogView).
                    setPositiveButton(R.string.confirm, this).
                    setNegativeButton(R.string.cancel, this).create();
        }

        toDoDialogView.bindData(todo, 0);
        dialog.show();
    }

    /**
     * Returns false and writes nothing when the status is already the requested one, so a second
     * tap on complete neither persists nor posts again. Otherwise it updates the model and DAO,
     * redraws the icons and posts the refresh events; status 1 also posts a statistics item.
     */
    private boolean updateStatus(int status) {
        if (todo.getStatus() == status)
            return false;
        todo.setStatus(status);
        todoService.update(todo);
        ToastUtil.toastCenter("操作成功");
        refreshTodoStatus();
        EventBus.postEvent("REFRESH_ALAM_INFO");
        EventBus.postEvent("EVENT_DATABASE_DATA_CHANGED");
        if (status == 1) {
            EventBus.postEvent("EVENT_RECORD_DATA", new StatisticsItem(202));
        }
        return true;
    }


    private void refreshTodoStatus() {
        TagUtil.setTodoStatus(todo, todoIcon, todoStateIcon, this);
    }

    TodoDao todoService;
    private AlarmInfoDao alarmService;

    private ToDoView toDoDialogView;
    private AlarmTodoSheet actionSheet;

    @Override
    public void showAlarmActionSheet(ToDoView toDoView, AlarmTodoEnum type) {
        showAlarmSheet(type);
    }


    @Override
    public void deleteTodo(ToDoModel toDoModel) {
    }

    /**
     * The sheet is created once; each opening preselects the given type and anchors the sheet to
     * the dialog's view.
     */
    private void showAlarmSheet(AlarmTodoEnum type) {
        if (actionSheet == null) {
            actionSheet = AlarmTodoSheet.build(this);
            actionSheet.setAcitonSheetCallBack(this);
        }
        actionSheet.getTagAdapter().toggleSelectedTag(type);
        actionSheet.showAtBottom(toDoDialogView);
    }

    /**
     * -1 means no alarm choice in the current edit session, 0 means the user cleared the alarm,
     * and a positive value is an AlarmTodoEnum type. Both dialog buttons reset it to -1.
     */
    int alarmType = -1;

    @Override
    public void selectComplete(AlarmTodoEnum result) {
        // A null result from the sheet means no alarm, stored as 0.
        if (result == null) {
            alarmType = 0;
            toDoDialogView.getTvAlarmType().setText(null);
        } else {
            alarmType = result.type;
            toDoDialogView.getTvAlarmType().setText(result.desc);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Saving comes before showTodo so the redraw shows the new values.
            saveChanges();
            showTodo();
            alarmType = -1;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            alarmType = -1;
        }
    }

    private void saveChanges() {
        boolean dirty = false;  //有没变化
        // At -1 the alarm section is skipped entirely and only content and time are compared.
        if (alarmType >= 0) {
            AlarmInfo alarmInfo = todo.getAlarmInfo();
            if (alarmType > 0) {//当闹铃类型不为不提醒
                if (alarmInfo == null) {
                    alarmInfo = new AlarmInfo();
                    todo.setAlarmInfo(alarmInfo);
                }
                AlarmExtra alarmExtra = alarmInfo.getAlarmExtra();
                if (alarmExtra == null) {
                    alarmExtra = new AlarmExtra();
                    alarmInfo.setAlarmExtra(alarmExtra);
                }
                // Creating empty AlarmInfo or AlarmExtra alone does not mark dirty; only a changed
                // type does.
                if (alarmType != alarmExtra.getType()) {
                    alarmExtra.setType(alarmType);
                    dirty = true;
                }
            } else if (alarmInfo != null && !TextUtils.isEmpty(alarmInfo.getId())) {
                dirty = true;
            }
        }
        boolean contentDirty = false;
        if (!TextUtils.equals(todo.getContent(), toDoDialogView.getToDoContent())) {
            todo.setContent(toDoDialogView.getToDoContent());
            contentDirty = true;
        }
        long toDoTime = toDoDialogView.getSelectTime();
        if (todo.getToDoTime() != toDoTime) {  //判断时间有没有更改
            todo.setToDoTime(toDoTime);
            dirty = true;
        }

        if (dirty) {
            AlarmInfo alarmInfo = todo.getAlarmInfo();
            AlarmTimeHelper.buildAlarmInfo(todo, alarmInfo, event.getId());
            if (alarmInfo != null) {
                if (!TextUtils.isEmpty(alarmInfo.getId()) && alarmType == 0) {
                    alarmService.deleteEntity(alarmInfo.getId());
                } else {
                    if (TextUtils.isEmpty(alarmInfo.getId())) {
                        alarmInfo.setId(todo.getId());
                        alarmService.save(alarmInfo);
                    } else {
                        alarmInfo.setDelState(0);
                        alarmService.updateOrSave(alarmInfo);
                    }
                }
                EventBus.postEvent("EVENT_DATABASE_DATA_CHANGED");
            }
        }
        if (contentDirty || dirty) {
            todoService.update(todo);
            EventBus.postEvent("REFRESH_ALAM_INFO");
            EventBus.postEvent("EVENT_DATABASE_DATA_CHANGED");
        }
    }
}
