/*
 * A settings row: a RelativeLayout inflated from setting_item holding a text label, a second
 * TextView used as an image, a delete button and a reminder view. The row registers itself as its
 * own touch listener. It mirrors the pressed state onto the image view and passes finger-up events
 * to an optional TouchUpListener. Accessors let callers change the children's text, background and
 * visibility.
 */
package com.nd.rmpersonal.ui.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class SettingItem extends RelativeLayout implements View.OnTouchListener{
    private TextView tvItemText;
    private TextView tvItemImage;
    private Button btnChildDelete;
    private View reminderView;
    /**
     * Stays null until setTouchUpListener is called; until then, lifting a finger only clears the
     * pressed state.
     */
    private TouchUpListener touchUpListener;

    public SettingItem(Context context) {
        super(context);
        initView(context);
        // Each constructor installs the touch listener after initView, because onTouch uses
        // tvItemImage.
        setupTouchListener();
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setDefVal(attrs);
        setupTouchListener();
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setDefVal(attrs);
        setupTouchListener();
    }

    private void initView(Context context) {
        inflate(context, R.layout.setting_item, this);
        tvItemText = (TextView) findViewById(R.id.tvItemText);
        tvItemImage = (TextView) findViewById(R.id.tvItemImage);
        btnChildDelete = ((Button) findViewById(R.id.btnchilddelete));
        reminderView = findViewById(R.id.reminder);
    }

    /**
     * GONE removes the reminder from the layout instead of leaving an empty gap.
     */
    public void showReminder(boolean isShow) {
        reminderView.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    private void setDefVal(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);

        String itemText = typedArray.getString(R.styleable.SettingItem_itemText);
        if (!TextUtils.isEmpty(itemText) && tvItemText != null) {
            tvItemText.setText(itemText);
        }

        typedArray.recycle();
    }

    private void setupTouchListener() {
        setOnTouchListener(this);
    }

    public void setTouchUpListener(TouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for touches on this row consumes the whole gesture, so the row gets the
        // later UP or CANCEL. It also means the view's own onTouchEvent does not run, so an
        // OnClickListener set on the row will not fire. Use TouchUpListener instead.
        if (this == view) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.setPressed(true);
                    tvItemImage.setPressed(true);
                    break;

                // There is no bounds check, so pressing, dragging off the row and lifting still
                // calls handleTouchUp.
                case MotionEvent.ACTION_UP:
                    this.setPressed(false);
                    tvItemImage.setPressed(false);
                    if (touchUpListener != null) {
                        touchUpListener.handleTouchUp(view, motionEvent);
                    }
                    break;

                // A cancelled gesture, for example one taken by a scrolling parent, clears the
                // pressed look without notifying the listener. Moves fall through the switch
                // unchanged.
                case MotionEvent.ACTION_CANCEL:
                    this.setPressed(false);
                    tvItemImage.setPressed(false);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Called once per lifted finger, with this row and the ACTION_UP event.
     */
    public interface TouchUpListener {
        void handleTouchUp(View touchedView, MotionEvent motionEvent);
    }

    public TextView getmTvItemText() {
        return tvItemText;
    }

    public TextView getmTvItemImage() {
        return tvItemImage;
    }

    /**
     * resId is a drawable resource id applied as the image view's background.
     */
    public void setmTvItemImageBackground(int resId){
        tvItemImage.setBackgroundResource(resId);
    }
    
    public void setmTvItemImageVisibility(int visibility){
        tvItemImage.setVisibility(visibility);
    }
    
    public void setmBtnchilddeleteVisibility(int visibility){
        btnChildDelete.setVisibility(visibility);
    }
    
    public Button getMBtnDelete(){
        return btnChildDelete;
    }
    
    public void setmTvItemTextContent(String content){
        tvItemText.setText(content);
    }
}
