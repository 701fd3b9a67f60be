/*
 * Assembles HttpParameter objects for the financial POST API. A lazily created singleton holds the
 * application Context and the base server address. Build starts every request with the same
 * device, account and location headers, then picks the path and body by request kind. The
 * Op-Station header is composed on each call by getOpStation, which joins a channel prefix, the
 * login phone, a MAC address found through the active network, the device ID, the OS and the app
 * version. Build throws HttpRequestException when a kind's required map entries are missing.
 */
package com.cylelor.app.financial.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.AccountManager;
import com.cylelor.utilities.location.LocationManager;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterBuilder {

	/**
	 * Body keys read from the caller's map: LOGIN needs the first two and WX needs the next three,
	 * all as non-null values.
	 */
	public static final String PARAM_USERNAME = "userName";
	public static final String PARAM_PASSWORD = "password";
	public static final String WX_UNION_ID = "unionId";
	public static final String WX_UNIQUE_ID = "openId";
	public static final String PHONE_NUM = "mobile";

	public static final String PARAM_PRODUCT_CODE = "productCode";
	public static final String PARAM_DIRECTION = "direction";
	public static final int DIRECTION_POSITIVE = 1;
	public static final int DIRECTION_REVERSE = -1;
	public static final String PARAM_ANSWER = "answer";
	public static final String PARAM_DUE_ACTION_CODE ="dueActionCode";
	public static final String PARAM_POSITION = "position";
	public static final String PARAM_CATEGORY_ID = "categoryId";
	public static final String PARAM_AMOUNT = "amount";
	static ParameterBuilder parameterBuilder = null;

	/**
	 * The first non-null Context creates the shared instance and is kept for its whole life, so
	 * later contexts are ignored; a null context before any creation returns null.
	 */
	public static ParameterBuilder getInstance(Context context) {
		if (parameterBuilder == null && context != null) {
			parameterBuilder = new ParameterBuilder(context);
		}

		return parameterBuilder;
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic argument, so Gson can parse a
	 * StandardHttpResponse whose info is a String.
	 */
	public static Type NO_PARA_TYPE = new TypeToken<StandardHttpResponse<String>>() {
	}.getType();
	Context context = null;
	/**
	 * Read once when the singleton is constructed, so every request built afterwards uses that
	 * address.
	 */
	String BaseURL = Config.getInstance().getServerAddress();
	final String COMMON_ERR_STR = "Exception while trying request HTTP in Financial: ";
	final String MIDDLE_URL = "api/financial/";
	final String SUFFIX_URL_FINANCIAL_RECOMMEND = "products/worthy";
	final String SUFFIX_URL_MY_FINANCIAL = "products/mine";
	final String SUFFIX_URL_LOGIN = "login";
	final String SUFFIX_URL_WX = "api/unionid/mapping";
	public static final String SUFFIX_URL_CANCEL_SIGN = "cash/cancelSign";
	public static final String SUFFIX_URL_SIGN = "cash/sign";
	public static final String SUFFIX_URL_SIGN_ECONTRACT = "econtract/sign";
	public static final String SUFFIX_URL_REDEEM = "cash/redeem";
	public static final String SUFFIX_URL_REMAIN_INFO = "cash/remaininfo";
	public static final String SUFFIX_URL_SET_REMAIN = "cash/setremain";
	public static final String SUFFIX_URL_SIGN_INFO = "cash/signinfo";
	public static final String SUFFIX_URL_REDEEM_INFO= "cash/redeeminfo";
	public static final String SUFFIX_URL_BANK_SURVEY="bank/survey";
	public static final String SUFFIX_URL_BANK_SURVEY_SUBMIT="bank/survey/commit";
	public static final String SUFFIX_URL_LOGIN_UNBIND = "login/unbind";

	public static final String SUFFIX_URL_OPEN_TA_ACCOUNT = "openta";
	public static final String SUFFIX_URL_FINANCIAL_DETAIL = "prodinfo";
	/**
	 * Substituted in Op-Station when no MAC is found, or when the found value is rejected as a
	 * header value.
	 */
	final String DEFAULT_MAC = "FF-FF-FF-FF-FF-FF";
	/**
	 * Selects the path and body rules in Build; only BASE uses suffixURL and copies the whole map
	 * into the body.
	 */
	public enum parameterType {
		BASE, RECOMMEND, LOGIN, MY_FINANCIAL, WX
	}

	private ParameterBuilder(Context context) {
		this.context = context;
	}

	public HttpParameter Build(parameterType type, String suffixURL,
							   HashMap<String, String> dic) throws HttpRequestException {
		if (context == null) {
			throw new HttpRequestException(
					COMMON_ERR_STR
							+ "Using uninitialized ParameterBuilder with Context instance.");
		}
		// Headers are recomputed on each call, so a new token or location is picked up without
		// rebuilding the singleton; every kind is sent as a POST with a map body.
		HttpParameter.Builder builder = new HttpParameter.Builder()
				.baseURL(BaseURL)
				.header("User-Agent", PlatformUtils.getUserAgent(context))
				.header("Op-Station", getOpStation())
				.header("DeviceID", PlatformUtils.getDeviceId(context))
				.header("token", AccountManager.getInstance(context).getToken())
				.header("Lat", LocationManager.getLocationManager().getLatitude())
				.header("Lng", LocationManager.getLocationManager().getLongitude())
				.callMethod(HttpAdapter.RequestMethod.POST)
				.bodyType(HttpParameter.BodyType.MAP);
		switch (type) {
		case RECOMMEND:
			// RECOMMEND and MY_FINANCIAL send no body fields, and the map is ignored.
			builder.appendURL(MIDDLE_URL + SUFFIX_URL_FINANCIAL_RECOMMEND);
			break;
		case LOGIN:
			// Both credentials must be present as non-null values; otherwise no request is built
			// and the call fails.
			if (dic != null && dic.get(PARAM_USERNAME) != null
					&& dic.get(PARAM_PASSWORD) != null) {
				builder.appendURL(MIDDLE_URL + SUFFIX_URL_LOGIN)
						.body(PARAM_USERNAME, dic.get(PARAM_USERNAME))
						.body(PARAM_PASSWORD, dic.get(PARAM_PASSWORD));
			} else {
				throw new HttpRequestException(
						COMMON_ERR_STR + "Using LOGIN API without username or password.");
			}
			break;
		case MY_FINANCIAL:
			builder.appendURL(MIDDLE_URL + SUFFIX_URL_MY_FINANCIAL);
			break;
		case WX:
			if (dic != null && dic.get(WX_UNION_ID) != null
					&& dic.get(WX_UNIQUE_ID) != null
					&& dic.get(PHONE_NUM) != null) {
				// This path is used as given, without the api/financial/ prefix that the other
				// kinds get.
				builder.appendURL(SUFFIX_URL_WX)
						.body(WX_UNION_ID, dic.get(WX_UNION_ID))
						.body(WX_UNIQUE_ID, dic.get(WX_UNIQUE_ID))
						.body(PHONE_NUM, dic.get(PHONE_NUM));
			} else {
				throw new HttpRequestException(
						COMMON_ERR_STR
								+ "Using WX API without union_id, unique_id or phone_number.");
			}
			break;
		case BASE:
			// A null suffix yields just api/financial/, while SUFFIX_URL_REDEEM gives
			// api/financial/cash/redeem; every map entry is then copied to the body as given.
			builder.appendURL(MIDDLE_URL
					+ (suffixURL == null ? "" : suffixURL));
			if (dic!=null&&!dic.isEmpty()){
				for (Map.Entry<String,String> item:dic.entrySet()){
					builder.body(item.getKey(),item.getValue());
				}
			}
		default:
			break;
		}
		return builder.Build();
	}

	// Op-Station:
// 渠道号（QYT，XF2）+
// 登录手机号码 +
// MAC地址 +
// UUID/IMEI +
// 操作系统 (Android) +
// 版本号
	private String getOpStation() {
		// Fields are comma-separated and labelled, and MP is left out entirely when there is no
		// login phone, e.g. with no phone and no network the result looks like
		// XF2,MAC:FF-FF-FF-FF-FF-FF,uuid/imei:<id>,OS:Android,Ver:<version>.
		StringBuffer station = new StringBuffer();
		if (com.cylelor.utilities.platform.PlatformUtils.isQYT(context)) {
			station.append("QYT,");
		} else {
			station.append("XF2,");
		}

		// 登录手机号码
		String mac = AccountManager.getInstance(context).getLoginPhone();
		if (mac!=null){
			station.append("MP:"+mac+",");
		}
		// MAC
		String MAC = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a connected Wi-Fi network (address from WifiInfo) or a mobile network (address of
		// the eth0 interface) yields a MAC; any other case leaves it null.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// 有可用网络,连上了
		if (networkInfo != null && networkInfo.isConnected()) {
			// wifi
			if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				MAC = wifiInfo.getMacAddress();
			}
			// 移动网络
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				MAC = getMACAddress("eth0");
			}
		}
		// A non-null value is first passed to checkHeaderValue, and if that throws
		// IllegalArgumentException the default is used instead, so the header always carries some
		// MAC.
		if (MAC != null) {
			try {
				NetworkUtils.checkHeaderValue(MAC);
				station.append("MAC:" + MAC);
			}catch (IllegalArgumentException e){
				station.append("MAC:"+DEFAULT_MAC);
			}
		} else {
			station.append("MAC:"+DEFAULT_MAC);
		}
		station.append(",");


		// UUID/IMEI
		station.append("uuid/imei:"
				+ PlatformUtils.getDeviceId(context) + ",");
		// OS
		station.append("OS:Android,");
		// Ver
		station.append("Ver:" + PlatformUtils.getVersionName(context));
		Log.d("FinLoginOpStation",station.toString());
		return station.toString();
	}

	final static String ILLEGAL_MAC = "ILLEGAL_MAC_ADDR";

	/**
	 * Returns the hardware address of the first interface whose name matches ignoring case, or of
	 * the first interface when the name is null. It is formatted as uppercase hex pairs joined by
	 * colons, e.g. bytes 0x0A,0xBC give 0A:BC.
	 */
	private String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName))
						continue;
				}
				byte[] mac = intf.getHardwareAddress();
				// The first matching interface decides the result; without a hardware address it
				// returns an empty string rather than checking later interfaces.
				if (mac == null)
					return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				// Drops the trailing colon left after the last byte; an empty array skips this and
				// gives an empty string.
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) { // for now eat exceptions
		}
		// No matching interface, or any exception while listing, also gives an empty string.
		return "";
	}

	/**
	 * Returns the first non-loopback address of the requested family across all interfaces, or an
	 * empty string if none exists or listing fails.
	 */
	private String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections
						.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress();
						// A colon marks IPv6, since dotted IPv4 text never contains one.
						boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (useIPv4) {
							if (isIPv4)
								return sAddr;
						} else {
							if (!isIPv4) {
								// IPv6 text is uppercased after cutting any %zone suffix, e.g.
								// fe80::1%wlan0 becomes FE80::1.
								int delim = sAddr.indexOf('%'); // drop ip6
								// zone
								// suffix
								return delim < 0 ? sAddr.toUpperCase() : sAddr
										.substring(0, delim).toUpperCase();
							}
						}
					}
				}
			}
		} catch (Exception ex) { // for now eat exceptions
		}
		return "";
	}
}
