/*
 * Simple dialog that shows a tip string above a confirm button that closes it. The views exist
 * only after onCreate, so setTip must not be called before the dialog has been created.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DisplayUtils;

public class TipDialog extends Dialog implements View.OnClickListener {

	private final String tip;
	private TextView contentView;
	private Button confirmButton;
	
	public TipDialog(Context context, String tip) {
		super(context, R.style.common_dialog_style);
		this.tip=tip;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.simple_tip_dlg);

		contentView=(TextView)findViewById(R.id.contentTv);
		confirmButton=(Button)findViewById(R.id.confirmBtn);
		// The dialog itself handles the click, and the confirm button is the only view it is
		// registered on.
		confirmButton.setOnClickListener(this);
		
		contentView.setText(tip);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params= getWindow().getAttributes();
		// Width is taken from the full screen width.
		params.width=DisplayUtils.getScreenWidth(this.getContext());
	}

	@Override
	public void onClick(View v) {

		dismiss();
	}
	
	/**
	 * Unlike the constructor's tip, which onCreate applies, this writes straight into the view and
	 * needs contentView to be bound already.
	 */
	public void setTip(String tip){
		contentView.setText(tip);
	}
}
