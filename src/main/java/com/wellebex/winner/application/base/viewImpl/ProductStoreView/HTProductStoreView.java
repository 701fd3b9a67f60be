package com.wellebex.winner.application.base.viewImpl.ProductStoreView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.wellebex.winner.application.hsactivity.productstore.view.HTProductStoreViewPage;

/**
 * The product mall tab in the managed-assets mode (products_mall_mode "2:金玉管家"): the same
 * switch between products and information, with that mode's product pages.
 */
public class HTProductStoreView extends ProductStoreView {

	public HTProductStoreView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
	}

	@Override
	protected View createProductPage() {
		return new HTProductStoreViewPage(context);
	}
}
