/*
 * A horizontal row with an icon and a text, inflated from item_image_text. The XML constructors
 * apply the textColor, text and iconImageRes attributes. The one-argument constructor skips these
 * attributes, so that row keeps the layout defaults. Setters change the icon and text afterwards.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class ImageTextItem extends LinearLayout{

    /**
     * Protected so that subclasses which override initView can assign these views themselves.
     */
    protected ImageView icon;
    protected TextView text;

    public ImageTextItem(Context context) {
        super(context);
        initView(context);
    }

    public ImageTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setDefVal(attrs);
    }

    public ImageTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setDefVal(attrs);
    }

    /**
     * An override must assign icon and text, because setDefVal and every setter use both of them.
     */
    protected void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, this, true);
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        text = (TextView) view.findViewById(R.id.tv_content);
    }

    private void setDefVal(AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ImageTextItem);
        // Falls back to the common black text colour when the attribute is absent.
        int color = array.getColor(R.styleable.ImageTextItem_textColor, getResources().getColor(R.color.common_text_color_black));
        text.setTextColor(color);
        String textValue = array.getString(R.styleable.ImageTextItem_text);
        // An absent or empty text attribute leaves the text from the layout.
        if(!TextUtils.isEmpty(textValue))
            text.setText(textValue);

        // -1 marks the icon attribute as absent, and in that case no background is set.
        int imgId = array.getResourceId(R.styleable.ImageTextItem_iconImageRes, -1);
        if (imgId != -1) {
            // The XML icon is set as the view background, whereas setImageResId sets the image
            // source, so both can show at once.
            icon.setBackgroundResource(array.getResourceId(R.styleable.ImageTextItem_iconImageRes, R.drawable.ic_save));
        }

        // The TypedArray is recycled once all reads are done; it must not be used after this.
        array.recycle();
    }

    public void setImageResId(int imgResId) {
        icon.setImageResource(imgResId);
    }

    public Resources getImageRes(){
        return icon.getResources();
    }

    public void setTextCharSequence(CharSequence text) {
        // null is ignored and the previous text stays.
        if (text != null)
            this.text.setText(text);
    }

    public CharSequence getTextCharSequence(){
        return this.text.getText();
    }

    public void setTextSize(int size){
        // TextView reads the size as scaled pixels.
        this.text.setTextSize(size);
    }
    public void setTextColor(int color){
        this.text.setTextColor(color);
    }
}
