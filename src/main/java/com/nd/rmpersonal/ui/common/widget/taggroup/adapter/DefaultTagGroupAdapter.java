/*
 * Default tag group that shows tags as EventTagItemView, turns models into text with
 * StringUtils.parseObj and routes view events through a TagGroupEventListener. Clicking the custom
 * view opens an InputDialog whose submit is passed to beforSubmitCheck. A delete click runs
 * onTagRemoveCheck, then removeTag and afterTagRmove. TagModel items whose user id equals
 * 9999999999L are kept out of delete mode by the override of setStatusCodeBit.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.EventTagItemView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.List;

/**
 *
 * @param <M>
 *            model type
 */
public class DefaultTagGroupAdapter<M> extends AbstractTagGroupAdapter<M, EventTagItemView> {
    protected EventTagItemView customView;
    /**
     * Has no initializer, so the value that createPresenter assigns during base-class construction
     * is kept; adding an initializer would overwrite it afterwards.
     */
    protected EventTagItemView.EventTagItemAdapter<M> eventListener;
    protected EventTagItemView expandView;
    protected EventTagItemView collspView;

    /**
     * These initializers run after the base constructor and take whatever getStatusItemModel
     * returns, which is null here unless a subclass overrides it; the special views are bound to
     * these values.
     */
    public final StatusItemModel<M> CUSTOM = getStatusItemModel("自定义");
    public final StatusItemModel<M> EXPAND = getStatusItemModel("展开");
    public final StatusItemModel<M> COLLSP = getStatusItemModel("收缩");

    
    public DefaultTagGroupAdapter(ExpandableTagGroup eg) {
        super(eg);
    }

    @Override
    protected void onCustomTagClick(final StatusItemModel<M> tagModel, View itemView) {
        final InputDialog dialog = new InputDialog(context,
                context.getString(R.string.custom) + (getTagGroupTitle() == null ? "" : getTagGroupTitle()),
                context.getString(R.string.ok));

        dialog.setOnClickListener(new CustomTagDialogListener(this, dialog));
        dialog.show();
    }

     /**
     * 自定义提交
     * @param disable
     *            输入的文案
     * @return true消费事件，false未消费
     */
    public boolean beforSubmitCheck(CharSequence disable) {
        return false;
    }
    
    
    public boolean onTagRemoveCheck(StatusItemModel<M> model){
        return true;
    }
    
    public void afterTagRmove(){
        
    }
    
    /**
     * Removal happens only when onTagRemoveCheck allows it, and afterTagRmove runs only after a
     * removal.
     */
    public void onTagDelete(StatusItemModel<M> model, EventTagItemView v){
        if(onTagRemoveCheck(model)){
            removeTag(model);
            afterTagRmove();
        }
    }

    @Override
    protected Presenter createPresenter() {
        return createEventListener();
    }

    protected EventTagItemView.EventTagItemAdapter<M> createEventListener() {
        if (eventListener == null) {
            eventListener = new TagGroupEventListener(this);
        }
        return eventListener;
    }

    @Override
    protected String getTagText(M tagModel) {
        return StringUtils.parseObj(tagModel);
    }
    
    
    @Override
    protected boolean isEmptyTag(M tagModel){
        return StringUtils.isEmpty(tagModel);
    }

    @Override
    protected TagGroupAdapterBase<StatusItemModel<M>, EventTagItemView> createTagAdapter(
            List<StatusItemModel<M>> tagViewList) {
        // eventListener is already set here, because createPresenter ran during construction.
        return new DefaultTagAdapter(this, eventListener, tagViewList);
    }

    /**
     * @param text
     *            默认展示文字
     * @return item
     */
    public StatusItemModel<M> getStatusItemModel(String text) {
        return null;
    }

    /**
     * Returns true for null items, for items that are not TagModel, and for a TagModel whose user
     * id differs from 9999999999L.
     */
    protected boolean isNotSpecialTag(M item){
        return item == null || !(item instanceof TagModel) || ((TagModel) item).getUserId() != 9999999999L;
    }
    
    @Override
    protected void setStatusCodeBit(int option, int mask, StatusItemModel<M> model) {
    	// For bit 256, special tags always receive 0 whatever mask is requested, so
    	// startDeleteState and appendTag never mark them.
    	if (option == 256 && !isNotSpecialTag(model.getItem())) {
    		super.setStatusCodeBit(option, 0, model);
    	} else {
    		super.setStatusCodeBit(option,mask, model);
    	}
    }
    
}
