/*
 * Footer for a list with one action button and a progress bar, inflated from a layout and then
 * driven entirely by its setters.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.rmpersonal.R;

public class ListViewFoot extends LinearLayout{
    private Button actionButton;
    private ProgressBar progressBar;
    
    public ListViewFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }
    
    public ListViewFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }
    
    public ListViewFoot(Context context) {
        super(context);
        initView(context, null, 0);
    }
    
    /**
     * attrs and defStyle are passed in but not read, so all three constructors inflate the same
     * layout the same way.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.recent_event_foot, this, true);
        bindViews();
    }
    
    /**bind view资源*/
    private void bindViews() {
        actionButton = (Button) findViewById(R.id.btn_foot);
        progressBar = (ProgressBar) findViewById(R.id.pb_foot);
    }
    
    /**
     * Drops the button and progress bar references; the setters below use them directly, so they
     * must be called before destroy.
     */
    public void destroy(){
        progressBar = null;
        actionButton = null;
    }
    
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
    
    public void setBg(int resid) {
        // A resource id of 0 or less is ignored and the current background stays.
        if(resid > 0) setBackgroundResource(resid);
    }
    
    public void setBtnText(CharSequence text){
        actionButton.setText(text);
    }
    
    /**
     * The listener goes on the footer's button only, not on the footer view as a whole.
     */
    public void setBtnOnClickListener(View.OnClickListener clickListener) {
        actionButton.setOnClickListener(clickListener);
    }
}
