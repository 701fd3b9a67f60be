/*
 * Hosts three swipeable pages, a news web view, an ad web view and a news view, under three tabs.
 * A tab click or a swipe moves the pager and shows that tab's indicator icon. The starting tab
 * comes from the "defaultIndex" intent extra. The class also keeps a static stock list built from
 * the stored watchlist codes, rebuilt only when the account key changes, with three listed codes
 * left out.
 */
package com.cylelor.mystock.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.StockAdWebView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.StockNewsView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.StockNewsWebView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class StockInformationActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Matched by exact string equality against the raw stored codes.
	 */
	protected static final String[] excludedCodes = {"4352-1A0001", "4608-2A01", "4608-399006"};
	/**
	 * Shared across the process; the rebuild runs while holding this list's lock, so readers that
	 * lock it too never see it half filled.
	 */
	public static final List<Stock> stockItems = new ArrayList<>();
	/**
	 * Null means the list has not been built yet.
	 */
	private static String lastAccountKey = null;
	private View rootView;
	private ViewPager viewPager;
	private ImageView newsIcon, adIcon, reportIcon;
	private TextView newsText, adText, reportText, titleText;
	private View dividerLine;
	private ImageView backButton;
	private int currentIndex = 0;

	/**
	 * 键值变化时重建共享的股票列表
	 */
	public static void refreshStockItems() {
		String accountKey = WinnerApplication.getInstance().getFlowStore().getAccountKey();
		// Rebuilds when nothing has been built, or when the new key is non-null and differs. If
		// the key becomes null after being set, the list stays. While the key stays null,
		// lastAccountKey stays null, so every call rebuilds again.
		if (lastAccountKey == null || accountKey != null && !lastAccountKey.equals(accountKey)) {
			lastAccountKey = accountKey;
			synchronized (stockItems) {
				stockItems.clear();
				for (String code : WinnerApplication.getInstance().getFlowStore().getMyStockCodes()) {
					SecurityCode securityCode = StringUtils2.toSecurityCode(code);
					// Codes that fail conversion or are excluded are dropped.
					if (securityCode != null && !isExcludedCode(code)) {
						Stock stock = new Stock(securityCode);
						stockItems.add(stock);
					}
				}
			}
		}
	}

	/**
	 * 显示选中标签的指示图标
	 */
	private void showIndicator(int i) {
		// Indexes 0 to 2 match the pager positions; any other value leaves the icons as they are.
		switch (i) {
			case 0:
				newsIcon.setVisibility(View.VISIBLE);
				adIcon.setVisibility(View.GONE);
				reportIcon.setVisibility(View.GONE);
				break;
			case 1:
				newsIcon.setVisibility(View.GONE);
				adIcon.setVisibility(View.VISIBLE);
				reportIcon.setVisibility(View.GONE);
				break;
			case 2:
				newsIcon.setVisibility(View.GONE);
				adIcon.setVisibility(View.GONE);
				reportIcon.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private static boolean isExcludedCode(String code) {
		for (String excludedCode : excludedCodes) {
			if (excludedCode.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		final LinearLayout newsLayout = (LinearLayout) findViewById(R.id.ll_web_stock_news);
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_web_stock_ad);
		final LinearLayout reportLayout = (LinearLayout) findViewById(R.id.ll_web_stock_report);
		titleText = (TextView) findViewById(R.id.tv_information);
		newsText = (TextView) findViewById(R.id.tv_information_News);
		adText = (TextView) findViewById(R.id.tv_information_AD);
		reportText = (TextView) findViewById(R.id.tv_information_Report);
		backButton = (ImageView) findViewById(R.id.iv_back);
		viewPager = (ViewPager) findViewById(R.id.stock_web_view_pager);
		// A limit of 3 covers all three pages, so none of the views is destroyed and rebuilt while
		// swiping.
		viewPager.setOffscreenPageLimit(3);
		newsIcon = (ImageView) findViewById(R.id.iv_stock_news);
		adIcon = (ImageView) findViewById(R.id.iv_stock_ad);
		reportIcon = (ImageView) findViewById(R.id.iv_stock_report);
		dividerLine = findViewById(R.id.qma_viewLine);
		dividerLine.setBackgroundColor(ResourceManager.getColorValue("quoteViewLine"));
		// Uses rootView, which onCreate assigns before calling this method.
		applyColors();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newsLayout.setOnClickListener(new TabClickListener(0));
		adLayout.setOnClickListener(new TabClickListener(1));
		reportLayout.setOnClickListener(new TabClickListener(2));
		// The adapter must exist before setCurrentItem. The indicator is then set directly, so it
		// is correct even when no page-change callback fires, as when the pager is already on the
		// start page.
		initPager();
		viewPager.setCurrentItem(currentIndex);
		showIndicator(currentIndex);
	}

	/**
	 * 应用颜色配置
	 */
	private void applyColors() {
		rootView.setBackgroundColor(ResourceManager.getColorValue("stockInformationInflate"));
		viewPager.setBackgroundColor(ResourceManager.getColorValue("stockInformationViewPager"));
		titleText.setTextColor(ResourceManager.getColorValue("stockInformationTitle"));
		newsText.setTextColor(ResourceManager.getColorValue("stockInformationNews"));
		adText.setTextColor(ResourceManager.getColorValue("stockInformationAd"));
		reportText.setTextColor(ResourceManager.getColorValue("stockInformationReport"));
		backButton.setBackground(ResourceManager.getDrawable("stockInformationIvBack"));
	}

	/**
	 * Pager Adapter
	 */

	public class StockPagerAdapter extends PagerAdapter {
		private View[] pages;
		private View currentView;

		public StockPagerAdapter(View[] pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With getCount equal to pages.length, the modulo never changes the position.
			position = position % pages.length;
			currentView = pages[position];
			// The same prebuilt view is added each time and destroyItem removes it, so page views
			// are reused rather than recreated.
			container.addView(currentView);
			return currentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void initPager() {
		//初始化三个Pager
		View[] webViews = {
				new StockNewsWebView(this),
				new StockAdWebView(this),
				new StockNewsView(this)
		};
		if (webViews.length >= 0) {
			StockPagerAdapter stockPagerAdapter = new StockPagerAdapter(webViews);
			viewPager.setAdapter(stockPagerAdapter);
			viewPager.setOnPageChangeListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is when the window features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = LayoutInflater.from(this).inflate(R.layout.stock_information_activity, null);
		setContentView(rootView);
		// Switching on a null string throws NullPointerException, so the intent must carry this
		// extra; an unknown value keeps tab 0.
		final String defaultStr = getIntent().getStringExtra("defaultIndex");
		switch (defaultStr) {
			case "informationNews":
				currentIndex = 0;
				break;
			case "informationAd":
				currentIndex = 1;
				break;
			case "informationReport":
				currentIndex = 2;
				break;
		}
		initViews();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		showIndicator(position);
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager also fires onPageSelected, which then sets the same indicator
			// again.
			viewPager.setCurrentItem(tabIndex);
			showIndicator(tabIndex);
		}
	}
}
