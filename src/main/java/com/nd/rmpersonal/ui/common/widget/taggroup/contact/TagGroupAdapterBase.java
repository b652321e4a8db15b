/*
 * Abstract base for presenter-backed tag group adapters that also serve as TagViewProviders. On
 * top of PresenterAdapter it adds one insertion rule: a new item goes to the end or to the front,
 * and the adapter is refreshed after every add.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.TagViewProvider;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresenterAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TagGroupAdapterBase<M, V extends View & PresentableView> extends PresenterAdapter<M, V> implements TagViewProvider {


    public TagGroupAdapterBase(Presenter<M, V> presenter) {
        super(presenter);
    }

    public TagGroupAdapterBase(Presenter<M, V> presenter, List<M> items) {
        super(presenter, items);
    }


    @Override
    public void addItem(M tag) {
        addItem(tag, false);
    }

    /**
     * The list is created lazily, so the first add works even when no initial items were given;
     * firstRowLast true inserts at index 0 instead of appending.
     */
    public void addItem(M tagModel, boolean firstRowLast) {
        if (items == null) {
            items = new ArrayList<M>();
        }
        if (firstRowLast) {
            items.add(0, tagModel);
        } else {
            items.add(tagModel);
        }
        notifyDataSetChanged();
    }
}
