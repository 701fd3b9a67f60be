/*
 * Base for adapters of a horizontally scrolling stock table. It builds shared column layout
 * parameters from the widget's column width, and it works out how far the table can scroll from
 * the item count and padding. The scroll limit is worked out once and then cached.
 */
package com.cylelor.mystock.data;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cylelor.mystock.widget.MyStockWidget;

public abstract class StockBaseAdapter extends BaseAdapter {

	protected Context context;

	protected LinearLayout.LayoutParams columnParams;
	protected LinearLayout.LayoutParams cellParams;
	protected LinearLayout.LayoutParams weightedParams;
	
	private int cachedMaxScroll = -1;
	private int scrollOffset= 0;
	private int fixedColumns= 0;
	
	private int pendingWidth = 0;
	
	private int leftPadding = 0;
	private int rightPadding = 0;
	
	protected int itemCount;

	public StockBaseAdapter(Context context, int count) {
		this.context = context;
		itemCount = count;

		createLayoutParams();
	}

	private void createLayoutParams() {
		columnParams = new LinearLayout.LayoutParams(MyStockWidget.columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		cellParams = new LinearLayout.LayoutParams(MyStockWidget.columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Height 0 with weight 1 lets these cells share the leftover vertical space equally.
		weightedParams = new LinearLayout.LayoutParams(MyStockWidget.columnWidth, 0);
		weightedParams.weight = 1;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	// 首次调用时计算，之后返回缓存值
	public int getMaxScroll() {
		// Because the result is cached, later changes to itemCount or padding do not change it.
		if(-1 == cachedMaxScroll){
			if(itemCount  > 0){
				// Example: columnWidth 100, visibleColumnCount 4 and itemCount 10 with no padding
				// give 100 * (10 - 4 - 1) = 500. With itemCount 0 the cache stays -1 and is then
				// clamped to 0.
				cachedMaxScroll = MyStockWidget.columnWidth * (itemCount - MyStockWidget.visibleColumnCount-1)
									- rightPadding - leftPadding;
			}
			if(cachedMaxScroll < 0){
				cachedMaxScroll = 0;
			}
		}
		return cachedMaxScroll;
	}
	
	public int getTotalWidth(){
		// Example: scroll limit 500 plus 100 * 4 visible columns gives 900. A zero limit reports
		// zero width even when some columns exist.
		if(0 != getMaxScroll()){
			return getMaxScroll()+MyStockWidget.columnWidth*MyStockWidget.visibleColumnCount;
		}
		else{
			return 0;
		}
	}
}
