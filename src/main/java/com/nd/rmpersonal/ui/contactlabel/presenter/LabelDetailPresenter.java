/*
 * Contract for a label detail screen: load a label by id, edit its name and members, save or
 * delete it, and report through isDirty whether anything was edited.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import java.util.List;

public interface LabelDetailPresenter<Member> {
    abstract void loadLabelDetailFromDb(String labelId);
    abstract void updateOrSaveLabelDetailToDb();
    abstract void addMember(Member member);
    abstract void deleteMember(Member member);
    abstract void updateMembers(List<Member> members);
    abstract void deleteLabel();
    abstract void updateLabelName(String labelName);
    abstract boolean isDirty();
}
