/*
 * Gates market-data access on a one-time registration. checkAuth answers at once when hasAuthed is
 * set; otherwise it queues the callback and sends a RegisterRequest. On the first successful reply
 * it also sends a SearchRequest, opens the NetworkManager TCP connection and notifies the queued
 * callbacks once. cancelAllRequest clears isAuthing, so a reply that arrives before the next
 * checkAuth call skips notifying the queue.
 */
package com.drateto.core.network;

import android.app.Activity;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.request.SearchRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class AuthSecurity {
	
	public static final String TAG = "AuthSecurity";
	
	private boolean hasAuthed = false;
	private boolean isAuthing = true;
	private boolean isAllCallbackSucceed = false;
	
	private List<OnResult> mAuthCallbacks = new ArrayList<>();

	private volatile static AuthSecurity instance;
	/**
	 * Double-checked locking on the volatile instance field creates only one AuthSecurity, even if
	 * several threads make the first call together.
	 */
	public static AuthSecurity getInstance() {
		if (instance == null) {
			synchronized (AuthSecurity.class) {
				if (instance == null) {
					instance = new AuthSecurity();
				}
			}
		}
		return instance;
	}
	
	private AuthSecurity () {
		L.isDebug = true;
	}
	
	public boolean isFlag(){
			return hasAuthed;
	}
	
	public void setAuthed(boolean hasAuthed){
		this.hasAuthed = hasAuthed;
	}
	
	private void callbackAllSucceed(){
		Log.e(TAG, "mAuthCallbacks:" + mAuthCallbacks.size());
		for (int i = 0; i < mAuthCallbacks.size(); i++) {
			OnResult onAuthResult = mAuthCallbacks.get(i);
			onAuthResult.onSucc(null);
		}
		isAllCallbackSucceed = true;
	}
	
	public void checkAuth(final Activity mActivity, final OnResult callback){
		isAuthing = true;
		// isAuthing was just set to true, so an already registered caller is answered
		// synchronously and nothing is queued.
		if(hasAuthed){
			if (isAuthing) callback.onSucc(null);
		}else{
			Log.e(TAG, "行情未始化、重新初始化");
			mAuthCallbacks.add(callback);

			// Every call made while unregistered queues its callback and sends its own register
			// request with AppInfo.appKey and AppInfo.infoLevel.
			new RegisterRequest().send(AppInfo.appKey, AppInfo.infoLevel, mActivity, new IResponseCallback() {
				@Override
				public void callback(Response res) {
					RegisterResponse response = (RegisterResponse)res;
					if (response.sucess){
						Log.e(TAG, "行情初始化成功");
						if (hasAuthed == false){
							SearchRequest searchReq = new SearchRequest ();
							searchReq.send (mActivity, null, null, 0, true, null);
							
							NetworkManager.getInstance().TcpConnect ();
						}
						hasAuthed = true;
						// Queued callbacks are notified only if no cancelAllRequest came after
						// this call. Either way the queue is emptied, provided this call's own
						// callback is non-null.
						if (callback != null){
							if(isAuthing){
								if(!isAllCallbackSucceed){
									callbackAllSucceed();
								}
							}

							// 清空回调
							mAuthCallbacks.clear();
							isAllCallbackSucceed = false;
						}
					}else{
						hasAuthed = false;
						Log.e(TAG, "行情初始化失败");
						// A failure answers only this call's callback, with code 1, and removes
						// it; other queued callbacks keep waiting for another reply.
						if (callback != null){
							callback.onFail (1, "行情初始化失败");
							mAuthCallbacks.remove(callback);
						}
					}
				}

				@Override
				public void exception(int code, String message) {
					hasAuthed = false;
					Log.e(TAG, "行情初始化失败");
					if (callback != null) {
						callback.onFail(code, message);
						mAuthCallbacks.remove(callback);
					}
				}
			});
		}
	}

	public void cancelAllRequest(){
		isAuthing = false;
	}
	
}
