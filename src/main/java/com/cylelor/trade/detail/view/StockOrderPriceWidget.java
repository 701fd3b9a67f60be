/*
 * Puts a two-tab header over a StockOrderCompositeWidget and a Level2StockPriceVolumeWidget and
 * shows only the widget that matches the selected tab. Clicks from both widgets go through
 * priceVolumeClickListener to the single MoreValueListener. addWidgetsTo must be called to
 * register both widgets with a Level2Parent; it also binds the order widget's views and forwards
 * its clicks. A runtime config flag keeps a notice dot on the tab named 分价 until that tab is first
 * selected.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.Level2StockPriceVolumeWidget;
import com.cylelor.trade.detail.widget.StockOrderCompositeWidget;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.TabSwitcher;

/**
 * 用于个股详情页面展示委托队列和分价的控件
 */
public class StockOrderPriceWidget extends LinearLayout {
	
	/**
	 * The second title is also looked up by name for the notice dot, so renaming it here means
	 * changing those lookups as well.
	 */
	private static final String[] tabTitles = new String[] {"委托队列", "分价"};
	
	private MyTabViewWithNotice tabView;
	private StockOrderCompositeWidget orderWidget;
	private Level2StockPriceVolumeWidget priceVolumeWidget;
	private MoreValueListener moreValueListener;
	private Context context;
	private TabChangeListener tabChangeListener;

	public StockOrderPriceWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.stock_order_price_widget, this);
		
		orderWidget = (StockOrderCompositeWidget) findViewById(R.id.stock_order_composite);
		priceVolumeWidget = (Level2StockPriceVolumeWidget) findViewById(R.id.stock_price_volume_widget);
		// Taps in the price-volume list go to the same forwarder as order-widget taps.
		priceVolumeWidget.setPriceVolumeListClickedListener(priceVolumeClickListener);
		
		initTabs();
	}

	private void initTabs() {
		tabView = (MyTabViewWithNotice) findViewById(R.id.stock_order_and_price_tab);
		tabView.setTabBackgroundResourceId(
				ResourceManager.getResourceId("stock_detail_vertical_tab_bg"));
		tabView.setTabBackgroundResources(
				ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"),
				ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"));
		tabView.setTextColors(
				ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
				ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
		tabView.clearTabs();
		tabView.setTabs(tabTitles, 14, 32, TabSwitcher.TabStyle.NORMAL,
				0, TabItemView.getCreater());
		tabView.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(int position) {
				// A true flag means the dot is still shown; selecting the tab found by that name
				// stores "false" and removes the dot.
				if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_fenjia_never_see")) {
					//以前没有看过分价页面，所以绿点一直显示着
					//点击了分价之后，不再显示绿点
					if (position == tabView.getTabIndex("分价")) {
						WinnerApplication.getInstance().getRuntimeConfig().setConfig("level2_fenjia_never_see", "false");
						tabView.setTabSelectedByName("分价", false);
					}
				}
				// Only position 1 shows the order widget, and every other position shows the
				// price-volume widget. In the else branch, the listener runs while both widgets
				// are visible, because the order widget is hidden only afterwards.
				if(position == 1){
					Analytics.trackEvent(context, "level2_stock_detail_portrait_duilie_tab_click_count");
					priceVolumeWidget.setVisibility(View.GONE);
					orderWidget.setVisibility(View.VISIBLE);
					if (tabChangeListener != null) {
						tabChangeListener.onEntrustSelected();
					}
				}else{
					Analytics.trackEvent(context, "level2_stock_detail_portrait_fenjia_tab_click_count");
					priceVolumeWidget.setVisibility(View.VISIBLE);
					if (tabChangeListener != null) {
						tabChangeListener.onFenjiaSelected();
					}
					orderWidget.setVisibility(View.GONE);
				}			
			}
		});
		if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_fenjia_never_see")) {
			//分价还没有看过，在分价Tab上增加一个绿点，提示用户
			tabView.setTabSelectedByName("分价", true);
		}
	}
	
	/**
	 * One forwarder serves both widgets, so the MoreValueListener cannot tell which widget was
	 * clicked; clicks are dropped while no listener is set.
	 */
	private OnClickListener priceVolumeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (moreValueListener != null) {
				moreValueListener.onMoreValueClicked();
			}
		}
	};

	/**
	 * Registers both child widgets with the Level2Parent; the order widget's views are bound after
	 * its registration, and its clicks are routed to the shared forwarder.
	 */
	public void addWidgetsTo(Level2Parent controller) {
		
		controller.register(orderWidget);
		orderWidget.bindViews();
		orderWidget.setOrderWidgetClickedListener(priceVolumeClickListener);
		
		controller.register(priceVolumeWidget);
	}
	
	/**
	 * 价量tab是否可见
	 */
	public boolean isPriceVolumeShown() {
		// isShown is true only when this view and all its ancestors are visible and attached to a
		// window, so it can be false even while the price-volume tab is selected.
		return priceVolumeWidget.isShown();
	}
	
	/**
	 * Refreshes the order widget and calls onNoData on the price-volume widget; both null checks
	 * let this be called at any time.
	 */
	public void refreshWidgets() {
		if (orderWidget != null) {
			orderWidget.refresh();
		}
		if (priceVolumeWidget != null) {
			priceVolumeWidget.onNoData();
		}
	}
	
	public void setMoreValueClickedListener(MoreValueListener listener) {
		this.moreValueListener = listener;
	}
	
	/**
	 * 设置用于显示委买/委卖的行数
	 * @param rowCount 行数
	 */
	public void setOrderPriceRowCount(int rowCount) {
		if (orderWidget != null) {
			orderWidget.setOrderRowCount(rowCount);
		}
	}
	
	public void setTabChangedListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}
	
	/**
	 * 委托队列和分价的点击事件回调
	 */
	public interface MoreValueListener {
		void onMoreValueClicked();
	}
	
	/**
	 * onEntrustSelected fires for tab position 1 and onFenjiaSelected for every other position.
	 */
	public interface TabChangeListener {
		void onFenjiaSelected();
		void onEntrustSelected();
	}
}
