/*
 * Arranges children in wrapped rows, measuring them all first. onMeasure walks the visible
 * children in order, keeping a running x, the top of the current line and the tallest child so
 * far. It starts a new line when the next child would pass the right edge. It stores each child's
 * result in that child's TagLayoutParams, so onLayout only copies the stored positions. The
 * layout-params overrides make every child carry TagLayoutParams, which the casts in both passes
 * rely on.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.utils.DisplayUtils;

/**
 * Flow layout for tags: children are placed left to right and wrap to a new line when the width
 * runs out. onMeasure stores each child's position and line in its TagLayoutParams; onLayout
 * places the children there.
 */
public class TagGroupLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public TagGroupLayout(Context context) {
        super(context);
        initSpacing(context);
    }

    public TagGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public TagGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        // The gap is 8 dp both between tags on a line and between lines.
        horizontalSpacing = (int) DisplayUtils.dp2px(context, 8);
        verticalSpacing = (int) DisplayUtils.dp2px(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit the right edge is unbounded, so all tags stay on one line.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        int usedWidth = 0;
        // A line's first child is always placed, even if wider than the space, so an oversized tag
        // gets a line of its own.
        boolean lineEmpty = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children take no space and keep their old stored position, which onLayout
                // skips as well.
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps when the child would pass the edge: with maxRight 300, x 250 and width 80, the
            // child moves to the next line.
            if (!lineEmpty && x + w > maxRight) {
                line++;
                x = getPaddingLeft();
                // The next line starts below the tallest child of the finished line plus the
                // vertical gap.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                lineEmpty = true;
            }
            TagLayoutParams lp = (TagLayoutParams) child.getLayoutParams();
            lp.setPosition(x, y);
            lp.setLine(line);
            x += w;
            // The width is recorded before the spacing is added, so trailing spacing does not
            // widen the view.
            usedWidth = Math.max(usedWidth, x);
            x += horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
            lineEmpty = false;
        }
        // With no visible children, the height is just the two paddings.
        int height = y + lineHeight + getPaddingBottom();
        // An exact width is taken as given. Otherwise the width is the widest line plus right
        // padding, capped by an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            TagLayoutParams lp = (TagLayoutParams) child.getLayoutParams();
            // Positions are relative to this view, as layout requires, and come from the last
            // measure pass.
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof TagLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // These generate overrides make every child, whether added in code or inflated, carry
        // TagLayoutParams for the casts in onMeasure and onLayout.
        return new TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TagLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Conversion keeps only the width and height of the foreign params.
        return new TagLayoutParams(p.width, p.height);
    }

    /**
     * Layout params holding where the last measure put the child and on which line (from 0).
     */
    public static class TagLayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        private int line;

        public TagLayoutParams(int width, int height) {
            super(width, height);
        }

        public TagLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public int getLine() {
            return line;
        }
    }
}
