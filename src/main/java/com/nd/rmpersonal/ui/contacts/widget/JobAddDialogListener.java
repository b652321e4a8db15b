/*
 * Handles the buttons of the add-position input dialog that JobSelectDialog opens. The left button
 * closes it. The right button checks the trimmed text, stores it as a custom "工作" tag, rebuilds
 * the dialog's custom industry and refreshes its career list. Any failed check shows a centred
 * toast and keeps the input dialog open.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.JobModels;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.ToastUtil;

class JobAddDialogListener implements ConfirmDialog.CommonDialogListener {

    final JobSelectDialog jobDialog;
    final com.nd.rmpersonal.ui.common.widget.InputDialog addCareerDialog;
    JobAddDialogListener(JobSelectDialog jobDialog, com.nd.rmpersonal.ui.common.widget.InputDialog addCareerDialog){
        this.jobDialog = jobDialog;
        this.addCareerDialog = addCareerDialog;
    }

    @Override
    public void onLeftBtnClicked() {
        addCareerDialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        String newCareer = addCareerDialog.getEditString().trim();
        if (TextUtils.isEmpty(newCareer)) {
            ToastUtil.toastCenter("不能添加空职位");
            return;
        }

        if (jobDialog.getTagService().isExist(newCareer, "工作", null)) {
            ToastUtil.toastCenter("已经存在,不能重复添加");
            return;
        }

        // Text containing emoji is rejected only when it is shorter than two characters after
        // trimming; longer text goes on to the filter check.
        if (StringUtils.containsEmoji(newCareer)) {
            if (newCareer.length() < 2) {
                ToastUtil.toastCenter("输入内容存在无法识别的字符");
                return;
            }
        }

        // Input is accepted only when StringUtils.stringFilter returns it unchanged.
        String newStr = StringUtils.stringFilter(newCareer);
        if (!newCareer.equals(newStr)) {
            ToastUtil.toastCenter("输入内容存在特殊的字符");
            return;
        }

        if (newCareer.length() > 10) {
            ToastUtil.toastCenter("职位信息不能超过10位哦");
            return;
        }
        jobDialog.getTagService().saveLabel(new TagModel(newCareer, "工作", null, null));
        JobModels models = jobDialog.buildCustomIndustry();
        // The custom industry is the last element because setupViews appends it after the parsed
        // list. Rebuilding it from the tag store puts the new career before the add entry.
        int index = jobDialog.industries.size() - 1;
        jobDialog.industries.set(index, models);
        jobDialog.careerAdapter.notifyDataSetChanged();
        addCareerDialog.dismiss();
    }
}
