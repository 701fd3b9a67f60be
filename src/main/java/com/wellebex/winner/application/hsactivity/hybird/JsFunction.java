/*
 * Object bound to each WinnerWebView under the JavaScript name "action". It keeps a request-code
 * counter and a map from request code to a JavaScript callback name.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 为WebView提供Js接口的类
 */
@SuppressLint("UseSparseArrays")
public class JsFunction {

	public static int INTENT_REQUEST_CODE = 1000;
	/**
	 * Fixed offsets from INTENT_REQUEST_CODE, giving 9001, 9002 and 9003 with its starting value
	 * of 1000.
	 */
	public static int CAMERA_REQUEST_CODE = INTENT_REQUEST_CODE + 8001;
	public static int IMAGE_REQUEST_CODE = INTENT_REQUEST_CODE + 8002;
	public static int IMAGES_REQUEST_CODE = INTENT_REQUEST_CODE + 8003;
	
	/**
	 * Static, so every instance draws from one shared sequence that starts at 1000.
	 */
	private static int RequestCodeBasic = 1000;

	private Context mContext;
	private WebView mWebView;
	private int requestEventId = -1;
	private Map<Integer, String> jsCallbackMap;

	public JsFunction(Context context) {
		mContext = context;
	}


	/**
	 * Returns the current counter and then increments it, so the first call gives 1000 and the
	 * second gives 1001.
	 */
	private int  createRequestCode()
	{
		int requestCode  = RequestCodeBasic % Integer.MAX_VALUE;
		RequestCodeBasic++; 
		return requestCode;
	}

	private void regJsCallBack(int requestCode, String callbackMethodName )
	{
		// The map is created on the first registration. Registering the same code again replaces
		// the earlier callback name.
		if(jsCallbackMap==null)
		{
			jsCallbackMap = new HashMap<Integer, String>();
		}
		jsCallbackMap.put(requestCode, callbackMethodName);

	}


	public  void forward(String json)
	{ 
		if (requestEventId != -1) { 
		}
	}

	public void setCallbackWebview(WebView webView) {
		mWebView = webView;
	}
}
