/*
 * Builds one process-wide table that maps page ids, and a few route names such as "trade" or
 * "message", to MenuEntry objects that pair a tab title with the page class to show. The table is
 * a static map filled by the private constructor, which runs once when the static instance is
 * initialized. getInstance and getEntries hand out that same live map. Most entries are fixed, two
 * are chosen by createEntry from a show type, and the product-store entry depends on a cached mode
 * string. As the last step, updateEntryTitles overwrites titles with names from the desktop
 * function list.
 */
package com.wellebex.winner.application.navigation;

import com.cylelor.app.message.view.MessageView;
import com.cylelor.mystock.view.marketview.MarketMainView;
import com.cylelor.mystock.view.marketview.board.BoardTemplate;
import com.cylelor.mystock.view.marketview.universal.UniversalTemplate;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.FinancialView.FinanceHomePageView;
import com.wellebex.winner.application.base.viewImpl.HomeView.CpscHomeView;
import com.wellebex.winner.application.base.viewImpl.HomeView.HomeConfigView;
import com.wellebex.winner.application.base.viewImpl.InfoMainView.HybridBrowserView;
import com.wellebex.winner.application.base.viewImpl.InfoMainView.InfoExpandMainView;
import com.wellebex.winner.application.base.viewImpl.InfoMainView.InfoServiceMainView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.HTProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.ProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.QuanYouHuiView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.DapanView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FundMarketView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesListView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesQuoteView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkShMainBordView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkSzMainBordView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.PaimingStockActivityView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.StockOptionView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.ShareTransferPaimingView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.RepurchaseView;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.data.function.FunctionConfig;

import java.util.HashMap;
import java.util.Map;

public class HomePageRegistry {

	/**
	 * Shared ids that the bottom menu reads for analytics, tab selection and page stacks. They are
	 * public mutable statics, but the keys already stored in entries keep the value these fields
	 * had when the constructor ran.
	 */
	public static String quoteId = "1-21-31";
	public static String hkStockId = "1-36";
	public static String hkSzStockId = "1-37";
	public static String rankingId = "1-9";
	public static String indexId = "1-8";
	public static String blockId = "1-10";
	public static String quoteListId = "1-21-31_1";
	
	//对应主页面的ID
	public static Map<String, MenuEntry> entries =new HashMap<String, MenuEntry>();	
	/**
	 * Must stay after the entries declaration. Static fields initialize in textual order, so the
	 * constructor fills a map that already exists; placed earlier, entries would still be null
	 * when put is called.
	 */
	private static HomePageRegistry instance = new HomePageRegistry();
	
	private HomePageRegistry(){
		ConfigManager configManager=WinnerApplication.getInstance().getDataCache();

		// margin, volume and trade all open TradeHomeView, and the bottom menu highlights its
		// trade tab for all three.
		entries.put("margin", new MenuEntry("交易", TradeHomeView.class));
		entries.put("volume", new MenuEntry("交易", TradeHomeView.class));
		entries.put("message", new MenuEntry("消息", MessageView.class));
		entries.put("financial", new MenuEntry("理财", FinanceHomePageView.class));	//理财
		// Always show type 0 here, so the home title comes from the companyShortName value of the
		// network base config.
		entries.put("1-4", createEntry("1-4", 0));
		entries.put(quoteId, new MenuEntry("行情", QuoteFunctionGuideView.class)); //行情
		entries.put(indexId, new MenuEntry("大盘指数", DapanView.class)); //行情
		// This literal equals blockId, and the next key equals quoteListId, so both entries can be
		// found through either form.
		entries.put("1-10", new MenuEntry("板块行情", BoardTemplate.class));
		entries.put("1-21-31_1", new MenuEntry("行情列表页面", UniversalTemplate.class));
		entries.put(hkStockId, new MenuEntry("港股通", HkShMainBordView.class)); //行情
		entries.put(hkSzStockId, new MenuEntry("港股通", HkSzMainBordView.class)); //行情
		entries.put(rankingId, new MenuEntry("综合排名", PaimingStockActivityView.class)); //行情
		entries.put("1-17", new MenuEntry("基金行情", FundMarketView.class));		//基金行情
		entries.put("1-48", new MenuEntry("股转市场", ShareTransferPaimingView.class));		//股转市场
		entries.put("1-35", new MenuEntry("个股期权", StockOptionView.class));			//个股期权
		entries.put("1-13-1", new MenuEntry("期货列表", FuturesListView.class));
		entries.put("1-13", new MenuEntry("期货行情", FuturesQuoteView.class));
		entries.put("trade", new MenuEntry("交易", TradeHomeView.class));
		entries.put("1-21-11", new MenuEntry("泉友利", RepurchaseView.class));
		// The show type comes from the config value show_type_info. 0 gives the general info page,
		// 1 the hybrid browser and 2 defers to the info data mode; any other value stores null.
		entries.put("1-18", createEntry("1-18", configManager.getTimeout("show_type_info")));
		entries.put("1-52", new MenuEntry("泉友会", QuanYouHuiView.class));
		entries.put("1-7-1", new MenuEntry("行情", MarketMainView.class));					//行情

		// Only the exact mode string selects HTProductStoreView; any other value falls back to the
		// general store titled 理财.
		if(WinnerApplication.getInstance().getDataCache().getValue("products_mall_mode").equals("2:金玉管家")){
			//产品超市（金玉管家）
			entries.put("1-50", new MenuEntry("金玉管家", HTProductStoreView.class));
		}else{
			//产品超市（一般模式）
			entries.put("1-50", new MenuEntry("理财", ProductStoreView.class));
		}

		// Runs after every put so that names from the desktop function config replace the built-in
		// titles.
		updateEntryTitles();
	}
	
	public static HomePageRegistry getInstance(){
		return instance;
	}
	
	/**
	 * Returns null when the id is neither 1-4 nor 1-18, or when the show type has no case. For
	 * 1-4, type 1 also yields null.
	 */
	private MenuEntry createEntry(String pageId, int showType){
		MenuEntry menuEntry = null;
		if("1-4".equals(pageId)){
			switch (showType) {
			case 0://标题取公司简称
	     		String companyName = 
	     				WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("companyShortName").getAsString();
	     		menuEntry = new MenuEntry(companyName, HomeConfigView.class);
				break;
			case 2:
				menuEntry = new MenuEntry("投资赢家", HomeConfigView.class);
				break;
			case 3:
				menuEntry = new MenuEntry("投资赢家", CpscHomeView.class);
				break;
			default:
				break;
			}
		}else if("1-18".equals(pageId)){//资讯
			switch (showType) {
			case 0:
				menuEntry = new MenuEntry("综合资讯", InfoServiceMainView.class);
				break;
			case 1://hybird应用
				menuEntry = new MenuEntry("泉友会资讯", HybridBrowserView.class);
				break;
			case 2://根据资讯数据模式决定
				// Compares the cached info_data_mode with the normal mode constant. If they are
				// equal it keeps the general info page titled 综合资讯; otherwise it uses the expanded
				// info page titled 资讯产品.
				menuEntry = WinnerApplication.getInstance().getDataCache()
						.getValue("info_data_mode").equals(TradeConstants.modeNormal)
						? new MenuEntry("综合资讯", InfoServiceMainView.class)
						: new MenuEntry("资讯产品", InfoExpandMainView.class);
				break;
			default:
				break;
			}
		}
		
		return menuEntry;
	}
	
	/**
	 * Renames only ids already in the registry. Desktop functions with unknown ids are ignored and
	 * ids mapped to null are skipped. The local map shadows the static field, hence the
	 * class-qualified lookup.
	 */
	private void updateEntryTitles(){
		HashMap<String, FunctionConfig.FunctionEntry> entries =
								WinnerApplication.getInstance().getDataRepository().getDesktopFunctions();
		for(String entryId : entries.keySet()){
			MenuEntry menuEntry = HomePageRegistry.entries.get(entryId);
			if(menuEntry != null){
				menuEntry.setTitle(entries.get(entryId).getName());
			}
		}
	}
	
	/**
	 * Returns the shared static map itself, so a change made by one caller is seen by every other
	 * user.
	 */
	public Map<String, MenuEntry> getEntries(){
		return entries;
	}
}
