/*
 * Builds the market home page: it inflates a layout holding a tab indicator, a divider line, a
 * connection-status view and a ViewPager, fills the pager with one overview widget per index tab
 * from the application's market data plus a final "more" tab, and binds the indicator to the
 * pager. The pages list is shared by the adapter, the indicator's tabs, the show and hide calls on
 * the current page, and the release loop in onDestroy. The connection-status receiver is kept in a
 * field, so the same instance is registered and unregistered with the quote connection tracker in
 * onPause and onResume.
 */
package com.cylelor.mystock.view.marketview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.macs.StatusView;
import com.cylelor.market.quote.IndexTab;
import com.cylelor.market.view.MarketOverviewWidget;
import com.cylelor.market.view.OverviewTab;
import com.cylelor.mystock.view.marketview.adapter.MarketPagerAdapter;
import com.cylelor.mystock.view.marketview.more.MoreTabView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情首页
 */
public class MarketMainView extends BasePage {

	private  ViewPager viewPager;//切换指数的pager
	private  PagerIndicator indicator;//切换pager的指示条
	/**
	 * Filled once in bindListeners and never cleared. Its order matches the pager positions, so
	 * pages.get(viewPager.getCurrentItem()) is the page on screen.
	 */
	private  List<OverviewTab> pages =new ArrayList<>();//装载的内容
	private View lineView;//两个控件之间的分割线
	private  ConnectionStatusReceiver quoteListener;
	private MacsStatusView statusView;

	public MarketMainView(Context context, String jsonStyle, Bundle bundle) {
		super(context, jsonStyle, bundle);
		// bindListeners runs from the constructor right after super, so every view field is
		// assigned once construction finishes. initViews is left empty.
		this.bindListeners();
	}

	@Override
	protected void initViews() {}

	@Override
	protected void bindListeners() {
		//定义主布局
		rootView=(ViewGroup) inflater.inflate(R.layout.market_mainview, null);
		
		//定义指示器
		indicator = (PagerIndicator) rootView.findViewById(R.id.pagerIndicator);
		
		lineView = rootView.findViewById(R.id.viewLine);
		
		//设置主布局的背景颜色
		rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
		lineView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewLineBg"));
		//设置连接网络的状态
		statusView= (MacsStatusView) rootView.findViewById(R.id.macs_status);
		
		//定义横向滚动的控件
		viewPager =(ViewPager) rootView.findViewById(R.id.viewPager);
		
		//设置需要横向滚动的tab内容
		List<IndexTab> list_IndexTab = WinnerApplication.getInstance().getMarketData().getTabs();
		// A null tab list still leaves the more tab, so pages is never empty and the currentItem
		// lookups below stay in range.
		if(null != list_IndexTab){			
			for(IndexTab tab:list_IndexTab){
				pages.add(new MarketOverviewWidget(context,tab));
			}
		}
		pages.add(new MoreTabView(context));
		
		//设置横向滚动控件的相关参数
		viewPager.setOffscreenPageLimit(pages.size());//设置缓存视图个数
		// The offscreen limit set just above equals the page count, so the pager keeps every page
		// it has created. The adapter must be set before indicator.setViewPager, because the
		// indicator reads the tab count and titles from pager.getAdapter() and casts it to
		// MarketPagerAdapter.
		viewPager.setAdapter(new MarketPagerAdapter(pages));//设置ViewPager适配器
		viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewDetachedFromWindow(View v) {}
			@Override
			public void onViewAttachedToWindow(View v) {
				// Forces a new layout pass each time the pager is attached to a window, so its
				// pages are measured again after re-attachment.
				v.requestLayout();
			}
		});
		
		//将指示器与横向控件绑定
		indicator.setViewPager(viewPager);
		
		//重连监听
		quoteListener=new ConnectionStatusReceiver(){
			// When the quote connection succeeds again, the page the pager currently shows gets
			// onShow so it loads fresh data.
			@Override
			public void onSuccessful() {
				//重连成功,更新数据
				pages.get(viewPager.getCurrentItem()).onShow();
			}
			
			public MacsStatusView getStatusView() {
				return statusView;
			}
			// Hands back the MacsStatusView found in the layout, through getStatusView.
			@Override
			public StatusView getCallback() {
				return getStatusView();
			}
			
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//不显示
		pages.get(viewPager.getCurrentItem()).onHide();
		statusView.hide();//不显示连接状态
		// The same quoteListener instance is unregistered here and registered in onPause, so the
		// tracker always deals with one receiver object.
		ConnectionTracker.QUOTE.unregisterReceiver(quoteListener);//停止监听
	}
	@Override
	public void onPause() {
		super.onPause();
		
		//显示
		pages.get(viewPager.getCurrentItem()).onShow();
		//监听
		ConnectionTracker.QUOTE.registerReceiver(quoteListener);
	}
	
	/**
	 * Re-applies the skin colours to the root, the divider and every indicator tab, then releases
	 * each page in list order.
	 */
	@Override
	public void onDestroy() {
		//重新设置皮肤颜色
		rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
		lineView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewLineBg"));
		
		indicator.updateTabColors();
		
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).release();
		}
	}
}
