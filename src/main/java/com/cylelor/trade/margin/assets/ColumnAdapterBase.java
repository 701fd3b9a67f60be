/*
 * Base list adapter that works out per-column layout params from the screen width at construction
 * time. It also holds a horizontal scroll offset that subclasses hand to each row when binding it.
 * The column width is the screen width divided by the column count when that count is 1 to 3, and
 * by 4 otherwise, so at most four columns fill one screen width.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class ColumnAdapterBase extends BaseAdapter {

    protected LinearLayout.LayoutParams columnParams;
    protected LinearLayout.LayoutParams weightedParams;
    protected LinearLayout.LayoutParams fixedColumnParams;
    
    protected int columnCount; 
    private int remainWidth = -1;
    private int columnWidth;
    private int scrollOffset = 0;
    private int spacing = 0;
    private int margin = 0;
    private int rightPadding=0;
    private int leftPadding=0;

    /**
     * 需要显示的列数，包含名称和代码列
     */

    public ColumnAdapterBase(Context context, int count) {
        // The context must be set before initColumnParams, which reads the display metrics through
        // it.
        this.context = context;
        this.columnCount = count;

        initColumnParams();
    }
    
    private void initColumnParams() {
        // Example: on a 1080 px wide screen, 3 columns give 360 px each, while 0 or 9 columns both
        // give 270 px.
        if (columnCount != 0 && columnCount < 4) {
            columnWidth = context.getResources().getDisplayMetrics().widthPixels / columnCount;
        } else {
            columnWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        }
        columnParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        fixedColumnParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Full column width, zero height and weight 1, so a vertical LinearLayout gives such views
        // a share of its leftover height.
        weightedParams = new LinearLayout.LayoutParams(columnWidth, 0);
        weightedParams.weight = 1;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Computed once and cached: the width of the columns past the first four, minus both paddings,
     * clamped at 0. With 6 columns of 270 px and no padding this is 540. With 4 or fewer columns,
     * or 0, it ends up 0. The -1 value marks it as not yet computed.
     */
    public int getRemainWidth() {
        if (remainWidth == -1) {
            if (columnCount > 0) {            	
                remainWidth = columnWidth * (columnCount - 4) - leftPadding
						- rightPadding;
            }
            if (remainWidth < 0) {
                remainWidth = 0;
            }
        }
        return remainWidth;
    }
	protected Context context;
}
