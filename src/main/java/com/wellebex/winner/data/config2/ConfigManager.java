/*
 * Holds the app's named configuration values in memory and keeps them in step with several stores
 * and with a server. reload builds the table from hard-coded defaults. It then applies the bundled
 * properties resource, the user preferences, the account database and the ConfigStore cache in
 * that order, so for a key found in several sources the last source's setUserValue call comes
 * last. fetchServerConfig sends the config request, and applyServerConfig takes a reply and writes
 * its entries to the account store. applyServerConfig also requests linked files, whose replies
 * land in resultHandler, then re-reads storage and re-initialises the application's dependent
 * data. Readers go through getValue and its aliases, writers through setValue or saveAll.
 */
package com.wellebex.winner.data.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.config.ConfigItem;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.storage.ConfigStore;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ClientConfigRequest;
import com.wellebex.armo.sdk.common.packet.info.FileContentRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.http.request.JsonRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AdvertisementManager;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.UserInfoPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {

    private static final String	TAG	= ConfigManager.class.getSimpleName();

    /**
     * Every known key maps to its ConfigItem. A name that is not a key here is ignored by every
     * loader and by setValue, and getValue returns null for it. initDefaults fills this map and
     * replaces the items with fresh objects each time it runs.
     */
    private HashMap<String, ConfigItem> items	= new HashMap<String, ConfigItem>();
    /**
     * Used as a set: only the keys matter, and every value is an empty string. reload fills it
     * with the five market-list keys. getValue and loadFromStorage remove carriage returns and
     * line feeds from those keys' values, so "a,\r\nb" becomes "a,b".
     */
    private HashMap<String, String> stripNewlineKeys = new HashMap<String, String>();

    /**
     * Used to reach AccountStore, UserInfoPrefs, EncryptedSharedPreferences and the raw resource,
     * and held for the life of this object.
     */
    private Context context;
    /**
     * applyServerConfig sets this and nothing clears it, so isSynced reports whether any server
     * reply has been applied to this instance.
     */
    private boolean synced;

    public ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Writes a typed row. The lookup matches on key, type and typeName together, so the same key
     * with another type or typeName gets a row of its own instead of updating an existing one.
     */
    private void upsertTyped(final AccountStore store, String key,
                             String value, int type, String typeName, String marketType,
                             String enable) {
        if (store.find(key, type, typeName) == null) {
            store.insert(key, type, value, typeName, marketType, enable);
        } else {
            store.update(key, type, value, typeName, marketType, enable);
        }
    }

    /**
     * Writes an untyped row: it inserts when store.getValue(key) returns null and updates
     * otherwise. Every caller in this class passes an empty enable string.
     */
    private void upsert(final AccountStore store, String key, String value, String enable) {
        if (store.getValue(key) == null) {
            store.insert(key, value, enable);
        } else {
            store.update(key, value, enable);
        }
    }

    /**
     * Registers every key the class knows, with its built-in value; a key only exists for the
     * loaders and for setValue once it is put here. Each put replaces any item already under that
     * key, so a second call (reload makes one) discards values applied earlier, and a key put
     * twice keeps the later item. The entrust-way lookup below reaches into WinnerApplication's
     * network config, so the application must be ready before this runs.
     */
    private void initDefaults() {
        items.put("risk_level_name_relationship", new ConfigItem("risk_level_name_relationship", "100=自定义风险等级;0=未评测;1=C1（保守型）;2=C2（谨慎型）;3=C3（稳健型）;4=C4（积极型）;5=C5（激进型）", 0, 1));
        items.put("en_invest_term", new ConfigItem("en_invest_term", "", 0, 1));
        items.put("en_invest_kind", new ConfigItem("en_invest_kind", "", 0, 1));
        // Passed to JsonRequest.setBaseUrl at the end of every loadFromStorage call.
        items.put("new_stock_calendar_quote_url", new ConfigItem("new_stock_calendar_quote_url", "", 0, 2));
        items.put("host_white_address", new ConfigItem("host_white_address", "", 0, 1));
        // fetchServerConfig sends getValue("version") once the client version has been recorded,
        // so this "0" is what goes out until a stored value replaces it.
        items.put("version", new ConfigItem("version","0",0,1));
        items.put("home_info_no", new ConfigItem("home_info_no","我的自选-8,众家论市-4050,全球股指-4060",0,1));
        items.put("marquee", new ConfigItem("marquee",null,0,1));
        items.put("keyboard_futures", new ConfigItem("keyboard_futures", "0:A-B-M-Y-C-L-P-V-J,1:SR-TA-CF-WS-WT-ER-RO-ME,2:CU-AL-ZN-RU-FU-AU-RB-WR-PB,3:IF", 0, 1));
        // When the account store holds a non-empty value for this key, applyServerConfig requests
        // that file, and resultHandler saves its content as trade_config_str.
        items.put("url_trade_function_config", new ConfigItem("url_trade_function_config",null,0,1));
        items.put("trade_config_str", new ConfigItem("trade_config_str", null, 0, 1));
        items.put("xnrealtime_market_type", new ConfigItem("xnrealtime_market_type", "金点子提醒-200101,金点子优选-200105", 0, 1));
        items.put("xninfo_market_type", new ConfigItem("xninfo_market_type", "金点子咨询-2001,营业部金点子-2002,机构研究-2003", 0, 1));
        items.put("xnhome_info_no", new ConfigItem("xnhome_info_no", "2001-200101,2001-200105", 0, 1));
        items.put("info_data_mode", new ConfigItem("info_data_mode", "1", 0, 1));
        items.put("show_all_hkcode", new ConfigItem("show_all_hkcode", "1", 0, 1));
        items.put("version_client", new ConfigItem("version_client", "7.4.0.1", 0, 1));
        items.put("c_update_sug_ver", new ConfigItem("c_update_sug_ver", "1.0.0.0", 0, 1));
        items.put("c_update_force_ver", new ConfigItem("c_update_force_ver", null, 0, 1));
        items.put("c_update_url", new ConfigItem("c_update_url", "http://www.update.example/client/tzyj5.0.apk", 0, 1));
        items.put("c_update_str", new ConfigItem("c_update_str", "有版本更新", 0, 1));
        // Read through getTimeout, which multiplies it by 1000, as it does for
        // network_ssl_timeout, refresh_time, trade_timeinterval and dtk_heartbeart_time.
        items.put("network_timeout", new ConfigItem("network_timeout", "15", 0, 1));
        items.put("pdf_reader_apk", new ConfigItem("pdf_reader_apk", "com.adobe.reader-http://wap.shouji.com.cn/wap/wdown/softversion?id=63085", 0, 1));
        items.put("version_site",new ConfigItem("version_site","0",0,1));
        items.put("site_cm",new ConfigItem("site_cm","",0,1));
        items.put("site_ct",new ConfigItem("site_ct","",0,1));
        items.put("site_un",new ConfigItem("site_un","",0,1));
        items.put("site_random_count",new ConfigItem("site_random_count","0",0,1));
        items.put("sale_department_available", new ConfigItem("sale_department_available", "true", 0, 1));
        items.put("homeaffiche", new ConfigItem("homeaffiche", "2013-08-16,N,11,http://www.baidu.com", 0, 1));
        items.put("homeaffiche_ex", new ConfigItem("homeaffiche_ex", "", 0, 1));
        items.put("sale_department_available", new ConfigItem("sale_department_available","true",0,1));
        items.put("show_mystock_info", new ConfigItem("show_mystock_info","true",0,1));
        items.put("desktop_function", new ConfigItem("desktop_function", "", 0, 1));
        items.put("quote_function", new ConfigItem("quote_function","1-8:大盘指数,1-9:综合排名,1-10:板块行情,1-13:期货行情,1-15:外盘行情,1-16:外汇行情,1-17:基金行情,",0,1));
        items.put("source_of_information", new ConfigItem("source_of_information", "true", 0, 1));
        items.put("home_model",new ConfigItem("home_model",null,0,1));

        items.put("composite_index",new ConfigItem("composite_index","4352-1A0001,4608-2A01",0,1));

        items.put("bottom_menu_function", new ConfigItem("bottom_menu_function", "1-4,1-7,1-21-31,financial,1-21", 0, 1));
        // 排序指数
        items.put("page_indexs", new ConfigItem("page_indexs","4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4608-2A01,4352-1B0012,4352-1B0011,4352-1B0013,4352-1A0002,4608-2C01,4352-1A0003,4608-399006,4608-2C02,4608-2C03,4352-1B0300,4352-1B0007,4608-399004,4352-1B0905,4608-399009,4608-399010,4608-399344,4608-399011,4608-399628,4608-399630,4608-399629,4608-399631",0,1));
        //中证指数
        items.put("zz_indexs",new ConfigItem("zz_indexs","4352-1B0300,4352-1B0903,4352-1B0905,4352-1B0906,4352-1B0914,4352-1B0902,4352-1B0922",0,1));
        //申万指数
        items.put("sz_indexs",new ConfigItem("sz_indexs","4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4352-1B0012,4352-1B0011,4352-1B0013",0,1));

        items.put("reg_help", new ConfigItem("reg_help","获取验证码后,您将收到一条包含验证码的短信,该信息免费.",0,1));
        items.put("reg_help_sms", new ConfigItem("reg_help_sms","获取验证码后,您将收到一条包含验证码的短信,该信息免费.",0,1));
        items.put("reg_help_onekey", new ConfigItem("reg_help_onekey","",0,1));
        items.put("reg_recommend", new ConfigItem("reg_recommend","true",0,1));

        items.put("reg_no", new ConfigItem("reg_no","1:10086:11,2:10010:11,3:10000:11",0,1));
        items.put("reg_support",new ConfigItem("reg_support","2",0,1));
        items.put("cert_verify_error_no", new ConfigItem("cert_verify_error_no","20215008",0,1));
        items.put("reg_support_with_title",new ConfigItem("reg_support_with_title",null,0,1));
        items.put("reg_protect_time", new ConfigItem("reg_protect_time", "0", 0, 1));
        items.put("disclaimer", new ConfigItem("disclaimer","\t\t\t本着对投资者负责的态度，本软件在此郑重提醒投资者，本软件是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达交易指令、获取成交结果及其他相关资讯的一种服务方式。\n\n\t\t\t投资者在得到服务的同时存在着以下风险：由于无线通信网、互联网上存在被恶意攻击、感染病毒的可能性，无线通信网、互联网服务器可能会出现故障及其他不可预测因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况；行情信息及其他信息可能会出现错误或者延迟；手机内的交易、资讯信息及相关信息可以能被他人获知，投资者必须谨慎。",0, 1));
        items.put("perfect_user_info", new ConfigItem("perfect_user_info", "false", 0, 1));
        items.put("quote_config_str", new ConfigItem("quote_config_str",null,0,1));
        items.put("list_size", new ConfigItem("list_size","20",0,1));
        items.put("is_forbidden_reg", new ConfigItem("is_forbidden_reg","false",0,1));
        items.put("splash_out_time", new ConfigItem("splash_out_time","30",0,1));
        items.put("refresh_time", new ConfigItem("refresh_time", "5", 0, 1));
        items.put("advertisement", new ConfigItem("advertisement", "", 0, 1));
        items.put("desktop_weburl", new ConfigItem("desktop_weburl","http://wap.qq.com",0,1));
        items.put("home_index_show_mode", new ConfigItem("home_index_show_mode","0",0, 1));
        items.put("platfrom_full_name",new ConfigItem("platfrom_full_name",null,0,1));
        /**
         * 资讯中心附件下载地址
         */
        items.put("info_attachments_download_adds",new ConfigItem("info_attachments_download_adds","http://203.0.113.10/front/info/getInfoAtattchContent.action",0,1));
        items.put("encrypt_for_tel", new ConfigItem("encrypt_for_tel","0",0,1));
        items.put("sort_option_type", new ConfigItem("sort_option_type", "0", 0, 1));

        items.put("home_indexs", new ConfigItem("home_indexs","4352-1A0001,4608-2A01,4352-1A0002,4608-399005,4608-399006,4352-1B0300,17665-IF0001", 0, 1));

        /**
         * app默认配置,如果你的服务器上有这几项，就不需要在这儿配了
         */
        // 我的界面默认自选
        items.put("my_stocks",
                new ConfigItem("my_stocks","4352-1A0001,4608-2A01", 0, 2));
        // The three entrust_way defaults share this value. The network config must already hold an
        // "entrustWay" item, because getAsString is called on it directly.
        final String tradeEntrustWayDefault = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("entrustWay").getAsString();
        // 登陆输入记住帐号
        items.put("login_remember_account", new ConfigItem("login_remember_account","true", 0, 2));
        items.put("entrust_way_secu", new ConfigItem("entrust_way_secu", tradeEntrustWayDefault, 0, 2));
        items.put("entrust_way_futs", new ConfigItem("entrust_way_futs", tradeEntrustWayDefault, 0, 2));
        items.put("unified_ismiss_value", new ConfigItem("unified_ismiss_value", "true", 0, 2));
        items.put("is_need_safety_info_margin", new ConfigItem("is_need_safety_info_margin", "false", 0, 2));
        items.put("entrust_way_margin", new ConfigItem("entrust_way_margin", tradeEntrustWayDefault, 0, 2));
        items.put("network_ssl_timeout", new ConfigItem("network_ssl_timeout", "10", 0, 2));
        items.put("trade_timeinterval", new ConfigItem("trade_timeinterval", "600", 0, 2));

        //交易界面安全设置
        items.put("trade_secu_safety", new ConfigItem("trade_secu_safety", "1", 0, 2));
        items.put("trade_futs_safety", new ConfigItem("trade_futs_safety", "1", 0, 2));
        items.put("trade_margin_safety", new ConfigItem("trade_margin_safety", "1", 0, 2));
        items.put("trade_option_safety", new ConfigItem("trade_option_safety", "1", 0, 2));
        items.put("waive_payment", new ConfigItem("waive_payment", "1", 0, 1));
        items.put("ipo_frozen_fund", new ConfigItem("ipo_frozen_fund", "0", 0, 1));

        items.put("counter_type", new ConfigItem("counter_type", "2", 0, 1));

        items.put("trade_secu_logininput", new ConfigItem("trade_secu_logininput", "资金账号:1:0,客户编号:6:0,深证A股:5:2,上证A股:5:1,深证B股:5:H,上证B股:5:D,用户账号:1:0,交易帐号:1:1", 0, 2));
        items.put("trade_futs_logininput", new ConfigItem("trade_futs_logininput", "资金账号:1:0", 0, 2));
        items.put("trade_margin_logininput", new ConfigItem("trade_margin_logininput", "资金账号:1:0,客户编号:6:0,深证A股:5:2,上证A股:5:1,深证B股:5:H,上证B股:5:D", 0, 2));

        items.put("trade_secu_centertrade", new ConfigItem("trade_secu_centertrade", "true", 0, 2));
        items.put("trade_futs_centertrade", new ConfigItem("trade_futs_centertrade", "true", 0, 2));
        items.put("trade_margin_centertrade", new ConfigItem("trade_margin_centertrade", "true", 0, 2));

        items.put("trade_electronic_contract", new ConfigItem("trade_electronic_contract", null, 0, 1));
        items.put("trade_cash_financial_contract", new ConfigItem("trade_cash_financial_contract", null, 0, 1));
        items.put("econtract_cancel_prompt", new ConfigItem("econtract_cancel_prompt", "", 0, 1));
        items.put("econtract_prefund_prompt", new ConfigItem("econtract_prefund_prompt", "", 0, 1));

        items.put("fund_super_danger_prompt", new ConfigItem("fund_super_danger_prompt", "", 0, 1));

        items.put("trade_enable_delist", new ConfigItem("trade_enable_delist", "false", 0, 1));
        items.put("trade_forbidden_sign", new ConfigItem("trade_forbidden_sign", "", 0, 1));

        items.put("fund_riskevaluation_url", new ConfigItem("fund_riskevaluation_url", "https://www.broker.example/jy/tzzyd/ipfxcp/login.jsp", 0, 1));
        items.put("fund_riskevaluation_type", new ConfigItem("fund_riskevaluation_type", "0", 0, 1));
        items.put("fund_dividend_flag", new ConfigItem("fund_dividend_flag", "0", 0, 1));
        items.put("trade_bjhg_entrust_mode",
                new ConfigItem("trade_bjhg_entrust_mode", Integer.toString(0), 0, 1));
        items.put("trade_more_seat", new ConfigItem("trade_more_seat", "false", 0, 1));
        items.put("fundrule_clientlevel", new ConfigItem("fundrule_clientlevel", "", 0, 1));
        items.put("fund_risk_never_done", new ConfigItem("fund_risk_never_done", "0", 0, 1));
        items.put("bjhg_history_query_time_show", new ConfigItem("bjhg_history_query_time_show", "false", 0, 1));
        items.put("bjhg_entrust_date", new ConfigItem("bjhg_entrust_date", "", 0, 1));

        items.put("menu_etf_name", new ConfigItem("menu_etf_name", "货币基金", 0, 1));

        //交易安全性
        items.put("trade_safe_info", new ConfigItem("trade_safe_info", "\t\t\t1. 什么是预留信息？预留信息有什么作用？\r\n\t\t\t 答：预留信息即您在我公司网上交易软件中预先设置的一段文字信息。当您登录我公司网上交易软件时，软件会显示该段文字信息，以确认您登录的是我公司安全的交易站点，防范不法分子利用非法站点进行网上诈骗。如果软件未显示“预留信息”或显示信息与您预留的信息不符，请与我公司全国统一客服电话95000联系。\r\n\t\t\t2. 如何设置预留信息？\r\n\t\t\t答：登录网上交易软件后，初始预留信息为空，请您点击“安全”-“设置预留信息”菜单，输入预留信息，点击“确定修改”即可。\r\n\t\t\t3. 如何修改预留信息？\r\n\t\t\t答：登录网上交易软件后，“当前预留信息”会显示你最近一次设置的预留信息，请您点击“安全”-“设置预留信息”菜单，输入预留信息，点击“确定修改”即可。", 0, 1));
        items.put("etc_agreement_right_tag", new ConfigItem("etc_agreement_right_tag", "e", 0, 1));

        /**
         * ETC协议
         */
        items.put("etc_agreement_doc_details", new ConfigItem("etc_agreement_doc_details", "", 0, 1));

        /**
         * 货币基金协议
         */
        items.put("fund_open_account_doc_details", new ConfigItem("fund_open_account_doc_details", "", 0, 1));

        items.put("terminal_way", new ConfigItem("terminal_way", null, 0, 1));

        items.put("ttlc_agreement_url", new ConfigItem("ttlc_agreement_url", null, 0, 1));
        items.put("xyr_agreement_url", new ConfigItem("xyr_agreement_url", null, 0, 1));
        items.put("kyr_agreement_url", new ConfigItem("kyr_agreement_url", null, 0, 1));
        // The three url_agency_* keys are requested in the same way, and their file contents are
        // saved under the matching *_str keys listed just below.
        items.put("url_agency_business_protocol", new ConfigItem("url_agency_business_protocol", null, 0, 1));
        items.put("url_agency_risk", new ConfigItem("url_agency_risk", null, 0, 1));
        items.put("url_agency_protocol", new ConfigItem("url_agency_protocol", null, 0, 1));
        items.put("url_agency_business_protocol_str", new ConfigItem("url_agency_business_protocol_str", null, 0, 1));
        items.put("url_agency_protocol_str", new ConfigItem("url_agency_protocol_str", null, 0, 1));
        items.put("url_agency_risk_str", new ConfigItem("url_agency_risk_str", null, 0, 1));

        items.put("multibank_transfer_ishistory", new ConfigItem("multibank_transfer_ishistory", "false", 0, 1));
        items.put("trade_history_query_time_type", new ConfigItem("trade_history_query_time_type", "0", 0, 1));
        items.put("trade_open_account_url_normal", new ConfigItem("trade_open_account_url_normal", "", 0, 1));
        items.put("trade_open_account_url_third", new ConfigItem("trade_open_account_url_third", "", 0, 1));
        items.put("cash_register_protocol_content", new ConfigItem("cash_register_protocol_content", "", 0, 1));
        items.put("etf_available_redemption_entrust_prop", new ConfigItem("etf_available_redemption_entrust_prop", "N", 0, 1));
        items.put("trade_etc_contract_sign_type", new ConfigItem("trade_etc_contract_sign_type", "0", 0, 1));
        items.put("otc_service_products", new ConfigItem("otc_service_products", "tg0002-2,tg0001-2,tg0005-2,tg0004-1,tg0003-1,tg0006-2,tg0007-2,tg0009-1", 0, 1));

        items.put("trade_dbw_one_stockaccount", new ConfigItem("trade_dbw_one_stockaccount", "0", 0, 1));
        items.put("trade_cash_product_type", new ConfigItem("trade_cash_product_type", "0", 0, 1));
        items.put("trade_otc_aisle", new ConfigItem("trade_otc_aisle", "adapter", 0, 1));

        items.put("hs_setting_default_trade_type", new ConfigItem("hs_setting_default_trade_type", "0", 0, 1));
        items.put("risk_test_questions", new ConfigItem("risk_test_questions", "", 0, 1));
        items.put("trade_default_tab_page", new ConfigItem("trade_default_tab_page", "0", 0, 1));
        items.put("margin_guarantee_submit", new ConfigItem("margin_guarantee_submit", Integer.toString(0), 0, 1));
        items.put("margin_guarantee_back", new ConfigItem("margin_guarantee_back", Integer.toString(0), 0, 1));
        items.put("margin_moneydebit_detail", new ConfigItem("margin_moneydebit_detail", Integer.toString(0), 0, 1));
        items.put("margin_stockdebit_detail", new ConfigItem("margin_stockdebit_detail", Integer.toString(0), 0, 1));
        items.put("margin_money_pay_back_way", new ConfigItem("margin_money_pay_back_way", "0,0,0,0", 0, 1));
        items.put("fund_new_rule", new ConfigItem("fund_new_rule", Integer.toString(0), 0, 1));

        items.put("bond_repo_circuit", new ConfigItem("bond_repo_circuit", "0", 0, 1));
        items.put("trade_margin_debt_code_query", new ConfigItem("trade_margin_debt_code_query", "0", 0, 1));
        items.put("trade_net_vote_type", new ConfigItem("trade_net_vote_type", "0", 0, 1));
        items.put("trade_hold_to_histroy_deal", new ConfigItem("trade_hold_to_histroy_deal", "0", 0, 1));

        items.put("trade_thirdmarket_entrust_show_quote_type", new ConfigItem("trade_thirdmarket_entrust_show_quote_type", "0", 0, 1));
        items.put("trade_repurchase_repair_query_type", new ConfigItem("trade_repurchase_repair_query_type", "0", 0, 1));
        items.put("trade_net_vote_router_system_id", new ConfigItem("trade_net_vote_router_system_id", "9", 0, 1));



        items.put("margin_contract_extension_acc_assure_ratio_constant", new ConfigItem("margin_contract_extension_acc_assure_ratio_constant", "150", 0, 1));
        items.put("margin_contract_extension_debt_end_left_days", new ConfigItem("margin_contract_extension_debt_end_left_days", "15", 0, 1));
        items.put("margin_credit_facility_reminder_message", new ConfigItem("margin_credit_facility_reminder_message", "", 0, 1));
        items.put("margin_contract_extension_reminder_message", new ConfigItem("margin_contract_extension_reminder_message", "", 0, 1));
        items.put("margin_cr_agreement_doc_details", new ConfigItem("margin_cr_agreement_doc_details", "", 0, 1));

        // 行情排序市场
        items.put("sort_market", new ConfigItem("sort_market", "沪深A股-0x1301,创业板-0x120d,中小板-0x1206,上证指数-0x1100,上证B股-0x1102,上证债券-0x1103,上证基金-0x1104,上证ETF-0x1109,上证其他-0x110f,深证指数-0x1200,深证B股-0x1202,深证债券-0x1203,深证基金-0x1204,LOF基金-0x1208,深证ETF-0x1209,深证其他-0x120f", 0, 2));
        // 期货切换市场
        items.put("futures_market", new ConfigItem("futures_market", "中金:股指期货-0x4501,国债期货-0x4504#上海:上海市场-0x4200,上海金属-0x4201,上海橡胶-0x4202,上海能源-0x4203,螺纹钢-0x4204,上海黄金-0x4205,铅期货-0x4206,白银期货-0x4207,上海其他-0x420f#大连:大连市场-0x4100,大连豆类-0x4101,大连玉米-0x4102,大连豆油-0x4106,聚乙烯-0x4107,棕榈油-0x4108,聚氯乙烯-0x4109,焦炭-0x410b#郑州:郑州市场-0x4300,郑州小麦-0x4301,郑州棉花-0x4302,郑州白糖-0x4303,PTA-0x4304,菜籽油-0x4305,早籼稻-0x4306,甲醇-0x4307,新麦-0x4308", 0, 2));
        // 港股切换市场
        items.put("hk_market", new ConfigItem("hk_market", "港指-0x2300,主板-0x2103,创业板-0x2200,A/H对照-0x0001,债券-0x2101,股票-0x2103,信托-0x2104,Warrant-0x2105,ETS-0x2500,NTSD-0x2400", 0, 2));
        //dde市场
        items.put("dde_market_type", new ConfigItem("dde_market_type", "自选股-0x00,沪深A股-0x1301,上证A股-0x1101,深证A股-0x1201,创业板-0x120d,中小板-0x1206", 0, 2));
        // This key and the other four market-list keys are in stripNewlineKeys after reload, so
        // line breaks in their values are removed on read.
        items.put("block_market_type", new ConfigItem("block_market_type", "地域板块-0xa501,概念板块-0xa502,证监会行业板块-0xa503,行业板块-0xa504,指数板块-0xa505", 0, 2));
        // 上证深证退市
        items.put("exit_market_type", new ConfigItem("exit_market_type", "上证退市-上证退市整理板,上证风险-上证风险警示板,深证退市-深证退市整理板", 0, 2));
        /**外汇数据源*/
        items.put("foreign_exchange_data_source", new ConfigItem("foreign_exchange_data_source", Integer.toString(0), 0, 2));
        /**外盘期货数据源*/
        items.put("outer_disc_futures_data_source", new ConfigItem("outer_disc_futures_data_source", Integer.toString(1), 0, 2));
        /**深圳市场是否包含三板*/
        items.put("szmarket_contain_sanban", new ConfigItem("szmarket_contain_sanban", "false", 0, 2));
        // 各子市场代码子类型
        items.put("share_transfer_market",
                new ConfigItem("share_transfer_market", "协议转让-0x1C05,做市转让-0x1C06,两网及退市-0x1C07,其它转让方式-0x1C0F", 0, 2));
        items.put("share_transfer_layer_index", new ConfigItem("share_transfer_layer_index", "5", 0, 2));

        items.put("web_url_home", new ConfigItem("web_url_home", "file:///android_asset/www/fzzq/ANDROID/index/index.html", 0, 1));

        items.put("web_url_info", new ConfigItem("web_url_info", "file:///android_asset/www/fzzq/ANDROID/info/index.html", 0, 1));

        items.put("information_source_url",
                new ConfigItem("information_source_url", "file:///android_asset/www/fzzq/ANDROID/info/index.html", 0, 1));

        items.put("show_type_info",
                new ConfigItem("show_type_info", String.valueOf(0), 0, 1));

        items.put("web_server_addrs", new ConfigItem("web_server_addrs", "http://203.0.113.20:11351/Info_Center", 0, 1));

        items.put("web_evaluation_url", new ConfigItem("web_evaluation_url", "", 0, 1));

        items.put("advertisement_web", new ConfigItem("advertisement_web", "", 0, 1));
        items.put("app_type", new ConfigItem("app_type", "fzzq", 0, 1));

        items.put("setting_tradesite_show", new ConfigItem("setting_tradesite_show", "false", 0, 1));
        items.put("setting_quotesite_show", new ConfigItem("setting_quotesite_show", "false", 0, 1));

        items.put("special_block_sh_s", new ConfigItem("special_block_sh_s", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
        items.put("special_block_sh_z", new ConfigItem("special_block_sh_z", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
        items.put("special_block_sz_s", new ConfigItem("special_block_sz_s", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));
        items.put("special_block_sz_z", new ConfigItem("special_block_sz_z", "签署协议请点 “确定”，不签请点“取消”。", 0, 1));

        items.put("margin_credit_debt_ishistory", new ConfigItem("margin_credit_debt_ishistory", "false", 0, 1));
        items.put("margin_finish_contract_ishistory", new ConfigItem("margin_finish_contract_ishistory", "false", 0, 1));

        items.put("quote_init_date", new ConfigItem("quote_init_date", null, 0, 1));
        items.put("quote_init_data", new ConfigItem("quote_init_data", null, 0, 1));
        items.put("dtk_heartbeart_time", new ConfigItem("dtk_heartbeart_time", "600", 0, 1));
        items.put("file_golden_idea", new ConfigItem("file_golden_idea", null, 0, 1));
        items.put("margin_rate_charge", new ConfigItem("margin_rate_charge", "true", 0, 1));
        items.put("is_need_sh_hk_balance", new ConfigItem("is_need_sh_hk_balance", "0", 0, 1));
        items.put("hk_aisle_trade_overnight_increase_enable", new ConfigItem("hk_aisle_trade_overnight_increase_enable", "false", 0, 1));

        // 基金产品筛选条件
        items.put("product_fund_type", new ConfigItem("product_fund_type", "股票型-3,债券型-6,货币型-5,混合型-4,", 0, 2));
        items.put("product_finance_type", new ConfigItem("product_finance_type", "小集合-1,大集合-2,专项计划-3,定向理财-4,报价回购-5,", 0, 2));

        items.put("products_mall_mode", new ConfigItem("products_mall_mode", "1:龙点金", 0, 1));

        items.put("url_qyh_shbank_fund", new ConfigItem("url_qyh_shbank_fund", null, 0, 1));
        items.put("app_url_shbank", new ConfigItem("app_url_shbank", null, 0, 1));

        items.put("softkeyboard_type", new ConfigItem("softkeyboard_type", "0|1", 0, 1));
        items.put("dtk_log_packet_debug", new ConfigItem("dtk_log_packet_debug", "false", 0, 1));
        items.put("trade_thirdmarket_quote_search", new ConfigItem("trade_thirdmarket_quote_search", "0", 0, 1));
        items.put("need_system_keyboard", new ConfigItem("need_system_keyboard", "false", 0, 1));
        items.put("advert_page", new ConfigItem("advert_page", "", 0, 1));
        items.put("advert_page_link", new ConfigItem("advert_page_link", "", 0, 1));

    }

    /**
     * Overlays values from the bundled winner_config properties resource. It applies only keys
     * that initDefaults has already registered, so it must run after initDefaults. A failure to
     * open or read the resource is logged, and the loop then applies whatever was read, possibly
     * nothing.
     */
    private void loadWinnerConfig() {
        InputStream is = null;
        Properties properties = new Properties();
        try {
            is = ConfigStore.openResource(context, R.raw.winner_config);
            properties.load(is);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        // The enumeration variable shadows the items field, which is why the map is reached as
        // this.items below.
        Enumeration<Object> items = properties.keys();
        while(items.hasMoreElements()) {
            Object key = items.nextElement();
            // The raw key is tested against items, but the value is fetched with the trimmed key
            // string.
            if(this.items.containsKey(key)) {
                try {

                    // Properties.load(InputStream) reads each byte as one ISO 8859-1 char, so
                    // UTF-8 text arrives split into one char per byte. Turning the chars back into
                    // those bytes and decoding them as UTF-8 restores the text. For example, a
                    // Chinese character stored as three UTF-8 bytes loads as three Latin-1 chars
                    // and comes back as one character, which is trimmed before setLocalConfig.
                    String txt = new String(properties.getProperty(key.toString().trim()).getBytes("ISO8859-1"), "UTF-8");
                    this.items.get(key).setLocalConfig(txt.trim());
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public String getString(String name) {
        return getValue(name);
    }

    public String getConfig(String name) {
        return getValue(name);
    }

    /** The value as a number, 0 when it is none. */
    public int getInt(String name) {
        return StringUtils2.parseInt(getValue(name), 0);
    }

    /**
     * Returns the item's getDefaultValue, or null when the name is not registered or that value is
     * null. For keys in stripNewlineKeys, every \r and \n is removed from the returned string
     * while the item itself stays unchanged.
     */
    public String getValue(String name) {
        ConfigItem item = this.items.get(name);
        String value = null;
        if(item != null && item.getDefaultValue() != null) {
            value = item.getDefaultValue();
            if(stripNewlineKeys.containsKey(name)){
                value = value.replace("\r","");
                value = value.replace("\n","");
            }
        }
        return value;
    }

    /**
     * Sends the client-config request through TradeRequestSender with the handler passed in, not
     * this object's resultHandler. The product type string comes from the app type: "s" when it
     * contains "stock", "f" when it contains "future", "sf" when it contains both, and "s" as the
     * fallback when it contains neither.
     */
    public void fetchServerConfig(final Handler resultHandler) {
        final String keySiteId = AccountStore.getInstance(context).getConfigValue(3);
        final String productVersionId = AccountStore.getInstance(context).getConfigValue(4);
        String productType = "";
        String appType = WinnerApplication.getInstance().getDataRepository().getAppType();
        if(appType.indexOf("stock") != -1){
            productType += "s";
        }
        if(appType.indexOf("future") != -1){
            productType += "f";
        }
        if(productType.length() == 0){
            productType = "s";
        }

        SharedPreferences sp = EncryptedSharedPreferences.getDefaultInstance(context);
        if(StringUtils2.compareVersion("7.4.0.1",sp.getString("clientversion","0")) > 0){
            sp.edit().putString("clientversion","7.4.0.1").commit();
            TradeRequestSender.sendParsedLongRequest("0","0",productVersionId,productType, resultHandler);
        }else{
            TradeRequestSender.sendParsedLongRequest(getValue("version"),keySiteId,productVersionId,productType, resultHandler);
        }
    }

    /**
     * Sets synced, then walks the parsed entries and writes them to the account store. Groups 1
     * and 2 become plain key/value rows, group 3 becomes typed rows, and any other group is
     * skipped. Keys are trimmed and lower-cased first, so " Version" is handled as "version".
     * Afterwards it requests the linked files, re-initialises quote and market data, writes the
     * deferred version rows, re-reads storage into items, and refreshes the repository, trade
     * config and advertisement manager, in that order.
     */
    public void applyServerConfig(ResponseMessage responseMessage) {
        synced = true;
        ClientConfigRequest clientConfigRequest = new ClientConfigRequest(responseMessage.getData());
        clientConfigRequest.parse();
        final AccountStore store = AccountStore.getInstance(context);
        // Version writes collected here run only after every other entry has been stored and quote
        // and market data have been re-initialised.
        ArrayList<Runnable> extraRuns = new ArrayList<Runnable>();
        while(clientConfigRequest.hasNext()) {
            long group = clientConfigRequest.getGroup();

            if (group == 1L) {
                String key = clientConfigRequest.getKey().trim().toLowerCase();
                final String value = clientConfigRequest.getValue();
                if ("version".equals(key)) {
                    extraRuns.add(new Runnable() {
                        @Override
                        public void run() {
                            upsert(store, "version", value, "");
                        }
                    });
                } else {
                    ConfigManager.this.upsert(store, key, value, "");
                }
            } else if(group == 2L) {
                String key = clientConfigRequest.getKey().trim().toLowerCase();
                final String value = clientConfigRequest.getValue();
                if ("version".equals(key)) {
                    extraRuns.add(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG,"version:"+value);
                            upsert(store, "version_site", value, "");
                        }
                    });
                } else {
                    ConfigManager.this.upsert(store, key, value, "");
                }
            } else if(group == 3L) {
                String key = clientConfigRequest.getKey().trim().toLowerCase();
                final int type = (int)group;
                final String showName = clientConfigRequest.getShowName();
                final String typeName = clientConfigRequest.getType();
                final String marketType = clientConfigRequest.getMarketType();
                final String value = clientConfigRequest.getValue();
                // Any key starting with "version", such as "version_x", is written to the plain
                // "version" key. In this case the entry's value is passed in the enable position.
                if(key.startsWith("version")) {
                    extraRuns.add(new Runnable() {
                        @Override
                        public void run() {
                            ConfigManager.this.upsertTyped(store, "version", showName, type, typeName, marketType, value);
                        }
                    });
                } else {
                    ConfigManager.this.upsertTyped(store, key, showName, type, typeName, marketType, clientConfigRequest.getEnable());
                }
            }

        }

        // Each of these four stored URLs, when non-empty, is requested through this object's
        // resultHandler, which matches the replies back by file name. The lookups read the account
        // store that was just written, not items, which is only refreshed by the loadFromStorage
        // call further down.
        String tradeFunctionUrl = store.getValue("url_trade_function_config");
        if(!TextUtils.isEmpty(tradeFunctionUrl)) {
            TradeRequestSender.sendFCodeRequest(tradeFunctionUrl, resultHandler);
        }
        String agencyBusinessProtocol = store.getValue("url_agency_business_protocol");
        if(!TextUtils.isEmpty(agencyBusinessProtocol)) {
            TradeRequestSender.sendFCodeRequest(agencyBusinessProtocol, resultHandler);
        }
        String agencyRisk = store.getValue("url_agency_risk");
        if(!TextUtils.isEmpty(agencyRisk)){
            TradeRequestSender.sendFCodeRequest(agencyRisk,resultHandler);
        }
        String agencyProtocol = store.getValue("url_agency_protocol");
        if(!TextUtils.isEmpty(agencyProtocol)){
            TradeRequestSender.sendFCodeRequest(agencyProtocol,resultHandler);
        }
        //在加载完文件后再重新定义行情全局库
        WinnerApplication.getInstance().initQuoteItems();
        WinnerApplication.getInstance().initMarketData();
        // Runs the deferred version writes in the order their entries arrived. Because
        // loadFromStorage comes after this loop, the re-read sees these rows.
        for(Runnable job:extraRuns) {
            job.run();
        }
        //重新加载
        this.loadFromStorage();

        //数据化仓库行情库
        WinnerApplication.getInstance().getDataRepository().refresh();

        //交易参数初始化
        WinnerApplication.getInstance().getTradeConfigManager().init();

        //在下载数据配置文件后，初始化程序闪屏广告内容
        AdvertisementManager.ensureInstance();
    }

    /**
     * Sets the item's user value and persists it at once. Store type 1 goes to the account store
     * and type 2 to UserInfoPrefs, and cycle 8 also goes to ConfigStore, which is saved on every
     * such call. A null key or an unregistered name is ignored. Store types other than 1 and 2
     * persist nothing unless the cycle is 8.
     */
    public void setValue(String key, String value) {
        if(key != null && this.items.containsKey(key)) {
            ConfigItem item = this.items.get(key);
            item.setUserValue(value);
            if(item.getStoreType() == 1) {
                this.upsert(AccountStore.getInstance(context), item.getName(), item.getUserValue(), "");
            } else if(item.getStoreType() == 2) {
                UserInfoPrefs.getInstance(context).putString(item.getName(), item.getUserValue());
            }
            if(item.getCycle() == 8) {
                ConfigStore store = ConfigStore.getInstance();
                store.put(item.getName(), item.getUserValue());
                store.save();
            }
        }
    }

    public boolean isSynced() {
        return synced;
    }

    // The names the screens call the members above by.

    public String getConfigValue(String name) {
        return getValue(name);
    }

    public String getStringValue(String name) {
        return getValue(name);
    }

    /**
     * Delegates to getBoolean, so the name must be registered.
     */
    public boolean isEnabled(String name) {
        return getBoolean(name);
    }

    public void putString(String key, String value) {
        setValue(key, value);
    }

    /**
     * Same effect as clearUserData.
     */
    public void clear() {
        clearUserData();
    }

    public String get(String name) {
        return getValue(name);
    }

    /** The value, or the fallback when it is none. */
    public String getString(String name, String fallback) {
        String value = getValue(name);
        return value != null ? value : fallback;
    }

    /**
     * Like getValue but without the newline stripping, so sort_market and the other strip keys
     * come back exactly as getDefaultValue returns them.
     */
    public String getRawValue(String name) {
        ConfigItem item = this.items.get(name);
        return item != null && item.getDefaultValue() != null ? item.getDefaultValue() : null;
    }

    /**
     * Full rebuild of the table. The strip keys are registered first so that loadFromStorage
     * strips them. initDefaults must come before the loaders because each loader ignores
     * unregistered keys. Then the bundled resource, UserInfoPrefs with the account store, and
     * finally ConfigStore are applied, so the later source's setUserValue call comes last for a
     * shared key.
     */
    public void reload() {
        stripNewlineKeys.put("sort_market", "");
        stripNewlineKeys.put("hk_market","");
        stripNewlineKeys.put("futures_market","");
        stripNewlineKeys.put("dde_market_type", "");
        stripNewlineKeys.put("block_market_type", "");
        this.initDefaults();
        this.loadWinnerConfig();
        this.loadFromStorage();
        this.loadCachedValues();
    }

    /**
     * Multiplies the five settings listed here by 1000, and returns any other name as its plain
     * number. For example, a network_timeout value of " 15" is trimmed to "15" and gives 15 * 1000
     * = 15000, while a value that does not parse gives 0. The name must be registered with a
     * non-null value, since trim is called on it directly.
     */
    public int getTimeout(String name) {
        int multiply = 1;
        if(name.equals("network_timeout") || name.equals("network_ssl_timeout")|| name.equals("refresh_time")
                || name.equals("trade_timeinterval") || name.equals("dtk_heartbeart_time")) {
            multiply = 1000 * multiply;
        }

        String time = this.items.get(name).getDefaultValue().trim();
        return StringUtils2.parseInt(time, 0) * multiply;
    }

    /**
     * Copies stored user values into registered items: first UserInfoPrefs, then every row of the
     * account store. A key present in both therefore has the account store's value applied last.
     * Unregistered keys and null preference values are skipped, and strip keys lose their \r and
     * \n characters.
     */
    public void loadFromStorage() {
        UserInfoPrefs prefs = UserInfoPrefs.getInstance(context);
        for(String key : prefs.getAll().keySet()) {
            if(this.items.containsKey(key)) {
                String userValue = prefs.getString(key, null);
                if(userValue != null) {
                    if(stripNewlineKeys.containsKey(key)) {
                        userValue = userValue.replace("\r", "");
                        userValue = userValue.replace("\n", "");
                    }
                    this.items.get(key).setUserValue(userValue);
                }
            }
        }
        AccountStore store = AccountStore.getInstance(context);
        Cursor query = store.queryAll();
        if(query != null) {
            // moveToFirst is called before the count check. The do/while body then runs once per
            // row only when the cursor has rows and columns, reading column 0 as the key and
            // column 1 as the value.
            query.moveToFirst();

            if(query.getCount() > 0 && query.getColumnCount() > 0) {
                do {
                    String key = query.getString(0);
                    String val = query.getString(1);
                    if(this.items.containsKey(key)) {
                        if(stripNewlineKeys.containsKey(key)) {
                            val = val.replace("\r", "");
                            val = val.replace("\n", "");
                        }
                        this.items.get(key).setUserValue(val);
                    }
                } while(query.moveToNext());
            }
            query.close();
        }
        // the new-share calendar's info and quote requests go to the server this setting names
        JsonRequest.setBaseUrl(getValue("new_stock_calendar_quote_url"));
    }

    /**
     * Applies the ConfigStore cache, which setValue and saveAll fill for cycle 8 items, to
     * registered keys. Null values are skipped, and unlike loadFromStorage, no newline stripping
     * is done.
     */
    public void loadCachedValues() {
        Map<String, String> values = ConfigStore.getInstance().getValues();
        for(String key : values.keySet()) {
            if(this.items.containsKey(key)) {
                String val = values.get(key);
                if(val != null) {
                    this.items.get(key).setUserValue(val);
                }
            }
        }
    }

    // 获取boolean值
    public boolean getBoolean(String key) {
        // Reads getDefaultValue directly, so the key must be registered. A null value gives false.
        // Otherwise the trimmed text is parsed case-insensitively, so "TRUE " is true while "1" or
        // "yes" are false.
        ConfigItem item = items.get(key);
        String str = item.getDefaultValue();
        if(str == null)return false;
        return Boolean.parseBoolean(str.trim());
    }

    /**
     * Persists every item that has a user value, using the same store type and cycle rules as
     * setValue. Unlike setValue, it saves ConfigStore once after the loop instead of once per
     * item. Items whose user value is null are left untouched in every store.
     */
    public void saveAll() {
        AccountStore accStore = AccountStore.getInstance(context);
        UserInfoPrefs uiPrefs = UserInfoPrefs.getInstance(context);
        ConfigStore cStore = ConfigStore.getInstance();
        for(ConfigItem item : this.items.values()) {
            if(item.getUserValue() != null) {
                if(item.getStoreType() == 1) {
                    upsert(accStore, item.getName(), item.getUserValue(), "");
                } else if(item.getStoreType() == 2) {
                    uiPrefs.putString(item.getName(), item.getUserValue());
                }
                if(item.getCycle() == 8) {
                    cStore.put(item.getName(), item.getUserValue());
                }
            }
        }
        cStore.save();
    }

    /**
     * Empties the account store and UserInfoPrefs and sets the flow store flag use_macs_mystocks
     * to "true". The ConfigStore cache and the in-memory items are not changed, so getValue keeps
     * returning the current values until the next reload.
     */
    public void clearUserData() {
        AccountStore.getInstance(context).clearAll();
        UserInfoPrefs.getInstance(context).clear();
        WinnerApplication.getInstance().getFlowStore().put("use_macs_mystocks", "true");
    }

    /**
     * Receives the replies to the file requests that applyServerConfig sends. Built with the
     * no-argument Handler constructor, it binds to the Looper of the thread that constructs this
     * object, so that thread must have one.
     */
    Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only ResponseMessage objects are handled, and the instanceof test already rules out
            // null. Among them, only function id 0x012f is acted on, and other ids fall through
            // the switch.
            if(msg.obj != null && msg.obj instanceof ResponseMessage){
                ResponseMessage dataRes = ((ResponseMessage)msg.obj);
                switch (dataRes.getFunctionId()) {
                    case 0x012f://文件请求返回
                        FileContentRequest request=new FileContentRequest(dataRes.getData());
                        final AccountStore store = AccountStore.getInstance(context);
                        // The reply's file name is compared with the URL that getValue currently
                        // returns, not the account store's copy. On non-empty content the URL row
                        // is removed and the content is saved under the matching key. Empty
                        // content leaves the URL row in place, so the next applyServerConfig call
                        // requests the file again.
                        if(request.getVcFileName().equals(getValue("url_trade_function_config"))){
                            final String value=request.getVcFileContent();
                            if(!StringUtils2.isEmpty(value)){
                                store.remove("url_trade_function_config");
                                ConfigManager.this.upsert(store,"trade_config_str",value,"");
                                WinnerApplication.getInstance().tradeSysConfig=null;
                                WinnerApplication.getInstance().ensureTradeSysConfig();
                            }
                        }

                        // The branches are independent ifs rather than else-ifs, so one reply is
                        // checked against all four URLs.
                        if(request.getVcFileName().equals(getValue("url_agency_business_protocol"))){
                            final String value=request.getVcFileContent();
                            if(!StringUtils2.isEmpty(value)){
                                store.remove("url_agency_business_protocol");
                                ConfigManager.this.upsert(store, "url_agency_business_protocol_str", value, "");
                            }
                        }
                        if(request.getVcFileName().equals(getValue("url_agency_protocol"))){
                            final String value=request.getVcFileContent();
                            if(!StringUtils2.isEmpty(value)){
                                store.remove("url_agency_protocol");
                                ConfigManager.this.upsert(store, "url_agency_protocol_str", value, "");
                            }
                        }
                        if(request.getVcFileName().equals(getValue("url_agency_risk"))){
                            final String value=request.getVcFileContent();
                            if(!StringUtils2.isEmpty(value)){
                                store.remove("url_agency_risk");
                                ConfigManager.this.upsert(store,"url_agency_risk_str",value,"");
                            }
                        }

                        break;
                }
            }
        }

    };
}
