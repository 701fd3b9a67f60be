/*
 * Copies each page title the WebView reports into an optional TextView. Until setTitleView is
 * called, titles are ignored.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class TitleChromeClient  extends WebChromeClient{
	
	private TextView titleView;
	
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(titleView!=null)
		{
			titleView.setText(title);
		}
	}
}
