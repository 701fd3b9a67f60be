/*
 * Static table of the MenuItem entries that menus are built from, plus the default one-level
 * bottom menu. Each entry takes two numbers, an id string, a fourth argument that is always null
 * here, and a fifth that is either null or the id repeated. The ids are the keys used elsewhere:
 * for example "1-4", "1-21-31", "1-21-11", "1-52", "1-50", "1-13", "1-17", "1-18", "message",
 * "financial" and "trade" all have entries in ViewMapping's view map. Items are created when the
 * class is first loaded, so the ResourceManager lookups by name run at that moment.
 */
package com.wellebex.winner.application.activitycontrol;

import com.cylelor.app.financial.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.model.MenuItem;

/**
 * 对栏目结构进行编号。
 * <p/>
 * 一级栏目:对齐层级结构，仅对齐一级栏目，就是：“首页”，“行情”，“交易”这一级别，且横向布置的栏目
 * <p/>
 * 二级栏目：所有栏目全归于这一级别，“首页”，“行情”，“交易”这一级别不算
 */
public class Menus {

	public static final MenuItem mt_Quanyouhui = new MenuItem(2131297447, 2130838367, "1-52", null, null);

	public static final MenuItem mt_product_finance = new MenuItem(R.string.financial, 2130838365, "1-50", null, null);

	/**
	 * The id strings must match keys of HomePageRegistry's entries, such as "1-4", "message", "financial"
	 * and "trade".
	 */
	public static final MenuItem mt_ShouYe = new MenuItem(2131297155, ResourceManager.getResourceId("bottomTabHome"), "1-4", null, null);

	/**
	 * Has the same first argument as mt_ZiXuan but a different id. "1-21-31" equals
	 * HomePageRegistry.quoteId.
	 */
	public static final MenuItem mt_Quote_Function = new MenuItem(2131297164, ResourceManager.getResourceId("bottomTabMyStock"), "1-21-31", null, null);

	public static final MenuItem mt_Message = new MenuItem(2131297111, ResourceManager.getResourceId("bottomTabMessage"), "message", null, null);

	public static final MenuItem mt_financial = new MenuItem(R.string.financial, ResourceManager.getResourceId("bottomTabFinancial"), "financial", null, null);

	public static final MenuItem mt_JiaoYi = new MenuItem(2131297139, ResourceManager.getResourceId("bottomTabTransaction"), "trade", null, null);

	public static final MenuItem mt_PaiMing = new MenuItem(2131297148, 2130838364, "1-9", null, null);

	public static final MenuItem mt_DaPan = new MenuItem(2131297124, 2130838349, "1-8", null, null);

	public static final MenuItem mt_BanKuai = new MenuItem(2131297122, 2130838346, "1-10", null, null);

	public static final MenuItem mt_ZiXuan = new MenuItem(2131297164, 2130837754, "1-7", null, null);

	public static final MenuItem mt_ZiXun = new MenuItem(2131297165, 2130838377, "1-18", null, "1-18");

	public static final MenuItem mt_QiHuo = new MenuItem(2131297149, 2130838366, "1-13", null, null);

	public static final MenuItem mt_JiJinHangQing = new MenuItem(2131297137, 2130838358, "1-17", null, "1-17");

	public static final MenuItem mt_GangGu = new MenuItem(2131297130, 2130838355, "1-14", null, "1-14");

	public static final MenuItem mt_WaiHui = new MenuItem(2131297158, 2130838371, "1-16", null, "1-16");

	public static final MenuItem mt_WaiPan = new MenuItem(2131297159, 2130838372, "1-15", null, "1-15");

	// 交易服务栏目下面的二级下拉列表
	public static final MenuItem mt_ZhengQuan = new MenuItem(2131297162, 2130838375, "1-21-4", null, null);

	public static final MenuItem mt_JiJinJiaoYi = new MenuItem(2131297136, 2130838357, "1-21-5", null, null);

	public static final MenuItem mt_YinZheng = new MenuItem(2131297161, 2130838374, "1-21-6", null, null);

	public static final MenuItem mt_DuoYinHang = new MenuItem(2131297189, 2130838352, "1-21-7", null, "1-21-7");

	/**
	 * mt_BJHG, mt_XinSanBan, mt_share and mt_CashProtect are not final, so any code may swap them
	 * for other items at run time.
	 */
	public static MenuItem mt_BJHG = new MenuItem(2131297098, 2130838347, "1-21-11", null, "1-21-11");

	public static MenuItem mt_XinSanBan = new MenuItem(2131297186, 2130838369, "1-21-8", null, "1-21-8");

	/**
	 * Takes the same two numbers as mt_XinSanBan but has its own id.
	 */
	public static MenuItem mt_share = new MenuItem(2131297186, 2130838369, "1-21-30", null, "1-21-30");

	public static MenuItem mt_CashProtect = new MenuItem(2131297169, 2130838373, "1-21-17", null, "1-21-17");

	public static final MenuItem mt_rzrq = new MenuItem(2131297151, 2130838368, "1-21-9", null, null);

	public static final MenuItem mt_ETF = new MenuItem(2131297125, 2130838353, "1-21-13", null, null);

	public static final MenuItem mt_UNI_AUTH = new MenuItem(2131297185, 2130838370, "1-21-20", null, null);

	public static final MenuItem mt_DDE_LIST = new MenuItem(2131297102, 2130838376, "1-23", null, "1-23");

	/**
	 * Declared after every item it lists because static fields initialise in text order; placed
	 * above them, the array would hold nulls. MenuFactory uses it when the bottom menu config is
	 * blank and shares this one array across the MenusContent fields it fills, so writing an
	 * element here changes every menu built from the default.
	 */
	public final static MenuItem[] XN_MENUS_ONE_LEVEL = { mt_ShouYe, mt_ZiXuan, mt_Quote_Function, mt_JiaoYi, mt_ZiXun };

}
