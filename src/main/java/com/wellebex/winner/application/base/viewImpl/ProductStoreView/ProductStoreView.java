package com.wellebex.winner.application.base.viewImpl.ProductStoreView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.application.base.viewImpl.AbstractDoubleTitleView;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.productstore.view.ProductStoreViewPage;

/**
 * The product mall tab (page 1-50): its title bar switches between the financial products
 * (calendar, invest and financing lists) and the information pages.
 */
public class ProductStoreView extends AbstractDoubleTitleView {

	public ProductStoreView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
	}

	@Override
	protected void initViews() {
		bindListeners();
		loadTabs();
	}

	/** 理财产品: the product lists. */
	@Override
	public void loadTabs() {
		showContent(createProductPage());
	}

	/** 资讯: the information pages, run as a sub-activity. */
	@Override
	public void bindViews() {
		showContent(startSubActivity("info", new Intent(context, InfoServiceMainActivity.class)));
	}

	protected View createProductPage() {
		return new ProductStoreViewPage(context);
	}

	protected void showContent(View view) {
		contentLayout.removeAllViews();
		if (view != null) {
			contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
