/*
 * Lays out adapter-supplied tag views in left-to-right rows that wrap at the available width,
 * optionally drawing a title to the left of the first row. It can collapse to a row limit with an
 * expand control, or show everything with a collapse control. setAdapter wraps the caller's
 * adapter in TagAdapterWrapper, which appends three control positions (custom, expand, collapse)
 * that become the last three children; several methods rely on that by indexing count-3, count-2
 * and count-1. onMeasure stores each child's position and row in its
 * TagGroupLayout.TagLayoutParams and switches visibility through applyExpandState when rows exceed
 * lineLimit; onLayout then places children at the stored positions. A nested ExpandableTagGroup
 * can be inserted among the children and gets a row of its own.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.TagGroupLayout;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.TagViewProvider;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordinary children must carry TagGroupLayout.TagLayoutParams, because onMeasure, onLayout and
 * insertInnerView cast their layout params to it.
 */
public class ExpandableTagGroup extends ViewGroup {

    public static final boolean DEBUG = false;

    /**
     * 最大行数
     */
    private int lineLimit = 2;

    /**
     * 是否可以展开
     */
    private boolean expandable = true;

    /**
     * Title measuring and drawing need this flag, a non-empty title and a created titlePaint;
     * changing the flag does not request a layout.
     */
    private boolean showTitle = false;

    protected String title;

    /**
     * Created only by initTitlePaint, which setTagGroupTitle calls, so no title is measured or
     * drawn until a title has been set.
     */
    private Paint titlePaint;

    /**
     * Title spacing in pixels, ordered left, top, right, bottom; initTitlePaint overwrites it with
     * 0, 5dp, 5dp, 5dp when it first creates the paint, so setTitlePadding only sticks if called
     * after setTagGroupTitle.
     */
    private int[] titlePadding = new int[4];

    /**
     * Item values and view types for the three control positions the wrapper appends; ordinary
     * items use view type 0.
     */
    public static final int TYPE_CUSTOM = 1;

    public static final int TYPE_EXPAND = 2;

    public static final int TYPE_COLLSP = 3;

    /**
     * 内部嵌套的TagGroup
     */
    private ExpandableTagGroup innerTagGroup;

    private boolean hasInnerTagGroup;

    /**
     * When true, the custom control view at count-3 is also hidden in the initial and expanded
     * states and when not expandable; collapsing through onMeasure hides it regardless.
     */
    private boolean hideCustom = false;

    private String logTag;

    /**
     * The horizontal gap is added before each tag that follows another on the same row; the
     * vertical gap is added between rows.
     */
    protected int tagPaddingLeftRight = 0; //字块左右外边距
    protected int tagPaddingTopBottom = 0; //字块上下外边距

    /**
     * Insets used by onMeasure instead of the View's own padding; onDraw positions the title with
     * getPaddingLeft instead.
     */
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingTop = 0;
    protected int paddingBottom = 0;

    /**
     * Without attributes, paddingTop and paddingBottom stay 0, whereas inflation from XML defaults
     * them to 10 px.
     */
    public ExpandableTagGroup(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableTagGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public String getTagGroupTitle() {
        return title;
    }

    /**
     * Also creates the title paint on the first call; a layout is requested only if showTitle is
     * already true.
     */
    public void setTagGroupTitle(String text) {
        this.title = text;
        initTitlePaint();
        if (showTitle) {
            requestLayout();
        }
    }

    public Paint getTitlePaint() {
        return titlePaint;
    }

    /**
     * Sets the default title padding and a centered, anti-aliased paint once; later calls return
     * the existing paint and leave the padding alone.
     */
    private Paint initTitlePaint() {
        if (titlePaint == null) {
            titlePadding[0] = 0;
            titlePadding[1] = (int) DisplayUtils.dp2px(getContext(), 5);
            titlePadding[2] = (int) DisplayUtils.dp2px(getContext(), 5);
            titlePadding[3] = (int) DisplayUtils.dp2px(getContext(), 5);
            titlePaint = new Paint();
            titlePaint.setAntiAlias(true);
            titlePaint.setDither(true);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setColor(getResources().getColor(R.color.common_text_color_black));
            titlePaint.setTextSize(getResources().getDimension(R.dimen.text_size_15sp));
        }
        return titlePaint;
    }

    /**
     * No layout or redraw is requested; the values apply on the next measure and draw.
     */
    public void setTitlePadding(int left, int top, int right, int bottom) {
        titlePadding[0] = left;
        titlePadding[1] = top;
        titlePadding[2] = right;
        titlePadding[3] = bottom;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Read by onMeasure and applyExpandState, so it takes effect at the next measure.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * 设置是否隐藏custom定制的View
     */
    public void setHideCustom(boolean hideCustom) {
        this.hideCustom = hideCustom;
    }

    /**
     * 设置最大行数
     */
    public void setLineLimit(int lineLimit) {
        // With the default 2, the third row (lineCount 2) is the first to trigger collapsing,
        // since onMeasure tests lineCount > lineLimit - 1.
        this.lineLimit = lineLimit;
    }

    /**
     * 在该TagGroup下面的某一行加上一个嵌套的TagGroup
     *
     * @param line 在第几行添加，如果没有该行，则添加在最后一个标签之后
     * @return 总是返回true
     */
    public boolean insertInnerView(ExpandableTagGroup tagGroup, int line) {
        // Only one inner group is kept; the previous one is detached before the new one is
        // recorded.
        if (innerTagGroup != null) {
            removeInnerView();
        }
        hasInnerTagGroup = true;
        innerTagGroup = tagGroup;
        // Holds the last visible non-control child seen before the matching row, so the group is
        // inserted right before that row's first tag.
        int maxValidChildIndex = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Hidden tags are skipped, and the line numbers read below come from the most recent
            // measure pass.
            if (child.getVisibility() == GONE) {
                continue;
            }
            TagGroupLayout.TagLayoutParams layoutParams = (TagGroupLayout.TagLayoutParams) child.getLayoutParams();
            if (layoutParams.getLine() == line) {
                addView(tagGroup, maxValidChildIndex + 1);
                return true;
            }
            // The last three children are the control views, so they never become the insertion
            // anchor.
            if (i < count - 3) {
                maxValidChildIndex = i;
            }
        }
        // If no visible tag is on that line, the group goes after the last visible tag and ahead
        // of the controls; with no anchor found it lands at index 1.
        addView(tagGroup, maxValidChildIndex + 1);
        return true;
    }

    /**
     * Only detaches the group; the wrapper's count drops by one again because it checks
     * innerTagGroup.
     */
    public void removeInnerView() {
        if (innerTagGroup != null) {
            removeView(innerTagGroup);
            innerTagGroup = null;
        }
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagGroup);
            this.paddingLeft = (int) a.getDimension(R.styleable.ExpandableTagGroup_taggroup_padding_left, 0);
            this.paddingRight = (int) a.getDimension(R.styleable.ExpandableTagGroup_taggroup_padding_right, 0);
            // Top and bottom fall back to 10 px when the attribute is absent; left, right and the
            // tag gaps fall back to 0.
            this.paddingTop = (int) a.getDimension(R.styleable.ExpandableTagGroup_taggroup_padding_top, 10);
            this.paddingBottom = (int) a.getDimension(R.styleable.ExpandableTagGroup_taggroup_padding_bottom, 10);
            this.tagPaddingLeftRight = (int) a.getDimension(R.styleable.ExpandableTagGroup_tag_padding_lr, 0);
            this.tagPaddingTopBottom = (int) a.getDimension(R.styleable.ExpandableTagGroup_tag_padding_tb, 0);
            a.recycle();
        }
        // ViewGroups skip onDraw by default, and the title is painted there, so drawing must be
        // enabled.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTitle && !TextUtils.isEmpty(title) && titlePaint != null) {
            int x;
            int y;
            int firstVisibleChildIndex = getFirstVisiableChild();
            if (firstVisibleChildIndex > -1) {
                // With center alignment, adding half the text width puts the text's left edge at
                // titlePadding[0] plus the left padding.
                x = (int) (titlePadding[0] + getPaddingLeft() + titlePaint.measureText(title) / 2);
                // Subtracting half of descent plus ascent (ascent is negative) centers the glyphs
                // vertically on the first visible child, so the title sits on the first row.
                y = (int) (getChildAt(firstVisibleChildIndex).getTop() + getChildAt(firstVisibleChildIndex).getHeight() / 2 - (titlePaint.getFontMetrics().descent + titlePaint.getFontMetrics().ascent) / 2);
            } else {
                x = (int) (titlePadding[0] + getPaddingLeft() + titlePaint.measureText(title) / 2);
                // Without a visible child, the midpoint of getTop and getBottom is used; these are
                // in the parent's coordinates.
                y = (getTop() + getBottom()) / 2;
            }
            canvas.drawText(title, x, y, titlePaint);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE children are skipped, and -1 means none was found.
     */
    public int getFirstVisiableChild() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return -1;
        }
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        // Positions come from each child's TagLayoutParams as set by onMeasure, relative to this
        // view, so l, t, r and b are not needed; GONE children get no frame.
        for (int i = 0; i < count; ++i) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) continue;

            TagGroupLayout.TagLayoutParams lp = (TagGroupLayout.TagLayoutParams) v.getLayoutParams();
            final int x = lp.x;
            final int y = lp.y;

            final int childWidth = v.getMeasuredWidth();
            final int childHeight = v.getMeasuredHeight();
            v.layout(x, y, x + childWidth, y + childHeight);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentYOffset = 0;
        int titleWidth = 0;
        int titleHeight = 0;
        if (showTitle && !TextUtils.isEmpty(title) && titlePaint != null) {
            // Example: title text 60 px wide, both insets 0 and the default titlePadding with 5dp
            // at 10 px give titleWidth 70, so the first row's cursor starts at x 70.
            titleWidth = (int) (titlePaint.measureText(title) + paddingLeft + paddingRight + titlePadding[0] + titlePadding[2]);
            // Reserved title height uses the text size rather than font metrics; the final
            // measured height is at least this.
            titleHeight = (int) titlePaint.getTextSize() + paddingTop + paddingBottom + titlePadding[1] + titlePadding[3];
        }
        describeMeasureMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children measured while still on row 0 get this narrower spec, because the title
        // occupies only the left of that row.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - titleWidth, MeasureSpec.getMode(widthMeasureSpec));

        describeMeasureMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // With a zero width under EXACTLY or AT_MOST, the view takes the spec sizes and positions
        // no children.
        if ((widthSpecSize == 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
                || (heightMeasureSpec == 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else {
            int lineCount = 0;
            int count = getChildCount();

            int maxWidth = widthSpecSize - paddingRight; //视图可用宽度
            int x = paddingLeft + titleWidth; // 顶点x
            int y = paddingTop + parentYOffset; // 顶点y

            int viewH = 0; //该行view高度
            // Bottom of the nested group, which becomes the top of the next row.
            int VGH = 0; //内部TagGroup的底部y

            int i = 0;

            // State 0 means no collapse has been applied since setAdapter, so visibility is reset
            // to all tags shown and controls hidden before measuring.
            if (expandState == 0) {
                applyExpandState(0, 0);
            }
            // Limits the restart after collapsing to one per measure.
            int expandReloadCount = 0;
            while (i < count) {
                ExpandableTagGroup etg = null;
                View v = getChildAt(i);
                // The nested group is handled even when GONE and always gets fresh layout params
                // placing it at x 0 on its own row; following tags resume at the row start below
                // it.
                if (v instanceof ExpandableTagGroup) { //处理嵌套的TagGroup

                    if (lineCount == 0) {
                        measureChildView(v, childWidthSpec, heightMeasureSpec);
                    } else {
                        measureChildView(v, widthMeasureSpec, heightMeasureSpec);
                    }
                    etg = (ExpandableTagGroup) v;
                    int h = etg.getMeasuredHeight();
                    lineCount++;
                    // Moves below the current row plus the row gap before placing the group.
                    y += (viewH + tagPaddingTopBottom);
                    TagGroupLayout.TagLayoutParams params = new TagGroupLayout.TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setLine(lineCount);
                    params.setPosition(0, y);
                    VGH = y + h;
                    etg.setLayoutParams(params);
                    x = paddingLeft + titleWidth;
                    viewH = 0;
                    y = VGH;
                } else if (v.getVisibility() != GONE) {
                    if (lineCount == 0) {
                        measureChildView(v, childWidthSpec, heightMeasureSpec);
                    } else {
                        measureChildView(v, widthMeasureSpec, heightMeasureSpec);
                    }

                    int w = v.getMeasuredWidth();
                    int h = v.getMeasuredHeight();
                    TagGroupLayout.TagLayoutParams lp = (TagGroupLayout.TagLayoutParams) v.getLayoutParams();

                    // Example: width 300, no insets, gap 10, tags 100 wide: the first goes at x
                    // 10, the second at 120, and the third fails 220 + 100 > 300 and starts row 1
                    // at x 0.
                    if (x + w > maxWidth) {
                        lineCount++;
                        y += (viewH + tagPaddingTopBottom);
                        // Wrapped rows start at paddingLeft without titleWidth, so later rows
                        // extend under the title column.
                        x = paddingLeft;
                        viewH = Math.max(0, h);
                        lp.setPosition(x, y);
                        lp.setLine(lineCount);
                        x += w + tagPaddingLeftRight;

                        // True only when this tag begins a row past the limit; in state 0 this
                        // switches to collapsed, while an expanded group (state 2) just reapplies
                        // its visibility.
                        if (lineCount > lineLimit - 1 && expandable) {
                            if (expandState == 0) {
                                expandState = 1;
                            }
                            // When collapsed, starting at i - 1 hides this tag, the one before it
                            // and everything after except the expand view, freeing room for that
                            // view on the previous row.
                            applyExpandState(expandState, i);
                            if (expandState == 1 && expandReloadCount < 1) {
                                // 收起后从第一个子view重新计算
                                i = -1;
                                lineCount = 0;
                                y = paddingTop + parentYOffset; // 顶点y
                                x = paddingLeft + titleWidth;
                                viewH = 0;
                                expandReloadCount++;
                            }
                        }
                    } else {
                        // Inside a row the gap comes before the tag, so the first tag of row 0
                        // also starts one gap after the title width.
                        x += tagPaddingLeftRight;
                        lp.setPosition(x, y);
                        lp.setLine(lineCount);
                        x += w;
                        // The row height is its tallest tag and is used to advance y at the next
                        // wrap.
                        viewH = Math.max(viewH, h);
                    }
                }
                i++;
            }
            // Adds the last row's height so the bottom inset is measured from its bottom.
            if (count > 0) {
                y += viewH;
            }
            int height = Math.max(titleHeight, y + paddingBottom);
            setMeasuredDimension(widthSpecSize, height);
        }
    }

    /**
     * Negative values leave that side unchanged; nothing is remeasured until the next layout pass.
     */
    public void setTagGroupPadding(int left, int top, int right, int bottom) {
        if (left > -1) {
            this.paddingLeft = left;
        }
        if (right > -1) {
            this.paddingRight = right;
        }
        if (top > -1) {
            this.paddingTop = top;
        }
        if (bottom > -1) {
            this.paddingBottom = bottom;
        }
    }

    /**
     * Protected, so a subclass can override how every child is measured.
     */
    protected void measureChildView(View child, int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Package-private wrapper around the current adapter, used by refreshViews and
     * notifyDataSetChanged.
     */
    TagAdapterWrapper<?> wrappedAdapter;

    /**
     * Created once and then moved from the old adapter to the new one by setAdapter.
     */
    private DataSetObserver dataSetObserver;

    public <A extends BaseAdapter & TagViewProvider> void setAdapter(A adapter) {
        // Resetting to 0 makes the next measure reapply the initial visibility and recompute
        // collapsing for the new data.
        expandState = 0;
        if (wrappedAdapter != null) {
            // The wrapper forwards unregistration to the adapter it wraps, detaching the observer
            // from the previous adapter.
            wrappedAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        wrappedAdapter = new TagAdapterWrapper<>(adapter);

        if (dataSetObserver == null) {
            dataSetObserver = new TagGroupDataObserver(this);
        }

        // Registered on the raw adapter, so that adapter's notifyDataSetChanged reaches this
        // group's observer.
        adapter.registerDataSetObserver(dataSetObserver);
        addAdapterViews(wrappedAdapter);
    }

    /**
     * Called with the wrapper, whose count includes the three control positions and any inner
     * group slot.
     */
    private void addAdapterViews(Adapter adapter) {
        int adapterCount = adapter.getCount();
        int oldChildCount = getChildCount();
        // When there are more children than positions, all children are dropped and rebuilt, which
        // also detaches the inner group.
        if (oldChildCount > adapterCount) {
            removeAllViews();
            innerTagGroup = null;
            oldChildCount = 0;
        }

        int adapterOffset = 0;
        boolean hasInnerView = false;
        for (int i = 0; i < adapterCount; i++) {
            View newChild = null;
            // Once the inner group has been met, adapter positions trail child indexes by one, so
            // new views are inserted one slot further on.
            int innerOffset = hasInnerView ? 1 : 0;
            int adapterIndex = i - adapterOffset;

            // Only non-control children are offered for reuse; the last three existing children
            // are never passed as convertView.
            if (i < oldChildCount - 3) {
                newChild = getChildAt(i);
            }
            newChild = adapter.getView(adapterIndex, newChild, this);

            // The wrapper returns an ExpandableTagGroup convertView unchanged, which is how the
            // existing inner group is recognised here.
            if (innerTagGroup != null && newChild == innerTagGroup) {//内部TagGroup也被忽略计算在内
                adapterOffset = 1;
                hasInnerView = true;
                innerTagGroup.notifyDataSetChanged();//内部TagGroup也要notify
            }

            // Reused views are already attached; only views without a parent are added.
            if (newChild.getParent() == null) {
                addView(newChild, adapterIndex + innerOffset);
            }
        }
        // Control views of an earlier adapter that this one did not return are left past its own.
        if (getChildCount() > adapterCount) {
            removeViews(adapterCount, getChildCount() - adapterCount);
        }
    }

    /**
     * Rebinds the existing children in place through the wrapper without adding or removing any,
     * so a changed item count is not reflected here.
     */
    final void refreshViews() {
        int oldChildCount = getChildCount();
        int adapterOffset = 0;
        for (int i = 0; i < oldChildCount; i++) {
            View oldChild = null;
            if (i < oldChildCount - 3) {
                oldChild = getChildAt(i);
            }
            int adapterIndex = i - adapterOffset;
            View newChild = wrappedAdapter.getView(adapterIndex, oldChild, this);
            if (innerTagGroup != null && newChild == innerTagGroup) {//内部TagGroup也被忽略计算在内
                adapterOffset = 1;
                innerTagGroup.notifyDataSetChanged();//内部TagGroup也要notify
            }
        }
    }

    /**
     * 0 means not yet applied, 1 means collapsed with the expand view shown, and 2 means expanded
     * with the collapse view shown.
     */
    private int expandState;

    /**
     * Example with 5 tags and 3 controls: applyExpandState(1, 3) starts at index 2, hides children
     * 2 to 5 and 7, shows the expand view at 6, and leaves 0 and 1 untouched. States 0 and 2 start
     * at 0 and make the listed controls GONE and every other child VISIBLE.
     */
    protected void applyExpandState(int expandState, int index) {
        List<Integer> titleIndexes = new ArrayList<>();
        int count = getChildCount();
        // For index 0 the start is -1; getChildAt returns null for that index, and the null checks
        // skip it.
        int start = index - 1;
        if (expandable) {
            if (expandState == 0) {
                if (hideCustom) {
                    titleIndexes.add(count - 3);//hide custom_tag
                }
                titleIndexes.add(count - 2);//hide expand view_tag
                titleIndexes.add(count - 1);//hide coll_tag
                start = 0;
            } else if (expandState == 1) {
                titleIndexes.add(count - 2);//show expand view_tag
            } else if (expandState == 2) {
                if (hideCustom) {
                    titleIndexes.add(count - 3);//hide 添加 view
                }
                titleIndexes.add(count - 2);//hide expand view_tag
                start = 0;
            }
            for (int i = start; i < count; i++) {
                View v = getChildAt(i);
                if (v != null) {
                    if (titleIndexes.contains(i)) {
                        v.setVisibility(expandState == 1 ? VISIBLE : GONE);
                    } else {
                        v.setVisibility(expandState == 1 ? GONE : VISIBLE);
                    }
                }
            }
        } else {
            // When not expandable, the controls are hidden and every other child from start onward
            // is shown; the custom view stays visible unless hideCustom is set.
            if (hideCustom) {
                titleIndexes.add(count - 3);//hide 添加 view
            }
            titleIndexes.add(count - 2);//hide expand view_tag
            titleIndexes.add(count - 1);//hide coll_tag
            for (int i = start; i < count; i++) {
                View v = getChildAt(i);
                if (v != null) {
                    if (titleIndexes.contains(i)) {
                        v.setVisibility(GONE);
                    } else {
                        v.setVisibility(VISIBLE);
                    }
                }
            }
        }

        this.expandState = expandState;
    }

    /**
     * Starting at count-2 touches only the expand and collapse views; the tags are hidden by the
     * next measure, which sees state 1 and collapses at the first row past the limit.
     */
    public void onCollsp() {
        removeInnerView();
        applyExpandState(1, getChildCount() - 1);
    }

    public void onExpand() {
        // Shows every child except the expand view (and the custom view when hideCustom), so the
        // collapse view becomes visible.
        applyExpandState(2, 0);
    }

    public boolean isExpand() {
        return expandState == 2;
    }

    /**
     * Goes through the wrapper so the wrapped adapter's observers, including this group's own, are
     * notified.
     */
    public void notifyDataSetChanged() {
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built lazily; the resource lookups throw for a view without a resource id, in which case the
     * exception is swallowed and the tag stays null, to be tried again on the next call.
     */
    private String getLogTag() {
        if (logTag == null) {
            try {
                String resourceType = getResources().getResourceTypeName(getId());
                String resoureName = getResources().getResourceEntryName(getId());
                int hashCode = hashCode();
                if (title != null) {
                    logTag = hashCode + ":" + title;
                } else {
                    logTag = hashCode + ":" + title + "-" + resourceType + "/" + resoureName;
                }
            } catch (Exception e) {
            }
        }
        return logTag;
    }

    /**
     * Returns the name of a spec's mode for diagnostics.
     */
    private static String describeMeasureMode(int mode) {
        int modeSpec = MeasureSpec.getMode(mode);
        return modeSpec == MeasureSpec.UNSPECIFIED ? "UNSPECIFIED" :
                modeSpec == MeasureSpec.AT_MOST ? "AT_MOST" : modeSpec == MeasureSpec.EXACTLY ? "EXACTLY" :
                        "unknow mode";

    }

    /**
     * Positions 0 to n-1 are the wrapped items; after them come the custom, expand and collapse
     * positions, shifted by one when an inner group is set.
     */
    class TagAdapterWrapper<A extends BaseAdapter & TagViewProvider> extends BaseAdapter {

        A adapter;

        public TagAdapterWrapper(A adapter) {
            this.adapter = adapter;
        }

        /**
         * Registration is forwarded, so observers live on the wrapped adapter rather than on this
         * wrapper.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        private int getAdapterCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public int getCount() {
            // Three control positions plus one for an inner group; for example, 5 items with an
            // inner group give 9.
            return 3 + getAdapterCount() + (innerTagGroup == null ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            Object result;
            if (position < getAdapterCount()) {
                result = adapter.getItem(position);
            } else if (position == getAdapterCount() + (innerTagGroup == null ? 0 : 1)) { // 自定义
                result = TYPE_CUSTOM;
            } else if (position == getAdapterCount() + 1 + (innerTagGroup == null ? 0 : 1)) { //扩展
                result = TYPE_EXPAND;
            } else {
                result = TYPE_COLLSP;
            }
            return result;
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            int result = 0;
            // Type 0 covers every wrapped item; later positions resolve to custom, expand, or
            // collapse as the final fallback.
            if (position >= getAdapterCount()) {
                if (position == getAdapterCount() + (innerTagGroup == null ? 0 : 1)) { // 自定义
                    result = TYPE_CUSTOM;
                } else if (position == getAdapterCount() + 1 + (innerTagGroup == null ? 0 : 1)) { //扩展
                    result = TYPE_EXPAND;
                } else {//TYPE_COLLSP
                    result = TYPE_COLLSP;
                }
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = null;
            int type = getItemViewType(position);
            if (type == 0) {
                // An ExpandableTagGroup passed back as convertView is returned as is, keeping the
                // inner group in its child slot instead of binding an item into it.
                if (!(convertView instanceof ExpandableTagGroup)) {
                    convertView = adapter.getView(position, convertView, parent);
                }
                result = convertView;
            } else if (type == TYPE_CUSTOM) {
                // Control views come from the TagViewProvider methods; convertView is not offered
                // to them.
                result = adapter.getCustomTagView();
            } else if (type == TYPE_EXPAND) {
                result = adapter.getExpandTagView();
            } else if (type == TYPE_COLLSP) {
                result = adapter.getCollspTagView();
            }
            return result;
        }

        @Override
        public void notifyDataSetChanged() {
            // super reaches only observers held by the wrapper itself; because registration is
            // forwarded, the wrapped adapter's call is what notifies observers added through this
            // wrapper.
            super.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

}
