/*
 * Trade home page that shows one pager page per trade column from the trade config manager, with
 * three tab labels above the pager and an account header that follows the column of the current
 * page. The constructor creates the two button grids and then calls bindListeners, which inflates
 * the root view, wires the tabs, header and pager, and builds each page by column type. After the
 * first global layout, onPause restores the saved page, may jump to holdings, and refreshes the
 * header through selectAccountType. That method shows a logged-in session, a history account or a
 * login prompt.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.HomeNewsWidget;
import com.wellebex.winner.application.hsactivity.home.components.HomeTradeMenuView;
import com.wellebex.winner.application.items.TabPagerAdapter;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig.TradeSysConfigItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeHomeView extends BasePage {


	/**
	 * The right-type codes of the general, margin and option columns (1, 3, 4); updateRemark
	 * matches a type against them.
	 */
	private final int[] tabTypes = { 1, 3, 4 };
	/**
	 * Menu views of the type 1 and type 3 pages, in build order. refreshTabs refreshes badges only
	 * on these.
	 */
	private final List<HomeTradeMenuView> tabComponents = new ArrayList<HomeTradeMenuView>();
	/** The trade columns, one for each page of the pager and in its order. */
	private final List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
	/** The viewPager */
	private ViewPager viewPager;
	/** Current Index */
	private int currentIndex = 0;


	/**
	 * Read from arguments in onPause. When true, the holdings button of page 0 or 1 is clicked
	 * once and the flag in arguments is cleared.
	 */
	private boolean gotoHold = false;
	/** The login img */
	private ImageView loginImage;

	/**
	 * Header area whose click logs in to, or opens trading for, the right type of the current
	 * page's column.
	 */
	private LinearLayout changeLogin;
	/** The login account number text view */
	private TextView loginAccountNumber;
	/** The login account string text view */
	private TextView loginAccountStr;
	/** The account remark text view */
	private TextView accountRemark;
	/** Trade Stock TextView */
	private TextView tradeStockText;
	/** Margin Stock TextView */
	private TextView marginStockText;
	/** Option Stock TextView */
	private TextView optionStockText;

	/**
	 * Index 0 serves the type 1 page and index 1 the type 3 page. onPause indexes this array by
	 * pager position, so those pages must sit at positions 0 and 1 for gotoHold to hit the
	 * matching grid.
	 */
	private final TradeButtonGridView[] tabAdapters;

	@SuppressLint("HandlerLeak")
	public TradeHomeView(Context context, String activityGroupId, Bundle bundle) {
		super(context, activityGroupId, bundle);
		// Built before bindListeners, which hands them to the pages. The casts require the context
		// to be an Activity.
		tabAdapters = new TradeButtonGridView[] {
				new TradeButtonGridView((Activity) context, null),
				new TradeButtonGridView((Activity) context, null) };
		// The whole page is built here, once tabAdapters exists, because bindListeners reads it.
		bindListeners();
	}
	
	/**
	 * With isLogin set, opens the login activity for rightType with CLEAR_TOP and the activity id
	 * "1-21-1", and tradeId is not used. Otherwise navigates to tradeId and turns off the
	 * transition animation.
	 */
	private void startTradeActivity(Context context,String tradeId,int rightType,boolean isLogin) {
		Intent intent = new Intent();
		if(isLogin){
			intent.setClass(context, TradeLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tradeType", rightType);
			intent.putExtra("activity_id", "1-21-1");
			context.startActivity(intent);
		}else{
			ActivityNavigator.navigateWithIntent(context, tradeId, intent);
			((Activity) context).overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Puts the header in logged-in style: the login_select image, the session's account content in
	 * dark text, the switch-account label, then the remark badge for rightType.
	 */
	private void updateAccountInfo(ClientSession clientSession, int rightType) {
		//Session 已登录
		loginImage.setImageDrawable(context.getResources().getDrawable(
				R.drawable.login_select_img));
		loginAccountNumber.setTextColor(context.getResources().getColor(
				R.color._000f1a));
		//设置账号内容
		loginAccountNumber.setText(clientSession
				.getAccountContent());
		loginAccountStr.setTextColor(context.getResources().getColor(
				R.color._818b91));
		loginAccountStr.setText(context.getResources().getString(R.string.switch_account_trade));
		updateRemark(rightType);
	}
	
	/**
	 * Appends an account-settings entry named "1-21-55" to the given list in place. Callers then
	 * hand that same list to the menus.
	 */
	private void addAccountSetItem(List<TradeSysConfigItem> items) {
		TradeSysConfigItem configItem = new TradeSysConfigItem();
		configItem.setName("1-21-55");
		configItem.setCaption(context.getResources().getString(R.string.account_set));
		configItem.setHint(context.getResources().getString(R.string.account_set));
		items.add(configItem);
	}
	
	/**
	 * 显示上次登陆的账户
	 * @param historyIds
	 * @param rightType
	 */
	private void showAccountNames(String[] historyIds, int rightType) {
		//显示上次登陆的账户
		String accountIds = historyIds[0];
		loginAccountNumber.setTextColor(context.getResources().getColor(
				R.color._818b91));
		// Only the first history id is shown. Both callers pass this method only a non-empty
		// array.
		loginAccountNumber.setText(accountIds);
		//加载图片
		loginImage.setImageDrawable(context.getResources().getDrawable(
				R.drawable.login_img));
		loginAccountStr.setTextColor(context.getResources().getColor(
				R.color._818b91));
		// The remark is hidden here first, then updateRemark shows it again for types 3 and 4.
		accountRemark.setVisibility(View.GONE);
		loginAccountStr.setText(context.getResources().getString(R.string.trade_home_go_login));
		updateRemark(rightType);
	}
	
	/**
	 * 判断是否需要登录
	 * @param type
	 */
	private void selectAccountType(int type) {
		//获取ClientSession的List
		List<ClientSession> list = getAccountList();
		// With sessions present, the current session is used if its type matches. Otherwise the
		// list is scanned for a session of that type, and if none is found the history accounts or
		// a login prompt are shown.
		if(list != null && list.size() > 0){
			ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
			if(clientSession.getRightType().getTypeCode() == type){
				// Session 已登录
				updateAccountInfo(clientSession,type);
				return;
			}else{
				//loop clientSession 
				boolean isLogined = false;
				// There is no break, so each session of the type is shown and made current in
				// turn, and the last match wins. Example: for [A type 1, B type 3, C type 1
				// current] and type 3, C does not match, so B is found, shown and set as current.
				for (ClientSession pSession : list) {	
					if(pSession.getRightType().getTypeCode() == type){
						updateAccountInfo(pSession,type);
						isLogined = true;
						// 更新当前session
						WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(pSession);
					}
				}
				// 如果没有登陆，显示历史账户
				if(!isLogined){
					// Same fallback as the no-session branch: the first history account in gray,
					// or the not-logged-in prompt when there are no history accounts.
					String[] historyIds = TradeAccountHelper.getHistoryAccounts(type);
					if (historyIds != null && historyIds.length > 0){
						showAccountNames(historyIds, type);
					}else{
						showLoginPrompt();
					}
				}
			}
		}else{
			String[] historyIds = TradeAccountHelper.getHistoryAccounts(type);
			if (historyIds != null && historyIds.length > 0){
				showAccountNames(historyIds, type);
			}else{
				showLoginPrompt();
			}
		}
	}
	
	
	/**
	 * 更新账号备注
	 * @param rightType
	 */
	private void updateRemark(int rightType) {
		// Type 1 hides the remark, type 3 shows the blue credit badge and type 4 the orange option
		// badge. Any other type, such as 2, leaves the remark as it was.
		if(tabTypes[0] == rightType){
			// 设置不可见
			accountRemark
			.setVisibility(View.GONE);
		}else if (tabTypes[1] == rightType) {
			accountRemark
			.setBackground(context
					.getResources()
					.getDrawable(
							R.drawable.switch_account_list_view_textview));
			accountRemark
			.setTextColor(context.getResources()
					.getColor(R.color._2297E6));
			accountRemark
			.setText(context.getResources()
					.getString(R.string.credit));
			accountRemark
			.setVisibility(View.VISIBLE);
		} else if (tabTypes[2] == rightType) {
			accountRemark
			.setBackground(context
					.getResources()
					.getDrawable(
							R.drawable.switch_account_list_view_textview_orange));
			accountRemark
			.setTextColor(context.getResources()
					.getColor(R.color._FF703A));
			accountRemark
			.setText(context.getResources()
					.getString(R.string.option));
			accountRemark
			.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Get the account list
	 * @return the account list
	 */
	private List<ClientSession> getAccountList() {
		// Moves the current session to the end of the list returned by getSessions, changing that
		// list in place. Example: [A, C, B] with C current gives [A, B, C]. With no current
		// session, nothing is appended.
		List<ClientSession> list = WinnerApplication.getInstance()
				.getTradeConfigManager().getSessions();
		// 将当前用户的帐号移到列表末尾
		ClientSession cs = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession();
		List<ClientSession> rights = new ArrayList<ClientSession>();
		for (ClientSession p : list) {
			if (cs == p) {
				rights.add(cs);
			}
		}
		// removeAll drops every element equal to the current session, so after the add the current
		// session appears exactly once.
		list.removeAll(rights);
		if (cs != null) {
			list.add(cs);
		}
		return list;
	}

	/**
	 * 显示未登录提示
	 */
	private void showLoginPrompt() {
		// Not-logged-in style with no history account: gray not-logged-in text, the default image
		// and a prompt to log in or open an account.
		loginAccountNumber.setTextColor(context.getResources().getColor(
				R.color._818b91));
		// 未登录
		loginAccountNumber.setText(context.getResources().getString(
				R.string.trade_home_not_login));
		loginImage.setImageDrawable(context.getResources().getDrawable(
				R.drawable.login_img));
		//				 未开通
		loginAccountStr.setTextColor(context.getResources().getColor(
				R.color._2C3338));
		loginAccountStr.setText(context.getResources().getString(
				R.string.trade_home_login_and_open));
		//		设置不可见
		accountRemark.setVisibility(View.GONE);
	}
	
	private void initLoginView(){
		loginImage = (ImageView)findChildView(R.id.login_img);
		changeLogin = (LinearLayout) findChildView(R.id.change_login);
		loginAccountNumber =(TextView) findChildView(R.id.login_account_number);
		loginAccountStr =(TextView) findChildView(R.id.login_account_str);
		accountRemark =(TextView) findChildView(R.id.account_remark);
		loginAccountNumber = (TextView) findChildView(R.id.login_account_number);
		loginAccountStr = (TextView) findChildView(R.id.login_account_str);
		accountRemark = (TextView) findChildView(R.id.account_remark);

		// Logs in to the right type of the current page's column.
		changeLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A pager position with no matching column falls back to type 1.
				int currentIndex = viewPager.getCurrentItem();
				int type = 1;
				if (currentIndex < columns.size()) {
					type = columns.get(currentIndex).getSortColumn();
				}
				// When the flow store reports all ready, the request goes through "1-3", carrying
				// next_activity_id "trade" and the type, instead of going straight to trading.
				if (WinnerApplication.getInstance().getFlowStore()
						.isAllReady()) {
					Intent intent = new Intent();
					intent.putExtra("next_activity_id", "trade");
					intent.putExtra("tradeType", type);
					ActivityNavigator.navigateWithIntent(
							v.getContext(), "1-3", intent);
				} else {
					ClientSession oldSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
					// A missing session, a missing right type or a different type means switching.
					// The first session of the wanted type becomes current and trading opens. If
					// no session has that type, the login page opens for it.
					if(oldSession == null || oldSession.getRightType() == null || oldSession.getRightType().getTypeCode() != type) {
						List<ClientSession> allSessions = WinnerApplication.getInstance().getTradeConfigManager().getSessions();
						for(ClientSession pSession : allSessions) {
							if(pSession.getRightType().getTypeCode() == type) {
								WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(pSession);
								startTradeActivity(context, "1-21-10", type, false);
								return;
							}
						}
						startTradeActivity(context, "1-21-10", type, true);
					}else {
						// The current session already has the wanted type, so trading opens
						// without a login.
						startTradeActivity(context, "1-21-10", type, false);
					}
				}
			}
		});
	}
	
	private void initTabButtons() {
		// Initialize TabButtons
		tradeStockText = (TextView) findChildView(R.id.trade_stock);
		marginStockText = (TextView) findChildView(R.id.margin_stock);
		optionStockText = (TextView) findChildView(R.id.option_stock);
		tradeStockText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStockTab();
			}
		});
		marginStockText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMarginTab();
			}
		});
		optionStockText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectOptionTab();
			}
		});
	}
	
	private void selectOptionTab() {
		tradeStockText.setSelected(false);
		marginStockText.setSelected(false);
		optionStockText.setSelected(true);
		viewPager.setCurrentItem(2);
		// Storing the index in arguments lets the next onPause restore this page. The other two
		// tab selects do the same with 1 and 0.
		if (arguments != null) {
			arguments.putInt("index", 2);
		}
	}

	private void selectMarginTab() {
		tradeStockText.setSelected(false);
		marginStockText.setSelected(true);
		optionStockText.setSelected(false);
		viewPager.setCurrentItem(1);
		if (arguments != null) {
			arguments.putInt("index", 1);
		}
	}

	private void selectStockTab() {
		tradeStockText.setSelected(true);
		marginStockText.setSelected(false);
		optionStockText.setSelected(false);
		viewPager.setCurrentItem(0);
		if (arguments != null) {
			arguments.putInt("index", 0);
		}
	}

	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	@Override
	protected void bindListeners() {
		rootView = (LinearLayout) inflater.inflate(R.layout.stock_tab_activity,
				null);
		
		// Initialize TabButtons
		initTabButtons();
		// Initialize trading account views
		initLoginView();
		
		// The stock tab starts selected. onPause later moves the selection to the saved index.
		tradeStockText.setSelected(true);
		marginStockText.setSelected(false);
		optionStockText.setSelected(false);
		
		viewPager = (ViewPager) findChildView(R.id.viewpage);
		// Runs the matching tab select when the user swipes, then refreshes the header for the
		// right type of that page's column.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 2 map to the three tab labels. The header then follows the type
				// of the column at the same index in columns.
				if (position == 0) {
					selectStockTab();
				} else if (position == 1) {
					selectMarginTab();
				} else if (position == 2) {
					selectOptionTab();
				}
				selectAccountType(columns.get(position).getSortColumn());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		String[] mainTileStrings = null;
		
		// Columns are taken from the config entries in order, and any entry already in the list by
		// equals is skipped, so duplicates never add a second page.
		if(WinnerApplication.getInstance().getTradeConfigManager().getEntries().size() > 0){
			for (int i = 0; i < WinnerApplication.getInstance().getTradeConfigManager().getEntries().size(); i++) {
				ColumnConfig colum = WinnerApplication.getInstance().getTradeConfigManager().getEntries().get(i);
				if (!columns.contains(colum)) {
					columns.add(colum);
				}
			}	
			mainTileStrings = new String[columns.size()];
			for(int i = 0; i < mainTileStrings.length;i++) {
				mainTileStrings[i] = columns.get(i).getTitle();
			}
		}
		
		TradeSysConfig tradeSysConfig = WinnerApplication.getInstance().getTradeSysConfig();
		tradeSysConfig.getMainFunctions();
		
		final ArrayList<View> listViews = new ArrayList<View>();
		// 普通交易
		for (ColumnConfig columnConfig : columns) {
			// Each sort value 1, 3, 4 or 2 builds its own page. A column with any other sort value
			// gets no page.
			if(columnConfig.getSortColumn() == 1) {
				// 创建View
				View tradeView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout linearLayout = (LinearLayout) tradeView.findViewById(R.id.linearLayout);
				TradeButtonGridView tradeButtonGridView = tabAdapters[0];
				List<TabTradeConfig> buttonData = new ArrayList<TabTradeConfig>();
				// Type 1 has eight fixed buttons with the default target "1-21-4". Today's deals
				// go to "1-21-4-9" and bank transfer to "1-21-6". Index 4 is holdings, which
				// onPause clicks for gotoHold.
				for(int i = 0 ; i < 8; i++){
					TabTradeConfig config = new TabTradeConfig();
					config.setActivityId("1-21-4");
					config.setType(1);
					switch (i) {
					case 0:
						config.setIconRes(R.drawable.stock_buy);
						config.setActionType(0);
						config.setTitle(context.getResources().getString(R.string.mt_MaiRu));
						break;
					case 1:
						config.setIconRes(R.drawable.stock_sell);
						config.setActionType(1);
						config.setTitle(context.getResources().getString(R.string.mt_MaiChu));
						break;
					case 2:
						config.setIconRes(R.drawable.stock_chedan);
						config.setActionType(2);
						config.setTitle(context.getResources().getString(R.string.bjhg_chedan_btn));
						break;
					case 3:
						config.setIconRes(R.drawable.stock_query);
						config.setActionType(4);
						config.setTitle(context.getResources().getString(R.string.search_btn_text));
						break;
					case 4:
						config.setIconRes(R.drawable.stock_hold);
						config.setActionType(3);
						config.setTitle(context.getResources().getString(R.string.chicang_label));
						break;
					case 5:
						config.setIconRes(R.drawable.stock_deal);
						config.setActionType(6);
						config.setTitle(context.getResources().getString(R.string.today_delegation));
						config.setActivityId("1-21-4-9");
						break;
					case 6:
						config.setIconRes(R.drawable.stock_transfer);
						config.setActionType(7);
						config.setTitle(context.getResources().getString(R.string.title_bankstock));
						config.setActivityId("1-21-6");
						break;
					case 7:
						config.setIconRes(R.drawable.stock_more);
						config.setActionType(5);
						config.setTitle(context.getResources().getString(R.string.quote_more));
						break;
					default:
						break;
					}
					buttonData.add(config);
				}
				tradeButtonGridView.setTabConfigs(buttonData);
				// 设置ConfigType
				tradeButtonGridView.setConfigType("general");
				tradeButtonGridView.initView(linearLayout);

				HomeTradeMenuView homeTradeMenuView = new HomeTradeMenuView((Activity) context, null);
				// The same item list, with the account-settings entry appended, feeds both the
				// grid and the menu view.
				ArrayList<TradeSysConfigItem> configItems = tradeSysConfig.getChildItems("general", "main_function");
				addAccountSetItem(configItems);
				homeTradeMenuView.setConfigType("general");
				homeTradeMenuView.setConfigItems(configItems);
				tradeButtonGridView.setConfigItems(configItems);
				homeTradeMenuView.setTabConfigs(buttonData);
				homeTradeMenuView.applyHiddenItems();
				homeTradeMenuView.initView(linearLayout);
				tabComponents.add(homeTradeMenuView);
				listViews.add(tradeView);
			}else if(columnConfig.getSortColumn() == 3) {
				//担保品
				View tradeView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout linearLayout = (LinearLayout) tradeView.findViewById(R.id.linearLayout);
				TradeButtonGridView tradeButtonGridView = tabAdapters[1];
				List<TabTradeConfig> buttonData = new ArrayList<TabTradeConfig>();
				// Type 3 has eight buttons. Most target "3-1", margin buy and sell go to
				// "1-21-9-2-1" and "1-21-9-3-1", and assets and liabilities go to "3-4". Index 4
				// is again holdings.
				for(int i = 0 ; i < 8; i++){
					TabTradeConfig config = new TabTradeConfig();
					config.setActivityId("1-21-4");
					config.setType(3);
					switch (i) {
					case 0:
						config.setIconRes(R.drawable.guarantee_buy_icon);
						config.setActionType(0);
						config.setActivityId("3-1");
						config.setTitle(context.getResources().getString(R.string.collateral_buy));
						break;
					case 1:
						config.setIconRes(R.drawable.guarantee_sell_icon);
						config.setActionType(1);
						config.setActivityId("3-1");
						config.setTitle(context.getResources().getString(R.string.collateral_sold));
						break;
					case 2:
						config.setIconRes(R.drawable.stock_margin_buy);
						config.setActionType(0);
						config.setActivityId("1-21-9-2-1");
						config.setTitle(context.getResources().getString(R.string.margin_buy));
						break;
					case 3:
						config.setIconRes(R.drawable.stock_margin_sell);
						config.setActionType(0);
						config.setActivityId("1-21-9-3-1");
						config.setTitle(context.getResources().getString(R.string.margin_sold));
						break;
					case 4:
						config.setIconRes(R.drawable.stock_hold);
						config.setActionType(3);
						config.setActivityId("3-1");
						config.setTitle(context.getResources().getString(R.string.chicang_label));
						break;
					case 5:
						config.setIconRes(R.drawable.stock_chedan);
						config.setActivityId("3-1");
						config.setActionType(2);
						config.setTitle(context.getResources().getString(R.string.bjhg_chedan_btn));
						break;
					case 6:
						config.setIconRes(R.drawable.stock_query);
						config.setActionType(4);
						config.setActivityId("3-1");
						config.setTitle(context.getResources().getString(R.string.search_btn_text));
						break;
					case 7:
						config.setIconRes(R.drawable.assets_liability);
						config.setActionType(0);
						config.setTitle(context.getResources().getString(R.string.assets_liabilities));
						config.setActivityId("3-4");
						break;
					default:
						break;
					}
					buttonData.add(config);
				}
				tradeButtonGridView.setTabConfigs(buttonData);
				tradeButtonGridView.setConfigType("margin");
				tradeButtonGridView.initView(linearLayout);

				HomeTradeMenuView homeTradeMenuView = new HomeTradeMenuView((Activity) context, null);
				ArrayList<TradeSysConfigItem> configItems = tradeSysConfig.getChildItems("margin", "main_function");
				addAccountSetItem(configItems);
				homeTradeMenuView.setConfigItems(configItems);
				tradeButtonGridView.setConfigItems(configItems);
				homeTradeMenuView.setConfigType("margin");
				homeTradeMenuView.setTabConfigs(buttonData);
				homeTradeMenuView.applyHiddenItems();
				homeTradeMenuView.initView(linearLayout);
				tabComponents.add(homeTradeMenuView);
				listViews.add(tradeView);
			}else if(columnConfig.getSortColumn() == 4) {
				//期权
				List<TabTradeConfig> buttonData = new ArrayList<TabTradeConfig>();
				// Option and futures pages carry a single config holding only the type. The option
				// page adds no account-settings entry, and the futures page skips
				// applyHiddenItems.
				TabTradeConfig config = new TabTradeConfig();
				config.setType(4);
				buttonData.add(config);
				View tradeView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout linearLayout = (LinearLayout) tradeView.findViewById(R.id.linearLayout);
				HomeNewsWidget newWidget = new HomeNewsWidget((Activity) context, null);
				newWidget.setConfigItems(tradeSysConfig.getChildItems("option", "main_function"));	
				newWidget.setConfigType("option");
				newWidget.setTabConfigs(buttonData);
				newWidget.applyHiddenItems();
				newWidget.initView(linearLayout);
				listViews.add(tradeView);
			}else if(columnConfig.getSortColumn() == 2) {
				//期货
				List<TabTradeConfig> buttonData = new ArrayList<TabTradeConfig>();
				TabTradeConfig config = new TabTradeConfig();
				config.setType(2);
				buttonData.add(config);
				View tradeView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout linearLayout = (LinearLayout) tradeView.findViewById(R.id.linearLayout);
				HomeNewsWidget newWidget = new HomeNewsWidget((Activity) context, null);
				ArrayList<TradeSysConfigItem> configItems = tradeSysConfig.getChildItems("futures", "main_function");
				addAccountSetItem(configItems);
				newWidget.setConfigItems(configItems);
				newWidget.setConfigType("futures");
				newWidget.setTabConfigs(buttonData);
				newWidget.initView(linearLayout);
				listViews.add(tradeView);
			}
		}
		
		// Pages are added in the order they were built, one per column of sort value 1 to 4.
		TabPagerAdapter viewPagerAdapter = new TabPagerAdapter();
		viewPagerAdapter.setViews(listViews);
		viewPager.setAdapter(viewPagerAdapter);
				
		// Runs onPause once after the first layout, so the saved index and the header are applied
		// to views that are already laid out, then removes itself.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				onPause();
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	protected void initViews() {
	}

	/**
	 * When the page changes, onPageSelected fires and updates the tab labels and the header.
	 */
	public void selectTab(int index) {
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
		// onPause does this page's refresh work, and bindListeners also runs it once after the
		// first layout.
		WinnerApplication.getInstance().getFlowStore()
		.putString("mystock_change_jug_tab", "true");
		// 刷新首页 mystock_change_jug_tab
		refreshTabs();
		// Restores the page saved by the tab selects, defaulting to 0.
		if (arguments != null) {
			currentIndex = arguments.getInt("index", 0);
			viewPager.setCurrentItem(currentIndex);
			// 是否指定定位到持仓
			gotoHold = arguments.getBoolean("gotoHold", false);
			if (gotoHold) {
				// Only pages 0 and 1 have button grids, and button 4 is holdings in both. The flag
				// is cleared afterwards so the jump happens only once.
				if (currentIndex == 0 || 1 == currentIndex) {
					tabAdapters[currentIndex].buttons.get(4).performClick();
				}
				arguments.putBoolean("gotoHold", false);
			}
		}
		// The header shows the account of the current page's column.
		if (viewPager.getCurrentItem() < columns.size()) {
			selectAccountType(columns.get(viewPager.getCurrentItem()).getSortColumn());
		}
	}
	
	/**
	 * 刷新各交易菜单的标记
	 */
	public void refreshTabs() {
		for(int i = 0; i< tabComponents.size(); i++){
			//刷新标记
			tabComponents.get(i).refreshNewStockBadges();
		}
	}
	
	/**
	 * One trade button: trade type, action type, icon resource, title and target activity id,
	 * parcelable through CREATOR.
	 */
	public static class TabTradeConfig implements Parcelable{
		//交易对应的type
		private int type;
		private int actionType;
		private int iconRes;
		private String title;
		private String activityId;
		
		public TabTradeConfig(){
			
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActionType(int actionType) {
			this.actionType = actionType;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		public int getActionType() {
			return actionType;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}
		
		public String getTitle() {
			return title;
		}
		
		public int describeContents() {
			return 0;
		}

		public int getIconRes() {
			return iconRes;
		}
		
		public void writeToParcel(Parcel dest, int flags) {
			// The write order (type, activityId, actionType, title, iconRes) must match the
			// reading constructor exactly.
			dest.writeInt(type);
			dest.writeString(activityId);
			dest.writeInt(actionType);
			dest.writeString(title);
			dest.writeInt(iconRes);
		}
		
		/**
		 * restores the config from a parcel
		 * 
		 * @param in
		 *            parcel
		 */
		protected TabTradeConfig(Parcel in) {
			this.type = in.readInt();
			this.activityId = in.readString();
			this.actionType = in.readInt();
			this.title = in.readString();
			this.iconRes = in.readInt();
		}
		
		/**
		 * creates the parceable
		 */
		public static final Parcelable.Creator<TabTradeConfig> CREATOR = new Parcelable.Creator<TabTradeConfig>() {
			public TabTradeConfig createFromParcel(Parcel in) {
				return new TabTradeConfig(in);
			}
			
			public TabTradeConfig[] newArray(int size) { return new TabTradeConfig[size]; }
		};
		
	} 
}
