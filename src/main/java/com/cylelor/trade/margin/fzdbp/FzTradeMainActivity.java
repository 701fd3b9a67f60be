/*
 * Hosts the margin trade tab pages for one of three activity ids: "3-1", "1-21-9-2-1" and
 * "1-21-9-3-1". The id chooses the title, the right button's text and the query activity that
 * button opens. initContent builds the tabs through TradeFactory.createMarginModel and keeps the
 * first page, plus the second for "3-1", as MarginTradePage so a stock code can be pushed into
 * them. A stock code, from the launch intent or a returned result, sets pendingQuery. onResume,
 * only while the trade session is logged in, sets the titles and calls restoreTabState, which
 * either delivers that code to the first tab or restores the selected tab.
 */
package com.cylelor.trade.margin.fzdbp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.margin.fzquery.FzDanBPQueryActivity;
import com.cylelor.trade.margin.fzquery.FzFinancingQueryActivity;
import com.cylelor.trade.margin.fzquery.FzMarginQueryActivity;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.io.Serializable;
import java.util.List;

public class FzTradeMainActivity extends TradeAccountActivity implements View.OnClickListener, TabPageController {
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private View lineView3;

    private FzTabViewPager tabPager;


    private TabProvider tabFactory;
    /**
     * -1 means no tab has been chosen yet. It is set by page selection, onDataReceived and the
     * intent's "index" extra.
     */
    private int currentIndex = -1;
    private MarginTradePage firstTab;
    private MarginTradePage secondTab;

    private String stockCode = "";
    /**
     * True while stockCode is waiting to be handed to a tab. It is cleared once the code is
     * delivered.
     */
    private boolean pendingQuery;
    /**
     * Request codes for the three query activities; onActivityResult matches the same values 1001
     * to 1003.
     */
    private int dbpRequestCode = 1001;
    private int financingRequestCode = 1002;
    private int marginRequestCode = 1003;

    FzTabViewPager.PageSelectListener pageListener = new FzTabViewPager.PageSelectListener() {

        @Override
        public void onPageSelected(int index) {
            currentIndex = index;
        }
    };

    /**
     * With a pending query, this switches to tab 0, gives stockCode to firstTab and clears the
     * flag, so the next resume takes the other path. Otherwise the index comes from the existing
     * currentIndex, then the intent's "index" extra, then the pager's current item.
     */
    protected void restoreTabState() {
        if (pendingQuery) {
            pendingQuery = false;
            tabPager.setCurrentItem(0);
            if (firstTab != null) {
                firstTab.setQueryResult(stockCode);
            }
        } else {
            if (currentIndex == -1) {
                currentIndex = getIntent().getIntExtra("index", -1);
            }
            if (currentIndex == -1) {
                currentIndex = tabPager.getCurrentItem();
            }

            // A stock_key extra is used once: its code goes to the page in a bundle and the extra
            // is removed, so later resumes only select the tab. The extra must be a Stock, or the
            // cast throws ClassCastException.
            Serializable key = getIntent().getSerializableExtra("stock_key");
            if (key == null) {
                tabPager.setCurrentItem(currentIndex);
            } else {
                Stock stock = (Stock) key;
                Bundle bundle = new Bundle();
                bundle.putString("stock_code", stock.getCode());
                getIntent().removeExtra("stock_key");
                tabPager.showPage(currentIndex, bundle);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        // Uses the custom title layout. The title view is looked up with the id from
        // com.facebook.react.R. The back button finishes the activity, and the right button goes
        // to onClick.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
        titleView = (TextView) findViewById(com.facebook.react.R.id.title);
        rightButton = (TextView) findViewById(R.id.right_btn);
        leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.back_btn_light);
        lineView3 = findViewById(R.id.line_view);
        lineView3.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.underline_dbp_tab_layout);
        // A missing or empty stock_code extra leaves pendingQuery false, so no code is pushed into
        // any tab.
        stockCode = getIntent().getStringExtra("stock_code");
        if (!TextUtils.isEmpty(stockCode)) {
            pendingQuery = true;
        }
        tabFactory = TradeFactory.createMarginModel(getActivityId());

        ArrowTabStrip tabStrip = (ArrowTabStrip) findViewById(R.id.tab_view);
        tabPager = (FzTabViewPager) findViewById(R.id.tab_pager);
        if (null != tabFactory) {
            List<BaseTabPage> tabs = tabFactory.createTabs(this, this);
            tabStrip.setTabItems(tabFactory.getTitles());
            TabPagerAdapter adapter = new TabPagerAdapter(tabs);
            tabPager.setAdapter(adapter);
            if (tabs != null && tabs.size() > 0) {
                if (tabs.get(0) != null) {
                    // These casts throw ClassCastException if the page at that position is not a
                    // MarginTradePage.
                    firstTab = (MarginTradePage) tabs.get(0);
                }
                if (tabs.size() > 1) {
                    // Only "3-1" keeps the second tab, so only there can a stock code be delivered
                    // to tab 1.
                    if (getActivityId().equals("3-1")) {
                        if (tabs.get(1) != null) {
                            secondTab = (MarginTradePage) tabs.get(1);
                        }
                    }
                }
            }
        }
        tabPager.setTabView(tabStrip);
        tabPager.setOnPageChangeListener(pageListener);
        // A current_item extra of "1" opens the second tab and, when a code is pending and
        // secondTab exists, delivers it there at once. This clears pendingQuery, so
        // restoreTabState in onResume falls back to currentIndex instead of jumping to tab 0. For
        // example, with index -1 it uses the pager's current item, 1.
        if (getIntent().getStringExtra("current_item") != null
                && getIntent().getStringExtra("current_item").equals("1")) {
            tabPager.setCurrentItem(1);
            if (pendingQuery && secondTab != null) {
                secondTab.setQueryResult(stockCode);
                pendingQuery = false;
            }
        }

    }

    @Override
    public void onDataReceived(String tabName, Bundle bundle) {
        int currentTab = -1;
        if (tabFactory != null) {
            currentTab = tabFactory.indexOf(tabName);
            if (currentTab != -1) {
                tabPager.showPage(currentTab, bundle);
                currentIndex = currentTab;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is first handed to the tab adapter. Any non-null data then sets pendingQuery
        // and replaces stockCode, even when the extra is absent. Because onResume follows
        // onActivityResult, restoreTabState then switches to tab 0 and delivers the code again.
        super.onActivityResult(requestCode, resultCode, data);
        TabPagerAdapter adapter = (TabPagerAdapter) tabPager.getAdapter();
        adapter.dispatchActivityResult(requestCode, resultCode, data, 3);
        if (data != null) {
            pendingQuery = true;
            stockCode = data.getStringExtra("stock_code");
        }
        switch (requestCode) {
            // For 1001 the code is delivered at once only while tab 0 is selected. For 1002 and
            // 1003 it is delivered to firstTab whatever tab is showing.
            case 1001:
                if (currentIndex == 0) {
                    if (data != null && firstTab != null) {
                        firstTab.setQueryResult(stockCode);
                    }
                }
                break;
            case 1002:
                if (data != null && firstTab != null) {
                    firstTab.setQueryResult(stockCode);
                }
                break;
            case 1003:
                if (data != null && firstTab != null) {
                    firstTab.setQueryResult(stockCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the query activity that matches the activity id, with fromTradeMain set and the
        // request code that onActivityResult switches on. Any other id does nothing.
        if(v.getId() == R.id.right_btn){
            if (getActivityId().equals("3-1")) {
                Analytics.onEvent("500175");
                Intent intent = new Intent(this, FzDanBPQueryActivity.class);
                intent.putExtra("fromTradeMain", true);
                startActivityForResult(intent, dbpRequestCode);
            } else if (getActivityId().equals("1-21-9-2-1")) {
                Analytics.onEvent("500181");
                Intent intent = new Intent(this, FzFinancingQueryActivity.class);
                intent.putExtra("fromTradeMain", true);
                startActivityForResult(intent, financingRequestCode);
            } else if (getActivityId().equals("1-21-9-3-1")) {
                Analytics.onEvent("500185");
                Intent intent = new Intent(this, FzMarginQueryActivity.class);
                intent.putExtra("fromTradeMain", true);
                startActivityForResult(intent, marginRequestCode);
            }
        }
    }

    @Override
    protected void onPause() {
        // Asks the adapter to deselect the visible page before pausing. A negative index skips
        // this step.
        int index = tabPager.getCurrentItem();
        if ((index >= 0)) {
            TabPagerAdapter adapter = (TabPagerAdapter) tabPager.getAdapter();
            adapter.deselectItem(index);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When no trade session is logged in, titles are left unset and the tab state is not
        // restored.
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            int titleType = getIntent().getIntExtra("type", -1);
            if (currentIndex == -1) {
                currentIndex = getIntent().getIntExtra("index", -1);
            }

            if (titleType == -1) {
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientRight().getSortColumn();
            }
            // Each activity id gets its own title, right-button text and analytics event.
            if (getActivityId().equals("3-1")) {
                titleView.setText("担保品交易");
                rightButton.setText("担保品查询");
                Analytics.onEvent("500175");
            } else if (getActivityId().equals("1-21-9-2-1")) {
                titleView.setText("融资交易");
                rightButton.setText("融资标的");
                Analytics.onEvent("500181");
            } else if (getActivityId().equals("1-21-9-3-1")) {
                titleView.setText("融券交易");
                rightButton.setText("融券标的");
                Analytics.onEvent("500185");

            }
            restoreTabState();
        }
    }
}
