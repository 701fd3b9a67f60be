/*
 * Hosts the quotation page with two tabs. A MyStockView and a MarketMainView are stacked in one
 * FrameLayout, where the tab index equals the child position and only the chosen child stays
 * visible. bindListeners, run from the constructor, inflates the layout and wires the header
 * shortcuts. It creates both child pages and hooks the tab strip so that a tab change pauses or
 * resumes them and restyles the header. onPause applies the tab given by the "index" argument, or
 * applies the current tab again; a click on the index strip opens a popup that the page keeps for
 * later dismissal.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.widget.JtTabsView;
import com.cylelor.mystock.view.DeleteConfirmPopup;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.mystock.view.StockInformationActivity;
import com.cylelor.mystock.view.indexfloatingview.IndexFloatingView2;
import com.cylelor.mystock.view.marketview.MarketMainView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.IndexSingleView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 行情
 */
public class QuoteFunctionGuideView extends BasePage {

	private JtTabsView tabsView;
	/**
	 * -1 until the first tab callback; onPause uses -1 to tell that no tab has been chosen yet.
	 */
	private int currentTab = -1;
	private FrameLayout contentLayout;
	private MyStockView myStockView;
	private LinearLayout stockTitleLayout;
	private TextView editMyStockText;
	private TextView stockNewsText;
	private TextView stockAdText;
	private TextView stockReportText;
	private ImageView searchImage;
	private IndexSingleView indexQuoteView;
	private LinearLayout indexTitleLayout;
	private MarketMainView marketMainView;
	/**
	 * The latest index popup; each click on the index strip replaces it, and dismissPopup closes
	 * whichever one is stored.
	 */
	private PopupWindow popupWindow;
	private IndexFloatingView2 indexFloatingView;
	private View stockTitleViewLine;
	private View qmaViewLine;

	private TextView myStockTab;

	private TextView quotationTab;

	private Resources resources;

	public QuoteFunctionGuideView(Context context, String id, Bundle bundle) {
		super(context, id, bundle);
		resources = WinnerApplication.getInstance().getResources();
		bindListeners();
		// onDestroy dereferences the views found in bindListeners, so it must come after it. Here
		// it applies the ResourceManager theme colors and forwards onDestroy to both child pages.
		onDestroy();
	}

	/**
	 * The search icon is shown for every index. Index 0 hides the full title bar and styles the
	 * my-stock header. Index 1 first closes any index popup, then hides the compact title bar and
	 * styles the quotation header.
	 */
	private void onSubTabSelected(int index) {
		searchImage.setVisibility(View.VISIBLE);
		if (index == 0) {
			HomeTitleBar.getInstance().hideTitleBarFull();
			showMyStockTab();
		}
		if (index == 1) {
			dismissPopup();
			HomeTitleBar.getInstance().hideTitleBarCompact();
			showQuotationTab();
		}
	}

	/**
	 * Position 0 calls onPause on myStockView and onResume on marketMainView, and position 1 does
	 * the reverse. Any other position changes nothing.
	 */
	private void onTabSwitched(int position) {
		if (position == 0) {
			myStockView.onPause();
			marketMainView.onResume();
		} else if (position == 1) {
			myStockView.onResume();
			marketMainView.onPause();
		}
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Makes the right pill active (white text on bg_my_stock_right) and the left one plain. It
	 * also hides the edit link, the stock title layout and the divider line.
	 */
	private void showQuotationTab() {
		editMyStockText.setVisibility(View.GONE);
		quotationTab.setBackgroundResource(R.drawable.bg_my_stock_right);
		quotationTab.setTextColor(context.getResources().getColor(R.color.bg_white));
		myStockTab.setBackgroundResource(0);
		myStockTab.setTextColor(context.getResources().getColor(R.color.bg_f21612));;
		stockTitleLayout.setVisibility(View.GONE);
		qmaViewLine.setVisibility(View.GONE);
	}

	/**
	 * Mirror of showQuotationTab. The divider color is read from ResourceManager again each time,
	 * so theme changes show on the next switch.
	 */
	private void showMyStockTab() {
		editMyStockText.setVisibility(View.VISIBLE);
		myStockTab.setBackgroundResource(R.drawable.bg_my_stock_left);
		myStockTab.setTextColor(context.getResources().getColor(R.color.bg_white));
		quotationTab.setBackgroundResource(0);
		quotationTab.setTextColor(context.getResources().getColor(R.color.bg_f21612));
		stockTitleLayout.setVisibility(View.VISIBLE);
		qmaViewLine.setVisibility(View.VISIBLE);
		qmaViewLine.setBackgroundColor(ResourceManager.getColorValue("stockFunction_qma_viewLine"));
	}

	@Override
	public void bindListeners() {
		// 引入布局
		rootView = (LinearLayout) inflater.inflate(R.layout.quote_main_activity, null);
		tabsView = (JtTabsView) findChildView(R.id.jtMyStock);
		qmaViewLine = findChildView(R.id.qma_viewLine);
		stockTitleViewLine = findChildView(R.id.stock_title_ViewLine);
		contentLayout = (FrameLayout) findChildView(R.id.qma_fl_content);
		editMyStockText = (TextView) findChildView(R.id.tv_edit_my_stock);
		searchImage = (ImageView) findChildView(R.id.iv_search_stock);
		myStockTab = (TextView) findChildView(R.id.tv_my_stock);
		quotationTab = (TextView) findChildView(R.id.tv_quotation);
		stockTitleLayout = (LinearLayout) findChildView(R.id.ll_stock_title_view);
		stockNewsText = (TextView) findChildView(R.id.stock_news_text);
		stockAdText = (TextView) findChildView(R.id.stock_ad_text);
		stockReportText = (TextView) findChildView(R.id.stock_report_text);

		final LinearLayout llWebStockNews = (LinearLayout) findChildView(R.id.ll_web_stock_news);
		final LinearLayout llWebStockAd = (LinearLayout) findChildView(R.id.ll_web_stock_ad);
		final LinearLayout llWebStockReport = (LinearLayout) findChildView(R.id.ll_web_stock_report);

		// The three shortcuts open the same StockInformationActivity and differ only in the
		// "defaultIndex" extra.
		llWebStockNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("defaultIndex", "informationNews");
				intent.setClass(context, StockInformationActivity.class);
				context.startActivity(intent);
			}
		});
		llWebStockAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("defaultIndex", "informationAd");
				intent.setClass(context, StockInformationActivity.class);
				context.startActivity(intent);
			}
		});
		llWebStockReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("defaultIndex", "informationReport");
				intent.setClass(context, StockInformationActivity.class);
				context.startActivity(intent);
			}
		});

		// 编辑自选股
		editMyStockText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopup();
				ActivityNavigator.navigateTo(context, "1-7-1");
			}
		});

		// 搜索
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the cast on the next line, which requires context to
				// be an HsMainActivity.
				dismissPopup();
				((HsMainActivity) context).showSoftKeyboard();
				if (myStockView != null) {
					myStockView.onResume();
				}
			}
		});

		// Added first, so it becomes FrameLayout child 0 and marketMainView becomes child 1.
		// onTabSelected relies on these positions matching the tab indexes.
		myStockView = new MyStockView(context, "1-7", arguments);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(myStockView.getRootView(), lp);

		marketMainView = new MarketMainView(context, "1-7-1", arguments);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(marketMainView.getRootView(), lp2);

		tabsView.setupTabClickListeners();
		tabsView.setOnTabListener(new JtTabsView.OnTabListener() {
			@Override
			public boolean shouldSelectTab(int index) {
				return true;
			}

			@Override
			public void onTabSelected(int index) {
				// Only a real change logs the analytics event, switches the child pages and
				// toggles visibility. For example, index 1 sets child 1 VISIBLE and child 0 GONE.
				// onSubTabSelected runs even when the same tab is chosen again, which restyles the
				// header.
				if (currentTab != index) {
					Analytics.onEvent("800073");
					currentTab = index;
					onTabSwitched(index);
					int count = contentLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						if (index == i)
							contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
						else
							contentLayout.getChildAt(i).setVisibility(View.GONE);
					}
				}
				onSubTabSelected(currentTab);
			}
		});

		indexQuoteView = (IndexSingleView) findChildView(R.id.ll_index_quote_view);
		indexTitleLayout = (LinearLayout) findChildView(R.id.ll_index_title);

		// Each click pauses myStockView, builds a new floating view and popup, and overwrites the
		// stored references.
		indexQuoteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myStockView != null)
					myStockView.onPause();
				indexFloatingView = new IndexFloatingView2(context);
				indexFloatingView.applyTheme();

				popupWindow = new DeleteConfirmPopup(indexFloatingView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// The popup opens below the index title only when context is an Activity. If
				// indexTitleLayout is null, the method returns before the dismiss callback is set.
				if (context != null && context instanceof Activity) {

					if (indexTitleLayout == null) {
						return;
					}

					popupWindow.showAsDropDown(indexTitleLayout);
				}

				// Routes the floating view's own dismiss request to dismissPopup.
				indexFloatingView.setOnDismissClickListener(new IndexFloatingView2.DismissListener() {

					@Override
					public void dismiss() {

						dismissPopup();

					}
				});

			}
		});

		// When my-stock data changes, the index strip registers again and any floating view
		// reloads its index. Both are null-checked because the floating view exists only after the
		// first click on the index strip.
		myStockView.setDataChangedListener(new MyStockView.OnDataChangedListener() {
			@Override
			public void onDataChanged() {
				if (indexQuoteView != null) {
					indexQuoteView.register();
				}
				if (indexFloatingView != null) {
					indexFloatingView.getIndex();
				}

			}
		});
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Resumes both child pages and unregisters the index strip; onPause registers it again, so the
	 * two calls pair up.
	 */
	@Override
	public void onResume() {
		myStockView.onResume();
		marketMainView.onResume();
		indexQuoteView.unregister();
	}

	@Override
	public void onPause() {
		indexQuoteView.register();
		// First pause: the "index" argument (default 0) is passed to tabsView.setSelected.
		// Clearing and nulling the arguments means each request is applied once.
		if (currentTab == -1) {
			int indexTab = 0;
			if (arguments != null) {
				indexTab = arguments.getInt("index", 0);
				arguments.clear();
				arguments = null;
			}
			tabsView.setSelected(indexTab);
		} else {
			// Later pauses with no new arguments apply the current tab again directly. A request
			// for the current tab is handled the same way, because onTabSelected switches pages
			// only when the index differs from currentTab. For example, currentTab 1 with "index"
			// 0 goes through tabsView.setSelected(0).
			if (arguments == null) {
				onTabSwitched(currentTab);
				onSubTabSelected(currentTab);
			} else {
				int indexTab = arguments.getInt("index", 0);
				arguments.clear();
				arguments = null;
				if (indexTab == currentTab) {
					onTabSwitched(currentTab);
					onSubTabSelected(currentTab);
				} else
					tabsView.setSelected(indexTab);
			}
		}

		Analytics.trackEvent(context, "quotation");

	}

	/**
	 * Applies the ResourceManager theme colors and the search icon, then forwards onDestroy to
	 * both child pages.
	 */
	@Override
	public void onDestroy() {
		rootView.setBackgroundColor(ResourceManager.getColorValue("stockContainerBg"));
		stockTitleViewLine.setBackgroundColor(ResourceManager.getColorValue("stockTopTitleViewLine"));
		editMyStockText.setTextColor(ResourceManager.getColorValue("stockTopTvEditMyStock"));
		stockNewsText.setTextColor(ResourceManager.getColorValue("stockTopTvNews"));
		stockAdText.setTextColor(ResourceManager.getColorValue("stockTopTvAd"));
		stockReportText.setTextColor(ResourceManager.getColorValue("stockTopTvReport"));
		searchImage.setImageResource(ResourceManager.getResourceId("stockTopIvSearchStock"));
		indexQuoteView.applyTheme();

		myStockView.onDestroy();
		marketMainView.onDestroy();
	}

	/**
	 * Only tab 0 refreshes the guide. Any other value takes the else branch, including -1 before
	 * the first selection.
	 */
	public void refreshSyncState() {
		if (currentTab == 0)
			myStockView.refreshGuide();
		else
			//非第1个页面，停止同步
			MyStockRegisterGuideView.setIsSyncing(false);
	}

	/**
	 * null until the index strip has been clicked once.
	 */
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
}
