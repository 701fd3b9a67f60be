/*
 * Hosts the collateral transfer screen: a tab pager whose pages come from the TabProvider returned
 * by TradeFactory.createMarginModel("transfer"), with a custom title bar whose right button opens
 * FzDanBPQueryActivity for a result. The selected tab is tracked in tabIndex through the page
 * listener and onDataReceived, and onResume calls onClose to restore it, falling back to the
 * intent's "index" extra and then to the pager's current page. onActivityResult forwards every
 * result to the current page by reflection; a result for request 1001 also passes the returned
 * stock code to the first page and makes the next restore jump to page 0. The launching intent is
 * kept in ObjectCache while the activity lives, and the whole cache is cleared in onDestroy.
 */
package com.cylelor.trade.margin.fztransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzquery.FzDanBPQueryActivity;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

public class FzTransferActivity extends TradeAccountActivity implements View.OnClickListener,TabPageController {

	private TextView titleView;
	private TextView rightButton;
	private ImageButton leftButton;

	FzTabViewPager viewPager;
	/**
	 * -1 means no tab has been chosen yet; onResume and onClose then take the intent's "index"
	 * extra and, failing that, the pager's current page.
	 */
	private int tabIndex = -1;
	/**
	 * Set when request 1001 returns data; the next onClose consumes it, selecting page 0 instead
	 * of the remembered tab.
	 */
	private boolean needsReset;
	private List<BaseTabPage> tabs;

	/**
	 * Stays null when the provider returns no pages; onActivityResult hands it the stock code from
	 * the query screen.
	 */
	private MarginTransferBasePage inPanel;

	private String stockCode ="";

	/**
	 * Holds 1001, the same literal onActivityResult matches, so the two must change together.
	 */
	private int queryRequestCode = 1001;

	private TabProvider tabProvider;


	private View lineView6;

	@Override
    protected void initTitleBar() {
        // The custom title layout must be installed before the title, right_btn, left_button and
        // line_view lookups below, which search that layout.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
        titleView = (TextView) findViewById(com.facebook.react.R.id.title);

        rightButton = (TextView) findViewById(R.id.right_btn);
        leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.back_btn_light);
        titleView.setText("\u62c5\u4fdd\u54c1\u5212\u8f6c");
        lineView6=findViewById(R.id.line_view);
        lineView6.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("\u62c5\u4fdd\u54c1\u67e5\u8be2");
        rightButton.setOnClickListener(this);
    }

	@Override
	public void initContent(Bundle savedInstanceState) {
		Intent lastIntent = getIntent();
		// The intent is cached under "transfer_intent" and stays there until onDestroy clears the
		// whole cache.
		ObjectCache.getInstance().put("transfer_intent", lastIntent);
		setContentView(R.layout.underline_dbp_tab_layout);

		super.initContent(savedInstanceState);

		viewPager = (FzTabViewPager) findViewById(R.id.tab_pager);
		ArrowTabStrip tabView = (ArrowTabStrip) findViewById(R.id.tab_view);
		viewPager.setTabView(tabView);

		tabProvider = TradeFactory.createMarginModel("transfer");
		tabView.setTabItems(tabProvider.getTitles());

		tabs = tabProvider.createTabs(FzTransferActivity.this, null);

		TabPagerAdapter adapter = new TabPagerAdapter(tabs);

		// The first tab, when present, must be a MarginTransferBasePage. The
		// factory returns no tabs when not logged in.
		if (!tabs.isEmpty()) {
			inPanel = (MarginTransferBasePage)tabs.get(0);
		}

		viewPager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(3);
		// The start page comes from the activity id; with TransferTabFactory an unknown id maps to
		// page 0.
		viewPager.setCurrentItem(tabProvider.indexOf(getActivityId()), false);
		viewPager.setOnPageChangeListener(pageListener);
	}

	@Override
	public CharSequence getTitleText() {
		return "\u62c5\u4fdd\u54c1\u5212\u8f6c";
	}

	@Override
	public void onDataReceived(String tabStr, Bundle pageData) {
		if (tabProvider != null) {
			int index = tabProvider.indexOf(tabStr);
			if (index != -1) {
				viewPager.showPage(index, pageData);
				tabIndex = index;
			}
		}
	}

	/**
	 * Keeps tabIndex in step with swipes and taps, so onClose returns to the page the user last
	 * chose.
	 */
	FzTabViewPager.PageSelectListener pageListener = new FzTabViewPager.PageSelectListener(){
		@Override
		public void onPageSelected(int i) {
			tabIndex = i;
		}
	};

	// Restores the selected tab, passing on a stock code handed over in the intent.
	protected void onClose() {
		// The flag is cleared before switching, so only the first restore after a query result
		// forces page 0.
		if (needsReset) {
			needsReset = false;
			viewPager.setCurrentItem(0);
		} else {
			if(tabIndex==-1){
				tabIndex = getIntent().getIntExtra("index", -1);
			}
			if (tabIndex == -1){
				tabIndex = viewPager.getCurrentItem();
			}
			// A Stock handed over in "stock_key" is used once: its code is passed to the page and
			// the extra removed, so later resumes only select the page.
			Serializable serializable=getIntent().getSerializableExtra("stock_key");
			if(serializable != null){
				Stock stockAccount=(Stock)serializable;
				Bundle bundle = new Bundle();
				bundle.putString("stock_code", stockAccount.getCode());
				getIntent().removeExtra("stock_key");
				viewPager.showPage(tabIndex, bundle);
			}else{
				viewPager.setCurrentItem(tabIndex);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The target page is looked up before forwarding, so it is whichever page is showing when
		// the result arrives.
		BaseTabPage curPage = tabs.get(viewPager.getCurrentItem());
		// Forward the result to the current page's non-public handler.
		try {
			// getDeclaredMethod finds the handler declared on BaseTabPage whatever its access,
			// setAccessible allows the call, and invoke still dispatches to a subclass override;
			// any failure is only printed.
			Method m = BaseTabPage.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(curPage, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When data is null, stockCode keeps its previous value and nothing is passed on
		// for request 1001.
		if(data!=null){
			// Example: the query screen returns data for request 1001, so needsReset becomes true,
			// stockCode takes the "stock_code" extra and inPanel gets it; the following onResume
			// then selects page 0.
			if (requestCode == 1001) {
				needsReset=true;
			}
			stockCode = data.getStringExtra("stock_code");
		}
		switch (requestCode){
			case 1001:
				if(data!=null){
					inPanel.setQueryResult(stockCode);
				}
				break;
		}
	}
	@Override
	public void onClick(View view) {
		// Starts the query screen with request code 1001 and the "fromTradeMain" flag; its result
		// arrives in onActivityResult.
		if(view.getId()==R.id.right_btn){
			Intent intent = new Intent(this,FzDanBPQueryActivity.class);
			intent.putExtra("fromTradeMain", true);
			this.startActivityForResult(intent, queryRequestCode);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears every entry in the shared cache, not only "transfer_intent".
		ObjectCache.getInstance().clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The page being left is deselected through the adapter before the activity pauses.
		int index = viewPager.getCurrentItem();
		if (index >= 0) {
			((TabPagerAdapter) viewPager.getAdapter()).deselectItem(index);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When not logged in, the tab restore is skipped entirely.
		if (!WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
			return;
		}
		int type = getIntent().getIntExtra("type", -1);
		if (tabIndex == -1) {
			tabIndex = getIntent().getIntExtra("index", -1);
		}
		// When the intent carries no "type" extra, the current session is marked for reload before
		// the tab is restored.
		if (type == -1) {
			WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().markReloadPending();
		}
		onClose();
	}
}
