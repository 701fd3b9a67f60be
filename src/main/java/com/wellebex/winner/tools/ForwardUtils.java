/*
 * Routes navigation requests to screens named by string ids such as "1-6" or "1-21-4", resolving
 * each id through ActivityMapping to an Activity class and starting it. The screen is started from
 * the caller, from an existing page found by HsActivityManager, or from the top activity. Every
 * forward overload ends in the five-argument forward, which sends the user to the splash screen
 * instead whenever MacsNetManager has no address list. Trade entry points pass through
 * openTradeActivity, which checks the current Session and routes to login, to unlock, or to a
 * session switch through forwardLogin before forwarding. Static state is shared across calls: the
 * last started class and start time suppress repeated starts, and a TablePacket stored by
 * startActivityWithTp is read back by getDataSet.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.activitycontrol.IActivityStruct;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.StockInformationMoreActivity;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.contract.ContractActivity;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.stockblock.StockBlockActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;

import java.util.ArrayList;
import java.util.List;

public class ForwardUtils {
	/**
	 * Used with lastStartTime to drop repeated starts: a second request for the same class within
	 * 500 ms does nothing and shows no message.
	 */
	private static Class<? extends Activity> lastActivity = null;
	/**
	 * Holds one packet for the whole process, from startActivityWithTp until the started screen
	 * reads it; each new store overwrites the previous one.
	 */
	private static TablePacket mTPDataSet = null;
	private static long lastStartTime = 0L;
	/**
	 * 部分市场的个股不能进入以下页面
	 */
	static ArrayList<Class> activityType = new ArrayList<Class>();
	/**
	 * Fills the list that canGoto checks, before any static method of this class can run.
	 */
	static
	{
		// 成交明细
		activityType.add(ChengjiaomingxiActivity.class);
		// 板块
		activityType.add(StockBlockActivity.class);
		// 个股资讯
		activityType.add(StockInformationMoreActivity.class);
	}
	
	// 不带入参的
	public static void forward(Context fromActivity, String activityId) {
		// Passes a null intent, which forward replaces with an empty one.
		forward(fromActivity, activityId, null);
	}

	/**
	 * 启动SplashActivity
	 * 
	 * @param context
	 */
	public static void startSplash(Context context) {
		// NEW_TASK lets this start from a non-Activity context; CLEAR_TOP and EXCLUDE_FROM_RECENTS
		// are added so the splash page replaces any copy already above it and stays out of the
		// recent-apps list.
		Intent intent = new Intent(context, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Log.i("WinnerApplication", "startSplash");
		context.startActivity(intent);
	}
	// 无返回
	public static void forward(Context fromActivity, String activityId,
			Intent intent) {
		// Same as forwardForResult, but with returnResult false, so the target is started with
		// startActivity.
		forward(fromActivity, activityId, intent, true, false);
	}
	// 有返回的
	public static void forwardForResult(Context fromActivity, String activityId, Intent intent) {
		forward(fromActivity, activityId, intent, true, true);
	}
	
	// 所有的都走这个
	public static void forward(Context fromActivity, String toActivityId,
			Intent intent, boolean hasAnimation, boolean returnResult) {
		// A fresh intent is needed because extras such as "activity_id" are always written into it
		// further down.
		if (intent == null) {
			intent = new Intent();
		}
		// With no address list, the requested id is dropped entirely and only the splash screen is
		// started.
		String normalAddrList = MacsNetManager.getNormalAddrList();
		if(normalAddrList == null){ // 没站点
			startSplash(fromActivity);
		}else{ // 有站点
			System.out.println("toActivityId............"+toActivityId);
			// Only fills "titles" when the caller has not already supplied it, so a caller's own
			// titles win.
			if("1-18".equals(toActivityId)){//新的资讯中心,必须得有标题数据 从参数配置中得到动态资讯服务
				if(intent.getStringExtra("titles") == null){
					String tabs = WinnerApplication.getInstance().getParamConfig().getConfig(
							"xninfo_market_type");
					intent.putExtra("titles", tabs);
				}
			}
			ActivityMapping activityMapping = ActivityMapping.getInstance();
			// 过滤需求
			if (!WinnerApplication.getInstance().getRequirmentConfig()
					.needFilted(toActivityId)) {
				
				// Maps sub-ids onto the parent page "1-21-4" plus a tab index: "1-21-4-1" gives 0,
				// "1-21-4-2" gives 1, "1-21-4-5" gives 2. "1-21-4-6" keeps its own id and only
				// gains the "needzichan" flag, because index stays -1.
				int index = -1;
				if (toActivityId.equals("1-21-4-1")) {
					index = 0;
				} else if (toActivityId.equals("1-21-4-2")) {
					index = 1;
				}else  if (toActivityId.equals("1-21-4-6")) {
					intent.putExtra("needzichan", "1");
				}else if (toActivityId.equals("1-21-4-5")) {
					index = 2;
				}
				
				if(index != -1){
					intent.putExtra("index", index);
					// The caller's "title" is removed so the parent page does not show the
					// sub-page's title.
					intent.removeExtra("title");
					toActivityId="1-21-4";
				}
				
				// Looked up after the rewrite, so "1-21-4-1" resolves to the struct of "1-21-4".
				ActivityStruct toActivityStruct  = activityMapping.getAcitiActivityStruct(toActivityId);
				// 外部的没有集成
				if(fromActivity instanceof IActivityStruct){
					@SuppressWarnings("unused")
					ActivityStruct fromActivityStruct = ((IActivityStruct)fromActivity).getActivityStruct();
				}
				
				// An unknown id produces a toast only; which message appears depends on whether
				// the mapping lists the id as missing.
				if (toActivityStruct == null) {
					if (activityMapping.isMissingAlien(toActivityId)){
						Tool.showToast(fromActivity,"当前版本未提供此功能.");
					} else{
						Tool.showToast("页面出错，配置有误！");
					}
				} else {
					Class<? extends Activity> toActivity = toActivityStruct.getClassName();
					// Starts when no class was started before, when the class differs, or when at
					// least 500 ms have passed. For example, the same class requested at t=0 and
					// again at t=300 ms is skipped, but it starts again at t=600 ms.
					if (lastActivity == null || lastActivity != toActivity
							||(System.currentTimeMillis() - lastStartTime) >= 500) {
						lastActivity = toActivity;
						// Records the id actually resolved, which after a rewrite is "1-21-4"
						// rather than the sub-id.
						intent.putExtra("activity_id", toActivityId);
						// Triggers System.gc when free heap is more than 66% of the current total
						// heap.
						if(((float)Runtime.getRuntime().freeMemory() / (float)Runtime.getRuntime().totalMemory())>0.66){
							System.gc();
						}
						//找现有页
						Activity findFromActivity = HsActivityManager.getInstance().findFromActivity(toActivityId);
						// The timestamp is taken before the start call, so the 500 ms window
						// begins even if the start then fails.
						lastStartTime = System.currentTimeMillis();
						if (fromActivity != null && fromActivity instanceof Activity) {
							// Result requests always use RESULT_FIRST_USER as the request code and
							// always start from the caller itself.
							if (returnResult) {
								intent.setClass(fromActivity, toActivity);
								((Activity) fromActivity).startActivityForResult(
										intent, Activity.RESULT_FIRST_USER);
							} else {
								//定制版现有页
								if(findFromActivity !=null && !((IActivityStruct) findFromActivity).getActivityStruct().getClassName().equals(toActivityStruct.getClassName())){
									intent.setClass(findFromActivity, toActivity);
									findFromActivity.startActivity(intent);
								}else{
									intent.setClass(fromActivity, toActivity);
									((Activity) fromActivity).startActivity(intent);
								}
							}
						} else {
							// A non-Activity context, such as the application or a service, cannot
							// host the start, so the top activity is used when one exists.
							Activity activity = HsActivityManager.getInstance().getTopActivity();
							if (activity != null) {
								intent.setClass(activity, toActivity);
								// A result is requested only when a context was given; with a null
								// context the top activity starts the target normally.
								if (returnResult && fromActivity != null) {
									activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
								} else {
									activity.startActivity(intent);
								}
									
							} else if(fromActivity !=null){ // 可能是服务
								fromActivity.startActivity(intent);		
							}
						}


					}
				}
			}
		}
	}

	/**
	 * Does nothing when either argument is null, and skips the id mapping, the splash check and
	 * the debounce.
	 */
	public static void systemForward(Context context, Intent intent) {

		if (context != null && intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Picks the trade type from the configured default plus 1, then lets a logged-in session
	 * override it: a stock session gives 1 and a margin session gives 2. Type 1 becomes
	 * "tradeType" 1 and type 2 becomes "tradeType" 3; any other value adds no extra. For example,
	 * a default of 0 while logged out gives type 1, so tradeType is 1.
	 */
	public static void ForwardToSTView(Context curActivity) {
		Intent intent = new Intent();
		int type = WinnerApplication.getInstance().getParamConfig().getConfigInt("hs_setting_default_trade_type") + 1;
		if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isStockType()) {
				type = 1;
			} else if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isMarginType()) {
				type = 2;
			}
		}
		if (type == 1) {
			intent.putExtra("tradeType",
					1);
		} else if (type == 2) {
			intent.putExtra("tradeType",
					3);
		}
		openTradeActivity(curActivity, "1-21-4", intent);

	}

	/**
	 * Same trade-type choice as ForwardToSTView, plus the tab index and "1-21-4" as
	 * next_activity_id, so a login screen shown on the way can return here.
	 */
	public static void ForwardToSpecificSTView(Context curActivity, int index) {
		Intent intent = new Intent();
		int type = WinnerApplication.getInstance().getParamConfig().getConfigInt("hs_setting_default_trade_type") + 1;
		if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isStockType()) {
				type = 1;
			} else if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isMarginType()) {
				type = 2;
			}
		}
		if (type == 1) {
			intent.putExtra("tradeType",
					1);
		} else if (type == 2) {
			intent.putExtra("tradeType",
					3);
		}
		intent.putExtra("index", index);
		intent.putExtra("next_activity_id", "1-21-4");

		openTradeActivity(curActivity, "1-21-4", intent);

	}

	/**
	 * Passing -1 leaves the packet's current index unchanged. Any other value moves the index on
	 * the shared packet, which every later reader then sees.
	 */
	public static TablePacket getDataSet(int tpIndex) {
		if (mTPDataSet == null)
			return null;
		if (tpIndex != -1) {
			mTPDataSet.setIndex(tpIndex);
		}
		return mTPDataSet;
	}

	public static void startActivityWithTp(Context context, TablePacket tp,
			Intent intent, String activityId) {
		// Stored before forwarding so that the started screen can fetch it through getDataSet.
		mTPDataSet = tp;
		intent.putExtra("title", WinnerApplication
				.getInstance().getTradeSysConfig().getItemName(activityId));
		forward(context, activityId, intent);
	}

	/**
	 * For stocks whose codeType has 0x2300 in its high byte, every listed class is refused. For
	 * market 16384, every listed class except ChengjiaomingxiActivity is refused. For market 4096
	 * with kind 0, every listed class is refused. All other stocks, and any class not in the list,
	 * are allowed.
	 */
	private static boolean canGoto(Stock stock, Class<? extends Activity> activity){
		boolean bb = true;
		if ((stock.getCodeType() & 0xff00) == 0x2300) {
			if (activityType.contains(activity)) {
				bb = false;
			}
		} else if (stock.getCodeInfo().getMarket() == 16384){
			if (activityType.contains(activity) && activity != ChengjiaomingxiActivity.class) {
				bb = false;
			}
		} else if (stock.getCodeInfo().getMarket() == 4096 && stock.getCodeInfo().getKind() == 0) {
			if (activityType.contains(activity)) {
				bb = false;
			}
		}
		return bb;
	}
	
	/**
	 * 使用activity 进入的统一入口，设stock为SERIALIZABLE
	 * 
	 * @param context
	 * @param activity
	 * @param stock
	 */
	public static void startStockActivity(Context context, Class<? extends Activity> activity, Stock stock) {
		// The class given here only decides the branch below; forward sets the class again from
		// the mapped id before starting.
		Intent intent = new Intent(context, activity);
		intent.putExtra("stock_key", stock);
		intent.putExtra("info_site", "FA");
		// 不能进入目标页面的个股进入个股详情
		if (!canGoto(stock, activity)) {
			forward(context, "1-6", intent);
		} else if (StockDetailActivity.class.isAssignableFrom(activity)) {
			forward(context, "1-6", intent);
		} else if (ChengjiaomingxiActivity.class.isAssignableFrom(activity)) {
			forward(context, "1-6-4", intent);
		} else if (StockBlockActivity.class.isAssignableFrom(activity)) {
			forward(context, "1-6-6", intent);
		} else if (StockInformationMoreActivity.class.isAssignableFrom(activity)) {
			forward(context, "1-92", intent);
		}
	}

	public static void startStockActivity(Activity context, String activityId, Stock stock) {
		Intent intent = new Intent();
		intent.putExtra("stock_key", stock);
		intent.putExtra("info_site",
				"FA");
		// Unlike the class-based overload, this forwards with hasAnimation false and uses the
		// caller's id unchanged.
		forward(context, activityId, intent,false,false);
	}
	
	public static void openTradeActivity(Context fromContext, String toActivityId, Intent intent)
	{
		// Uses jumpBack false and useDefaultName true, so the target's title comes from the trade
		// system config.
		openTradeActivity(fromContext, toActivityId, intent, false, true);
	}

	public static void openTradeActivity(Context fromContext, String toActivityId, Intent intent, boolean jumpBack, boolean useDefaultName)
	{
		Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
		if(intent == null)
		{
			intent = new Intent();
		}
		
		// With no session, the user must log in first; which login id is used depends on the
		// isNeedPerfectUserInfo setting.
		if(session == null)
		{
			if(WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo())
			{
				if (jumpBack) {
					// The return id is added only when jumpBack is set; a null target defaults to
					// "1-21-1".
					intent.putExtra("next_activity_id", toActivityId == null ? "1-21-1" : toActivityId);
				}
				intent.setClass(fromContext, FzzqLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				forward(fromContext, "1-3", intent);
			}
			else
			{
				
				Stock serializableExtra = (Stock)intent.getSerializableExtra("stock_key");
				// Ids starting with "1-21-5" make the login screen use login trade type "1"; the
				// target is always kept as next_activity_id so login can continue there.
				if(toActivityId != null && toActivityId.startsWith("1-21-5")){
					intent.putExtra("login_trade_type", String.valueOf(1));
				}
				intent.putExtra("next_activity_id", toActivityId);
				forward(fromContext, "1-21-1", intent);
				
			}

		}
		else if(session.isLock())
		{
			// A locked session goes to unlock page "5-1". A missing target is first chosen by
			// session type: stock "1-21-4", futures "2-6", margin "1-21-9", option "1-21-24",
			// anything else "1-21-4".
			if(toActivityId == null)
			{
				if (session.isStockType())
				{
					toActivityId = "1-21-4";
				}
				else if (session.isFuturesType())
				{
					toActivityId = "2-6";
				}
				else if (session.isMarginType())
				{
					toActivityId = "1-21-9";
				}
				else if (session.isOptionType())
				{
					toActivityId = "1-21-24";
				}
				else
				{
					toActivityId = "1-21-4";
				}
			}
			intent.putExtra("activity_id", toActivityId);
			forward(fromContext, "5-1", intent);
		}
		else
		{
			// An empty or null target takes the same default by session type as the locked case
			// and is forwarded without a title.
			if (toActivityId == null || toActivityId.equals("")) {
				if (session.isStockType()) {
					toActivityId = "1-21-4";
				} else if (session.isFuturesType()) {
					toActivityId = "2-6";
				} else if (session.isMarginType()) {
					toActivityId = "1-21-9";
				} else if (session.isOptionType()) {
					toActivityId = "1-21-24";
				} else {
					toActivityId = "1-21-4";
				}
				forward(fromContext, toActivityId, intent);
			} else {
				boolean isFlag =false;
				// Each branch checks whether the target needs a different session type than the
				// current one. On a mismatch, forwardLogin is called with the needed type value (1
				// stock, 2 futures, 3 margin or 4 option, as the branches show). It returns true
				// only after switching to an existing session of that type, and the block under
				// isFlag then forwards.
				if((toActivityId.startsWith("1-21-5") || toActivityId.startsWith("1-21-11")) && !session.isStockType())
				{
					isFlag = forwardLogin(fromContext, 1,1,toActivityId,intent);

				} 
				else if((toActivityId.equals("1-21-4") || toActivityId.startsWith("1-21-4-"))
						&& intent.getIntExtra("tradeType", -1) != session.getTradeType().getTypeValue())
				{
					if (intent.getIntExtra("tradeType", -1) == 3)
					{
						isFlag = forwardLogin(fromContext, 3,3,toActivityId,intent);

					}else{
						isFlag = forwardLogin(fromContext, 1,1,toActivityId,intent);

					}
				}
				else if(toActivityId.startsWith("1-21-24") && !session.isOptionType())
				{
					isFlag = forwardLogin(fromContext, 4,4,toActivityId,intent);

				}
				else if(toActivityId.equals("1-21-39") && !session.isStockType())
				{
					isFlag = forwardLogin(fromContext, 1,1,toActivityId,intent);

				} 
				else if(toActivityId.equals("1-21-58") && !session.isStockType())
				{
					isFlag = forwardLogin(fromContext, 1,1,toActivityId,intent);

				} 
				else if(toActivityId.startsWith("1-21-30") && !session.isStockType())
				{
					isFlag = forwardLogin(fromContext, 1,1,toActivityId,intent);
				}else if(toActivityId.startsWith("2-8-3") && !session.isFuturesType())
				{
					isFlag = forwardLogin(fromContext, 2,2,toActivityId,intent);

				} else {
					// On a margin session, the buy and sell sub-ids are rewritten to their
					// "1-21-9-1" counterparts before the title lookup, so both title and target
					// match.
					if (session.isMarginType()) {
						if (toActivityId
								.equals("1-21-4-1")) {
							toActivityId = "1-21-9-1-1";
						} else if (toActivityId
								.equals("1-21-4-2")) {
							toActivityId = "1-21-9-1-2";
						}
					}
					
					if(useDefaultName)
					{
						intent.putExtra("title", 
								WinnerApplication.getInstance().getTradeSysConfig().getItemName(toActivityId));
					}

					forward(fromContext, toActivityId, intent);
				}
				// isFlag is true only when forwardLogin changed the current session, so the margin
				// rewrite here uses the newly selected session.
				if(isFlag){
					if (session.isMarginType()) {
						if (toActivityId.equals("1-21-4-1")) {
							toActivityId = "1-21-9-1-1";
						} else if (toActivityId.equals("1-21-4-2")) {
							toActivityId = "1-21-9-1-2";
						}
					}
					if(useDefaultName)
					{
						intent.putExtra("title", 
								WinnerApplication.getInstance().getTradeSysConfig().getItemName(toActivityId));
					}

					forward(fromContext, toActivityId, intent);
				}

			}

		}


	}

	public static void openBuyStockActivity(Context context, Stock stock,
			boolean isBuy, boolean isMarket, double price) {
		Intent intent = new Intent();

		// Same trade-type choice as ForwardToSTView.
		int type = WinnerApplication.getInstance().getParamConfig().getConfigInt("hs_setting_default_trade_type") + 1;
		if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isStockType()) {
				type = 1;
			} else if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isMarginType()) {
				type = 2;
			}
		}
		if (type == 1) {
			intent.putExtra("tradeType",
					1);
		} else if (type == 2) {
			intent.putExtra("tradeType",
					3);
		}

		// Tab 0 is used for a buy and tab 1 for a sell, and "trade_is_buy_key" carries the same
		// choice.
		intent.putExtra("index", (isBuy == true ? 0 : 1));

		intent.putExtra("stock_key", stock);
		intent.putExtra("trade_is_buy_key", isBuy);
		intent.putExtra("next_activity_id", "1-21-4");
		// Prices of 0.00001 or less, including 0, are left out, so the trade screen receives no
		// price.
		if (price > 0.00001) {
			intent.putExtra("stock_price_key", price);
		}
		intent.putExtra("trade_is_market_key", isMarket);
		if (isBuy) {
			openTradeActivity(context, "1-21-4", intent);
		} else {
			openTradeActivity(context, "1-21-4", intent);
		}
	}

	public static void openNewInfoContent(Context context, String summary,
			String title, String date, String serialno, String index_no,
			String atattch_num) {
		// Packs the article fields under the keys the "1-18-2" screen reads.
		Intent intent = new Intent();
		intent.putExtra("content_title_key", title);
		intent.putExtra("info_date", date);
		intent.putExtra("summary_key", summary);
		intent.putExtra("info_serial", serialno);
		intent.putExtra("index_no", index_no);
		intent.putExtra("atattch_num", atattch_num);
		forward(context, "1-18-2", intent);
	}

	public static void openStockDetailActivity(Context context, Stock stock) {
		startStockActivity(context, StockDetailActivity.class, stock);
	}

	public static void openChengjiaomingxiActivity(Context context, Stock stock) {
		startStockActivity(context, ChengjiaomingxiActivity.class, stock);
	}

	/**
	 * 打开搜索到的个股，行情页面打开同类页面，其他打开个股详情
	 * 
	 * @param context
	 * @param stock
	 */
	public static void openSearchStockResult(Activity context, Stock stock) {
		// Search results open the detail page from an InfoServiceMainActivity or from any page
		// that is not an AbstractStockActivity. Otherwise the current page's class is reused,
		// which starts a screen only if that class is, or extends, one of the four classes
		// startStockActivity checks, or if canGoto refuses the stock.
		if (context instanceof InfoServiceMainActivity ||
				!(context instanceof AbstractStockActivity)) {
			startStockActivity(context, StockDetailActivity.class, stock);
		} else {
			startStockActivity(context, context.getClass(), stock);
		}
	}
	
	/**
	 * 大盘指数快捷键操作(这里统一写到一处,以后方便管理)
	 * @param context
	 * @param shoutID
	 */
	public static void startShoutCut(Activity context,int shoutID) {
		// Maps a shortcut id to a page; ids not listed in the switch do nothing.
		Intent szIntent = null;
		//--开始
		String SZAG = "4352-1A0001";
		String SZAGName = "上证指数";
		String SHENZ = "4608-2A01";
		String SHENZName = "深证成指";
		Stock stock = null;
		CodeInfo codeInfo = null;
		//--结束
		switch (shoutID) {
		case 0:
			// Id 0 switches the home pager to "1-4" rather than starting an activity.
			PageManager.getInstance().switchPage("1-4",null, true, false);
			break;
		case 31:
			// Each ranking shortcut passes a market type and the name the ranking page should
			// show.
			openPaimingWithType(context, (short)0x120D, "创业板");
			break;
		case 60:
			openPaimingWithType(context, (short)4865, "沪深A股");
			break;
		case 61:
			openPaimingWithType(context, (short)4353, "上证A股");
			break;
		case 62:
			openPaimingWithType(context, (short)4354, "上证B股");
			break;
		case 63:
			openPaimingWithType(context, (short)4609, "深证A股");
			break;
		case 64:
			openPaimingWithType(context, (short)4610, "深证B股");
			break;
		case 65:
			openPaimingWithType(context, (short)4355, "上证债券");
			break;
		case 66:
			openPaimingWithType(context, (short)4611, "深证债券");
			break;
		case 666:
			szIntent = new Intent();
			// Both index shortcuts open "1-8", and the "index_type" extra tells that page which
			// index list to show.
			szIntent.putExtra("index_type", "sz_indexs");
			forward(context, "1-8", szIntent);
			break;
		case 999:
			szIntent = new Intent();
			szIntent.putExtra("index_type", "zz_indexs");
			forward(context, "1-8", szIntent);
			break;
		case 1003:
			// The code string is turned into a CodeInfo by Tool.getLimitCodeInfo, and the
			// resulting Stock opens the detail page.
			codeInfo = Tool.getLimitCodeInfo(SZAG);
			stock = new Stock();
			stock.setCodeInfo(codeInfo);
			stock.setStockName(SZAGName);
			
			startStockActivity(context, StockDetailActivity.class, stock);
			break;
		case 1004:
			codeInfo = Tool.getLimitCodeInfo(SHENZ);
			Stock stockSZ = new Stock();
			stockSZ.setCodeInfo(codeInfo);
			stockSZ.setStockName(SHENZName);
			startStockActivity(context, StockDetailActivity.class, stockSZ);
		}
	}

	/**
	 * The short market type is stored as an int in the bundle handed to the ranking page id from
	 * HomePageRegistry.
	 */
	private static void openPaimingWithType(Activity context,short marketType,String marketName) {
		Bundle bundle = new Bundle();
		bundle.putInt("market_type", marketType);
		bundle.putString("market_name", marketName);
		PageManager.getInstance().switchPage(HomePageRegistry.rankingId,bundle, true, false);
	}

	/**
	 * 根据标题跳转
	 * 
	 * @param fromActivity
	 * @param mTitle
	 * 
	 * 
	 */
	public static void Forward(Activity fromActivity, int mTitle) {
		// Only one resource id is handled, and it opens the trade view; all other ids return
		// without doing anything.
		switch (mTitle) {
		case 2131297139:
			ForwardToSTView(fromActivity);
			return;
		default:
			return;

		}
	}
	

	public static void openStockInformationActivity(Context context, Stock stock) {
		startStockActivity(context,StockInformationMoreActivity.class,stock);
	}

	public static void openStockBlock(Context context, Stock mStock) {
		startStockActivity(context,StockBlockActivity.class,mStock);
	}

	/**
	 * Opens the URL with ACTION_VIEW. startActivity throws ActivityNotFoundException if no
	 * installed app can handle the URI.
	 */
	public static void openWebBrowser(Context context, String url)
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	public static TablePacket getMTPDataSet() {
		return mTPDataSet;
	}

	public static void setMTPDataSet(TablePacket mTPDataSet) {
		ForwardUtils.mTPDataSet = mTPDataSet;
	}
	
	/**
	 * Scans the saved sessions in order, and the first whose type value equals currentType becomes
	 * the current session. If none matches, including when the list is empty, it opens login
	 * "1-21-1" with tradeType and the target as next_activity_id. It then returns false, so the
	 * caller does not forward a second time.
	 */
	public static boolean forwardLogin(Context fromContext,int currentType,int tradeType, String toActivityId,Intent intent){
		//登录过 进入
		boolean isFlag = false;
		List<Session> sessions = WinnerApplication.getInstance().getTradeConfig().getSessions();

		for(int i = 0;i<sessions.size();i++){
			Session s = sessions.get(i);
			if(s.getTradeType().getTypeValue() == currentType){
				WinnerApplication.getInstance().getTradeConfig().setCurrentSession(s);
				isFlag = true;
				break;
			}

		}
		//没登陆过 去登陆
		if(isFlag == false){
			intent.putExtra("login_trade_type", String.valueOf(tradeType));
			intent.putExtra("next_activity_id", toActivityId);
			forward(fromContext, "1-21-1", intent);
		}
		return isFlag;

	}
	
	/**
	 * 打开定制栏目页面
	 * @param fromActivity 从那个activiyt跳转
	 * @param activityId HsMainActivity controlId
	 */
	  public static void openHsMainActivity(Activity fromActivity,String activityId,Intent targetIntent)
	  {
		  Intent intent = new Intent();
		  intent.setClass(fromActivity, HsMainActivity.class);
		   // activityId is added only when it is non-empty.
		   if(!TextUtils.isEmpty(activityId))   intent.putExtra("activityId", activityId);
		   if(targetIntent != null)
		   {
			   // An intent already aimed at HsMainActivity has its extras merged into the new
			   // intent; any other intent is nested whole under "targetIntent".
			   if(targetIntent.getComponent() != null
					   && HsMainActivity.class.getName().equals(targetIntent.getComponent().getClassName()))
			   {
				   intent.putExtras(targetIntent.getExtras());
			   }
			   else
			   {
				   intent.putExtra("targetIntent", targetIntent);
			   }
		   }
		   fromActivity.startActivity(intent);
		   fromActivity.overridePendingTransition(2131034123, 2131034124);
	  }

	// The stock screens that page through stocks open the next one of the same kind.

	public static void openFenshiActivity(Activity context, Stock stock) {
		openStockScreen(context, FenshiActivity.class, stock);
	}

	public static void openKlineActivity(Activity context, Stock stock) {
		openStockScreen(context, KlineActivity.class, stock);
	}

	public static void openContractActivity(Activity context, Stock stock) {
		openStockScreen(context, ContractActivity.class, stock);
	}

	/**
	 * Starts the screen directly, without forward's id mapping, splash check or debounce.
	 */
	private static void openStockScreen(Activity context, Class<? extends Activity> screen, Stock stock) {
		Intent intent = new Intent(context, screen);
		intent.putExtra("stock_key", stock);
		context.startActivity(intent);
	}

	/** The ranking page of a futures type (a home market button: its name and type). */
	public static void openFuturesSort(Context context, String title, short marketType) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		ActivityNavigator.openMarket((Activity) context, marketType, title);
	}
}
