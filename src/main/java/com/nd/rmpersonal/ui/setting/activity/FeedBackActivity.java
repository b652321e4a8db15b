/*
 * Lets the user write feedback and a contact, prefilled from the stored personal info, and submits
 * both through FeedbackTask. A back press with non-empty content opens a lazily built confirm
 * dialog handled by FeedBackDialogListener. submitFeedBack validates the content, builds a
 * FeedBackObj and shows a reused loading dialog while the task runs. On success,
 * FeedBackDelayedRunnable is posted on the shared handler after 500 ms. onSubmitSuccess dismisses
 * the loading dialog and finishes, and onDestroy removes every pending post.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.sync.model.FeedBackObj;
import com.nd.rmpersonal.sync.task.FeedbackTask;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.login.widget.LoadingDialog;
import com.nd.rmpersonal.utils.ToastUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 意见反馈。返回时若已填写内容，询问是否提交
 */
public class FeedBackActivity extends CRMAbstractBaseActivity {

    /**
     * Built on the first back press that finds content, then reused for later presses.
     */
    ConfirmDialog exitDialog;
    private EditText contentEdit;
    private EditText contactEdit;
    private LoadingDialog loadingDialog;
    private FeedbackTask feedbackTask;
    private final Handler handler = new Handler();

    public static void lanuch(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_feedback);
        titleBar.setTitle(getString(R.string.feedback_title));
        titleBar.registerTitleBarCallback(new FeedBackTitleListener(this));
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        contactEdit = (EditText) findViewById(R.id.et_feedback_contact);

        // 预填联系方式
        Observable.create(new LoadPersonalInfoOnSubscribe(this)).subscribe(new Action1<PersonalInfoModel>() {
            @Override
            public void call(PersonalInfoModel model) {
                // The Observable has no scheduler, so this runs during onCreate; only a non-empty
                // telephone is written, and a null model or blank phone leaves the field as it
                // was.
                if (model != null && !TextUtils.isEmpty(model.getTelephone())) {
                    contactEdit.setText(model.getTelephone());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Content is trimmed first, so whitespace-only text counts as empty and back leaves at
        // once with no prompt.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            super.onBackPressed();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, getString(R.string.feedback_exit_tip),
                    getString(R.string.feedback_leave), getString(R.string.feedback_submit), R.style.common_dialog_style);
            exitDialog.setOnClickListener(new FeedBackDialogListener(this));
        }
        exitDialog.show();
    }

    /**
     * Sends nothing and shows a tip when the trimmed content is empty; the contact may be empty
     * and is sent trimmed.
     */
    final void submitFeedBack() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastCenter(getString(R.string.feedback_empty_tip));
            return;
        }
        FeedBackObj feedBackObj = new FeedBackObj();
        feedBackObj.setContent(content);
        feedBackObj.setContact(contactEdit.getText().toString().trim());
        // A new task is made on each submit and the field keeps only the latest one, which is the
        // one cancelSubmit cancels.
        feedbackTask = new FeedbackTask(new FeedbackTask.FeedbackListener() {
            @Override
            public void onPreExecute() {
                // The loading dialog is created once, with FeedBackCancelListener as its cancel
                // listener, and shown again on later submits.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(FeedBackActivity.this, getString(R.string.feedback_submitting));
                    loadingDialog.setOnCancelListener(new FeedBackCancelListener(FeedBackActivity.this));
                }
                loadingDialog.show();
            }

            @Override
            public void success() {
                ToastUtil.toastWithSuccessIcon(getString(R.string.feedback_success));
                // The loading dialog stays up during the 500 ms delay; the post goes through the
                // field handler so onDestroy can drop it.
                handler.postDelayed(new FeedBackDelayedRunnable(FeedBackActivity.this), 500);
            }

            @Override
            public void fail() {
                // On failure only the dialog is dismissed; the activity stays open with the
                // entered text, so the user can submit again.
                loadingDialog.dismiss();
                ToastUtil.toastCenter(getString(R.string.feedback_fail));
            }
        });
        feedbackTask.execute(feedBackObj);
    }

    /**
     * Does nothing when no submit has been started yet.
     */
    final void cancelSubmit() {
        if (feedbackTask != null) {
            feedbackTask.cancel(true);
        }
    }

    final void onSubmitSuccess() {
        // Guarded so finishing works whether the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes all callbacks and messages, including a pending delayed success
        // runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
