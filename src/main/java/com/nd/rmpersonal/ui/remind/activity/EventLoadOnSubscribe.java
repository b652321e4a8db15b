package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.dao.model.EventModel;

import rx.Observable;
import rx.Subscriber;

class EventLoadOnSubscribe implements Observable.OnSubscribe<EventModel>{
	
	final EventTodoLoadFunc loader;
	final String eventId;
	
	EventLoadOnSubscribe(EventTodoLoadFunc load,String id){
		loader = load;
		eventId = id;
	}

	@Override
	public void call(Subscriber<? super EventModel> subscriber) {
		EventModel event = loader.activity.getEventService().getEventModel(eventId);
		loader.activity.todo = loader.activity.todoService.getTodoModel(loader.activity.todoId);
		if (null == loader.activity.todo || null == event) {
			subscriber.onError(null);
		} else {
			subscriber.onNext(event);
			subscriber.onCompleted();
		}
	}
	
}
