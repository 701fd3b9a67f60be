/*
 * Declares the app's menu entries as static MenuItem2 constants. Each is built from a string
 * resource, an icon resource and a string key such as "1-4", plus two further arguments that are
 * mostly null. The constants are created when the class is first loaded. DEFAULT_MENU gathers five
 * of them as the menu that MenuConfigManager falls back to.
 */
package com.wellebex.winner.application.navigation;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.account.MenuItem2;

public class MenuItems {

    public final static MenuItem2 QUANYOUHUI = new MenuItem2(R.string.quanyouhui, R.drawable.menu_selector_quanyouhui,"1-52", null, null);
    public final static MenuItem2 FINANCIAL = new MenuItem2(R.string.financial, R.drawable.menu_selector_productstore,"1-50", null, null);
    /**
     * Unlike the entries that use R.drawable constants, the bottom tab entries look up their icon
     * by name through ResourceManager during class loading, so their icon is whatever that lookup
     * returns at that moment.
     */
    public final static MenuItem2 HOME = new MenuItem2(R.string.mt_ShouYe, ResourceManager.getResourceId("bottomTabHome"),"1-4", null, null);
    public final static MenuItem2 MY_STOCK = new MenuItem2(R.string.mt_ZiXuan, ResourceManager.getResourceId("bottomTabMyStock"),"1-21-31", null, null);
    public final static MenuItem2 MESSAGE = new MenuItem2(R.string.message, ResourceManager.getResourceId("bottomTabMessage"),"message", null, null);
    public final static MenuItem2 FINANCIAL_TAB = new MenuItem2(R.string.financial, ResourceManager.getResourceId("bottomTabFinancial"),"financial", null, null);
    public final static MenuItem2 TRANSACTION = new MenuItem2(R.string.mt_JiaoYi, ResourceManager.getResourceId("bottomTabTransaction"),"trade", null, null);

    /**
     * 市场行情
     */
    public final static MenuItem2 RANKING = new MenuItem2(R.string.mt_PaiMing, R.drawable.menu_selector_paixu, "1-9", null, null);
    public final static MenuItem2 MARKET = new MenuItem2(R.string.mt_DaPan, R.drawable.menu_selector_dapan, "1-8", null, null);
    public final static MenuItem2 SECTOR = new MenuItem2(R.string.mt_BanKuai, R.drawable.menu_selector_bankuai, "1-10", null, null);
    public final static MenuItem2 ZIXUAN_TAB = new MenuItem2(R.string.mt_ZiXuan, R.drawable.bottom_tab_zixuan, "1-7", null, null);
    /**
     * Some entries from here on repeat their key as the fifth argument, as "1-18" does here, while
     * others pass null there.
     */
    public final static MenuItem2 ZIXUN = new MenuItem2(R.string.mt_ZiXun, R.drawable.menu_selector_zixun, "1-18", null, "1-18");

    /**
     * 市场行情-二级
     */
    public final static MenuItem2 FUTURES = new MenuItem2(R.string.mt_QiHuo, R.drawable.menu_selector_qihuoshichang, "1-13", null, null);
    public final static MenuItem2 FUND_MARKET = new MenuItem2(R.string.mt_JiJinHangQing, R.drawable.menu_selector_jijin_hangqing, "1-17", null, "1-17");
    public final static MenuItem2 HK_STOCK = new MenuItem2(R.string.mt_GangGu, R.drawable.menu_selector_ganggu, "1-14", null, "1-14");
    public final static MenuItem2 FOREIGN_EXCHANGE = new MenuItem2(R.string.mt_WaiHui, R.drawable.menu_selector_waihui, "1-16", null, "1-16");
    public final static MenuItem2 OVERSEAS_MARKET = new MenuItem2(R.string.mt_WaiPan, R.drawable.menu_selector_waipan, "1-15", null, "1-15");


    /**
     * 交易tab
     */
    public final static MenuItem2 SECURITIES = new MenuItem2(R.string.mt_ZhengQuan, R.drawable.menu_selector_zhengquan, "1-21-4", null,  null);
    public final static MenuItem2 FUND = new MenuItem2(R.string.mt_JiJin, R.drawable.menu_selector_jijin, "1-21-5",null,  null);
    public final static MenuItem2 BANK_TRANSFER = new MenuItem2(R.string.mt_YinZheng, R.drawable.menu_selector_yinzhengzhuanzhang, "1-21-6", null, null);
    public final static MenuItem2 MULTI_BANK = new MenuItem2(R.string.mutil_bank, R.drawable.menu_selector_duoyinhang, "1-21-7", null, "1-21-7");
    /**
     * This entry and the three below it are static but not final, so other code can reassign them;
     * any holder that read one of them earlier keeps the old object.
     */
    public static MenuItem2 PRICE_BUYBACK = new MenuItem2(R.string.menu_baojiahuigou, R.drawable.menu_selector_baojiahuigou, "1-21-11", null, "1-21-11");
    public static MenuItem2 THREE_BOARD_TRADE = new MenuItem2(R.string.mt_xinsanbanjiaoyi, R.drawable.menu_selector_sanban, "1-21-8", null, "1-21-8");
    /**
     * Same text and icon as THREE_BOARD_TRADE but with the key "1-21-30" instead of "1-21-8".
     */
    public static MenuItem2 THREE_BOARD_TRADE_ALT = new MenuItem2(R.string.mt_xinsanbanjiaoyi, R.drawable.menu_selector_sanban, "1-21-30", null, "1-21-30");
    public static MenuItem2 CASH_PROTECT = new MenuItem2(R.string.mt_cash_protect, R.drawable.menu_selector_xinjinbao, "1-21-17", null, "1-21-17");
    public final static MenuItem2 MARGIN_TRADING = new MenuItem2(R.string.mt_RZRQ, R.drawable.menu_selector_rzrq, "1-21-9",null,  null);
    public final static MenuItem2 ETF = new MenuItem2(R.string.mt_ETF, R.drawable.menu_selector_etf, "1-21-13",null,  null);
    public final static MenuItem2 UNIFIED_AUTH = new MenuItem2(R.string.mt_uni_auth, R.drawable.menu_selector_tongyirenzheng, "1-21-20", null, null);

    public final static MenuItem2 DDE_LIST = new MenuItem2(R.string.menu_dde_list, R.drawable.menu_selector_zhulizijin, "1-23", null, "1-23");

    /**
     * Declared after the items it lists on purpose: static fields are initialized in textual
     * order, so placing this line above them would fill the array with nulls. The array order
     * HOME, ZIXUAN_TAB, MY_STOCK, TRANSACTION, ZIXUN is the order callers receive. Only the
     * reference is final, so its elements can still be overwritten, and MenuConfigManager hands
     * this same array to every menu slot.
     */
    public final static MenuItem2[] DEFAULT_MENU = new MenuItem2[]{HOME, ZIXUAN_TAB, MY_STOCK, TRANSACTION, ZIXUN};
}
