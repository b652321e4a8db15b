/*
 * A row showing a name label, a tags text and an arrow, inflated into this LinearLayout. initView
 * applies the CommonTagsView styleable attributes one at a time. The tag setters and getters
 * convert between a List<String> and the shown string through TagUtil, so the tags TextView's text
 * is the only place the tags are held. Clicks on the view with id rl_next go to the listener given
 * to setClickToNextListener.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

/**
 * 标签控件
 */
public class CommonTagsView extends LinearLayout{
    /**
     * These fields are protected so subclasses can use the views. Note that initView runs from the
     * constructors, so an override of it runs before the subclass's own field initializers.
     */
    protected TextView tagsText;
    protected TextView tagsNameText;
    protected TextView arrowText;

    public CommonTagsView(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_tags_view, this);

        tagsText = (TextView) findViewById(R.id.tv_tags);
        tagsNameText = (TextView) findViewById(R.id.tv_tags_name);
        arrowText = (TextView) findViewById(R.id.tv_arrow);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CommonTagsView);
        if (t != null) {
            // getIndexCount and getIndex visit only attributes that carry a value, so an unset
            // attribute leaves the layout's own setting untouched.
            int _Count = t.getIndexCount();
            for (int i = 0; i < _Count; i ++) {
                int attr = t.getIndex(i);
                if (attr == R.styleable.CommonTagsView_tagsHint) {
                    CharSequence hit = t.getText(attr);
                    tagsText.setHint(hit);
                } else if (attr == R.styleable.CommonTagsView_tagsNameText) {
                    CharSequence text = t.getText(attr);
                    setTagsName(text);
                } else if (attr == R.styleable.CommonTagsView_tagsNameTextColor) {
                    ColorStateList colorStateList = t.getColorStateList(attr);
                    tagsNameText.setTextColor(colorStateList);
                } else if (attr == R.styleable.CommonTagsView_tagsNameTextColor) {
                    ColorStateList colorStateList = t.getColorStateList(attr);
                    tagsText.setTextColor(colorStateList);
                } else if (attr == R.styleable.CommonTagsView_showTagsName) {
                    // The three show flags default to true and act only when false. Each one hides
                    // a view, and nothing in this class shows it again.
                    boolean b = t.getBoolean(attr, true);
                    if (!b) {
                        tagsNameText.setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.CommonTagsView_showTopLine) {
                    boolean b = t.getBoolean(attr, true);
                    if (!b) {
                        findViewById(R.id.v_top_line).setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.CommonTagsView_showBottomLine) {
                    boolean b = t.getBoolean(attr, true);
                    if (!b) {
                        findViewById(R.id.v_bottom_line).setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.CommonTagsView_tagsTextColor) {
                    ColorStateList colorStateList = t.getColorStateList(attr);
                    tagsText.setTextColor(colorStateList);
                } else if (attr == R.styleable.CommonTagsView_arrowSrc) {
                    Drawable drawable = t.getDrawable(attr);
                    if (drawable != null) {
                        // setCompoundDrawables uses the drawable's existing bounds, so they are
                        // set first, from its minimum size. The drawable goes in the right-hand
                        // slot.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        arrowText.setCompoundDrawables(null, null, drawable,  null);
                    }
                }
            }
        }
        t.recycle();
    }

    public void setTags(List<String> tags) {
        if (tagsText != null) {
            // The list is passed on as given, empty or null included, and TagUtil.tagListToStr
            // decides the resulting text.
            String tagsStr = TagUtil.tagListToStr(tags);
            tagsText.setText(tagsStr);
        }
    }

    public void setTags(String tags) {
        // Sets the raw text with no TagUtil conversion, so the string must already be in the form
        // that getTagList parses back.
        tagsText.setText(tags);
    }

    public String getTagsStr() {
        return tagsText.getText().toString();
    }

    public List<String> getTagList() {
        // Parses whatever the TextView currently shows, so the result reflects the last setter
        // call or any edit made through getTextViewTags.
        String tagsStr = tagsText.getText().toString();
        return TagUtil.tagStrToList(tagsStr);
    }

    public void setTagsHint(CharSequence txt) {
        tagsText.setHint(txt);
    }

    public void setTagsName(CharSequence txt) {
        if (tagsNameText != null) {
            tagsNameText.setText(txt);
        }
    }

    public void setClickToNextListener(OnClickListener listener) {
        View viewById = findViewById(R.id.rl_next);
        viewById.setOnClickListener(listener);
    }

    public TextView getTextViewTags() {
        return tagsText;
    }

    public TextView getTvArrow() {
        return arrowText;
    }
}
