/*
 * Shows a home-screen announcement in a popup that hosts a WebView. The constructor fixes the
 * config format. When the "homeaffiche_ex" parameter has non-blank text, the new format is used.
 * Otherwise the old "homeaffiche" format is used, with per-index show flags kept as JSON in
 * runtime config. showHomeNotice must be called first, because it stores the activity that the
 * popup and the download listener use. It then applies the force, switch and date rules, builds
 * the popup and loads either a URL or inline HTML. The popup appears only after the page finishes
 * loading without an error, and saveNotices writes any checkbox changes back.
 */
package com.wellebex.winner.application.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.facebook.react.R;
import com.wellebex.winner.tools.Tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNotice {

	private PopupWindow mPopupWindow;
	private WebView webview;
	private CheckBox cb;
	private Button close;
	private Activity activity;
	/**
	 * Maps an old-format notice index to whether that notice may still be shown; it is filled by
	 * loadNotices and written back by saveNotices.
	 */
	HashMap<String, Boolean> noticesMap = new HashMap<String, Boolean>();
	private boolean showatlunch;
	private String index;
	/**
	 * Fixed by the constructor; when true, the index map is never loaded or saved and the checkbox
	 * acts as the global notice switch.
	 */
	private boolean usedNewConfig = false;

	public HomeNotice(Context context) {
		String notice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche_ex");
		if (notice == null || Tool.isEmpty(notice.trim())) {
			loadNotices();
		} else {
			usedNewConfig = true;
		}

	}

	private void loadNotices() {
		String toload = WinnerApplication.getInstance().getRuntimeConfig().getConfig("key_home_notice_indexs");
		if (!Tool.isEmpty(toload)) {
			try {
				JSONObject jsonObject = new JSONObject(toload);
				Iterator<String> keys = jsonObject.keys();
				// The map is cleared only after the text parses, so a malformed string leaves the
				// map unchanged.
				noticesMap.clear();
				while (keys.hasNext()) {
					String key = keys.next();
					// Each stored value must be a JSON boolean; any other type makes this cast
					// throw ClassCastException.
					boolean bool = (Boolean) jsonObject.get(key);
					noticesMap.put(key, bool);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveNotices() {
		if (!usedNewConfig) {
			// Serializes to an object of index keys and boolean values, the same shape that
			// loadNotices reads back.
			JSONObject jsonObject = new JSONObject(noticesMap);
			String tosave = jsonObject.toString();
			WinnerApplication.getInstance().getRuntimeConfig().setConfig("key_home_notice_indexs", tosave);
		}
	}

	public void showHomeNotice(Activity activity) {
		this.activity = activity;
		if (WinnerApplication.getInstance().getParamConfig().isParamConfigUpdate()) {
			// A forced notice skips the user switch and every date check; all paths are skipped
			// until the parameter config reports an update.
			if (isForceNotice()) {
				selectShowNotice(usedNewConfig);
			} else if (isCommonNoticeSwitchOpen()) {
				if (usedNewConfig) {
					// 使用新的配置
					if (isValidityPeriod()) {
						// 有效期限内
						selectShowNotice(usedNewConfig);
					}
				} else {
					// 使用老的配置
					if (isCurrentDayNotice() && isThisNoticeOpen()) {
						// 当前天公告时间并且此时公告打开着
						selectShowNotice(usedNewConfig);
					}
				}

			}

		}
	}

	// 是否是当前天的公告时间
	private boolean isCurrentDayNotice() {
		boolean result = false;
		String currentnotice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche");
		if (currentnotice != null) {
			// Checks only the first day field of the old-format notice against today's date.
			String currentDay = Tool.getDay(currentnotice, 0);
			if (isCurrentDay(currentDay))
				result = true;
		}
		return result;
	}

	// 是否是当前天
	private boolean isCurrentDay(String currentday) {
		boolean result = false;
		if (currentday == null)
			return result;
		String[] currentdays = currentday.split("\\-");
		Calendar calendar = Calendar.getInstance();
		// Expects exactly three dash-separated numeric parts, year-month-day. Each part is parsed
		// as an int, so "03" and "3" compare the same. Calendar.MONTH counts from zero, hence the
		// +1. A non-numeric part throws NumberFormatException.
		if (currentdays.length == 3
				&& calendar.get(calendar.YEAR) == Integer.parseInt(currentdays[0])
				&& calendar.get(calendar.MONTH) + 1 == Integer
						.parseInt(currentdays[1])
				&& calendar.get(calendar.DATE) == Integer.parseInt(currentdays[2])) {
			result = true;
		}
		return result;
	}

	private void selectShowNotice(boolean uesedEx) {
		// The popup must exist first, because it creates the webview that both show methods load
		// into.
		initPopupWindow();
		if (uesedEx) {
			showNoticeEx();
		} else {
			showNotice();
		}

	}

	private void showNotice() {
		String notice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche");
		String pre_day = Tool.getDay(notice, 0);
		index = Tool.getIndex(notice);
		String url = Tool.getUrl(notice);
		// Marks this index as showable and records its day as previous_notice_day;
		// isThisNoticeOpen compares against that day on a later launch to detect a new day.
		noticesMap.put(index, true);
		WinnerApplication.getInstance().getRuntimeConfig().setConfig("previous_notice_day", pre_day);
		webview.loadUrl(url);
	}

	private void showNoticeEx() {
		String notice = getFirstNoticeString();

		String url = Tool.getUrl(notice);
		// A value that starts with "http" is loaded as a page. Any other value is treated as
		// inline HTML, with newlines converted to <br/> so that line breaks survive rendering.
		if(url.startsWith("http")){
			webview.loadUrl(url);
		}else{
			url = url.replace("\n", "<br/>");
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.loadDataWithBaseURL(null, url, "text/html",
							 "utf-8",null);
		}
	}

	// Popupwindow初始化
	public void initPopupWindow() {
		// The popup is built once per instance; later calls reuse the same popup, webview and
		// checkbox listeners.
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.homenotice, null);
			webview = (WebView) view.findViewById(R.id.showwebview);
			cb = (CheckBox) view.findViewById(R.id.cb_noticeclose);
			close = (Button) view.findViewById(R.id.notice_cancel);
			webview.setWebViewClient(new MyWebViewClient());
			webview.setDownloadListener(downloadListener);
			if (usedNewConfig) {
				// 使用新的公告配置
				cb.setText(R.string.notice_display);
				boolean isOpen = WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("is_common_notice_switch_open");
				if (isOpen) {
					// 保存的是公告开或者没有
					cb.setChecked(true);
				} else {
					// 保存的是公告关
					cb.setChecked(false);
				}

			}
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// In the new format the checkbox is the global switch. In the old format,
					// checking it marks only the current index as hidden until isNextDay clears
					// the map. Old-format changes persist only when saveNotices is called.
					if (usedNewConfig) {
						// 使用新的公告配置
						if (isChecked)
							WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open","true");
						else
							WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open","false");
					}else{
						// 使用老的公告配置
						if (isChecked)
							noticesMap.put(index, false);
						else
							noticesMap.put(index, true);
					}
				}
			});
			mPopupWindow = new PopupWindow(view);
			// The popup is a fixed 300dp square, converted to pixels for the current screen
			// density.
			mPopupWindow.setWidth(Tool.dpToPx(300));
			mPopupWindow.setHeight(Tool.dpToPx(300));
		}
	}

	public class MyWebViewClient extends WebViewClient {

		/**
		 * Once set by a failed load, this flag stays true; nothing in this client resets it.
		 */
		private boolean error;

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			error = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A notice page that fails to load never produces a popup.
			if (!error) {
				showPopWindow();
			}
		}
	}

	private void showPopWindow() {
		// showatlunch limits this to one popup per instance.
		if (mPopupWindow != null && !mPopupWindow.isShowing() && !showatlunch) {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.title), Gravity.CENTER,
					0, 0);
			showatlunch = true;
		}
	}

	private boolean isValidityPeriod() {
		// 只检测最开头的公告
		boolean result = false;
		// Only the first '|'-separated notice is checked; field 0 is its start day and field 1 is
		// its end day.
		String notice = getFirstNoticeString();
		if(notice != null){
			String startday = Tool.getDay(notice, 0);
			String endDay = Tool.getDay(notice, 1);
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = null;
			try {
				startDate =simpleFormat.parse(startday);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Date endDate = null;
			try {
				endDate =simpleFormat.parse(endDay);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long currentTime = System.currentTimeMillis();
			Date curdate = new Date(currentTime);
			// A parsed end date falls at midnight at the start of that day, so adding 24 hours
			// keeps the notice valid through the whole end day. The start must also be no later
			// than now and no later than the end. If either date fails to parse, it stays null and
			// the result is false.
			if(endDate !=null &&  endDate.getTime()+1000*60*60*24 >= curdate.getTime()){
				if(startDate !=null && startDate.getTime()<=curdate.getTime() && endDate.getTime() >= startDate.getTime()){
					result = true;
				}
			}
		}
		return result;
	}

	private boolean isForceNotice() {
		boolean result = false;
		String notice = null;
		// The force flag is the second comma field in the old format and the third in the new one.
		// The whole value must split into exactly four fields, so a new-format value holding
		// several notices joined by '|' gives more fields and is never forced. Only "y", in any
		// case, forces the notice.
		int pos = 1;
		notice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche_ex");
		if (notice == null || Tool.isEmpty(notice.trim())) {
			notice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche");
		}else{
			pos = 2;
		}
		if (notice != null) {
			String[] temp = notice.trim().split("\\,");
			if (temp.length == 4) {
				if ("y".equals(temp[pos].toLowerCase())) {
					result = true;
				}else if("n".equals(temp[pos].toLowerCase())){
					result = false;
				}
			}
		}
		return result;
	}

	//获取第一条公告信息
	private String getFirstNoticeString(){
		// Returns the first '|'-separated entry when it has at least four comma fields; otherwise
		// returns null.
		String notice = " ";
		String notices = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche_ex");
		String[] arr = notices.split("\\|");
		if(arr.length>0){
			String temp[] = arr[0].split("\\,");
			if(temp.length>=4){
				notice =arr[0];
			} else {
				notice = null;
			}
		}else{
			notice = null;
		}
		return notice;
	}

	// 公告是否打开
	private boolean isCommonNoticeSwitchOpen() {
		boolean result = false;
		boolean isCommonNoticeSwitchOpen = WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("is_common_notice_switch_open");
		if (isCommonNoticeSwitchOpen) {
			result = true;
		}
		return result;

	}

	// 是否是此公告并且是打开着
	private boolean isThisNoticeOpen() {
		// If the notice's day is later than the last saved day, the map is cleared and the notice
		// shows again. Otherwise it shows unless its index is marked false. A missing notice
		// config returns false.
		boolean result = true;
		String currentnotice = WinnerApplication.getInstance().getParamConfig().getConfig("homeaffiche");
		String pre_day = WinnerApplication.getInstance().getRuntimeConfig().getConfig("previous_notice_day");
		if (currentnotice != null) {
			String currentday = Tool.getDay(currentnotice, 0);
			String current_index = Tool.getIndex(currentnotice);
			if (isNextDay(currentday, pre_day)) {
				noticesMap.clear();
			} else if (!isCurrentIndexCanShow(current_index)) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	// 当前的indexNumber是否可以展示
	private boolean isCurrentIndexCanShow(String current_index) {
		// An index that is absent from the map counts as showable; a null index does not.
		if (current_index != null) {
			Set<String> set = noticesMap.keySet();
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String temp = iter.next();
				if (current_index.equals(temp)) {
					return noticesMap.get(temp);
				}
			}
			return true;
		}
		return false;
	}

	// 是否是第二天，即当前时间是否要大于上一次保存的天,后台和现在本地比较
	private boolean isNextDay(String currentday, String pre_day) {
		// Compares the parts numerically in order. A later year wins whatever the month. A later
		// month counts only in the same year, and a later day only in the same year and month.
		// Equal or earlier days give false, as does a missing value or one without exactly three
		// parts.
		boolean result = true;
		if (currentday == null || pre_day == null) {
			result = false;
		} else {
			String[] currentdays = currentday.split("\\-");
			String[] predays = pre_day.split("\\-");
			if (currentdays.length != 3 || predays.length != 3) {
				result = false;
			} else {
				if (Integer.parseInt(currentdays[0]) > Integer
						.parseInt(predays[0])) {
					result = true;
				} else if (Integer.parseInt(currentdays[0]) == Integer
						.parseInt(predays[0])
						&& Integer.parseInt(currentdays[1]) > Integer
								.parseInt(predays[1])) {
					result = true;
				} else if (Integer.parseInt(currentdays[0]) == Integer
						.parseInt(predays[0])
						&& Integer.parseInt(currentdays[1]) == Integer
								.parseInt(predays[1])
						&& Integer.parseInt(currentdays[2]) > Integer
								.parseInt(predays[2])) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	private DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Any download the page starts is handed to an ACTION_VIEW intent, so another app
			// opens the URL. The activity comes from the last showHomeNotice call.
			Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	};
}
