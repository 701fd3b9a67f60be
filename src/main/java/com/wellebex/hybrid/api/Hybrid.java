/*
 * Host contract for plugins: it starts activities for a result on a plugin's behalf, exposes the
 * Context and Activity, and answers messages by id.
 */
package com.wellebex.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface Hybrid {
	public void startActivityForResult(IPlugin command, Intent intent,
			int requestCode);

	/**
	 * 获得Context
	 */
	public Context getContext();

	/**
	 * 消息响应
	 * 
	 * @param id
	 * @param data
	 */
	public Object onMessage(String id, Object data);
	/**
	 * 取消加载url
	 */
	@Deprecated
	public void cancelLoadUrl();
	
	public Activity getActivity();
}
