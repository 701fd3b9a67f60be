/*
 * Shows an in-app on-screen keyboard in a PopupWindow over the host activity, in one of four modes
 * chosen by `mode`: 0 and 3 give a bottom input keyboard from the normal or futures layout, and 1
 * and 2 give a full-height search popup from the search or futures-search layout. In input modes,
 * bindEditText suppresses the system keyboard on touch and relayout shrinks the host layout by
 * keyboardHeight before showing the window; dismiss restores the layout. In search modes, the code
 * edit's text watcher sends a debounced query through dataHandler, and the function-200 response
 * becomes `items` and `stockList`, with matching MARKET_ENTRIES shortcut rows in front. An empty
 * query instead loads recent-stock history through uiHandler. A picked row opens a market page for
 * shortcuts, or sends an account request whose function-218 response opens stock detail. `items`,
 * `stockList` and the adapter rows must stay index-aligned, because clicks and SearchAdapter read
 * them by position.
 */
package com.wellebex.winner.application.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.report.TradeRecordHistory;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInputRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseNormalAddActivity;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseNormalEntrustPage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.trade.bus.ipo.activity.PurchaseAllActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance serves one activity; the popup window and the key button array are built lazily on
 * first show, and setMode throws both away so the next show rebuilds them for the new layout.
 */
public class MySoftKeyBoard {
	private final static String TAG = MySoftKeyBoard.class.getSimpleName();
	/**
	 * Joins and splits the "code,name,codeType" display strings; MARKET_ENTRIES is built once at
	 * class initialization with whatever value this holds at that moment.
	 */
	public static String SEPARATOR = ",";
	/**
	 * Slot layout depends on mode: normal and search layouts use 79 fixed slots, while futures
	 * layouts use 0-9 for digits, 10 onward for generated code keys, and futuresCount+10 to +14
	 * and +18 for tabs, exit and the switch key; other futures slots stay null.
	 */
	Button[] keyButtons;
	/**
	 * Typing this or quoteHelpCommand, starting with a dot, into the code edit shows the current
	 * server address in a dialog instead of searching.
	 */
	private final String tradeHelpCommand = ".help.site.trade";
	private final String quoteHelpCommand = ".help.site.quote";
	Activity activity;
	PopupWindow keyboardWindow;
	ViewGroup keyboardView;
	EditText codeEdit;
	EditText targetEdit;
	ImageView clearButton;
	ListView resultList;
	ImageButton homeButton;
	LinearLayout noDataLayout;
	// 清除搜索历史的列表尾部view
	private TextView clearHistoryView;
	// 无更多数据view
	private View noDataView;
	// 取消按钮
	private Button cancelButton;
	/**
	 * Securities behind the current result rows, in the same order as `items`; shortcut rows hold
	 * placeholder entries with no code so positions still line up.
	 */
	private ArrayList<NamedSecurityCode> stockList;
	private SearchAdapter adapter;
	Bitmap snapshot;
	ImageButton futuresDelete, futuresOk;
	private int futuresCount;
	/**
	 * Filled by measureScreen from the default display and the decor view's visible frame.
	 */
	private int screenWidth = 0, screenHeight = 0, statusBarTop = 0;
	/**
	 * Height in pixels given to the host layout while the keyboard is up, set in measureScreen as
	 * screen height minus window height minus 70dp.
	 */
	private int keyboardHeight = 0;
	/**
	 * Release strings starting with "1." get the dialog animation; every other release gets the
	 * input-method animation.
	 */
	private int animStyle = Build.VERSION.RELEASE.startsWith("1.") ? android.R.style.Animation_Dialog : android.R.style.Animation_InputMethod;
	/**
	 * True while the current result list starts with MARKET_ENTRIES rows; toDisplayList and
	 * onStockSelected then treat any code of three or fewer characters as a shortcut.
	 */
	private boolean hasShortcuts = false;
	/**
	 * Set when a recent-history request goes out and cleared as soon as the user types, so a late
	 * history response is dropped instead of replacing live search results.
	 */
	private volatile boolean searching = false;
	/**
	 * Rows of the list currently shown; read by position in itemClickListener, so it must match
	 * the adapter row order.
	 */
	SearchItem[] items;
	/**
	 * History entries, newest first, that the function-1039 response fills with names.
	 */
	private List<SearchItem> recentItems = new ArrayList<SearchItem>();
	LinearLayout.LayoutParams scrollParams;
	/**
	 * Non-null only while the login layout is shrunk; relayout captures it once and dismiss
	 * restores it and sets it back to null.
	 */
	FrameLayout.LayoutParams loginParams; // 登陆界面时候的高度布局参数
	/**
	 * Panel ids in the order given by the "softkeyboard_type" config, split on '|';
	 * typeSwitchListener uses this order to pick the next panel.
	 */
	private ArrayList<String> keyboardTypes = new ArrayList<String>();
	// 布局管理
	private LinkedHashMap<String, View> keyboardViews = new LinkedHashMap<String, View>();
	// 键盘的模式
	public int mode = 0;
	/**
	 * Set when panel switching wraps past the last panel in modes 0 and 3; together with the
	 * "need_system_keyboard" config it hands input over to the system keyboard.
	 */
	boolean useSystemKeyboard = false;
	/**
	 * Makes showSearchPopup subtract the translucent status bar allowance from windowHeight only
	 * once per instance.
	 */
	private boolean firstShow = true;
	private ScrollView scrollView = null;
	// 键盘的宽
	private int windowWidth = 0;
	// 键盘的高
	private int windowHeight = 0;
	// 代码请求缓存集合
	private SparseArray<String> pendingCodes = new SparseArray<String>();
	// 屏蔽拦截事件
	OnTouchListener blockTouchListener = new OnTouchListener() {
		// Touches on panel backgrounds are consumed, so taps between keys do not reach views under
		// the popup.
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// Returning true stops the event here; the key buttons have their own listeners and
			// are unaffected.
			return true;
		}
	};

	// 按下时显示预览
	private OnTouchListener pressTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only DOWN and UP are handled; a cancelled gesture leaves the preview up until the
			// next press, which dismisses it first.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showPressPreview(v);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				dismissPressPreview();
			}
			// Returning false lets the button's own click handling run, so preview and key input
			// both happen.
			return false;
		}
	};
	/**
	 * Built once on the first press and reused; hidePopups checks previewTitle to know whether it
	 * exists.
	 */
	private PopupWindow pressWindow = null;
	private View previewTitle;
	private int panelHeight = 0;
	// 更新数据处理
	Handler uiHandler = new Handler() {
		// Handles two kinds of messages: what 1 from refreshSearchResults re-attaches the current
		// adapter, and ResponseMessage objects answer the recent-history batch request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with a null obj are ignored, which is why refreshSearchResults puts a dummy
			// 1 in obj.
			if (msg.obj != null) {
				if (msg.what == 1) {
					if (resultList != null && adapter != null) {
						// The adapter is set through post so it runs as a separate queued task on
						// this handler's looper.
						post(new Runnable() {
							@Override
							public void run() {
								resultList.setAdapter(adapter);
							}
						});
					}
					return;
				}
				if (msg.obj instanceof ResponseMessage) {
					// A history response that arrives after the user has started typing is dropped
					// here.
					if (!searching) {
						return;
					}
					ResponseMessage responeMsg = (ResponseMessage) msg.obj;
					switch (responeMsg.getFunctionId()) {
					case 1039:
						// Names come back in the record field with id 1, the same field id
						// refreshSearchResults asks for.
						if (recentItems.size() > 0) {
							TradeRecordHistory rec = new TradeRecordHistory(responeMsg.getData());
							items = new SearchItem[recentItems.size()];
							stockList = new ArrayList<NamedSecurityCode>();
							for (int i = 0; i < recentItems.size(); i++) {
								SearchItem item = recentItems.get(i);
								if (rec.selectRecord(item.security)) {
									// A missing value gives an empty name, so the row text still
									// has three fields, e.g. "600000,,1".
									Object obj = rec.getRecordAt((byte) 1);
									item.name = obj == null ? "" : obj.toString();
									// Both branches rebuild the security as a NamedSecurityCode
									// with the display name set, so stockList entries match the
									// row text.
									item.displayText = item.security.getCode() + SEPARATOR + item.name + SEPARATOR + item.security.getCodeType();
									NamedSecurityCode security = new NamedSecurityCode(item.security.getCode(), (short) item.security.getCodeType());
									security.setDisplayName(item.name);
									item.security = security;
									stockList.add(security);
								} else {
									item.displayText = item.security.getCode() + SEPARATOR + item.name + SEPARATOR + item.security.getCodeType();
									NamedSecurityCode security = new NamedSecurityCode(item.security.getCode(), (short) item.security.getCodeType());
									security.setDisplayName(item.name);
									item.security = security;
									stockList.add(security);
								}
							}
							// toArray fills the freshly sized `items`, so `items`, `stockList` and
							// the adapter rows share the history order.
							adapter = new SearchAdapter(activity, toDisplayList(recentItems.toArray(items)));
							if (resultList != null) {
								post(new Runnable() {
									@Override
									public void run() {
										// 先移除之前的
										resultList.removeFooterView(clearHistoryView);
										// Removing first keeps one footer even when history loads
										// again; the footer is added before setAdapter, as older
										// list views require.
										resultList.addFooterView(clearHistoryView);
										resultList.setAdapter(adapter);
										// The clear action empties both the stored recent-stock
										// list and recentItems, then drops the footer and the
										// adapter.
										clearHistoryView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												((WinnerApplication) activity.getApplication()).getUserData().clearRecentStocks();
												// recentItems is cleared after the stored history,
												// so a later refresh finds no entries and sends no
												// request.
												recentItems.clear();
												resultList.removeFooterView(clearHistoryView);
												resultList.setAdapter(null);
											}
										});
									}
								});
							}
						} else {
							// With no history the list is emptied and the method returns before
							// resetting `searching`.
							if (resultList != null) {
								post(new Runnable() {
									@Override
									public void run() {
										resultList.setAdapter(null);
									}
								});
							}
							return;
						}
						break;
					}
					// Reached only after a handled history response; other function ids leave
					// `searching` unchanged.
					searching = false;
				}
			}
		}
	};

	/** 请求数据 **/
	Handler dataHandler = new Handler() {
		// Guards the rebuilding of `items`; this handler is the only place that takes it.
		private Object lock = new byte[0];

		// Serves three flows: what -2 sends the debounced query, function 200 returns matching
		// stocks, and function 218 answers the account request made by sendStockRequest.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {
			// Posted by sendSearchMessage 300 ms after the last keystroke; the response comes back
			// to this same handler.
			case -2:
				String code = (String) msg.obj;
				requestCode = TradeRequestSender.sendLongStringQuery(this, 0L, code);
				// Clearing before the put leaves only the newest request id resolvable, so answers
				// to older queries find no query string.
				pendingCodes.clear();
				pendingCodes.put(requestCode, code);
				break;
			default:
				if (msg.obj instanceof ResponseMessage) {
					ResponseMessage responseMessage = (ResponseMessage) msg.obj;
					switch (responseMessage.getFunctionId()) {
					case 200:
						// Responses to any request but the latest are dropped, so slow answers
						// cannot overwrite newer results.
						if (responseMessage.getRequestId() != requestCode) {
							return;
						}
						StockInfoRequest staticData = new StockInfoRequest(responseMessage.getData());
						// A single row with an empty name means no match: the no-data layout shows
						// and the list is emptied.
						if (staticData.getRowCount() == 1) {
							if ("".equals(staticData.getStockName())) {
								post(new Runnable() {
									@Override
									public void run() {
										noDataLayout.setVisibility(View.VISIBLE);
										resultList.setAdapter(null);
										resultList.setDivider(null);
									}
								});
								break;
							}
						}
						String findStr = null;
						// Synchronized on pendingCodes, the same lock queueSearch takes while
						// replacing the pending message.
						synchronized (pendingCodes) {
							findStr = pendingCodes.get(responseMessage.getRequestId());
							pendingCodes.remove(responseMessage.getRequestId());
						}
						List<String> strList = new ArrayList<String>();
						// Shortcuts apply only to queries under four characters: "6" matches the
						// eight entries from "60" to "666", and "0" matches "0", "00", "03" and
						// "04".
						if (!StringUtils2.isEmpty(findStr) && (findStr.length() < 4)) {// 匹配快捷入口
							strList = filterMarketEntries(findStr);
						}
						// Both result lists start fresh here, and fullList gets shortcut rows
						// first, so shortcuts always lead the list.
						stockList = null;
						ArrayList<String> fullList = new ArrayList<String>();
						stockList = new ArrayList<NamedSecurityCode>();
						hasShortcuts = false;
						for (String s : strList) {
							fullList.add(s);
							NamedSecurityCode security = new NamedSecurityCode();
							// The placeholder keeps stockList aligned with fullList; these rows
							// carry no code, which the null check below relies on.
							security.setDisplayName("kuaijie");
							stockList.add(security);
							hasShortcuts = true;
						}
						String stockCode;
						List<String> stockNames = new ArrayList<String>();
						String name = null;
						short type;
						NamedSecurityCode s = null;
						while (staticData.hasNext()) {
							stockCode = staticData.getStockCode();
							type = (short) staticData.getStockType();
							name = StringUtils2.cleanStockName(staticData.getStockName()).trim();
							s = new NamedSecurityCode(stockCode, type);
							s.setDisplayName(name);
							// With "show_all_hkcode" at "0", rows that share a code are merged; at
							// "1" every row is kept; any other value adds no stock rows at all.
							if (WinnerApplication.getInstance().getParamConfig().getConfig("show_all_hkcode").equals("0")) {// 不显示所有港股代码
								boolean isHKStockExit = false;
								// 如果已经存在港股港股通代码，则给予去重
								for (int i = 0; i < stockList.size(); i++) {
									// Scans earlier rows for one whose code equals this row's
									// plain code; only the first match is handled before the
									// break.
									SecurityCode security = stockList.get(i);
									if (security != null && security.getCode() != null) {
										if (security.getCode().equals(s.getPlainCode())) {
											// For the same code, the kept entry prefers a
											// Shanghai-connect type, then a Shenzhen-connect type,
											// then a plain Hong Kong type, so a better type
											// replaces the kept security in place.
											if ((StringUtils2.isHKStock(security.getCodeType())) && (!StringUtils2.isHKConnectSz(security.getCodeType())) && (!StringUtils2.isHKConnectSh(security.getCodeType()))) {
												if ((StringUtils2.isHKConnectSh(s.getCodeType())) || (StringUtils2.isHKConnectSz(s.getCodeType()))) {
													stockList.set(i, s);
												}
												isHKStockExit = true;
											} else if ((StringUtils2.isHKConnectSh(security.getCodeType())) && (StringUtils2.isHKConnectSz(s.getCodeType()))) {
												// An existing Shanghai-connect entry beats an
												// incoming Shenzhen-connect one; it is rebuilt with
												// its own display name and kept.
												s = new NamedSecurityCode(security.getCode(), (short) security.getCodeType());
												s.setDisplayName(stockList.get(i).getDisplayName());
												stockList.set(i, s);
												isHKStockExit = true;
											} else if ((StringUtils2.isHKConnectSh(s.getCodeType())) && (StringUtils2.isHKConnectSz(security.getCodeType()))) {
												// An incoming Shanghai-connect entry replaces an
												// existing Shenzhen-connect one.
												stockList.set(i, s);
												isHKStockExit = true;
											} else if (((StringUtils2.isHKStock(security.getCodeType())) || (security.getCodeType() == s.getCodeType()))) {
												isHKStockExit = true;
											}
											break;
										}
									}
								}
								// Only rows not merged into an earlier entry get their own display
								// line, so fullList and stockList grow together.
								if (!isHKStockExit) {
									stockList.add(s);
									// The line takes the form "code,name,type", e.g.
									// "600000,Name,1"; toDisplayList and SearchAdapter split it
									// again on SEPARATOR.
									fullList.add(s.getCode() + SEPARATOR + s.getDisplayName() + SEPARATOR + staticData.getStockType());
								}
							} else if (WinnerApplication.getInstance().getParamConfig().getConfig("show_all_hkcode").equals("1")) {
								// Without merging, every row is kept in server order.
								stockList.add(s);
								fullList.add(s.getCode() + SEPARATOR + s.getDisplayName() + SEPARATOR + staticData.getStockType());
							}
						}
						synchronized (lock) {
							if (fullList.size() > 0) {
								// fullList and stockList have equal size here, so row i of `items`
								// pairs text i with security i.
								items = new SearchItem[fullList.size()];
								for (int i = 0; i < fullList.size(); i++) {
									SearchItem item = new SearchItem();
									item.displayText = fullList.get(i);
									item.security = stockList.get(i);
									items[i] = item;
								}
								if (items == null || items.length == 0) {
									break;
								}
								// `adapter` is left unchanged, so refreshSearchResults still sees
								// any earlier history adapter.
								final SearchAdapter a = new SearchAdapter(activity, toDisplayList(items));
								if (resultList != null) {
									post(new Runnable() {
										@Override
										public void run() {
											resultList.setAdapter(a);
										}
									});
								}
							} else {
								// No shortcuts and no stocks empties the list; the no-data layout
								// shows only for the empty-name case above.
								post(new Runnable() {
									@Override
									public void run() {
										resultList.setAdapter(null);
									}
								});
								return;
							}
						}
						break;
					// Stores every returned row as the application-wide holder list, then opens
					// the detail page for the stock chosen in selectStock.
					case 218:
						StockInputRequest ret = new StockInputRequest(responseMessage.getData());
						List<Stock> stocks = new ArrayList<Stock>(ret.getRowCount());
						while (ret.hasNext()) {
							Stock stock = new Stock();
							SecurityCode security = new SecurityCode();
							stock.setName(ret.getStockName());
							security.setCode(ret.getStockCode());
							security.setCodeType((short) ret.getStockType());
							stock.setSecurity(security);
							stocks.add(stock);
						}
						WinnerApplication.getInstance().setHolderList(stocks);
						// pendingStock must already be set; only selectStock sets it, just before
						// sending the request this answers.
						ActivityNavigator.openStockDetail(activity, pendingStock);
						break;
					}
				}
				break;
			}
		}
	};
	/**
	 * Builds a drawable from the key's current look for the press preview; any failure returns
	 * null and the caller keeps the old background.
	 */
	private Drawable captureDrawable(View v) {
		BitmapDrawable bmpDrawable = null;
		try {
			// Turning the cache off and on again discards the old cache, so the snapshot shows the
			// key as it looks now.
			v.setDrawingCacheEnabled(false);
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			snapshot = Bitmap.createBitmap(v.getDrawingCache());
			if (!snapshot.isRecycled()) {
				bmpDrawable = new BitmapDrawable(this.activity.getResources(), snapshot);
			}
		} catch (Exception e) {
		}
		// Null when capture threw or the snapshot was already recycled.
		return bmpDrawable;
	}
	/**
	 * Turns rows into maps with "codeAndName" (the display text) and "exist", which holds
	 * "kuaijie" for shortcuts or "true"/"false" for whether the security is already saved as the
	 * user's own stock.
	 */
	private ArrayList<Map<String, String>> toDisplayList(SearchItem[] items) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < items.length; i++) {
			Map<String, String> map = new HashMap<String, String>();

			String[] tempcodeandname = items[i].displayText.split(SEPARATOR);
			if (tempcodeandname != null && tempcodeandname.length > 0) {
				// Any first field of three or fewer characters counts as a shortcut while
				// shortcuts are present: "60,..." gives "kuaijie", but a real three-character
				// stock code in the same list would too.
				if ((tempcodeandname[0].length() <= 3) && hasShortcuts) {
					map.put("exist", "kuaijie");
				} else {
					map.put("exist", "" + ((WinnerApplication) activity.getApplication()).getUserData().containsMyStock(items[i].security));
				}
			}

			// SearchAdapter splits this text again to fill the name, the code and the type icon.
			map.put("codeAndName", items[i].displayText);
			list.add(map);
		}
		return list;
	}
	/**
	 * Each entry is "code,label"; the code is parsed as a number in onStockSelected, so new
	 * entries need purely numeric codes.
	 */
	public static final String[] MARKET_ENTRIES = { "0" + SEPARATOR + "首页", "00" + SEPARATOR + "使用帮助", "03" + SEPARATOR + "上证指数", "04" + SEPARATOR + "深证成指", "31" + SEPARATOR + "创业板涨跌幅", "60" + SEPARATOR + "沪深A股", "61" + SEPARATOR + "上A涨幅", "62" + SEPARATOR + "上B涨幅", "63" + SEPARATOR + "深A涨幅", "64" + SEPARATOR + "深B涨幅", "65" + SEPARATOR + "上债涨幅", "66" + SEPARATOR + "深债涨幅", "666"
			+ SEPARATOR + "上证指数", "999" + SEPARATOR + "中证指数" };

	/**
	 * 过滤类似数据
	 */
	public static List<String> filterMarketEntries(String str) {
		// Every entry is tested, so one query can return several entries, e.g. "66" returns "66"
		// and "666".
		List<String> strList = new ArrayList<String>();
		for (int i = 0; i < MARKET_ENTRIES.length; i++) {
			// The prefix test runs on the whole entry, label included, but queries are numeric so
			// in practice only the code part matches.
			if (MARKET_ENTRIES[i].trim().startsWith(str)){
				strList.add(MARKET_ENTRIES[i]);
			}
		}
		return strList;
	}

	/**
	 * One result row: `displayText` is "code,name,type" or a shortcut entry, `security` is the
	 * matching stockList entry, and `name` is used only when history rows are built.
	 */
	class SearchItem {
		String name = "";
		SecurityCode security;
		String displayText = "";
	}
	/**
	 * Caches a row's child views on its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView codeView;
		TextView existView;
		ImageView typeIcon;
		LinearLayout addContainer;
	}
	/**
	 * Shows the maps from toDisplayList and reads the outer stockList by the same position, so the
	 * two lists must stay aligned.
	 */
	class SearchAdapter extends BaseAdapter {

		/**
		 * 入自选后，自选按钮显示的文字
		 */
		public String label = "自选";
		/**
		 * Shared with toDisplayList's result; the add click changes "exist" in place.
		 */
		ArrayList<Map<String, String>> items;
		private LayoutInflater inflater;

		public SearchAdapter(Context context, ArrayList<Map<String, String>> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int id) {
			return items.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Rows whose map lacks "exist" get no view; toDisplayList sets "exist" whenever the
			// split gives at least one part.
			View nv = convertView;
			final Map<String, String> map = items.get(position);
			final String exist = map.get("exist");
			final String codeAndName = map.get("codeAndName");
			// Positions outside stockList give a null security, so adding such a row passes null
			// to addMyStock.
			final NamedSecurityCode stock = stockList != null && position >= 0 && position < stockList.size() ? stockList.get(position) : null;
			if (exist != null) {
				ViewHolder holder = null;
				if (nv == null) {
					nv = inflater.inflate(R.layout.keyboard_list_item, null);
					holder = new ViewHolder();
					holder.addContainer = (LinearLayout) nv.findViewById(R.id.add_mystock_view);
					holder.nameView = (TextView) nv.findViewById(R.id.stock_name);
					holder.existView = (TextView) nv.findViewById(R.id.exist_mystock);
					holder.codeView = (TextView) nv.findViewById(R.id.stock_code);
					holder.typeIcon = (ImageView) nv.findViewById(R.id.code_type_img);
					nv.setTag(holder);
				} else {
					holder = (ViewHolder) nv.getTag();
				}

				// "true" shows the saved label and hides the add control, "kuaijie" hides both,
				// and "false" shows the add control.
				if (exist.startsWith("true")) {
					holder.existView.setText(label);
					holder.addContainer.setVisibility(View.GONE);
				} else if (exist.startsWith("kuaijie")) {
					holder.existView.setText("");
					holder.addContainer.setVisibility(View.GONE);
				} else {
					holder.existView.setText("");
					holder.addContainer.setVisibility(View.VISIBLE);
				}

				String[] codeandname = codeAndName.split(SEPARATOR);
				// The icon is reset on every bind so a recycled row does not keep the previous
				// row's icon.
				holder.typeIcon.setVisibility(View.INVISIBLE);
				// Shortcut rows have only two fields and skip this; stock rows need a numeric
				// third field or the parse throws.
				if (codeandname != null && codeandname.length >= 3) {
					// On this branch the icon is only made visible and keeps whatever image it
					// already has.
					if (hasIndexFlag(Long.parseLong(codeandname[2].trim()))) {
						holder.typeIcon.setVisibility(View.VISIBLE);
					} else if (StringUtils2.isIndexType(Integer.parseInt(codeandname[2].trim()))) {
						holder.typeIcon.setVisibility(View.VISIBLE);
						holder.typeIcon.setImageResource(R.drawable.icon_zhishu);
					}
				}

				if (codeandname != null && codeandname.length > 1) {
					holder.nameView.setText(codeandname[1]);
					holder.codeView.setText(codeandname[0]);
				}
				// Final copies let the click listener reach this row's security and views after
				// getView returns.
				final NamedSecurityCode stockRef = stock;
				final ViewHolder holderRef = holder;
				holder.addContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// `exist` was read when the row was bound; after an add, the map changes
						// to "true" so the next bind hides the control.
						if (exist.endsWith("false")) {
							String[] tempcodeandname = codeAndName.split(SEPARATOR);
							if (tempcodeandname == null || tempcodeandname.length < 2) {
								return;
							}
							((WinnerApplication) activity.getApplication()).getUserData().addMyStock(stockRef);
							holderRef.addContainer.setVisibility(View.GONE);
							// Updating the map keeps the row right when it is recycled and bound
							// again.
							items.get(position).put("exist", "true");
							holderRef.existView.setText(label);
						}
					}
				});

			} else {
				// Returning null when "exist" is missing breaks the adapter contract;
				// toDisplayList always sets it today.
				nv = null;
			}
			return nv;
		}
	}
	/**
	 * Shows the type icon when the market computed from the code type equals a fixed market value.
	 */
	private boolean hasIndexFlag(long flag) {
		return MarketTypeUtils.MakeMarket((int) flag) == 8192;
	}
	/**
	 * Sets only the activity; the history footer, the no-data view and the screen measurements are
	 * prepared only by the two-argument constructor.
	 */
	public MySoftKeyBoard(final Activity activity) {
		this.activity = activity;
	}
	/**
	 * `mode` is set before measureScreen because window height depends on it: 215dp in modes 0 and
	 * 3, the full height below the status bar otherwise.
	 */
	public MySoftKeyBoard(final Activity activity, int mode) {
		this(activity);
		this.mode = mode;
		// 清除搜索历史
		clearHistoryView = new TextView(this.activity);
		// This footer appears under the history list and clears history when tapped; the handler
		// for function 1039 wires up the click.
		clearHistoryView.setText("清除搜索历史");
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		clearHistoryView.setTextColor(this.activity.getResources().getColor(R.color._b4a46b));
		clearHistoryView.setMinHeight((int) this.activity.getResources().getDimension(R.dimen.fenshidata_numwidth));
		clearHistoryView.setBackgroundColor(this.activity.getResources().getColor(R.color.white_list_bg));
		clearHistoryView.setPadding(0, 0, 0, 12);
		clearHistoryView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		clearHistoryView.setLayoutParams(params);
		clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.font_small));
		createNoDataView();
		// Also fills keyboardTypes from config, which getKeyboardType and typeSwitchListener need.
		measureScreen();
	}

	
	/**
	 * A null scroll view or null params does nothing, so relayout can pass null when no resize
	 * applies.
	 */
	private void applyScrollParams(LinearLayout.LayoutParams params) {
		if (scrollView != null && params != null)
			scrollView.setLayoutParams(params);
	}
	/**
	 * Inserts the key's label as shown, so letters follow the case set by caseListener.
	 */
	private OnClickListener keyClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			String key = btn.getText().toString();
			if (key != null)
				insertText(key);
		}
	};

	/**
	 * The space bar is wired separately because its label is not the text it types.
	 */
	private OnClickListener spaceListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			insertText(" ");
		}
	};
	/**
	 * Generated futures code keys replace the whole input instead of inserting at the cursor.
	 */
	private OnClickListener futuresKeyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View focused = activity.getCurrentFocus();
			// In stock mode the code edit is the target whatever holds focus, as in every editing
			// listener here.
			if (stockMode) {
				focused = codeEdit;
			}
			if (focused instanceof EditText) {
				((EditText) focused).setText("");
			}

			// The old results are emptied before the new code goes in and the text watcher starts
			// a new search.
			if (stockMode) {
				resultList.setAdapter(null);
			}

			Button btn = (Button) v;
			String key = btn.getText().toString();
			if (key != null) {
				insertText(key);
			}
		}
	};
	/**
	 * Waits 200 ms on dataHandler before acting; presumably this lets the key's own touch handling
	 * finish first.
	 */
	private OnClickListener hideListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			dataHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String tag = "";
					Object obj = v.getTag();
					if (obj != null && obj instanceof String) {
						tag = (String) obj;
					}
					// Buttons tagged "back" (home and cancel) and all non-search modes fully
					// dismiss; other hide keys in search modes only collapse the key panel and
					// keep the results.
					if (tag.equals("back") || (mode != 1 && mode != 2)) {
						dismiss();
					} else {
						hideKeyboardView();
					}
				}
			}, 200);
		}
	};

	// 普通输入时移到下一个可用控件，搜索时选中第一条结果
	private OnClickListener enterListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Outside stock mode, enter acts like a tab to the next enabled view below.
			if (!stockMode) {
				View focused = activity.getCurrentFocus();
				if (focused != null) {
					// Walks the downward focus chain, skipping disabled views; if none is enabled,
					// nothing happens.
					for (View next = focused.focusSearch(View.FOCUS_DOWN); next != null; next = next.focusSearch(View.FOCUS_DOWN)) {
						if (next.isEnabled()) {
							next.requestFocus();
							return;
						}
					}
					return;
				}
			} else {
				if (codeEdit == null) {
					initCodeEdit();
				}
				if (codeEdit != null) {
					// Enter picks row 0, which is the first shortcut when shortcuts are present;
					// with no rows it just hides the popups.
					if (resultList.getCount() >= 1 && resultList.getAdapter() != null) {
						// The code comes from the row text and the security from stockList[0],
						// relying on the row order shared by the two lists.
						String[] codeAndName = ((String) ((Map) resultList.getAdapter().getItem(0)).get("codeAndName")).split(SEPARATOR);
						onStockSelected(codeAndName[0], stockList.get(0));
					} else {
						hidePopups();
					}
				}
			}
		}
	};

	/**
	 * A long press on delete clears the whole field and, in stock mode, the result list.
	 */
	OnLongClickListener clearLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			View focused = activity.getCurrentFocus();
			if (stockMode) {
				focused = codeEdit;
			}
			if (focused instanceof EditText) {
				((EditText) focused).setText("");
			}

			if (stockMode) {
				resultList.setAdapter(null);
			}

			// Returning true consumes the long press, so the single-character delete click does
			// not also fire.
			return true;
		}
	};

	/**
	 * Toggles between paired modes, 1 with 2 and 0 with 3, then rebuilds and shows the keyboard in
	 * the new mode.
	 */
	OnClickListener futuresSwitchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = 0;
			if (mode == 2) {
				index = 1;
			} else if (mode == 1) {
				index = 2;
			} else if (mode == 0) {
				index = 3;
			} else if (mode == 3) {
				index = 0;
			}
			// setMode discards the current window and keys, and relayout then builds and shows the
			// new layout.
			setMode(index);
			relayout();
		}
	};
	/**
	 * Clears the target field without the long-press gesture; in stock mode the result list is
	 * emptied too.
	 */
	OnClickListener clearTextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View focused = activity.getCurrentFocus();
			if (stockMode) {
				focused = codeEdit;
			}
			if (focused instanceof EditText) {
				((EditText) focused).setText("");
			}
			if (stockMode) {
				resultList.setAdapter(null);
			}
		}
	};

	OnClickListener caseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag on slot 52 holds the current case; it starts null, so the first press
			// switches to upper case.
			Object value = keyButtons[52].getTag();
			String text = "";
			// 当前为大写时，切换为小写
			if (value != null && !value.equals("小")) {
				keyButtons[52].setTag("小");
				keyButtons[52].setSelected(false);
				// Slots 25 to 50 are the letters a to z, so only letter keys change case.
				for (int i = 25; i < 51; i++) {
					text = keyButtons[i].getText().toString();
					keyButtons[i].setText(text.toLowerCase());
				}
			} else { // 否则切换为大写
				keyButtons[52].setTag("大");
				keyButtons[52].setSelected(true);
				for (int i = 25; i < 51; i++) {
					text = keyButtons[i].getText().toString();
					keyButtons[i].setText(text.toUpperCase());
				}
			}
		}
	};

	/** 键盘类型的切换 **/
	OnClickListener typeSwitchListener = new OnClickListener() {
		// Hides every panel and shows the one after the panel of the pressed key, in config order,
		// wrapping to the first.
		@Override
		public void onClick(View v) {
			// 随这点击键的变化而切换不同的键盘
			int index = 0;
			// Each switch key sits on one panel: eng_123 on panel 1, num_abc on panel 0,
			// digital_num_abc on panel 2.
			switch (v.getId()) {
			case R.id.eng_123:
				index = 1;
				break;
			case R.id.num_abc:
				index = 0;
				break;
			case R.id.digital_num_abc:
				index = 2;
				break;
			default:
				break;
			}
			// Example with config "0|1|2": eng_123 finds key "1" at position 1 and shows
			// keyboardTypes[2], the digital panel; digital_num_abc finds the last key and wraps to
			// "0".
			Set<String> keys = keyboardViews.keySet();
			View nextView = null;
			int i = 0;
			for (Iterator<String> strIter = keys.iterator(); strIter.hasNext();) {
				String key = strIter.next();
				View view = keyboardViews.get(key);
				// 查找到那个布局与操作现在的布局对应
				if (String.valueOf(index).equals(key)) {
					// 是否最后一个布局
					if (strIter.hasNext()) {
						// Moving to any panel but the wrapped first one always turns
						// system-keyboard handover off.
						useSystemKeyboard = false;
						// keyboardTypes and keyboardViews come from the same config string, so
						// position i+1 in one matches the key after i in the other.
						nextView = keyboardViews.get(keyboardTypes.get(i + 1));
					} else {
						if (mode != 1 && mode != 2) {
							// 表示否拿使用系统键盘
							useSystemKeyboard = true;
						}
						// Wrapping in modes 0 and 3 marks handover to the system keyboard; the
						// search modes keep the in-app keys.
						nextView = keyboardViews.get(keyboardTypes.get(0));
					}
				}
				// Every panel is hidden, including the one about to be shown, which is made
				// visible again below.
				view.setVisibility(View.GONE);
				i++;
			}
			// 显示下一个键盘
			if (nextView != null) {
				nextView.setVisibility(View.VISIBLE);
				// Boolean.valueOf is true only for "true" in any case, so any other or missing
				// value keeps the in-app keyboard.
				String needSystem = WinnerApplication.getInstance().getParamConfig().getConfig("need_system_keyboard");
				// 如果使用系统键盘且在配置文件中也支持系统键盘的时候就显示系统键盘,否则不显示
				if (useSystemKeyboard && Boolean.valueOf(needSystem)) {
					// Handover: the in-app keyboard is dismissed, the system keyboard is toggled
					// and, if the manager is active, asked again after 300 ms from a Timer thread.
					dismiss();
					final InputMethodManager m = (InputMethodManager) targetEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m.isActive()) {
						m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								((InputMethodManager) targetEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(targetEdit, 0);
								timer.cancel();
							}
						}, 300);
					}
					// targetEdit must have been set by bindEditText's touch listener, or this and
					// the lines above fail.
					m.showSoftInputFromInputMethod(v.getWindowToken(), 0);
					targetEdit.requestFocus();
				}
			}
		}
	};
	
	/**
	 * Shows the two key rows of the chosen exchange, hides the other six rows and highlights its
	 * tab; keys "0" to "3" match the row order that initKeyButtons used.
	 */
	private OnClickListener futuresExchangeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View dalian_first = keyboardView.findViewById(R.id.linearLayout_futures_dl_first);
			View dalian_second = keyboardView.findViewById(R.id.linearLayout_futures_dl_second);
			View zhengzhuo_first = keyboardView.findViewById(R.id.linearLayout_futures_zz_first);
			View zhengzhuo_second = keyboardView.findViewById(R.id.linearLayout_futures_zz_second);
			View shanghai_first = keyboardView.findViewById(R.id.linearLayout_futures_sh_first);
			View shanghai_second = keyboardView.findViewById(R.id.linearLayout_futures_sh_second);
			View zhongjin_first = keyboardView.findViewById(R.id.linearLayout_futures_zj_first);
			View zhongjin_second = keyboardView.findViewById(R.id.linearLayout_futures_zj_second);
			List<String> list = null;
			if (v.getId() == R.id.futures_name_dl) {
				dalian_first.setVisibility(View.VISIBLE);
				dalian_second.setVisibility(View.VISIBLE);
				zhengzhuo_first.setVisibility(View.GONE);
				zhengzhuo_second.setVisibility(View.GONE);
				shanghai_first.setVisibility(View.GONE);
				shanghai_second.setVisibility(View.GONE);
				zhongjin_first.setVisibility(View.GONE);
				zhongjin_second.setVisibility(View.GONE);
				list = futuresCodes.get("0");
				updateFuturesTabs(0);
			} else if (v.getId() == R.id.futures_name_zz) {
				dalian_first.setVisibility(View.GONE);
				dalian_second.setVisibility(View.GONE);
				zhengzhuo_first.setVisibility(View.VISIBLE);
				zhengzhuo_second.setVisibility(View.VISIBLE);
				shanghai_first.setVisibility(View.GONE);
				shanghai_second.setVisibility(View.GONE);
				zhongjin_first.setVisibility(View.GONE);
				zhongjin_second.setVisibility(View.GONE);
				list = futuresCodes.get("1");
				updateFuturesTabs(1);
			} else if (v.getId() == R.id.futures_name_sh) {
				dalian_first.setVisibility(View.GONE);
				dalian_second.setVisibility(View.GONE);
				zhengzhuo_first.setVisibility(View.GONE);
				zhengzhuo_second.setVisibility(View.GONE);
				shanghai_first.setVisibility(View.VISIBLE);
				shanghai_second.setVisibility(View.VISIBLE);
				zhongjin_first.setVisibility(View.GONE);
				zhongjin_second.setVisibility(View.GONE);
				list = futuresCodes.get("2");
				updateFuturesTabs(2);
			} else if (v.getId() == R.id.futures_name_zj) {
				dalian_first.setVisibility(View.GONE);
				dalian_second.setVisibility(View.GONE);
				zhengzhuo_first.setVisibility(View.GONE);
				zhengzhuo_second.setVisibility(View.GONE);
				shanghai_first.setVisibility(View.GONE);
				shanghai_second.setVisibility(View.GONE);
				zhongjin_first.setVisibility(View.VISIBLE);
				zhongjin_second.setVisibility(View.VISIBLE);
				list = futuresCodes.get("3");
				updateFuturesTabs(3);
			}

			// An exchange with exactly one code types it at once, replacing the current input.
			if (list != null && list.size() == 1) {
				View focused = activity.getCurrentFocus();
				if (stockMode) {
					focused = codeEdit;
				}
				if (focused instanceof EditText) {
					((EditText) focused).setText("");
				}
				if (stockMode) {
					resultList.setAdapter(null);
				}
				insertText(list.get(0));
			}
		}
	};

	private OnClickListener clearInputListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.clear_input:
				// Clearing the text also runs the code edit's watcher, which empties the list and
				// loads history.
				if (codeEdit != null) {
					codeEdit.setText("");
					resultList.setAdapter(null);
				}
				resultList.setAdapter(null);
				adapter = null;
				// With the adapter reset to null, this loads the recent-stock history instead of
				// re-attaching old results.
				refreshSearchResults();
				break;
			}
		}
	};
	/**
	 * Deletes one character before a collapsed cursor, or the selected range, and keeps the cursor
	 * at the deletion point.
	 */
	OnClickListener deleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int start, end;
			View focused = activity.getCurrentFocus();
			if (stockMode) {
				focused = codeEdit;
			}
			if (focused == null) {
				return;
			}
			if (focused instanceof EditText) {
				EditText text = ((EditText) focused);
				String value = text.getText().toString();
				start = text.getSelectionStart();
				end = text.getSelectionEnd();
				// Example: "600" with the cursor at 3 becomes "60" with the cursor at 2; a cursor
				// at 0 goes to the range branch and removes nothing.
				if (start == end && start != 0) {
					String temp = value.substring(0, start - 1) + value.substring(end);
					text.setText(temp);
					text.setSelection(start - 1);
					if (temp.equals("")) {
						// In search modes an emptied field also empties the list at once rather
						// than waiting for the text watcher.
						if (mode == 2 || mode == 1) {
							resultList.setAdapter(null);
						}
					}
				} else {
					// Selections can run backwards, so start and end are swapped; a selection from
					// 1 to 3 in "600" leaves "6".
					if (start > end) {
						int temp = start;
						start = end;
						end = temp;
					}
					String temp = value.substring(0, start) + value.substring(end);
					text.setText(temp);
					text.setSelection(start);
					if (temp.equals("")) {
						if (mode == 2 || mode == 1) {
							resultList.setAdapter(null);
						}
					}
				}
			}
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String queryCode = "";
			// The history footer's position equals items.length, so this bounds check ignores taps
			// on it.
			if (items != null && items.length >= (position + 1)) {
				if (items[position].displayText.split(SEPARATOR).length >= 1) {
					queryCode = items[position].displayText.split(SEPARATOR)[0];
					if (queryCode != null) {
						// Row text and security are taken from the same position, which relies on
						// the alignment kept when results are built.
						onStockSelected(queryCode, stockList.get(position));
					}
				}
			}
		}
	};
	/**
	 * Shortcut codes open a market page directly; anything else goes through selectStock to the
	 * account request and stock detail.
	 */
	private void onStockSelected(String code, NamedSecurityCode selectedStock) {
		if (code == null) {
			return;
		}
		// The market page id for shortcut codes that start with zero is "10" plus the code.
		String value = "10"; // 短代码补上10前缀
		// Example: "03" becomes 1003 and "00" becomes 1000; "60" and "666" stay 60 and 666; a
		// single "0" gets the prefix only when DeviceInfo.isApi16() is true.
		if (code.length() <= 3 && hasShortcuts) {
			int length = code.length();
			if (length > 1) {
				if (code.startsWith("0")) {
					code = value + code;
				}
			}
			int length2 = 1;
			boolean isApi16 = DeviceInfo.isApi16();
			if (isApi16 && length == length2 && code.startsWith("0")) {
				code = value + code;
			}
			try {
				// A failed parse or navigation is printed and the popups stay open.
				ActivityNavigator.openMarketByCode(activity, Integer.valueOf(code));
				// When the search was opened from a stock detail page, that page is closed behind
				// the new market page.
				if (activity instanceof StockDetailActivity) {
					activity.finish();
				}
				hidePopups();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			selectStock(code, selectedStock);
		}
	}

	/**
	 * 按下預覽
	 */
	private void showPressPreview(View v) {
		// Clears any preview still up from an earlier press that got no UP event.
		dismissPressPreview();
		int left = v.getLeft();
		int[] location = new int[2];
		int rightMargin = 0;
		if (panelHeight == 0) {
			if (mode == 2) {
				panelHeight = keyboardWindow.getContentView().findViewById(R.id.keyboard_futures).getHeight();
			} else if (mode == 3) {
				panelHeight = keyboardWindow.getContentView().findViewById(R.id.keyborad_futures_id).getHeight();
			} else {
				panelHeight = keyboardWindow.getContentView().findViewById(R.id.keyborad_id).getHeight();
			}
		}
		View parent = (View) v.getParent();
		if (parent.getId() == R.id.a_line_layout) {
			parent = (View) parent.getParent();
			rightMargin = left + 20;
		} else if (parent.getId() == R.id.z_line_layout) {
			parent = (View) parent.getParent();
			rightMargin = left + 40;
		} else if (parent.getId() == R.id.linearLayout_futures_dl_first || parent.getId() == R.id.linearLayout_futures_dl_second || parent.getId() == R.id.linearLayout_futures_zz_first || parent.getId() == R.id.linearLayout_futures_zz_second || parent.getId() == R.id.linearLayout_futures_sh_first || parent.getId() == R.id.linearLayout_futures_sh_second) {
			if (parent.getId() == R.id.linearLayout_futures_zz_first || parent.getId() == R.id.linearLayout_futures_dl_second || parent.getId() == R.id.linearLayout_futures_zz_second || parent.getId() == R.id.linearLayout_futures_sh_second) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				rightMargin = (int) (left + metrics.density * 40.0F);
			}
			parent = (View) parent.getParent();
		}

		// The preview is 6/5 the key's width and 4/3 its height, centered over the key and drawn
		// just above it.
		int popupWidth = v.getWidth() * 6 / 5;
		int popupHeight = v.getHeight() * 4 / 3;
		// The preview popup is inflated only once; the preview view also tells hidePopups the
		// popup exists.
		if (previewTitle == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View previewRoot = inflater.inflate(R.layout.keyboard_presspriview_item, null);
			previewTitle = previewRoot.findViewById(R.id.title_text);
			pressWindow = new PopupWindow(previewRoot);
		}
		// Screen coordinates of the key; the popup is first shown there and then moved and
		// resized.
		v.getLocationOnScreen(location);
		int w = v.getWidth();
		// The preview shows a snapshot of the pressed key as its background.
		Drawable draw = captureDrawable(v);
		if (draw != null) {
			previewTitle.setBackgroundDrawable(draw);
		}

		try {
			// Any runtime failure while showing or moving the popup is printed and the preview is
			// skipped.
			pressWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, location[0], location[1]);
			if (popupWidth > screenWidth) {
				popupWidth = screenWidth;
			}
			// Example: a 100x90 key at x=200, y=1500 gives a 120x120 preview at x = 200 -
			// (120-100)/2 = 190 and y = 1500 - 120 = 1380.
			location[0] = location[0] - (popupWidth - w) / 2;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			pressWindow.update(location[0], location[1] - popupHeight, popupWidth, popupHeight);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送代码查询的消息
	 */
	private void sendSearchMessage(String code) {
		// what -2 is the only message id dataHandler handles apart from response messages.
		Message msg = Message.obtain();
		msg.what = -2;
		msg.obj = code;
		// Only called through queueSearch, which first removes pending -2 messages, so only a
		// pause of 300 ms after the last keystroke sends a request.
		dataHandler.sendMessageDelayed(msg, 300);
	}

	private void selectStock(String code, NamedSecurityCode stock) {
		// Empty codes are ignored; a code with no security shows a "does not exist" toast and
		// keeps the popup open.
		if (code == null || code.length() == 0) {
			return;
		}
		if (stock == null) {
			String prompt = "代码" + code + "不存在!";
			Toast.makeText(activity, prompt, Toast.LENGTH_LONG).show();
			return;
		}

		// The pending stock holds the display name, because the 218 response handler opens detail
		// for this object.
		pendingStock = new Stock();
		pendingStock.setSecurity(stock);
		pendingStock.setName(stock.getDisplayName());

		sendStockRequest(pendingStock);
		hidePopups();
	}

	private boolean handleHelpCommand(String command) {
		// Only exact matches count; any other dot-prefixed text stays in the field and starts no
		// search.
		if (command.equals(tradeHelpCommand)) {
			showSiteInfo("trade_site: " + WinnerApplication.getInstance().getTradeMacs().getCurrentAddress());
			return true;
		} else if (command.equals(quoteHelpCommand)) {
			showSiteInfo("quote_site: " + WinnerApplication.getInstance().getQuoteMacs().getCurrentAddress());
			return true;
		} else {
			return false;
		}
	}

	private void show5(int type5) {
		// Shows only the panel at this position in config order and hides the others.
		String keyBoradType = getKeyboardType(type5);
		Set<String> keys = keyboardViews.keySet();
		for (Iterator<String> strIter = keys.iterator(); strIter.hasNext();) {
			String key = strIter.next();
			View view = keyboardViews.get(key);
			if (String.valueOf(keyBoradType).equals(key)) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The dialog has just an OK button with no action.
	 */
	private void showSiteInfo(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("站点信息");
		builder.setMessage(text);
		builder.setPositiveButton(R.string.dialog_ok_btn_text, null);
		builder.show();
	}

	/**
	 * Gives the panel id at `position` in config order, or the first configured id when `position`
	 * is out of range; e.g. config "1|0" and position 0 give "1".
	 */
	private String getKeyboardType(int position) {
		String type = "";
		String pos = String.valueOf(position);
		// At least one panel must be configured, or the keyboardTypes.get(0) fallback throws.
		if (pos != null && position >= 0 && position < keyboardViews.size()) {
			int i = 0;
			for (Iterator<String> strIter = keyboardViews.keySet().iterator(); strIter.hasNext();) {
				String key = strIter.next();
				if (i == position) {
					type = key.toString();
					break;
				}
				i++;
			}
			if (type.equals("")) {
				type = keyboardTypes.get(0);
			}
		} else {
			type = keyboardTypes.get(0);
		}
		return type;
	}
	/** 在当前光标上插入字符 **/
	private void insertText(String text) {
		// The text goes into the code edit in stock mode, or into the focused EditText otherwise;
		// anything else is ignored.
		View focused = activity.getCurrentFocus();
		if (stockMode) {
			focused = codeEdit;
		}
		if (focused == null || !(focused instanceof EditText)) {
			return;
		}
		try {
			EditText editText = (EditText) focused;
			int start = editText.getSelectionStart();
			int end = editText.getSelectionEnd();
			// Backwards selections are swapped so the replacement below always cuts a valid range.
			if (start > end) {
				int temp = start;
				start = end;
				end = temp;
			}
			// 筛选数字
			int type = editText.getInputType();
			// Only fields whose input type is exactly the plain number class filter keys; their
			// text must start with a digit, so "." or letters are dropped there.
			if (type == InputType.TYPE_CLASS_NUMBER) {
				char c = text.charAt(0);
				if (c >= '0' && c <= '9') {
				} else {
					return;
				}
			}
			String queryCode = editText.getText().toString();
			// Replaces the selection with the text; e.g. "60" with the cursor at 2 and key "0"
			// gives "600".
			String codes = queryCode.substring(0, start) + text + queryCode.substring(end);
			String searchStr = editText.getText().toString();
			editText.setText(codes);
			// The cursor is always moved to the end of the text, not to just after the insertion.
			editText.setSelection(editText.getText().toString().length());
			if (stockMode && searchStr.length() != 0 && resultList.getAdapter() == null) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The window is created once per mode: the layout comes from this.mode, and only the search
	 * modes make it focusable so the code edit can take input.
	 */
	private PopupWindow getKeyboardWindow(int mode) {
		if (keyboardWindow == null) {
			keyboardWindow = new PopupWindow(activity);
			Drawable bg = activity.getResources().getDrawable(R.color.popup_bg_color);
			keyboardWindow.setBackgroundDrawable(bg);
			// Mode 0 and any unknown mode use the normal layout; 1, 2 and 3 pick the search,
			// futures search and futures normal layouts.
			int id = R.layout.keyboard_normal_layout;
			// 顯示搜索key keyboard
			if (this.mode == 1) {
				id = R.layout.keyboard_search_layout;
			} else if (this.mode == 2) {
				id = R.layout.keyboard_futures_search;
			} else if (this.mode == 3) {
				id = R.layout.keyboard_futures_normal;
			}
			keyboardView = (ViewGroup) activity.getLayoutInflater().inflate(id, null);
			keyboardWindow.setContentView(keyboardView);
			boolean isFocus = false;
			// In search modes, any dismissal of the popup, including the back key, goes through
			// dismiss() so the host layout and activity are restored.
			if (this.mode == 1 || this.mode == 2) {
				isFocus = true;
				keyboardWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						MySoftKeyBoard.this.dismiss();
					}
				});
			}
			keyboardWindow.setFocusable(isFocus);
			// 是否可触摸
			keyboardWindow.setTouchable(true);
			keyboardWindow.setOutsideTouchable(false);
			keyboardWindow.setAnimationStyle(animStyle);
			// 初始化键盘
			initKeyButtons(mode);
			// Must run after initKeyButtons, because it sets listeners on the slots that call
			// fills.
			bindKeyListeners();
		}
		return keyboardWindow;
	}

	/**
	 * 初始化keyboardView
	 */
	private void initKeyboardViews() {
		// Maps config ids 0, 1 and 2 to the number, english and digital panels; other ids are
		// skipped, and entries must be integers or Integer.valueOf throws.
		keyboardViews.clear();
		View num = keyboardView.findViewById(R.id.number);
		View eng = keyboardView.findViewById(R.id.english);
		View digital = keyboardView.findViewById(R.id.digital);
		// 设置默认是都隐藏的
		num.setVisibility(View.GONE);
		eng.setVisibility(View.GONE);
		digital.setVisibility(View.GONE);
		// 获取键盘类型
		String types = WinnerApplication.getInstance().getParamConfig().getConfig("softkeyboard_type");
		if (!TextUtils.isEmpty(types)) {
			final String[] typearr = types.split("\\|");
			for (int i = 0; i < typearr.length; i++) {
				// Duplicate ids in the config map to a single key, since this is a map keyed by
				// the id text.
				int k = Integer.valueOf(typearr[i]);
				if (k == 0) {
					keyboardViews.put(typearr[i], num);
				} else if (k == 1) {
					keyboardViews.put(typearr[i], eng);
				} else if (k == 2) {
					keyboardViews.put(typearr[i], digital);
				}
			}
		}
	}

	/**
	 * 取消之前未发出的查询，重新发送代码查询
	 */
	private void queueSearch(String queryCode) {
		// The lock matches the one the response handler takes on pendingCodes when it looks up the
		// query.
		synchronized (pendingCodes) {
			// Dropping the queued -2 message restarts the 300 ms delay, so fast typing sends just
			// one request.
			dataHandler.removeMessages(-2);// 回收之前处理的
			sendSearchMessage(queryCode);
		}
	}

	/** 测量 **/
	private void measureScreen() {
		// Appends the configured panel ids to keyboardTypes every time it runs, from the
		// constructor and from setMode.
		String types = WinnerApplication.getInstance().getParamConfig().getConfig("softkeyboard_type");
		if (!TextUtils.isEmpty(types)) {
			final String[] typearr = types.split("\\|");
			for (int i = 0; i < typearr.length; i++) {
				keyboardTypes.add(typearr[i]);
			}
		}
		// 屏幕属性
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top;
		windowWidth = screenWidth;
		// Example: if dip2px gives 645 px for 215dp and 210 px for 70dp, a 1920 px screen in mode
		// 0 gives windowHeight 645 and keyboardHeight 1920 - 645 - 210 = 1065.
		if (mode == 0 || mode == 3) {

			windowHeight = StringUtils2.dip2px(215.0F);
		} else {
			// Search popups fill the screen below the status bar; with statusBarTop 60 on a 1920
			// px screen that is 1860.
			windowHeight = screenHeight - statusBarTop;
		}
		// 键盘的高度
		keyboardHeight = screenHeight - windowHeight - StringUtils2.dip2px(70.0F);
	}

	private void initKeyButtons(int mode) {
		// Buttons are built only once per window; setMode sets keyButtons to null so they are
		// built again.
		if (keyButtons == null) {
			if (this.mode == 2 || this.mode == 3) {
				if (futuresCodes == null) {
					// The config is comma-separated entries of the form key:codeA-codeB, e.g.
					// "0:a-m,1:SR" gives key "0" with [a, m] and key "1" with [SR]; entries
					// without a colon are skipped.
					String futuresValue = WinnerApplication.getInstance().getParamConfig().getConfig("keyboard_futures");
					futuresCodes = new HashMap<String, List<String>>();
					// The parsed codes are cached across setMode calls; later builds only recount
					// them.
					String[] futuresArray = futuresValue.split(",");
					futuresCount = 0;
					for (int i = 0; i < futuresArray.length; i++) {
						int split = futuresArray[i].indexOf(":");
						if (split != -1) {
							String firstKey = futuresArray[i].substring(0, split);
							String[] sames = futuresArray[i].substring(split + 1).split("-");
							List<String> allFuturesCode = new ArrayList<String>();
							for (String item : sames) {
								allFuturesCode.add(item);
							}
							futuresCodes.put(firstKey, allFuturesCode);
							futuresCount += allFuturesCode.size();
						}
					}
				} else {
					futuresCount = 0;
					for (List<String> codes : futuresCodes.values()) {
						futuresCount += codes.size();
					}
				}
				// At least 40 slots are kept for code keys, so the fixed slots after them stay at
				// the same index when few codes are configured.
				if (futuresCount <= 40) {
					futuresCount = 40;
				}
				// 10 digit slots plus futuresCount code slots plus the fixed tab, exit, delete, ok
				// and switch area, with the last used slot at futuresCount+18.
				keyButtons = new Button[futuresCount + 19];
				keyButtons[0] = (Button) keyboardView.findViewById(R.id.futures_num_0);
				keyButtons[1] = (Button) keyboardView.findViewById(R.id.futures_num_1);
				keyButtons[2] = (Button) keyboardView.findViewById(R.id.futures_num_2);
				keyButtons[3] = (Button) keyboardView.findViewById(R.id.futures_num_3);
				keyButtons[4] = (Button) keyboardView.findViewById(R.id.futures_num_4);
				keyButtons[5] = (Button) keyboardView.findViewById(R.id.futures_num_5);
				keyButtons[6] = (Button) keyboardView.findViewById(R.id.futures_num_6);
				keyButtons[7] = (Button) keyboardView.findViewById(R.id.futures_num_7);
				keyButtons[8] = (Button) keyboardView.findViewById(R.id.futures_num_8);
				keyButtons[9] = (Button) keyboardView.findViewById(R.id.futures_num_9);

				// Equal weights spread the generated keys evenly across each row.
				LinearLayout.LayoutParams buttonlp = new LinearLayout.LayoutParams(0, // width
				LinearLayout.LayoutParams.MATCH_PARENT);// height
				buttonlp.weight = 1;
				buttonlp.setMargins(5, 5, 5, 5);

				// Code keys fill slots from 10 upward, exchange by exchange, in key order "0" to
				// "3".
				int index = 10;
				for (int i = 0; i < 4; i++) {
					List<String> codes = futuresCodes.get(String.valueOf(i));
					if (codes != null) {
						int lineCount = 0;
						// More than five codes split over two rows with the extra one on the
						// first; e.g. 7 codes give rows of 4 and 3, while 5 codes stay on one row.
						if (codes.size() > 5) {
							lineCount = (codes.size() + 1) / 2;
						} else {
							lineCount = codes.size();
						}
						LinearLayout lineLayout1 = null;
						LinearLayout lineLayout2 = null;
						switch (i) {
						case 0:
							lineLayout1 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_dl_first);
							lineLayout2 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_dl_second);
							break;
						case 1:
							lineLayout1 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_zz_first);
							lineLayout2 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_zz_second);
							break;
						case 2:
							lineLayout1 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_sh_first);
							lineLayout2 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_sh_second);
							break;
						case 3:
							lineLayout1 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_zj_first);
							lineLayout2 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_zj_second);
							break;
						default:
							lineLayout1 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_dl_first);
							lineLayout2 = (LinearLayout) keyboardView.findViewById(R.id.linearLayout_futures_dl_second);
							break;
						}
						for (int j = 0; j < lineCount; j++) {
							keyButtons[index] = new Button(activity);
							keyButtons[index].setText(codes.get(j));
							keyButtons[index].setBackgroundResource(R.drawable.keyboard_but_a);
							lineLayout1.addView(keyButtons[index], buttonlp);
							index++;
						}
						// Rows of five or fewer codes leave this loop empty, so the second row
						// stays empty.
						for (int j = lineCount; j < codes.size(); j++) {
							keyButtons[index] = new Button(activity);
							keyButtons[index].setText(codes.get(j));
							keyButtons[index].setBackgroundResource(R.drawable.keyboard_but_a);
							lineLayout2.addView(keyButtons[index], buttonlp);
							index++;
						}

					}

				}

				// Exchange tabs sit right after the code slots so bindKeyListeners can find them
				// from futuresCount.
				keyButtons[futuresCount + 10] = (Button) keyboardView.findViewById(R.id.futures_name_dl);
				keyButtons[futuresCount + 11] = (Button) keyboardView.findViewById(R.id.futures_name_zz);
				keyButtons[futuresCount + 12] = (Button) keyboardView.findViewById(R.id.futures_name_sh);
				keyButtons[futuresCount + 13] = (Button) keyboardView.findViewById(R.id.futures_name_zj);
				keyButtons[futuresCount + 14] = (Button) keyboardView.findViewById(R.id.futures_exit);
				futuresDelete = (ImageButton) keyboardView.findViewById(R.id.futures_delete);
				futuresOk = (ImageButton) keyboardView.findViewById(R.id.futures_ok);
				// Delete and ok are ImageButtons held in separate fields, so slots futuresCount+15
				// to +17 stay null.
				keyButtons[futuresCount + 18] = (Button) keyboardView.findViewById(R.id.futures_point);
			} else {
				// The slot numbers below are fixed; bindKeyListeners and caseListener depend on
				// them, so new keys need new slots at the end.
				keyButtons = new Button[79];

				keyButtons[0] = (Button) keyboardView.findViewById(R.id.num_0);
				keyButtons[1] = (Button) keyboardView.findViewById(R.id.num_1);
				keyButtons[2] = (Button) keyboardView.findViewById(R.id.num_2);
				keyButtons[3] = (Button) keyboardView.findViewById(R.id.num_3);
				keyButtons[4] = (Button) keyboardView.findViewById(R.id.num_4);
				keyButtons[5] = (Button) keyboardView.findViewById(R.id.num_5);
				keyButtons[6] = (Button) keyboardView.findViewById(R.id.num_6);
				keyButtons[7] = (Button) keyboardView.findViewById(R.id.num_7);
				keyButtons[8] = (Button) keyboardView.findViewById(R.id.num_8);
				keyButtons[9] = (Button) keyboardView.findViewById(R.id.num_9);
				keyButtons[10] = (Button) keyboardView.findViewById(R.id.num_point);
				keyButtons[11] = (Button) keyboardView.findViewById(R.id.num_600);
				keyButtons[12] = (Button) keyboardView.findViewById(R.id.num_601);
				keyButtons[13] = (Button) keyboardView.findViewById(R.id.num_002);
				keyButtons[14] = (Button) keyboardView.findViewById(R.id.num_300);

				keyButtons[15] = (Button) keyboardView.findViewById(R.id.eng_0);
				keyButtons[16] = (Button) keyboardView.findViewById(R.id.eng_1);
				keyButtons[17] = (Button) keyboardView.findViewById(R.id.eng_2);
				keyButtons[18] = (Button) keyboardView.findViewById(R.id.eng_3);
				keyButtons[19] = (Button) keyboardView.findViewById(R.id.eng_4);
				keyButtons[20] = (Button) keyboardView.findViewById(R.id.eng_5);
				keyButtons[21] = (Button) keyboardView.findViewById(R.id.eng_6);
				keyButtons[22] = (Button) keyboardView.findViewById(R.id.eng_7);
				keyButtons[23] = (Button) keyboardView.findViewById(R.id.eng_8);
				keyButtons[24] = (Button) keyboardView.findViewById(R.id.eng_9);

				// Letters must stay in slots 25 to 50, because caseListener changes case over
				// exactly that range.
				keyButtons[25] = (Button) keyboardView.findViewById(R.id.eng_a);
				keyButtons[26] = (Button) keyboardView.findViewById(R.id.eng_b);
				keyButtons[27] = (Button) keyboardView.findViewById(R.id.eng_c);
				keyButtons[28] = (Button) keyboardView.findViewById(R.id.eng_d);
				keyButtons[29] = (Button) keyboardView.findViewById(R.id.eng_e);
				keyButtons[30] = (Button) keyboardView.findViewById(R.id.eng_f);
				keyButtons[31] = (Button) keyboardView.findViewById(R.id.eng_g);
				keyButtons[32] = (Button) keyboardView.findViewById(R.id.eng_h);
				keyButtons[33] = (Button) keyboardView.findViewById(R.id.eng_i);
				keyButtons[34] = (Button) keyboardView.findViewById(R.id.eng_j);
				keyButtons[35] = (Button) keyboardView.findViewById(R.id.eng_k);
				keyButtons[36] = (Button) keyboardView.findViewById(R.id.eng_l);
				keyButtons[37] = (Button) keyboardView.findViewById(R.id.eng_m);
				keyButtons[38] = (Button) keyboardView.findViewById(R.id.eng_n);
				keyButtons[39] = (Button) keyboardView.findViewById(R.id.eng_o);
				keyButtons[40] = (Button) keyboardView.findViewById(R.id.eng_p);
				keyButtons[41] = (Button) keyboardView.findViewById(R.id.eng_q);
				keyButtons[42] = (Button) keyboardView.findViewById(R.id.eng_r);
				keyButtons[43] = (Button) keyboardView.findViewById(R.id.eng_s);
				keyButtons[44] = (Button) keyboardView.findViewById(R.id.eng_t);
				keyButtons[45] = (Button) keyboardView.findViewById(R.id.eng_u);
				keyButtons[46] = (Button) keyboardView.findViewById(R.id.eng_v);
				keyButtons[47] = (Button) keyboardView.findViewById(R.id.eng_w);
				keyButtons[48] = (Button) keyboardView.findViewById(R.id.eng_x);
				keyButtons[49] = (Button) keyboardView.findViewById(R.id.eng_y);
				keyButtons[50] = (Button) keyboardView.findViewById(R.id.eng_z);

				keyButtons[51] = (Button) keyboardView.findViewById(R.id.eng_blank_space);
				keyButtons[52] = (Button) keyboardView.findViewById(R.id.eng_changecase);
				keyButtons[53] = (Button) keyboardView.findViewById(R.id.eng_123);
				keyButtons[54] = (Button) keyboardView.findViewById(R.id.eng_exit);
				keyButtons[55] = (Button) keyboardView.findViewById(R.id.eng_enter);
				keyButtons[56] = (Button) keyboardView.findViewById(R.id.eng_del);

				keyButtons[57] = (Button) keyboardView.findViewById(R.id.num_abc);
				keyButtons[58] = (Button) keyboardView.findViewById(R.id.num_hide);
				keyButtons[59] = (Button) keyboardView.findViewById(R.id.num_enter);
				keyButtons[60] = (Button) keyboardView.findViewById(R.id.num_del);

				keyButtons[61] = (Button) keyboardView.findViewById(R.id.num_if);
				keyButtons[62] = (Button) keyboardView.findViewById(R.id.num_00);

				keyButtons[63] = (Button) keyboardView.findViewById(R.id.digital_num_0);
				keyButtons[64] = (Button) keyboardView.findViewById(R.id.digital_num_1);
				keyButtons[65] = (Button) keyboardView.findViewById(R.id.digital_num_2);
				keyButtons[66] = (Button) keyboardView.findViewById(R.id.digital_num_3);
				keyButtons[67] = (Button) keyboardView.findViewById(R.id.digital_num_4);
				keyButtons[68] = (Button) keyboardView.findViewById(R.id.digital_num_5);
				keyButtons[69] = (Button) keyboardView.findViewById(R.id.digital_num_6);
				keyButtons[70] = (Button) keyboardView.findViewById(R.id.digital_num_7);
				keyButtons[71] = (Button) keyboardView.findViewById(R.id.digital_num_8);
				keyButtons[72] = (Button) keyboardView.findViewById(R.id.digital_num_9);

				keyButtons[73] = (Button) keyboardView.findViewById(R.id.digital_num_00);
				keyButtons[74] = (Button) keyboardView.findViewById(R.id.digital_num_abc);
				keyButtons[75] = (Button) keyboardView.findViewById(R.id.digital_num_hide);
				keyButtons[76] = (Button) keyboardView.findViewById(R.id.digital_num_enter);
				keyButtons[77] = (Button) keyboardView.findViewById(R.id.digital_num_del);
				keyButtons[78] = (Button) keyboardView.findViewById(R.id.digital_num_point);
				// Panels are mapped only after the layout exists, and the first configured panel
				// is shown.
				initKeyboardViews();
				if (this.mode == 0) {
					show5(0);
				} else {
					show5(0);
				}
				// Only panels named in the config get the blocking listener.
				for (String key : keyboardViews.keySet()) {
					// 拦截键盘区域的触摸事件
					keyboardViews.get(key).setOnTouchListener(blockTouchListener);
				}
			}
		}
	}
	/** 初始化键盘中的但代码 **/
	private void initCodeEdit() {
		// Runs on every show and after enter; it returns early when the edit is already wired, so
		// listeners are not added twice.
		EditText edit = (EditText) keyboardWindow.getContentView().findViewById(R.id.code_edit);
		if (edit == codeEdit) {
			return;
		}
		codeEdit = edit;
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed before the help check, but the search receives the untrimmed
				// text.
				String c = codeEdit.getText().toString().trim();
				// Dot-prefixed text never searches; a known help command opens its dialog and
				// clears the field.
				if (c.startsWith(".")) {
					if (handleHelpCommand(c)) {
						codeEdit.setText("");
					}
				} else {
					Drawable dec = activity.getResources().getDrawable(R.drawable.list_div);
					resultList.setDivider(dec);
					// Non-empty text in stock mode starts a search; empty text, or text outside
					// stock mode, resets the list to history.
					if (!c.equals("") && stockMode) {
						clearButton.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						// Cleared before the query goes out, so a history response still on its
						// way is ignored.
						searching = false;
						codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_small));
						codeEdit.setTextColor(activity.getResources().getColor(R.color.stock_name_color));
						// The history footer is removed so it does not hang under search results.
						resultList.removeFooterView(clearHistoryView);// 移除 列表view
						queueSearch(codeEdit.getText().toString());
						return;
					}

					codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_smaller));
					codeEdit.setTextColor(activity.getResources().getColor(R.color.stock_code_color));
					adapter = null;
					clearButton.setVisibility(View.GONE);
					resultList.removeFooterView(clearHistoryView);// 移除 列表view
					resultList.setAdapter(null);
					// With the adapter now null, this loads and shows the recent-stock history.
					refreshSearchResults();
				}
			}
		});
		// In search modes a tap on the code edit brings back the key panel and consumes the touch,
		// so the system keyboard does not open.
		codeEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = false;
				if (mode == 1 || mode == 2) {
					showKeyboardView();
					processed = true;
				}
				return processed;
			}
		});
	}

	/**
	 * Requires a window built earlier, since it dismisses keyboardWindow directly; the next show
	 * builds the layout for the new mode.
	 */
	public void setMode(int mode) {
		if (mode == this.mode) {
			return;
		}
		this.mode = mode;
		// A null key array makes initKeyButtons build the buttons again for the new layout.
		keyButtons = null;
		keyboardWindow.dismiss();
		keyboardWindow = null;
		measureScreen();
	}

	/**
	 * All four tabs are reset to the normal drawable in white, then the selected one loses its
	 * background and turns black.
	 */
	private void updateFuturesTabs(int current){
		Drawable drawable = WinnerApplication.getInstance().getResources().getDrawable(R.drawable.s_keyboard_btn_b1);
		keyboardWindow.getContentView().findViewById(R.id.futures_name_dl).setBackgroundDrawable(drawable);
		keyboardWindow.getContentView().findViewById(R.id.futures_name_zz).setBackgroundDrawable(drawable);
		keyboardWindow.getContentView().findViewById(R.id.futures_name_sh).setBackgroundDrawable(drawable);
		keyboardWindow.getContentView().findViewById(R.id.futures_name_zj).setBackgroundDrawable(drawable);
		((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_dl)).setTextColor(Color.WHITE);
		((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_zz)).setTextColor(Color.WHITE);
		((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_sh)).setTextColor(Color.WHITE);
		((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_zj)).setTextColor(Color.WHITE);
		// The drawable chosen here becomes the input area background for the selected exchange.
		int bg = 0;
		switch (current) {
		case 0:
			keyboardWindow.getContentView().findViewById(R.id.futures_name_dl).setBackgroundDrawable(null);
			((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_dl)).setTextColor(Color.BLACK);
			bg = R.drawable.keyboard_dalian;
			break;
		case 1:
			keyboardWindow.getContentView().findViewById(R.id.futures_name_zz).setBackgroundDrawable(null);
			((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_zz)).setTextColor(Color.BLACK);
			bg = R.drawable.keyboard_zhengzhuo;
			break;
		case 2:
			keyboardWindow.getContentView().findViewById(R.id.futures_name_sh).setBackgroundDrawable(null);
			((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_sh)).setTextColor(Color.BLACK);
			bg = R.drawable.keyboard_shanghai;
			break;
		case 3:
			keyboardWindow.getContentView().findViewById(R.id.futures_name_zj).setBackgroundDrawable(null);
			((Button) keyboardWindow.getContentView().findViewById(R.id.futures_name_zj)).setTextColor(Color.BLACK);
			bg = R.drawable.keyboard_zjsuo;
			break;
		default:
			break;
		}
		keyboardWindow.getContentView().findViewById(R.id.futures_keyboard_input).setBackgroundDrawable(WinnerApplication.getInstance().getResources().getDrawable(bg));
	}
	/**
	 * Set by selectStock and read when the function-218 response opens the detail page.
	 */
	private Stock pendingStock;
	/**
	 * Id of the newest search request; responses with another id are dropped.
	 */
	private int requestCode;
	/**
	 * True until bindEditText runs; while true, every editing listener targets the search code
	 * edit instead of the focused view.
	 */
	private boolean stockMode = true;
	// key 大连 郑商所 上期所 中金 取得编码
	HashMap<String, List<String>> futuresCodes;
	/** 显示选择键盘 **/
	private void showKeyboardWindow() {
		// 强制隐藏android键盘
		InputMethodManager imm = (InputMethodManager) targetEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system keyboard is hidden for the bound field first; targetEdit must already be set.
		imm.hideSoftInputFromWindow(targetEdit.getWindowToken(), 0);
		// Returns at once if the window is missing or already showing, so repeated relayout calls
		// do not show it twice.
		if (keyboardWindow != null && !keyboardWindow.isShowing()) {
		} else {
			return;
		}
		if (keyboardWindow != null) {
			// Example: a 1920 px screen and a 645 px window give y = 1275; with a translucent
			// status bar and statusBarTop 60, y drops by 60 + 40 to 1175.
			int y = screenHeight - windowHeight;
			if (StringUtils2.isTranslucentStatus()) {
				Rect frame = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				statusBarTop = frame.top;
				y = y - (statusBarTop + statusBarTop * 2 / 3);
			}
			// Shown first at the top, then moved and resized by update; the anchor is whatever
			// view holds focus.
			keyboardWindow.showAtLocation(activity.getCurrentFocus(), Gravity.TOP, 0, 0);
			// 更新view
			keyboardWindow.update(0, y, windowWidth, windowHeight);
			keyboardWindow.setBackgroundDrawable(WinnerApplication.getInstance().getResources().getDrawable(android.R.color.black));// 设置背景色为black
		}
	}
	
	private void showSearchPopup() {
		if (activity.isFinishing()) {
			return;
		}
		// The translucent status allowance is taken off windowHeight only on the first show, since
		// the field keeps the reduced value.
		if (StringUtils2.isTranslucentStatus() && firstShow) {
			windowHeight = windowHeight - (statusBarTop + statusBarTop * 2 / 3);
			firstShow = false;
		}
		// The key panel is made visible before the popup shows, so each opening starts with keys
		// shown.
		showKeyboardView();
		if((keyboardWindow == null || !keyboardWindow.isShowing())){
			// The popup is anchored to a search button view in the activity; when that view is
			// missing it is not shown, and only update runs.
			View view = activity.findViewById(com.facebook.react.R.id.search_button);
			if (keyboardWindow != null) {
				if (view != null) {
					keyboardWindow.showAtLocation(view, Gravity.TOP, 0, 0);
				}
				keyboardWindow.update(0, statusBarTop, windowWidth, windowHeight);
			}
			
			// The host activity reloads its data whenever the search popup opens.
			if (activity instanceof WinnerBaseActivity) {
				WinnerBaseActivity base = (WinnerBaseActivity) activity;
				base.onInitData();
			}
		}
	}

	/**
	 * Assigns listeners by the slot layout from initKeyButtons, so both must change together.
	 */
	private void bindKeyListeners() {

		// Assign a click listener to the number and alphabets button (left/right) keys
		if (mode == 2 || mode == 3) {
			// Futures slots under 10 are digit keys that insert; slots 10 onward are code keys
			// that replace, and null slots are skipped.
			for (int i = 0; i < futuresCount + 10; i++) {
				if (keyButtons[i] != null) {
					if (i >= 10) {
						keyButtons[i].setOnClickListener(futuresKeyListener);
					} else {
						keyButtons[i].setOnClickListener(keyClickListener);
					}
				}
			}
			// These fixed slots must be non-null; they come from views in the futures layouts.
			keyButtons[futuresCount + 10].setOnClickListener(futuresExchangeListener);
			keyButtons[futuresCount + 11].setOnClickListener(futuresExchangeListener);
			keyButtons[futuresCount + 12].setOnClickListener(futuresExchangeListener);
			keyButtons[futuresCount + 13].setOnClickListener(futuresExchangeListener);
			keyButtons[futuresCount + 14].setOnClickListener(hideListener);
			futuresDelete.setOnClickListener(deleteListener);
			futuresDelete.setOnLongClickListener(clearLongClickListener);
			futuresOk.setOnClickListener(enterListener);
			keyButtons[futuresCount + 18].setOnClickListener(futuresSwitchListener);
			futuresDelete.setOnTouchListener(pressTouchListener);
			futuresOk.setOnTouchListener(pressTouchListener);
		} else {
			// Slots 0 to 50 cover the number panel keys, the english panel digits and the letters,
			// all of which type their label.
			for (int i = 0; i <= 50; i++) {
				keyButtons[i].setOnClickListener(keyClickListener);
			}
			for (int i = 63; i <= 72; i++) {
				keyButtons[i].setOnClickListener(keyClickListener);
			}
			keyButtons[51].setOnClickListener(spaceListener);
			keyButtons[52].setOnClickListener(caseListener);
			keyButtons[61].setOnClickListener(keyClickListener);
			keyButtons[62].setOnClickListener(keyClickListener);
			keyButtons[73].setOnClickListener(keyClickListener);

			keyButtons[54].setOnClickListener(hideListener);
			keyButtons[58].setOnClickListener(hideListener);
			keyButtons[75].setOnClickListener(hideListener);
			keyButtons[78].setOnClickListener(keyClickListener);

			keyButtons[55].setOnClickListener(enterListener);
			keyButtons[59].setOnClickListener(enterListener);
			keyButtons[76].setOnClickListener(enterListener);

			keyButtons[56].setOnLongClickListener(clearLongClickListener);
			keyButtons[60].setOnLongClickListener(clearLongClickListener);
			keyButtons[56].setOnClickListener(deleteListener);
			keyButtons[60].setOnClickListener(deleteListener);

			keyButtons[77].setOnClickListener(deleteListener);
			keyButtons[77].setOnLongClickListener(clearLongClickListener);

			// 键盘类型的的切换
			keyButtons[53].setOnClickListener(typeSwitchListener);
			keyButtons[57].setOnClickListener(typeSwitchListener);
			keyButtons[74].setOnClickListener(typeSwitchListener);
		}

		// Every non-null button gets the press preview, on top of the click listeners set above.
		for (Button button : keyButtons) {
			if (button != null) {
				button.setOnTouchListener(pressTouchListener);
			}
		}
	}

	private void dismissPressPreview() {
		if (pressWindow != null && pressWindow.isShowing()) {
			pressWindow.dismiss();
		}
	}

	/**
	 * Collapses only the key panel of the search layout; the popup and results stay on screen.
	 */
	private void hideKeyboardView() {
		View focusview = keyboardView.findViewById(R.id.keyborad_id);
		focusview.setVisibility(View.GONE);
	}

	/**
	 * The search layouts must contain the keyborad_id panel, or this throws.
	 */
	private void showKeyboardView() {
		View focusview = keyboardView.findViewById(R.id.keyborad_id);
		focusview.setVisibility(View.VISIBLE);
	}

	/**
	 * With an adapter, it re-attaches it after 300 ms and replaces any pending re-attach; without
	 * one, it loads the recent-stock history.
	 */
	private void refreshSearchResults() {
		if (adapter != null) {
			uiHandler.removeMessages(1);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = 1;
			uiHandler.sendMessageDelayed(msg, 300);
		} else {
			// Marks a history request as live so uiHandler accepts its response.
			searching = true;
			recentItems.clear();
			ArrayList<String> strList = ((WinnerApplication) activity.getApplication()).getUserData().getRecentStocks();
			ArrayList<SecurityCode> history = new ArrayList<SecurityCode>();
			if (strList != null && strList.size() > 0) {
				// Stored history is read from the end so the newest entry comes first; entries
				// that fail to parse are skipped.
				for (int i = strList.size() - 1; i >= 0; i--) {
					SecurityCode security = StringUtils2.parseSecurityCode(strList.get(i));
					if (security != null) {
						history.add(security);
						SearchItem item = new SearchItem();
						item.security = security;
						recentItems.add(item);
					}
				}
				// Asks for field 1 of each security, which uiHandler reads as its name; with no
				// stored history nothing is sent.
				TradeRequestSender.sendSecuBatchRequest(history, new byte[] { 1 }, uiHandler);
			}
		}
	}

	/** 创建无数据界面 */
	public void createNoDataView() {
		// Inflated in the two-argument constructor.
		noDataView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.search_no_data, null);
	}
	/** 绑定查询的EditText **/
	public void bindEditText(EditText targetEdit) {
		// Only UP is consumed; DOWN and MOVE return false so the field's own handling, such as
		// cursor placement, goes on.
		targetEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = false;
				EditText editText = (EditText) v;
				MySoftKeyBoard.this.targetEdit = editText;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int inputType = editText.getInputType();
					TransformationMethod tran = editText.getTransformationMethod();
					// Transformation and input type are saved before the touch is passed on and
					// restored after it, so the field keeps its behaviour once the system keyboard
					// is suppressed.
					editText.setTransformationMethod(null);
					// Turns off the system keyboard for this field; the TYPE_NULL fallback is
					// undone by the setInputType just below.
					disableSystemInput(editText);
					// The field receives the UP event itself, so the cursor lands where the user
					// tapped.
					editText.onTouchEvent(event);
					editText.setInputType(inputType);
					editText.setTransformationMethod(tran);
					editText.setCursorVisible(true);
					// Shrinks the host layout and shows the keyboard; focus is asked for
					// afterwards.
					relayout();
					v.requestFocus();
					String text = editText.getText().toString();
					if (text != null && text.length() > 0) {
						editText.setSelection(text.length());
					}
					processed = true;
				}
				return processed;
			}
		});
		// Binding any field switches all editing listeners from the search code edit to the
		// focused view.
		stockMode = false;
	}

	/**
	 * The original params are kept as the template relayout and dismiss copy, so this must run
	 * before the first show.
	 */
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
		if (scrollView != null) {
			scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		}
	}

	/** 显示键盘窗体 ***/
	public void show5Keyboard(int type5) {
		// Both branches call the same method; type5 must be a configured panel id, or the lookup
		// in input modes gives null.
		if (type5 == 0) {
			keyboardWindow = getKeyboardWindow(type5);
		} else {
			keyboardWindow = getKeyboardWindow(type5);
		}
		// Input modes show the bottom window and the requested panel; search modes show the popup
		// and wire up its views each time.
		if (mode == 0 || mode == 3) {
			showKeyboardWindow();
			keyboardViews.get(String.valueOf(type5)).setVisibility(View.VISIBLE);
		} else {
			showSearchPopup();
			initCodeEdit();
			resultList = (ListView) keyboardWindow.getContentView().findViewById(R.id.stock_list);
			resultList.setSelector(R.drawable.trade_list_button_background);
			clearButton = (ImageView) keyboardWindow.getContentView().findViewById(R.id.clear_input);
			homeButton = (ImageButton) keyboardWindow.getContentView().findViewById(R.id.home_button);
			noDataLayout = (LinearLayout) keyboardWindow.getContentView().findViewById(R.id.no_data_layout);
			cancelButton = (Button) keyboardWindow.getContentView().findViewById(R.id.cancle_btn);

			homeButton.setOnClickListener(hideListener);
			// Home and cancel are tagged "back" so hideListener always fully dismisses for them.
			cancelButton.setTag("back");
			cancelButton.setOnClickListener(hideListener);
			homeButton.setTag("back");
			clearButton.setOnClickListener(clearInputListener);

			// Row clicks are wired only in stock mode, since onStockSelected relies on the search
			// data.
			if (stockMode) {
				resultList.setOnItemClickListener(itemClickListener);
			}
		}
	}

	/**
	 * The whole window is set to keep the system keyboard hidden, then the field is told not to
	 * show it on focus.
	 */
	public void disableSystemInput(EditText view) {
		String methodName = null;
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		// API 16 and later have setShowSoftInputOnFocus; 14 and 15 use setSoftInputShownOnFocus,
		// and earlier releases fall back to TYPE_NULL.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (android.os.Build.VERSION.SDK_INT >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}

		// Setting TYPE_NULL also blocks text input, which is why bindEditText restores the input
		// type right after.
		if (methodName == null) {
			view.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(view, false);
			} catch (NoSuchMethodException e) {
				// Only a missing method falls back to TYPE_NULL; the other reflection failures are
				// just logged.
				view.setInputType(InputType.TYPE_NULL);
				Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
			} catch (IllegalAccessException e) {
				Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
			} catch (IllegalArgumentException e) {
				Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
			} catch (InvocationTargetException e) {
				Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
			}
		}
	}
	/**
	 * False before the window is first built and after setMode drops it.
	 */
	public boolean isShowing() {
		return keyboardWindow == null ? false : keyboardWindow.isShowing();
	}
	
	/**
	 * Shows the keyboard with its first configured panel, sizes the host layout for the activity
	 * type and then refreshes the search list.
	 */
	public void relayout() {
		String currKeyboardType = "";
		// Position 0 gives the first configured panel id, which must parse as an integer below.
		currKeyboardType = getKeyboardType(0);
		ViewGroup.LayoutParams params = null;

		// On the login activity the host layout shrinks only once; later calls leave params null
		// so the layout stays as it is until dismiss.
		if (activity != null && activity instanceof TradeLoginActivity) {
			if (loginParams == null) {
				FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ((WinnerBaseActivity) activity).upLayout.getLayoutParams();
				loginParams = frameLayoutParams;
				params = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) frameLayoutParams);
				params.height = keyboardHeight;
			}
		} else if(activity instanceof RepurchaseNormalEntrustPage || activity instanceof RepurchaseNormalAddActivity){
			// On the repurchase pages the live params object is changed in place rather than
			// copied, and dismiss sets its height back to match parent.
			LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) ((WinnerBaseActivity) activity).upLayout.getLayoutParams();
			params = frameLayoutParams;
			params.height = keyboardHeight;
		} else if(activity != null && activity instanceof PurchaseAllActivity){
			// This page gets 30 px less than the usual keyboardHeight; scrollParams must have been
			// set by setScrollView.
			params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) scrollParams);
			params.height = keyboardHeight - 30;
		} else {
			// Other activities are resized only when a scroll view was given.
			if (scrollView != null) {
				params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) scrollParams);
				params.height = keyboardHeight;
			}
		}
		// Showing comes before the resize, so the window is built before the host layout changes.
		show5Keyboard(Integer.valueOf(currKeyboardType));

		// The login and repurchase pages resize their upLayout; all others go through
		// applyScrollParams, which ignores null.
		if (activity != null && (activity instanceof TradeLoginActivity || activity instanceof RepurchaseNormalEntrustPage|| activity instanceof RepurchaseNormalAddActivity)) {
			if(params != null)
				((WinnerBaseActivity) activity).upLayout.setLayoutParams(params);
		} else {
			applyScrollParams((LinearLayout.LayoutParams) params);
		}
		// For input-only modes this may still send a history request when no adapter exists.
		refreshSearchResults();
	}

	/** 隐藏键盘及按键预览窗口 **/
	public void hidePopups() {
		// Closes the preview and the keyboard, then hands focus to the next view stored in the
		// bound field's tag; any exception is only logged.
		try {
			// previewTitle is set together with pressWindow, so it marks whether the preview popup
			// exists.
			if (previewTitle != null) {
				if (pressWindow.isShowing()) {
					pressWindow.dismiss();
				}
			}
			if (keyboardWindow != null && keyboardWindow.isShowing()) {
				keyboardWindow.dismiss();
			}
			// The next-focus view comes from the field's R.id.tag_request_focus tag and is used
			// only when enabled.
			if (targetEdit != null && targetEdit.isFocusable()) {
				View nextfocus = (View) targetEdit.getTag(R.id.tag_request_focus);
				if (nextfocus != null && nextfocus.isEnabled()) {
					nextfocus.requestFocus();
				}
			}
		} catch (Exception e) {
			Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
		}
	}

	/**
	 * Undoes relayout for the host activity, clears the search state and tells the activity the
	 * keyboard has closed.
	 */
	public void dismiss() {
		hidePopups();

		// Login restores the params captured by relayout and sets them back to null so the next
		// show captures them again.
		if (activity != null && activity instanceof TradeLoginActivity) {
			if (loginParams != null) {
				((WinnerBaseActivity) activity).upLayout.setLayoutParams(loginParams);
				loginParams = null;
			}
		} else if(activity instanceof RepurchaseNormalEntrustPage || activity instanceof RepurchaseNormalAddActivity){
			// The repurchase pages get their live params back to match-parent height.
			LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) ((WinnerBaseActivity) activity).upLayout.getLayoutParams();
			frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((WinnerBaseActivity) activity).upLayout.setLayoutParams(frameLayoutParams);
		}else {
			// Other activities get a copy of the original scroll params with its weight; without a
			// scroll view, null is passed and nothing changes.
			LinearLayout.LayoutParams linearParams = null;
			if (scrollView != null) {
				linearParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) scrollParams);
				linearParams.weight = scrollParams.weight;
			}
			applyScrollParams(linearParams);
		}
		// Clearing the code edit also runs its text watcher.
		if (codeEdit != null) {
			codeEdit.setText("");
		}
		if (resultList != null) {
			resultList.setAdapter(null);
		}
		// Non-main activities must extend WinnerBaseActivity; any other activity's cast failure is
		// only logged.
		try {
			if (activity != null) {
				if (activity instanceof HsMainActivity) {
					((HsMainActivity) activity).refreshCurrentView();
				} else {
					((WinnerBaseActivity) activity).onPreCreate();
				}
			}
		} catch (ClassCastException e) {
			Log.e(TAG,e.getMessage()==null?"":e.getMessage(),e);
		}
		// Stock detail pages also get onClose after the refresh above.
		if (activity instanceof StockDetailActivity) {
			((StockDetailActivity) activity).onClose();
		}
	}

	/**
	 * The response comes back to dataHandler as function 218, which then opens stock detail.
	 */
	private void sendStockRequest(Stock pendingSelectStock) {
		TradeRequestSender.sendAccountInfoRequest(pendingSelectStock, this.dataHandler);
	}
}
