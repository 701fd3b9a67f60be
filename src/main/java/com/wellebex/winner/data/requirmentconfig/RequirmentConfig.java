/*
 * Builds the app's feature configuration in passes: an encrypted XML resource supplies the app
 * type, the desktop modules and the enabled added functions, then AccountStore rows add, rename or
 * remove entries in those maps, and a desktop_function parameter can then replace the desktop map
 * outright. init() runs these in that order, and the later passes assume the maps from the XML
 * exist. The remaining methods answer queries against appType, the enabled-function map and a
 * fixed per-app-type catalogue of optional function ids.
 */
package com.wellebex.winner.data.requirmentconfig;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.utilities.encode.HsEncrypt;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.FuncObj;
import com.wellebex.winner.tools.Tool;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequirmentConfig {

	/**
	 * Carries only a display name; the module id is the key it is stored under in desktopHashMap.
	 */
	public static class DeskTopItem {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
	
	
	private static final String TAG = RequirmentConfig.class.getSimpleName();

	private Context context;

	// 桌面显示模块
	private HashMap<String, DeskTopItem> desktopHashMap;

	// 新增功能列表
	private HashMap<String, String> funAddHashMap;
	private Map<String, FuncObj> funcMap = new HashMap<String, FuncObj>();
	/**
	 * Copied from the type attribute of the first apptype element; stays null until
	 * loadDemandConfig reaches it, and the isSupport methods require it to be non-null.
	 */
	private String appType;
	/**
	 * Full catalogue of optional function ids per app type, which needFilted checks against the
	 * enabled map.
	 */
	private static final Set<String> allFunAddIdFORSTOCKAPP = new HashSet<String>();
	private static final Set<String> allFunAddIdFORFUTUREAPP = new HashSet<String>();
	static {
		allFunAddIdFORSTOCKAPP.add("1-13");
		allFunAddIdFORSTOCKAPP.add("1-14");
		allFunAddIdFORSTOCKAPP.add("1-15");
		allFunAddIdFORSTOCKAPP.add("1-16");
		allFunAddIdFORSTOCKAPP.add("1-17");
		allFunAddIdFORSTOCKAPP.add("1-21-10");
		allFunAddIdFORSTOCKAPP.add("1-18");
		allFunAddIdFORSTOCKAPP.add("1-21-4-19");
		allFunAddIdFORSTOCKAPP.add("1-21-5");
		allFunAddIdFORSTOCKAPP.add("1-21-4-24");
		allFunAddIdFORSTOCKAPP.add("1-21-4-25");
		allFunAddIdFORSTOCKAPP.add("1-21-5-12");
		allFunAddIdFORSTOCKAPP.add("1-21-5-13");
		allFunAddIdFORSTOCKAPP.add("1-21-7");
		allFunAddIdFORSTOCKAPP.add("1-21-8");
		allFunAddIdFORSTOCKAPP.add("1-21-9");
		allFunAddIdFORSTOCKAPP.add("1-21-4-27");
		allFunAddIdFORSTOCKAPP.add("1-21-11");
		allFunAddIdFORSTOCKAPP.add("1-25");
		allFunAddIdFORSTOCKAPP.add("1-93");
		allFunAddIdFORSTOCKAPP.add("1-24");
		allFunAddIdFORSTOCKAPP.add("1-21-17");
		allFunAddIdFORSTOCKAPP.add("1-23");
		allFunAddIdFORSTOCKAPP.add("1-16");
		allFunAddIdFORSTOCKAPP.add("1-27");
		allFunAddIdFORSTOCKAPP.add("1-18");
		allFunAddIdFORSTOCKAPP.add("1-21-13");


		// 期货
		allFunAddIdFORFUTUREAPP.add("2-11");
		allFunAddIdFORFUTUREAPP.add("1-21-20");
		allFunAddIdFORFUTUREAPP.add("1-34");
		allFunAddIdFORFUTUREAPP.add("1-33");
	}

	/**
	 * Picks the catalogue by appType: stock and trade share the stock set, future gets the future
	 * set, and null, empty, stock_future or any other value gets an empty set.
	 */
	public Set<String> getAllFunAddSet() {
		if (this.appType == null || "".equals(this.appType)) {
			return Collections.emptySet();
		}

		if (this.appType.equals("stock") || this.appType.equals("trade")) {
			return allFunAddIdFORSTOCKAPP;
		} else if (appType.equals("future")) {
			return allFunAddIdFORFUTUREAPP;
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * Only stores the context; nothing is loaded until init or the load methods run.
	 */
	public RequirmentConfig(Context context) {
		this.context = context;
	}

	/**
	 * The XML pass must come first because the update pass writes into the maps it creates.
	 */
	public void init() {
		loadDemandConfig();
		loadRequirmentUpdate();
	}

	public void loadDemandConfig() {
		InputStream is = HsEncrypt.decodeResourceReturnInputSource(context, 2131165189);
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		try {
			dombuilder = domfac.newDocumentBuilder();
			if (is != null) {
				Document doc = dombuilder.parse(is);
				Element node = doc.getDocumentElement();
				// A failure anywhere in this walk, such as an apptype element without a type
				// attribute, is caught below and logged, leaving the maps filled only as far as
				// parsing got.
				if (node.hasChildNodes()) {
					NodeList apptypeNodeList = node.getElementsByTagName("apptype");
					if (apptypeNodeList != null && apptypeNodeList.getLength() >= 1) {
						Node apptypeNode = apptypeNodeList.item(0);
						if (apptypeNode != null) {
							NamedNodeMap typeNamedNodeMap = apptypeNode.getAttributes();
							Node typeNode = typeNamedNodeMap.getNamedItem("type");
							String type = typeNode.getNodeValue();
							// Stored before the emptiness check, so an empty type attribute still
							// becomes appType.
							appType = type;
							if (type != null && type.trim().length() > 0) {
								// The type value doubles as the tag of the section holding that
								// app type's settings; only the first such element is read.
								NodeList typedetailNodeList = node.getElementsByTagName(type);
								if (typedetailNodeList != null && typedetailNodeList.getLength() >= 1) {
									Node detailNode = typedetailNodeList.item(0);
									if (detailNode != null && detailNode.hasChildNodes()) {
										NodeList detailNodeList = detailNode.getChildNodes();
										for (int i = 0; i < detailNodeList.getLength(); i++) {
											Node parmNode = detailNodeList.item(i);
											String name = parmNode.getNodeName();
											if (parmNode instanceof Element) {
												if (name.equals("desktop")) {
													if (parmNode.hasChildNodes()) {
														NodeList desktopNodeList = parmNode.getChildNodes();
														// A LinkedHashMap keeps desktop modules in XML
														// order; a second desktop element would replace this
														// map rather than add to it.
														desktopHashMap = new LinkedHashMap<String, DeskTopItem>();
														for (int j = 0; j < desktopNodeList.getLength(); j++) {
															Node deskItem = desktopNodeList.item(j);
															if (deskItem instanceof Element) {
																NamedNodeMap paramsMap = deskItem.getAttributes();
																String id = paramsMap.getNamedItem("id").getNodeValue();
																DeskTopItem deskTopItem = new DeskTopItem();
																deskTopItem.setName(paramsMap.getNamedItem("name").getNodeValue());
																desktopHashMap.put(id, deskTopItem);
															}
														}
													}
												} else if (name.equals("function-added")) {
													// If the section has no function-added element,
													// funAddHashMap stays null and hasThisRequirment,
													// needFilted and loadRequirmentUpdate will fail on
													// it.
													if (parmNode.hasChildNodes()) {
														NodeList funNodeList = parmNode.getChildNodes();
														funAddHashMap = new HashMap<String, String>();
														for (int j = 0; j < funNodeList.getLength(); j++) {
															Node funItem = funNodeList.item(j);
															if (funItem instanceof Element) {
																NamedNodeMap paramsMap = funItem.getAttributes();
																String id = paramsMap.getNamedItem("id").getNodeValue();
																String funName = paramsMap.getNamedItem("name").getNodeValue();
																funAddHashMap.put(id, funName);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public HashMap<String, DeskTopItem> getDesktopHashMap() {
		return desktopHashMap;
	}

	public HashMap<String, String> getFunAddHashMap() {
		return funAddHashMap;
	}
	
	/**
	 * Requires funAddHashMap to have been built by loadDemandConfig.
	 */
	public boolean hasThisRequirment(String activityId) {
		return funAddHashMap.containsKey(activityId);
	}

	public String getAppType() {
		return appType;
	}

	public boolean isSupportStockTrade() {
		// stock_future counts as supporting both stock and future trading.
		return appType.equals("stock") || appType.equals("stock_future")
				|| appType.equals("trade");
	}

	public boolean isSupportFutureTrade() {
		return appType.equals("future") || appType.equals("stock_future");
	}
	
	//仅交易
	public boolean isSupportOnlyTrade() {
		return appType.equals("trade");
	}

	// 判断是否是需求打包后不需要展示的。
	public boolean needFilted(String id) {
		// True only when the id belongs to the catalogue for this app type yet is not enabled; for
		// example with appType stock, id 1-25 is filtered unless funAddHashMap has 1-25, while an
		// id outside the catalogue is never filtered.
		if (id != null && !"".equals(id) && this.getAllFunAddSet().contains(id) && !this.funAddHashMap.containsKey(id)) {
			return true;
		}
		return false;
	}

	public void loadRequirmentUpdate() {
		Cursor cursor = AccountStore.getInstance(context).queryFunction(null, 3);
		if (cursor != null) {
			try {
			// The cursor is moved to the first row before the do-while so that row is processed;
			// an empty result skips the loop.
			cursor.moveToFirst();
			if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
				do {
					String f_id = cursor.getString(0);
					// The version row is bookkeeping and is skipped.
					if (!f_id.equals("version")) {
						String type = cursor.getString(3);
						// Boolean.parseBoolean yields true only for the text true in any case, so
						// any other value, null included, removes the entry.
						boolean visible = Boolean.parseBoolean(cursor.getString(5));
						if (visible) {
							String name = cursor.getString(2);
							if (type.equals("d")) {
								DeskTopItem item;
								// Reusing an existing item keeps its position in the
								// LinkedHashMap; a new id is appended at the end.
								if (desktopHashMap.containsKey(f_id)) {
									item = desktopHashMap.get(f_id);
								} else {
									item = new DeskTopItem();
								}
								item.setName(name);
								desktopHashMap.put(f_id, item);
							} else if (type.equals("a")) {
								funAddHashMap.put(f_id, name);
							}
						} else {
							if (type.equals("d")) {
								desktopHashMap.remove(f_id);
							} else if (type.equals("a")) {
								funAddHashMap.remove(f_id);
							}
						}
					}
				} while (cursor.moveToNext());
				
			}
			} finally {
				cursor.close();
			}
			// Runs only when the query returned a cursor, after it has been closed.
			desktopHashMapReSort();
		}
	}
	
	//云端桌面模块重新排列
	public void desktopHashMapReSort(){
       // When this parameter is non-empty it wins over the XML and AccountStore results: the map
       // is cleared and rebuilt from comma-separated id:name pairs in their listed order.
       String str = WinnerApplication.getInstance().getParamConfig().getConfig("desktop_function");
       if(!Tool.isEmpty(str)) {
    	   String[] dskTopFuns = str.split(",");
    	   if(dskTopFuns.length>0) {
    		   desktopHashMap.clear();
    		   for(int i=0;i<dskTopFuns.length;i++) {
    			   // An entry without a colon is skipped.
    			   String[] itemFun = dskTopFuns[i].split(":");
    			   // split drops trailing empty strings, so an entry like 1-13: also has one part
    			   // and is skipped; with 1-13:A:B the name is A. If every entry is skipped the
    			   // desktop map ends up empty.
    			   if (itemFun.length < 2) {
    				   continue;
    			   }
    			   DeskTopItem item = new DeskTopItem();
    			   item.setName(itemFun[1].trim());
    			   desktopHashMap.put(itemFun[0].trim(),item);
    		   }
    	   }
       }
	}
}
