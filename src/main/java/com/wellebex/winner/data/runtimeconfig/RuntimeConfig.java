/*
 * Holds the app's runtime settings as a map from key to ConfigItem and keeps the user's watch-list
 * string and recently viewed codes. initConfig fills it in a fixed order: it registers keys with
 * defaults, then applies values from a bundled properties resource, then values saved in encrypted
 * SharedPreferences, then rebuilds the history list. Reads go through getConfig, and writes
 * through setConfig, which commits to the "runtime_config" preferences when the item's getSave()
 * is 2. Each watch-list edit rewrites the comma-separated "my_stocks" value, sets
 * "mystock_change_jug" to "true" and starts an upload through MyStockDownLoadUtil.
 */
package com.wellebex.winner.data.runtimeconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.config.ConfigItem;
import com.cylelor.app.financial.model.LoginHistory;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.storage.ConfigStore;
import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockDownLoadUtil;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class RuntimeConfig {
    private final static String TAG = RuntimeConfig.class.getSimpleName();
    private Context context;
    /**
     * Application-level parameter config; getInt falls back to it for keys this class does not
     * register.
     */
    private ParamConfig winnerConfig;

    /**
     * Registry of every key this class knows; getConfig returns null for any key not put here, and
     * setConfig ignores such keys, so it stays empty until initConfig runs.
     */
    private HashMap<String, ConfigItem> configMap = new HashMap<String, ConfigItem>();
    // 历史代码展示数为20
    private ArrayList<String> hisCodeList = new ArrayList<String>();

    /**
     * Only the context and parameter config are captured here; initConfig must be called before
     * any getter, otherwise every lookup misses the still-empty map.
     */
    public RuntimeConfig(WinnerApplication context) {
        this.context = context;
        this.winnerConfig = context.getParamConfig();

    }

    /**
     * Entries have the form "codeType-code". A code already present is moved to the end rather
     * than duplicated, so the newest view is always last. Only the in-memory list changes;
     * saveHistoryCode must run to store it.
     */
    public void addHistoryCode(Stock stock) {
        String codeStr = stock.getCodeType() + "-" + stock.getCode();
        if (hisCodeList.contains(codeStr))
            hisCodeList.remove(codeStr);
        hisCodeList.add(codeStr);

        // Keeps at most 20 entries by dropping the oldest at index 0. For example, adding a 21st
        // new code removes the first entry. Moving an existing code leaves the size unchanged, so
        // nothing is dropped.
        if (hisCodeList.size() > 20)
            hisCodeList.remove(0);
    }

    /**
     * Applies the bundled properties as the local layer of already registered items, so it must
     * run after loadPropramerConfig. If opening or loading fails, the stack trace is printed and
     * whatever was loaded, possibly nothing, is still applied.
     */
    private void loadProperties() {
        Properties p = new Properties();
        InputStream is = null;
        try {
            is = ConfigStore.openResource(context, 2131165193);
            p.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keys in the file that loadPropramerConfig did not register are skipped, so the file can
        // only override known settings.
        Enumeration<Object> keys = p.keys();

        while (keys.hasMoreElements()) {
            Object element = keys.nextElement();
            if (configMap.containsKey(element)) {

                try {
                    // Properties.load(InputStream) reads bytes as ISO 8859-1. Encoding the value
                    // back to those bytes and decoding them as UTF-8 recovers text that the file
                    // stores as UTF-8.
                    String value = new String(p.getProperty(element.toString()
                            .trim()).getBytes("ISO8859-1"), "UTF-8");
                    configMap.get(element).setLocalConfig(value.trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        // The cipher key is taken only after the properties are applied, so a value from the file
        // takes effect here. Saved preferences are applied later by initConfig and do not reach
        // this call.
        DesCipher.setKey(getConfig("security_key"));
    }

    /*
     * 将自选股添加到列表最前并上传
     */
    public boolean addMyStock(CodeInfo codeinfo) {
        // Calling deleteMyStock first removes any existing entry for this code, so the stock ends
        // up once, at the front. When it was present, deleteMyStock has already started its own
        // upload.
        boolean result = false;
        if (codeinfo == null) {
            return result;
        }
        deleteMyStock(codeinfo);
        String allCode = getConfig("my_stocks");
        // Trailing commas are stripped before prepending. For example, "A-1,B-2," with a new "C-3"
        // becomes "C-3,A-1,B-2". A stored value of zero or one character is replaced outright by
        // the new entry.
        if (allCode.length() > 1) {
            while (allCode.endsWith(",")) {
                allCode = allCode.substring(0, allCode.length() - 1);

            }
            allCode = codeinfo.getCodeType() + "-" + codeinfo.getCode() + ","
                    + allCode;
        } else {
            allCode = codeinfo.getCodeType() + "-" + codeinfo.getCode();
        }
        setConfig("my_stocks", allCode);
        setConfig("mystock_change_jug", "true");

        MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
        dzx.doUpload(false);
        return true;
    }

    /**
     * Only the in-memory list is emptied; the stored "histroy_stocks" value stays until
     * saveHistoryCode writes the empty list.
     */
    public void clearLatestScan() {
        if (hisCodeList == null || hisCodeList.size() == 0) {
            return;
        }
        hisCodeList.clear();
    }

    /**
     * Resets the user layer of every registered item to null, then wipes the whole
     * "runtime_config" store. That also removes "userLoginHistoryTrade", which
     * removeFinancialHistory writes there but which is not a registered key.
     */
    public void clearUserInfoInSp() {
        SharedPreferences sp = getPreference();
        Iterator<String> it = configMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            configMap.get(key).setUserConfig(null);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.clear(); // 清空sp中的所有数据
        editor.commit();
    }

    /**
     * 删除本地自选股
     *
     * @param codeInfo
     * @return
     */
    public boolean deleteMyStock(CodeInfo codeInfo) {
        // The entry text comes from Tool.getCodeInfoStr, so it must match the form in which the
        // entry was stored.
        boolean result = false;
        String allCode = getConfig("my_stocks");
        String code = Tool.getCodeInfoStr(codeInfo);
        // The match must be a whole entry, and only the first occurrence is removed. Nothing
        // is uploaded when no match is found.
        int index = ("," + allCode + ",").indexOf("," + code + ",");

        // Because the search runs on the comma-padded string, index is where the entry starts
        // inside allCode itself. prevIndex is the comma before it, or -1 when it is first, and
        // nextIndex is the comma after it, or -1 when it is last.
        if (index != -1) {
            int prevIndex = allCode.lastIndexOf(",", index);
            int nextIndex = allCode.indexOf(",", index);
            String newCode = "";
            if (prevIndex != -1) {
                newCode += allCode.substring(0, prevIndex);
            }

            // Trace with "A,B,C". Removing B: prev=1, next=3, giving "A" + ",C". Removing A:
            // prev=-1, next=1, which is shifted to 2 to skip the comma, giving "B,C". Removing C:
            // prev=3, next=-1, giving "A,B". Removing the only entry gives "".
            if (nextIndex != -1) {
                if (prevIndex == -1)
                    nextIndex += 1;
                newCode += allCode.substring(nextIndex);
            }

            setConfig("my_stocks", newCode);
            setConfig("mystock_change_jug", "true");
            MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
            dzx.doUpload(false);
            result = true;
        }
        return result;
    }

    /**
     * 删除本地自选股
     *
     * @param toDelList
     * @return
     */
    public boolean deleteMyStocks(ArrayList<String> toDelList) {
        // Entries are matched by suffix, so toDelList holds bare codes, and an entry with any type
        // prefix is dropped. For example, "600000" removes "1-600000". The result is saved and
        // uploaded, and true is returned, even when nothing matched.
        String[] oldStocks = getMyStock();
        ArrayList<String> newStocks = new ArrayList<String>();
        for (String oldStock : oldStocks) {
            int i = 0;
            // A break leaves i below the list size, and only entries that reached the end without
            // a match are kept.
            for (; i < toDelList.size(); i++) {
                String toDelStock = toDelList.get(i);
                if (oldStock.endsWith("-" + toDelStock)) {
                    break;
                }
            }
            if (i == toDelList.size()) {
                newStocks.add(oldStock);
            }
        }

        String newCode = "";
        for (String stock : newStocks) {
            newCode += stock + ",";
        }
        // Strips the trailing comma left by the loop. An empty result stays "" and is still saved.
        if (newCode.length() > 0) {
            newCode = newCode.substring(0, newCode.length() - 1);
        }
        setConfig("my_stocks", newCode);
        setConfig("mystock_change_jug", "true");
        MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
        dzx.doUpload(false);

        return true;
    }

    /**
     * 删除本地自选股
     *
     * @param code
     * @return
     */
    public boolean deleteMyStock(String code) {
        // Same removal as the CodeInfo overload, but the caller passes the stored entry text
        // itself, such as "type-code".
        boolean result = false;
        String allCode = getConfig("my_stocks");

        int index = ("," + allCode + ",").indexOf("," + code + ",");

        if (index != -1) {
            int prevIndex = allCode.lastIndexOf(",", index);
            int nextIndex = allCode.indexOf(",", index);
            String newCode = "";
            if (prevIndex != -1) {
                newCode += allCode.substring(0, prevIndex);
            }

            if (nextIndex != -1) {
                if (prevIndex == -1)
                    nextIndex += 1;
                newCode += allCode.substring(nextIndex);
            }

            setConfig("my_stocks", newCode);
            setConfig("mystock_change_jug", "true");
            MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
            dzx.doUpload(false);
            result = true;
        }
        return result;
    }

    /**
     * 位置属性调整到最前或者最后
     *
     * @param position
     * @param top
     * @return
     */
    public boolean changeMyStockSort(int position, boolean top) {

        String allCode = getConfig("my_stocks");
        // position indexes the split entries, and split drops trailing empty strings. A position
        // outside 0..length-1 throws ArrayIndexOutOfBoundsException before anything is saved.
        String[] oldCodes = allCode.split(",");
        String oldPositionCode = oldCodes[position];

        List<String> listCode = new ArrayList<String>();

        for (int j = 0; j < oldCodes.length; j++) {
            listCode.add(oldCodes[j]);
        }

        // The entry is removed first and then reinserted. For "A,B,C" with position 1, top gives
        // "B,A,C" and bottom gives "A,C,B".
        listCode.remove(position);
        if (top)
            listCode.add(0, oldPositionCode);
        else
            listCode.add(listCode.size(), oldPositionCode);

        String newCode = StringUtils.join(listCode, ",");
        setConfig("my_stocks", newCode);
        setConfig("mystock_change_jug", "true");
        MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
        dzx.doUpload(false);
        return true;
    }

    /**
     * 自选股移动到置顶
     *
     * @param codeInfo
     * @return
     */
    public boolean changeMyStockSort(CodeInfo codeInfo) {
        boolean result = false;
        if (codeInfo != null) {
            String allCode = getConfig("my_stocks");
            String[] oldCodes = allCode.split(",");
            List<String> listCode = new ArrayList<String>();
            // Every stored entry equal to this code is dropped, and one copy is put first, even if
            // the stock was not in the list before. With an empty list, split yields one ""
            // element, so the result is "X," and getMyStock trims the trailing comma away.
            String oldPositionCode = codeInfo.getCodeType() + "-"
                    + codeInfo.getCode();
            for (int j = 0; j < oldCodes.length; j++) {
                if (!oldPositionCode.equals(oldCodes[j]))
                    listCode.add(oldCodes[j]);
            }
            listCode.add(0, oldPositionCode);
            String newCode = StringUtils.join(listCode, ",");
            setConfig("my_stocks", newCode);
            setConfig("mystock_change_jug", "true");
            MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
            dzx.doUpload(false);

            result = true;
        }
        return result;
    }

    /**
     * 判断是否已经添加本地自选
     *
     * @param codeInfo
     * @return
     */
    public boolean existMyStock(CodeInfo codeInfo) {

        boolean result = false;
        String allCode = getConfig("my_stocks");

        // A blank or whitespace-only list returns false before splitting.
        if (allCode.trim().length() == 0)
            return false;
        String[] element = allCode.split(",");
        for (String codeString : element) {
            // Only entries with exactly one dash, giving two parts, are compared. Anything else is
            // skipped.
            String[] keyPaires = codeString.split("-");
            if (keyPaires.length == 2) {
                if (codeString.equals(Tool.getCodeInfoStr(codeInfo))) {
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * Returns null for an unregistered key. Otherwise it returns whatever value the item reports
     * from its default, local and user settings.
     */
    public String getConfig(String key) {
        ConfigItem item = configMap.get(key);
        return item == null ? null : item.getConfig();
    }

    public boolean getConfigBoolean(String key) {
        ConfigItem item = configMap.get(key);
        // Unregistered keys and blank values read as false. Otherwise Boolean.parseBoolean accepts
        // only "true" in any letter case, so values such as "1" also read as false.
        return item == null || Tool.isTrimEmpty(item.getConfig()) ? false
                : Boolean.parseBoolean(item.getConfig().trim());
    }

    public int getConfigInt(String key) {
        int val = 1;
        // Only "trade_timeinterval" is scaled. Its default "600" becomes 600000, while every other
        // key is returned as parsed.
        if (key.equals("trade_timeinterval")) {
            val = 1000;
        }
        // The key must be registered and its value non-null, or this line throws
        // NullPointerException. The 0 passed to Tool.stringToInt is its fallback argument.
        String current_tx = configMap.get(key).getConfig();
        return Tool.stringToInt(current_tx.trim(), 0) * val;
    }

    public ArrayList<String> getHistoryCode() {
        // Returns the live list, not a copy, so changes made by callers alter the history that
        // saveHistoryCode later stores.
        return hisCodeList;
    }

    public String getImei() {
        return getConfig("phone_imei");
    }
    
    public ArrayList<Level2ActivitiesData> getLevel2ActivitiesDatas() {
    	ArrayList<Level2ActivitiesData> level2ActivitiesDatas = new ArrayList<>();
    	// 每3项为一个活动:活动index、该活动是否领取过、活动图片地址,各项之间以\f\n分隔
    	String[] splitData = getConfig("key_activity_index").split("\f\n");
    	// Integer division ignores an incomplete trailing group. For example, 7 parts give 2
    	// activities and the 7th is dropped, and the default "" splits into one part, giving an
    	// empty list. A non-numeric index throws NumberFormatException.
    	for (int i = 0; i < splitData.length / 3; i++) {
    		Level2ActivitiesData level2ActivitiesData = new Level2ActivitiesData(Integer.parseInt(splitData[i * 3]), Boolean.parseBoolean(splitData[i * 3 + 1]),splitData[i * 3 + 2]);
    		level2ActivitiesDatas.add(level2ActivitiesData);
		}
    	return level2ActivitiesDatas;
    }
    
    /**
     * True as soon as one activity has not been received. An empty list gives false.
     */
    public boolean hasAvailableLevel2Activities() {
    	boolean result = false;
    	ArrayList<Level2ActivitiesData> list = getLevel2ActivitiesDatas();
    	for (Level2ActivitiesData data : list) {
			if(!data.isHasReceive()) {
				result = true;
				break;
			}
		}
    	return result;
    }
    
	/**
	 * 获取用户Level2服务到期前还有几天
	 * @return
	 */
	private int getLevel2ExpiredDayLeft(){
		// Stays -1 when the value is empty or not an integer, because the parse exception is
		// swallowed.
		int i = -1;
		String left = getConfig("key_expired_day_left");
		if(!left.isEmpty()){
			try {
				i = Integer.valueOf(left);
			} catch (Exception e) {}
		}
		return i;
	}
	
	public String getShowLeftThreshold(){
		// Only 0, 1 or 2 days left produce a string. For example, 2 gives "2", while 3 or the -1
		// fallback give null.
		int left = getLevel2ExpiredDayLeft();
		return left > -1 && left <= 2 ? String.valueOf(left) : null;
	}

    public String[] getMyStock() {
        // A single replace pass collapses each ",," pair and trim removes commas at both ends, so
        // "A,,B," becomes ["A","B"]. An empty list still splits into one "" element, not an empty
        // array.
        String allCode = getConfig("my_stocks").replace(",,", ",");
        allCode = trim(allCode, ',');
        return allCode == null ? null : allCode.split(",");
    }

    /**
     * Removes only leading and trailing copies of trimCode. For example, ",,A,B," gives "A,B".
     * With ",,," the start passes the end, which yields substring(3,3), the empty string. A null
     * or empty input is returned unchanged.
     */
    public String trim(String str, char trimCode) {
        if(StringUtils.isEmpty(str)) {
            return str;
        }
        int start = 0;
        int last = str.length() - 1;
        int end = last;
        while ((start <= end) && (str.charAt(start) == trimCode)) {
            start++;
        }
        while ((end >= start) && (str.charAt(end) == trimCode)) {
            end--;
        }
        // When nothing was trimmed, the original string is returned without copying.
        if (start != 0 || end != last) {
            str = str.substring(start, end + 1);
        }
        return str;
    }

    public String getMyStockStrings() {
        return getConfig("my_stocks");
    }

    public ArrayList<CodeInfo> getMyStockList() {
        String stock_Codes[] = getMyStock();
        Log.d("RuntimeConfig", "MyStocks==null : " + (stock_Codes == null));

        ArrayList<CodeInfo> codeInfoList = new ArrayList<CodeInfo>();
        if (stock_Codes != null) {

            for (String code : stock_Codes) {
                // Entries that Tool.getLimitCodeInfo returns null for are skipped, including the
                // single "" element of an empty list.
                CodeInfo codeinfo = Tool.getLimitCodeInfo(code);
                if (codeinfo != null) {
                    codeInfoList.add(codeinfo);
                }
            }
        }

        return codeInfoList;
    }

    /*
     * 获取用户电话号码
     */
    public String getUserTelephone() {
        return getConfig("user_telephone");
    }

    public boolean isNeedPerfectUserInfo() {
        // Reads through the application singleton's RuntimeConfig, not necessarily this instance.
        // A null or any value other than exactly "true" counts as not registered, and the
        // parameter flag must also be on.
        return !"true".equals(WinnerApplication.getInstance()
                .getRuntimeConfig().getConfig("is_registed"))
                && WinnerApplication.getInstance().getParamConfig()
                .getConfigBoolean("perfect_user_info");
    }

    public void initConfig() {
        // The order sets precedence: defaults are registered first, then the properties' local
        // values, then the saved user values. History is rebuilt last, because it reads
        // "histroy_stocks" after saved values are applied.
        loadPropramerConfig();
        loadProperties();
        loadSavedConfig();
        loadHistoryCode();
        getConfig("my_stocks");
        // Each start resets the change flag to "false", so an earlier edit flag does not carry
        // over into this session.
        setConfig("mystock_change_jug", "false");

    }

    /**
     * Every key readable or writable through this class must be registered here. Each ConfigItem
     * gets its name, a default value and two numeric settings. Items whose getSave() is 2 are the
     * ones written to preferences.
     */
    private void loadPropramerConfig() {
        configMap.put("key_activity_index", new ConfigItem(
                "key_activity_index", "", 0, 4));
        configMap.put("key_expired_day_left", new ConfigItem(
                "key_expired_day_left", "", 0, 4));
        configMap.put("first_time", new ConfigItem("first_time",
                "true", 0, 2));
        configMap.put("stock_detail_first_time", new ConfigItem(
                "stock_detail_first_time", "true", 0, 2));
        configMap.put("stock_detail_kline_first_time", new ConfigItem(
                "stock_detail_kline_first_time", "true", 0, 2));
        configMap.put("stock_sale_ad_first_time", new ConfigItem(
                "stock_sale_ad_first_time", "true", 0, 2));
        configMap.put("new_home_page_first_time", new ConfigItem(
                "new_home_page_first_time", "true", 0, 2));
        configMap.put("zixuan_page_first_time", new ConfigItem(
                "zixuan_page_first_time", "true", 0, 2));
        configMap.put("zixuan_page_zuohua", new ConfigItem(
                "zixuan_page_zuohua", "false", 0, 2));
        configMap.put("zixuan_page_click", new ConfigItem(
                "zixuan_page_click", "false", 0, 2));
        configMap.put("zixuan_page_default_column", new ConfigItem(
                "zixuan_page_default_column", "2", 0, 2));
        configMap.put("zixuan_page_push", new ConfigItem(
                "zixuan_page_push", "false", 0, 2));
        configMap.put("zixuan_page_zuohua_gone", new ConfigItem(
                "zixuan_page_zuohua_gone", "false", 0, 2));
        configMap.put("zixuan_page_index_tab_tab_record", new ConfigItem(
                "zixuan_page_index_tab_tab_record", "0", 0, 2));

        configMap.put("level2_mingxi_never_see", new ConfigItem(
                "level2_mingxi_never_see", "true", 0, 2));
        configMap.put("level2_fenjia_never_see", new ConfigItem(
                "level2_fenjia_never_see", "true", 0, 2));
        configMap.put("level2_land_mingxi_never_see", new ConfigItem(
                "level2_land_mingxi_never_see", "true", 0, 2));
        configMap.put("level2_land_duilie_never_see", new ConfigItem(
                "level2_land_duilie_never_see", "true", 0, 2));

        configMap.put("xf_bi_ying_path", new ConfigItem("xf_bi_ying_path",
                "", 0, 2));
        // 自选股列表
        configMap.put("use_macs_mystocks", new ConfigItem(
                "use_macs_mystocks", "true", 0, 2));
        configMap.put("mystock_change_jug", new ConfigItem(
                "mystock_change_jug", "false", 0, 2));

        configMap.put("mystock_change_jug_tab", new ConfigItem(
                "mystock_change_jug_tab", "false", 0, 2));

        configMap.put("mystock_download_suc_flag", new ConfigItem(
                "mystock_download_suc_flag", "false", 0, 2));

        configMap.put("my_stocks", new ConfigItem("my_stocks", "",
                0, 2));
        configMap.put("my_accounts", new ConfigItem("my_accounts",
                null, 0, 2));

        configMap.put("flow_history", new ConfigItem(
                "flow_history", "0", 0, 2));
        configMap.put("flow_reset_time", new ConfigItem(
                "flow_reset_time", "无数据!", 0, 2));
        configMap.put("user_telephone", new ConfigItem(
                "user_telephone", null, 0, 2));
        configMap.put("user_cert", new ConfigItem("user_cert",
                null, 0, 2));
        configMap.put("is_registed", new ConfigItem("is_registed",
                null, 0, 2));

        configMap.put("phone_imei", new ConfigItem("phone_imei", "",
                0, 2));
        configMap.put("histroy_stocks", new ConfigItem(
                "histroy_stocks", "", 0, 2));
        configMap.put("network_type", new ConfigItem(
                "network_type", "tcp", 0, 2));
        configMap.put("site_current", new ConfigItem(
                "site_current", "", 0, 2));

        configMap.put("trade_current", new ConfigItem(
                "trade_current", "", 0, 2));

        configMap.put("site_type", new ConfigItem("site_type",
                String.valueOf(1), 0, 2));
        configMap.put("site_select_show", new ConfigItem(
                "site_select_show", "true", 0, 2));
        configMap.put("my_sale_department", new ConfigItem(
                "my_sale_department", null, 0, 2));
        configMap.put("fenshi_overlap", new ConfigItem(
                "fenshi_overlap", "0", 0, 2));
        configMap.put("kline_set_fq", new ConfigItem("kline_set_fq",
                "3", 0, 4));
        configMap.put("kline_set_index", new ConfigItem("kline_set_index",
                "0", 0, 4));

        configMap.put("interactive button state", new ConfigItem(
                "interactive button state", "false", 0, 4));
        configMap.put("trade_type", new ConfigItem("trade_type",
                "false", 0, 4));

        configMap.put("kline_set_ma1", new ConfigItem("kline_set_ma1", "5",
                0, 2));
        configMap.put("kline_set_ma2", new ConfigItem("kline_set_ma2",
                "10", 0, 2));
        configMap.put("kline_set_ma3", new ConfigItem("kline_set_ma3", "30",
                0, 2));
        configMap.put("kline_index_macd1", new ConfigItem("kline_index_macd1",
                "12", 0, 2));
        configMap.put("kline_index_macd2", new ConfigItem("kline_index_macd2",
                "26", 0, 2));
        configMap.put("kline_index_macd3", new ConfigItem("kline_index_macd3",
                "9", 0, 2));

        configMap.put("kline_index_rsi1", new ConfigItem("kline_index_rsi1",
                "6", 0, 2));
        configMap.put("kline_index_rsi2", new ConfigItem("kline_index_rsi2",
                "12", 0, 2));
        configMap.put("kline_index_rsi3", new ConfigItem("kline_index_rsi3",
                "24", 0, 2));
        configMap.put("kline_index_wr1", new ConfigItem("kline_index_wr1",
                "14", 0, 2));
        configMap.put("kline_index_wr2", new ConfigItem("kline_index_wr2", "28",
                0, 2));

        configMap.put("kline_index_kdj1", new ConfigItem("kline_index_kdj1",
                "9", 0, 2));
        configMap.put("kline_index_kdj2", new ConfigItem("kline_index_kdj2",
                "3", 0, 2));
        configMap.put("kline_index_kdj3", new ConfigItem("kline_index_kdj3",
                "3", 0, 2));
        configMap.put("kline_index_psy1", new ConfigItem("kline_index_psy1",
                "12", 0, 2));
        configMap.put("kline_index_psy2", new ConfigItem("kline_index_psy2",
                "6", 0, 2));

        configMap.put("is_common_notice_switch_open", new ConfigItem(
                "is_common_notice_switch_open", "true", 0, 2));
        configMap.put("previous_notice_day", new ConfigItem("previous_notice_day",
                null, 0, 2));
        configMap.put("key_home_notice_indexs", new ConfigItem(
                "key_home_notice_indexs", "", 0, 2));
        configMap.put("disable_message_service", new ConfigItem(
                "disable_message_service", "false", 0, 2));
        configMap.put("key_system_text_size", new ConfigItem(
                "key_system_text_size", "", 0, 2));

        configMap.put("kline_index_bias1", new ConfigItem("kline_index_bias1",
                "6", 0, 2));
        configMap.put("kline_index_bias2", new ConfigItem("kline_index_bias2",
                "12", 0, 2));
        configMap.put("kline_index_bias3", new ConfigItem("kline_index_bias3",
                "24", 0, 2));
        configMap.put("kline_index_volhs1", new ConfigItem("kline_index_volhs1",
                "5", 0, 2));
        configMap.put("kline_index_volhs2", new ConfigItem("kline_index_volhs2",
                "10", 0, 2));
        configMap.put("kline_index_volhs3", new ConfigItem("kline_index_volhs3",
                "20", 0, 2));
        configMap.put("kline_index_boll1", new ConfigItem("kline_index_boll1",
                "26", 0, 2));
        configMap.put("kline_index_boll2", new ConfigItem("kline_index_boll2",
                "2", 0, 2));

        configMap.put("kline_index_dma1", new ConfigItem("kline_index_dma1",
                "10", 0, 2));
        configMap.put("kline_index_dma2", new ConfigItem("kline_index_dma2",
                "50", 0, 2));
        configMap.put("kline_index_dma3", new ConfigItem("kline_index_dma3",
                "10", 0, 2));

        configMap.put("kline_index_vr1", new ConfigItem("kline_index_vr1",
                "26", 0, 2));

        configMap.put("kline_index_dmi1", new ConfigItem("kline_index_dmi1",
                "14", 0, 2));
        configMap.put("kline_index_dmi2", new ConfigItem("kline_index_dmi2",
                "6", 0, 2));

        configMap.put("kline_index_cci1", new ConfigItem("kline_index_cci1",
                "14", 0, 2));

        // 加密密钥
        configMap.put("security_key", new ConfigItem(
                "security_key", "", 0, 4));
        // 消息绑定手机号
        configMap.put("messagecenter_bind_mobile", new ConfigItem(
                "messagecenter_bind_mobile", "", 0, 2));

        // 交易超时时间
        configMap.put("trade_timeinterval", new ConfigItem(
                "trade_timeinterval", "600", 0, 2));

        configMap.put("key_kline_type", new ConfigItem("key_kline_type",
                "0", 8, 8));

        // The device id becomes the local value of "phone_imei" only when it is non-empty. If the
        // lookup throws, the error is logged and the default "" stays.
        try {
            String imei = PlatformUtils.getDeviceId(context);
            if (!TextUtils.isEmpty(imei)) {
                configMap.get("phone_imei").setLocalConfig(imei);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        configMap.put("last_sacnner_time", new ConfigItem(
                "last_sacnner_time", null, 0, 2));
        configMap.put("trade_available_amount", new ConfigItem(
                "trade_available_amount", null, 0, 2));

    }

    public void loadHistoryCode() {
        // The list is cleared first, so calling this again replaces the entries instead of
        // appending to them. An empty or null stored value leaves the list empty, and the 20-entry
        // cap is not applied on load.
        String his = getConfig("histroy_stocks");
        hisCodeList.clear();
        if (his == null || his.equals(""))
            return;
        String codes[] = his.split(",");
        for (int i = 0; i < codes.length; i++)
            hisCodeList.add(codes[i]);
    }

    protected void loadSavedConfig() {

        // Runs the migration of the old preferences file first, and that migration clears the file
        // each time.
        removeFinancialHistory();
        SharedPreferences sp = getPreference();
        Map<String, ?> allMap = sp.getAll();
        Iterator<String> it = allMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Only registered keys are applied, as the user layer. Stored keys that are not
            // registered, such as "userLoginHistoryTrade", and null values are skipped, so those
            // items keep their default or local value.
            if (configMap.containsKey(key)) {
                String value = sp.getString(key, null);
                if (value == null)
                    continue;
                ConfigItem item = configMap.get(key);

                item.setUserConfig(value);
            }
        }
    }

    public void saveConfig() {

        SharedPreferences sp = getPreference();
        Collection<ConfigItem> collection = configMap.values();
        Iterator<ConfigItem> it = collection.iterator();
        SharedPreferences.Editor editor = sp.edit();
        while (it.hasNext()) {
            ConfigItem item = it.next();
            // Writes only the user layer of items whose getSave() is 2, and all of them go out in
            // one commit. Other items are never persisted through this path.
            if (item.getSave() == 2)
                editor.putString(item.getName(), item.getUserConfig());
        }
        editor.commit();
    }

    public void saveHistoryCode() {
        StringBuffer sb = new StringBuffer();

        int size = hisCodeList.size();

        for (int i = 0; i < size; i++) {
            sb.append(hisCodeList.get(i));
            sb.append(",");
        }

        // Removes the trailing comma, so ["A","B"] is stored as "A,B". Writing through setConfig
        // persists it when that item's getSave() is 2.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        setConfig("histroy_stocks", sb.toString());
    }

    /*
     * 保存自选股并上传
     */
    public void saveMyStock(String allCode) {
        // Null or empty input is stored as given. Otherwise ",," pairs are collapsed and commas at
        // both ends are trimmed, as getMyStock does, before saving and uploading.
        if (!StringUtils.isEmpty(allCode)) {
            allCode = allCode.replace(",,", ",");
            allCode = trim(allCode, ',');
        }

        setConfig("my_stocks", allCode);
        setConfig("mystock_change_jug", "true");

        MyStockDownLoadUtil dzx = new MyStockDownLoadUtil(context);
        dzx.doUpload(false);
    }

    public void setConfig(String key, String value) {

        // Null keys and unregistered keys are ignored without error, so a misspelled key silently
        // does nothing.
        if (key == null)
            return;
        if (configMap.containsKey(key)) {
            ConfigItem item = configMap.get(key);
            item.setUserConfig(value);
            // Each call commits on its own, so callers that set several keys in a row write to
            // storage once per key.
            if (item.getSave() == 2) {
                SharedPreferences sp = getPreference();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
            }

        }
    }

    private SharedPreferences getPreference() {
        // Every call asks for the same "runtime_config" store, which loading, saving, clearing and
        // migration all share.
        return EncryptedSharedPreferences.getInstance(context,
                "runtime_config");
    }

    public float getSystemTextScale() {
        // An empty setting falls back to the display's scaledDensity. Any other value is parsed as
        // a float, and an unparseable value throws NumberFormatException.
        if ("".equals(getConfig("key_system_text_size")))
            return context.getResources().getDisplayMetrics().scaledDensity;
        return Float.parseFloat(getConfig("key_system_text_size"));
    }

    /**
     * Moves the saved login history from the old plain preferences file into the encrypted store,
     * keeping only each user's account in new UserInfo2 objects, so all other user fields are
     * dropped.
     */
    private void removeFinancialHistory() {
        int size = 0;
        SharedPreferences oldPreferences = context.getSharedPreferences(
                "com.cylelor.app.xf", Context.MODE_PRIVATE);
        String loginHistoryTradeStr = oldPreferences.getString(
                "userLoginHistoryTrade", null);
        Gson gson = new Gson();
        // Parse failures are only printed. The old file is still cleared below, so its history is
        // lost without being copied.
        if (!TextUtils.isEmpty(loginHistoryTradeStr)) {
            try {
                LoginHistory loginHistory = gson.fromJson(loginHistoryTradeStr,
                        LoginHistory.class);
                if (loginHistory != null) {
                    if (loginHistory.getUsers() != null) {
                        size = loginHistory.getUsers().size();
                    }

                    ArrayList<UserInfo2> newUsers = new ArrayList<UserInfo2>();
                    for (int i = 0; i < size; i++) {
                        UserInfo2 user = new UserInfo2();
                        user.setAccount(loginHistory.getUsers().get(i)
                                .getAccount());
                        newUsers.add(user);
                    }
                    loginHistory.setUsers(newUsers);
                    SharedPreferences newPreferences = getPreference();
                    newPreferences
                            .edit()
                            .putString("userLoginHistoryTrade",
                                    gson.toJson(loginHistory)).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing runs whether or not anything was migrated, so later starts find the old file
        // empty and skip the copy.
        oldPreferences.edit().clear().commit();
    }

    // The names the screens call the members above by.

    public String getString(String key) {
        // The same as getConfig, including null for unregistered keys.
        return getConfig(key);
    }

    /** A key this config doesn't hold (bond_repo_circuit) is the server's parameter of that name. */
    public int getInt(String key) {
        // Registered keys keep the getConfigInt rules, including the 1000 multiplier for
        // "trade_timeinterval".
        return configMap.containsKey(key) ? getConfigInt(key) : winnerConfig.getConfigInt(key);
    }

    public void putString(String key, String value) {
        // The same as setConfig, so unregistered keys are ignored.
        setConfig(key, value);
    }

    public boolean isEnabled(String key) {
        // The same as getConfigBoolean, so unregistered or blank keys read as false.
        return getConfigBoolean(key);
    }
}
