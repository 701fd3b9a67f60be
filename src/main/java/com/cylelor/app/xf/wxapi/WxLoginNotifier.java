/*
 * A lazily created, synchronized singleton observable through which the WeChat auto-login screen
 * reports its WxAutoLoginInfo result to registered observers.
 */
package com.cylelor.app.xf.wxapi;

import com.cylelor.app.xf.observable.ObservableModel;

public class WxLoginNotifier extends ObservableModel {

	private static WxLoginNotifier instance;

	private WxLoginNotifier() {}

	public synchronized static WxLoginNotifier getInstance() {
		if (instance == null) {
			instance = new WxLoginNotifier();
		}
		return instance;
	}

}
