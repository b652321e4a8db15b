package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmTodoEnum;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.datepicker.DateTimePickerDialog;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.concurrent.TimeUnit;

public class ToDoView extends RelativeLayout {

	public interface ToDoViewCallback{
		void showAlarmActionSheet(ToDoView view,AlarmTodoEnum alarmType);
		void deleteTodo(ToDoModel toDoModel);
	}
	
	/**
	 * Built on the first showDeleteDialog call and reused after that.
	 */
	private ConfirmDialog deleteDialog;
	
	private View container;
	private EditText contentEdit;
	private ImageView removeImage;
	
	//数据状态
	private String toDoContent;
	/**
	 * Created lazily by showDatePicker; DelayedTimeSetter writes its starting time.
	 */
	DateTimePickerDialog datePicker;
	private int position;
	/**
	 * Set through setIsAssist; it has to be set before bindData, which reads it for the border and
	 * the remove icon.
	 */
	private boolean assist;
	/**
	 * Set by bindData; getToDoInfo creates an empty one if bindData was never called.
	 */
	ToDoModel toDoModel;
	ToDoViewCallback callback;
	private RelativeLayout timeLayout;
	TextView selectTimeText;
	/**
	 * 提醒信息文本布局
	 */
	private View alarmInfoLayout;
	/**
	 * 提醒类型文本
	 */
	private TextView alarmTypeText;
	
	private Context context;
	
	/**
	 * One listener is shared, so the picker always writes into selectTimeText.
	 */
	private DateTimePickerDialog.DateTimeSetListener dateSetListener = new ToDoDateSetListener(this);
	
	public ToDoView(Context context) {
		super(context);
		this.init(context, null, 0);
	}
	
	public ToDoView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.init(context, attrs, 0);
	}
	
	public ToDoView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.init(context, attrs, defStyle);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflated with attachToRoot true, so the children belong to this view and initViews can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.activity_event_content_todoview, this, true);

        this.context = context;
        initViews();
    }
	
	/**
	 * The dialog and its confirm listener are created once; later calls just show the same dialog
	 * again.
	 */
	final void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(getContext(), getResources().getString(R.string.tip), getResources().getString(R.string.delete_confirm_message), getResources().getString(R.string.cancel), getResources().getString(R.string.ok),R.style.common_dialog_style);
			deleteDialog.setOnClickListener(new ToDoDeleteConfirmListener(this));
		}
		deleteDialog.show();
	}
	
	private void initViews(){
		
		container = findViewById(R.id.container);
		
		contentEdit = (EditText) findViewById(R.id.et_todo_content);
		
		alarmInfoLayout = (View) findViewById(R.id.ll_alarminfo);
		
		alarmTypeText = (TextView) findViewById(R.id.tv_alarm_type);
		
		selectTimeText = (TextView)findViewById(R.id.tvSelectTime);

		timeLayout = (RelativeLayout)findViewById(R.id.rlTime);
		timeLayout.setOnClickListener(new ToDoDateClickListener(this));
		
		removeImage = (ImageView)findViewById(R.id.iv_remove);
		removeImage.setOnClickListener(new ToDoRemoveClickListener(this));
		
		alarmInfoLayout.setOnClickListener(new ToDoAlarmClickListener(this));
		
	}
	
	/**
	 * Returns the bound model, or a new one, with the content from StringUtils.handleString and
	 * the parsed time; each call returns the same instance, and the time is -1 when the time text
	 * is empty.
	 */
	public ToDoModel getToDoInfo(){
		if(toDoModel==null){
			toDoModel = new ToDoModel();
		}
			toDoModel.setContent(getToDoContent());
			toDoModel.setToDoTime(getSelectTime());
		
		return toDoModel;
	}
	
	public void hideRmoveBtn(){
		removeImage.setVisibility(GONE);
	}
	
	/**
	 * The picker is created once. At creation, if the time text is not empty, its parsed value is
	 * pushed in 500 ms later through DelayedTimeSetter; later opens reuse the picker as it was
	 * left.
	 */
	final void showDatePicker(){
		if(datePicker == null){
			datePicker = new DateTimePickerDialog(context, false);
			datePicker.setOnDateSetListener(dateSetListener);
			
			long selectTime = getSelectTime();
			Logger.d("showDaySelectDialog:"+selectTime);
			if(selectTime!=-1){
	      		// new Handler() uses the calling thread's Looper, so this has to run on a thread
	      		// that has one, such as the UI thread.
	      		Handler handler = new Handler();
	      		Runnable task = new DelayedTimeSetter(this, selectTime);
	      		handler.postDelayed(task, 500);
      		}
		}
		
		// Skips show when the dialog is already visible, so repeated taps do not show it again.
		if(!datePicker.isShowing())
			datePicker.show();
	}
	
	/**
	 * 绑定数据到卡片
	 */
	public void bindData(ToDoModel resultTodoModel,int position) {
		this.position = position;
		// Assist cards get the blue border and lose the remove icon; others get the gray border.
		container.setBackgroundResource(assist?R.drawable.blueline_whitebg_rect:R.drawable.grayline_whitebg_rect);
		
		if(assist){
			removeImage.setVisibility(GONE);
		}
		
		// For an existing model, the content and time are shown, plus the alarm description when
		// the alarm extra maps to a known type. For null, a new empty model is kept and the time
		// defaults to one day from now.
		if(resultTodoModel!=null){
			setToDoContent(resultTodoModel.getContent());
			selectTimeText.setText(DateUtils.formatDate(resultTodoModel.getToDoTime(), "yyyy-MM-dd HH:mm"));
	  		AlarmInfo alarmInfo = resultTodoModel.getAlarmInfo();
	  		if(alarmInfo !=null){
	  			AlarmExtra alarmExtra = alarmInfo.getAlarmExtra();
	  			if(alarmExtra != null){
					AlarmTodoEnum todoType = AlarmTodoEnum.getByType(alarmExtra.getType());
					// An unknown type leaves the alarm label as it was.
					if(todoType!=null){
		  				alarmTypeText.setText(todoType.desc);
		  			}
	  			}
	  		}	
		}else{
			resultTodoModel = new ToDoModel();
			// Example: binding at 14:05 shows the same clock time tomorrow, 14:05, in yyyy-MM-dd
			// HH:mm.
			selectTimeText.setText(DateUtils.formatDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), "yyyy-MM-dd HH:mm"));
		}
		this.toDoModel = resultTodoModel;
	}
	
	/**
	 * Parses the displayed text with the same pattern that bindData and the picker listener write;
	 * -1 means the text is empty.
	 */
	public long getSelectTime(){
		String selectTimeStr = selectTimeText.getText().toString();
		long ts = -1;
		if(!TextUtils.isEmpty(selectTimeStr)){
			ts = DateUtils.string2Date(selectTimeStr, "yyyy-MM-dd HH:mm");
			Logger.d("ts:"+ts);
		}
		return ts;
	}
	
	public boolean isAssist() {
		return assist;
	}

	public void setIsAssist(boolean assist) {
		this.assist = assist;
	}

	public void setToDoViewCallBack(ToDoViewCallback callBack) {
		this.callback = callBack;
	}

	public TextView getTvAlarmType() {
		return alarmTypeText;
	}
	
	public String getToDoContent() {
		return StringUtils.handleString(contentEdit.getText().toString());
	}

	public void setToDoContent(String content) {
		toDoContent = content;
		contentEdit.setText(toDoContent);
		// The cursor moves to the end only for non-empty content; null or empty content leaves the
		// selection unchanged.
		if(!TextUtils.isEmpty(content)){
			contentEdit.setSelection(content.length());
		}
	}
}
