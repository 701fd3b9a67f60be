/*
 * Base for home-page components that follow the host activity's lifecycle. Each subclass builds
 * its views into a given parent and reacts to network events and to create, resume and pause
 * calls.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

public abstract class DataInterface {
	protected Activity activity;

	Handler mHandler;
	protected DisplayMetrics metrics;
	SkinFactory.SkinBase skin;
	SkinFactory skinFactory;
	public DataInterface(Activity activity, Handler handler) {
		this.activity = activity;
		this.mHandler = handler;
		skinFactory = new SkinFactory(activity);
		// Cached once here; subclasses size their views from it, as the ad banner does with
		// widthPixels.
		metrics = activity.getResources().getDisplayMetrics();
	}
	
	abstract public void getView(ViewGroup viewGroup);
	
	abstract public void ReceiveData(INetworkEvent message);
	
	abstract public void OnCreate();
	
	abstract public void OnResume();

	abstract public void OnPause();
	
	public void OnRefresh() {
	
	}
	
	
	
}
