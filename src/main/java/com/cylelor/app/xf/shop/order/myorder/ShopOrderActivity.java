/*
 * Hosts the my-orders screen: a scroll menu bar of five titles above a ViewPager of five order
 * list fragments. Each fragment gets its own list presenter and model. Pager and menu bar update
 * each other, so swiping checks the matching title and tapping a title moves the pager.
 */
package com.cylelor.app.xf.shop.order.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.ShopFragmentPagerAdapter;
import com.cylelor.app.xf.shop.base.LoadingActivity;
import com.cylelor.app.xf.shop.widget.OnRadioCheckedListener;
import com.cylelor.app.xf.shop.widget.ShopScrollMenuBar;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderActivity extends LoadingActivity {
    private ShopScrollMenuBar menuBar;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Titles match by position the fragments built in initPager, so both must keep the same count
     * and order.
     */
    private String[] menuTitles = new String[]{"全部", "已生效", "待支付", "已解约", "已到期"};
    private ShopFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragment state is not restored: every list fragment is created fresh in
        // initPager so that it gets its presenter.
        super.onCreate(null);
        initViews();

        setContentLayout(R.layout.activity_orders);
        initTitle();
        initPager();
    }

    private void initTitle() {
        setTitle("我的订单");
        hideTopLine();
        showContent();
    }

    private Fragment createOrderFragment(int status) {
        MyOrderListFragment fragment = MyOrderListFragment.newInstance(status);
        // The presenter attaches itself to the fragment through setPresenter in its constructor,
        // so no other reference to it is kept here. The activity serves as the Context for both
        // model and presenter.
        new ShopOrderListPresenter(new ShopOrderListModel(this), fragment, this);
        return fragment;
    }


    private void initPager() {
        menuBar = (ShopScrollMenuBar) findViewById(R.id.shop_top_bar);
        menuBar.setFocColor(R.color.shop_menu_bottom_bar);
        viewPager = (ViewPager) findViewById(R.id.shop_view_page);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the menu bar, and the menu bar's listener below moves the pager,
                // so the two stay in step.
                menuBar.setChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        menuBar.setText(menuTitles);
        menuBar.setCheckedListener(new OnRadioCheckedListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used directly as the page index, so the menu bar must report
                // positions 0 to 4.
                viewPager.setCurrentItem(checkedId);
            }
        });
        fragments = new ArrayList<>();

        // Status codes in tab order are 10 for the first title, then 1, 0, 3 and 5. The last four
        // are exactly the codes ShopOrderListModel keeps when filtering.
        fragments.add(createOrderFragment(10));
        fragments.add(createOrderFragment(1));
        fragments.add(createOrderFragment(0));
        fragments.add(createOrderFragment(3));
        fragments.add(createOrderFragment(5));

        pagerAdapter = new ShopFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }
}
