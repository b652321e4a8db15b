/*
 * Bottom-anchored, full-width dialog that hosts a NationSelectLayout and reports the chosen
 * nation. The constructor inflates the content through createContentView, which sizes the layout
 * and registers this dialog as both selection callback and show listener. build stores the
 * caller's callback and the initial nation. The layout is filled with that nation in onShow, so
 * setSelectedNation must be called before the dialog is shown to take effect. When the layout
 * reports a selection, onNationSelected forwards it and closes the dialog.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.NationSelectLayout;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class NationSelectDialog extends Dialog  implements DialogInterface.OnShowListener,NationSelectLayout.OnNationSelectedListener {

    private NationSelectLayout.OnNationSelectedListener callback;
    private String selectedNation = "";
    private NationSelectLayout nationSelectLayout;

    public NationSelectDialog(Context context) {
        super(context, R.style.common_dialog_style);

        // The window feature has to be requested before setContentView adds content, or Android
        // rejects the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(createContentView());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Match-parent width plus zero decor padding makes the dialog span the screen edge to edge
        // instead of keeping the style's insets.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding( 0,0,0,0);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static NationSelectDialog build(Context context, String nation, NationSelectLayout.OnNationSelectedListener callback){
        NationSelectDialog dialog = new NationSelectDialog(context);
        dialog.callback = callback;
        dialog.setSelectedNation(nation);
      return dialog;
    }

    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_nation_select, null);
        nationSelectLayout=(NationSelectLayout)view.findViewById(R.id.layout_nation);
        // Half the screen height and the full screen width, both measured from the application
        // context rather than the dialog's own context.
        nationSelectLayout.getLayoutParams().height=DisplayUtils.getScreenHeight(AppContextUtils.getContext())/2;
        nationSelectLayout.getLayoutParams().width=DisplayUtils.getScreenWidth(AppContextUtils.getContext());
        nationSelectLayout.setCallback(this);
        setOnShowListener(this);
        return view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // selectedNation is read on every show, so reopening the dialog re-initialises the layout
        // with the latest value.
        nationSelectLayout.initData(selectedNation);
    }

    public String getSelectedNation() {
        return nationSelectLayout.getSelectText();
    }

    public void setSelectedNation(String selectedNation) {
        this.selectedNation = selectedNation;
    }

    @Override
    public void onNationSelected(String nation) {
        if(callback!=null){
            // Reports the layout's current selection text rather than the nation argument. The
            // dialog is dismissed even when no callback was set.
            callback.onNationSelected(getSelectedNation());
        }
        dismiss();
    }
}
