/*
 * Base for async tasks that show progress: the constructor builds a non-cancelable progress
 * dialog, onPreExecute shows it or an attached DialogCallback instead, and onPostExecute hands the
 * result to handleResult. A result of 0 dismisses the dialog and calls onSuccess; any other value
 * dismisses it and calls showError. Subclasses must return an Integer from doInBackground, because
 * the result is cast without a check.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

abstract class LoadingTask extends AsyncTask {
	protected Context context;
	protected StringBuilder errorMessage;
	protected ProgressDialog progressDialog;
	protected DialogCallback callback;
	boolean cancelable = true;

	public LoadingTask(Context context, int pdMsg) {
		this.context = context;

		progressDialog = new ProgressDialog(this.context);
		// Not cancelable by the system, so the back key reaches DialogKeyListener, which cancels
		// only when the task's cancelable flag allows it.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogKeyListener(this));

		progressDialog.setMessage(this.context.getResources().getString(pdMsg));

		this.errorMessage = new StringBuilder();
	}

	public void setIsCanCancel(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onShow();
		} else {
			progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	protected void handleResult(Integer result) {
		try {
			super.onPostExecute(result);

			// A cancelled task skips both callbacks; cancelTask has already dismissed the dialog.
			if (isCancelled()) {
				return;
			}
			dismissDialog();

			if (result == 0) {
				onSuccess();
				
			} else {
				showError(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void onSuccess();

	protected void showError(int errorMsg) {
		// Text placed in errorMessage takes priority over the resource id.
		if (this.errorMessage.length() <= 0) {
			showToast(this.context, errorMsg);
		} else {
			showToast(this.context, this.errorMessage.toString());
		}
	}

	final void cancelTask() {
		cancel(true);
		dismissDialog();
	}

	private void dismissDialog() {
		if (callback != null) {
			callback.onDismiss();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	public void showToast(Context context, int resourceId) {
		try {
			Toast.makeText(context,
					context.getResources().getString(resourceId),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public interface DialogCallback {
		void onShow();

		void onDismiss();
	}
}
