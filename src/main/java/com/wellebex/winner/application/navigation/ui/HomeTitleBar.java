/*
 * A singleton that drives the app's shared title bar from the page id of each shown page, and
 * keeps per-group back stacks for the back button. initViews must run first: it binds the
 * activity's views and their click handlers. Every show and hide method dereferences those view
 * fields. update receives the id as the argument passed to observers of PageManager. It hides
 * everything, sets the title, then picks a layout and may push the id onto stackedPages or
 * tradePages. handleBackPressed pops those stacks and asks PageManager to show the previous id,
 * and PageManager.switchPage clears them through the getters.
 */
package com.wellebex.winner.application.navigation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.marketview.board.BoardTemplate;
import com.cylelor.mystock.view.marketview.universal.UniversalTemplate;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractDoubleTitleView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.HTProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.ProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.QuanYouHuiView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesListView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.AccountManageActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.MenuEntry;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;

public class HomeTitleBar implements Observer {

	/**
	 * Built eagerly, but every view field stays null until initViews binds an activity.
	 */
	private static HomeTitleBar instance = new HomeTitleBar();
	public LinearLayout fixedTitleLayout;
	public RelativeLayout screenLayout;
	public RelativeLayout floatTitleLayout;
	public LinearLayout searchLayout;
	private Button productFinanceButton;
	private Button productInfoButton;
	protected ImageButton leftBackButton;
	protected ImageButton setButton;
	protected ImageButton messageButton;
	protected TextView titleText;
	protected TextView titleChild;
	protected Button accountButton;
	protected ImageButton searchButton;
	private ImageButton homePageSetButton;
	private ImageButton changeSkinButton;
	protected TextView editMyStock;
	protected LinearLayout titleOtherLayout;
	private View lineView;
	/**
	 * The activity given to initViews; openSearch and openSettings cast it to HsMainActivity, so
	 * it must be that activity type.
	 */
	private Context context;

	/**
	 * Ids whose pages get a back button and a history in stackedPages; update and
	 * handleBackPressed use membership to pick the stack, and PageManager.switchPage reads it
	 * through getStackedPageIds.
	 */
	Set<String> stackedPageIds = new HashSet<String>();

	/**
	 * Back history for the stackedPageIds group; pushIfChanged seeds its bottom with
	 * HomePageRegistry.quoteId.
	 */
	private Stack<String> stackedPages = new Stack<String>();

	/**
	 * Ids tracked on tradePages instead; their stack bottom is seeded with "trade".
	 */
	Set<String> tradePageIds = new HashSet<String>();

	private Stack<String> tradePages = new Stack<String>();
	
	private Stack<String> spareStack = new Stack<String>();

	// 栈为空时先压入默认页面，栈顶不是当前页面时再压入当前页面
	private void pushIfChanged(Stack<String> stackedPages2, String router,
			String pageId) {
		// Example: empty stack, router "1-10", pageId quoteId gives [quoteId, "1-10"]. Showing
		// "1-10" again adds nothing because the top already matches. Only a repeat of the top is
		// suppressed, so visiting a, b, a stores three entries.
		if (stackedPages2.isEmpty()) {
			stackedPages2.push(pageId);
		}
		if (!stackedPages2.peek().equals(router)) {
			stackedPages2.push(router);
		}
	}

	/**
	 * These two sets fix the group of each id; an id in neither set falls through to the other
	 * branches of update and gets no back history.
	 */
	private HomeTitleBar() {
		stackedPageIds.add("1-10");

		stackedPageIds.add("1-21-31_1");

		stackedPageIds.add(HomePageRegistry.hkStockId);
		
		stackedPageIds.add(HomePageRegistry.hkSzStockId);

		stackedPageIds.add(HomePageRegistry.rankingId);

		stackedPageIds.add("1-27");

		stackedPageIds.add("1-17");

		stackedPageIds.add("1-48");

		stackedPageIds.add("1-14");

		stackedPageIds.add("1-14-1");

		stackedPageIds.add("1-35");

		stackedPageIds.add("1-13-1");

		stackedPageIds.add("1-13");

		stackedPageIds.add(HomePageRegistry.indexId);

		tradePageIds.add("1-21-4");

		tradePageIds.add("1-21-11");
	}

	String lastId = "";

	/**
	 * One handler shared by the buttons wired in bindListeners, dispatched on the clicked view's
	 * id.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_button:
			case R.id.search_layout:
				// The search layout and the search button open search the same way; only the
				// layout click is counted.
				if(v.getId() == R.id.search_layout){
					Analytics.trackEvent(v.getContext(), "home_search_click_count");
				}
				openSearch();
				break;
			case R.id.set_button:
			case R.id.home_page_set_button:
				// Both settings buttons open the account page; the home-page button logs one extra
				// event first.
				if (v.getId() == R.id.home_page_set_button) {
					Analytics.trackEvent(v.getContext(),
							"home_account_logo_click_count");
				}
				Analytics.trackEvent(v.getContext(), "headpage");
				openSettings();
				break;

			case R.id.change_skin_image:
				// Flips dark mode to the opposite of what ResourceManager.isBlack() reports now;
				// the event parameter is read after the flip.
				StringUtils2.setDarkMode(!ResourceManager.isBlack());
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("changeTheme",
						ResourceManager.isBlack() ? "dark" : "light");
				Analytics.trackEventWithParams("300025", hashMap);
				break;
			case R.id.left_back_button:
				// Before going back, sets a static reload flag on the current page's class. The
				// test is exact class equality, so subclasses of these templates are not flagged.
				if (PageManager.getInstance().getCurrentPage().getClass() == UniversalTemplate.class) {
					UniversalTemplate.needRefresh = true;
				}else if (PageManager.getInstance().getCurrentPage().getClass() == BoardTemplate.class) {
					BoardTemplate.needReload = true;
				}else if (PageManager.getInstance().getCurrentPage().getClass() == FuturesListView.class) {
					FuturesListView.needReload = true;
				}
				handleBackPressed();
				break;

			default:
				break;
			}
		}
	};

	public static HomeTitleBar getInstance() {
		return instance;
	}

	/**
	 * findViewById returns null for ids missing from the activity's layout, so each view is
	 * checked before it gets a listener or image.
	 */
	private void bindListeners(final Activity activity) {
		// 左边的返回键
		if (leftBackButton != null) {
			leftBackButton.setImageResource(R.drawable.home_title_btn_back);
			leftBackButton.setOnClickListener(clickListener);
		}

		// 搜索
		if (searchButton != null) {
			searchButton.setOnClickListener(clickListener);
			searchButton.setImageResource(R.drawable.home_title_btn_search);
		}

		if (searchLayout != null) {
			searchLayout.setOnClickListener(clickListener);
		}

		// 首页设置
		if (homePageSetButton != null) {
			homePageSetButton.setOnClickListener(clickListener);
		}

		// 换肤
		if (changeSkinButton != null) {
			changeSkinButton.setOnClickListener(clickListener);
			changeSkinButton.setBackground(ResourceManager
					.getDrawable("home_change_skin_image"));
		}

		// 设置
		if (setButton != null) {
			setButton.setOnClickListener(clickListener);
		}

		// 自选股编辑
		if (editMyStock != null) {
			editMyStock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Analytics
							.trackEvent(v.getContext(), "optional_button");
					// Navigates with the stored activity context rather than the clicked view's
					// context.
					ActivityNavigator.navigateTo(context, "1-7-1");
				}
			});
		}

		// 账户管理
		if (accountButton != null) {
			accountButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user who still needs to register a mobile number goes to registration with
					// FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing instance
					// of it; everyone else opens account management.
					if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
						Intent intent = new Intent();
						intent.setClass(v.getContext(), RegisterMobileActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						v.getContext().startActivity(intent);
					} else {
						Intent intent = new Intent(v.getContext(),
								AccountManageActivity.class);
						v.getContext().startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Resets the bar to a hidden baseline before update chooses a layout. Unlike bindListeners it
	 * has no null checks, so each of these views must exist. Title text, line view, fixed layout
	 * and the home-page buttons are left as they are.
	 */
	private void hideAll() {
		screenLayout.setVisibility(View.GONE);
		titleChild.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		leftBackButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		setButton.setVisibility(View.GONE);
		editMyStock.setVisibility(View.GONE);
		titleOtherLayout.setVisibility(View.GONE);
		accountButton.setVisibility(View.GONE);
		floatTitleLayout.setVisibility(View.GONE);
	}

	public Set<String> getStackedPageIds() {
		return stackedPageIds;
	}

	/**
	 * Call again after a new activity is created; every view reference and the context are
	 * replaced by that activity's views.
	 */
	public void initViews(Activity activity) {

		this.context = activity;
		fixedTitleLayout = (LinearLayout) activity
				.findViewById(R.id.fixed_title_layout);

		screenLayout = (RelativeLayout) activity.findViewById(R.id.screen);

		lineView = activity.findViewById(R.id.line_view);

		titleText = (TextView) activity.findViewById(R.id.title_text);

		titleChild = (TextView) activity.findViewById(R.id.title_child);

		messageButton = (ImageButton) activity.findViewById(R.id.message_button);
		leftBackButton = (ImageButton) activity
				.findViewById(R.id.left_back_button);

		searchButton = (ImageButton) activity.findViewById(R.id.search_button);

		accountButton = (Button) activity.findViewById(R.id.account_button);

		setButton = (ImageButton) activity.findViewById(R.id.set_button);

		floatTitleLayout = (RelativeLayout) activity
				.findViewById(R.id.float_title_layout);

		/*--------------------首页使用的控间----------------------*/

		searchLayout = (LinearLayout) activity.findViewById(R.id.search_layout);
		homePageSetButton = (ImageButton) activity
				.findViewById(R.id.home_page_set_button);
		changeSkinButton = (ImageButton) activity
				.findViewById(R.id.change_skin_image);
		editMyStock = (TextView) activity.findViewById(R.id.edit_my_stock);

		titleOtherLayout = (LinearLayout) activity.findViewById(R.id.title_other_layout);
		
		productFinanceButton = (Button) activity
				.findViewById(R.id.product_finance_btn);
		productInfoButton = (Button) activity
				.findViewById(R.id.product_info_btn);

		bindListeners(activity);

	}

	/**
	 * str must be a registered page id; the entry's view class picks the labels of the two tab
	 * buttons. Any other class leaves the labels from the last call. The finance button highlights
	 * the left tab and calls loadTabs on the current page. Any other clicked id highlights the
	 * right tab and calls bindViews. The current page must be an AbstractDoubleTitleView at click
	 * time.
	 */
	public void showProductStore(Object str) {
		HomePageRegistry registry = HomePageRegistry.getInstance();
		titleOtherLayout.setVisibility(View.VISIBLE);
		
		titleText.setTextColor(StockColors.getColor(R.color.black));
		MenuEntry entry = registry.getEntries().get(str);
		if (entry.getViewClass() == QuanYouHuiView.class) {
			productFinanceButton.setText("星河会理财");
			productInfoButton.setText("星河会资讯");

		} else if (entry.getViewClass() == ProductStoreView.class) {
			productFinanceButton.setText("理财产品");
			productInfoButton.setText("北辰资讯");
		} else if (entry.getViewClass() == HTProductStoreView.class) {
			productFinanceButton.setText("理财产品");
			productInfoButton.setText("远峰资讯");
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BasePage page = PageManager.getInstance().getCurrentPage();
				if (v.getId() == R.id.product_finance_btn) {
					productFinanceButton
							.setBackgroundResource(R.drawable.tape_bg_left_h);
					productFinanceButton.setTextColor(context.getResources()
							.getColor(R.color.product_store_text_red));
					productInfoButton
							.setBackgroundResource(R.drawable.tape_bg_right);
					productInfoButton.setTextColor(context.getResources()
							.getColor(R.color.white));
					((AbstractDoubleTitleView) page).loadTabs();
				} else {
					productInfoButton
							.setBackgroundResource(R.drawable.tape_bg_right_h);
					productInfoButton.setTextColor(context.getResources()
							.getColor(R.color.product_store_text_red));

					productFinanceButton
							.setBackgroundResource(R.drawable.tape_bg_left);
					productFinanceButton.setTextColor(context.getResources()
							.getColor(R.color.white));
					((AbstractDoubleTitleView) page).bindViews();
				}

			}
		};

		productFinanceButton.setOnClickListener(listener);
		productInfoButton.setOnClickListener(listener);

	}

	/**
	 * Skin-dependent colours and images come from ResourceManager keys; visibility is not changed
	 * here.
	 */
	public void showFuturesTitle(String title) {
		screenLayout.setBackground(ResourceManager
				.getDrawable("futurePageBg"));
		titleText.setTextColor(ResourceManager.getColorValue("futurePageBgItemTextColor"));
		titleText.setText(title);
		leftBackButton.setImageDrawable(ResourceManager
				.getDrawable("backImage"));
	}
	
	public Set<String> getTradePageIds() {
		return tradePageIds;
	}

	/**
	 * Styles the bar for the universal template and hides the divider line; like showFuturesTitle
	 * it leaves visibility to the caller.
	 */
	public void showUniversalTitle(String title) {
		screenLayout.setBackgroundColor(ResourceManager
				.getColorValue("dragTitleBg"));
		titleText.setTextColor(ResourceManager
				.getColorValue("universalTemplateTopTv"));
		leftBackButton.setImageResource(ResourceManager.getResourceId("optionTMarketTitleBack"));
		searchButton.setImageResource(ResourceManager.getResourceId("universalTemplateTopSearch"));
		lineView.setVisibility(View.GONE);
		titleText.setText(title);
	}

	/**
	 * Reloads the skin-toggle image from ResourceManager so it matches the current theme.
	 */
	public void refreshSkinButton() {
		changeSkinButton.setBackground(ResourceManager
				.getDrawable("home_change_skin_image"));
		changeSkinButton.invalidate();
	}

	public void showHomeTitle() {
		screenLayout.setVisibility(View.VISIBLE);
		screenLayout.setBackgroundColor(StockColors
				.getColor(R.color.title_self_information));
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.drawable.home_title_btn_search);
		titleText.setTextColor(StockColors.getColor(R.color.black));
	}

	public void hideTitleBarFull() {
		screenLayout.setVisibility(View.GONE);
		fixedTitleLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		editMyStock.setVisibility(View.GONE);
	}

	public void hideTitleBarCompact() {
		screenLayout.setVisibility(View.GONE);
		fixedTitleLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		editMyStock.setVisibility(View.GONE);
	}

	/**
	 * Only restyles search and the background; it does not change the visibility of the bar or the
	 * search button.
	 */
	public void showMyStockTitle() {
		searchButton.setImageResource(R.drawable.my_stock_light_search);
		editMyStock.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		fixedTitleLayout.setBackgroundResource(R.color._f5f8fa);

	}

	/**
	 * Shows the screen bar with the account button while hiding the fixed layout that update made
	 * visible.
	 */
	public void showAccountTitle() {
		screenLayout.setVisibility(View.VISIBLE);
		screenLayout.setBackgroundColor(StockColors
				.getColor(R.color.title_self_information));
		accountButton.setVisibility(View.VISIBLE);
		titleText.setTextColor(StockColors.getColor(R.color.black));
		fixedTitleLayout.setVisibility(View.GONE);
		
	}

	public void showFloatTitle() {
		fixedTitleLayout.setVisibility(View.GONE);
		floatTitleLayout.setVisibility(View.VISIBLE);
	}

	public void showBackTitle() {
		screenLayout.setVisibility(View.VISIBLE);
		screenLayout.setBackgroundColor(StockColors
				.getColor(R.color.title_self_information));
		leftBackButton.setVisibility(View.VISIBLE);
		leftBackButton.setImageResource(R.drawable.back_btn_black);
		searchButton.setVisibility(View.VISIBLE);
		titleText.setTextColor(StockColors.getColor(R.color.black));
	}

	/**
	 * Returns true when no in-app back happened: the back button is hidden, or no target id was
	 * found. It returns false after showing the previous page or when there is no current page.
	 * Example: stackedPages [quoteId, "1-10", "1-27"] with current title2 "1-27" pops to [quoteId,
	 * "1-10"] and shows "1-10". If that page's title2 is "1-10", update leaves the stack alone
	 * because the top already matches.
	 */
	public boolean handleBackPressed() {
		if (leftBackButton.getVisibility() != View.VISIBLE) {
			return true;
		} else {
			PageManager ui = PageManager.getInstance();
			// An empty stack is only logged here; execution still continues to the pop below.
			if (stackedPages.isEmpty()) {
				try {
					throw new Exception("没返回元素了，竟然有返回键");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			BasePage currentPage = ui.getCurrentPage();
			if (currentPage == null) {
				return false;
			}
			String title2 = currentPage.getTitle2();
			String id = null;

			// The stack is chosen by the current page's title2, the same value update received
			// when the page was pushed.
			if (stackedPageIds.contains(title2)) {
				stackedPages.pop();
				id = stackedPages.peek();
			} else if (tradePageIds.contains(title2)) {
				tradePages.pop();
				id = tradePages.peek();
			}
			// A title2 in neither set leaves id null; that is logged and reported as unhandled by
			// returning true.
			if (id == null) {
				try {
					throw new Exception("返回的跳转id竟然是空");
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			} else {
				ui.showPage(id, null);
				return false;
			}

		}
	}

	public void openSearch() {
		HsMainActivity mainActivity = (HsMainActivity) context;
		mainActivity.showSoftKeyboard();
	}

	public void openSettings() {
		HsMainActivity mainActivity = (HsMainActivity) context;
		mainActivity.openMyAccount();
	}

	public Stack<String> getStackedPages() {
		return stackedPages;
	}

	public Stack<String> getTradePages() {
		return tradePages;
	}

	public View getTitleBarView() {
		return screenLayout;
	}

	/**
	 * currentId is the shown page's title2 from PageManager.notifyPageChanged; null or empty ids
	 * leave the bar untouched. The id must be registered in HomePageRegistry for the title lookup.
	 * The branches test specific ids before set membership, so an id in both would take the
	 * earlier branch.
	 */
	@Override
	public void update(Observable observable, Object currentId) {
		if (currentId == null || "".equals(currentId)) {
			return;
		} else {
			PageManager pageManager = PageManager.getInstance();
			BasePage currentPage = pageManager.getCurrentPage();
			fixedTitleLayout.setVisibility(View.VISIBLE);
			hideAll();
			MenuEntry menuEntry = HomePageRegistry.getInstance().getEntries()
					.get(currentId);
			String title = menuEntry.getTitle();
			titleText.setText(title);
			lineView.setVisibility(View.VISIBLE);
			
			// Page "1-4" uses the floating title with a light title colour and its own back and
			// search icons.
			if (currentId.equals("1-4")) {
				showFloatTitle();
				lineView.setVisibility(View.GONE);
				titleText.setTextColor(StockColors
						.getColor(R.color.white_list_bg));
				leftBackButton.setImageResource(R.drawable.home_title_btn_back);
				searchButton.setImageResource(R.drawable.home_title_search);
			} else if(currentId.equals("1-52") || currentId.equals("1-50")) {
				showProductStore(currentId);
			} else {
				if (currentId.equals("1-7") || currentId.equals("1-7-1")) {
					hideTitleBarFull();
				} else if (currentId.equals("trade") || currentId.equals("margin") || currentId.equals("volume")) {
					showAccountTitle();
				} else if (currentId.equals("financial")) {
					screenLayout.setVisibility(View.VISIBLE);
					titleText.setTextColor(StockColors.getColor(R.color.black));
					
					screenLayout.setBackgroundColor(StockColors.getColor(R.color.title_self_information));
				} else if (currentId.equals("message")) {
					screenLayout.setVisibility(View.VISIBLE);
					titleText.setTextColor(StockColors.getColor(R.color.black));
					
					screenLayout.setBackgroundColor(StockColors.getColor(R.color.title_self_information));
				} else if (stackedPageIds.contains(currentId)) {

					// Only pages in stackedPageIds are pushed, with quoteId as the root so back
					// from the first page returns to quotes.
					pushIfChanged(stackedPages, (String) currentId,
							HomePageRegistry.quoteId);
					showBackTitle();
				} else if (tradePageIds.contains(currentId)) {
					// Trade-group pages are pushed with "trade" as the root.
					pushIfChanged(tradePages, (String) currentId, "trade");
					showBackTitle();
				} else if (HomePageRegistry.quoteId.equals(currentId)) {
					titleText.setTextColor(StockColors.getColor(R.color.black));
					screenLayout.setVisibility(View.VISIBLE);
					screenLayout.setBackgroundColor(StockColors
							.getColor(R.color.title_self_information));
				} else {
					showHomeTitle();
				}
			}
		}
	}

}
