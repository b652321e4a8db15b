/*
 * Draws one tag chip that shows either its text or, in edit state, an edit field with a clear
 * icon. It reports taps, long clicks and edit keys to a TagViewPresenter. The presenter decodes an
 * item's status code into the type, edit and delete fields and the checked flag, then calls
 * refresh, which turns those fields into colors, backgrounds and visibility. Layout width is
 * rounded up to a multiple of one eighth of the available width. The edit-field listener classes
 * reach editText, clearIcon and presenter through package access.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.TagGroupLayout;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.utils.BitUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;

public class TagView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, PresentableView<TagView.TagViewPresenter> {

    /**
     * Event codes sent to onViewEvent; a long click uses code 2, which the presenter also matches.
     */
    public static final int EVENT_EDIT_SUBMIT = 19;
    public static final int EVENT_EDIT_DELETE = 307;

    //边框
    private View border;
    //自定义tag背景
    private RelativeLayout container;
    //删除按钮
    private ImageView deleteView;
    //标签文字
    private TextView tagText;

    private int deleteIconRes;

    private LinearLayout editContainer;
    //编辑状态的文字
    EditText editText;
    //清除按钮
    ImageView clearIcon;

    private int normalTextColor;
    private int selectedTextColor;
    private int editTextColor;
    @DrawableRes
    private int normalBg;
    @DrawableRes
    private int checkedBg;
    /**
     * checked, type, editState and deleteState show on screen only through refresh. setChecked
     * calls refresh, but the setters for the other three do not.
     */
    private boolean checked = false;
    /**
     * 0 picks the text color by checked state. 1 keeps the selected text color and switches only
     * the background. 2 shows the normal background with the selected text color. Other values
     * leave the styling unchanged.
     */
    protected int type = 0;
    /**
     * 1 shows the edit field and hides the text, which also makes onMeasure size the edit
     * container. Any other value shows the text.
     */
    protected int editState = 0;
    /**
     * 1 shows the delete button. 0 hides it as INVISIBLE, so it keeps its space. Other values
     * leave its visibility as it was.
     */
    protected int deleteState = 0;
    /**
     * Computed in createPresenter from 6dp and 28dp and read by onMeasure.
     */
    private int paddingVertical;
    private int minHeight;
    private ImageView tagImage;
    /**
     * Null until setPresenter is called; every forwarding path checks for null, so events are
     * dropped while it is unset.
     */
    TagViewPresenter presenter;

    @Override
    public void setPresenter(TagViewPresenter presenter) {
        this.presenter = presenter;
    }

    public TagView(Context context) {
        super(context);
        createPresenter();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPresenter();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPresenter();
    }

    /**
     * Inflates the layout, finds the children, sets defaults for the icon, backgrounds and colors,
     * and attaches the edit-field and click listeners. No presenter is created here. The closing
     * refresh applies the defaults: type 0, unchecked, not editing, delete hidden.
     */
    protected void createPresenter() {
        paddingVertical = (int) dp2px(6);
        minHeight = (int) dp2px(28);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.common_text_tagview, this);
        setPadding(0, paddingVertical, 0, paddingVertical);
        container = (RelativeLayout) v.findViewById(R.id.container_rl);
        deleteView = (ImageView) v.findViewById(R.id.delete_view);
        border = v.findViewById(R.id.view_border);
        tagText = (TextView) v.findViewById(R.id.tagview_tv);
        editContainer = (LinearLayout) v.findViewById(R.id.ll_edt);
        editText = (EditText) v.findViewById(R.id.tagview_edt);
        clearIcon = (ImageView) v.findViewById(R.id.clearIv);
        tagImage = (ImageView) v.findViewById(R.id.tagview_iv);
        setLayoutParams(new TagGroupLayout.TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        deleteIconRes = R.drawable.ic_delete;
        normalBg = R.drawable.common_tag_normal_border;
        checkedBg = R.drawable.common_tag_selected_border;
        selectedTextColor = getResources().getColor(R.color.white);
        normalTextColor = getResources().getColor(R.color.base_gray_text);

        tagText.setBackgroundColor(Color.TRANSPARENT);
        editText.setOnEditorActionListener(new EditorActionListener(this));
        editText.setOnKeyListener(new DeleteKeyListener(this));
        editText.addTextChangedListener(new EditTextWatcher(this));
        clearIcon.setOnClickListener(new ClearClickListener(this));

        deleteView.setOnClickListener(this);
        // Only the border and the delete button get click listeners, so onViewClick can tell them
        // apart by identity; long clicks come only from the border.
        border.setOnClickListener(this);
        border.setOnLongClickListener(this);

        deleteView.setImageResource(deleteIconRes);
        refresh();
    }


    /**
     * Applies the state in three independent steps: colors and background by type, text or edit
     * field by editState, and the delete button by deleteState. Call it after changing any state
     * field or any color or background setting.
     */
    public void refresh() {
        switch (type) {
            case 0:
                if (checked) {
                    tagText.setTextColor(selectedTextColor);
                    border.setBackgroundResource(checkedBg);
                } else {
                    tagText.setTextColor(normalTextColor);
                    border.setBackgroundResource(normalBg);
                }
                break;
            case 1:
                if (checked) {
                    tagText.setTextColor(selectedTextColor);
                    border.setBackgroundResource(checkedBg);
                } else {
                    tagText.setTextColor(selectedTextColor);
                    border.setBackgroundResource(normalBg);
                }
                break;
            case 2:
                border.setBackgroundResource(normalBg);
                tagText.setTextColor(selectedTextColor);
                break;
            default:
                break;
        }
        switch (editState) {
            case 1://edittext显示
                tagText.setVisibility(GONE);
                editContainer.setVisibility(VISIBLE);
                editText.setVisibility(VISIBLE);
                break;
            case 0://edittext隐藏
            default:
                tagText.setVisibility(VISIBLE);
                editText.setVisibility(GONE);
                editContainer.setVisibility(GONE);
                break;
        }
        switch (deleteState) {
            case 0:
                // 不显示删除按钮
                deleteView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // 显示删除按钮
                deleteView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }


    public boolean isChecked() {
        return checked;
    }


    public void setDeleteImage(@DrawableRes int deleteIconRes) {
        this.deleteIconRes = deleteIconRes;
        if (deleteView != null) {
            deleteView.setImageResource(deleteIconRes);
        }
    }


    /**
     * Applied to the border immediately, even when the chip is checked; the next refresh reapplies
     * the background that matches the state.
     */
    public void setNormalBg(@DrawableRes int normalBg) {
        this.normalBg = normalBg;
        if (border != null) {
            border.setBackgroundResource(normalBg);
        }
    }


    /**
     * Only stored; it shows on the next refresh made while checked.
     */
    public void setCheckedBg(@DrawableRes int checkedBg) {
        this.checkedBg = checkedBg;
    }


    /**
     * The color is resolved now, but like setNormalTextColor it shows only on the next refresh.
     */
    public void setCheckedTextColor(@ColorRes int color) {
        selectedTextColor = getResources().getColor(color);
    }


    public void setNormalTextColor(@ColorRes int color) {
        normalTextColor = getResources().getColor(color);
    }

    /**
     * Applied at once, because refresh never sets the edit field's color.
     */
    public void setEditTextColor(@ColorRes int color) {
        editTextColor = getResources().getColor(color);
        editText.setTextColor(editTextColor);
    }

    public void setText(CharSequence text) {
        tagText.setText(text);
    }


    public String getTagname() {
        return tagText.getText().toString();
    }


    /**
     * Like setEditState and setDeleteState, this needs a later refresh to have any visible effect.
     */
    public void setType(int type) {
        this.type = type;
    }


    public int getEditState() {
        return editState;
    }


    public void setEditState(int editState) {
        this.editState = editState;
    }


    public int getDeleteState() {
        return deleteState;
    }


    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }


    /**
     * Hides the text as INVISIBLE rather than GONE. onMeasure still measures tagText, so the chip
     * keeps the width of its text. A later refresh with editState 0 makes the text visible again
     * on top of the image.
     */
    public void setTagImage(@DrawableRes int resId) {
        tagImage.setImageResource(resId);
        tagImage.setVisibility(View.VISIBLE);
        tagText.setVisibility(View.INVISIBLE);
    }


    public String getEditTextStr() {
        return editText.getText().toString();
    }


    public EditText getEditText() {
        return editText;
    }

    /**
     * Registered on the border and the delete button only; the presenter tells the two apart.
     */
    @Override
    public void onClick(View v) {
        if (presenter != null) {
            presenter.onViewClick(this, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (presenter != null) {
            // A long click is sent as event code 2, and the presenter's answer decides whether it
            // counts as consumed.
            return presenter.onViewEvent(2, this, v);
        }
        return false;
    }

    /**
     * Measures the visible child (the edit container in edit state, the text otherwise) with the
     * full width as an upper bound, then derives the chip's size. Height is at least minHeight
     * plus padding on both sides, which is 40dp with the defaults.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View textView;
        if (this.editState == 1) {
            textView = this.editContainer;
        } else {
            textView = tagText;
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int expectWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        textView.measure(expectWidthMeasureSpec, heightMeasureSpec);
        //计算中控制高度，修改最小高度
        int expectHeight = Math.max(minHeight, textView.getMeasuredHeight()) + paddingVertical * 2;
        int expectWidth = textView.getMeasuredWidth();

        // Clamps to the width minus horizontal padding; no clamp applies when the spec's size is
        // 0.
        if (maxWidth > 0) {
            expectWidth = Math.min(maxWidth - getPaddingLeft() - getPaddingRight(), expectWidth);
        }

        //向上对齐为最大宽度八分之一的倍数
        int baseWidth = maxWidth / 8;
        // With maxWidth 800, the step is 100: a 230px child rounds up to 300, and a 50px child
        // rounds to 100 before the floor below raises it. When maxWidth is under 8 the step is 0
        // and the measured width is used unchanged.
        int alignedWidth = baseWidth > 0 ? 0 : expectWidth;
        while (baseWidth > 0 && alignedWidth < expectWidth) {
            alignedWidth += baseWidth;
        }
        expectWidth = alignedWidth;
        // Rounding can overshoot. With maxWidth 805 the step is 100, so 801 rounds to 900, and
        // this caps it back to 805.
        if (maxWidth > 0 && expectWidth > maxWidth) {
            expectWidth = maxWidth;
        }
        // Each chip is at least two steps wide; that floor is a quarter of maxWidth at most, so it
        // never breaks the cap above.
        expectWidth = expectWidth < baseWidth * 2 ? baseWidth * 2 : expectWidth;
        super.onMeasure(MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.AT_MOST));
    }

    /**
     * Maps a StatusItemModel onto a TagView and turns the view's clicks and events into hooks for
     * subclasses. The status code packs the view state into hex digits: the lowest digit is the
     * type, 0x10 in the second digit means editing, 0x100 in the third shows delete, and bit
     * 0x1000 marks the item expanded. For 0x1121, the type is 1, the edit state is 0 because the
     * second digit is 2, the delete state is 1, and expanded is true.
     */
    public static class TagViewPresenter<T> extends Presenter<StatusItemModel<T>, TagView> {

        @Override
        public void bindData(TagView tagView, StatusItemModel<T> data) {
            super.bindData(tagView, data);
            // The state fields are written directly, then a single refresh at the end applies them
            // all at once.
            tagView.type = parseTagType(data);
            tagView.editState = parseTagEditState(data);
            tagView.deleteState = parseTagDeleteState(data);
            tagView.checked = data.getStatus().isSelect();
            // The text is reset only when it differs, which spares a text change when a row is
            // rebound to the same item.
            if (!TextUtils.equals(tagView.tagText.getText().toString(), StringUtils.parseObj(data.getItem()))) {
                tagView.tagText.setText(StringUtils.parseObj(data.getItem()));
            }
            tagView.refresh();
        }

        @Override
        public boolean onViewEvent(int eventCode, TagView tagView, View origin) {
            // Code 2 comes from TagView.onLongClick. Unmatched codes return false and leave the
            // event unconsumed.
            if (eventCode == 2) {
                return onLongClick(getData(tagView), tagView);
            } else if (eventCode == EVENT_EDIT_SUBMIT) {
                return onEditSubmitEvent(origin);
            } else if (eventCode == EVENT_EDIT_DELETE) {
                return onEditDeleteEvent(origin);
            }
            return false;
        }

        @Override
        public void onViewClick(TagView tagView, View view) {
            // Compared by identity with the two views that carry this view's click listener; a
            // click from any other view is ignored.
            if (view == tagView.border) {
                onSelect(getData(tagView), tagView);
            } else if (view == tagView.deleteView) {
                onDelete(getData(tagView), tagView);
            }
        }

        /**
         * Empty hooks; the base presenter reacts to neither selection nor deletion.
         */
        public void onSelect(StatusItemModel<T> model, TagView tagView) {
        }

        public void onDelete(StatusItemModel<T> model, TagView tagView) {
        }

        /**
         * After logging, the default consumes every long click, so Android does not also fire the
         * border's click.
         */
        public boolean onLongClick(StatusItemModel<T> model, TagView tagView) {
            Logger.i("长按事件");
            return true;
        }

        public int parseTagType(StatusItemModel<T> model) {
            return model.getStatus().getStatusCode() & 0x000f;
        }

        public int parseTagEditState(StatusItemModel<T> model) {
            return ((model.getStatus().getStatusCode() & 0x00f0) == 0x0010) ? 1 : 0;
        }

        public int parseTagDeleteState(StatusItemModel<T> model) {
            return ((model.getStatus().getStatusCode() & 0x0f00) == 0x0100) ? 1 : 0;
        }

        public boolean parseTagExpandState(StatusItemModel<T> model) {
            return (model.getStatus().getStatusCode() & 0x1000) == 0x1000;
        }

        public void toggleExpandState(StatusItemModel<T> model) {
            int expandMask = model.getStatus().getStatusCode() & 0x1000;
            int newStatusCode = BitUtils.setBit(0x1000, ~expandMask, model.getStatus().getStatusCode());
            model.getStatus().setStatusCode(newStatusCode);
        }

        public int parseTagState(StatusItemModel<T> model) {
            return model.getStatus().getStatusCode();
        }

        /**
         * Both edit defaults return false, so the edit field keeps its own Delete and Enter
         * handling unless a subclass consumes them.
         */
        public boolean onEditDeleteEvent(View origin) {
            return false;
        }

        public boolean onEditSubmitEvent(View origin) {
            return false;
        }

        public String parseTagName(T model) {
            return StringUtils.parseObj(model);
        }
    }

    /**
     * Converts dp to pixels using the display density; createPresenter truncates its results to
     * int.
     */
    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
