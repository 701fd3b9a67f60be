/*
 * Builds the bottom menu once from a fixed comma-separated list of codes, maps each code to a
 * MenuItem from Menus, and exposes the result through the singleton returned by getInstance.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.activitycontrol.Menus;
import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;

public class BottomMenuUtils {

	private static BottomMenuUtils menus;
	private static ArrayList<MenuItem> bottomMenuItems;

	public static BottomMenuUtils getInstance() {
		if (menus == null) {
			menus = new BottomMenuUtils();
		}
		return menus;
	}

	private BottomMenuUtils() {
		String menu = "1-4,1-21-31,message,financial,1-21";
		
		if(!Tool.isTrimEmpty(menu)){
			bottomMenuItems = new ArrayList<MenuItem>();
			String[] menus = menu.split(",");
			for(String s : menus){
				bottomMenuItems.add(getBottomMenu(s));
			}
		}
	}
	
	public ArrayList<MenuItem> getBottomMenuItems(){
		return bottomMenuItems;
	}
	
	/**
	 * Unknown codes map to null, and that null keeps its slot in the list, so the list's order and
	 * length always follow the code string.
	 */
	private MenuItem getBottomMenu(String menu){
		return menu.equals("1-4") ? Menus.mt_ShouYe
				: menu.equals("1-21-31") ? Menus.mt_Quote_Function
						: menu.equals("1-21") ? Menus.mt_JiaoYi
								: menu.equals("1-18") ? Menus.mt_ZiXun
										: menu.equals("1-50") ? Menus.mt_product_finance
												: menu.equals("1-52") ? Menus.mt_Quanyouhui
														: menu.equals("financial") ? Menus.mt_financial
																: menu.equals("message") ? Menus.mt_Message : null;
	}
}
