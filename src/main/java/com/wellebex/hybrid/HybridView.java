/*
 * A LinearLayout that hosts one HybridWebView and registers itself as a PluginListener on its
 * HybridActivity, so the activity's callbacks reach it. It turns lifecycle and menu callbacks into
 * JavaScript events and plugin-manager calls. It also handles messages from the page: splash
 * screen, spinner, load errors and exit. The web view is created lazily by loadUrl or setBaseUrl.
 * Dialog work is posted with runOnUiThread. activityState makes the first resume silent and turns
 * pause into a no-op after exitApp.
 */
package com.wellebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellebex.hybrid.core.ActivityResultCallback;
import com.wellebex.hybrid.plugin.HybridContext;
import com.cylelor.utilities.log.Logger;
import com.wellebex.hybrid.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridView extends LinearLayout implements HybridContext, PluginListener {

	public final static String TAG = HybridView.class.getSimpleName();

	private HybridActivity activity;

	/**
	 * activityState moves from INIT to RESUMED on the first onResume, and to DESTROYED in exitApp.
	 */
	private static int STATE_INIT = 0;
	private static int STATE_RESUMED = 1;
	private static int STATE_DESTROYED = 2;

	private int activityState = STATE_INIT;

	protected boolean pageFinished = false;

	protected ProgressDialog progressDialog = null;

	protected Dialog splashDialog;

	/**
	 * Holds a single callback; each startActivityForResultWith call replaces it.
	 */
	protected ActivityResultCallback activityResultCallback = null;

	/**
	 * Used only by onMeasure. oldHeight stays 0 until the first measure; the two widths are
	 * swapped on a detected rotation.
	 */
	private int orientationWidth = 0;
	private int oldHeight = 0;
	private int oldWidth = 0;
	private int lastWidth = 0;

	private int backgroundColor = Color.WHITE;

	/**
	 * Resource used as the splash root's background, read from the "splashscreen" intent extra.
	 */
	protected int splashBackgroundId = 0;

	protected int splashDelay = 0;

	protected int loadTimeout = 20000;

	protected HybridWebView webView;

	/**
	 * When keepRunning is false, onPause pauses JavaScript timers. savedKeepRunning keeps the
	 * value that was in force before a result-expecting launch forced it to false.
	 */
	protected boolean keepRunning = true;
	protected boolean savedKeepRunning;

	String baseUrl = null;

	public HybridView(Context context) {
		super(context);

		// The context must be a HybridActivity, because registration, intents and dialogs all go
		// through it.
		if (!HybridActivity.class.isInstance(context)) {
			throw new RuntimeException("class '" + context.getClass().getName()
					+ "' must extend from BaseActivity to work");
		}
		activity = HybridActivity.class.cast(context);
		activity.addPlugin(this);

		// Called directly so the layout is set up even if the activity is already past onCreate
		// when this view is built.
		onCreate2(null);
	}

	public HybridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!HybridActivity.class.isInstance(context)) {
			throw new RuntimeException("class '" + context.getClass().getName()
					+ "' must extend from BaseActivity to work");
		}
		activity = HybridActivity.class.cast(context);
		activity.addPlugin(this);

		onCreate2(null);
	}

	@Override
	public PluginResult<Boolean> onCreateOptionsMenu(Menu menu) {
		fireEvent("onCreateOptionsMenu", menu);
		// Pass-through, so the other listeners and the Activity default still decide the menu.
		return PluginResult.RESULT_TRUE_PASS;
	}

	@Override
	public PluginResult<Boolean> onPrepareOptionsMenu(Menu menu) {
		fireEvent("onPrepareOptionsMenu", menu);
		return PluginResult.RESULT_TRUE_PASS;
	}

	@Override
	public PluginResult<Boolean> onKeyDown2(int keyCode, KeyEvent event) {
		// Null counts as pass-through, so key events go on to the other listeners and
		// Activity.onKeyDown.
		return null;
	}

	@Override
	public PluginResult<Boolean> onOptionsItemSelected(MenuItem item) {
		fireEvent("onOptionsItemSelected", item);
		// Handled with true, which stops dispatch: later listeners and the Activity default never
		// see the selection.
		return PluginResult.RESULT_TRUE_HANDLED;
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	public void onResume() {

		// The first resume after construction only records the state and fires no resume event.
		if (activityState == STATE_INIT) {
			// 初始化后的第一次Resume不发送Resume事件
			activityState = STATE_RESUMED;
		} else if (this.webView != null) {
			this.webView
					.loadUrl("javascript:try{cordova.fireDocumentEvent('resume');}catch(e){console.log('exception firing resume event from native');};");

			if (this.webView.pluginManager != null) {
				// The plugin manager is told to keep running if either flag is set, so a pause
				// caused by a result launch still counts.
				this.webView.pluginManager.onResume(this.keepRunning
						|| this.savedKeepRunning);
			}

			// If app doesn't want to run in background
			if (!this.keepRunning || this.savedKeepRunning) {
				// Restore multitasking state
				if (this.savedKeepRunning) {
					// Example: keepRunning is true and a result launch saves true, then sets
					// keepRunning false. onPause pauses the timers. On return, keepRunning goes
					// back to true, the saved flag is cleared and the timers resume.
					this.keepRunning = this.savedKeepRunning;
					this.savedKeepRunning = false;
				}
				this.webView.resumeTimers();
			}
		}
	}

	@Override
	public void onPause() {
		// Send pause event to JavaScript
		if (activityState != STATE_DESTROYED && this.webView != null) {
			// Skipped after exitApp (DESTROYED) or before a web view exists.
			this.webView
					.loadUrl("javascript:try{cordova.fireDocumentEvent('pause');}catch(e){console.log('exception firing pause event from native');};");

			if (this.webView.pluginManager != null) {
				this.webView.pluginManager.onPause(this.keepRunning);
			}

			// If app doesn't want to run in background
			if (!this.keepRunning) {
				// Pause JavaScript timers (including setInterval)
				this.webView.pauseTimers();
			}
		}
	}

	@Override
	public void onDestroy2() {
		Logger.debug(TAG, "onDestroy()");

		if (this.webView != null) {

			// Send destroy event to JavaScript
			this.webView
					.loadUrl("javascript:try{cordova.require('cordova/channel').onDestroy.fire();}catch(e){console.log('exception firing destroy event from native');};");

			if (this.webView.pluginManager != null) {
				this.webView.pluginManager.onDestroy();
			}
		} else {
			// With no web view there is nothing to notify, so the activity is finished instead.
			exitApp();
		}

	}

	public void createWebView() {

		// The web view and both clients take this view as their context; initWebView then wires
		// them together.
		HybridWebView webView = new HybridWebView(this);

		HybridWebViewClient webViewClient = new HybridWebViewClient(this, webView);

		HybridChromeClient webChromeClient = new HybridChromeClient(this, webView);

		initWebView(webView, webViewClient, webChromeClient);
	}

	void showLoadingDialog() {

		String title = "";
		String message = "Loading Application...";
		String loadingMessage = null;

		// A page with back history reads the "loadingPageDialog" extra, otherwise "loadingDialog";
		// with no extra, no dialog is shown.
		if (webView != null && webView.canGoBack()) {
			loadingMessage = IntentUtils.getStringExtra(activity.getIntent(), "loadingPageDialog", null);
		} else {
			loadingMessage = IntentUtils.getStringExtra(activity.getIntent(), "loadingDialog", null);
		}
		if (loadingMessage != null) {

			if (loadingMessage.length() > 0) {
				// Example: "Wait,Opening" gives title "Wait" and message "Opening". ",x" has its
				// comma at index 0, so the whole string becomes the message. An empty extra keeps
				// the default message with an empty title.
				int comma = loadingMessage.indexOf(',');
				if (comma > 0) {
					title = loadingMessage.substring(0, comma);
					message = loadingMessage.substring(comma + 1);

				} else {
					title = "";
					message = loadingMessage;
				}
			}
			this.showProgressDialog(title, message);
		}
	}

	public void initWebView(HybridWebView webView, HybridWebViewClient webViewClient, HybridChromeClient webChromeClient) {

		Logger.debug(TAG, HybridView.class.getSimpleName() + ".init()");
		this.webView = webView;

		this.webView.setId(100);
		this.webView.setWebViewClient(webViewClient);
		this.webView.setWebChromeClient(webChromeClient);
		// The clients also get a direct reference to the web view they serve.
		webViewClient.setWebView(this.webView);
		webChromeClient.setWebView(this.webView);

		this.webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		this.webView.setVisibility(View.VISIBLE);

		this.addView(this.webView);

		// Reset for each new web view; setPageFinished sets it back to true.
		this.pageFinished = false;
	}

	public void loadUrl(String url) {
		if (webView == null) {
			createWebView();
		}
		// The background is reset to white and keepRunning is re-read on every load, with a
		// default of true.
		this.backgroundColor = Color.WHITE;
		webView.setBackgroundColor(this.backgroundColor);
		this.keepRunning = IntentUtils.getBooleanExtra(activity.getIntent(), "keepRunning", true);
		showLoadingDialog();
		webView.loadUrl(url);
	}

	public void fireEvent(String action, Object event) {
		if (webView != null) {
			// Events are dropped silently while no web view exists.
			this.webView.postMessage(action, event);
		}
	}

	@Override
	public Object handleMessage(String action, Object data) {

		Logger.debug(TAG, "onMessage(" + action + "," + data + ")");

		// Data must be non-null for the splashscreen and spinner actions, since toString is called
		// on it. Unknown actions are ignored, and the method always returns null.
		if ("splashscreen".equals(action)) {
			if ("hide".equals(data.toString())) {
				dismissSplash();
			} else {
				// Any value other than "hide" shows the splash for splashDelay milliseconds.
				this.splashBackgroundId = IntentUtils.getIntExtra(activity.getIntent(), "splashscreen", 0);
				this.showSplashScreen(this.splashDelay);
			}
		} else if ("spinner".equals(action)) {
			if ("stop".equals(data.toString())) {
				dismissProgressDialog();
				// Visibility is restored because handleLoadError may have set the web view to
				// GONE.
				this.webView.setVisibility(View.VISIBLE);
			}
		} else if ("onReceivedError".equals(action)) {
			// Expects a JSONObject with errorCode, description and url; a missing key is printed
			// and otherwise ignored.
			JSONObject d = (JSONObject) data;
			try {
				this.handleLoadError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("exit".equals(action)) {
			this.exitApp();
		}
		return null;
	}

	public void handleLoadError(int errorCode, final String description, final String failingUrl) {
		this.dismissProgressDialog();
		final String origFailingUrl = IntentUtils.getStringExtra(activity.getIntent(), "errorUrl",
				null);

		// The page switches to the errorUrl extra only when that URL is a file URL, starts with
		// baseUrl or is whitelisted, and differs from the failing URL, so the error page itself
		// failing does not reload in a loop.
		if (origFailingUrl != null && (origFailingUrl.startsWith("file://")
				|| (this.baseUrl != null && origFailingUrl.indexOf(this.baseUrl) == 0)
				|| this.webView.isUrlWhiteListed(origFailingUrl))
				&& !failingUrl.equals(origFailingUrl)) {
			activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.showWebPage(origFailingUrl, false, true, null);
                }
            });
		} else {
			// For a host-lookup failure exit is false, so the runnable does nothing: no alert, and
			// the web view stays visible. Any other error hides the web view and shows an alert
			// whose OK button exits.
			final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (exit) {
                        webView.setVisibility(View.GONE);
                        showAlert("Application Error", description + " (" + failingUrl + ")", "OK", exit);
					}
				}
			});
		}
	}

	/**
	 * The splash is built and shown on the UI thread, then dismissed after time milliseconds;
	 * dismissSplash tolerates an earlier hide.
	 */
	protected void showSplashScreen(final int time) {
		final Runnable runnable = new Runnable() {
			public void run() {

				// Get reference to display
				Display display = activity.getWindowManager().getDefaultDisplay();

				// Create the layout for the dialog

				LinearLayout root = new LinearLayout(getActivity());
				// The root is sized to the full display so the splash covers the screen.
				root.setMinimumHeight(display.getHeight());
				root.setMinimumWidth(display.getWidth());
				root.setOrientation(LinearLayout.VERTICAL);
				root.setBackgroundColor(Color.WHITE);
				root.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 0.0F));
				root.setBackgroundResource(HybridView.this.splashBackgroundId);

				HybridView.this.splashDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

				// 全屏时闪屏对话框也设为全屏
				if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					HybridView.this.splashDialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				// Set Content to the View we created
				HybridView.this.splashDialog.setContentView(root);
				// Not cancelable, so only the timer or a "hide" message removes it.
				HybridView.this.splashDialog.setCancelable(false);
				HybridView.this.splashDialog.show();

				// Set Runnable to remove splash screen after the delay
				Handler handler = new Handler();
				// The Handler is created inside the UI-thread runnable, so the delayed dismissal
				// also runs on that thread.
				handler.postDelayed(new Runnable() {
					public void run() {
						HybridView.this.dismissSplash();
					}
				}, time);
			}
		};
		activity.runOnUiThread(runnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Logger.verbose(TAG, "We are in our onMeasure method");

		// Get the current height and width values
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The checks below run in order, and only the first match acts.
		int width = MeasureSpec.getSize(widthMeasureSpec);

		Logger.verbose(TAG, "Old Height = %d", this.oldHeight);
		Logger.verbose(TAG, "Height = %d", height);
		Logger.verbose(TAG, "Old Width = %d", this.oldWidth);
		Logger.verbose(TAG, "Width = %d", width);

		// Determine if we are changing from landscape to portrait
		if (this.oldHeight == 0 || this.oldHeight == height) {
			// The first measurement (oldHeight 0) or an unchanged height fires nothing.
			Logger.debug(TAG, "Ignore this event");
		} else if (this.lastWidth == width) {
			// Swap the orientation assumptions
			int temp = this.lastWidth;
			// A height change with the width equal to lastWidth counts as a rotation. The stored
			// widths are swapped and no keyboard event is sent.
			this.lastWidth = this.orientationWidth;
			this.orientationWidth = temp;
			Logger.verbose(TAG, "Orientation Change");
		}
		// Dectect if the keypad is open in a hacky way.
		else if (height > this.oldHeight) {
			// Example: the height drops from 800 to 500 with no rotation match, so showkeyboard
			// fires; going back to 800 fires hidekeyboard.
			if (webView != null)
				webView.sendJavascript("cordova.fireDocumentEvent('hidekeyboard');");
		} else if (height < this.oldHeight) {
			if (webView != null)
				webView.sendJavascript("cordova.fireDocumentEvent('showkeyboard');");
		}

		// Update the old height
		this.oldHeight = height;
		this.oldWidth = width;
	}

	@Override
    @Deprecated
	public void setPageFinished() {
		this.pageFinished = true;
	}

	public boolean canGoBack() {

		// Delegates to backHistory and returns false when no web view exists.
		return this.webView != null ? this.webView.backHistory() : false;
	}

	public void setActivityResultCallback(ActivityResultCallback callback) {

		activityResultCallback = callback;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Read into a local before the null check, so a concurrent reset cannot slip between the
		// check and the call.
		ActivityResultCallback callback = activityResultCallback;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void startActivityForResultWith(ActivityResultCallback callback, Intent intent,
			int requestCode) {

		activityResultCallback = callback;
		// keepRunning is saved even when the callback is null, but it is forced false only when a
		// callback is given. onPause then pauses the timers, and onResume restores the flag.
		savedKeepRunning = keepRunning;
		if (callback != null) {
			keepRunning = false;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	public void showProgressDialog(final String title, final String message) {

		// An existing dialog is closed first so only one is shown; cancelling the new dialog
		// clears the field.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The dialog is indeterminate and cancelable.
				progressDialog = ProgressDialog.show(activity, title, message,
						true, true,
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								progressDialog = null;
							}
						});
			}
		});
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void exitApp() {
		// Set before finishing so a later onPause skips the JavaScript events.
		activityState = STATE_DESTROYED;
		activity.finish();
	}

	// 应用程序是否退出由带boolean参数的类型决定
	public void showAlert(final String title, final String message,
			final String buttonLabel, final boolean exit) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The alert is not cancelable, so the OK button is the only way out. If building
				// the dialog throws, the activity is finished directly.
				try {
					AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
					dlg.setMessage(message);
					dlg.setTitle(title);
					dlg.setCancelable(false);
					dlg.setPositiveButton(buttonLabel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (exit) {
								exitApp();
							}
						}
					});
					dlg.create();
					dlg.show();
				} catch (Exception e) {
					activity.finish();
				}
			}
		});
	}

	public void setBaseUrl(String url) {
		if (webView == null) {
			// Creates the web view if needed, so a base URL can be set before the first loadUrl.
			createWebView();
		}
		webView.baseUrl = url;
	}

	/**
	 * Loads the current page again.
	 */
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	public void dismissSplash() {
		if (splashDialog != null) {
			splashDialog.dismiss();
			// Clearing the field makes repeated dismissals harmless.
			splashDialog = null;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (webView != null && webView.pluginManager != null) {
			// New intents go only to the plugin manager, and only once the web view exists.
			webView.pluginManager.onNewIntent(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void setActivity(HybridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		Logger.debug(HybridView.TAG, HybridView.class.getSimpleName() + ".onCreate()");

		// Vertical, full-size layout with the current background color. Volume keys then adjust
		// the music stream.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(backgroundColor);
		this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// MediaPlayer
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

}
