/*
 * Hosts five quote screens in one FrameLayout and switches between them with a tab bar: my stocks,
 * Shanghai-Shenzhen, the Shanghai link, the Shenzhen link and more. The tab position must equal
 * the child index, because selection shows the child at that index and hides all the others.
 * Selecting a tab also resumes that screen, pauses the rest through resume, and sets the top bar
 * through setTitle. currentIndex is -1 until the first selection, and the "index" value in the
 * bundle is read once on resume and then dropped.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.widget.JtTabsView;
import com.wellebex.winner.application.activitycontrol.manage.TopManager;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.hsactivity.base.items.MyStockView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkShMainView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkSzMainView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HuShenMainView;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteMoreView;
import com.umeng.analytics.MobclickAgent;

/**
 * 行情功能介绍
 * 
 */
public class QuoteFunctionGuideView extends BaseView {

	private JtTabsView tabsView;

	private FrameLayout flContent;

	private MyStockView myStockView;

	private HuShenMainView huShenMainView;

	private HkShMainView hkShMainView;

	private HkSzMainView hkSzMainView;

	private QuoteMoreView quoteMoreView;

	/**
	 * -1 means no tab chosen yet; onResume uses this to pick the first tab.
	 */
	private int currentIndex = -1;

	public QuoteFunctionGuideView(Context context, String enterSource, Bundle bundle) {
		super(context, enterSource, bundle);
		init();
	}

	@Override
	public void init() {
		container = (LinearLayout) inflater.inflate(2130969067, null);

		tabsView = (JtTabsView) findViewById(2131691595);
		flContent = (FrameLayout) findViewById(2131691601);

		// 自选股
		myStockView = new MyStockView(context, "1-7", bundle);
		// Added first and left visible, so it is child 0 and matches tab 0; the other four start
		// hidden.
		flContent.addView(myStockView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 沪深
		huShenMainView = new HuShenMainView(context);
		huShenMainView.setVisibility(View.GONE);
		flContent.addView(huShenMainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 沪港通
		hkShMainView = new HkShMainView(context);
		hkShMainView.setVisibility(View.GONE);
		flContent.addView(hkShMainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 深港通
		hkSzMainView = new HkSzMainView(context);
		hkSzMainView.setVisibility(View.GONE);
		flContent.addView(hkSzMainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 更多
		quoteMoreView = new QuoteMoreView(context);
		quoteMoreView.setVisibility(View.GONE);
		flContent.addView(quoteMoreView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		tabsView.setupTabClickListeners();
		tabsView.setOnTabListener(new JtTabsView.OnTabListener() {

			@Override
			public void onTabSelected(int position) {
				// Reselecting the current tab skips resume and visibility changes, but the title
				// is still set below.
				if (currentIndex != position) {
					currentIndex = position;
					resume(currentIndex);
					final int count = flContent.getChildCount();
					// Walks every child in add order, so adding or reordering children breaks the
					// tab-to-view mapping.
					for (int i = 0; i < count; i++) {
						if (position == i) {
							flContent.getChildAt(i).setVisibility(View.VISIBLE);
						}
						else {
							flContent.getChildAt(i).setVisibility(View.GONE);
						}
					}
				}
				setTitle(currentIndex);
			}

			@Override
			public boolean shouldSelectTab(int position) {
				return true;
			}

		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onPause() {
		hkShMainView.onPause();
		hkSzMainView.onPause();
		huShenMainView.onPause();
	}

	@Override
	public void onResume() {
		// First resume: take the requested tab from the bundle, or 0, and ask the tab bar to
		// select it.
		if (currentIndex == -1) {
			int index = 0;
			if (bundle != null) {
				index = bundle.getInt("index", 0);
				// 清空数据
				bundle.clear();
				// Dropping the bundle makes the requested index apply only once, so later resumes
				// keep the tab the user chose.
				bundle = null;
			}
			tabsView.setSelected(index);
		}
		else {
			if (bundle == null) {
				resume(currentIndex);
				setTitle(currentIndex);
			}
			else {
				int index = bundle.getInt("index", 0);
				// 清空数据
				bundle.clear();
				bundle = null;
				// Same tab requested: refresh it directly; a different tab goes through the tab
				// bar instead.
				if (index == currentIndex) {
					resume(currentIndex);
					setTitle(currentIndex);
				}
				else {
					tabsView.setSelected(index);
				}
			}
		}
		// Logged as an analytics event on every resume, whichever tab is shown.
		MobclickAgent.onEvent(context, "quotation");
	}

	/**
	 * Only tab 0 shows the my-stocks top bar; tabs 1–4 share the quotation bar, and any other
	 * index leaves the bar unchanged.
	 */
	private void setTitle(int index) {
		if (index == 0) { // 自选股
			TopManager.getInstance().showMyStock();
		}
		else if (index == 1) { // 沪深
			TopManager.getInstance().showQuotation();
		}
		else if (index == 2) { // 沪港通
			TopManager.getInstance().showQuotation();
		}
		else if (index == 3) { // 深港通
			TopManager.getInstance().showQuotation();
		}
		else if (index == 4) { // 更多
			TopManager.getInstance().showQuotation();
		}
	}

	/**
	 * Resuming one tab pauses the other main views. Position 4 only pauses and logs
	 * "quotation_more".
	 */
	private void resume(int index) {
		if (index == 0) { // 自选股
			myStockView.onResume();
			hkShMainView.onPause();
			hkSzMainView.onPause();
			huShenMainView.onPause();
		}
		else if (index == 1) { // 沪深
			MobclickAgent.onEvent(context, "quotation_HuShen");
			huShenMainView.onResume();
			hkShMainView.onPause();
			hkSzMainView.onPause();
		}
		else if (index == 2) { // 沪港通
			MobclickAgent.onEvent(context, "quotation_ShanghaiTong");
			hkShMainView.onResume();
			hkSzMainView.onPause();
			huShenMainView.onPause();
		}
		else if (index == 3) { // 深港通
			MobclickAgent.onEvent(context, "quotation_ShanghaiTong");
			hkSzMainView.onResume();
			hkShMainView.onPause();
			huShenMainView.onPause();
		}
		else if (index == 4) { // 更多
			MobclickAgent.onEvent(context, "quotation_more");
			hkShMainView.onPause();
			hkSzMainView.onPause();
			huShenMainView.onPause();
		}
	}

}
