/*
 * Shows a web page inside a WebView after fetching a login token, and keeps the app's screen-lock
 * timer running while the page is open. onCreate clears the cache directory, sends the token
 * request and binds the WebView. When the request succeeds, jlrHandler writes the token cookies
 * into the shared CookieManager and loads the page. The page's script can call back through
 * JsObjectJlr either to close the screen or to close it and reopen a fresh copy about one second
 * later. Touch dispatch and the onResume and onDestroy hooks hand the LockTimer singleton to the
 * right activity and restart its countdown.
 */
package com.wellebex.winner.application.hsactivity.trade.jlr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.PageManager;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JlrActivity extends Activity {

	private final static String TAG = JlrActivity.class.getSimpleName();
	private static final String JLR_SERVER_ADDRESS = "JLR_ADDRESS";

	private ClientSession session;
	private static final String KEY_JLR_TOKEN = "jlrToken";
	private static final String jlrAppendURL = "api/jlr/login";
	private WebView webView;
	private String token = null; // 用户请求返回token
	/**
	 * Read once, when the instance is created. url joins it to the page path with no separator
	 * added, so a configured address ending in "/" gives
	 * "address/plat/project/index.html#!/index.html".
	 */
	private String baseURL = AppSettings.getInstance().getString(JLR_SERVER_ADDRESS);
	private String appendURL = "plat/project/index.html#!/index.html";
	private String url = baseURL + appendURL; // 拼接url

	/**
	 * Entries are only ever added. Each success that carries a token appends another token and
	 * login-flag pair, and the whole list is written to the CookieManager every time.
	 */
	private List<HttpCookie> cookies = new ArrayList<HttpCookie>();

	/**
	 * 清理缓存，删除修改时间早于给定时间的文件
	 * 
	 * @return 删除的文件数
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.jlrWebView);

		// JavaScript must be enabled for the page to reach the bridge. Page script calls the
		// bridge through the global name "nativeObjectJlr".
		WebSettings webSettings = webView.getSettings();// 启用webView的js语言功能
		webSettings.setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new JsObjectJlr(this), "nativeObjectJlr");
	}

	private final JlrHandler jlrHandler = new JlrHandler() {
		@Override
		public void onFailure(Exception exception) {
			// An empty string is substituted when the exception has no message, so the log call
			// always gets text.
			Log.e(TAG, exception.getMessage() == null ? "" : exception.getMessage());
			Toast.makeText(JlrActivity.this,
					getString(R.string.jlr_broken_network),
					Toast.LENGTH_LONG).show();
		}

		@Override
		protected void successWithStandardResponse(JlrResponse response) {
			// A reply without a token keeps any earlier token. The page is still loaded, then
			// without new login cookies.
			if (response.getToken() != null) {
				token = response.getToken();
			}
			if (webView != null) {
				if (token != null) {
					HttpCookie httpToken = new HttpCookie("token", token);
					HttpCookie isLogin = new HttpCookie("_isLoginIn", "true");
					cookies.add(httpToken);
					cookies.add(isLogin);
				}
				setWebViewCookie(url, cookies);
				webView.loadUrl(url);
			}
		}
	};

	/**
	 * Does nothing when there is no trade session, and in that case the page is never loaded. The
	 * device info and the generated dynamic password travel as request headers, while the body
	 * parameters are an empty map.
	 */
	private void requestToken() {
		session = WinnerApplication.getInstance().getTradeConfigManager().getSession();
		if (session != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Op-Station", DeviceInfo.getDeviceInfo(this));

			if (session != null) {
				// 产生动态口令
				String dynamic_pwd = ActiveToken.buildTokenWithParts(this, session.getClientId(),
						session.getPassword());
				params.put(KEY_JLR_TOKEN, dynamic_pwd);
			}

			// 发起请求
			RequestTask task = new RequestTask.DnsRequestBuilder().method(RequestMethods.HttpMethod.POST).url(baseURL)
					.path(jlrAppendURL).params(new HashMap<String, Object>()).headers(params).build();

			new HttpRequest.RequestBuilder().type(RequestType.HTTP).handler(jlrHandler).task(task).execute();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 如果开启了交易的request支持，我们在点击屏幕的时候，以activity为单位，进行倒计时，达到屏幕锁的目的
		if (WinnerApplication.getInstance().getTradeConfigManager().hasCurrentSession() && !WinnerApplication.getInstance().getTradeConfigManager().getSession().isLoggedIn()) {
			LockTimer.getInstance().setActivity(this);
			LockTimer.getInstance().setContext(getApplicationContext());
			LockTimer.getInstance().start();
			LockTimer.getInstance().setLocked(false);
		}
		return super.dispatchTouchEvent(ev);
	}


	private long mExitTime = 0; // 定义变量用于记录时间

	/**
	 * Two back presses within 2000 ms close the screen. mExitTime starts at 0, so the first press
	 * always shows the toast. For example, a press at t=10000 shows the toast, a press at 11500
	 * (1500 ms later) finishes, and a press at 12500 instead shows the toast again and resets the
	 * time.
	 */
	public void exitJLR() {
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this,getString(R.string.jlr_exit), Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initView looks up the WebView. The success handler skips
		// loading while webView is still null.
		setContentView(R.layout.activity_jlr);

		// 清理缓存，强制清理缓存目录下的所有文件
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());

		LockTimer.getInstance();
		LockTimer.getInstance().setContext(getApplicationContext());

		requestToken();

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Locks the timer for this screen. If a session remains, the countdown moves to the
		// activity now on top of ActivityStack.
		LockTimer.getInstance().lock();

		if (WinnerApplication.getInstance().getTradeConfigManager().hasCurrentSession()) {
			LockTimer.getInstance().setActivity(ActivityStack.getInstance().getTop());
			LockTimer.getInstance().start();
			LockTimer.getInstance().setLocked(false);
		}

		// 清理缓存，强制清理缓存目录下的所有文件
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitJLR();
			flag = true;

		} else {

			flag = super.onKeyDown(keyCode, event);

		}

		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		session = WinnerApplication.getInstance().getTradeConfigManager().getSession();

		// 检查是否需要重新登录
		if (session == null){
			// finish() only schedules the close, so the lock checks below still run for this call.
			finish();
		}

		// 当前显示LockActivity 并且state = PENDING
		if (LockTimer.getInstance().getActivity() instanceof LockActivity && LockTimer.getInstance().isPending()) {

		} else {
			if (WinnerApplication.getInstance().getTradeConfigManager().hasCurrentSession()) {
				// A locked timer with no pending lock screen starts LockActivity once. Setting
				// pending stops later resumes from starting another one. Otherwise the countdown
				// simply restarts.
				if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
					Intent intent = new Intent(this, LockActivity.class);
					startActivity(intent);
					LockTimer.getInstance().setPending(true);
				} else {
					LockTimer.getInstance().start();
					LockTimer.getInstance().setLocked(false);
				}

				LockTimer.getInstance().setActivity(this);
			}
			if (PageManager.getInstance().getCurrentPage() != null) {
				PageManager.getInstance().getCurrentPage().onResume();
			}
		}
	}

	/**
	 * 为webView添加cookie
	 * 
	 * @param url
	 *            需要添加cookie的链接
	 * @param cookies
	 *            要添加的cookie
	 */
	@SuppressWarnings("deprecation")
	public void setWebViewCookie(String url, List<HttpCookie> cookies) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie(); // 清除所有cookie
		int size = cookies != null ? cookies.size() : 0;
		for (int i = 0; i < size; i++) {
			HttpCookie cookie = cookies.get(i);
			cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
		}
	}

	// 用于重新打开页面
	Timer timer;
	/**
	 * Countdown in timer ticks before the reopen. It starts at 1, so the first tick, 1000 ms after
	 * scheduling, reaches 0 and triggers it. The field is shared by every task that loginJLR
	 * schedules.
	 */
	private int recLen = 1;

	class JsObjectJlr {
		private Context mContext;

		public JsObjectJlr(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void finishJLR() {
			((Activity) mContext).finish();
		}

		@JavascriptInterface
		public void loginJLR() {
			// The current screen is closed first. The timer then starts a fresh JlrActivity from
			// that activity as context, which sends a new token request and reloads the page. The
			// Timer is created once and reused, and it is cancelled once the new screen starts.
			final Activity activity = (Activity) mContext;
			activity.finish();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// 每秒执行一次
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							recLen--;
							if (recLen <= 0) {
								Intent intent = new Intent();
								intent.setClass(activity, JlrActivity.class);
								activity.startActivity(intent);
								timer.cancel();
							}

						}
					});
				}
			};
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(task, 1000, 1000);

		}
	}

}
