/*
 * What the label list screen offers: bind the labels and show or hide an empty-state view.
 */
package com.nd.rmpersonal.ui.contactlabel.view;

import java.util.List;

public interface LabelListView<Label> {
    abstract void bindLabelList(List<Label> labels);
    abstract void showEmptyView();
    abstract void hideEmptyView();
}
