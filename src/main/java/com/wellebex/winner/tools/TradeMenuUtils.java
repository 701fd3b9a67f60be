/*
 * Builds the trade page's function menu from the trade system config. getXNMenuItems reads the
 * child items of a key under "main_function" and turns each into a MenuItem with an icon from
 * menuDataMap. filterMenuItem then drops entries whose jump page is gated by the requirement
 * config. menuDataMap is static but filled by the private constructor, so it stays empty until
 * getInstance has run once.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.activitycontrol.Menus;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TradeMenuUtils {

    /**
     * Keyed by config item name; several keys share one icon value.
     */
    private static HashMap<String, Integer> menuDataMap = new HashMap<String, Integer>();
    private static TradeMenuUtils menus;


	/**
	 * 交易页菜单(占位用菜单)
	 */
	public static final MenuItem[] QUOTE_MENU_IN_TRADE = {
			Menus.mt_ZiXuan, Menus.mt_PaiMing, Menus.mt_BanKuai, Menus.mt_DaPan,
			Menus.mt_DDE_LIST, Menus.mt_QiHuo, Menus.mt_JiJinHangQing, Menus.mt_GangGu,
			Menus.mt_WaiPan, Menus.mt_WaiHui, Menus.mt_ZiXun, Menus.mt_ShouYe
	};
		
	// 菜单编号对应的图标资源
	private TradeMenuUtils() {
    	menuDataMap.put("1-21-4", 2130838426);
    	menuDataMap.put("1-21-4-27", 2130838426);
    	menuDataMap.put("1-21-5", 2130838399);
    	menuDataMap.put("1-21-8", 2130838416);
    	menuDataMap.put("1-21-30", 2130838416);
    	menuDataMap.put("1-21-11", 2130838384);
    	menuDataMap.put("1-21-7", 2130838391);
    	menuDataMap.put("1-21-6", 2130838423);
    	menuDataMap.put("1-21-9", 2130838414);
    	menuDataMap.put("1-21-17", 2130838422);
    	menuDataMap.put("1-21-13", 2130838409);
    	menuDataMap.put("1-21-20", 2130838381);
    	menuDataMap.put("1-21-3", 2130838432);
    	menuDataMap.put("1-21-2", 2130838405);
    	menuDataMap.put("1-21-21", 2130838390);
    	menuDataMap.put("1-21-22-2", 2130838458);
    	menuDataMap.put("1-21-22-1", 2130838456);
    	menuDataMap.put("1-21-22-3", 2130838460);
    	menuDataMap.put("1-21-23", 2130838422);
    	menuDataMap.put("1-21-24", 2130838422);
    	menuDataMap.put("1-21-10", 2130838425);
    	menuDataMap.put("1-51", 2130838343);
    	menuDataMap.put("1-21-39", 2130838442);
    	menuDataMap.put("1-21-58", 2130838442);
    	menuDataMap.put("1-21-33", 2130838455);
    	menuDataMap.put("1-21-34", 2130838443);
    }

    public static TradeMenuUtils getInstance() {
        if (menus == null) {
        	menus = new TradeMenuUtils();
        }
        return menus;
    }


    /**
     * "1-21-3" is always skipped even though menuDataMap has an entry for it. Names with no entry
     * all become the one shared Menus.mt_ZhengQuan object, and the config caption is dropped for
     * them.
     */
    public ArrayList<MenuItem> getXNMenuItems(String key) {
    	ArrayList<TradeSysConfig.TradeSysConfigItem> tradeMenuList = WinnerApplication.getInstance()
    			.getTradeSysConfig().getChildItems(key, "main_function");
    	ArrayList<MenuItem> list = new ArrayList<MenuItem>();
    	for (int i = 0; i < tradeMenuList.size();i++) {
			if (tradeMenuList.get(i).getName().equals("1-21-3")) {
				continue;
			}
    		
			list.add(getMenuItem(tradeMenuList.get(i).getName(), tradeMenuList.get(i)
					.getCaption()));
		}
    	
    	filterMenuItem(list);
    	return list;
    }
    
    /**
     * An item is removed when its jump page id is non-empty, is in getAllFunAddSet and is absent
     * from getFunAddHashMap. Items with a null or empty id always stay.
     */
    private void filterMenuItem(List<MenuItem> menuItems) {
    	Set<String> allFunAddSet = WinnerApplication.getInstance().getRequirmentConfig().getAllFunAddSet();
    	HashMap<String,String> funAddHashMap = WinnerApplication.getInstance().getRequirmentConfig().getFunAddHashMap();
    	for (int i = 0; i < menuItems.size(); i++) {
    		String pageId = menuItems.get(i).getmJumpPageId();
    		if (pageId != null 
    				&& !"".equals(pageId) 
    				&& allFunAddSet.contains(pageId)
    				&& !funAddHashMap.containsKey(pageId)) {
    			menuItems.remove(i);
    			// Steps back because the next item shifts into index i. With [a, b, c] and b
    			// removed at i = 1, i drops to 0 and the loop next checks c at index 1.
    			i--;
    		}
        }
    }



    /**
     * Although static, this is reached only through an instance, so the constructor has already
     * filled the map.
     */
    private static MenuItem getMenuItem(String key,String caption){
    	return menuDataMap.get(key) == null ? Menus.mt_ZhengQuan : new MenuItem(caption, menuDataMap.get(key),key, null,null);
    }
}
