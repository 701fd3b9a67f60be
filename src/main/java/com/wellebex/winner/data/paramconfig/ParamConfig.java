/*
 * Holds the app's named string settings in memory and layers values onto them from several stores.
 * init() builds the default items, then overlays a bundled properties resource, then values from
 * ShPrefUtils and AccountStore rows, then ConfigStore values. getConfig and its typed variants
 * read the merged result. setConfig and saveConfig write user values back to the store each item
 * selects. requestParamUpdate asks the server for changed parameters; receiveData writes the
 * answer into AccountStore, requests linked files whose contents arrive in mHandler, and reloads
 * the map so the new values take effect.
 */
package com.wellebex.winner.data.paramconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.config.ConfigItem;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.storage.ConfigStore;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsParamUpdatePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.AdvertiseHelper;
import com.wellebex.winner.tools.ShPrefUtils;
import com.wellebex.winner.tools.SiteOffer;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ParamConfig {
	private static final String TAG = ParamConfig.class.getSimpleName();
	/**
	 * Used to open the raw resource and to reach ShPrefUtils, AccountStore and
	 * EncryptedSharedPreferences; it is held for the object's whole lifetime.
	 */
	private Context context;
	private HashMap<String, ConfigItem> configMap;// 关键字为小写
	/**
	 * Used only as a key set, since its values are never read. getConfig and loadUserConfig strip
	 * carriage returns and line feeds from the values of keys found here. It stays empty until
	 * init() fills it.
	 */
	private HashMap<String , String > withoutEnterHashMap;//关键字为小写

	/**
	 * Set to true at the start of receiveData and never cleared in this class, so it reports
	 * whether a parameter answer has been handled since construction.
	 */
	private boolean isParamConfigUpdate;

	public boolean isParamConfigUpdate() {
		return isParamConfigUpdate;
	}

	/**
	 * Both maps start empty. Until init() runs, getConfig returns null for every key, and
	 * getConfigInt and getConfigBoolean throw.
	 */
	public ParamConfig(Context context) {
		configMap = new HashMap<String, ConfigItem>();
		this.context = context;
		withoutEnterHashMap=new HashMap<String, String>();
	}

	/**
	 * withoutEnterHashMap is filled before the loads because loadUserConfig already consults it.
	 * The four steps must stay in this order: initConfig creates the items that the three loaders
	 * look up, and each loader ignores keys without an item. loadUserConfig and loadSDFile both
	 * call setUserConfig, so for a key present in both sources the ConfigStore value, applied
	 * last, is the one left set.
	 */
	public void init() {
		withoutEnterHashMap.put("sort_market", "");
		withoutEnterHashMap.put("hk_market", "");
		withoutEnterHashMap.put("futures_market", "");
		withoutEnterHashMap.put("dde_market_type", "");
		withoutEnterHashMap.put("block_market_type", "");

		this.initConfig();
		this.loadConfig();
		this.loadUserConfig();
		this.loadSDFile();
	}

	/** 初始化默认参数，参数优先级 1、调用此方法设置的值 2、在配置文件中的值 3、本次用户设置的值 4、SD卡中保存的值 */
	private void initConfig() {
		// Each map key here equals its ConfigItem name. loadConfig, loadUserConfig, loadSDFile and
		// setConfig accept only keys present in this map, so a new setting must be registered here
		// before any store can supply it. Putting the same key twice keeps the later item.
		configMap.put("risk_level_name_relationship", new ConfigItem(
				"risk_level_name_relationship",
				"100=自定义风险等级;0=未评测;1=C1;2=C2;3=C3;4=C4;5=C5", 0, 1));
		configMap.put("en_invest_term", new ConfigItem("en_invest_term", "", 0, 1));
		configMap.put("en_invest_kind", new ConfigItem("en_invest_kind", "", 0, 1));
		configMap.put("new_stock_calendar_quote_url", new ConfigItem("new_stock_calendar_quote_url", "", 0, 2));
		configMap.put("host_white_address", new ConfigItem("host_white_address", "", 0, 1));
		// Sent as the current parameter version by requestParamUpdate. receiveData overwrites its
		// stored copy only after all other rows of an answer are written.
		configMap.put("version", new ConfigItem("version", "0", 0, 1));
		configMap.put("home_info_no", new ConfigItem("home_info_no",
				"我的自选-8,众家论市-4050,全球股指-4060", 0, 1));
		// Items may start with a null value. getConfig then returns null until some source
		// supplies one, and getConfigInt or getConfigBoolean on such a key throw.
		configMap.put("marquee", new ConfigItem("marquee", null, 0, 1));
		configMap.put("keyboard_futures", new ConfigItem("keyboard_futures",
				"0:A-B-M-Y-C-L-P-V-J,1:SR-TA-CF-WS-WT-ER-RO-ME,2:CU-AL-ZN-RU-FU-AU-RB-WR-PB,3:IF", 0, 1));

		// receiveData requests the file named by this value. When mHandler gets a download whose
		// name equals it, the content is stored under trade_config_str and this entry is deleted
		// from AccountStore.
		configMap.put("url_trade_function_config", new ConfigItem(
				"url_trade_function_config", null, 0, 1));
		configMap.put("trade_config_str", new ConfigItem("trade_config_str",
				null, 0, 1));

		configMap.put("xnrealtime_market_type", new ConfigItem("xnrealtime_market_type",
				"金点子提醒-200101,金点子优选-200105", 0, 1));
		configMap.put("xninfo_market_type", new ConfigItem("xninfo_market_type",
				"金点子咨询-2001,营业部金点子-2002,西南研究-2003", 0, 1));
		configMap.put("xnhome_info_no", new ConfigItem("xnhome_info_no",
				"2001-200101,2001-200105", 0, 1));

		configMap.put("info_data_mode", new ConfigItem("info_data_mode",
				"1", 0, 1));
		configMap.put("show_all_hkcode", new ConfigItem("show_all_hkcode",
				"1", 0, 1));

		configMap.put("version_client", new ConfigItem("version_client",
				"6.5.2.1", 0, 1));
		configMap.put("c_update_sug_ver", new ConfigItem("c_update_sug_ver",
				"1.0.0.0", 0, 1));
		configMap.put("c_update_force_ver", new ConfigItem("c_update_force_ver",
				null, 0, 1));
		configMap.put("c_update_url", new ConfigItem("c_update_url",
				"http://update.example/client/client5.0.apk", 0, 1));
		configMap.put("c_update_str", new ConfigItem("c_update_str",
				"有版本更新", 0, 1));
		// Read through getConfigInt, which multiplies it by 1000, so "15" becomes 15000. The same
		// scaling applies to network_ssl_timeout, refresh_time, trade_timeinterval and
		// dtk_heartbeart_time.
		configMap.put("network_timeout", new ConfigItem("network_timeout",
				"15", 0, 1));
		configMap.put("pdf_reader_apk", new ConfigItem("pdf_reader_apk",
				"com.adobe.reader-http://wap.shouji.com.cn/wap/wdown/softversion?id=63085",
				0, 1));
		// Receives the value of a group-2 row named version in receiveData, written after the
		// other rows of that answer.
		configMap.put("version_site", new ConfigItem("version_site", "0", 0, 1));
		// In receiveData, a group-2 row for site_cm, site_ct or site_un makes SiteOffer rebuild
		// its address list next time.
		configMap.put("site_cm", new ConfigItem("site_cm", "", 0, 1));
		configMap.put("site_ct", new ConfigItem("site_ct", "", 0, 1));
		configMap.put("site_un", new ConfigItem("site_un", "", 0, 1));
		configMap.put("site_random_count", new ConfigItem("site_random_count",
				"0", 0, 1));

		configMap.put("sale_department_available", new ConfigItem(
				"sale_department_available", "true", 0, 1));
		configMap.put("homeaffiche", new ConfigItem("homeaffiche",
				"2013-08-16,N,11,http://www.baidu.com", 0, 1));
		configMap.put("homeaffiche_ex", new ConfigItem("homeaffiche_ex", "", 0,
				1));

		configMap.put("sale_department_available", new ConfigItem(
				"sale_department_available", "true", 0, 1));
		configMap.put("show_mystock_info", new ConfigItem("show_mystock_info",
				"true", 0, 1));

		configMap.put("desktop_function", new ConfigItem("desktop_function",
				"", 0, 1));
		configMap.put("quote_function", new ConfigItem("quote_function",
				"1-8:大盘指数,1-9:综合排名,1-10:板块行情,1-13:期货行情,1-15:外盘行情,1-16:外汇行情,1-17:基金行情,",
				0, 1));
		configMap.put("source_of_information", new ConfigItem(
				"source_of_information", "true", 0, 1));
		configMap.put("home_model", new ConfigItem("home_model", null, 0, 1));
		configMap.put("composite_index", new ConfigItem("composite_index",
				"4352-1A0001,4608-2A01", 0, 1));
		configMap.put("bottom_menu_function", new ConfigItem(
				"bottom_menu_function", "1-4,1-7,1-21-31,financial,1-21",
				0, 1));
		configMap.put("page_indexs", new ConfigItem("page_indexs",
				"4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4608-2A01,4352-1B0012,4352-1B0011,4352-1B0013,4352-1A0002,4608-2C01,4352-1A0003,4608-399006,4608-2C02,4608-2C03,4352-1B0300,4352-1B0007,4608-399004,4352-1B0905,4608-399009,4608-399010,4608-399344,4608-399011,4608-399628,4608-399630,4608-399629,4608-399631",
				0, 1));
		configMap.put("zz_indexs", new ConfigItem("zz_indexs",
				"4352-1B0300,4352-1B0903,4352-1B0905,4352-1B0906,4352-1B0914,4352-1B0902,4352-1B0922",
				0, 1));
		configMap.put("sz_indexs", new ConfigItem("sz_indexs",
				"4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4352-1B0012,4352-1B0011,4352-1B0013",
				0, 1));
		configMap.put("reg_help", new ConfigItem("reg_help",
				"获取验证码后,您将收到一条包含验证码的短信,该信息免费.", 0,1));
		configMap.put("reg_help_sms", new ConfigItem("reg_help_sms",
				"获取验证码后,您将收到一条包含验证码的短信,该信息免费.", 0,1));
		configMap.put("reg_help_onekey", new ConfigItem("reg_help_onekey",
				"", 0,1));
		configMap.put("reg_recommend", new ConfigItem("reg_recommend",
				"true", 0,1));
		configMap.put("reg_no", new ConfigItem("reg_no",
				"1:10086:11,2:10010:11,3:10000:11", 0, 1));
		configMap.put("reg_support", new ConfigItem("reg_support",
				"2", 0, 1));
		configMap.put("cert_verify_error_no", new ConfigItem("cert_verify_error_no",
				"20215008", 0, 1));
		configMap.put("reg_support_with_title", new ConfigItem("reg_support_with_title",
				null, 0, 1));
		configMap.put("reg_protect_time", new ConfigItem("reg_protect_time",
				"0", 0, 1));
		configMap
				.put("disclaimer",
						new ConfigItem(
								"disclaimer",
								"\t\t\t本着对投资者负责的态度，本软件在此郑重提醒投资者，本软件是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达交易指令、获取成交结果及其他相关资讯的一种服务方式。\n\n"
										+ "\t\t\t投资者在得到服务的同时存在着以下风险：由于无线通信网、互联网上存在被恶意攻击、感染病毒的可能性，无线通信网、互联网服务器可能会出现故障及其他不可预测因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况；行情信息及其他信息可能会出现错误或者延迟；手机内的交易、资讯信息及相关信息可以能被他人获知，投资者必须谨慎。",
								0, 1));
		configMap.put("sercices_telephone", new ConfigItem("sercices_telephone", "95000", 0, 1));
		configMap.put("serveices_help", new ConfigItem("serveices_help", null, 0, 1));
		configMap.put("perfect_user_info", new ConfigItem("perfect_user_info",
				"false", 0, 1));
		configMap.put("quote_config_str", new ConfigItem("quote_config_str",
				null, 0, 1));
		configMap.put("list_size", new ConfigItem("list_size", "20", 0, 1));
		configMap.put("is_forbidden_reg", new ConfigItem("is_forbidden_reg",
				"false", 0, 1));
		// getConfigInt returns 30 for this key without the factor of 1000, because only the five
		// timing keys listed there are scaled.
		configMap.put("splash_out_time", new ConfigItem("splash_out_time", "30", 0, 1));
		configMap.put("refresh_time", new ConfigItem("refresh_time", "5", 0, 1));
		configMap.put("advertisement", new ConfigItem("advertisement", "", 0, 1));
		configMap.put("desktop_weburl", new ConfigItem("desktop_weburl",
				"http://wap.qq.com", 0, 1));
		configMap.put("home_index_show_mode", new ConfigItem(
				"home_index_show_mode", "0", 0, 1));

		configMap.put("platfrom_full_name", new ConfigItem(
				"platfrom_full_name", null, 0, 1));

		configMap.put("info_attachments_download_adds", new ConfigItem(
				"info_attachments_download_adds",
				"http://203.0.113.10/front/info/getInfoAtattchContent.action",
				0, 1));

		configMap.put("encrypt_for_tel", new ConfigItem("encrypt_for_tel", "0",
				0, 1));

		configMap.put("sort_option_type", new ConfigItem("sort_option_type", "0",
				0, 1));

		configMap.put("home_indexs", new ConfigItem("home_indexs",
				"4352-1A0001,4608-2A01,4352-1A0002,4608-399005,4608-399006,4352-1B0300,17665-IF0001",
				0, 1));

		/** 系统配置表 */
		configMap.put("my_stocks", new ConfigItem("my_stocks",
				"4352-1A0001,4608-2A01", 0, 2));
		configMap.put("entrust_way_secu", new ConfigItem("entrust_way_secu", "f", 0, 2));
		configMap.put("entrust_way_futs", new ConfigItem("entrust_way_futs", "f", 0, 2));
		configMap.put("unified_ismiss_value", new ConfigItem(
				"unified_ismiss_value", "true", 0, 2));
		configMap.put("is_need_safety_info_margin", new ConfigItem(
				"is_need_safety_info_margin", "false", 0, 2));

		configMap.put("entrust_way_margin", new ConfigItem("entrust_way_margin", "f", 0, 2));

		configMap.put("network_ssl_timeout", new ConfigItem("network_ssl_timeout", "10", 0, 2));
		configMap.put("trade_timeinterval", new ConfigItem("trade_timeinterval", "600", 0, 2));
		configMap.put("trade_secu_safety", new ConfigItem("trade_secu_safety", "1", 0, 2));
		configMap.put("trade_futs_safety", new ConfigItem("trade_futs_safety", "1", 0, 2));
		configMap.put("trade_margin_safety", new ConfigItem("trade_margin_safety", "1", 0, 2));
		configMap.put("trade_option_safety", new ConfigItem("trade_option_safety", "1", 0, 2));
		configMap.put("waive_payment", new ConfigItem("waive_payment", "1", 0, 1));
		configMap.put("ipo_frozen_fund", new ConfigItem("ipo_frozen_fund", "0", 0, 1));
		// 默认为2
		configMap.put("counter_type", new ConfigItem("counter_type", "2", 0, 1));
		configMap.put("trade_secu_logininput", new ConfigItem("trade_secu_logininput",
				"资金账号:1:0,客户编号:6:0,深证A股:5:2,上证A股:5:1,深证B股:5:H,上证B股:5:D,用户账号:1:0,交易帐号:1:1", 0, 2));
		configMap.put("trade_futs_logininput", new ConfigItem("trade_futs_logininput",
				"资金账号:1:0", 0, 2));
		configMap.put("trade_margin_logininput", new ConfigItem("trade_margin_logininput",
				"资金账号:1:0,客户编号:6:0,深证A股:5:2,上证A股:5:1,深证B股:5:H,上证B股:5:D",0, 2));
		configMap.put("trade_secu_centertrade", new ConfigItem("trade_secu_centertrade",
				"true", 0, 2));
		configMap.put("trade_futs_centertrade", new ConfigItem("trade_futs_centertrade",
				"true", 0, 2));
		configMap.put("trade_margin_centertrade", new ConfigItem("trade_margin_centertrade",
				"true", 0, 2));

		configMap.put("trade_electronic_contract", new ConfigItem(
				"trade_electronic_contract", null, 0, 1));
		configMap.put("trade_cash_financial_contract", new ConfigItem(
				"trade_cash_financial_contract", null, 0, 1));
		configMap.put("econtract_cancel_prompt", new ConfigItem(
				"econtract_cancel_prompt", "", 0, 1));
		configMap.put("econtract_prefund_prompt", new ConfigItem(
				"econtract_prefund_prompt", "", 0, 1));
		configMap.put("fund_super_danger_prompt", new ConfigItem(
				"fund_super_danger_prompt", "", 0, 1));
		configMap.put("trade_enable_delist", new ConfigItem("trade_enable_delist", "false", 0, 1));
		configMap.put("trade_forbidden_sign", new ConfigItem("trade_forbidden_sign", "", 0, 1));
		
		configMap.put("fund_riskevaluation_url", new ConfigItem("fund_riskevaluation_url",
				"https://www.broker.example/web/jy/tzzyd/ipfxcp/login.jsp",
				0, 1));
		configMap.put("fund_riskevaluation_type", new ConfigItem("fund_riskevaluation_type",
				"0", 0, 1));
		configMap.put("fund_dividend_flag", new ConfigItem("fund_dividend_flag",
				"0", 0, 1));

		configMap.put("trade_bjhg_entrust_mode", new ConfigItem("trade_bjhg_entrust_mode",
				Integer.toString(0), 0, 1));

		configMap.put("trade_more_seat", new ConfigItem("trade_more_seat", "false", 0, 1));
		configMap.put("fundrule_clientlevel", new ConfigItem("fundrule_clientlevel", "", 0, 1));

		configMap.put("fund_risk_never_done", new ConfigItem("fund_risk_never_done", "0", 0, 1));

		configMap.put("bjhg_history_query_time_show", new ConfigItem("bjhg_history_query_time_show", "false", 0, 1));
		configMap.put("bjhg_entrust_date", new ConfigItem("bjhg_entrust_date", "", 0, 1));
		configMap.put("menu_etf_name", new ConfigItem("menu_etf_name", "货币基金", 0, 1));
		configMap.put("trade_safe_info", new ConfigItem("trade_safe_info",
				"\t\t\t1. 什么是预留信息？预留信息有什么作用？\r\n"
				+ "\t\t\t 答：预留信息即您在我公司网上交易软件中预先设置的一段文字信息。当您登录我公司网上交易软件时，软件会显示该段文字信息，以确认您登录的是我公司安全的交易站点，防范不法分子利用非法站点进行网上诈骗。如果软件未显示“预留信息”或显示信息与您预留的信息不符，请与我公司全国统一客服电话400-000-0000联系。\r\n"
				+ "\t\t\t2. 如何设置预留信息？\r\n"
				+ "\t\t\t答：登录网上交易软件后，初始预留信息为空，请您点击“安全”-“设置预留信息”菜单，输入预留信息，点击“确定修改”即可。\r\n"
				+ "\t\t\t3. 如何修改预留信息？\r\n"
				+ "\t\t\t答：登录网上交易软件后，“当前预留信息”会显示你最近一次设置的预留信息，请您点击“安全”-“设置预留信息”菜单，输入预留信息，点击“确定修改”即可。"
				, 0, 1));

		configMap.put("etc_agreement_right_tag", new ConfigItem(
				"etc_agreement_right_tag", "e", 0, 1));

		configMap.put("etc_agreement_doc_details", new ConfigItem(
				"etc_agreement_doc_details", "", 0, 1));

		configMap.put("fund_open_account_doc_details", new ConfigItem(
				"fund_open_account_doc_details", "", 0, 1));

        configMap.put("terminal_way",new ConfigItem(
                "terminal_way", null, 0, 1));

		configMap.put("ttlc_agreement_url", new ConfigItem(
				"ttlc_agreement_url", null, 0, 1));

		configMap.put("xyr_agreement_url", new ConfigItem(
				"xyr_agreement_url", null, 0, 1));

		configMap.put("kyr_agreement_url",new ConfigItem(
				"kyr_agreement_url",null,0,1));

		configMap.put("url_agency_business_protocol",new ConfigItem(
				"url_agency_business_protocol",null,0,1));

		configMap.put("url_agency_risk",new ConfigItem(
				"url_agency_risk",null,0,1));

		configMap.put("url_agency_protocol",new ConfigItem(
				"url_agency_protocol",null,0,1));

		// Filled by mHandler with the downloaded content of the file named by
		// url_agency_business_protocol. The next two keys are filled the same way from
		// url_agency_protocol and url_agency_risk.
		configMap.put("url_agency_business_protocol_str",new ConfigItem(
				"url_agency_business_protocol_str",null,0,1));

		configMap.put("url_agency_protocol_str",new ConfigItem(
				"url_agency_protocol_str",null,0,1));

		configMap.put("url_agency_risk_str",new ConfigItem(
				"url_agency_risk_str",null,0,1));

		configMap.put("multibank_transfer_ishistory", new ConfigItem(
				"multibank_transfer_ishistory", "false", 0,1));
		configMap.put("trade_history_query_time_type", new ConfigItem(
				"trade_history_query_time_type", "0", 0, 1));

		configMap.put("trade_open_account_url_normal", new ConfigItem("trade_open_account_url_normal", "", 0, 1));
		configMap.put("trade_open_account_url_third", new ConfigItem("trade_open_account_url_third", "", 0, 1));
		configMap.put("cash_register_protocol_content", new ConfigItem("cash_register_protocol_content", "", 0, 1));
		configMap.put("etf_available_redemption_entrust_prop", new ConfigItem("etf_available_redemption_entrust_prop", "N", 0, 1));

		configMap.put("trade_etc_contract_sign_type", new ConfigItem("trade_etc_contract_sign_type", "0",0,1));
		configMap.put("otc_service_products",new ConfigItem("otc_service_products", "tg0002-2,tg0001-2,tg0005-2,tg0004-1,tg0003-1,tg0006-2,tg0007-2,tg0009-1", 0,1));
		configMap.put("trade_dbw_one_stockaccount", new ConfigItem("trade_dbw_one_stockaccount", "0", 0, 1));
		configMap.put("trade_cash_product_type", new ConfigItem("trade_cash_product_type", "0", 0,1));
		configMap.put("trade_otc_aisle", new ConfigItem("trade_otc_aisle", "adapter", 0, 1));

		configMap.put("hs_setting_default_trade_type", new ConfigItem("hs_setting_default_trade_type", "0", 0, 1));
		configMap.put("risk_test_questions", new ConfigItem("risk_test_questions", "", 0, 1));
		configMap.put("trade_default_tab_page", new ConfigItem("trade_default_tab_page", "0", 0, 1));

		configMap.put("margin_guarantee_submit",new ConfigItem("margin_guarantee_submit", Integer.toString(0), 0, 1));
		configMap.put("margin_guarantee_back",new ConfigItem("margin_guarantee_back", Integer.toString(0), 0, 1));
		configMap.put("margin_moneydebit_detail",new ConfigItem("margin_moneydebit_detail", Integer.toString(0), 0, 1));
		configMap.put("margin_stockdebit_detail",new ConfigItem("margin_stockdebit_detail", Integer.toString(0), 0, 1));
		configMap.put("margin_money_pay_back_way",new ConfigItem("margin_money_pay_back_way", "0,0,0,0", 0, 1));
		configMap.put("fund_new_rule", new ConfigItem("fund_new_rule", Integer.toString(0), 0, 1));
		configMap.put("bond_repo_circuit", new ConfigItem("bond_repo_circuit", "0", 0, 1));
		configMap.put("trade_margin_debt_code_query", new ConfigItem("trade_margin_debt_code_query", "0", 0, 1));
		configMap.put("trade_net_vote_type", new ConfigItem("trade_net_vote_type", "0", 0, 1));
		configMap.put("trade_hold_to_histroy_deal", new ConfigItem("trade_hold_to_histroy_deal", "0", 0, 1));
		configMap.put("trade_thirdmarket_entrust_show_quote_type", new ConfigItem("trade_thirdmarket_entrust_show_quote_type", "0", 0, 1));
		configMap.put("trade_repurchase_repair_query_type", new ConfigItem("trade_repurchase_repair_query_type", "0", 0, 1));
		configMap.put("trade_net_vote_router_system_id", new ConfigItem("trade_net_vote_router_system_id", "9", 0, 1));

		//关键字配置表
		configMap.put("sort_market", new ConfigItem("sort_market",
				"沪深A股-0x1301,创业板-0x120d,中小板-0x1206,上证指数-0x1100,上证B股-0x1102,上证债券-0x1103,上证基金-0x1104,上证ETF-0x1109,上证其他-0x110f,深证指数-0x1200,深证B股-0x1202,深证债券-0x1203,深证基金-0x1204,LOF基金-0x1208,深证ETF-0x1209,深证其他-0x120f"
				, 0, 2));

		// These market lists are among the keys registered in withoutEnterHashMap. Carriage
		// returns and line feeds in their values are removed when they are loaded from ShPrefUtils
		// or AccountStore, and again when read through getConfig.
		configMap.put("futures_market", new ConfigItem("futures_market",
				"股指期货:股指期货-0x4501,国债期货-0x4504#上海:上海市场-0x4200,上海金属-0x4201,上海橡胶-0x4202,上海能源-0x4203,螺纹钢-0x4204,上海黄金-0x4205,铅期货-0x4206,白银期货-0x4207,上海其他-0x420f#大连:大连市场-0x4100,大连豆类-0x4101,大连玉米-0x4102,大连豆油-0x4106,聚乙烯-0x4107,棕榈油-0x4108,聚氯乙烯-0x4109,焦炭-0x410b#郑州:郑州市场-0x4300,郑州小麦-0x4301,郑州棉花-0x4302,郑州白糖-0x4303,PTA-0x4304,菜籽油-0x4305,早籼稻-0x4306,甲醇-0x4307,新麦-0x4308"
				, 0, 2));

		configMap.put("hk_market", new ConfigItem("hk_market",
				"港指-0x2300,主板-0x2103,创业板-0x2200,A/H对照-0x0001,债券-0x2101,股票-0x2103,信托-0x2104,Warrant-0x2105,ETS-0x2500,NTSD-0x2400"
				, 0, 2));

		configMap.put("dde_market_type", new ConfigItem("dde_market_type",
				"自选股-0x00,沪深A股-0x1301,上证A股-0x1101,深证A股-0x1201,创业板-0x120d,中小板-0x1206"
				, 0, 2));
		configMap.put("block_market_type", new ConfigItem("block_market_type",
				"地域板块-0xa501,概念板块-0xa502,证监会行业板块-0xa503,行业板块-0xa504,指数板块-0xa505"
				, 0, 2));

		configMap.put("exit_market_type", new ConfigItem("exit_market_type",
				"上证退市-上证退市整理板,上证风险-上证风险警示板,深证退市-深证退市整理板"
				, 0, 2));

		configMap.put("foreign_exchange_data_source",new ConfigItem("foreign_exchange_data_source",Integer.toString(0), 0, 2));

		configMap.put("outer_disc_futures_data_source",new ConfigItem("outer_disc_futures_data_source",Integer.toString(1), 0, 2));

		configMap.put("szmarket_contain_sanban", new ConfigItem("szmarket_contain_sanban", "false", 0, 2));

		configMap.put("share_transfer_market", new ConfigItem("share_transfer_market",
				"协议转让-0x1C05,做市转让-0x1C06,两网及退市-0x1C07,其它转让方式-0x1C0F", 0, 2));

		configMap.put("share_transfer_layer_index", new ConfigItem("share_transfer_layer_index",
				"3", 0, 2));

		configMap.put("web_url_home", new ConfigItem("web_url_home",
				"file:///android_asset/www/fzzq/ANDROID/index/index.html", 0, 1));
		configMap.put("web_url_info", new ConfigItem("web_url_info",
				"file:///android_asset/www/fzzq/ANDROID/info/index.html", 0, 1));
		configMap.put("information_source_url", new ConfigItem("information_source_url",
				"file:///android_asset/www/fzzq/ANDROID/info/index.html", 0, 1));

		configMap.put("show_type_info", new ConfigItem("show_type_info",
				String.valueOf(0), 0, 1));

		configMap.put("web_server_addrs", new ConfigItem("web_server_addrs",
				"http://203.0.113.20:11351/Info_Center", 0, 1));

		configMap.put("web_evaluation_url", new ConfigItem("web_evaluation_url",
				"", 0, 1));

		configMap.put("advertisement_web", new ConfigItem("advertisement_web",
				"", 0, 1));

		configMap.put("app_type", new ConfigItem("app_type", "fzzq", 0, 1));

		configMap.put("setting_tradesite_show", new ConfigItem("setting_tradesite_show", "false", 0, 1));
		configMap.put("setting_quotesite_show", new ConfigItem("setting_quotesite_show", "false", 0, 1));
		configMap.put("special_block_sh_s", new ConfigItem("special_block_sh_s", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
		configMap.put("special_block_sh_z", new ConfigItem("special_block_sh_z", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
		configMap.put("special_block_sz_s", new ConfigItem("special_block_sz_s", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
		configMap.put("special_block_sz_z", new ConfigItem("special_block_sz_z", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
		configMap.put("margin_credit_debt_ishistory", new ConfigItem("margin_credit_debt_ishistory", "false", 0, 1));
		configMap.put("margin_finish_contract_ishistory", new ConfigItem("margin_finish_contract_ishistory", "false", 0, 1));

		configMap.put("quote_init_date", new ConfigItem("quote_init_date", null,
				0, 1));
		configMap.put("quote_init_data", new ConfigItem("quote_init_data", null,
				0, 1));

		configMap.put("dtk_heartbeart_time", new ConfigItem("dtk_heartbeart_time",
				"600", 0, 1));

		configMap.put("file_golden_idea", new ConfigItem("file_golden_idea", null,
				0, 1));
            configMap.put("margin_rate_charge",new ConfigItem("margin_rate_charge", "true", 0,1));

		configMap.put("is_need_sh_hk_balance", new ConfigItem("is_need_sh_hk_balance", "0", 0,1));
		configMap.put("hk_aisle_trade_overnight_increase_enable", new ConfigItem("hk_aisle_trade_overnight_increase_enable", "false", 0,1));

		configMap.put("product_fund_type", new ConfigItem("product_fund_type",
				"股票型-3,债券型-6,货币型-5,混合型-4,", 0, 2));
		configMap.put("product_finance_type", new ConfigItem("product_finance_type",
				"小集合-1,大集合-2,专项计划-3,定向理财-4,报价回购-5,", 0, 2));
		configMap.put("products_mall_mode", new ConfigItem("products_mall_mode", "1:龙点金", 0, 1));
		configMap.put("url_qyh_shbank_fund", new ConfigItem("url_qyh_shbank_fund", null, 0, 1));

		configMap.put("app_url_shbank", new ConfigItem("app_url_shbank", null, 0, 1));

        configMap.put("softkeyboard_type", new ConfigItem("softkeyboard_type", "0|1", 0, 1));
		configMap.put("dtk_log_packet_debug", new ConfigItem("dtk_log_packet_debug", "false", 0, 1));

		configMap.put("trade_thirdmarket_quote_search", new ConfigItem("trade_thirdmarket_quote_search", "0", 0, 1));
        
        configMap.put("need_system_keyboard", new ConfigItem("need_system_keyboard", "false", 0, 1));

		configMap.put("advert_page", new ConfigItem("advert_page", "", 0, 1));
		
		configMap.put("advert_page_link", new ConfigItem("advert_page_link", "", 0, 1));

	}

	@SuppressWarnings("deprecation")
	private void loadConfig() {
		InputStream is = null;
		Properties p = new Properties();
		Enumeration<Object> keyEnum = null;
		// If the resource cannot be opened or parsed, the error is only logged. p stays empty or
		// partly filled, and the defaults are left as they were.
		try {
			// 本地配置文件的raw资源
			is = ConfigStore.openResource(context, 2131165193);
			p.load(is);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
		}
		keyEnum = p.keys();
		while (keyEnum.hasMoreElements()) {
			Object key = keyEnum.nextElement();
			// Properties keys with no registered item are skipped, so the resource can change
			// existing settings but cannot add new ones.
			if (this.configMap.containsKey(key)) {
				String value;
				try {
					// Properties.load reads bytes as ISO-8859-1, so UTF-8 text arrives as one char
					// per byte. Turning it back into those bytes and decoding as UTF-8 restores
					// it. A Chinese character stored as three UTF-8 bytes is first read as three
					// Latin-1 chars and becomes one char again here.
					value = new String(p
							.getProperty(key.toString().trim())
							.getBytes("ISO8859-1"), "UTF-8");
					configMap.get(key).setLocalConfig(value.trim());
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public void loadUserConfig() {
		// Preference entries are applied first and AccountStore rows second. When both hold the
		// same key, the database row is the one left as the user value.
		ShPrefUtils shprefUtils = ShPrefUtils.getInstance(context);
		Map<String, ?> allMap = shprefUtils.getAll();
		Iterator<String> iter = allMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (configMap.containsKey(key)) {
				// The map from getAll is used only for its keys. Each value is read again through
				// ShPrefUtils.get with null as its second argument, and a null result leaves the
				// item untouched.
				String value =shprefUtils.get(key, null);
					if (value != null) {
						if(withoutEnterHashMap.containsKey(key)){
							value = value.replace("\r", "");
							value = value.replace("\n", "");
						}
					configMap.get(key).setUserConfig(value);
				}
			}
		}

		// Rows come from queryAll with the key in column 0 and the value in column 1. receiveData
		// and setConfig write keys into this store, and rows whose key has no item here are
		// ignored.
		AccountStore dbUtils = AccountStore.getInstance(context);
		Cursor cursor = dbUtils.queryAll();
		if (cursor != null) {
			// moveToFirst runs before the count check so the do-while handles the first row before
			// moveToNext advances. With zero rows the loop is skipped and only close runs.
			cursor.moveToFirst();
			if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
				do {
					String key = cursor.getString(0);
					String value = cursor.getString(1);
					if (configMap.containsKey(key)) {
						if(withoutEnterHashMap.containsKey(key)){
							value = value.replace("\r", "");
							value = value.replace("\n", "");
						}
						configMap.get(key).setUserConfig(value);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	public void loadSDFile() {
		// Values read from ConfigStore replace any user value set by loadUserConfig for the same
		// key. Null values and unregistered keys are skipped.
		Map<String, String> allMap = ConfigStore.getInstance().getValues();
		Iterator<String> iter = allMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (configMap.containsKey(key)) {
				String value = allMap.get(key);
				if (value != null)
					configMap.get(key).setUserConfig(value);
			}
		}
	}

	/**
	 * Returns null for an unknown key or for an item whose getConfig() is null. For keys in
	 * withoutEnterHashMap, line breaks are removed, so a stored "A-0x1,\r\nB-0x2" is returned as
	 * "A-0x1,B-0x2".
	 */
	public String getConfig(String key) {
		String value = null;
		ConfigItem item = configMap.get(key);
		if (item != null && item.getConfig() != null) {
			value = item.getConfig();
			if (withoutEnterHashMap.containsKey(key)) {
				value = value.replace("\r", "");
				value = value.replace("\n", "");
			}
		}

		return value;
	}

	/**
	 * Seconds-valued keys are turned into milliseconds: refresh_time "5" gives 5 × 1000 = 5000,
	 * while list_size "20" keeps a factor of 1 and gives 20. The value is trimmed and passed to
	 * Tool.stringToInt with 0 as its second argument. The key must be registered and its value
	 * non-null, otherwise the chained calls throw NullPointerException.
	 */
	public int getConfigInt(String key) {
		int val = 1;
		if (key.equals("network_timeout")||key.equals("network_ssl_timeout")||key.equals("refresh_time")||key.equals("trade_timeinterval")||key.equals("dtk_heartbeart_time")) {
			val = 1000;
		}
		return Tool.stringToInt(configMap.get(key).getConfig().trim(), 0)
				* val;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so "1", "yes" or an
	 * empty value give false. trim() runs before the null test, so an unknown key or a null value
	 * throws instead of returning false.
	 */
	public boolean getConfigBoolean(String key) {
		String value =configMap.get(key).getConfig().trim();
		return value == null ? false
				: Boolean.parseBoolean(value);
	}

	public void setConfig(String key, String value) {

		// Null keys and unregistered keys are ignored without error.
		if (key == null)
			return;

		if (configMap.containsKey(key)) {
			ConfigItem item = configMap.get(key);
			item.setUserConfig(value);
			// The new value becomes the item's user value and is written at once to the store
			// named by the save mode: 1 means AccountStore through updateData, 2 means
			// ShPrefUtils. Any other save value writes to neither.
			if (item.getSave() == 1) {
				this.updateData(AccountStore.getInstance(context), item.getName(),
						item.getUserConfig(),"");
			} else if (item.getSave() == 2) {
				ShPrefUtils.getInstance(context).put(item.getName(),
						item.getUserConfig());
			}

			// Items whose cycle is 8 are also put into ConfigStore and saved immediately, in
			// addition to what the save mode did.
			if (item.getCycle() == 8) {
				ConfigStore fileUtils = ConfigStore.getInstance();
				fileUtils.put(item.getName(), item.getUserConfig());
				fileUtils.save();
			}
		}
	}

	/**
	 * Writes every item with a non-null user value, choosing stores as setConfig does. ConfigStore
	 * changes are collected and the file is saved once after the loop, not per item. Items without
	 * a user value are left out, so defaults and resource values are never persisted here.
	 */
	public void saveConfig() {
		AccountStore dbUtils = AccountStore.getInstance(context);
		ShPrefUtils shPrefUtils = ShPrefUtils.getInstance(context);
		ConfigStore fileUtils = ConfigStore.getInstance();
		Iterator<ConfigItem> iter = configMap.values().iterator();
		while (iter.hasNext()) {
			ConfigItem item = iter.next();
			if(item.getUserConfig()!=null){
				if (item.getSave() == 1) {
					updateData(dbUtils, item.getName(), item.getUserConfig(),"");
				} else if (item.getSave() == 2) {
					shPrefUtils.put(item.getName(), item.getUserConfig());
				}
				if (item.getCycle() == 8) {
					fileUtils.put(item.getName(), item.getUserConfig());
				}
			}
		}
		fileUtils.save();

	}

	/**
	 * 参数升级
	 *
	 * @param mHandler
	 */
	public void requestParamUpdate(Handler mHandler) {

		AccountStore dbUtils = AccountStore.getInstance(context);

		// Values 3 and 4 are read from AccountStore and passed on as the req and sys arguments of
		// the request.
		String req = dbUtils
				.getConfigValue(3);
		String sys = dbUtils
				.getConfigValue(4);

		// Builds the client code from the application type string. A type containing both "stock"
		// and "future" gives "sf", one containing only "future" gives "f", and one with neither
		// falls back to "s".
		String client = "";
		String types = WinnerApplication.getInstance().getRequirmentConfig().getAppType();
		if (types.indexOf("stock") != -1) {
			client += "s";
		}
		if (types.indexOf("future") != -1) {
			client += "f";
		}
		if (client.length() == 0) {
			client = "s";
		}
		SharedPreferences prefs = EncryptedSharedPreferences
				.getDefaultSharedPreferences(context);
		// The last seen client version is kept in EncryptedSharedPreferences under clientversion
		// and defaults to "0".
		String lastVersion = prefs.getString("clientversion", "0");

		if (Tool.compareVersion("6.5.2.1", lastVersion) > 0) {
			prefs.edit().putString("clientversion", "6.5.2.1")
					.commit();
			RequestAPI.requestParamUpdateWithIP("0", "0", sys, client, mHandler);
		} else {
			RequestAPI.requestParamUpdateWithIP(getConfig("version"), req, sys,
					client, mHandler);
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so messages are delivered on the looper of
	 * the thread that constructs this ParamConfig. receiveData passes it to the file requests.
	 * Only INetworkEvent objects with function id 303 are acted on; every other message is
	 * dropped.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent errMsg = (INetworkEvent) msg.obj;

				switch (errMsg.getFunctionId()) {
					case 303:
						// Each of the four checks compares the downloaded file name with a URL
						// setting. getConfig returns null for an unset setting and equals(null) is
						// false, so an unset URL never matches. Empty content leaves both the URL
						// entry and the stored text unchanged.
						MacsFileDownPacket fileDownPacket = new MacsFileDownPacket(errMsg.getMessageBody());
						String file;
						AccountStore dbUtils = AccountStore.getInstance(context);

						if (fileDownPacket.getFileName().equals(getConfig("url_trade_function_config"))) {
							file = fileDownPacket.getFileContent();
							if (!Tool.isEmpty(file)) {
								// The URL row is deleted before the content is saved under
								// trade_config_str. receiveData only requests files whose URL row
								// is non-empty, so this file is not fetched again until a later
								// answer supplies the URL anew.
								dbUtils.deleteData("url_trade_function_config");
								updateData(dbUtils, "trade_config_str", file, "");
								// Clearing the cached trade system config and then calling
								// ensureTradeSysConfig makes the application build it again after
								// the new text has been stored.
								WinnerApplication.getInstance().tradeSysConfig = null;
								WinnerApplication.getInstance().ensureTradeSysConfig();
							}
						}

						if (fileDownPacket.getFileName().equals(getConfig("url_agency_business_protocol"))) {
							file = fileDownPacket.getFileContent();
							if (!Tool.isEmpty(file)) {
								dbUtils.deleteData("url_agency_business_protocol");
								updateData(dbUtils, "url_agency_business_protocol_str", file, "");
							}
						}

						if (fileDownPacket.getFileName().equals(getConfig("url_agency_protocol"))) {
							file = fileDownPacket.getFileContent();
							if (!Tool.isEmpty(file)) {
								dbUtils.deleteData("url_agency_protocol");
								updateData(dbUtils, "url_agency_protocol_str", file, "");
							}
						}

						if (fileDownPacket.getFileName().equals(getConfig("url_agency_risk"))) {
							file = fileDownPacket.getFileContent();
							if (!Tool.isEmpty(file)) {
								dbUtils.deleteData("url_agency_risk");
								updateData(dbUtils, "url_agency_risk_str", file, "");
							}
						}

					// Case 303 has no break and falls through into default, which only breaks, so
					// the fall-through changes nothing.
					default:
						break;
				}
			}
		}
	};

	/**
	 * 接收参数升级
	 *
	 * @param event
	 */
	public void receiveData(INetworkEvent event) {

		// Set before parsing, so the flag is true even if parsing later fails.
		isParamConfigUpdate = true;

		MacsParamUpdatePacket ansParamUpdatePacket = new MacsParamUpdatePacket(
				event.getMessageBody());
		ansParamUpdatePacket.beforeFirst();

		AccountStore dbUtils = AccountStore.getInstance(context);

		// Set when a group-2 row touches one of the three site address keys, and checked only
		// after all rows are stored.
		boolean need = false;

		//如果发现版本号有变化，把最后的保存版本号操作放在所有的配置更新后执行
		ArrayList<Runnable> laterRunnableList=new ArrayList<Runnable>();

		// Rows are handled by group. Groups 1 and 2 hold plain key/value settings written to
		// AccountStore, and group 3 holds function entries written through updateFunction. Rows of
		// any other group are skipped. Keys are trimmed and lowercased so they match the lowercase
		// keys registered in configMap.
		while (ansParamUpdatePacket.nextRow()) {
			long group = ansParamUpdatePacket.getGroup();

			if (group == 1L) {

				final String key = ansParamUpdatePacket.getKey().trim().toLowerCase();

				final String value = ansParamUpdatePacket.getValue();

				// The version row is deferred so that it is written last. If anything below throws
				// first, the stored version stays old, and the next requestParamUpdate still sends
				// the previous version.
				if ("version".equals(key)) {
					laterRunnableList.add(new Runnable() {
						@Override
						public void run() {
							updateData(dbUtils, "version", value, "");
						}
					});
				} else {
					updateData(dbUtils, key, value, "");
				}

			} else if (group == 2L) {
				final String key = ansParamUpdatePacket.getKey().trim().toLowerCase();
				final String value = ansParamUpdatePacket.getValue();
				// A group-2 version is stored as version_site, not version, so groups 1 and 2 keep
				// separate version values.
				if ("version".equals(key)) {
					laterRunnableList.add(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG,"version:" + value);
							updateData(dbUtils, "version_site", value, "");
						}
					});
				} else {
					updateData(dbUtils, key, value, "");
				}

				// Any write to these site keys, whatever its value, marks the address table for
				// rebuilding.
				if (key.equals("site_cm") || key.equals("site_ct")
						|| key.equals("site_un")) {
					need = true;
				}

			} else if (group == 3L) {
				// Group-3 rows also carry the group number, display name, type and market type.
				// Any key beginning with version is deferred and stored as the function entry
				// named version, with the row's value in the enable field. Other rows pass
				// getEnable() instead of the value.
				final String key = ansParamUpdatePacket.getKey().trim().toLowerCase();
				final int finalGroup = (int)group;
				final String name = ansParamUpdatePacket.getShowName();
				final String type = ansParamUpdatePacket.getType();
				final String marketType = ansParamUpdatePacket.getMarketType();
				final String value = ansParamUpdatePacket.getValue();

				if (key.startsWith("version")) {
					laterRunnableList.add(new Runnable() {
						@Override
						public void run() {
							updateFunction(dbUtils, "version", name,
									finalGroup,
									type, marketType, value);
						}
					});
				} else {
					updateFunction(dbUtils, key, name,finalGroup, type,marketType,
							ansParamUpdatePacket.getEnable());
				}

			}

		}
		// Each of the four URL settings that is non-empty after the rows are written triggers a
		// file request. The answers are delivered to mHandler, which stores the file contents.
		String urlTradeFuncCfg = dbUtils.getContent("url_trade_function_config");
		if (!TextUtils.isEmpty(urlTradeFuncCfg)) {
			RequestAPI.requestLoadTradeCoifg(urlTradeFuncCfg,mHandler);
		}
		String urlAgencyBusinessProtoolCfg = dbUtils.getContent("url_agency_business_protocol");
		if (!TextUtils.isEmpty(urlAgencyBusinessProtoolCfg)){
			RequestAPI.requestLoadTradeCoifg(urlAgencyBusinessProtoolCfg,mHandler);
		}
		String urlAgencyRiskCfg = dbUtils.getContent("url_agency_risk");
		if (!TextUtils.isEmpty(urlAgencyRiskCfg)) {
			RequestAPI.requestLoadTradeCoifg(urlAgencyRiskCfg, mHandler);
		}
		String urlAgencyProtoolCfg = dbUtils.getContent("url_agency_protocol");
		if (!TextUtils.isEmpty(urlAgencyProtoolCfg)) {
			RequestAPI.requestLoadTradeCoifg(urlAgencyProtoolCfg, mHandler);
		}

		WinnerApplication.getInstance().initQuoteItems();


		//把最后的保存版本号操作放在所有的配置更新后
		for(Runnable runnable:laterRunnableList) {
			// The deferred version writes run only here, after every other row, the file requests
			// and initQuoteItems.
			runnable.run();
		}

		// 站点地址有更新时要重新设置地址表
		if (need) {
			SiteOffer.getInstance().updateAddrNextTime();
		}
		// Reloads ShPrefUtils and AccountStore values into configMap so getConfig returns what
		// this answer stored. Server keys with no registered item stay in the database only, and
		// ConfigStore values are not reapplied here.
		loadUserConfig();
		// The requirement and trade configs then reload, followed by the advertisement data.
		WinnerApplication.getInstance().getRequirmentConfig()
				.loadRequirmentUpdate();
		WinnerApplication.getInstance().getTradeConfig()
				.loadTradeConfig();
		// 更新广告信息
		AdvertiseHelper.initAndUpdateAdvertise();
	}

	private void updateData(AccountStore dbUtils, String key, String value, String other) {
		// Inserts when getContent reports no row for the key and updates otherwise. Every call in
		// this class passes an empty string as the other value.
		if (dbUtils.getContent(key) == null) {
			dbUtils.putValue(key, value, other);
		} else {
			dbUtils.update(key, value, other);
		}
	}

	private void updateFunction(AccountStore dbUtils, String f_id, String name, int group, String type, String market, String enable) {
		// Uses the same insert-or-update pattern for function entries, looking an entry up by its
		// id, group and type together.
		if (dbUtils.find(f_id, group, type) == null) {
			dbUtils.insert(f_id, group, name, type, market, enable);
		} else {
			dbUtils.update(f_id, group, name, type, market, enable);
		}
	}

	public void reset() {
		// Clears AccountStore and ShPrefUtils and sets the runtime use_macs_mystocks flag.
		// configMap and the ConfigStore file are left as they are, so values already in memory
		// stay visible to getConfig.
		AccountStore.getInstance(context).clearAll();
		ShPrefUtils.getInstance(context).clear();
		WinnerApplication.getInstance().getRuntimeConfig().setConfig(
				"use_macs_mystocks", "true");
	}

	// The names the screens call the members above by.

	public String getValue(String key) {
		// Returns exactly what getConfig returns, including null results and line-break stripping.
		return getConfig(key);
	}

}
