/*
 * Feeds GroupBlessInfoModel items to BlessListAdapterBase, supplying each row as a
 * GroupBlessItemView built with the stored context through createPresenter.
 */
package com.nd.rmpersonal.ui.remind.adapter;

import android.content.Context;

import com.nd.rmpersonal.ui.remind.entities.GroupBlessInfoModel;
import com.nd.rmpersonal.ui.remind.view.BaseItemView;
import com.nd.rmpersonal.ui.remind.view.GroupBlessItemView;

import java.util.List;

public class GroupBlessAdapter extends BlessListAdapterBase{
	
	private Context context;
    public GroupBlessAdapter(Context context,List<GroupBlessInfoModel> items){
    	super();
    	this.context=context;
    	// Keeps the caller's list reference in the inherited field instead of copying it.
    	this.items = items;
    }
	
    @Override
    protected  BaseItemView createPresenter(){
    	return createBlessPresenter();	
    }
    
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public void setItems(List item) {
		super.setItems(item);
		int size = item.size();
	}
 
	@Override
	public List<GroupBlessInfoModel> getItems() {
		return super.getItems();
	}
	
	
	/**
	 * Protected, so a subclass can return a different GroupBlessItemView.
	 */
	protected  GroupBlessItemView createBlessPresenter(){
		return new GroupBlessItemView(context);	
	}
	
}
