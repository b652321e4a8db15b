/*
 * A full-width popup holding two gender choices, whose taps are handled by the Context that
 * created it. The constructor inflates the content, wires both options to that Context and sets
 * size, focus and a translucent background. The caller shows and dismisses it.
 */
package com.nd.rmpersonal.ui.userinfo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class GenderPopupWindow extends PopupWindow {

    private View contentView;

    private TextView maleView;
    private TextView femaleView;

    public GenderPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_window_userinfo, null);
        maleView = (TextView) contentView.findViewById(R.id.male_tv);
        femaleView = (TextView) contentView.findViewById(R.id.female_tv);
        // The Context must implement View.OnClickListener, otherwise this cast throws
        // ClassCastException while the popup is being built.
        maleView.setOnClickListener((View.OnClickListener) context);
        femaleView.setOnClickListener((View.OnClickListener) context);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so that the popup, not the window beneath, receives key input while it is
        // shown.
        this.setFocusable(true);
        // ARGB colour: black with alpha 0xb0, so the content behind stays partly visible.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

}
