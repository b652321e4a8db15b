/*
 * Supplies EventTagItemView instances for a DefaultTagGroupAdapter. Normal tags and the custom,
 * expand and collapse views are all created through createTagView, which attaches the owner's
 * eventListener to each view. The three special views are built on first request, cached in the
 * owning adapter's fields and bound once to its CUSTOM, EXPAND and COLLSP models. Later calls
 * return the same instance, which onTagClick then compares by identity.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.content.Context;
import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.EventTagItemView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

import java.util.List;

class DefaultTagAdapter extends TagGroupAdapterBase {
    final DefaultTagGroupAdapter adapter;

    DefaultTagAdapter(DefaultTagGroupAdapter adapter, Presenter presenter, List dataSource) {
        super(presenter, dataSource);
        this.adapter = adapter;
    }

    @Override
    protected View createView(Context context) {
        return createTagView(context);
    }

    @Override
    public View getCustomTagView() {
        // The view is cached on the owner rather than here, so a DefaultTagAdapter created by a
        // later bind reuses the same view.
        if (adapter.customView == null) {
            adapter.customView = createTagView(adapter.context);
            getPresenter().bindData(adapter.customView, adapter.CUSTOM);
        }
        return adapter.customView;
    }

    @Override
    public View getExpandTagView() {
        if (adapter.expandView == null) {
            adapter.expandView = createTagView(adapter.context);
            getPresenter().bindData(adapter.expandView, adapter.EXPAND);
        }
        return adapter.expandView;
    }

    @Override
    public View getCollspTagView() {
        if (adapter.collspView == null) {
            adapter.collspView = createTagView(adapter.context);
            getPresenter().bindData(adapter.collspView, adapter.COLLSP);
        }
        return adapter.collspView;
    }

    protected EventTagItemView createTagView(Context context) {
        EventTagItemView tagView = new EventTagItemView(context);
        tagView.setPresenter(adapter.eventListener);
        return tagView;
    }
}
