/*
 * Wraps an InputDialog that asks for a new audio name, prefilled with the current one, and reports
 * the outcome to a RenameCallback. The right button trims the input and hands it to onOk, the left
 * button calls onCancel, and the error callback rejects names longer than 20 characters. The
 * static codes are the values onOk is expected to return.
 */
package com.nd.rmpersonal.ui.audio.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.InputDialog;

/**
 * 音频重命名对话框
 */
public class AudioRenameDialog implements ConfirmDialog.CommonDialogListener, InputDialog.ErrorConditionCallback{
    /**重命名成功*/
    public static final int RENAME_SUCCESS = 0;
    /**文件名为空*/
    public static final int EMPTY_FILE_NAME = 1;
    /**非法名称*/
    public static final int ILLEGAL_FILE_NAME = 2;
    /**文件名重复*/
    public static final int FILE_NAME_DUPLICATE = 3;
    /**找不到源文件*/
    public static final int FILE_NOT_EXIST = 4;
    /**文件名超长**/
    public static final int FILE_NAME_TOO_LONG = 5;

    private String audioName;

    private Context context;
    private InputDialog inputDialog;

    private RenameCallback listener;

    public interface RenameCallback {
        void onCancel();

        /**
         * 提交新名称，返回结果码
         */
        int onOk(String newName);
    }

    public AudioRenameDialog(Context context) {
        this.context = context;
        inputDialog = new InputDialog(context, context.getString(R.string.input_audio_new_name),
                context.getString(R.string.ok));
        inputDialog.setIgnoreEmpty(true);
        initInputDialog();
    }

    private void initInputDialog() {
        inputDialog.setCancelable(false);
        inputDialog.setOnClickListener(this);
        inputDialog.setOnErrorConditionCallback(this);
    }

    public void setOnDialogClickListener(RenameCallback listener) {
        this.listener = listener;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }


    /**
     * The name is filled in after show and the cursor is placed at its end; call setAudioName
     * before show, or nothing is prefilled.
     */
    public void show() {
        inputDialog.show();
        if(audioName != null){
            inputDialog.getEditText().setText(audioName);
            inputDialog.getEditText().setSelection(inputDialog.getEditString().length());
        }
    }

	@Override
	public void onLeftBtnClicked() {
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onRightBtnClicked() {
		// With no callback set, the right button does nothing here.
		if (listener != null) {
			String filename = inputDialog.getEditString().trim();

			int status = listener.onOk(filename);

			// Every code, success or not, leads to dismiss.
			switch (status) { 
			case RENAME_SUCCESS:
				inputDialog.dismiss();
				break;
			default:
				inputDialog.dismiss();
				break;
			}
		}
	}

	@Override
	public boolean onErrorCondition(String strInput) {
		// The limit applies to the raw input: 21 characters shows the tip, disables the button and
		// returns true; 20 or fewer, or an empty input, returns false.
		if(!TextUtils.isEmpty(strInput) && strInput.length() > 20){
			inputDialog.setErrorTip("文件名最长20个字符哦");
			inputDialog.setErrorTipVisible(true);
			inputDialog.setButtonEnabled(false);
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void errorInput() {
		
	}

}
