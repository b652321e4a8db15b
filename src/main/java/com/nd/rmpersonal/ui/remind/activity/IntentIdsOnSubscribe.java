package com.nd.rmpersonal.ui.remind.activity;

import android.content.Intent;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;

class IntentIdsOnSubscribe implements Observable.OnSubscribe<String>{

	final EventTodoActivity activity;
	
	IntentIdsOnSubscribe(EventTodoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void call(Subscriber<? super String> subscriber) {
		Intent intent = activity.getIntent();
		String eventId = intent.getStringExtra("key_event_id");
		activity.todoId = intent.getStringExtra("key_todo_id");
		
		if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(activity.todoId)) {
			subscriber.onError(null);
			return;
		}
		subscriber.onNext(eventId);
		subscriber.onCompleted();
	}

}
