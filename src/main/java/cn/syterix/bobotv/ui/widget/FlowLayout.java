/*
 * Abstract ViewGroup that places children left to right and starts a new line when the next child
 * does not fit in the width inside the padding. onMeasure rebuilds lineArray on every pass,
 * grouping visible children into Line objects that track used width and the tallest child. It then
 * sums the line heights plus verticalSpace to get its own height. onLayout places each stored line
 * below the previous one, and subclasses supply one view per data item through getView, which
 * setData calls.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowLayout<T> extends ViewGroup {

    private List<Line> lineArray = new ArrayList<Line>();       //FlowLayout的每行View的集合
    private Line currentLine;                                   //当前正在填充的行
    private int horizontalSpace = 10;                    //每个item横向间距
    private int verticalSpace = 10;

    private class Line {
        private int lineHeight;
        private List<View> views = new ArrayList<View>();
        private int maxWidth;                                   //FlowLayout的最大宽度
        private int spacing;                                    //每个item之间的间距
        private int usedWidth;

        public Line(int maxWidth, int spacing) {
            super();
            this.spacing = spacing;
            this.maxWidth = maxWidth;
        }

        /**
         * An empty line accepts any view, so a child wider than the whole row still gets a line of
         * its own. Otherwise, with maxWidth 300, usedWidth 200 and spacing 10, a child of width 90
         * fits exactly and one of width 91 opens a new line.
         */
        public boolean canFit(View view) {
            if (views.size() == 0) {
                return true;
            }
            if (usedWidth + spacing + view.getMeasuredWidth() <= maxWidth) {
                return true;
            }
            return false;
        }

        /**
         * Places each child at its measured size starting from left, stepping right by its width
         * plus spacing. An oversized child is laid out at full width even though usedWidth was
         * capped at maxWidth.
         */
        public void layoutViews(int top, int left) {
            int childCount = views.size();

            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                int width = view.getMeasuredWidth();
                view.layout(left, top, left + width, top + view.getMeasuredHeight());
                left = left + width + spacing;
            }
        }

        //这个方法的主要作用是算出所在line的宽度和高度
        public void addView2(View view) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            if (views.size() == 0) {
                if (width > maxWidth) {
                    usedWidth = maxWidth;
                    lineHeight = height;
                } else {
                    usedWidth = width;
                    lineHeight = height;
                }
            } else {
                usedWidth = usedWidth + spacing + width;
                lineHeight = lineHeight > height ? lineHeight : height;
            }
            views.add(view);

        }


    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    //onLayout() 负责布局所有的子View
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the lines built by the last onMeasure; the bounds passed in are not read.
        int top = getPaddingTop();
        for (int i = 0; i < lineArray.size(); i++) {
            Line line = lineArray.get(i);
            line.layoutViews(top, getPaddingLeft());
            top = top + line.lineHeight;
            if (i != lineArray.size() - 1) {
                top += verticalSpace;
            }
        }
    }

    //onMeasure() 测量每个子View
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared first so that repeated measure passes do not append the same children again.
        lineArray.clear();
        currentLine = null;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int usableWidth = width - getPaddingLeft() - getPaddingRight();


        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            //测量每个子View的宽高
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            //当前行放不下下一个View时，新起一行
            if (currentLine == null) {
                currentLine = new Line(usableWidth, horizontalSpace);
                lineArray.add(currentLine);
                currentLine.addView2(view);
            } else if (currentLine.canFit(view)) {
                currentLine.addView2(view);
            } else {
                currentLine = new Line(usableWidth, horizontalSpace);
                lineArray.add(currentLine);
                currentLine.addView2(view);
            }
        }

        // For example, two lines of height 40 and 50 with padding 8 top and bottom and
        // verticalSpace 10 give 8+8+40+50+10 = 116. With no lines the height is just the padding.
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lineArray.size(); i++) {
            height = height + lineArray.get(i).lineHeight;
        }
        height = height + Math.max(0, lineArray.size() - 1) * verticalSpace;
        //测量 FlowLayout的的宽和高
        setMeasuredDimension(width, height);
    }


    //返回每个item View
    protected abstract View getView(T data, int position);

    /**
     * Children already present stay, so a second call appends after them. data must be non-null.
     */
    public void setData(List<T> data) {
        for (int i = 0; i < data.size(); i++) {
            View view = getView(data.get(i), i);
            addView(view);
        }
    }

    /**
     * 设置item横向、纵向间距
     */
    public void setSpace(int horizontalSpacing, int verticalSpacing) {
        // No relayout is requested here; the new spacing applies at the next measure pass.
        this.horizontalSpace = horizontalSpacing;
        this.verticalSpace = verticalSpacing;
    }


}
