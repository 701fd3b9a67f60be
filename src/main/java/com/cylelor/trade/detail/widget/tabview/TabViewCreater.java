/*
 * Factory that setTabs calls to build each tab cell.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;

public interface TabViewCreater {
	TabItemView create(Context context, Integer textSize, Integer tabHeight);
}
