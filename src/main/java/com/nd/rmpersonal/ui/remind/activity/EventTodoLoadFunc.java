/*
 * Maps an event id to an Observable that runs EventLoadOnSubscribe against this func's activity.
 * No loading happens until something subscribes.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.dao.model.EventModel;

import rx.Observable;
import rx.functions.Func1;

class EventTodoLoadFunc implements Func1<String, Observable<EventModel>>{

	final EventTodoActivity activity;
	
	EventTodoLoadFunc(EventTodoActivity act){
		activity = act;
	}
	
	@Override
	public Observable<EventModel> call(String eventId) {
		return Observable.create(new EventLoadOnSubscribe(this,eventId));
	}

}
