package com.wellebex.winner.application.base.viewImpl.InfoMainView;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Hosts a HybridView whose address is read from the data cache when the page title is 1-18.
 */
public class HybridBrowserView extends BasePage{

	public HybridBrowserView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
		bindListeners();
	}

	@Override
	protected void initViews() {
	}
	
	@Override
	protected void bindListeners() {
		rootView = (LinearLayout) inflater.inflate(R.layout.info_hybrid_main_activity, null);
		HybridView webView = (HybridView) findChildView(R.id.gapview);
		String url = null;
		//从1-18页面打开时读取资讯地址
    	if (title.equals("1-18")) {
			url =  WinnerApplication.getInstance().getDataCache().getString("web_url_info");
    	}
    	if (url!= null  &&  url.startsWith("localhost://")) {
			url = url.replace("localhost://", "file:///android_asset/www/");
		}
		webView.loadUrl(url);
	}
	
}
