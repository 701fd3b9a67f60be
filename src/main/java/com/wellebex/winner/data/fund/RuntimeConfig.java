/*
 * Keeps the app's named runtime settings and the user's watch list and recently viewed stocks, all
 * backed by one encrypted preferences file. init fills a map of ConfigItem entries with built-in
 * defaults, overlays values from a bundled properties resource, then overlays values saved earlier
 * in the preferences file. Reads go through getConfig and its typed variants; writes go through
 * setConfig, which updates the in-memory item and, for persisted items, commits at once. The watch
 * list is a single comma-separated string under "my_stocks", edited by string surgery; every edit
 * sets "mystock_change_jug" to "true" and starts a MyStockSync upload.
 */
package com.wellebex.winner.data.fund;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cylelor.app.config.ConfigItem;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.model.LoginHistory;
import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.presenter.KlineSettingElement;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.storage.ConfigStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockSync;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Only keys that initDefaults registers can be read or written; getConfig returns null and
 * setConfig does nothing for any other key.
 */
public class RuntimeConfig {

	private static final String TAG = RuntimeConfig.class.getSimpleName();

	// 配置
	private HashMap<String, ConfigItem> items = new HashMap<String, ConfigItem>();
	/**
	 * Recently viewed stocks as "codeType-code" strings, oldest first; changes stay in memory
	 * until saveRecentStocks writes them to "histroy_stocks".
	 */
	private ArrayList<String> recentStocks = new ArrayList<String>();
	/**
	 * Holds the list last produced by getKlineSettings; each call replaces it.
	 */
	private ArrayList<KlineSettingElement> klineSettings = new ArrayList<KlineSettingElement>();

	private Context context;
	private ConfigManager dataStore;
	
	/**
	 * Construction does no loading; init must run before any getter, or every lookup falls back to
	 * the empty map.
	 */
	public RuntimeConfig(WinnerApplication context) {
		this.context = context;
		this.dataStore = context.getDataCache();
	}

	/**
	 * Runs after initDefaults and before loadPrefs, so values from the bundled resource override
	 * the defaults, and saved preferences then override both.
	 */
	private void loadRawConfig() {
		Properties props = new Properties();
		InputStream inStream = null;
		try {
			// If the resource cannot be opened or parsed, the error is printed and props stays
			// empty, so no defaults are overridden.
			inStream = ConfigStore.openResource(context, R.raw.winner_config);
			props.load(inStream);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (inStream != null) {
				try {
					inStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Keys in the resource that initDefaults did not register are ignored.
		Enumeration<Object> e = props.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();

			if (items.containsKey(key)) {
				try {
					// Properties.load reads its stream as ISO-8859-1, so turning the text back
					// into those bytes and decoding them as UTF-8 restores non-Latin text stored
					// in the file as UTF-8.
					String value = new String(props.getProperty(key.toString().trim()).getBytes("ISO8859-1"),
							"UTF-8");
					items.get(key).setLocalConfig(value.trim());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		// The cipher key is set before loadPrefs runs, so only the defaults and the bundled
		// resource can have supplied "security_key" at this point.
		DesCipher.setKey(getConfig("security_key"));
	}
	
	/**
	 * Returns -1 when the value is empty or does not parse as an integer; parse errors are
	 * swallowed.
	 */
	private int getExpiredDayLeft() {
		int days = -1;
		String t = getConfig("key_expired_day_left");
		if (!t.isEmpty()) {
			try { days = Integer.valueOf(t);
			} catch (Exception e) { }
		}
		
		return days;
	}

	/**
	 * 初始化配置项
	 */
	private void initDefaults() {
		// Each entry is stored under the same string as its first constructor argument. setConfig
		// and savePrefs write to the preferences file only the items whose getType() is 2, so
		// entries built with another last argument, such as this one, live only in memory and the
		// bundled resource.
		items.put("key_activity_index", new ConfigItem("key_activity_index", "", 0, 4));
		items.put("key_expired_day_left", new ConfigItem("key_expired_day_left", "", 0, 4));
		items.put("first_time", new ConfigItem("first_time", "true", 0, 2));
		items.put("stock_detail_first_time", 
				new ConfigItem("stock_detail_first_time", "true", 0, 2));
		items.put("stock_detail_kline_first_time",
				new ConfigItem("stock_detail_kline_first_time", "true", 0,
						2));
		items.put("stock_sale_ad_first_time",
				new ConfigItem("stock_sale_ad_first_time", "true", 0,
						2));
		items.put("stock_sale_point_show", new ConfigItem("stock_sale_point_show","true",0,
					2));
		items.put("login_first_time", new ConfigItem("login_first_time", "true", 0,
				2));
		items.put("new_home_page_first_time", new ConfigItem("new_home_page_first_time", "true", 0,
				2));
		items.put("zixuan_page_first_time", new ConfigItem("zixuan_page_first_time", "true", 0,
				2));
		items.put("zixuan_page_zuohua", new ConfigItem("zixuan_page_zuohua", "false", 0,
				2));
		items.put("zixuan_page_click", new ConfigItem("zixuan_page_click", "false", 0,
				2));
		items.put("zixuan_page_default_column", new ConfigItem("zixuan_page_default_column", "2", 0,
				2));
		items.put("zixuan_page_push", new ConfigItem("zixuan_page_push", "false", 0,
				2));
		items.put("zixuan_page_zuohua_gone", new ConfigItem("zixuan_page_zuohua_gone", "false", 0,
				2));
		items.put("zixuan_page_index_tab_tab_record", new ConfigItem("zixuan_page_index_tab_tab_record", "0", 0,
				2));
		items.put("level2_mingxi_never_see", new ConfigItem("level2_mingxi_never_see", "true", 0,
				2));
		items.put("level2_fenjia_never_see", new ConfigItem("level2_fenjia_never_see", "true", 0,
				2));
		items.put("level2_land_mingxi_never_see", new ConfigItem("level2_land_mingxi_never_see", "true", 0,
				2));
		items.put("level2_land_duilie_never_see", new ConfigItem("level2_land_duilie_never_see", "true", 0,
				2));
		items.put("xf_bi_ying_path", new ConfigItem("xf_bi_ying_path", "", 0,
				2)); 
		
		items.put("use_macs_mystocks", new ConfigItem("use_macs_mystocks", "true", 0,
				2));
		
		items.put("mystock_change_jug", new ConfigItem("mystock_change_jug", "false", 0,
				2));
		items.put("mystock_change_jug_tab", new ConfigItem("mystock_change_jug_tab", "false", 0,
				2));
		items.put("mystock_download_suc_flag", new ConfigItem("mystock_download_suc_flag", "false",
				0, 2));
		items.put("my_stocks", new ConfigItem("my_stocks", "", 0,
				2));
		items.put("my_accounts", new ConfigItem("my_accounts", null, 0,
				2));
		items.put("flow_history", new ConfigItem("flow_history", "0", 0,
				2));
		items.put("flow_reset_time", new ConfigItem("flow_reset_time", "无数据!",
				0, 2));
		items.put("user_telephone", new ConfigItem("user_telephone", null, 0,
				2));
		items.put("user_cert", new ConfigItem("user_cert", null, 0,
				2));
		items.put("is_registed", new ConfigItem("is_registed", "false", 0,
				2));
		items.put("phone_imei", new ConfigItem("phone_imei", "", 0,
				2));
		items.put("histroy_stocks", new ConfigItem("histroy_stocks", "", 0,
				2));
		items.put("key_person_stock_setting", new ConfigItem("key_person_stock_setting", "", 0,
				2));
		items.put("network_type", new ConfigItem("network_type", "tcp", 0,
				2));
		items.put("site_current", new ConfigItem("site_current", "", 0,
				2));
		items.put("trade_current", new ConfigItem("trade_current", "", 0,
				2));
		items.put("site_type", new ConfigItem("site_type", String.valueOf(1), 0,
				2));
		items.put("site_select_show", new ConfigItem("site_select_show", "true", 0,
				2));
		items.put("my_sale_department", new ConfigItem("my_sale_department", null, 0,
				2));
		items.put("fenshi_overlap", new ConfigItem("fenshi_overlap", "0", 0,
				2));
		// The default adjustment mode is stored as the numeric code of FqType.XR_FORWARD, turned
		// into a string.
		items.put("kline_set_fq", new ConfigItem("kline_set_fq", String.valueOf(FqType.XR_FORWARD.getCode()), 0,
				2));
		items.put("kline_set_index", new ConfigItem("kline_set_index", "1", 0,
				4));
		items.put("interactive button state", new ConfigItem("interactive button state", "false", 0,
				4));
		items.put("trade_type", new ConfigItem("trade_type", "false", 0,
				4));		
		items.put("big_data_url", new ConfigItem("big_data_url", "https://dmp.broker.example/html/index.html?entrance=logowall",
				0, 2));
		items.put("non_trading_day", new ConfigItem("non_trading_day", "", 0,
				2));
		items.put("skin_log_date", new ConfigItem("skin_log_date", "", 0,
				2));
		// k线设置相关
		items.put("kline_type", new ConfigItem("kline_type", IndicatorType.MA.getZhiBiaoName(), 0,
				2));
		items.put("kline_set_ma1", new ConfigItem("kline_set_ma1", "5", 0,
				2));
		items.put("kline_check_ma1", new ConfigItem("kline_check_ma1", "true", 0,
				2));
		items.put("kline_set_ma2", new ConfigItem("kline_set_ma2", "10", 0,
				2));
		items.put("kline_check_ma2", new ConfigItem("kline_check_ma2", "true", 0,
				2));
		items.put("kline_set_ma4", new ConfigItem("kline_set_ma4", "20", 0,
				2));
		items.put("kline_check_ma4", new ConfigItem("kline_check_ma4", "false", 0,
				2));
		items.put("kline_set_ma3", new ConfigItem("kline_set_ma3", "30", 0,
				2));
		items.put("kline_check_ma3", new ConfigItem("kline_check_ma3", "true", 0,
				2));
		items.put("kline_set_ma5", new ConfigItem("kline_set_ma5", "60", 0,
				2));
		items.put("kline_check_ma5", new ConfigItem("kline_check_ma5", "false", 0,
				2));
		items.put("kline_set_ma6", new ConfigItem("kline_set_ma6", "120", 0,
				2));
		items.put("kline_check_ma6", new ConfigItem("kline_check_ma6", "false", 0,
				2));
		items.put("klin_set_check_dma", new ConfigItem("klin_set_check_dma", "true", 0,
				2));
		items.put("klin_set_check_macd", new ConfigItem("klin_set_check_macd", "true", 0,
				2));
		items.put("klin_set_check_kdj", new ConfigItem("klin_set_check_kdj", "true", 0,
				2));
		items.put("klin_set_check_rsi", new ConfigItem("klin_set_check_rsi", "true", 0,
				2));
		items.put("klin_set_check_psy", new ConfigItem("klin_set_check_psy", "true", 0,
				2));
		items.put("klin_set_check_obv", new ConfigItem("klin_set_check_obv", "true", 0,
				2));
		items.put("klin_set_check_dmi", new ConfigItem("klin_set_check_dmi", "true", 0,
				2));
		items.put("klin_set_check_wr", new ConfigItem("klin_set_check_wr", "true", 0,
				2));
		items.put("klin_set_check_vr", new ConfigItem("klin_set_check_vr", "true", 0,
				2));
		items.put("kline_index_macd1", new ConfigItem("kline_index_macd1", "12", 0,
				2));
		items.put("kline_index_macd2", new ConfigItem("kline_index_macd2", "26", 0,
				2));
		items.put("kline_index_macd3", new ConfigItem("kline_index_macd3", "9", 0,
				2));
		items.put("kline_index_rsi1", new ConfigItem("kline_index_rsi1", "6", 0,
				2));
		items.put("kline_index_rsi2", new ConfigItem("kline_index_rsi2", "12", 0,
				2));
		items.put("kline_index_rsi3", new ConfigItem("kline_index_rsi3", "24", 0,
				2));
		items.put("kline_index_wr1", new ConfigItem("kline_index_wr1", "14", 0,
				2));
		items.put("kline_index_wr2", new ConfigItem("kline_index_wr2", "28", 0,
				2));
		items.put("kline_index_kdj1", new ConfigItem("kline_index_kdj1", "9", 0,
				2));
		items.put("kline_index_kdj2", new ConfigItem("kline_index_kdj2", "3", 0,
				2));
		items.put("kline_index_kdj3", new ConfigItem("kline_index_kdj3", "3", 0,
				2));
		items.put("kline_index_psy1", new ConfigItem("kline_index_psy1", "12", 0,
				2));
		items.put("kline_index_psy2", new ConfigItem("kline_index_psy2", "6", 0,
				2));
		items.put("is_common_notice_switch_open", new ConfigItem("is_common_notice_switch_open", "true",
				0, 2));
		items.put("previous_notice_day", new ConfigItem("previous_notice_day", null,
				0, 2));
		// 记录保存可能存在的首页公告
		items.put("key_home_notice_indexs", new ConfigItem("key_home_notice_indexs", "",
				0, 2));
		// 禁用消息推送服务
		items.put("disable_message_service", new ConfigItem("disable_message_service", "false",
				0, 2));
		// 系统字号大小
		items.put("key_system_text_size", new ConfigItem("key_system_text_size", "",
				0, 2));
		items.put("kline_index_bias1", new ConfigItem("kline_index_bias1", "6", 0,
				2));
		items.put("kline_index_bias2", new ConfigItem("kline_index_bias2", "12", 0,
				2));
		items.put("kline_index_bias3", new ConfigItem("kline_index_bias3", "24", 0,
				2));// kline_index_bias
		items.put("kline_index_volhs1", new ConfigItem("kline_index_volhs1", "5", 0,
				2));
		items.put("kline_index_volhs2", new ConfigItem("kline_index_volhs2", "10", 0,
				2));
		items.put("kline_index_volhs3", new ConfigItem("kline_index_volhs3", "20", 0,
				2));// kline_index_volhs
		items.put("kline_index_boll1", new ConfigItem("kline_index_boll1", "20", 0,
				2));
		items.put("kline_index_boll2", new ConfigItem("kline_index_boll2", "2", 0,
				2));

		items.put("kline_index_dma1", new ConfigItem("kline_index_dma1", "10", 0,
				2));
		items.put("kline_index_dma2", new ConfigItem("kline_index_dma2", "50", 0,
				2));
		items.put("kline_index_dma3", new ConfigItem("kline_index_dma3", "10", 0,
				2));

		items.put("kline_index_vr1", new ConfigItem("kline_index_vr1", "26", 0,
				2));

		items.put("kline_index_dmi1", new ConfigItem("kline_index_dmi1", "14", 0,
				2));
		items.put("kline_index_dmi2", new ConfigItem("kline_index_dmi2", "7", 0,
				2));

		items.put("kline_index_cci1", new ConfigItem("kline_index_cci1", "14", 0,
				2));
		items.put("security_key", new ConfigItem("security_key", "", 0,
				4));
		items.put("messagecenter_bind_mobile", new ConfigItem("messagecenter_bind_mobile", "", 0,
				2));
		items.put("trade_timeinterval", new ConfigItem("trade_timeinterval", "1800", 0,
				2));
		// This is the only item built with 8 in both integer positions; since its type is not 2,
		// setConfig never persists it.
		items.put("key_kline_type", new ConfigItem("key_kline_type", "0", 8,
				8));
		// Overwrites the empty default with the device IMEI when one can be read; any exception is
		// logged and the default stays.
		try {
			String imei = DeviceInfo.getImei(context);
			if (!TextUtils.isEmpty(imei)) {
				items.get("phone_imei").setLocalConfig(imei);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
		// 最近一次扫描时间
		items.put("last_sacnner_time", new ConfigItem("last_sacnner_time", null,
				0, 2));
		items.put("trade_available_amount", new ConfigItem("trade_available_amount", null,
				0, 2));
	}

	private SharedPreferences getPrefs() {
		// Every persisted setting, and the migrated login history, live in this single encrypted
		// file named "runtime_config".
		return EncryptedSharedPreferences.getInstance(context, "runtime_config");
	}

	/**
	 * Moves the login history from the older plain preferences file into the encrypted file and
	 * keeps only each user's account field. The old file is cleared afterward, even when parsing
	 * failed, so later calls find nothing to migrate and end up doing only the clear.
	 */
	private void migrateLoginHistory() {
		SharedPreferences prefs = context.getSharedPreferences("com.cylelor.app.xf", Context.MODE_PRIVATE);
		String loginHistoryString = prefs.getString("userLoginHistoryTrade", null);
		Gson gson = new Gson();
		if (!TextUtils.isEmpty(loginHistoryString)) {
			try {
				LoginHistory history = gson.fromJson(loginHistoryString, LoginHistory.class);
				if (history != null) {
					// A history without a user list becomes one with an empty list rather than
					// being dropped.
					int len = history.getUsers() != null ? history.getUsers().size() : 0;
					ArrayList<UserInfo2> users = new ArrayList<>();
					for (int i = 0; i < len; ++i) {
						UserInfo2 user = new UserInfo2();
						user.setAccount(history.getUsers().get(i).getAccount());
						users.add(user);
					}
					history.setUsers(users);
					// The migrated history is stored under "userLoginHistoryTrade", which is not a
					// registered item, so loadPrefs never loads it into the map.
					getPrefs().edit().putString("userLoginHistoryTrade", gson.toJson(history)).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clears the old file whether or not a history was found.
		prefs.edit().clear().commit();
	}

	/**
	 * 清除astericstring首尾的指定字符
	 * @param astericstring
	 * @param ch
	 * @return
	 */
	public String trimChar(String astericstring,char ch) {
	    // Strips every leading and trailing ch. For example, ",,a,b," with ',' gives "a,b", and
	    // ",,," gives "" because start passes end. Null or empty input is returned as is.
	    if (!StringUtils.isEmpty(astericstring)) {
	        int start=0,end=astericstring.length()-1;
	        while (start <= end && astericstring.charAt(start)==ch)start++;
	        while (end >= start && astericstring.charAt(end)==ch) end--;
	        // A new string is built only when something was actually trimmed.
	        if (start != 0 || end !=astericstring.length()-1) {
	        	astericstring=astericstring.substring(start,end+1);
	        }	        
	    }
	    return astericstring;
	}

	/**
	 * 清空最近查看的股票
	 */
	public void clearRecentStocks() {
		// Only the in-memory list is emptied; the saved "histroy_stocks" value keeps its contents
		// until saveRecentStocks runs.
		if (recentStocks == null || recentStocks.size() == 0) {
			return;
		}
		recentStocks.clear();
	}
	
	/**
	 * 添加最近查看的股票
	 * 
	 * @param security
	 */
	public void addRecentStock(Stock security) {
		String code = security.getCodeType() + "-" + security.getCode();

		// Removing an existing copy first moves a repeated view to the newest end instead of
		// storing it twice.
		if (recentStocks.contains(code)) {
			recentStocks.remove(code);
		}
		recentStocks.add(code);
		// 只保留最近查看的20只股票
		if (recentStocks.size() > 20) {
			// Once the list holds more than 20 entries, the oldest entry at index 0 is dropped.
			// For example, a 21st distinct stock evicts the first one added.
			recentStocks.remove(0);
		}
	}

	/**
	 * 设置配置信息
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		setConfig(key, value);
	}

	/**
	 * Null and unregistered keys are ignored without error. A registered item always gets its user
	 * value updated in memory, but only a type-2 item is also written to disk.
	 */
	public void setConfig(String key, String value) {
		if (key == null) {
			return;
		}
		if (items.containsKey(key)) {
			// 持久化配置需要同步更新到文件
			final ConfigItem item = items.get(key);
			item.setUserConfig(value);
			if (item.getType() == 2) {
				SharedPreferences prefs = getPrefs();
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, value);
				// commit writes synchronously, so the value is on disk before setConfig returns.
				editor.commit();
			}
		}
	}

	/**
	 * 移动自选股的位置
	 * 
	 * @param index
	 * @param isStickToTop
	 *            是否置顶
	 */
	public boolean moveMyStock(int index, boolean isStickToTop) {

		// 先保存其中一个
		String srcStock;
		// 新串
		String[] newStringArray;
		// 原串
		final String[] oldStringArray = getConfig("my_stocks").split(",");

		// index must be a valid position in the split list; an out-of-range index throws
		// ArrayIndexOutOfBoundsException before anything is changed.
		srcStock = oldStringArray[index];
		List<String> newList = new ArrayList<String>();
		for (int i = 0; i < oldStringArray.length; i++) {
			newList.add(oldStringArray[i]);
		}
		newList.remove(index);
		// The entry is moved either to the front or to the end. For example, "A,B,C" with index 1
		// becomes "B,A,C" when stuck to top and "A,C,B" otherwise.
		if (isStickToTop) {// 是否置顶
			newList.add(0, srcStock);
		} else {
			newList.add(newList.size(), srcStock);
		}
		newStringArray = new String[newList.size()];
		newStringArray = newList.toArray(newStringArray);

		setConfig("my_stocks", StringUtils.join(newStringArray, ","));

		// Every watch-list mutator sets this flag and starts an upload in the same way; init
		// resets the flag to "false".
		setConfig("mystock_change_jug", "true");
		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);

		return true;
	}

	/**
	 * 添加自选股
	 * 
	 * @param code
	 */
	public boolean addMyStock(SecurityCode code) {
		if (code == null) {
			return false;
		}
		// Removing any existing copy first means a stock already in the list moves to the front
		// instead of appearing twice.
		removeMyStock(code);
		String newCode = code.getCodeType() + "-" + code.getCode();
		String codes = getConfig("my_stocks");
		// Trailing commas are stripped before the new code is put first. For example, "1-A,"
		// becomes "9-Z,1-A". A list of zero or one character is replaced outright by the new code.
		if (codes.length() > 1) {
			while(codes.endsWith(",")) {
				codes = codes.substring(0, codes.length() - 1);
			}
			codes = newCode + "," + codes;
		} else {
			codes = newCode;
		}
		setConfig("my_stocks", codes);
		setConfig("mystock_change_jug", "true");

		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);
		return true;
	}
	
	/**
	 * 根据codes删除自选股
	 * 
	 * @param code
	 */
	public boolean removeMyStockCode(String code) {
		// Removes only one entry and returns false without syncing when the code is absent. The
		// string is padded with commas on both sides so that the first and last entries match too,
		// and partial codes such as "2-BB" are never matched by "2-B".
		String codes = getConfig("my_stocks");
		// This matches the first whole entry equal to the code.
		int start = ("," + codes + ",").indexOf("," + code + ",");
		// Because the padding adds one leading comma, start is also the index, in the unpadded
		// codes, of the matched entry's first character.
		if (start == -1) {
			return false;
		}
		// start2 is the comma before the entry, or -1 if the entry is first, and end is the comma
		// after it, or -1 if it is last. For "1-A,2-B,3-C" and "2-B": start is 4, start2 is 3 and
		// end is 7, giving "1-A" + ",3-C".
		int start2 = codes.lastIndexOf(",", start);
		int end = codes.indexOf(",", start);
		String newCodes = "";
		if (start2 != -1) {
			newCodes += codes.substring(0, start2);
		}

		if (end != -1) {
			// When the entry is first, the comma after it is skipped as well. For "1-A,2-B" and
			// "1-A": end is 3, so the result is "2-B". A single-entry list becomes "".
			newCodes += codes.substring(start2 == -1 ? end + 1 : end);
		}
		setConfig("my_stocks", newCodes);
		setConfig("mystock_change_jug", "true");

		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);

		return true;
	}

	/**
	 * 根据codes删除自选股
	 * 
	 * @param codes
	 */
	public boolean removeMyStocks(ArrayList<String> codes) {
		// Drops every watch-list entry whose part after the last "-" separator exactly matches one
		// of the given bare codes. For example, "1-600000" is removed by "600000" but not by
		// "00000", since the match includes the hyphen.
		String myStocks[] = getMyStockCodes();
		ArrayList<String> newcodes = new ArrayList<>();
		for (String string : myStocks)
			newcodes.add(string);
		String codes2 = "";
		int i = 0;
		for (String newcode : newcodes) {
			i = 0;
			while (i < codes.size() && !newcode.endsWith("-" + codes.get(i)))
				i++;
			// i reaches codes.size() only when no given code matched, so only those entries are
			// kept.
			if (i == codes.size()) {
				codes2 += newcode + ",";
			}
		}
		// Strips the trailing comma from the rebuilt list; when every entry was removed, the list
		// is saved as "".
		if (codes2.length() > 0)
			setConfig("my_stocks", codes2.substring(0, codes2.length() - 1));
		else
			setConfig("my_stocks", codes2);
		setConfig("mystock_change_jug", "true");
		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);
		return true;
	}

	/**
	 * 获取配置信息
	 * 
	 * @param key
	 * @return
	 */
	public String getConfig(String key) {
		// Returns null for unregistered keys; for registered ones it returns whatever
		// ConfigItem.getValue resolves from its default, local and user values.
		ConfigItem item = items.get(key);
		return item == null ? null : item.getValue();
	}

	/**
	 * Resets the user value of every registered item and wipes the whole encrypted file, migrated
	 * login history included. Values from the bundled resource, and the in-memory recent stocks
	 * and k-line list, are left untouched.
	 */
	public void clearConfig() {
		final SharedPreferences prefs = getPrefs();
		final Iterator<String> i = items.keySet().iterator();
		while (i.hasNext()) {
			final String key = i.next();
			final ConfigItem item = items.get(key);
			item.setUserConfig(null);
		}
		final SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存k线设置
	 */
	public void saveKlineSettings(ArrayList<KlineSettingElement> settings) {
		Gson gson = new Gson();
		// An empty list is stored as "", which makes the next getKlineSettings rebuild and save
		// the nine defaults.
		setConfig("key_person_stock_setting", settings.isEmpty() ? "" : gson.toJson(settings));
	}

	/**
	 * 删除自选股
	 * 
	 * @param security
	 */
	public boolean removeMyStock(SecurityCode security) {
		String codes = getConfig("my_stocks");
		// Works like removeMyStockCode, except the search string comes from
		// StringUtils2.toCodeString rather than from the caller.
		int start = ("," + codes + ",").indexOf("," + StringUtils2.toCodeString(security) + ",");
		if (start == -1) {
			return false;
		}

		int start2 = codes.lastIndexOf(",", start);
		int end = codes.indexOf(",", start);
		String newCodes = "";
		if (start2 != -1) {
			newCodes += codes.substring(0, start2);
		}

		if (end != -1) {
			newCodes += codes.substring(start2 == -1 ? end + 1 : end);
		}

		setConfig("my_stocks", newCodes);
		setConfig("mystock_change_jug", "true");
		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);

		return true;
	}

	/**
	 * 返回最近查看的股票列表
	 * 
	 * @return
	 */
	public ArrayList<String> getRecentStocks() {
		return recentStocks;
	}

	/**
	 * 自选股置顶
	 * 
	 * @param security
	 * @return
	 */
	public boolean pinMyStock(SecurityCode security) {
		// Unlike addMyStock, this removes every copy of the code, not just the first, before
		// putting it first. For example, "1-A,2-B,1-A" pinned with "1-A" becomes "1-A,2-B". A code
		// not yet in the list is added at the front.
		if (security == null) {
			return false;
		}

		String codes[] = getConfig("my_stocks").split(",");
		List<String> newCodes = new ArrayList<String>();
		String newCode = security.getCodeType() + "-" + security.getCode();
		for (int i = 0; i < codes.length; i++) {
			if (!newCode.equals(codes[i])) {
				newCodes.add(codes[i]);
			}
		}
		newCodes.add(0, newCode);
		setConfig("my_stocks", StringUtils.join(newCodes, ","));
		setConfig("mystock_change_jug", "true");
		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);
		return true;
	}

	/**
	 * 获取boolean配置
	 * 
	 * @param key
	 * @return
	 */
	public boolean getConfigBoolean(String key) {
		String value = null;
		final ConfigItem item = items.get(key);
		// Unregistered keys and empty values both give false; otherwise any case of "true" gives
		// true.
		if (item != null) {
			value = item.getValue();
			if (!StringUtils2.isEmpty(value))
				return Boolean.parseBoolean(value.trim());
			else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 获取long配置
	 * 
	 * @param key
	 * @return
	 */
	public long getConfigLong(String key) {
		String value = null;
		final ConfigItem item = items.get(key);
		if (item != null) {
			value = item.getValue();
		}
		// Gives 0 when the key is unregistered or has no value; otherwise 0 is passed to
		// StringUtils2.parseLong as its fallback.
		return value == null ? 0L : StringUtils2.parseLong(value.trim(), 0L);
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @return
	 */
	public String getPhoneImei() {
		return getConfig("phone_imei");
	}

	/**
	 * 是否包含自选股
	 * 
	 * @param security
	 * @return
	 */
	public boolean containsMyStock(SecurityCode security) {
		String codes = getConfig("my_stocks");
		// An empty or all-whitespace list short-circuits to false.
		if (codes.trim().length() == 0) {
			return false;
		}

		String stocks[] = codes.split(",");
		for (String stock : stocks) {
			String str[] = stock.split("-");
			// Entries that do not split into exactly two parts on "-" are skipped without being
			// compared.
			if (str.length != 2) {
				continue;
			}
			if (stock.equals(StringUtils2.toCodeString(security))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取int配置
	 * 
	 * @param key
	 * @return
	 */
	public int getConfigInt(String key) {
		// Only "trade_timeinterval" is scaled by 1000, so its default "1800" comes back as
		// 1800000; every other key is returned as parsed. An unregistered key or null value gives
		// 0, and 0 is also passed to parseInt as its fallback.
		int value1 = 1;
		if (key.equals("trade_timeinterval")) {
			value1 = 1000;
		}
		String value = null;
		final ConfigItem item = items.get(key);
		if (item != null) {
			value = item.getValue();
		}
		return value == null ? 0 : StringUtils2.parseInt(value.trim(), 0) * value1;
	}

	// 分别是：首次加载的activity的索引，是否领取过该activity，优惠券信息
	// 以列表方式获得本地保存的活动信息
	public ArrayList<Level2ActivitiesData> getActivityDataList() {
		ArrayList<Level2ActivitiesData> datas = new ArrayList<>();
		// The stored value is a flat sequence of fields separated by "\f\n", three per record: an
		// integer index, a received flag, then the coupon text.
		final String[] eles = getConfig("key_activity_index").split("\f\n");
		// Integer division drops a trailing incomplete group; 7 fields yield 2 records. A
		// non-integer first field makes Integer.parseInt throw.
		int size = eles.length / 3;
		for (int i = 0; i < size; ++i) {
			Level2ActivitiesData data = new Level2ActivitiesData(Integer.parseInt(eles[i * 3]),
					Boolean.parseBoolean(eles[i * 3 + 1]), eles[i * 3 + 2]);
			datas.add(data);
		}
		return datas;
	}
	
	/**
	 * 修改自选股列表
	 * 
	 * @param codes
	 */
	public void setMyStocks(String codes) {
		// The cleanup runs only on a non-empty string; a null or empty list is stored as given.
		// String.replace merges non-overlapping pairs in one pass, so "a,,,b" becomes "a,,b",
		// while the ends are fully trimmed.
		if (!StringUtils.isEmpty(codes)) {
			// 清除重复的逗号
			codes = codes.replace(",,", ",");
			// 清除前后的逗号
			codes = trimChar(codes,',');
		}
		
		setConfig("my_stocks", codes);
		setConfig("mystock_change_jug", "true");
		MyStockSync sync = new MyStockSync(context);
		sync.uploadStocks(false);
	}

	// 返回值：true,有未领取的优惠券活动, false，否则
	public boolean hasUnreceivedActivity() {
		// Returns false when there are no stored records.
		ArrayList<Level2ActivitiesData> datas = getActivityDataList();
		for (Level2ActivitiesData data : datas) {
			if (! data.isHasReceive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断账号寿命是否即将过期
	 *
	 * @return 返回文本提醒，为空或null表示不需提醒
	 */
	public String getExpiredDayLeftText() {
		String expiredDayLeftAlertText = null;
		int days = getExpiredDayLeft();
		// A reminder is given only for 0, 1 or 2 days left; -1, meaning unset or unparseable, and
		// larger counts return null.
		if (days > -1 && days <= 2) {
			expiredDayLeftAlertText = String.valueOf(days);
		}
		return expiredDayLeftAlertText;
	}

	/**
	 * 获取自选股的代码
	 * 
	 * @return
	 */
	public String[] getMyStockCodes() {
		// Cleans the stored string before splitting but does not save the cleaned form. An empty
		// list still yields a one-element array holding "", because String.split never returns an
		// empty array for an empty input.
		String codes = getConfig("my_stocks");
		// 重复的逗号清除一下
		codes = codes.replace(",,", ",");
		// 头尾的逗号得处理掉
		codes = trimChar(codes,',');
		if (codes == null){
			return null;
		}
		return codes.split(",");
	}

	public String getMyStocksString() {
		return getConfig("my_stocks");
	}
	
	/**
	 * 返回所有行情
	 * 
	 * @return
	 */
	public ArrayList<SecurityCode> getMyStockQuotes() {
		String[] codes = getMyStockCodes();
		Log.d("RuntimeConfig", "MyStocks==null : " + (codes==null));
		ArrayList<SecurityCode> quotes = new ArrayList<SecurityCode>();
		
		if (codes != null) {
			for (String code : codes) {
				// Entries for which StringUtils2.toSecurityCode returns null are dropped, so the
				// result can be shorter than the code array.
				SecurityCode security = StringUtils2.toSecurityCode(code);
				if (security != null) {
					quotes.add(security);
				}
			}
		}

		return quotes;
	}

	/**
	 * 获取金融开户所需用到的手机号
	 * 
	 * @return
	 */
	public String getUserTelephone() {
		return getConfig("user_telephone");
	}

	// 判断是否需要完善个人信息
	public boolean needPerfectUserInfo() {
		// Reads "is_registed" from the application's flow store rather than from this instance,
		// and reads "perfect_user_info" from its data cache; both conditions must hold.
		return !"true".equals(WinnerApplication.getInstance().getFlowStore()
				.getConfig("is_registed"))
				&& WinnerApplication.getInstance().getDataCache()
				.getBoolean("perfect_user_info");
	}

	public void init() {
		// The order matters: defaults must exist before the resource and the saved values can
		// override them, and recent stocks are parsed from "histroy_stocks" only after the saved
		// value is loaded.
		initDefaults();
		loadRawConfig();
		loadPrefs();
		loadRecentStocks();
		
		String codes = getConfig("my_stocks");

		// Starts each session with the change flag persisted as "false"; only a later watch-list
		// edit sets it to "true".
		setConfig("mystock_change_jug", "false");
	}

	/**
	 * 加载历史记录股票
	 */
	public void loadRecentStocks() {
		// 把分隔好的历史记录股票代码转换为列表
		String stocksRecord = getConfig("histroy_stocks");
		// The list is emptied before parsing, so unsaved in-memory additions are lost whenever
		// this runs, including through reset.
		recentStocks.clear();
		if (stocksRecord == null || stocksRecord.equals("")) {
			return;
		}
		String[] stocks = stocksRecord.split(",");
		int length = stocks.length;
		for (int i = 0; i < length; i++) {
			recentStocks.add(stocks[i]);
		}

	}

	protected void loadPrefs() {
		// Runs the login-history migration on every load, including each refresh.
		migrateLoginHistory();
		String value = null;
		SharedPreferences prefs = getPrefs();
		// The keys are copied first so the loop does not depend on the live map returned by
		// getAll. Only registered keys are applied, so stored keys that are unknown to the map,
		// such as the migrated history, are skipped.
		final ArrayList<String> keys = new ArrayList<String>(prefs.getAll().keySet());
		for (final String key : keys) {
			if (items.containsKey(key)) {
				value = prefs.getString(key, null);
				// Saved null values are skipped. Keys missing from the file keep whatever value
				// the item already held, so refresh never clears a value.
				if (value != null) {
					ConfigItem item = items.get(key);
					item.setUserConfig(value);
				}
			}
		}
	}

	/**
	 * 保存基本配置
	 */
	public void savePrefs() {
		SharedPreferences prefs = getPrefs();
		
		final Iterator<ConfigItem> itemList = items.values().iterator();
		final SharedPreferences.Editor editor = prefs.edit();
		while (itemList.hasNext()) {
			final ConfigItem item = itemList.next();
			// Writes each type-2 item's getConfig() result under its name in one batch and commits
			// once at the end.
			if (item.getType() == 2) {
				editor.putString(item.getName(), item.getConfig());
			}
		}
		editor.commit();
	}

	public void saveRecentStocks() {
		// Produces "code1,code2,...", oldest first, and an empty list produces "".
		int count = recentStocks.size();
		StringBuffer recentStocksStr = new StringBuffer();
		// 在组装股票代码的时候转换成字符串
		for (int i = 0; i < count; ++i) {
			recentStocksStr.append(recentStocks.get(i));
			recentStocksStr.append(",");
		}
		// With at least one entry the builder ends in a comma, which is removed here.
		if (recentStocksStr.length() > 1) {
			// 删掉最后一个逗号
			recentStocksStr.deleteCharAt(recentStocksStr.length() - 1);
		}
		setConfig("histroy_stocks", recentStocksStr.toString());

	}

	public float getTextSize() {
		String value = getConfig("key_system_text_size");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scalerDensity = metrics.scaledDensity;
		// The default "" falls back to the display's scaledDensity. Any other stored text must
		// parse as a float, or Float.parseFloat throws.
		if ("".equals(value))
			value = String.valueOf(scalerDensity);
		return Float.parseFloat(value);
	}

	public ArrayList<KlineSettingElement> getKlineSettings() {
		String klineSettingString = getConfig("key_person_stock_setting");

		if (klineSettingString != null && !klineSettingString.equals("")) {
			Gson gson = new Gson();
			// A saved JSON list is used as stored; its order and flags come from the last
			// saveKlineSettings call.
			klineSettings = gson.fromJson(klineSettingString, new TypeToken<ArrayList<KlineSettingElement>>() {}.getType());
		} else {
			// Without a saved list, nine entries are built in a fixed order, each taking its
			// enabled flag from the matching "klin_set_check_*" item.
			klineSettings = new ArrayList<KlineSettingElement>();
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_macd"), KlineSetKeyEnum.MACD));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_kdj"), KlineSetKeyEnum.KDJ));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_rsi"), KlineSetKeyEnum.RSI));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_psy"), KlineSetKeyEnum.PSY));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_obv"), KlineSetKeyEnum.OBV));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_dmi"), KlineSetKeyEnum.DMI));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_wr"), KlineSetKeyEnum.WR));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_dma"), KlineSetKeyEnum.DMA));
			klineSettings.add(new KlineSettingElement(getConfigBoolean("klin_set_check_vr"), KlineSetKeyEnum.VR));

			// Saving the defaults means later calls take the JSON branch, so later changes to the
			// check flags no longer affect this list.
			saveKlineSettings(klineSettings);
		}
		return klineSettings;
	}

	// The names the screens call the members above by.

	public String getString(String key) {
		return getConfig(key);
	}

	public String getValue(String key) {
		return getConfig(key);
	}

	public void put(String key, String value) {
		setConfig(key, value);
	}

	public int getInt(String key) {
		return getConfigInt(key);
	}

	public boolean isEnabled(String key) {
		return getConfigBoolean(key);
	}

	public boolean contains(String key) {
		// True only for keys registered by initDefaults; it does not show whether a value has been
		// set.
		return items.containsKey(key);
	}

	public void clear() {
		clearConfig();
	}

	public void reset() {
		// Calling init again replaces every ConfigItem with a fresh default, reloads the resource
		// and the saved preferences, and re-sets the cipher key.
		init();
	}

	public String[] getStockList() {
		return getMyStockCodes();
	}

	public List<String> getCustomStockSet() {
		String[] codes = getMyStockCodes();
		// Arrays.asList returns a fixed-size list backed by the array, so callers can replace
		// elements but cannot add or remove them.
		return codes == null ? new ArrayList<String>() : java.util.Arrays.asList(codes);
	}

	public boolean removeStock(SecurityCode security) {
		return removeMyStock(security);
	}

	public boolean removeStock(String code) {
		return removeMyStockCode(code);
	}

	public ArrayList<SecurityCode> getMyStocks() {
		return getMyStockQuotes();
	}

	public String getPhoneNumber() {
		return getUserTelephone();
	}

	/** Empty while no phone number is registered. */
	public boolean isEmpty() {
		return StringUtils2.isEmpty(getUserTelephone());
	}

	/** Whether the phone registration ("1-3") is still to be done. */
	public boolean needRegisterMobile() {
		// Any value other than exactly "true", including null, counts as not registered.
		return !"true".equals(getConfig("is_registed"));
	}

	public boolean isCompleted() {
		return !needRegisterMobile();
	}

	/** Whether the phone registration ("1-3") is still to be done before the trade pages (the trade tab's account header). */
	public boolean isAllReady() {
		// Returns the same value as needRegisterMobile, so it is true while "is_registed" is not
		// "true".
		return needRegisterMobile();
	}

	/** What the home page's stocks compare to reload: the watch list, which changes as stocks are added or removed. */
	public String getCurrentData() {
		return getMyStocksString();
	}

	public String getOpStation() {
		// Reads the "Op-Station" entry from the application-wide header map rather than from this
		// instance's settings.
		return WinnerApplication.getInstance().getHeaders().get("Op-Station");
	}

	public boolean removeMyStock(String code) {
		return removeMyStockCode(code);
	}

	/** What the watch-list readers compare to read the list again: the phone and its watch list. */
	public String getAccountKey() {
		// Joins the phone number and the raw watch-list string with "|", so a change in either one
		// changes the key; a null phone number appears as the text "null".
		return getUserTelephone() + "|" + getConfig("my_stocks");
	}

	/** Reads the saved values again. */
	public void refresh() {
		// Re-applies only the saved values on top of the current items; unlike reset, it keeps
		// values set only in memory and does not reload the bundled resource.
		loadPrefs();
	}

	/** Whether the level-2 quote certification has succeeded. */
	public boolean isLevel2Activated() {
		// Delegates entirely to the shared Level2Certification instance for this context.
		return Level2Certification.getOrCreate(context).isCertified();
	}

	/** The registered user's active token, which PlatformUtils keeps. */
	public String getToken() {
		return PlatformUtils.getActiveToken(context);
	}
}
