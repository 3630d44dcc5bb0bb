/*
 * A GridView that, while expanded, measures itself tall enough to hold every row and writes that
 * height into its layout params. Its width is capped at what the columns need. When it is not
 * expanded, it measures like a plain GridView.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;


public class ExpandableGridView extends GridView {
	
	public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaults to true, so the tall measurement applies until setExpanded(false) is called.
     */
    public boolean expanded = true;

    public final boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass fills in the column width and count that the width calculation below
        // depends on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isExpanded()) {
            int expandSpec;
            int measuredLength = MeasureSpec.getSize(widthMeasureSpec);
            // The width the columns need, for example 3 columns of 100 px with 10 px spacing and 8
            // px padding on each side gives 300 + 20 + 16 = 336 px.
            int maxLength = (getColumnWidth() * getNumColumns() + (getHorizontalSpacing() * (getNumColumns() - 1)) +
            (getListPaddingLeft() + getListPaddingRight()));

            // With the 336 px example and an offered width of 400, the width becomes AT_MOST 336.
            // With an offered width of 336 or less, the original width spec is kept.
            if (maxLength < measuredLength) {
                expandSpec = MeasureSpec.makeMeasureSpec(maxLength, MeasureSpec.AT_MOST);
            } else {
                expandSpec = widthMeasureSpec;
            }
            // Measure with the largest allowed height so that all rows are laid out
            super.onMeasure(expandSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST));

            // The measured full height is written into the layout params so the parent lays the
            // grid out at that size. This requires layout params to be set already, or the next
            // line throws.
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
