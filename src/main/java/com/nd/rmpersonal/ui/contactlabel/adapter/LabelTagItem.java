/*
 * A PresenterAdapter whose views are ContactItemView widgets wired to the adapter's presenter.
 * createView delegates to createTagWidget, so a subclass can override createTagWidget to build its
 * widget differently. The two constructors pass the presenter, and optionally an item list, to the
 * base class.
 */
package com.nd.rmpersonal.ui.contactlabel.adapter;

import android.content.Context;
import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresenterAdapter;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import java.util.List;

public class LabelTagItem extends PresenterAdapter {
    @Override
    protected View createView(Context context) {
        return createTagWidget(context);
    }
    public LabelTagItem(Presenter presenter) {
        super(presenter);
    }

    public LabelTagItem(Presenter presenter, List items) {
        super(presenter, items);
    }

    protected ContactItemView createTagWidget(Context context) {
        ContactItemView tagView = new ContactItemView(context);
        tagView.setPresenter(getPresenter());
        return tagView;
    }
}
