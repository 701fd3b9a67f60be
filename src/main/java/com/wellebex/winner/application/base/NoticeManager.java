/*
 * Decides whether to pop up a home-page notice dialog and fills it from cached notice strings. The
 * constructor picks a mode: extended when the cached "homeaffiche_ex" is non-blank, otherwise
 * classic, which loads already-read notice ids from the flow store. checkAndShow runs the checks
 * once the data cache is synced, then showNotice builds the dialog on first use and either loads a
 * URL into the WebView or renders text. The dialog appears when the page finishes loading or, for
 * text, through a delayed handler message. saveReadNotices writes the read map back only in
 * classic mode.
 */
package com.wellebex.winner.application.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {
	protected DisplayMetrics metrics;
	/**
	 * Keeps ensureDialog's setup to a single run per manager.
	 */
	private boolean dialogCreated;
	private boolean darkMode;
	private NoticeDialog dialog;
	private WebView webView;
	private Button closeButton;

	private String noticeId;
	private TextView titleView;
	private TextView contentView;
	private Activity activity;
	/**
	 * Maps a notice id to its read flag and is stored as JSON under "key_home_notice_indexs".
	 */
	HashMap<String, Boolean> shownNotices = new HashMap<String, Boolean>();
	private LinearLayout popLayout;
	/**
	 * Set only in the constructor; it picks which cached string the checks parse and whether
	 * saveReadNotices writes anything.
	 */
	private boolean useExtendedNotice = false;

	public NoticeManager(Context ctx) {
		String noticeString = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche_ex");
		if (noticeString == null || StringUtils2.isEmpty(noticeString.trim())) {
			// Only classic mode tracks read notices, so extended mode never loads the map.
			loadReadNotices();
		} else {
			useExtendedNotice = true;
		}
	}

	private void showNotice(boolean txtMode) {
		ensureDialog();
		// Read again on each show; it picks the css query value and the text colour.
		darkMode = WinnerApplication.getInstance().isBackgroundBlack();
		if (txtMode) {
			showNoticeContent();
		} else {
			showWebNotice();
		}

	}

	private boolean isToday(String d) {
		if (d == null)
			return false;
		// Expects year-month-day joined by dashes. Calendar months start at zero, hence the +1. A
		// non-numeric part throws NumberFormatException, which is not caught here.
		String[] date = d.split("\\-");
		Calendar cal = Calendar.getInstance();

		return (date.length == 3
				&& cal.get(Calendar.YEAR) == Integer.parseInt(date[0])
				&& cal.get(Calendar.MONTH) + 1 == Integer.parseInt(date[1]) && cal
					.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(date[2]));
	}

	// Compares two "yyyy-M-d" dates field by field.
	private boolean isNewerDate(String date, String dateToCompare) {
		// Null on either side gives false. Otherwise the result is true only when the first date
		// is strictly later by year, then month, then day, so equal dates give false.
		if (date == null || dateToCompare == null)
			return false;
		String[] dateSplit = date.split("\\-");
		String[] dateSplit2 = dateToCompare.split("\\-");
		return (dateSplit.length == 3
				&& dateSplit2.length == 3
				&& (Integer.parseInt(dateSplit[0]) > Integer
						.parseInt(dateSplit2[0])
						|| (Integer.parseInt(dateSplit[0]) == Integer
								.parseInt(dateSplit2[0]) && Integer
								.parseInt(dateSplit[1]) > Integer
								.parseInt(dateSplit2[1])) || (Integer
						.parseInt(dateSplit[0]) == Integer
						.parseInt(dateSplit2[0])
						&& Integer.parseInt(dateSplit[1]) == Integer
								.parseInt(dateSplit2[1]) && Integer
						.parseInt(dateSplit[2]) > Integer
						.parseInt(dateSplit2[2])) ));
	}

	/**
	 * An id missing from the map counts as unread, so only ids stored as true come back read.
	 */
	private boolean isNoticeRead(String id) {
		if (id == null)
			return false;
		// The key scan matches with equals, so it answers the same as a direct map lookup.
		Iterator<String> keys = shownNotices.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (id.equals(key)) {
				return shownNotices.get(key);
			}
		}
		return false;
	}

	private void loadReadNotices() {
		String ok = WinnerApplication.getInstance().getFlowStore()
				.getString("key_home_notice_indexs");
		if (!StringUtils2.isEmpty(ok)) {
			JSONObject j;
			try {
				j = new JSONObject(ok);
				Iterator<String> keys = j.keys();
				// The map is cleared only after the JSON parses, so malformed text leaves it as it
				// was. Each value must be a JSON boolean, or the cast throws ClassCastException,
				// which is not caught.
				shownNotices.clear();
				while (keys.hasNext()) {
					String key = keys.next();
					Boolean temp = (Boolean) j.get(key);
					shownNotices.put(key, temp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isTodayNotice() {
		String homeaffiche = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche");
		if (homeaffiche == null)
			return false;
		// In classic mode, field 0 of "homeaffiche" is the notice day.
		String d = StringUtils2.getField(homeaffiche, 0);

		return isToday(d);
	}

	private void showWebNotice() {
		String homeaffiche = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche");
		String d = StringUtils2.getField(homeaffiche, 0);
		// Field 1 is the notice id.
		noticeId = StringUtils2.getField(homeaffiche, 1);

		String u = StringUtils2.getNoticeContent(homeaffiche);

		// Marking the id read and storing its day means canShowNotice skips this notice next time.
		// The map reaches storage only through saveReadNotices.
		shownNotices.put(noticeId, true);

		WinnerApplication.getInstance().getFlowStore()
				.putString("previous_notice_day", d);
		String url = "";
		// The css query is appended with "?", so the notice URL is expected to carry no query of
		// its own.
		if (darkMode)
			url = u + "?cssname=dark";
		else
			url = u + "?cssname=light";

		// The dialog is not shown here; NoticeWebViewClient.onPageFinished shows it once the page
		// loads.
		contentView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	private String getExtendedNotice() {
		String homeAffiche = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche_ex");
		// Entries are separated by "|". Only the first one is used, and it must have at least four
		// comma fields, else null is returned.
		String[] notices = homeAffiche.split("\\|");
		if (notices.length > 0 && notices[0].split("\\,").length >= 4) {
			return notices[0];
		}
		return null;

	}

	private void showNoticeContent() {
		// Reached only in extended mode; content starting with "http" is treated as a URL,
		// anything else as text.
		String homeaffiche = getExtendedNotice();
		String u = StringUtils2.getNoticeContent(homeaffiche);

		if (u.startsWith("http")) {
			contentView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			String url = "";
			if (darkMode)
				url = u + "?cssname=dark";
			else
				url = u + "?cssname=light";

			webView.loadUrl(url);
		} else {
			contentView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			// Html.fromHtml treats raw newlines as whitespace, so they become <br/> to keep the
			// line breaks.
			String content = u.replace("\n", "<br/>");
			contentView
					.setTextColor(darkMode ? activity.getResources().getColor(R.color.white_list_bg)
							: activity
									.getResources()
									.getColor(R.color.homepage_bg_notice));
			contentView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			contentView.setText(Html.fromHtml(content));
			// The text path has no page-load callback, so message 0 shows the dialog after 1000
			// ms.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	private boolean isWithinValidPeriod() {
		String noticeString = getExtendedNotice();
		if (noticeString == null) {
			return false;
		}
		// Fields 0 and 1 are the start and end days. A failed parse leaves the date null, which
		// makes the result false.
		String startText = StringUtils2.getField(noticeString, 0);
		String endText = StringUtils2.getField(noticeString, 1);
		Date startTime = null;
		Date endTime = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			startTime = formatter.parse(startText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			endTime = formatter.parse(endText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date curTime = new Date(System.currentTimeMillis());
				
		// Adding 86400000 ms (one day) makes the end day inclusive. For example, with the end
		// parsed to midnight and the current time 15:00 that same day, end plus 24 h is still
		// later, so the result is true. The end must also not precede the start.
		return endTime != null
				&& endTime.getTime() + 86400000L >= curTime.getTime()
				&& startTime != null && startTime.getTime() <= curTime.getTime()
				&& endTime.getTime() >= startTime.getTime();

	}

	private boolean isNoticeEnabled() {
		String noticeString = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche_ex");
		int index;
		if (noticeString == null || StringUtils2.isEmpty(noticeString.trim())) {
			noticeString = WinnerApplication.getInstance().getDataCache()
					.getValue("homeaffiche");
			index = 1;
		} else {
			index = 2;
		}
		if (noticeString == null) {
			return false;
		}
		// The whole trimmed string must split into exactly four comma fields. In extended mode,
		// several "|"-joined entries give more fields, so the result is false. The flag sits at
		// index 1 in classic mode and index 2 in extended mode; only "y" in any case returns true.
		String[] date = noticeString.trim().split("\\,");
		if (date.length == 4) {
			if ("y".equals(date[index].toLowerCase())) {
				return true;
			} else if ("n".equals(date[index].toLowerCase())) {
				return false;
			}
		}
		return false;
	}

	private boolean isCommonNoticeOpen() {
		return WinnerApplication.getInstance().getFlowStore()
				.getConfigBoolean("is_common_notice_switch_open");
	}

	/**
	 * Classic mode only: a notice day later than the last one shown always passes, otherwise the
	 * notice passes only if its id is unread.
	 */
	private boolean canShowNotice() {
		String homeaffiche = WinnerApplication.getInstance().getDataCache()
				.getValue("homeaffiche");
		String previousShowNoticeDay = WinnerApplication.getInstance()
				.getFlowStore().getString("previous_notice_day");

		if (homeaffiche == null) {
			return false;
		}
		String d = StringUtils2.getField(homeaffiche, 0);
		String id = StringUtils2.getField(homeaffiche, 1);

		if (isNewerDate(d, previousShowNoticeDay)) {
			// Read flags from older days are dropped so the map does not grow across days.
			shownNotices.clear();
			return true;
		}
		if (!isNoticeRead(id)) {
			return true;
		}
		return false;
	}

	/**
	 * The dialog is built with the activity current at the first call and reused afterwards.
	 * Because it is not cancelable, only the close button dismisses it.
	 */
	private void ensureDialog() {
		if (!dialogCreated) {
			if (dialog == null) {
				dialog = new NoticeDialog(activity);
			}
			dialog.setCancelable(false);
			dialogCreated = true;
		}
	}

	public void saveReadNotices() {
		if (!useExtendedNotice) {
			JSONObject j = new JSONObject(shownNotices);
			String json = j.toString();
			WinnerApplication
					.getInstance()
					.getFlowStore()
					.putString("key_home_notice_indexs", json);
		}

	}

	public void attach(Activity activity) {
		checkAndShow(activity);
	}

	public void checkAndShow(Activity activity) {
		// Stored before the checks because dialog creation, resources and downloads all use it.
		this.activity = activity;
		if (WinnerApplication.getInstance().getDataCache().isSynced()) {
			// Order matters: a "y" flag shows the notice in either mode without the period or read
			// checks. Only when the flag is off does the common switch add the extended period
			// check or the classic today-and-unread checks.
			if (isNoticeEnabled()) {
				showNotice(useExtendedNotice);
				return;
			} else if (isCommonNoticeOpen()) {
				if (useExtendedNotice) {
					if (isWithinValidPeriod()) {
						showNotice(useExtendedNotice);
						return;
					}
				} else {
					if (isTodayNotice()) {
						if (canShowNotice()) {
							showNotice(useExtendedNotice);
						}
					}
				}
			}

		}

	}

	/**
	 * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
	 * creates the manager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				updateTheme();
				break;
			}
		}
	};

	/**
	 * Assigns the outer class's metrics and view fields, so those views exist only after
	 * ensureDialog has run.
	 */
	class NoticeDialog extends Dialog {
		public NoticeDialog(Context context) {
			super(context);
			// metrics is set before initViews because applyWindowParams reads widthPixels.
			metrics = getContext().getResources().getDisplayMetrics();
			initViews();
		}

		private void initViews() {
			applyWindowParams();
			setContentView(R.layout.home_notice_view);
			webView = (WebView) findViewById(R.id.notice_web_view);
			closeButton = (Button) findViewById(R.id.BTN_close);
			popLayout = (LinearLayout) findViewById(R.id.layout_pop_notice);
			titleView = (TextView) findViewById(R.id.tv_notice_title);
			contentView = (TextView) findViewById(R.id.notice_tv);
			titleView = (TextView) findViewById(R.id.tv_notice_title);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDefaultTextEncodingName("utf-8");
			// Online it loads normally; offline it prefers cached content.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setDomStorageEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setLoadWithOverviewMode(true);

			if (Build.VERSION.SDK_INT > 19) {
				if (Build.VERSION.SDK_INT >= 21) {
					// Mixed-content mode exists only from API 21, hence the version check.
					settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				}
			}

			settings.setBlockNetworkImage(false);

			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setSupportZoom(true);
			settings.setUseWideViewPort(true);

			webView.requestFocus();
			// The client decides when the dialog appears.
			webView.setWebViewClient(new NoticeWebViewClient());
			webView.setDownloadListener(downloadListener);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		protected void applyWindowParams() {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// A transparent window background leaves the layout's own drawable to shape the
			// dialog.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// The window spans the full screen width, dims what is behind it by 0.3 and sits 100
			// px above centre.
			params.width = metrics.widthPixels;
			params.dimAmount = 0.3f;

			params.y = -100;

			params.gravity = Gravity.CENTER;
			params.windowAnimations = R.style.customDialogThemeAnimation;
			getWindow().setAttributes(params);

		}
	};

	/**
	 * Hands the download URL to an ACTION_VIEW intent. With no app able to handle it,
	 * startActivity throws ActivityNotFoundException.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	};

	/**
	 * Does nothing unless the dialog is showing. It reads the theme flag fresh rather than
	 * darkMode, so the colours match the theme at the moment of the call.
	 */
	public void updateTheme() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				boolean isBackgroundBlack = WinnerApplication.getInstance()
						.isBackgroundBlack();
				popLayout
						.setBackground(isBackgroundBlack ? activity
								.getResources().getDrawable(
										R.drawable.bg_homepage_notice)
								: activity
										.getResources()
										.getDrawable(
												R.drawable.bg_home_write_notice));
				closeButton
						.setBackground(isBackgroundBlack ? activity
								.getResources().getDrawable(
										R.drawable.btn_homepage_notice)
								: activity
										.getResources()
										.getDrawable(
												R.drawable.btn_home_write_notice));
				closeButton.setTextColor(isBackgroundBlack ? activity
						.getResources().getColor(R.color.white_list_bg)
						: activity
								.getResources()
								.getColor(R.color.homepage_bg_notice_write));
				titleView
						.setTextColor(isBackgroundBlack ? activity
								.getResources().getColor(R.color.white_list_bg)
								: activity.getResources().getColor(
										R.color.text_my_setting));
			}
		}

	}

	public class NoticeWebViewClient extends WebViewClient {
		/**
		 * Set by onReceivedError so that onPageFinished skips showing the dialog, then reset after
		 * each finish for the next load.
		 */
		private boolean pageError;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A load that finishes after the activity is finishing or unset shows nothing.
			if (!pageError && activity != null && !activity.isFinishing()) {
				dialog.show();
				updateTheme();
			}
			pageError = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			pageError = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}

}
