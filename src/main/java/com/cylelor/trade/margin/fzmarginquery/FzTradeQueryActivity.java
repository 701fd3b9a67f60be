/*
 * Activity that hosts the margin query tabs in a pager under a custom title bar. initContent
 * obtains a TabProvider from TradeFactory for this activity's id, fills the tab strip and the
 * pager with its titles and pages, and then opens the page named by the "index" intent extra. When
 * data arrives for an activity id, onDataReceived asks the provider for that id's page index and
 * hands the saved state to that page.
 */
package com.cylelor.trade.margin.fzmarginquery;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.util.List;

public class FzTradeQueryActivity extends TradeAccountActivity implements View.OnClickListener, TabPageController {
	private TextView rightButton;
	private ImageButton backButton;
	private TabProvider tabProvider;
	private View lineView4;
	private FzTabViewPager viewPager;

	@Override
	protected void initTitleBar() {
		// Installs the custom title layout; the title-bar views below are looked up in it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);

		// This title id comes from the com.facebook.react R class, while the other ids come from
		// the app's own R.
		titleText = (TextView) findViewById(com.facebook.react.R.id.title);
		rightButton = (TextView) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setImageResource(R.drawable.back_btn_light);
		lineView4 = findViewById(R.id.line_view);
		lineView4.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText.setText("委托成交");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.underline_dbp_tab_layout);
		tabProvider = TradeFactory.createMarginModel(getActivityId());
		ArrowTabStrip tabStrip = (ArrowTabStrip) findViewById(R.id.tab_view);
		viewPager = (FzTabViewPager) findViewById(R.id.tab_pager);
		// With no provider, the pager gets no adapter, but the tab strip and the page listener
		// below are still attached.
		if (tabProvider != null) {
			List<BaseTabPage> tabPages = tabProvider.createTabs(this, this);
			tabStrip.setTabItems(tabProvider.getTitles());
			TabPagerAdapter adapter = new TabPagerAdapter(tabPages);
			viewPager.setAdapter(adapter);

		}
		viewPager.setTabView(tabStrip);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Only values 0 to 3 select a page. The default of -1, or any other value, leaves the
		// pager on its initial page. TradeQueryMenuView sends 0 to 3 for its four entrust and deal
		// entries.
		int index = getIntent().getIntExtra("index", -1);
		switch (index) {
		case 0:
			viewPager.setCurrentItem(0);
			break;
		case 1:
			viewPager.setCurrentItem(1);
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		case 3:
			viewPager.setCurrentItem(3);
			break;
		}
	}
	FzTabViewPager.PageSelectListener pageChangeListener = new FzTabViewPager.PageSelectListener() {

		@Override
		public void onPageSelected(int index) {

		}

	};

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onDataReceived(String activityId, Bundle saveInstanceState) {
		if (tabProvider != null) {
			// An index of -1 means the provider has no page for this id, and the saved state is
			// not delivered.
			int index = tabProvider.indexOf(activityId);
			if (index != -1) {
				viewPager.showPage(index, saveInstanceState);
			}
		}
	}
}
