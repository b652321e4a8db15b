/*
 * Draws a row of child views as one joined, segmented button group using blue-border drawables.
 * init sets the four background resources and the shared text color, and once inflation finishes
 * each child gets a background chosen by its position. Any child that is a TextView also gets the
 * shared text color.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.Logger;

public class ButtonGroupView extends SelectionLinearLayout implements View.OnClickListener,ViewGroup.OnHierarchyChangeListener {

    protected ColorStateList textColor;

    protected int singleBackground;
    protected int leftBackground;
    protected int middleBackground;
    protected int rightBackground;

    public ButtonGroupView(Context context) {
        super(context);
    }

    public ButtonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtonGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Backgrounds are applied once, after inflation, so children added later keep whatever
        // background they had.
        int childCount = getChildCount();
        Logger.i(childCount+" ");
        if(childCount>0){
            // A single child gets the rounded single style; with more, the ends get left and right
            // styles and the rest middle, so three children come out left, middle, right and two
            // come out left, right.
            if(childCount==1){
                applyBackground(getChildAt(0),singleBackground);
            }else if(childCount>1){
                applyBackground(getChildAt(0),leftBackground);
                for(int i=1;i<childCount-1;i++){
                    applyBackground(getChildAt(i),middleBackground);
                }
                applyBackground(getChildAt(childCount-1), rightBackground);
            }
        }
    }

    @Override
    protected void init(){
        // The parent's init runs first, then the backgrounds and text color are filled in before
        // onFinishInflate reads them.
        super.init();
        initBackgrounds();
        initTextColor();
    }

    protected void initBackgrounds(){
        singleBackground=R.drawable.common_btn_blue_border;
        leftBackground=R.drawable.common_btn_blue_border_left;
        middleBackground=R.drawable.common_btn_blue_border_middle;
        rightBackground=R.drawable.common_btn_blue_border_right;
    }

    protected void initTextColor(){
        textColor=getResources().getColorStateList(R.color.common_btn_blue_border_textcolor);
    }

    private void applyBackground(View view,int res){
        view.setBackgroundResource(res);
        // Button extends TextView, so buttons in the group get the shared color as well.
        if(view instanceof TextView){
            ((TextView) view).setTextColor(textColor);
        }
    }
}
