/*
 * Maps activity id strings to ViewStruct objects, each pairing a title with the view class shown
 * for that id. The single instance is built while the class loads. Its constructor fills the
 * static viewMap from fixed entries and two config-dependent choices, then initTitles overrides
 * titles from the requirement config. WinnerApplication's param and requirement configs must
 * therefore be ready before this class is first touched. Callers read the live map through
 * getViewMap.
 */
package com.wellebex.winner.application.activitycontrol;

import com.cylelor.app.message.view.MessageView;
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
import com.wellebex.winner.application.base.viewImpl.QuoteView.ExitMarketStockView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FundMarketView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesListView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesQuoteView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkShMainBordView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkSzMainBordView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.PaimingStockActivityView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteListView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.RegionView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.ShareTransferPaimingView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.StockOptionView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.RepurchaseView;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 定义ActivityId跟界面对应关系的类。
 */
public class ViewMapping {

	/**
	 * "1-21-31" is also Menus.mt_Quote_Function's id, which ties that tab to
	 * QuoteFunctionGuideView.
	 */
	public static String STOCK_FUNCTION_GUIDE_QUOTE = "1-21-31";
    public static String STOCK_BLOCK = "1-10"; // 板块行情
	// 为所有的行情列表缩小到一个activity
	public static String STOCK_QUOTE_LIST = STOCK_FUNCTION_GUIDE_QUOTE + "_"+ 1;
	public static String STOCK_HK_SH_QUOTE = "1-36";
	public static String STOCK_HK_SZ_QUOTE = "1-37"; 
	public static String STOCK_SORT = "1-9"; // 排名分类
	public static String DA_PAN ="1-8"; // 大盘分类

	/**
	 * Must stay declared above viewMapping: static fields initialise in text order, and the
	 * constructor writes into this map.
	 */
	public static Map<String, ViewStruct> viewMap = new HashMap<String, ViewStruct>();

	private static ViewMapping viewMapping = new ViewMapping();

	private ViewMapping() {

		ParamConfig paramConfig = WinnerApplication.getInstance().getParamConfig();

		// 交易首页
		viewMap.put("margin", new ViewStruct("交易", TradeHomeView.class));
		viewMap.put("volume", new ViewStruct("交易", TradeHomeView.class));

		viewMap.put("message", new ViewStruct("消息", MessageView.class));

		viewMap.put("financial", new ViewStruct("理财", FinanceHomePageView.class));
		
		// 首页
		viewMap.put("1-4", getViewStructByShowType("1-4", 0));

		// 行情
		viewMap.put(ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE, new ViewStruct("行情", QuoteFunctionGuideView.class));

		// 大盘指数
		viewMap.put(ViewMapping.DA_PAN, new ViewStruct("大盘指数", DapanView.class));
		// 板块
		viewMap.put(ViewMapping.STOCK_BLOCK, new ViewStruct("板块行情", RegionView.class));
		// 行情
		viewMap.put(ViewMapping.STOCK_QUOTE_LIST, new ViewStruct("行情列表页面", QuoteListView.class));

		// 港股通沪股通
		viewMap.put(ViewMapping.STOCK_HK_SH_QUOTE, new ViewStruct("港股通", HkShMainBordView.class));
		// 港股通深股通
		viewMap.put(ViewMapping.STOCK_HK_SZ_QUOTE, new ViewStruct("港股通", HkSzMainBordView.class));

		// 排名
		viewMap.put(ViewMapping.STOCK_SORT, new ViewStruct("综合排名", PaimingStockActivityView.class));

		// 退市板块
		viewMap.put("1-27", new ViewStruct("退市板块", ExitMarketStockView.class));
		// 基金行情
		viewMap.put("1-17", new ViewStruct("基金行情", FundMarketView.class));

		viewMap.put("1-48", new ViewStruct("股转市场", ShareTransferPaimingView.class));
		viewMap.put("1-35", new ViewStruct("个股期权", StockOptionView.class));
		viewMap.put("1-13-1", new ViewStruct("期货列表", FuturesListView.class));

		// 期货行情
		viewMap.put("1-13", new ViewStruct("期货行情", FuturesQuoteView.class));
		// 交易
		viewMap.put("trade", new ViewStruct("交易", TradeHomeView.class));
		// 泉友利
		viewMap.put("1-21-11", new ViewStruct("泉友利", RepurchaseView.class));
		// 资讯
		viewMap.put("1-18", getViewStructByShowType("1-18", paramConfig.getConfigInt("show_type_info")));
		viewMap.put("1-52", new ViewStruct("泉友会", QuanYouHuiView.class));
		
		viewMap.put("1-7-1", new ViewStruct("行情", QuoteFunctionView.class));
		
		String product_config = WinnerApplication.getInstance().getParamConfig().getConfig("products_mall_mode");
		// Only an exact match of the full config string, number prefix included, selects
		// HTProductStoreView; any other value falls back to ProductStoreView.
		if(product_config.equals("2:金玉管家")){
			viewMap.put("1-50", new ViewStruct("金玉管家", HTProductStoreView.class));
		}else{
			viewMap.put("1-50",new ViewStruct("理财", ProductStoreView.class));
		}
		// Called last so every fixed entry already exists when titles are overridden.
		initTitles();
	}

	/**
	 * 针对有多种展示样式的界面的菜单id，根据展示样式类型实例化对应的ViewStruct对象
	 * 
	 * @param activityId
	 *            菜单Id
	 * @param showType
	 *            展示类型
	 * @return 基于该展示类型和id的ViewStruct对象
	 */
	private ViewStruct getViewStructByShowType(String activityId, int showType) {
		// Returns null for ids other than "1-4" and "1-18" and for show types with no case,
		// including type 1 for "1-4". Example: ("1-4", 3) gives CpscHomeView and ("1-18", 1) gives
		// HybridBrowserView.
		ViewStruct viewStruct = null;
		if ("1-4".equals(activityId)) {
			switch (showType) {
			case 0:
				viewStruct = new ViewStruct("示例公司", HomeConfigView.class);
				break;
			case 2:// 配置化首页
				viewStruct = new ViewStruct("投资赢家", HomeConfigView.class);
				break;
			case 3:// cpsc首页
				viewStruct = new ViewStruct("投资赢家", CpscHomeView.class);
				break;
			default:
				break;
			}
		} else if ("1-18".equals(activityId)) {
			switch (showType) {
			case 0:
				viewStruct = new ViewStruct("综合资讯", InfoServiceMainView.class);
				break;
			case 1:
				viewStruct = new ViewStruct("泉友会资讯", HybridBrowserView.class);
				break;
			case 2:
				String info_filed = WinnerApplication.getInstance().getParamConfig().getConfig("info_data_mode");
				// With type 2 a third config value decides: the database mode keeps the plain info
				// view, and any other value uses the expanded one.
				if (info_filed.equals(Keys.INFO_DATA_MODE_DB)) {
					viewStruct = new ViewStruct("综合资讯", InfoServiceMainView.class);
				} else {
					viewStruct = new ViewStruct("资讯产品", InfoExpandMainView.class);
				}
				break;
			default:
				break;
			}
		}
		return viewStruct;
	}

	/**
	 * 初始化权限表栏目，给主菜单显示使用
	 */
	private void initTitles() {
		HashMap<String, RequirmentConfig.DeskTopItem> map = WinnerApplication.getInstance().getRequirmentConfig().getDesktopHashMap();
		// Ids that are in the desktop config but absent from the map, or mapped to null, are
		// skipped; only the title is changed, never the view class.
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String activityId = iterator.next();
			ViewStruct viewStruct = viewMap.get(activityId);
			if (viewStruct != null)
				viewStruct.setTitleName(map.get(activityId).getName());
		}
	}

	public static ViewMapping getInstance() {
		return viewMapping;
	}

	public Map<String, ViewStruct> getViewMap() {
		// Returns the static map itself, not a copy, so a put by any caller is seen by every later
		// lookup.
		return viewMap;
	}

}
