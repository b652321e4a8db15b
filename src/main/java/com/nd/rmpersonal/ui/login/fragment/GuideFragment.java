/*
 * One page of the guide pager, showing an image and, optionally, a button that leads on to the
 * first-login screen. The image resource and button flag are stored only in the fragment
 * arguments, not in fields, and onCreateView reads them back each time the view is built.
 */
package com.nd.rmpersonal.ui.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.rmpersonal.R;

public class GuideFragment extends Fragment {

	private static final String ARG_IMAGE_RES = "imageRes";
	private static final String ARG_SHOW_BUTTON = "showButton";

	/**
	 * Used by the fragment manager when it re-creates the page; the image and flag come back from
	 * the arguments.
	 */
	public GuideFragment() {
	}

	public GuideFragment(int imageRes, boolean showButton) {
		Bundle args = new Bundle();
		args.putInt(ARG_IMAGE_RES, imageRes);
		args.putBoolean(ARG_SHOW_BUTTON, showButton);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the pager adds the returned view to its container itself.
		View v = inflater.inflate(R.layout.fragment_guide, container, false);

		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		imageView.setImageResource(getArguments().getInt(ARG_IMAGE_RES));
		Button guideBtn = (Button) v.findViewById(R.id.guide_btn);
		// When the flag is false, the button keeps the visibility from fragment_guide and gets no
		// listener.
		if (getArguments().getBoolean(ARG_SHOW_BUTTON)) {
			guideBtn.setVisibility(View.VISIBLE);
			guideBtn.setOnClickListener(new GuideButtonClickListener(this));

		}
		return v;
	}
}
