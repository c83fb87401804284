/*
 * ViewGroup that places children left to right and wraps onto a new line when the next one would
 * pass the width. onMeasure measures every visible child, records each line's height in
 * lineHeights and sizes the group; onLayout walks the children again with a similar wrap test,
 * stepping down by those recorded heights, so it relies on a prior onMeasure. Each child's
 * FlowLayoutParams supply the gaps after and below it.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FlowLayoutParams are accepted because both passes cast each child's params to that
        // type.
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children without params get a one pixel gap each way.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int width = right - left;

        int curWidth, curHeight, curLeft, curTop;
        curLeft = getPaddingLeft();
        curTop = getPaddingTop();
        int line = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 8 is View.GONE; gone children take no space and start no line.
            if (child.getVisibility() == 8) {
                continue;
            }
            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();

            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            // This test uses the full width right minus left, whereas onMeasure tests against the
            // width minus padding.
            if (curLeft + curWidth > width) {
                curLeft = getPaddingLeft();
                // Each wrap steps down by the next recorded height, starting with the first
                // line's.
                curTop += lineHeights.get(line++);
            }

            child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);

            // The horizontal gap is added after every child, including the last one on a line.
            curLeft += curWidth + lp.horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED; without a width bound nothing could wrap, so that case is
        // rejected.
        if (modeWidth == 0) {
            throw new AssertionError();
        }

        int maxWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        int maxHeight = sizeHeight - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();

        int size, specGridSpec, curLineHeight, curLeft, curTop, maxChildHeight, maxRight;
        // Integer.MIN_VALUE is the AT_MOST mode: under an at-most height children are bounded by
        // the content height, otherwise they are measured unspecified.
        specGridSpec = (modeHeight == Integer.MIN_VALUE) ? MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE)
                : MeasureSpec.makeMeasureSpec(0, 0);
        maxRight = 0;
        curLineHeight = 0;

        // Cleared each pass so heights from an earlier measure are not reused.
        lineHeights.clear();

        curLeft = getPaddingLeft();
        curTop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == 8) {
                continue;
            }
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // Each child may be at most the content width wide.
            child.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE), specGridSpec);

            size = child.getMeasuredWidth();
            // a wrapped line is recorded with the height it had before this child
            int lineHeight = Math.max(curLineHeight, child.getMeasuredHeight() + lp.verticalSpacing);

            // Example with padding 0, maxWidth 100 and children 60 wide with gap 1: the first ends
            // at curLeft 61, then 61 + 60 > 100 wraps the second, and curTop grows by the first
            // line's height.
            if (curLeft + size > maxWidth) {
                curLeft = getPaddingLeft();

                curTop += curLineHeight;

                lineHeights.add(curLineHeight);
                lineHeight = child.getMeasuredHeight() + lp.verticalSpacing;
            } else {
                // maxRight grows only for children that stay on their line, so a child that starts
                // a new line does not widen the group.
                maxRight = Math.max(curLeft + size, maxRight);
            }

            curLeft += size + lp.horizontalSpacing;
            curLineHeight = lineHeight;
        }

        // The last line is stored after the loop, so lineHeights holds one entry per line,
        // including a single 0 when no child is visible.
        lineHeights.add(curLineHeight);

        maxChildHeight = curTop + curLineHeight;

        // UNSPECIFIED height takes the content height and AT_MOST the smaller of content and
        // limit; EXACTLY keeps the given size minus vertical padding.
        if (modeHeight == 0) {
            maxHeight = maxChildHeight;
        } else if (modeHeight == Integer.MIN_VALUE) {
            if (maxChildHeight < maxHeight) {
                maxHeight = maxChildHeight;
            }
        }
        // 1073741824 is the EXACTLY mode, where the width is the content width; otherwise it is
        // the rightmost edge reached by a child.
        int wellMeasuredWidth = (modeWidth == 1073741824) ? maxWidth : maxRight;

        setMeasuredDimension(wellMeasuredWidth, maxHeight);
    }

    /**
     * Written by onMeasure and read by onLayout.
     */
    private final List<Integer> lineHeights = new ArrayList<>();

    /**
     * Layout params carrying the gap left after a child and the extra height it adds to its line;
     * the base width and height are set to 0.
     */
    public static class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        final int horizontalSpacing;

        final int verticalSpacing;
    }

}
