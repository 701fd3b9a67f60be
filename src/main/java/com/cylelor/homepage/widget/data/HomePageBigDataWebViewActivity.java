/*
 * Hosts web pages for big-data links and lets the page change the title bar. initPresenter adds a
 * SetTitleHandler to the default JS handlers. Its callback passes the title to updateTitle through
 * runOnUiThread, so the title view is changed on the main thread.
 */
package com.cylelor.homepage.widget.data;

import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.handlers.SetTitleHandler;

import java.util.List;

public class HomePageBigDataWebViewActivity extends FZExtendWebViewActivity{
	@Override
	protected void initPresenter() {
		presenter = new ExtendWebViewPresenter(this, webView){

			@Override
			protected void addEventHandlers(List<JsApiHandler> list) {
				super.addEventHandlers(list);
				list.add(new SetTitleHandler(new SetTitleHandler.TitleListener() {
					
					@Override
					public void onTitle(final String title) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateTitle(title);							
							}
						});
						
					}
				}));
			}
			
		};
	}
}
