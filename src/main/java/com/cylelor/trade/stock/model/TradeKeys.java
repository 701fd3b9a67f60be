/*
 * Holds string constants that serve as keys for trade statistics: a few short field keys, then
 * many event keys, most ending in "_count", grouped under the Chinese section comments by screen.
 * Every field of an interface is implicitly public, static and final, so callers read them as
 * TradeKeys.NAME or by implementing the interface, and none can be reassigned. Each is a
 * compile-time constant whose text is copied into the classes that use it, so those classes must
 * be rebuilt after a value changes. The string value, not the constant name, is what callers pass
 * along, so renaming a constant leaves the key text unchanged.
 */
package com.cylelor.trade.stock.model;

/**
 * 交易stat统计需要使用到的key定义
 *
 */
public interface TradeKeys {


    /**
     * These short keys have no "_count" suffix and mix camelCase values such as "stockArray" with
     * the snake_case "stock_code", so any lookup must match the value exactly, letter case
     * included, since Java string equality is case-sensitive.
     */
    String POSITION = "position";
    String BUY = "buy";
    String SALE = "sale";
    String STOCKARRAY = "stockArray";
    String CODE_INFO = "codeInfo";
    String STOCK = "stock";
    String CLICKEDBUTTON = "clickedButton";
    String TYPE = "type";
    String STOCK_CODE = "stock_code";

    //首页个股详情页-五档、分时、K线使用的统计
    String STOCK_DETAIL_WUDANG_CLICK_COUNT = "stock_detail_wudang_click_count";
    String STOCK_DETAIL_FENSHI_CLICK_COUNT = "stock_detail_fenshi_click_count";
    String STOCK_DETAIL_DAY_K_CLICK_COUNT = "stock_detail_day_k_click_count";
    String STOCK_DETAIL_WEEK_K_CLICK_COUNT = "stock_detail_week_k_click_count";
    String STOCK_DETAIL_MONTH_K_CLICK_COUNT = "stock_detail_month_k_click_count";

    //个股详情页-加入自选、搜索、行情左箭头、右下角下单按钮使用的统计
    String STOCK_DETAIL_ADD_MY_STOCK_CLICK_COUNT = "stock_detail_add_my_stock_click_count";
    String STOCK_DETAIL_SEARCH_CLICK_COUNT = "stock_detail_search_click_count";
    String STOCK_DETAIL_MORE_QUOTE_ARROW_CLICK_COUNT = "stock_detail_more_quote_arrow_click_count";
    String STOCK_DETAIL_BUY_CLICK_COUNT = "stock_detail_buy_click_count";
    String STOCK_DETAIL_SELL_CLICK_COUNT = "stock_detail_sell_click_count";
    String STOCK_DETAIL_CANCEL_CLICK_COUNT = "stock_detail_cancel_click_count";

    //个股详情页-更多菜单、信息/五档tab使用的统计
    String STOCK_DETAIL_MORE_MENU_INFO_CLICK_COUNT = "stock_detail_more_menu_info_click_count";
    String STOCK_DETAIL_MORE_MENU_RELATED_CLICK_COUNT = "stock_detail_more_menu_related_click_count";
    String STOCK_DETAIL_TAB_INFO_CLICK_COUNT = "stock_detail_tab_info_click_count";
    String STOCK_DETAIL_TAB_WUDANG_CLICK_COUNT = "stock_detail_tab_wudang_click_count";

    //个股详情页-底部tab使用的统计
    String STOCK_DETAIL_BOTTOM_TAB_ASSETS_CLICK_COUNT = "stock_detail_bottom_tab_assets_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_F10_CLICK_COUNT = "stock_detail_bottom_tab_f10_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_NEWS_CLICK_COUNT = "stock_detail_bottom_tab_news_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_NEWS_ITEM_CLICK_COUNT = "stock_detail_bottom_tab_news_item_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_GONGGAO_CLICK_COUNT = "stock_detail_bottom_tab_gonggao_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_GONGGAO_ITEM_CLICK_COUNT = "stock_detail_bottom_tab_gonggao_item_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_YANBAO_CLICK_COUNT = "stock_detail_bottom_tab_yanbao_click_count";
    String STOCK_DETAIL_BOTTOM_TAB_YANBAO_ITEM_CLICK_COUNT = "stock_detail_bottom_tab_yanbao_item_click_count";

    //个股详情-K线页面使用的统计
    String K_DAY_VIEW_CLICK_COUNT = "k_day_view_click_count";
    String K_WEEK_VIEW_CLICK_COUNT = "k_week_view_click_count";
    String K_MONTH_VIEW_CLICK_COUNT = "k_month_view_click_count";
    /**
     * Minute-period keys spell the period in words (five, fifteen, thirty, sixty) rather than
     * digits, and a lookup by value has to follow that spelling.
     */
    String FIVE_MINUTES_VIEW_CLICK_COUNT = "five_minutes_view_click_count";
    String FIFTEEN_MINUTES_VIEW_CLICK_COUNT = "fifteen_minutes_view_click_count";
    String THIRTY_MINUTES_VIEW_CLICK_COUNT = "thirty_minutes_view_click_count";
    String SIXTY_MINUTES_VIEW_CLICK_COUNT = "sixty_minutes_view_click_count";
    String K_VIEW_HISTORY_BUTTON_CLICK_COUNT = "k_view_history_button_click_count";
    String K_VIEW_SETTING_BUTTON_CLICK_COUNT = "k_view_setting_button_click_count";
    String K_VIEW_SETTING_KPI_CLICK_COUNT = "k_view_setting_kpi_click_count";
    /**
     * The three moving-average keys differ only in the digit after "ma", so a caller choosing
     * among them by index has to map 1, 2 and 3 to these constants itself.
     */
    String K_VIEW_SETTING_AVERAGE_LINE_MA1_CLICK_COUNT = "k_view_setting_average_line_ma1_click_count";
    String K_VIEW_SETTING_AVERAGE_LINE_MA2_CLICK_COUNT = "k_view_setting_average_line_ma2_click_count";
    String K_VIEW_SETTING_AVERAGE_LINE_MA3_CLICK_COUNT = "k_view_setting_average_line_ma3_click_count";
    /**
     * Each indicator key from here to PSY follows the pattern k_view_<indicator in lower
     * case>_click_count; for example, MACD gives "k_view_macd_click_count".
     */
    String K_VIEW_MACD_CLICK_COUNT = "k_view_macd_click_count";
    String K_VIEW_KDJ_CLICK_COUNT = "k_view_kdj_click_count";
    String K_VIEW_VOL_CLICK_COUNT = "k_view_vol_click_count";
    String K_VIEW_DMI_CLICK_COUNT = "k_view_dmi_click_count";
    String K_VIEW_BOLL_CLICK_COUNT = "k_view_boll_click_count";
    String K_VIEW_WR_CLICK_COUNT = "k_view_wr_click_count";
    String K_VIEW_OBV_CLICK_COUNT = "k_view_obv_click_count";
    String K_VIEW_RSI_CLICK_COUNT = "k_view_rsi_click_count";
    String K_VIEW_VR_CLICK_COUNT = "k_view_vr_click_count";
    String K_VIEW_DMA_CLICK_COUNT = "k_view_dma_click_count";
    String K_VIEW_PSY_CLICK_COUNT = "k_view_psy_click_count";

    //分时页面使用的统计
    String MY_STOCK_LIST_SWITCH_BUTTON_CLICK_COUNT = "my_stock_list_switch_button_click_count";
    String FENSHI_VIEW_TAB_INFO_CLICK_COUNT = "fenshi_view_tab_info_click_count";
    String FENSHI_VIEW_TAB_WUDANG_CLICK_COUNT = "fenshi_view_tab_wudang_click_count";
    String FENSHI_VIEW_OVERLAP_BUTTON_CLICK_COUNT = "fenshi_view_overlap_button_click_count";
    String FENSHI_VIEW_CLICK_COUNT = "fenshi_view_click_count";


    //首页添加的统计
    String HOME_ACCOUNT_LOGO_CLICK_COUNT = "home_account_logo_click_count";
    String HOME_PAGE_ICON_MARGIN_CLICK_COUNT = "home_page_icon_margin_click_count";
    String HOME_PAGE_ICON_POSITION_CLICK_COUNT = "home_page_icon_position_click_count";
    String HOME_NEWS_LOGO_CLICK_COUNT = "home_news_logo_click_count";
    String HOME_SEARCH_CLICK_COUNT = "home_search_click_count";
    String HOME_INDEX_SHANGHAI_CLICK_COUNT = "home_index_shanghai_click_count";
    String HOME_INDEX_SHENZHEN_CLICK_COUNT = "home_index_shenzhen_click_count";
    String HOME_INDEX_CHUANGYE_CLICK_COUNT = "home_index_chuangye_click_count";
    String HOME_STOCK_DETAIL_CLICK_COUNT = "home_stock_detail_click_count";
    String HOME_MY_STOCK_ADD_CLICK_COUNT = "home_my_stock_add_click_count";
    String HOME_MY_STOCK_MORE_CLICK_COUNT = "home_my_stock_more_click_count";

    /**
     * The IPO key values begin with "trade_", which the constant names omit, so a text search
     * using a name's wording will not find these values.
     */
    String IPO_PURCHASE_PAGE_VIEW_COUNT = "trade_ipo_purchase_page_view_count";
    String IPO_PURCHASE_BUTTON_CLICK_COUNT = "trade_ipo_purchase_button_click_count";


    /**
     * The one-purchase notice keys cover appear, open and close events. The values for the
     * amount-edit, rule-page and result-page keys read "ipo_purchase" without the "one" their
     * names carry, so match on the value, not the name.
     */
    String IPO_ONE_PURCHASE_NOTICE_APPEAR_COUNT = "trade_ipo_one_purchase_notice_appear_count";
    String IPO_ONE_PURCHASE_NOTICE_OPEN_COUNT = "trade_ipo_one_purchase_notice_open_count";
    String IPO_ONE_PURCHASE_NOTICE_CLOSE_COUNT = "trade_ipo_one_purchase_notice_close_count";
    String IPO_ONE_PURCHASE_AD_COUNT = "trade_ipo_one_purchase_ads_click_count";
    String IPO_ONE_PURCHASE_AMOUNT_EDIT_COUNT = "trade_ipo_purchase_amount_edit_count";

    String IPO_ONE_PURCHASE_RULE_PAGE_LOAD_COUNT = "trade_ipo_purchase_rule_page_load_count";
    String IPO_ONE_PURCHASE_RESULT_PAGE_CALL_CUSTOMER_SERVICE_COUNT = "trade_ipo_purchase_result_page_call_customer_service_count";
    String IPO_ONE_PURCHASE_RESULT_PAGE_TO_MY_PURCHASE ="trade_ipo_purchase_result_page_to_my_purchase_count";

    /**
     * The margin and normal menu groups hold seven keys each with the same suffixes (entrust, buy,
     * match, right, lucky, payment, calendar); only the margin or normal segment differs, so a
     * caller can pick the group first and then the entry.
     */
    String TRADE_MARGIN_MENU_IPO_ENTRUST_CLICK_COUNT="trade_margin_menu_ipo_entrust_click_count";
    String TRADE_MARGIN_MENU_IPO_BUY_CLICK_COUNT="trade_margin_menu_ipo_buy_click_count";
    String TRADE_MARGIN_MENU_IPO_MATCH_CLICK_COUNT="trade_margin_menu_ipo_match_click_count";
    String TRADE_MARGIN_MENU_IPO_RIGHT_CLICK_COUNT="trade_margin_menu_ipo_right_click_count";
    String TRADE_MARGIN_MENU_IPO_LUCKY_CLICK_COUNT="trade_margin_menu_ipo_lucky_click_count";
    String TRADE_MARGIN_MENU_IPO_PAYMENT_CLICK_COUNT="trade_margin_menu_ipo_payment_click_count";
    String TRADE_MARGIN_MENU_IPO_CALENDAR_CLICK_COUNT="trade_margin_menu_ipo_calendar_click_count";
    String TRADE_NORMAL_MENU_IPO_ENTRUST_CLICK_COUNT="trade_normal_menu_ipo_entrust_click_count";
    String TRADE_NORMAL_MENU_IPO_BUY_CLICK_COUNT="trade_normal_menu_ipo_buy_click_count";
    String TRADE_NORMAL_MENU_IPO_MATCH_CLICK_COUNT="trade_normal_menu_ipo_match_click_count";
    String TRADE_NORMAL_MENU_IPO_RIGHT_CLICK_COUNT="trade_normal_menu_ipo_right_click_count";
    String TRADE_NORMAL_MENU_IPO_LUCKY_CLICK_COUNT="trade_normal_menu_ipo_lucky_click_count";
    String TRADE_NORMAL_MENU_IPO_PAYMENT_CLICK_COUNT="trade_normal_menu_ipo_payment_click_count";
    String TRADE_NORMAL_MENU_IPO_CALENDAR_CLICK_COUNT="trade_normal_menu_ipo_calendar_click_count";

    /**
     * The light and black theme keys form a pair and end in "_select_count" rather than
     * "_click_count".
     */
    String APP_THEME_LIGHT_SELECT_COUNT = "app_theme_light_select_count";
    String APP_THEME_BLACK_SELECT_COUNT = "app_theme_black_select_count";

    String SETTING_STOCK_BUSINESS_THEME_CHANGE_CLICK_COUNT = " settings_stock_business_theme_change_click_count";
    
    //交易首页的统计
    String TRADE_PAGE_CHANGE_MODE_BTN_CLICK_COUNT = "trade_page_change_mode_btn_click_count";
    /**
     * The trade-page keys share the "trade_page_" prefix and, except for the change-mode key, end
     * in "_btn_click_count".
     */
    String TRADE_PAGE_BUY_BTN_CLICK_COUNT = "trade_page_buy_btn_click_count";
    String TRADE_PAGE_SELL_BTN_CLICK_COUNT = "trade_page_sell_btn_click_count";
    String TRADE_PAGE_LEVEL_BTN_CLICK_COUNT = "trade_page_level_btn_click_count";
    String TRADE_PAGE_POSITION_BTN_CLICK_COUNT = "trade_page_position_btn_click_count";
    String TRADE_PAGE_EMPTY_BTN_CLICK_COUNT = "trade_page_empty_btn_click_count";
    String TRADE_PAGE_STOCK_BTN_CLICK_COUNT = "trade_page_stock_btn_click_count";
    /**
     * This constant is referenced by its exact name, ending in COUND; its value still follows the
     * "_btn_click_count" pattern of its neighbours.
     */
    String TRADE_PAGE_STOCK_IN_POSITION_BTN_CLICK_COUND = "trade_page_stock_in_position_btn_click_count";
    String TRADE_PAGE_STOCK_VIEW_BTN_CLICK_COUNT = "trade_page_stock_view_btn_click_count";
    String TRADE_PAGE_STOCK_EMPTY_BTN_CLICK_COUNT = "trade_page_stock_empty_btn_click_count";
    String TRADE_PAGE_TIME_BTN_CLICK_COUNT = "trade_page_time_btn_click_count";
    String TRADE_PAGE_SETTING_ENTRUST_BTN_CLICK_COUNT = "trade_page_setting_entrust_btn_click_count";
    String TRADE_PAGE_SETTING_ACCOUNT_BTN_CLICK_COUNT = "trade_page_setting_account_btn_click_count";
    
    //交易买入页面的统计
    String TRADE_PAGE_BUY_PV_COUNT = "trade_page_buy_pv_count";
    
    //交易卖出页面的统计
    String TRADE_PAGE_SELL_PV_COUNT = "trade_page_sell_pv_count";
    
    //交易持仓页面的统计
    String TRADE_POSITION_MAIN_BTN_CLICK_COUNT = "trade_position_main_btn_click_count";
    String TRADE_POSITION_MAIN_SELL_BTN_CLICK_COUNT = "trade_position_main_sell_btn_click_count";
    String TRADE_POSITION_MAIN_BUY_BTN_CLICK_COUNT = "trade_position_main_buy_btn_click_count";
    String TRADE_POSITION_MAIN_MORE_BTN_CLICK_COUNT = "trade_position_main_more_btn_click_count";
    /**
     * The list-mode and normal-mode keys end in "_mode_count" with no "click", unlike the button
     * keys above them.
     */
    String TRADE_POSITION_MAIN_LIST_MODE_COUNT = "trade_position_main_list_mode_count";
    String TRADE_POSITION_MAIN_NORMAL_MODE_COUNT = "trade_position_main_normal_mode_count";
    
    //交易持仓明细页面的统计
    String TRADE_POSITION_DETAIL_QUOTATION_PV_COUNT = "trade_position_detail_quotation_pv_count";
    String TRADE_POSITION_DETAIL_QUOTATION_CLICK_COUNT = "trade_position_detail_quotation_click_count";
    /**
     * The name reads WEITCH while the value uses "switch"; code must reference the constant by the
     * name as written.
     */
    String TRADE_POSITION_DETAIL_QUOTATION_WEITCH_COUNT = "trade_position_detail_quotation_switch_count";
    String TRADE_POSITION_DETAIL_BUY_BTN_CLICK_COUNT = "trade_position_detail_buy_btn_click_count";
    String TRADE_POSITION_DETAIL_SELL_BTN_CLICK_COUNT = "trade_position_detail_sell_btn_click_count";
}
