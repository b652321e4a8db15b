/*
 * Builds a Toast from a custom layout and routes setText to the TextView inside it instead of the
 * stock toast text.
 */
package com.nd.sdp.uc.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;

public class ToastView extends Toast {
	private TextView mTvToast;
	
	public ToastView(Context context) {
		super(context);
		
		// The context is cast to Activity to get its inflater, so passing any other kind of
		// Context throws a ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();  
		View toastRoot = inflater.inflate(R.layout.uc_component_toast, null);  
		mTvToast  = (TextView)toastRoot.findViewById(R.id.tv_toast);
		
		
		setView(toastRoot); 		
	}
	
	@Override
	public void setText(CharSequence s) {
		mTvToast.setText(s);
	}
	
	/**
	 * Mirrors Toast.makeText but returns this custom view; the caller still has to call show.
	 */
	public static ToastView makeText(Context context, String s, int duration) {
		ToastView toast = new ToastView(context);
		toast.setText(s);
		toast.setDuration(duration);
		return toast;
	}
}
