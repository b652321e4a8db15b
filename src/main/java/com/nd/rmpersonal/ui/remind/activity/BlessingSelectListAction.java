/*
 * Receives a loaded list of bless messages as an RxJava callback and hands it to the select
 * activity's adapter, then asks the adapter to redraw. Nothing happens while the adapter is still
 * null.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.dao.model.MessageBlessModel;

import java.util.List;

import rx.functions.Action1;

/**
 * 
 * 选择祝福语界面的列表数据回调,刷新适配器
 */
class BlessingSelectListAction implements Action1<List<MessageBlessModel>> {

	final BlessingSelectActivity activity;
	
	BlessingSelectListAction(BlessingSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void call(List<MessageBlessModel> models) {
		if (activity.blessingAdapter != null) {
			activity.blessingAdapter.setMessageBlessModels(models);
			activity.blessingAdapter.notifyDataSetChanged();
		}		
	}
}
