package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.utils.ToastUtil;

import rx.Subscriber;

class EventTodoSubscriber extends Subscriber<EventModel>{

	final EventTodoActivity activity;
	
	EventTodoSubscriber(EventTodoActivity act){
		super();
		activity = act;
	}

	@Override
	public void onCompleted() {
		
	}

	/**
	 * Any load failure shows a centred toast and closes the screen, since there is no event to
	 * show.
	 */
	@Override
	public void onError(Throwable e) {
		ToastUtil.toastCenter("数据错误");
		activity.finish();
	}

	/**
	 * The event is stored first so it is already set when showTodo runs.
	 */
	@Override
	public void onNext(EventModel event) {
		activity.event = event;
		activity.showTodo();		
	}
	
}
