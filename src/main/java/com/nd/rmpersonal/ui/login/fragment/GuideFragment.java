package com.nd.rmpersonal.ui.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.rmpersonal.R;

/**
 * One guide page: an image, plus a button that appears only when showButton is set.
 */
public class GuideFragment extends Fragment {

	private int imageRes = 0;
	private boolean showButton = false;

	public GuideFragment(int imageRes, boolean showButton) {
		this.imageRes = imageRes;
		this.showButton = showButton;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_guide, container, false);

		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		// imageRes is used as given, as a drawable resource id.
		imageView.setImageResource(imageRes);
		Button guideBtn = (Button) v.findViewById(R.id.guide_btn);
		// When showButton is false, the button keeps its layout visibility and gets no listener.
		if (showButton) {
			guideBtn.setVisibility(View.VISIBLE);
			guideBtn.setOnClickListener(new GuideButtonClickListener(this));

		}
		return v;
	}
}
