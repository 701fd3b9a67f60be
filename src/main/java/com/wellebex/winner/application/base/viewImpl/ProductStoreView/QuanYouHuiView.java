package com.wellebex.winner.application.base.viewImpl.ProductStoreView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;

/**
 * The club tab (page 1-52): the financial products, and the club's information shown in the
 * hybrid browser.
 */
public class QuanYouHuiView extends ProductStoreView {

	public QuanYouHuiView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
	}

	@Override
	public void bindViews() {
		showContent(startSubActivity("club_info", new Intent(context, HybridBrowserActivity.class)));
	}
}
