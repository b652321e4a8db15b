/*
 * Edits a contact's family details (marital and love status, spouse name and birthday, parent and
 * child rows) and keeps a list of birthday alarms in step with them. fillForm copies
 * contactModels.familyInfo into the views, keeps a toString snapshot of it and starts an async
 * alarm load; setUserVisibleHint schedules its first refresh only once, on the first visible call.
 * saveFormToModel reads the views back into the same model object and adds, replaces or removes
 * entries in alarmInfos. isDirty and updateContactDetailModels both go through saveFormToModel,
 * and updateContactDetailModels then prunes the spouse alarm and hands the alarm list to an async
 * saver.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.contacts.widget.ChildrenInfoView;
import com.nd.rmpersonal.ui.contacts.widget.LimitEditText;
import com.nd.rmpersonal.ui.contacts.widget.ParentInfoView;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明：
 * 家庭信息页面
 *
 */
public class FamilyInfoFragment extends AbstractContactEditorFragment implements View.OnClickListener{

	private Context context;
	/**
	 * Text form of the family model taken in fillForm before any edit; isDirty compares the
	 * current model's toString against it, so both sides rely on FamilyInfoModel.toString covering
	 * every edited field.
	 */
	private String originalSnapshot = null;
	private ExpandableTagGroup maritalStatusGroup;		// 婚姻状况
	private ExpandableTagGroup loveStatusGroup;			// 婚姻状况：情感状态
	private LinearLayout spouseInfoLayout;				// 配偶信息
	private EditText spouseNameEdit;					// 配偶姓名
	TextView spouseBirthView;						// 配偶生日
	private CommonSwitchLine remindSwitch;				// 提醒开关
	private LimitEditText remarkEdit;					// 备注
	private TextView addParentButton;					// 添加家长信息
	private TextView addChildButton;					// 添加子女信息
	private LinearLayout parentInfoContainer;			// 添加家长信息容器
	private LinearLayout childInfoContainer;			// 添加子女信息容器
	private StyledTagGroupAdapter<String> maritalStatusTags;
	private StyledTagGroupAdapter<String> loveStatusTags;
	private LinearLayout loveStatusLayout;						// 婚姻状况：情感状态
	private List<String> maritalStatusOptions;
	private List<String> loveStatusOptions;
	/**
	 * Set by fillForm to the very object held in contactModels.familyInfo, so saveFormToModel
	 * writes straight into the contact's models; it stays null until then, which is why
	 * updateContactDetailModels and isDirty test it first.
	 */
	FamilyInfoModel familyInfoModel;
	/**
	 * Working set of birthday alarms matched by alarm id: the sync methods add or replace entries,
	 * removeAlarm drops one and queues its id on contactModels for deletion, and refreshAlarms
	 * passes a non-empty list to FamilyAlarmSaver.
	 */
	List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();	// 所有生日提醒
	private AlarmInfoDao alarmService;					// 日历数据接口
	private LunarDatePickerDialog datePickerWindow;		// 阳历/农历 日期对话框
	
	/**
	 * Registered in initListeners and unregistered in onDestroy.
	 */
	private BusEventListener busReceiver = new FamilyRemoveViewEventListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Kept for constructing ParentInfoView and ChildrenInfoView rows later.
    	context = getActivity();
        // 绑定预览视图，并初始化控件
        View view = inflater.inflate(R.layout.fragment_contact_family_info, null);
        // initListeners (from onViewCreated) and fillForm use the fields set here, so binding has
        // to come first.
        bindViews(view);
        return view;
    }

    /**
     * 绑定预览视图，并初始化控件
     * @param view
     */
	private void bindViews(View view) {
		maritalStatusGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_marital_status);
		// Single selection for both adapters is switched on in initListeners.
		maritalStatusTags = new FamilyNormalTagCallback(this, maritalStatusGroup);
		loveStatusGroup = (ExpandableTagGroup) view.findViewById(R.id.tag_love_status);
		loveStatusTags = new LoveStatusTagCallback(this,loveStatusGroup);
		loveStatusLayout = (LinearLayout) view.findViewById(R.id.loveStatus);
		spouseInfoLayout = (LinearLayout) view.findViewById(R.id.spouseInfo);
		spouseNameEdit = (EditText) view.findViewById(R.id.spouseName);
		spouseBirthView = (TextView) view.findViewById(R.id.tv_spouse_birth);
		remindSwitch = (CommonSwitchLine) view.findViewById(R.id.sl_need_remind);
		remarkEdit = (LimitEditText) view.findViewById(R.id.remark);
		addParentButton = (TextView) view.findViewById(R.id.tv_add_parent_info);
		addChildButton = (TextView) view.findViewById(R.id.tv_add_children_info);
		parentInfoContainer = (LinearLayout) view.findViewById(R.id.ll_parent_info);
		childInfoContainer = (LinearLayout) view.findViewById(R.id.ll_children_info);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化监听
		initListeners();
	}
	
  	private void initListeners() {
  		// Single selection matches the save path, which reads only the first checked tag.
  		maritalStatusTags.setSingleSelectionMode(true);
  		loveStatusTags.setSingleSelectionMode(true);
  		maritalStatusGroup.setHideCustom(true);
  		loveStatusGroup.setHideCustom(true);
  		addParentButton.setOnClickListener(this);
		addChildButton.setOnClickListener(this);
		spouseBirthView.setOnClickListener(this);
		// 注册事件总线接收器
		EventBus2.registerReceiver(busReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销事件总线接收器
		EventBus2.unregisterReceiver(busReceiver);
	}

	/**
     * 填充表单数据
     */
  	final void fillForm() {
  		
  		// With no stored family info an empty model is created and no rows are added, so the
  		// snapshot taken below is of that empty model.
  		if(contactModels.familyInfo == null){
  			contactModels.familyInfo = new FamilyInfoModel();
  		}else{
  			// 添加已有家长信息
  	  		List<ParentInfoModel> parent = contactModels.familyInfo.getParent();
  	  		// Each stored parent gets a row view in list order; a null or empty list adds none.
  	  		if(parent != null && parent.size()>0){
  	  			for(ParentInfoModel model:parent){
  	  				addParentView(model);
  	  			}
  	  		}
  	  		
  	  		// 添加已有子女信息
  	  		List<ChildrenInfoModel> children = contactModels.familyInfo.getChildren();
  	  		if(children != null && children.size()>0){
  	  			for(ChildrenInfoModel model:children){
  	  				addChildView(model);
  	  			}
  	  		}
  		}
  		// 保持原快照做编辑前后数据对比
      	originalSnapshot = contactModels.familyInfo.toString();
      	// 家庭信息
      	familyInfoModel = contactModels.familyInfo;
      	// 生日提醒信息
      	loadAlarmInfos();
      	
      	// 婚姻状况默认选项
      	maritalStatusOptions = Arrays.asList(getResources().getStringArray(R.array.array_marital_status));
      	// 情感状态默认选项
      	loveStatusOptions = Arrays.asList(getResources().getStringArray(R.array.array_love_status));
  		
  		// 绑定婚姻状况最近一次选项并设置选中（默认单选）
      	maritalStatusTags.bindTags(maritalStatusOptions, Arrays.asList(familyInfoModel.getMaritalStatus()));
      	// The stored status picks the visible section: the married string shows the spouse
      	// section, any other non-empty status shows the love-status section, and an empty status
      	// leaves both as laid out.
      	if(!TextUtils.isEmpty(familyInfoModel.getMaritalStatus())){
      		if(getString(R.string.married).equals(familyInfoModel.getMaritalStatus())){
      			spouseInfoLayout.setVisibility(View.VISIBLE);
      		}else{
      			loveStatusLayout.setVisibility(View.VISIBLE);
      		}
      	}
      	
      	// 配偶姓名
      	spouseNameEdit.setText(familyInfoModel.getSpouseName());
      	// 设置配偶生日
      	String date = BirthdayUtils.getDataStrByBirth(familyInfoModel.getSpouseBirth());
    	// Only a non-empty formatted date replaces the view's text, with a tab appended after it.
    	if(!TextUtils.isEmpty(date)){
    		spouseBirthView.setText(date+"\t");
    	}
    	// 设置提醒开关
    	remindSwitch.setChecked(familyInfoModel.isNeedRemind());
    	// 设置备注
    	remarkEdit.setText(familyInfoModel.getRemark());
    	
    	// 设置情感状态
    	loveStatusTags.bindTags(loveStatusOptions, Arrays.asList(familyInfoModel.getLoveState()));
  	}
  	
  	@Override
  	public void setUserVisibleHint(boolean isVisibleToUser) {
  		super.setUserVisibleHint(isVisibleToUser);
  		
  		// 只有当第一次调用时才进行初始化操作
  		if (isVisibleToUser && !initialized) {
  			// Setting the flag before posting means later visibility changes schedule nothing
  			// more; the FamilyInfoRefresher runs on a new Handler after computeScrollDelay() ms
  			// rather than inline.
  			initialized = true;
  			new Handler().postDelayed(new FamilyInfoRefresher(this), computeScrollDelay());
  		}
  	}
 	
  	/**
  	 * 添加家长信息
  	 * @param model
  	 */
  	private void addParentView(ParentInfoModel model){
  		final ParentInfoView parentInfoView = new ParentInfoView(context);
  		// 新增家长信息
  		if(model == null){
  			// A null model means the add button was pressed: the fresh model gets a generated id
  			// and a default role.
  			model = new ParentInfoModel();
  			model.setId(IdUtils.generateGUID());
  			// 默认选项
  			if(isAddHisFather()){
  				model.setParent(getString(R.string.mother));
  			}else{
  				model.setParent(getString(R.string.father));
  			}
  		}
  		parentInfoView.setParentInfoData(model);
  		int count = parentInfoContainer.getChildCount();
  		// Each row is inserted just before the container's last child, which therefore stays at
  		// the end; child rows use the same index rule.
  		parentInfoContainer.addView(parentInfoView,count-1);
  	}
  	
  	/**
  	 * 是否有父亲信息
  	 * @return
  	 */
  	public boolean isAddHisFather(){
  		// A container with one child or fewer counts as having no rows, the same test
  		// saveFormToModel uses; otherwise every ParentInfoView is checked for the father string as
  		// its role.
  		if(parentInfoContainer.getChildCount()>1){
	  		for(int i = 0;i<parentInfoContainer.getChildCount();i++){
	  			View child = parentInfoContainer.getChildAt(i);
	  			if(child instanceof ParentInfoView){
	  				if(child instanceof ParentInfoView){
	  					ParentInfoModel parentInfoModel = ((ParentInfoView) child).getParentInfoData();
	  					if(parentInfoModel!=null){
	  						if(getString(R.string.father).equals(parentInfoModel.getParent())){
	  							return true;
	  						}
	  					}
	  				}
	  			}
	  		}
  		}
  		// Also false when rows exist but none has the father role.
  		return false;
  	}

  	/**
  	 * 添加子女信息
  	 * @param model
  	 */
  	private void addChildView(ChildrenInfoModel model){
  		final ChildrenInfoView childInfoView = new ChildrenInfoView(context);
  		// A new child row gets a generated id and defaults to the boy option.
  		if(model == null){
  			model = new ChildrenInfoModel();
  			model.setId(IdUtils.generateGUID());
  			// 默认子女性别选项
  			model.setChildren(getString(R.string.boy));
  		}
  		childInfoView.setChildInfoData(model);
  		int count = childInfoContainer.getChildCount();
  		childInfoContainer.addView(childInfoView,count-1);
  	}
  	
  	@Override
  	public void updateContactDetailModels() {
  		// Before fillForm has run there is no model and the form is empty, so nothing is written.
  		if(familyInfoModel == null){
  			// Returning here keeps saveFormToModel from running against a null model.
  			return;
  		}
  		// 保存表单数据到实体模型
      	saveFormToModel();
      	// 婚姻状况 
  		List<String> maritalStatusTagList = maritalStatusTags.getCheckedTags();
  		if(maritalStatusTagList!=null && maritalStatusTagList.size()>0){
  			String maritalStatusName = maritalStatusTagList.get(0);
            // saveFormToModel's non-married branch leaves the model's spouse alarm reference in
            // place, so this is where that alarm is taken out of alarmInfos.
            if(!getString(R.string.married).equals(maritalStatusName)){
            	// 若不是已婚，则删除配偶生日提醒
            	removeSpouseAlarm();
  			}
  		}
  		// 若没有设置提醒，则删除配偶生日提醒，不管怎么样都不提醒则删除
  		if(!remindSwitch.isChecked()){
  			// Also covers married with the switch off; if the alarm was already removed above,
  			// removeAlarm finds nothing the second time.
  			removeSpouseAlarm();
  		}
  		// Runs after the removals so the saver gets the pruned list; if the list ends up empty no
  		// save is scheduled, though removed ids are already queued on contactModels.
  		refreshAlarms();
  	}
  	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.tv_add_parent_info){
			addParentView(null);
		}else if(id == R.id.tv_add_children_info){
			addChildView(null);
		}else if(id == R.id.tv_spouse_birth){
			// With no spouse birthday yet, an empty BirthdayModel is attached first, because
			// showBirthdayPicker reads year, month and day from it.
			if(familyInfoModel.getSpouseBirth() == null){
    			BirthdayModel spouseBirthday = new BirthdayModel();
    			familyInfoModel.setSpouseBirth(spouseBirthday);
    		}
			// The 0 goes to an index argument that showBirthdayPicker does not read.
			showBirthdayPicker(familyInfoModel.getSpouseBirth(), 0, view, new SpouseBirthdayDateSetListener(this));
		}
	}
	/**
	 * Only taps inside the marital-status group change the layout; a status name other than
	 * unmarried, divorced or married changes nothing.
	 */
	public void onSelect(StatusItemModel model,View view){
  		String name = model.getItem().toString();
  		boolean isSelect = model.getStatus().isSelect();
  		// 若为婚姻状况且点击距离非情感状态
  		if(view.getParent() == maritalStatusGroup){
  			// Selecting unmarried or divorced shows love status and hides the spouse section;
  			// deselecting hides love status only. Married works the other way round.
  			if(getString(R.string.unmarried).equals(name) || getString(R.string.divorced).equals(name)){
  				if(isSelect){
  					loveStatusLayout.setVisibility(View.VISIBLE);
  					spouseInfoLayout.setVisibility(View.GONE);
  				}else{
  					loveStatusLayout.setVisibility(View.GONE);
  				}
  			}else if(getString(R.string.married).equals(name)){
  				if(isSelect){
  					loveStatusLayout.setVisibility(View.GONE);
  					spouseInfoLayout.setVisibility(View.VISIBLE);
  				}else{
  					spouseInfoLayout.setVisibility(View.GONE);
  				}
  			}
  		}
	}
	
	/**
	 * 生日数据设置
	 * @param base			需要转成生日的对象
	 * @param index			未使用
	 * @param tvDate		生日显示控件
	 * @param listener		设置回调
	 */
   private void showBirthdayPicker(BirthdayModel base,int index,View tvDate,LunarDatePickerDialog.LunarDateSetListener listener){
   	// 设置日期数据
	   int[] date = new int[] { base.getYear(), base.getMonth(),
			   base.getDay() };
	   // The picker is seeded from the model's year, month, day, hide-year flag, date type and
	   // leap month.
	   BirthdayUtils.setDateWindowTime(getActivity(), date,base.getIsHideYear(), base.getDateType(), base.getLeapMonth(), datePickerWindow, listener,
			   false, false);
   }

  	/**
      * 获取日历提醒服务
      *
      * @return 日历提醒服务
      */
     final AlarmInfoDao getAlarmService() {
         // Fetched from ContactServiceCache on first use and reused afterwards.
         if (alarmService == null) {
             alarmService = ContactServiceCache.getAlarmService();
         }
         return alarmService;
     }

   /** 根据联系人id加载日历提醒 */
   private void loadAlarmInfos() {
        // A contact without an id, such as one not yet stored, loads no alarms. The loader runs on
        // AsyncExecutor, so its work can finish after fillForm returns.
        if (!TextUtils.isEmpty(contactModels.contactID)){
            AsyncExecutor.executeMore(new FamilyAlarmLoader(FamilyInfoFragment.this));
        }
    }
   
   /**
    * 刷新提醒
    */
  	private void refreshAlarms() {
  		// A null or empty list schedules no save.
  		if(alarmInfos != null && !alarmInfos.isEmpty()){
  			AsyncExecutor.executeMore(new FamilyAlarmSaver(FamilyInfoFragment.this));
  		}
	}
  	
  	/**
  	 * 保存表单数据到实体模型
  	 */
	private void saveFormToModel() {
		// 婚姻状况
		List<String> maritalStatusTagList = maritalStatusTags.getCheckedTags();
		// With no status checked, status and spouse fields keep their previous values; parent and
		// child rows are still read below.
		if(maritalStatusTagList!=null && maritalStatusTagList.size()>0){
			String maritalStatusName = maritalStatusTagList.get(0);
			familyInfoModel.setMaritalStatus(maritalStatusName);
			//　婚姻状况为已婚
		    if(getString(R.string.married).equals(maritalStatusName)){
		    	// Married: the spouse name passes through StringUtils.handleString, love state is
		    	// set to an empty string, and the remark comes from the form.
		    	familyInfoModel.setSpouseName(StringUtils.handleString(spouseNameEdit.getText().toString()));
		    	familyInfoModel.setLoveState("");
		    	familyInfoModel.setRemark(remarkEdit.getText());
		    	// 如果配偶生日不为空，并且需要提醒，则更新配偶生日提醒
	    		if(familyInfoModel.getSpouseBirth() != null && remindSwitch.isChecked()){
					// 创建配偶生日提醒
	    			updateSpouseAlarm();
	    		}
	    		// The spouse alarm is created or refreshed only with a birthday present and the
	    		// switch on, while the switch state is stored either way.
	    		familyInfoModel.setNeedRemind(remindSwitch.isChecked());
		    }else{
		    	// 情感状态
		    	List<String> loveStatusTagList = loveStatusTags.getCheckedTags();
				// Love state changes only when a tag is checked; otherwise the old value stays.
				if(loveStatusTagList!=null && loveStatusTagList.size()>0){
					familyInfoModel.setLoveState(loveStatusTagList.get(0));
				}
		    	// 未婚/离异则清空已婚信息：姓名、职业、生日、备注、提醒开关
		    	familyInfoModel.setSpouseName(null);
			    familyInfoModel.setSpouseOccupation(null);
		    	familyInfoModel.setSpouseBirth(null);
		    	familyInfoModel.setRemark(null);
		    	familyInfoModel.setNeedRemind(false);
		    }
		}
		
		// 家长信息
		int parentInfoCount = parentInfoContainer.getChildCount();
		// One child or fewer means no rows, so parent becomes null; otherwise models are collected
		// in view order, skipping non-row children and rows without data.
		if(parentInfoCount>1){
			List<ParentInfoModel> parentInfoModels = new ArrayList<ParentInfoModel>();
			for(int i = 0;i<parentInfoCount;i++){
				View child = parentInfoContainer.getChildAt(i);
				if(child instanceof ParentInfoView){
					ParentInfoModel parentInfoModel = ((ParentInfoView) child).getParentInfoData();
					if(parentInfoModel!=null){
						parentInfoModels.add(parentInfoModel);
					}
				}
			}
			// Sync runs before the list is stored and writes each alarm back onto its model, so
			// the stored parent models carry their alarms.
			syncParentAlarms(parentInfoModels);
			familyInfoModel.setParent(parentInfoModels);
		}else{
			familyInfoModel.setParent(null);
		}
		// 子女信息
		int childInfoCount = childInfoContainer.getChildCount();
		// Same rules as the parent rows: one child or fewer stores null.
		if(childInfoCount>1){
			List<ChildrenInfoModel> childInfoModels = new ArrayList<ChildrenInfoModel>();
			for(int i = 0;i<childInfoCount;i++){
				View child = childInfoContainer.getChildAt(i);
				if(child instanceof ChildrenInfoView){
					ChildrenInfoModel childrenInfoModel = ((ChildrenInfoView) child).getChildrenInfoData();
					if(childrenInfoModel!=null){
						childInfoModels.add(childrenInfoModel);
					}
				}
			}
			syncChildAlarms(childInfoModels);
			familyInfoModel.setChildren(childInfoModels);
		}else{
			familyInfoModel.setChildren(null);
		}
	}
	
	/**
	 * 设置子女生日提醒
	 * @param fromChildInfoModels
	 */
	private void syncChildAlarms(List<ChildrenInfoModel> fromChildInfoModels) {
		// 若提醒不为空遍历设置提醒
		if(fromChildInfoModels!=null && fromChildInfoModels.size()>0){
	        // For each child with the reminder on and a birthday, a fresh alarm is built, linked
	        // to the child's id with connect type 7, and added or replaced in alarmInfos. With the
	        // reminder off, an existing alarm is removed by id. With the reminder on but no
	        // birthday, nothing changes.
	        int size = fromChildInfoModels.size();
	        for(int i=0;i<size;i++){
	        	ChildrenInfoModel item = fromChildInfoModels.get(i);
	        	if(item.isNeedRemind() && item.getBirthday() != null){
	    			AlarmInfo alarmInfo = null;
	    			// 如果为添加提醒
	    			if(item.getAlarmInfo() == null){
	    				alarmInfo = buildBirthdayAlarm(item.getBirthday());
	    			}else{
	    				// 若提醒修改，则原ID不变
	    				String id = item.getAlarmInfo().getId();
	    				// Keeping the old id lets hasAlarm match the existing entry, so it is
	    				// replaced in place instead of added a second time.
	    				alarmInfo = buildBirthdayAlarm(item.getBirthday());
	    				alarmInfo.setId(id);
	    			}
	    			alarmInfo.setConnectId(item.getId());
	    			// 子女生日
	    			alarmInfo.setConnectType(7);
	    			// 若该提醒不存在，则添加该提醒，若该提醒已经存在，则替换该提醒
	    			if(!hasAlarm(alarmInfo.getId())){
	    				alarmInfos.add(alarmInfo);
	    			}else{
	    				replaceAlarm(alarmInfo);
	    			}
	    			// Writing the alarm back means the next save takes the keep-id path.
	    			item.setAlarmInfo(alarmInfo);
	        	}else if(!item.isNeedRemind()){
	        		if(item.getAlarmInfo() != null){
	        			removeAlarm(item.getAlarmInfo().getId());
	        		}
	        	}
	        }
		}
	}
	
	/**
	 * 提醒列表是否已经存在该提醒
	 * @param alarmId
	 * @return
	 */
	private boolean hasAlarm(String alarmId){
		// Linear scan; entries with an empty id never match, and a null alarmId never matches
		// because equals(null) is false.
		if(alarmInfos != null && !alarmInfos.isEmpty()){
			for (AlarmInfo item : alarmInfos) {
				if(!TextUtils.isEmpty(item.getId()) && item.getId().equals(alarmId)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 用新提醒替换列表中同ID的提醒
	 * @param alarmInfo
	 */
	private void replaceAlarm(AlarmInfo alarmInfo){
		for(int i=0;i<alarmInfos.size();i++){
			AlarmInfo item = alarmInfos.get(i);
			if(!TextUtils.isEmpty(item.getId()) && item.getId().equals(alarmInfo.getId())){
				// Only the first entry with that id is replaced; if none matches, the list is
				// unchanged and the alarm is not added.
				alarmInfos.set(i, alarmInfo);
				return;
			}
		}
	}
	
	/**
	 * 删除提醒列表中指定提醒
	 * @param alarmId
	 */
	void removeAlarm(String alarmId){
		// Only the first matching entry is removed and its id queued on contactModels for
		// deletion; an empty id or one not in the list queues nothing.
		if(alarmInfos != null && !alarmInfos.isEmpty()){
			if(!TextUtils.isEmpty(alarmId)){
				int size = alarmInfos.size();
		        for(int i=0;i<size;i++){
		        	AlarmInfo item = alarmInfos.get(i);
		        	if(!TextUtils.isEmpty(item.getId()) && item.getId().equals(alarmId)){
		        		alarmInfos.remove(i);
		        		contactModels.appendDeleteAlarmInfoID(alarmId);
		        		// Leaving the loop right after removal matters, since size was read before
		        		// the list shrank.
		        		break;
		        	}
		        }
			  
			}
		}
	}
	
	/**
	 * 创建生日提醒
	 * @param birthday
	 * @return
	 */
	private AlarmInfo buildBirthdayAlarm(BirthdayModel birthday) {
		// The builder binds the birthday and the one-day condition from createAlarmCondition.
		AlarmInfo alarmInfo = new AlarmInfo.Builder()
        	.bindBirthdayInfoModel(birthday)
        	.setAlarmCondition(createAlarmCondition())
        	.build();
		// The indirect link is the family model's id when it has one, otherwise the contact id.
		if(!TextUtils.isEmpty(familyInfoModel.getId())){
			alarmInfo.setIndirectConnectId(familyInfoModel.getId());
		}else{
			alarmInfo.setIndirectConnectId(contactModels.contactID);
		}
    	return alarmInfo;
    }

	/**
	 * 定义提醒提前时间和重复时间同时为1日
	 * @return
	 */
	private AlarmCondition createAlarmCondition() {
        AlarmCondition condition = new AlarmCondition();
        // Both the lead time and the repeat interval are one day.
        condition.setBeforeTime(new CrmTime(1L, CrmTimeUnit.DAYS));
        condition.setRepeatTime(new CrmTime(1L, CrmTimeUnit.DAYS));
        return condition;
    }

	/**
	 * 设置家长生日提醒
	 * @param fromParentInfoModels
	 */
	private void syncParentAlarms(List<ParentInfoModel> fromParentInfoModels) {
		// 若提醒不为空遍历设置提醒
		if(fromParentInfoModels!=null && fromParentInfoModels.size()>0){
	        // Same rules as syncChildAlarms, but alarms are linked to the parent's id with connect
	        // type 6.
	        int size = fromParentInfoModels.size();
	        for(int i=0;i<size;i++){
	        	ParentInfoModel item = fromParentInfoModels.get(i);
	        	if(item.isNeedRemind() && item.getBirthday() != null){
	    			AlarmInfo alarmInfo = null;
	    			// 如果为添加提醒
	    			if(item.getAlarmInfo() == null){
	    				alarmInfo = buildBirthdayAlarm(item.getBirthday());
	    			}else{
	    				// 若提醒修改，则原ID不变
	    				String id = item.getAlarmInfo().getId();
	    				alarmInfo = buildBirthdayAlarm(item.getBirthday());
	    				alarmInfo.setId(id);
	    			}
	    			alarmInfo.setConnectId(item.getId());
	    			// 家长生日
	    			alarmInfo.setConnectType(6);
	    			// 若该提醒不存在，则添加该提醒，若该提醒已经存在，则替换该提醒
	    			if(!hasAlarm(alarmInfo.getId())){
	    				alarmInfos.add(alarmInfo);
	    			}else{
	    				replaceAlarm(alarmInfo);
	    			}
	    			item.setAlarmInfo(alarmInfo);
	        	}else if(!item.isNeedRemind()){
	        		if(item.getAlarmInfo() != null){
	        			removeAlarm(item.getAlarmInfo().getId());
	        		}
	        	}
	        }
		}
	}
	
	/**
	 * 移除配偶生日提醒
	 */
	private void removeSpouseAlarm(){
		// Without a spouse alarm nothing happens; the model's alarm reference is left set either
		// way.
		AlarmInfo alarmInfo = familyInfoModel.getAlarmInfo();
		if(alarmInfo != null){
			removeAlarm(alarmInfo.getId());
		}
	}
	
	/**
	 * 创建配偶生日提醒
	 */
	private void updateSpouseAlarm(){
		// Follows the same keep-id and add-or-replace steps as the row syncs and stores the result
		// back on the family model.
		AlarmInfo alarmInfo = familyInfoModel.getAlarmInfo();
		// 如果为添加提醒
		if(alarmInfo == null){
			alarmInfo = buildBirthdayAlarm(familyInfoModel.getSpouseBirth());
		}else{
			// 若提醒修改，则原ID不变
			String id = alarmInfo.getId();
			alarmInfo = buildBirthdayAlarm(familyInfoModel.getSpouseBirth());
			alarmInfo.setId(id);
		}
		// The spouse alarm links to the contact id, while parent and child alarms link to their
		// row model's id.
		alarmInfo.setConnectId(contactModels.contactID);
		// 配偶生日
		alarmInfo.setConnectType(5);
		// 若该提醒不存在，则添加该提醒，若该提醒已经存在，则替换该提醒
		if(!hasAlarm(alarmInfo.getId())){
			alarmInfos.add(alarmInfo);
		}else{
			replaceAlarm(alarmInfo);
		}
		familyInfoModel.setAlarmInfo(alarmInfo);
	}

	
	@Override
	public boolean isDirty() {
		// Always false before fillForm. Otherwise it calls saveFormToModel, so checking writes the
		// form into the model and updates alarmInfos as a side effect, then compares the model's
		// toString with the snapshot.
		boolean isModify = false;
		if(familyInfoModel != null){
			saveFormToModel();
			String snapshotJson = familyInfoModel.toString();
			if (!snapshotJson.equals(originalSnapshot)) {
				isModify = true;
			}
		}
		return isModify;
	}
}
