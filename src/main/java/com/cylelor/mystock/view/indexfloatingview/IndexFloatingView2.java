/*
 * Holds a three-tab strip of indices with a sliding underline, the chart view from
 * IndexFloatingFenshiMainView, and a bottom close area. Selecting a tab wraps the index into 0..2,
 * animates the underline, builds a new Stock for that index, gives it to the chart view, and
 * stores the index as a string in the flow store. selectNext and selectPrevious, which the chart
 * view calls on swipes, step selectedIndex cyclically and pass it to the tab strip. getIndex
 * restores the stored tab when the view is built. Dismissal from the bottom area or from a chart
 * tap is forwarded to the listener set through setOnDismissClickListener.
 */
package com.cylelor.mystock.view.indexfloatingview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.widget.JtTabsView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;

/**
 * 自选的浮动窗口
 *
 */

public class IndexFloatingView2 extends LinearLayout {
    private RelativeLayout bottomLayout;
    private LinearLayout titleLayout;
    private TextView shangzhengText, shenzhengText, chuanyeText;
    private DisplayMetrics displaymetrics;
    /**
     * Taken from the application when the object is created and used only by applyTheme for colour
     * state lists.
     */
    private Resources resources = WinnerApplication.getInstance().getResources();
    private JtTabsView tabsView;
    private ImageView closeButton;
    private ImageView tabLine;
    private View bottomView;
    private Context context;
    /**
     * Starts outside 0..2, so the first onTabSelected call with any valid index passes the
     * inequality check.
     */
    private int previousIndex = 4;
    /**
     * Kept in 0..2 by selectNext and selectPrevious, and also set when a tab is selected.
     */
    private int selectedIndex;
    private int width;
    private Stock stock;
    private IndexFloatingFenshiMainView floatingFenshiView;
    private IndexFloatingView2.DismissListener dismissListener;

    public IndexFloatingView2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void saveTabIndex(int index) {
        // Writes the index as a string under the same key that getIndex reads back with
        // Integer.parseInt.
        WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_index_tab_tab_record", String.valueOf(index));
    }

    private void animateTabLine(int targetTab, int aniDuration) {
        // Starts from previousIndex, so callers must animate before updating previousIndex. With a
        // 1080 px screen and three tabs, width is 360, and moving to tab 2 ends at x 720.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tabLine, "x", previousIndex * width, width * targetTab);
        animator.setDuration(aniDuration);
        animator.start();
    }

    private void updateStock(int index) {
        // Any index other than 0, 1 or 2 leaves the stock and chart unchanged.
        if (index == 0) {
            stock = new Stock(new SecurityCode("1A0001", 4352));
            floatingFenshiView.setStock(stock);
        } else if (index == 1) {
            stock = new Stock(new SecurityCode("2A01", 4608));
            floatingFenshiView.setStock(stock);
        } else if (index == 2) {
            stock = new Stock(new SecurityCode("399006", 4608));
            floatingFenshiView.setStock(stock);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.index_floating_view, this);
        tabsView = (JtTabsView) view.findViewById(R.id.jtTabsView);
        shangzhengText = (TextView) view.findViewById(R.id.tv_shangzheng);
        shenzhengText = (TextView) view.findViewById(R.id.tv_shenzheng);
        chuanyeText = (TextView) view.findViewById(R.id.tv_chuanye);
        bottomView = findViewById(R.id.index_Floating_View_JtTab_BottomView);
        tabLine = (ImageView) view.findViewById(R.id.iv_tabLine);
        floatingFenshiView = (IndexFloatingFenshiMainView) view.findViewById(R.id.indexFloatingFenshiMainView);
        floatingFenshiView.setParentView(this);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.ll_index_bottom);
        closeButton = (ImageView) view.findViewById(R.id.index_Floating_View_Close);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_index_title);
        displaymetrics = getResources().getDisplayMetrics();
        //动画部分
        int textNum = tabsView.getChildCount();
        // The underline is one tab wide, since the screen width is split evenly across the tab
        // strip's children.
        width = displaymetrics.widthPixels / textNum;
        LayoutParams layoutParams = (LayoutParams) tabLine.getLayoutParams();
        layoutParams.width = width;
        tabLine.setLayoutParams(layoutParams);
        // Converts 20 dp to pixels; at 480 dpi this gives 60 px on each side.
        int padding = displaymetrics.densityDpi * 20 / 160;
        tabLine.setPadding(padding, 0, padding, 0);

        tabsView.setupTabClickListeners();
        tabsView.setOnTabListener(new JtTabsView.OnTabListener() {

            @Override
            public boolean shouldSelectTab(int index) {
                return true;
            }

            @Override
            public void onTabSelected(int index) {
                if (previousIndex != index) {
                    int animationDuration = 250;
                    // Wraps out-of-range indices into 0..2. For example, -1 becomes 2 and 5
                    // becomes 2.
                    if (index < 0) {
                        index = Math.abs((index + 3) % 3);
                    }
                    if (index > 2) {
                        index %= 3;
                    }
                    animateTabLine(index, animationDuration);

                    selectedIndex = index;
                    previousIndex = index;
                    updateStock(index);
                    saveTabIndex(index);
                }
            }
        });
        // Acts only when a dismiss listener is set. It then also stops the chart's updates and
        // resumes the current page.
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                    if (floatingFenshiView != null) {
                        floatingFenshiView.onStop();
                    }
                    PageManager.getInstance().getCurrentPage().onResume();
                }
            }
        });
        // Restores the saved tab after the tab listener is installed.
        getIndex();
        // A tap on the chart view reaches this view's listener through this relay.
        floatingFenshiView.setOnDismissClickListener(new IndexFloatingFenshiMainView.DismissListener() {
            @Override
            public void dismiss() {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
    }

    /**
     * Steps forward and wraps after 2 back to 0, setting previousIndex before the tab strip is
     * told. It always returns true.
     */
    public boolean selectNext() {
        previousIndex = selectedIndex;
        selectedIndex++;
        if (selectedIndex < 0) {
            selectedIndex = Math.abs((selectedIndex + 3) % 3);
        }
        if (selectedIndex > 2) {
            selectedIndex %= 3;
        }
        tabsView.setSelected(selectedIndex);
        return true;
    }


    /**
     * Steps back and wraps from 0 to 2, so -1 becomes (2 % 3) = 2. It always returns true.
     */
    public boolean selectPrevious() {
        previousIndex = selectedIndex;
        selectedIndex--;
        if (selectedIndex < 0) {
            selectedIndex = Math.abs((selectedIndex + 3) % 3);
        }
        if (selectedIndex > 2) {
            selectedIndex %= 3;
        }
        tabsView.setSelected(selectedIndex);
        return true;
    }

    /**
     * Reapplies the title, bottom, close-icon and tab-text colours from ResourceManager keys.
     */
    public void applyTheme() {
        titleLayout.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewTitleBg"));
        bottomView.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewJtTabBottomViewBg"));
        closeButton.setImageResource(ResourceManager.getResourceId("indexFloatingViewClose"));
        shangzhengText.setTextColor(resources.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvShangzheng")));
        shenzhengText.setTextColor(resources.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvShenzheng")));
        chuanyeText.setTextColor(resources.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvChuanYe")));
    }

    public void getIndex() {
        String tabRecord = WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_index_tab_tab_record");
        // Does nothing when no index has been saved. A stored value that is not a number makes
        // Integer.parseInt throw.
        if (tabRecord != null) {
            int index = Integer.parseInt(tabRecord);
            tabsView.setSelected(index);
            animateTabLine(index, 250);
        }
    }

    public void setOnDismissClickListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void dismiss();
    }
}
