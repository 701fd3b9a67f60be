/*
 * Hosts a WinnerWebView that loads a fixed page into the home screen; reqLoadInfo, called from
 * OnCreate, and ReceiveData are both empty, so no network data reaches this widget.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebViewClient;

public class InfoListWidget extends DataInterface {
	private Context context;
    private WinnerWebView newsHybridView;

	
	public InfoListWidget(Activity activity, Handler dataHandler) {
		super(activity, dataHandler);
		context = activity;
	}

	@Override
	public void OnCreate() {
		reqLoadInfo();
	}

	@Override
	public void OnResume() {
		
	}

	@Override
	public void OnPause() {
		
	}

    private void reqLoadInfo() {

    }

	@Override
	public void ReceiveData(INetworkEvent message) {

	}

	@Override
	public void getView(ViewGroup viewWindow) {
		// Because a root is given, inflate returns viewWindow, so findViewById searches the whole
		// container for the webview id.
		View view = LayoutInflater.from(activity).inflate(R.layout.info_list_widget, viewWindow);
		this.newsHybridView = (WinnerWebView) view.findViewById(R.id.webview);
		newsHybridView.requestFocus();
		newsHybridView.loadUrl("https://content.example/operation_web/info");
		newsHybridView.setWebViewClient(new WinnerWebViewClient(context,newsHybridView));
	}

}
