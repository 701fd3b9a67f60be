/*
 * Bridges a hybrid web page's JavaScript calls and link clicks to native app behaviour. execute
 * dispatches on the action name: some actions answer at once, some change views on the UI thread
 * or navigate, and several send network requests with messageHandler as the reply target and
 * return NO_RESULT with keepCallback set, so the page callback stays open. When a reply arrives,
 * the handler turns it into JSON and sends it to the callback recorded earlier in pendingCallback,
 * pendingCallbacks (keyed by event id) or pendingQuotes. isSynch names the actions that reply
 * later, and onOverrideUrlLoading intercepts hspage links to open native screens, a browser or a
 * content popup.
 */
package com.wellebex.winner.application.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.PluginResult;
import com.wellebex.hybrid.plugin.PluginResult.Status;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.home.components.HomeIndexComponent;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.data.tradeconfig.TradeSessionManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * host and sendResult are not declared here, so they come from CallbackContext or its supertypes.
 */
public class WinnerFramePlugin extends CallbackContext {

	// Delivers asynchronous responses back to the pending JavaScript callbacks
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message without a ResponseMessage payload is dropped before the switch, so the
			// pendingCallback reset at the end is skipped too.
			if(msg.obj == null || !(msg.obj instanceof ResponseMessage)){return;}
			
			ResponseMessage message = (ResponseMessage) msg.obj;
			
			PluginResult result = null;
			
			// The function id picks how the body is decoded: 1039 pairs with the pendingQuotes
			// entry stored by getStocksQuote, 403 is the id stockPosition sends, and anything
			// else, such as TCP and SSL replies, falls to the default branch and is matched by
			// event id.
			switch (message.getFunctionId()) {
			case 1039:
				List<SecurityCode> l = null;
				// Removal runs under the same lock that getStocksQuote holds while it stores the
				// entry, and it consumes the list so each request's codes are used once.
				synchronized(quoteLock) {
					l = pendingQuotes.remove(message.getEventId());
				}
				MarketDataMessage markerData = new MarketDataMessage(message.getMessageBody());
				JSONArray array = new JSONArray();
				JSONObject ret = new JSONObject();
				try {
					for(SecurityCode code:l) {
						// selectKey positions the decoder on that code; codes missing from the
						// reply are skipped, so the data array can be shorter than the requested
						// list.
						if(markerData.selectKey(code)) {
							JSONObject json = new JSONObject();
							json.put("code", markerData.getCurrentKey().getCode());
							json.put("codeType", markerData.getCurrentKey().getCodeType());
							json.put("codeName", markerData.getName());
							
							// For kind 0 in market 0x1000 the total amount is scaled by 100, e.g.
							// a raw 25 is sent as "2500"; every other code keeps factor 1.
							int factor = 1;
							if(code.getKind() == 0 && code.getMarket() == 0x1000)
								factor = 100;
							json.put("totalAmount", (factor * markerData.getTotalAmount())+"");
							json.put("limitPercent", StringUtils2.formatChangePercent(markerData.getLatestPrice(), markerData.getChangeRate()));
							json.put("limitPrice", StringUtils2.formatChange(code, markerData.getLatestPrice(), markerData.getChangeRate()));
							json.put("currentPrice", markerData.formatLatestPrice());
							array.put(json);
						}
					}
					ret.put("data", array);
					// extraArgs is the text before '#' in the latest getStocksQuote argument,
					// echoed back with the quotes.
					ret.put("extarArgs", extraArgs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = new PluginResult(Status.OK, ret);
				// pendingCallback here is whichever callback an async action stored last.
				sendResult(result, pendingCallback);
				break;
			case 200:
				StockInfoRequest req = new StockInfoRequest(message.getMessageBody());
				JSONArray json = new JSONArray();
				try {
					// Each record of the reply becomes one object with code, name, type and py
					// fields, in reply order.
					while (req.hasNext()) {
						JSONObject obj = new JSONObject();
						obj.put("stock_code", req.getStockCode());
						obj.put("stock_name", req.getStockName());
						obj.put("stock_type", req.getStockType());
						obj.put("stock_py", req.getStockPy());
						json.put(obj);
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
				result = new PluginResult(Status.OK, json);
				sendResult(result, pendingCallback);
				break;
			case 403:
				result = new PluginResult(Status.OK, toJsonResult(message));
				sendResult(result, pendingCallback);
				break;
				
			default:
				// Unregistered event ids fall back to pendingCallback; a registered id is removed
				// from the map once its reply is delivered.
				String key = pendingCallback;
				if(pendingCallbacks.containsKey(message.getEventId())) {
					key = pendingCallbacks.remove(message.getEventId());
				}
				
				JSONObject notification = toJsonResult(message);
				result = new PluginResult(Status.OK, notification);
				sendResult(result, key);
				break;
			}
			
			// Cleared after every handled reply, which is what lets getStocksQuote accept its next
			// non-initial request, since it checks for null.
			pendingCallback = null;

		}
	};
	/**
	 * Only hspage links are handled by onOverrideUrlLoading; the authority and operation constants
	 * below select the branch within it.
	 */
	private final String hsPageScheme = "hspage";
	private final String httpScheme = "http";
	private final String httpsScheme = "https";
	private final String ftpScheme = "ftp";

	/**
	 * Compared against the single argument of getClientInfo.
	 */
	private final String appTypeKey = "apptype";
	private final String macKey = "mac";
	private final String versionKey = "version";
	
	private final String openAuthority = "open";
	private final String refAuthority = "ref";
	
	private final String browseOperation = "browse";
	private final String colligateOperation = "colligate";
	private final String trendOperation = "trend";
	private final String infoContentOperation = "info_content";
	/**
	 * Single slot for the callback awaiting a reply; each asynchronous action overwrites it.
	 */
	private String pendingCallback;
	/**
	 * Event id returned by sendRequest, mapped to the codes that quote request asked for; read and
	 * written only under quoteLock.
	 */
	private HashMap<Integer, List<SecurityCode>> pendingQuotes = new HashMap<Integer, List<SecurityCode>>();
	/**
	 * Zero-length array used only as a lock object.
	 */
	private byte[] quoteLock = new byte[0];
	/**
	 * Event id to callback id for TCP and SSL requests.
	 */
	private HashMap<Integer, String> pendingCallbacks = new HashMap<Integer, String>();
	private int pendingRequestId;
	private String extraArgs;
	
	/**
	 * Returns null when curstock is absent or empty, which makes a colligate link return false.
	 */
	private Stock buildCurrentStock(Uri uri) {
		String code = uri.getQueryParameter("curstock");

		Stock stock = null;
		if (null != code && code.length() > 0) {
			stock = new Stock();
			stock.setSecurity(new SecurityCode(code));
		}
		return stock;
	}
	
	/**
	 * Wraps the parsed rows in a fixed envelope with errorNo "0" and empty errorInfo; for two
	 * rows, resultCount is 2 and resultList holds both objects.
	 */
	private JSONObject toJsonResult(final ResponseMessage message) {
		List<JSONObject> jsonList = parseResultRows(message);
		JSONObject root = new JSONObject();
		JSONArray array = new JSONArray(jsonList);
		try { 
			root.put("resultList", array).put("errorInfo", "")
					.put("errorNo", "0").put("resultCount", jsonList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return root;
	}
	
	/**
	 * Returns null when stocklist is absent or blank; "600000,000001" gives two stocks, and an
	 * empty piece between two commas still yields a Stock, since only trailing empty pieces are
	 * dropped by split.
	 */
	private List<Stock> buildStockList(Uri uri) {
		List<Stock> list = null;

		String codes = uri.getQueryParameter("stocklist");
		if (null != codes) {
			codes = codes.trim();
		}

		String[] s = null;

		if (null != codes && codes.length() > 0) {
			s = codes.split(",");
			if (null != s) {
				list = new ArrayList<Stock>();
				for (String code : s) {
					if (null != code) {
						Stock stock = new Stock();
						stock.setSecurity(new SecurityCode(code));
						list.add(stock);
					}
				}
			}
		}

		return list;
	}
	
	/**
	 * Each dataset row becomes one object keyed by column name; a null dataset or zero rows gives
	 * an empty list, and a repeated column name keeps the later value.
	 */
	private List<JSONObject> parseResultRows(ResponseMessage response) {
		List<JSONObject> jsonList = new ArrayList<JSONObject>();

		DefaultDataset resultSet = new ArmoPacket(response.getMessageBody()).getDataset();

		if (null != resultSet) {

			int rows = resultSet.getRowCount();
			int cols = resultSet.getColumnCount();

			if (rows > 0) {

				JSONObject root = null;

				for (int row = 0; row < rows; row++) {

					root = new JSONObject();

					// column and row indexes of the result table start at 1
					for (int col = 0; col < cols; col++) {

						try {
							root.put(resultSet.getColumnName(col + 1),
									resultSet.getValue(col + 1, row + 1));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					jsonList.add(root);
				}
			}

		}
		return jsonList;
	}
	
	
	/**
	 * subsys_id and function_id become packet header fields and every other key a string
	 * parameter, e.g. {"subsys_id":1,"function_id":2,"a":"x"} gives sub system 1, function 2 and
	 * parameter a=x. On malformed JSON the error is printed and the packet keeps header 0, 0 plus
	 * any keys read so far.
	 */
	private ArmoPacket parseRequest(String in) {
		ArmoPacket ret = new ArmoPacket(0, 0);
		
		try {
			JSONObject root = new JSONObject(in);
			
			Iterator<String> iterator = root.keys();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				if(key.equals("subsys_id")) {
					ret.setSubSystemNo(root.getInt(key));
				} else if(key.equals("function_id")) {
					ret.setFunctionId(root.getInt(key));
				} else {
					ret.setParameter(key, root.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Returns false for the five actions that answer later through messageHandler; the first two
	 * names are matched ignoring case, the last three exactly.
	 */
	@Override
	public boolean isSynch(String action) {
		if(!("queryStockInfo".equalsIgnoreCase(action))  &&
			!("getStocksQuote".equalsIgnoreCase(action)) &&
			!("TCP".equals(action)) &&
			!("SSL".equals(action))&&
			!("stockPosition".equals(action)))
			 return true;
		else    
			 return false;
	}

	@Override
	public boolean onOverrideUrlLoading(String url) {
		if (url == null) {
			return false;
		}
		try {
			 // Escaping every '%' as "%25" makes the decode keep existing escapes and only turn
			 // '+' into a space, e.g. "x%20y+z" becomes "x%20y z".
			 Uri uri = Uri.parse(URLDecoder.decode(url.replaceAll("%", "%25"), "UTF-8"));
			String scheme = uri.getScheme();
			String authority = uri.getAuthority();
			// Links with another scheme or no authority return false and are left to the web view.
			if (scheme != null && authority != null && scheme.equals(hsPageScheme)) {
				if(authority.equals(refAuthority)) {
					String requestUrl = uri.getQueryParameter("url");
					if (requestUrl == null || requestUrl.length() == 0) {
						return false;
					}
					
					Intent intent = new Intent();
					intent.putExtra("url", requestUrl);
					// ref links need a non-empty url parameter, which is passed on as the "url"
					// extra to the "1-26" route.
					ActivityNavigator.navigateWithIntent(host.getActivity(), "1-26", intent);
					return true;
					
				} else if (authority.equals(openAuthority)) {
					String operation = uri.getQueryParameter("operation");
					if (operation == null) {
						return false;
					}
					if (operation.equals(browseOperation)) {
						String contentUrl = uri.getQueryParameter("url");
						if (contentUrl == null || contentUrl.length() == 0) {
							return false;
						}
						Intent intent = new Intent();
						// browse hands the url to any activity registered for ACTION_VIEW.
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(contentUrl);
						intent.setData(content_url);
						host.getActivity().startActivity(intent);

						return true;
					}
					if (operation.equals(colligateOperation)) {
						// colligate needs curstock; stocklist may be null and is stored on the
						// application as is after the detail screen is opened.
						Stock currentStock = buildCurrentStock(uri);
						List<Stock> stockList = buildStockList(uri);

						if (currentStock == null) {
							return false;
						}
						ActivityNavigator.openStockDetail(host.getActivity(), currentStock);
						WinnerApplication.getInstance().setHolderList(stockList);
						return true;
					}
					if (operation.equals(infoContentOperation)) {
						String title = uri.getQueryParameter("title");
						String contentId = uri.getQueryParameter("serial");
						String date = uri.getQueryParameter("date");
						// parseInt falls back to 0, so a missing or unparseable totalnum rejects
						// the link, and position defaults to the first page.
						int pageCount = StringUtils2.parseInt(uri.getQueryParameter("totalnum"), 0);
						int indexCount = StringUtils2.parseInt(uri.getQueryParameter("position"), 0);

						if (contentId == null || contentId.length() == 0
								|| pageCount == 0) {
							return false;
						}
						
						InfoContentPopup pop = new InfoContentPopup(host.getActivity());

						// Titles, ids and dates are comma lists read as parallel arrays; a missing
						// title or date makes split throw, and the catch below then ends in false.
						pop.setTitles(title.split(","));
						pop.setContentIds(contentId.split(","));
						pop.setDates(date.split(","));
						pop.setCurrentIndex(indexCount);
						pop.setPageCount(pageCount);
						pop.show();
						
						return true;
					}
				}
				// every other hspage link is consumed as well
				return true;
			}

		} catch (Exception e) {
			// Any exception, including the checked encoding exception of decode, is printed and
			// the link is reported as not handled.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Actions that do not return early, and unknown action names, end as a plain OK result; a
	 * JSONException from argument parsing gives JSON_EXCEPTION.
	 */
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackContext) {

		PluginResult result = null;
		
		try {
			if ("setTitle".equalsIgnoreCase(action)) {
				if(null == args || args.length() <= 0)
					return new PluginResult(Status.OK);
				final String title = args.getString(0);
				// View changes are posted to the UI thread; the title view may be absent from the
				// current layout.
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						TextView tv = (TextView) host.getActivity().findViewById(R.id.title_text);
						if (tv != null)
							tv.setText(title);
					}
				});
			} 
			else if("switchAccount".equalsIgnoreCase(action)){
				Intent intent = new Intent();
				intent.putExtra("my_info_switch_account", true);
				ActivityNavigator.navigateWithIntent(host.getActivity(),"1-21-10",intent);
			}else if("stockPosition".equalsIgnoreCase(action)){
				// The callback is recorded before sending; the reply comes back with function id
				// 403 and is answered from the handler.
				this.pendingCallback = callbackContext;
				result = new PluginResult(Status.NO_RESULT);
	    		result.setKeepCallback(true);
	    		QueryResponse response = new QueryResponse(103, 403);
	    		response.setParameter("position_str", "");
	    		TradeRequestSender.sendBizRequestAsync(response, messageHandler, false);
	    		return result;
			}
			else if ("showBottomMenu".equalsIgnoreCase(action)) {
				// The bottom menu is shown only when the activity's launching intent does not
				// carry isview "true".
				if (!"true".equals(host.getActivity().getIntent().getStringExtra("isview"))) {
					host.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							host.getActivity().findViewById(R.id.main_down_layout).setVisibility(View.VISIBLE);
						}
					});
				}
			} 
			else if ("hideBottomMenu".equalsIgnoreCase(action)) {
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						host.getActivity().findViewById(R.id.main_down_layout).setVisibility(View.GONE);
					}

				});
			} 
			else if ("getStockList".equalsIgnoreCase(action)) {
				String value = WinnerApplication.getInstance().getFlowStore().getString("my_stocks");
				JSONObject ret = new JSONObject();
				// If my_stocks is absent, put with null removes the key, so stockList is left out
				// of the result.
				ret.put("stockList", value);
				return new PluginResult(Status.OK,ret);
			} 
			else if ("showMarquee".equalsIgnoreCase(action)) {
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						View v = host.getActivity().findViewById(R.id.winner_marquee_layout);
						if (v != null)
							v.setVisibility(View.VISIBLE);
					}
				});
			} 
			else if ("hideMarquee".equalsIgnoreCase(action)) {
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						View v = host.getActivity().findViewById(R.id.winner_marquee_layout);
						if (v != null)
							v.setVisibility(View.GONE);
					}
				});
			} 
			else if ("getConfigParam".equalsIgnoreCase(action)) {
				if(null == args || args.length() <= 0)
					return new PluginResult(Status.OK);
				
				// The argument is a comma list of keys, e.g. "a,b" returns {"a":...,"b":...} with
				// the configured values.
				String[] keys = args.getString(0).split(",");
				JSONObject ret = new JSONObject();
				for(String key:keys)
					if(null != key) {
						String val = WinnerApplication.getInstance().getParamConfig().getValue(key);
						ret.put(key, val);
					}
				
				return new PluginResult(Status.OK,ret);
			} 
			else if ("setConfigParam".equalsIgnoreCase(action)) {
				if(null == args || args.length() <= 0)
					return new PluginResult(Status.OK);
				
				int size = args.length();
				// Every argument is an object of key/value pairs written to the config; a key
				// repeated in a later object overwrites the earlier value.
				for (int index = 0; index < size; index++) {
					JSONObject group = args.getJSONObject(index);
					Iterator<String> iterator = group.keys();
					String key = null;
					String value = null;
					while (iterator.hasNext()) {
						key = iterator.next();
						value = group.getString(key);
						if(key != null && value != null) {
							WinnerApplication.getInstance().getParamConfig().setConfig(key, value);
						}
					}
				}
				
			} 
			else if ("showProgressDialog".equalsIgnoreCase(action)) {
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Activity activity = host.getActivity();
						// Only activities derived from WinnerBaseActivity have a loading dialog to
						// show.
						if(activity != null && activity instanceof WinnerBaseActivity) {
							((WinnerBaseActivity) activity).showLoadingDialog();
						}
					}
				});
			} 
			else if ("hideProgressDialog".equalsIgnoreCase(action)) {
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Activity activity = host.getActivity();
						if(activity != null && activity instanceof WinnerBaseActivity) {
							((WinnerBaseActivity) activity).dismissLoadingDialog();
						}
					}
				});
			} 
			else if ("openHtmlPage".equalsIgnoreCase(action)) {
				if(null != args && args.length() > 0) {
					String url = null;
					String type = null;
					int size = args.length();
					for (int index = 0; index < size; index++) {
						JSONObject obj = args.getJSONObject(index);
						// get throws when an entry has no url, which aborts the action with
						// JSON_EXCEPTION before the dialog below is dismissed.
						url = (String) obj.get("url");
						if (url == null || url.length() <= 0) {
							continue;
						}

						type = obj.optString("type", null);
						// https pages always go to the system browser
						if (type == null || type.length() <= 0 || url.startsWith("https")) {
							type = "1";
						}

						// Type 1 opens the system viewer, 2 routes to "1-90" with key_url, 3
						// routes to "1-26" with web_url; any other type is ignored.
						if (type.equals("1")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							host.getActivity().startActivity(intent);
						} else if (type.equals("2")) {
							Intent intent = new Intent();
							intent.putExtra("key_url", url);
							ActivityNavigator.navigateWithIntent(host.getActivity(), "1-90", intent);
						} else if (type.equals("3")) {
							Intent intent = new Intent();
							intent.putExtra("web_url", url);
							ActivityNavigator.navigateWithIntent(host.getActivity(), "1-26",intent);
						}
					}
				}
	
				// The loading dialog is dismissed after every entry is handled, and also when no
				// arguments were given.
				host.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Activity activity = host.getActivity();
						if (activity != null && activity instanceof WinnerBaseActivity) {
							((WinnerBaseActivity) activity).dismissLoadingDialog();
						}
					}
				});
			} 
			else if ("getClientInfo".equalsIgnoreCase(action)) {
				if(null == args || args.length() <= 0)
					return new PluginResult(Status.OK);
				
				String info = args.getString(0);
				String ret = "";
				// Unknown keys and an empty key both answer an empty string; mac is read from the
				// current Wi-Fi connection info.
				if(info != null) {
					if(info.length() <= 0)
						ret = "";
					else if(info.equals(appTypeKey))
						ret = "Aph";
					else if (info.equals(macKey)) {
						WifiManager wifi = (WifiManager) WinnerApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifi.getConnectionInfo();
						ret = wifiInfo.getMacAddress();
					}else if (info.equals(versionKey))
						ret = "7.4.0.1";
				}
				
				return new PluginResult(Status.OK, ret);
			} 
			else if ("queryStockInfo".equalsIgnoreCase(action)) {
				if(null == args || args.length() <= 0)
					return new PluginResult(Status.OK);
				
				// The argument is "code,identity", e.g. "600000,abc" gives code 600000 and
				// identity "abc"; a non-numeric code or a missing comma throws an exception that
				// is not a JSONException, so it leaves execute.
				String[] params = args.getString(0).split(",");
				long code = Long.parseLong(params[0]);
				String identity = params[1];
				TradeRequestSender.sendLongStringQuery(messageHandler, code, identity);
				this.pendingCallback = callbackContext;
				result = new PluginResult(Status.NO_RESULT);
	    		result.setKeepCallback(true);
	    		return result;
			}
			else if ("getAccountInfo".equalsIgnoreCase(action)) {
				JSONObject obj = new JSONObject();
				
				Status status = Status.OK;
				
				ClientSession session = WinnerApplication.getInstance().getUserManager().getCurrentSession();
				
				String mack = "";
				
				WifiManager wifi = (WifiManager) WinnerApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				mack = wifiInfo.getMacAddress();
				
				String fAccount = null;
				String bNo = null;
				
				// Fund account and branch come from the session only while logged in, and user_no
				// only once TradeSessionManager has loaded; null values are dropped from the JSON
				// by put.
				if(WinnerApplication.getInstance().getUserManager().isLoggedIn()) {
					fAccount = session.getFundAccount();
					bNo = session.getBranchNo();
				}
				
				String userNo = null;
				
				if(TradeSessionManager.loaded)
					userNo = TradeSessionManager.pendingSession;
				
				// account identifiers are handed to the page only in encrypted form
				if(fAccount != null)
					fAccount = StringCipher.encrypt(fAccount, "<cipher-key>");
				if(userNo != null)
					userNo = StringCipher.encrypt(userNo, "<cipher-key>");
				obj.put("user_no", userNo);
				obj.put("fund_account",fAccount);
				obj.put("branch_no", bNo);
				obj.put("mac_addr", mack);
				
				result = new PluginResult(status, obj);
				
				return result;
			}  
			else if("openFundTrade".equals(action)){
				if(null == args || args.length() == 0)
					return new PluginResult(Status.ILLEGAL_ACCESS_EXCEPTION,"illegal arguments");
			
				args.getString(0);
				
				int size = args.length();
				String tarId = null;
				String code = null;
				String type = null;
				String kind = null;
				
				// Each argument object must have code, type and kind, or get throws; only the last
				// object's values remain after the loop.
				for (int index = 0; index < size; index++) {
					JSONObject group = args.getJSONObject(index);
					code = (String) group.get("code");
					type = (String) group.get("type");
					kind = (String) group.get("kind");
				}
				
				if(StringUtils2.isEmpty(type) || StringUtils2.isEmpty(code))
					return new PluginResult(Status.ILLEGAL_ACCESS_EXCEPTION,"illegal arguments");
				
				// Only these two type values map to a route; any other type is rejected below
				// before navigation.
				if(type.equals("fundSubcribe"))
					tarId = "1-21-5-2";
				else if(type.equals("fundSubscription"))
					tarId = "1-21-5-1";
				
				if(tarId == null )
					return new PluginResult(Status.ILLEGAL_ACCESS_EXCEPTION,"illegal arguments:unknow type");
				
				Intent intent = new Intent();
				intent.putExtra("fund_code",code);
				ActivityNavigator.navigateWithLogin(host.getActivity(), tarId,  intent);
				
			}
			else if ("getStocksQuote".equals(action)) {
				// only one quote request at a time, unless the page asks for the initial load
				if(args.getString(0).contains("initMystock") || pendingCallback == null) {
					
				} else {
					return new PluginResult(Status.OK);
				}
				// The argument format is "extra#code1,code2", e.g. "initMystock#600000,000001"
				// sets extraArgs to "initMystock" and requests two codes.
				pendingCallback = callbackContext;
				String[] params = args.getString(0).split("#");
				String[] stocks = params[1].split(",");
				extraArgs = params[0];
				ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
				for(String code:stocks) {
					list.add(StringUtils2.toSecurityCode(code));
				}
				// Sending inside the lock means a reply handled on another thread cannot look up
				// the event id before its list is stored.
				synchronized(quoteLock) {
					pendingRequestId = WinnerApplication.getInstance().getTradeMacs().sendRequest(list, HomeIndexComponent.indexCacheKey, messageHandler);
					pendingQuotes.put(pendingRequestId, list);
				}
				result = new PluginResult(Status.NO_RESULT);
	    		result.setKeepCallback(true);
	    		return result;
			} 
			else if("getWebClientID".equals(action)) {
				ClientSession session = WinnerApplication.getInstance().getUserManager().getCurrentSession();
				String clientID = null;
				// Without a session or id, an empty string is returned instead of null.
				if(session != null) {
					clientID = session.getWebClientId();
				}
				return new PluginResult(Status.OK, clientID == null ? "":clientID);
			}
			else if ("loginAndReturn".equals(action)) {
				ActivityNavigator.navigateWithLogin(host.getActivity(), "my_info_login_return", null);
			} 
			else if ("getAccountContent".equals(action)) {
				ClientSession session = WinnerApplication.getInstance().getUserManager().getCurrentSession();
				String contnet = null;
				if(session != null) {
					contnet = session.getAccountContent();
				}
				return new PluginResult(Status.OK, contnet == null ? "":contnet);
			} else if("TCP".equals(action)) {
				// The event id from sendRequest is mapped to the callback so the default branch of
				// the handler can route the reply back to it.
				pendingCallback = callbackContext;
				pendingCallbacks.put(WinnerApplication.getInstance().getTradeMacs().sendRequest(parseRequest(args.getString(0)), messageHandler),callbackContext);
	    		result = new PluginResult(Status.NO_RESULT);
	    		result.setKeepCallback(true);
	    		return result;
			} else if("SSL".equals(action)) {
				pendingCallback = callbackContext;
				// Same as TCP, but sent through the quote connection from getQuoteMacs.
				pendingCallbacks.put(WinnerApplication.getInstance().getQuoteMacs().sendRequest(parseRequest(args.getString(0)), messageHandler),callbackContext);
	    		result = new PluginResult(Status.NO_RESULT);
	    		result.setKeepCallback(true);
	    		return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new PluginResult(Status.JSON_EXCEPTION);
		}
		if (result == null)
			result = new PluginResult(Status.OK);
		return result;
	}
}
