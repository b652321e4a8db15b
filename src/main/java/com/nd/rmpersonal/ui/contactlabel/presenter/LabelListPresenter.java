/*
 * Contract for a label list screen: load the labels and delete one.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

public interface LabelListPresenter<Label> {
    abstract void loadLabelList();
    abstract void deleteLabel(Label tag);
}
