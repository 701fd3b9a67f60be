/*
 * A tab cell variant that inflates an arrow layout instead of the default one, and swaps the
 * notice icon's image for a theme resource when ResourceManager.isBlack() is true. Its getCreater
 * factory can be passed to setTabs.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class TabViewWithArrow extends TabItemView {

	public TabViewWithArrow(Context context, Integer textSize, Integer tabHeight) {
		super(context, textSize, tabHeight);

		if (ResourceManager.isBlack()) {
			noticeIcon.setImageResource(ResourceManager.getResourceId("colligate_more_fields"));
		}
	}

	public static TabViewCreater getCreater() {
		return new TabViewCreater() {
			@Override
			public TabItemView create(Context context, Integer textSize, Integer tabHeight) {
				return new TabViewWithArrow(context, textSize, tabHeight);
			}
		};
	}

	@Override
	public View inflateItemView() {
		// Runs inside the superclass constructor, so it relies only on context, which is set
		// before initViews.
		return inflate(context, R.layout.my_tab_item_view_with_arrow, this);
	}
}
