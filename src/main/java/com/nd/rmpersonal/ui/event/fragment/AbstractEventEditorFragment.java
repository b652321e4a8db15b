/*
 * Base class for the event editor pages, which share one EventDetailModels object, an edit-enabled
 * flag, a pager position and a tab title. Each subclass reads its part of the event from the
 * shared models and copies the user's edits back when the host calls updateEventDetailModels.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nd.rmpersonal.ui.common.fragment.CRMAbstractBaseFragment;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 活动编辑抽象界面
 */
public abstract class AbstractEventEditorFragment extends CRMAbstractBaseFragment
{
	
	protected boolean isNewCreate ;
	
	protected Context context ; 
	protected EventDetailModels eventDetailModels ;
	protected Scheduler scheduler = Schedulers.newThread();
	
	protected String eventId = "" ;
	
	protected boolean previewMode = false ; // 是否以预览模式（禁止编辑）
	protected boolean inited = false ; // 此界面是否已初始化过数据
	protected int position ; // 当前fragment在滑动中的位置
	private String title ; // 页签标题
	
	public boolean isNewCreate() {
    	return isNewCreate;
    }

	public void setIsNewCreate(boolean isNewCreate) {
    	this.isNewCreate = isNewCreate;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stores the application context instead of the Activity. getActivity() must be non-null
		// when onCreate runs.
		context = getActivity().getApplicationContext();
	}
	
	/**
	 * Subclasses copy their widgets' current state into eventModel and eventDetailModels here.
	 */
	public abstract void updateEventDetailModels() ;
	
	public void setEventID(String eventId) {
		this.eventId = eventId;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}
	
	/**
	 * Reads from AppContextUtils, not from the context field that onCreate sets.
	 */
	protected Context getAppContext()
	{
		return AppContextUtils.getContext();
	}
	
	public boolean isInited() {
		return inited;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageTitle() {
		return title;
	}

	public EventDetailModels getEventDetailModels() {
		return eventDetailModels;
	}

	public void setEventDetailModels(EventDetailModels eventDetailModels) {
		this.eventDetailModels = eventDetailModels;
	}
}
