/*
 * What the label detail screen offers its presenter: reading the edited name and members, showing
 * name, members and tips, and closing.
 */
package com.nd.rmpersonal.ui.contactlabel.view;

import java.util.List;

public interface LabelDetailView<Member> {
    abstract String getLabelName();
    abstract List<Member> getMembers();
    abstract void bindLabelName(String tagName);
    abstract void finish();
    abstract void showTipDlg(String tip);
    abstract void bindLabelMembers(List<Member> members);
}
