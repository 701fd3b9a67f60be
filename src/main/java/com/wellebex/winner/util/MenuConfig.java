/*
 * Builds the menu entries for a tab from the trade system config's "main_function" children and
 * gives each one an icon looked up by its route string. The singleton's private constructor fills
 * a static route-to-icon map. getMenuItems turns each config child into a MenuItem2 through
 * createItem, always leaving out route "1-21-3". It then drops entries that the data repository
 * lists as menu ids but not as added functions.
 */
package com.wellebex.winner.util;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.MenuItems;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.account.MenuItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MenuConfig {

	public static final MenuItem2[] menuItems = {MenuItems.ZIXUAN_TAB,
			MenuItems.RANKING, MenuItems.SECTOR, MenuItems.MARKET,
			MenuItems.DDE_LIST, MenuItems.FUTURES, MenuItems.FUND_MARKET,
			MenuItems.HK_STOCK,MenuItems.OVERSEAS_MARKET, MenuItems.FOREIGN_EXCHANGE,
			MenuItems.ZIXUN, MenuItems.HOME };

	private static MenuConfig instance;

	/**
	 * Keyed by route. The map is static but filled by the private constructor, so it is populated
	 * once getInstance has built the singleton, which is always the case by the time the instance
	 * method getMenuItems runs.
	 */
	private static HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

	private MenuConfig() {
		iconMap.put("1-21-4", R.drawable.mi_btn_zhengquan);
		iconMap.put("1-21-4-27", R.drawable.mi_btn_zhengquan);
		iconMap.put("1-21-5", R.drawable.mi_btn_jijin);

		iconMap.put("1-21-8", R.drawable.mi_btn_sanban);
        iconMap.put("1-21-30", R.drawable.mi_btn_sanban);

		iconMap.put("1-21-11", R.drawable.mi_btn_baojiahuigou);
		iconMap.put("1-21-7", R.drawable.mi_btn_duoyinhang);

		iconMap.put("1-21-6", R.drawable.mi_btn_yinzhengzhuanzhang);
		iconMap.put("1-21-9", R.drawable.mi_btn_rzrq);

		iconMap.put("1-21-17", R.drawable.mi_btn_xianjinbao);
		iconMap.put("1-21-13", R.drawable.mi_btn_moneyary_fund);

		iconMap.put("1-21-20", R.drawable.mi_btn_anquan);
		iconMap.put("1-21-3", R.drawable.mi_btn_zhuxiao);

		iconMap.put("1-21-2", R.drawable.mi_btn_mimaxiugai);
		iconMap.put("1-21-21", R.drawable.mi_btn_duojinrongchanping);

		iconMap.put("1-21-22-2", R.drawable.mi_zhuanrongtongyueding);
		iconMap.put("1-21-22-1", R.drawable.mi_zhuanrongtongchujie);
		iconMap.put("1-21-22-3", R.drawable.mi_zhuanxiangrongzirongquan);

		iconMap.put("1-21-23", R.drawable.mi_btn_xianjinbao);
		iconMap.put("1-21-24", R.drawable.mi_btn_xianjinbao);

		iconMap.put("1-21-10", R.drawable.mi_btn_zhanghaoqiehuan);

		iconMap.put("1-51", R.drawable.menu_gupiaozhiya);

		iconMap.put("1-21-39", R.drawable.mi_hugangtong);
		iconMap.put("1-21-58", R.drawable.mi_hugangtong);

		iconMap.put("1-21-33", R.drawable.mi_xinyirong);
		iconMap.put("1-21-34", R.drawable.mi_kuaiyirong);
	}

	/**
	 * A route with no icon entry gets no item of its own: the fixed MenuItems.SECURITIES entry is
	 * returned and the title is ignored, so all such rows show that same entry.
	 */
	private static MenuItem2 createItem(String route, String title){
		Integer resId = iconMap.get(route);
		if(resId==null)
			return MenuItems.SECURITIES;
		return new MenuItem2(title, iconMap.get(route), route, null, null);
	}

	/**
	 * Built on the first call only; later calls return the same object and do not refill the map.
	 */
	public static MenuConfig getInstance() {
		if(instance==null)
			instance = new MenuConfig();
		return instance;
	}

    /**
     * Removes items in place when their route is a known menu id that has not been added as a
     * function. Items with a null or empty route, and routes the repository does not know, are
     * kept.
     */
    private void removeHiddenItems(List<MenuItem2> items) {
        Set<String> fullIds = WinnerApplication.getInstance().getDataRepository().getMenuIds();
        HashMap<String, String> enabledIds = WinnerApplication.getInstance().getDataRepository().getAddedFunctions();
		for(int i=0;i<items.size();i++) {
            String route = items.get(i).getRoute();
            if (route != null && !"".equals(route) && fullIds.contains(route) && !enabledIds.containsKey(route)) {
                items.remove(i);
                // Stepping the index back after a removal makes sure the element that shifted into
                // slot i is checked too.
                i--;
            }
		}
	}

	public ArrayList<MenuItem2> getMenuItems(String tabname){
		ArrayList<TradeSysConfig.TradeSysConfigItem> cfgitems = WinnerApplication.getInstance().getTradeSysConfig().getChildItems(tabname, "main_function");
		ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();

		for(int i=0;i<cfgitems.size();i++) {
            // Route "1-21-3" is skipped here, before any item is built for it.
            if (!cfgitems.get(i).getName().equals("1-21-3"))
                menuItems.add(createItem(cfgitems.get(i).getName(), cfgitems.get(i).getCaption()));
		}

		// Filtering runs on the finished list, so a config child can pass createItem and still be
		// removed here.
		removeHiddenItems(menuItems);
		return menuItems;
	}

}
