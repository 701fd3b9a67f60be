/*
 * Hosts the repurchase screens as five swipeable pages, with a ScrollMenuBar on top kept in step
 * with the pager. Page 0 is a RepurchaseProductView. The other four are the decor views of child
 * activities started in a LocalActivityManager under the ids "B", "E", "C" and "D", in that page
 * order. Changing the page checks the matching menu item and refreshes that page, and checking a
 * menu item moves the pager. onResume refreshes the current page. onActivityResult forwards
 * results to the "B" activity only while page 1 is shown. The manager must be created and given
 * dispatchCreate before onClose starts the child activities.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.item.OnScrollMenuCheckListener;
import com.wellebex.winner.application.hsactivity.info.item.ScrollMenuBar;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseProductView;
import com.wellebex.winner.application.items.TabPagerAdapter;

import java.util.ArrayList;

public class StockRepurchaseTabActivity extends TradeAccountActivity{

    private ViewPager	viewPager;
    private ScrollMenuBar	menuBar;
    /**
     * Index of the page last selected. It starts at 0, which is the page shown first.
     */
    private int currentPage;
    private RepurchaseProductView financePage;
    private LocalActivityManager manager;

    /**
     * Starts the child activity under the given id and returns its window's root view to use as a
     * page. It returns null if the manager has not been created yet.
     */
    private View startTabActivity(String label, Intent intent) {
        if (this.manager == null) {
            return null;
        }
        Window window = this.manager.startActivity(label, intent);
        return window.getDecorView();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The saved state passed to dispatchCreate reaches the embedded activities.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        setContentView(R.layout.stock_tab_activity);

        menuBar = (ScrollMenuBar) findViewById(R.id.top_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Re-selecting the current page does nothing. Each index below must match the page
                // order built in onClose.
                if (currentPage != pos){
                    menuBar.setChecked(pos);
                    currentPage = pos;
                    switch (pos) {
                    case 0:
                        financePage.loadProducts();
                        break;
                    case 1:
                        ((RepurchaseReturnEntrustPage) manager.getActivity("B")).onResume();
                        break;
                    case 2:
                        ((AbstractTradeActivity2) manager.getActivity("E")).refresh();
                        break;
                    case 3:
                        ((AbstractTradeActivity2) manager.getActivity("C")).refresh();
                        break;
                    case 4:
                        ((MyRepurchaseActivity) manager.getActivity("D")).refreshData();
                        break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Runs after the pager and menu bar are found above, since it uses both.
        onClose();
    }

    @Override
    public CharSequence getTitleText() {
        return WinnerApplication.getInstance().getTradeSysConfig().getValue("1-51");
    }

    public void onClose() {
        // Label order must match the page order built below: products, "B", "E", "C", "D".
        this.menuBar.setText(new String[] { "融资", "归还", "展期", "补仓", "我的质押"});
        this.menuBar.setCheckedListener(new OnScrollMenuCheckListener() {

            @Override
            public void onMenuChecked(RadioGroup radioGroup, int checkedId) {
                // The checked id is used directly as the page index.
                viewPager.setCurrentItem(checkedId);
            }
        });
        ArrayList<View> pageViews = new ArrayList();
        financePage = new RepurchaseProductView(this);
        pageViews.add(financePage);
        Intent returnIntent = new Intent(this, RepurchaseReturnEntrustPage.class);
        returnIntent.putExtra("isview", "true");
        // The "isview" extra is set to "true" for each embedded activity.
        pageViews.add(startTabActivity("B", returnIntent));
        Intent zhanqiIntent = new Intent(this, RepurchaseZhanqiActivity.class);
        zhanqiIntent.putExtra("isview", "true");
        pageViews.add(startTabActivity("E", zhanqiIntent));
        Intent bucangIntent = new Intent(this, RepurchaseBucangActivity.class);
        bucangIntent.putExtra("isview", "true");
        pageViews.add(startTabActivity("C", bucangIntent));
        Intent myRepurchaseIntent = new Intent(this, MyRepurchaseActivity.class);
        myRepurchaseIntent.putExtra("isview", "true");
        pageViews.add(startTabActivity("D", myRepurchaseIntent));
        TabPagerAdapter myPagerAdapter = new TabPagerAdapter();
        myPagerAdapter.setViews(pageViews);
        // Setting the adapter after all five views are added gives the pager its full page list at
        // once.
        viewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while any other page is shown are not forwarded.
        switch (currentPage) {
        case 1:
            ((RepurchaseReturnEntrustPage) manager.getActivity("B")).onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 has no case here, unlike in onPageSelected.
        switch (currentPage) {
        case 0:
            financePage.loadProducts();
            break;
        case 2:
            ((AbstractTradeActivity2) manager.getActivity("E")).refresh();
            break;
        case 3:
            ((AbstractTradeActivity2) manager.getActivity("C")).refresh();
            break;
        case 4:
            ((MyRepurchaseActivity) manager.getActivity("D")).refreshData();
            break;
        }
    }
}
