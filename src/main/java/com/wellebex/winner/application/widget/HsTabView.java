/*
 * Tab bar stacked above a FrameLayout, where each tab shows one content view and hides the
 * previously shown one. addTab puts a TextView into tabContainer, preceded by a divider image for
 * every tab after the first, so tabs sit at even child positions. Its TabClickListener moves the
 * tab's content view into contentContainer. A click on a tab marks it selected, makes its content
 * visible and notifies OnTabChangeListener. currentTab holds the raw child index, which is halved
 * whenever a tab index is reported or looked up.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.res.StockOrderStyleable;
import com.wellebex.winner.util.StringUtils2;

public class HsTabView extends LinearLayout {
    /**
     * Tab被改变时的监听
     */
    public interface OnTabChangeListener {
        /**
         * Called when the tab changes
         * 
         * @param tabTitle
         *            The title of the tab that is now selected
         * @param position
         *            The title resource id of that tab
         */
        void onTabChanged(CharSequence tabTitle, int position);
    }

    /**
     * One instance per tab; it carries the tab's child position, content view and the
     * title/position pair given to the listener.
     */
    private class TabClickListener implements OnClickListener {

        /**
         * Raw child index in tabContainer, counting dividers; for example, the third tab is child
         * 4.
         */
        private final int tabIndex;
        private final View tabContent;
        private final CharSequence tabTitle;
        private final int tabPosition;

        private TabClickListener(int tabIndex, int tabContentId, CharSequence tabTitle, int tabPosition) {
            this.tabIndex = tabIndex;
            // findViewById searches this view's own subtree, so the content view must already be a
            // descendant, for example declared inside this view in XML.
            this.tabContent = findViewById(tabContentId);
            this.tabTitle = tabTitle;
            this.tabPosition = tabPosition;
            // 初始化时隐藏View
            if (tabContent != null) {
                tabContent.setVisibility(View.GONE);
                if (tabContent.getParent() != null && !tabContent.getParent().equals(contentContainer)) {
                    ((ViewGroup) tabContent.getParent()).removeView(tabContent);
                }
                if (tabContent.getParent() == null) {
                    contentContainer.addView(tabContent);
                }
                // Shows the current page again, in case the view just hidden above is that same
                // page.
                if (currentContent != null) {
                    setCurrentContent(currentContent);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing, including no listener call.
            if (tabIndex == currentTab) {
                return;
            }
            // The tab is highlighted first, then the content is switched, then the listener is
            // notified.
            setCurrentTab(tabIndex);
            setCurrentContent(tabContent);
            if (onTabChangeListener != null) {
                onTabChangeListener.onTabChanged(tabTitle, tabPosition);
            }
        }

    }

    private Context context;

    /**
     * tab item 之间的间隔图片
     */
    private Drawable tabDivider = null;
    /**
     * tab item 的容器背景
     */
    private Drawable tabBackground = null;
    /**
     * tab的高度
     */
    private int tabHeight = 0;
    /**
     * tab item 背景
     */
    private int tabItemBackground;
    /**
     * tab item字体大小
     */
    private float tabTextSize = 0;
    /**
     * tab item 字体颜色
     */
    private int tabTextColor;
    /**
     * 当前tab的内容
     */
    private FrameLayout contentContainer;
    /**
     * 当前的内容页面
     */
    private View currentContent = null;
    /**
     * 当前 tab 的索引值
     */
    private int currentTab = -1;
    /**
     * tab 改变时监听
     */
    private OnTabChangeListener onTabChangeListener;

    /**
     * tab 容器的布局参数
     */
    private LayoutParams tabLayoutParams;
    /**
     * tab 的容器
     */
    private LinearLayout tabContainer;

    public HsTabView(Context context) {
        super(context);
        init(context);
    }

    public HsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices: 0 is height, 1 is bar background, 2 is divider, 4 is selected text
        // colour.
        TypedArray a = context.obtainStyledAttributes(attrs, StockOrderStyleable.HsTabView);
        tabBackground = a.getDrawable(1);
        tabDivider = a.getDrawable(2);
        tabTextColor = a.getColor(4, getResources().getColor(R.color.home_text_color));
        tabHeight = a.getDimensionPixelOffset(0, (int) getResources().getDimension(R.dimen.hs_tabview_height));
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // tab item 背景
        tabItemBackground = R.drawable.tabview_selector;
        // Because a default divider is always set, tabContainer always alternates tab, divider,
        // tab.
        if (tabDivider == null) {
            tabDivider = context.getResources().getDrawable(R.drawable.line_fg);
        }
        if (tabBackground == null) {
            tabBackground = context.getResources().getDrawable(R.drawable.noselect_tab);
        }
        // With the one-argument constructor tabHeight is still 0 here, so the bar has no height
        // until setTabHeight is called.
        tabLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, tabHeight);
        tabLayoutParams.setMargins(0, 0, 0, 0);
        /**
         * tab项的容器
         */
        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(tabLayoutParams);
        tabContainer.setBackgroundDrawable(tabBackground);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setPadding(0, 0, 0, 0);
        addView(tabContainer);

        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayoutParams.setMargins(0, 0, 0, 0);
        // The weight of 1 lets the content area take all the height left below the tab bar.
        contentLayoutParams.weight = 1;
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(contentLayoutParams);
        addView(contentContainer);
        currentTab = -1;
    }

    private void addTab(String tabTitle, int tabContentId, int indicatorStringId) {
        // A divider goes in front of every tab except the first, sized to the drawable's intrinsic
        // width.
        if (tabContainer.getChildCount() > 0) {
            LayoutParams layoutParams = new LayoutParams(tabDivider.getIntrinsicWidth(), LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ImageView imv_divider = new ImageView(this.getContext());
            imv_divider.setLayoutParams(layoutParams);
            imv_divider.setBackgroundDrawable(tabDivider);
            tabContainer.addView(imv_divider);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.weight = 1;
        TextView tv_tabItem = (TextView) View.inflate(this.getContext(), R.layout.item_tabview_element, null);
        tv_tabItem.setLayoutParams(layoutParams);
        // The text size is applied only after setTextSize has given a positive value; otherwise
        // the inflated layout's size is kept.
        if (0 < tabTextSize) {
            tv_tabItem.setTextSize(tabTextSize);
        }
        tv_tabItem.setText(tabTitle);
        tv_tabItem.setBackgroundResource(tabItemBackground);
        tabContainer.addView(tv_tabItem);
        tabContainer.setVisibility(View.VISIBLE);
        // The child count after adding is the new tab's raw index; for example, children tab,
        // divider, tab give index 2.
        tv_tabItem.setOnClickListener(new TabClickListener(tabContainer.getChildCount() - 1, tabContentId, tabTitle, indicatorStringId));
        // The first tab added after construction or clearTabs is selected through a simulated
        // click, which also fires the listener.
        if (currentTab == -1) {
            selectTab(0);
        }
    }

    private View getTabView(int i) {
        return tabContainer.getChildAt(i);
    }

    /**
     * 设置当前的view显示内容
     * 
     * @param content
     */
    private void setCurrentContent(View content) {
        if (content != null) {
            if (currentContent != null && !currentContent.equals(content)) {
                currentContent.setVisibility(View.GONE);
            }
            currentContent = content;
            currentContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置当前tab
     * 
     * @param index
     */
    private void setCurrentTab(int index) {
        // Out-of-range indices are ignored; index is a raw child position.
        if (index < 0 || index >= tabContainer.getChildCount()) {
            return;
        }
        if (currentTab >= 0 && currentTab < tabContainer.getChildCount()) {
            if (index != currentTab) {
                // The previously selected tab goes back to white text.
                getTabView(currentTab).setSelected(false);
                ((TextView) getTabView(currentTab)).setTextColor(0xffffffff);
            }
        }
        currentTab = index;
        // The selected state drives the item's background selector.
        getTabView(currentTab).setSelected(true);
        ((TextView) getTabView(currentTab)).setTextColor(tabTextColor);
    }

    /**
     * 
     * @param tabIndex
     * @return
     */
    public View getTabAt(int tabIndex) {
        // Converts a tab index to a child position; for example, tab 2 becomes child 4.
        if (tabDivider != null) {
            return tabContainer.getChildAt(tabIndex * 2);
        }
        return tabContainer.getChildAt(tabIndex);
    }

    /**
     * 清楚所有tab页
     */
    public void clearTabs() {
        // Only the tab bar is emptied; content views stay in contentContainer. currentTab is
        // reset, so the next addTab selects the first tab again.
        tabContainer.removeAllViews();
        tabContainer.setVisibility(View.GONE);
        currentTab = -1;
    }

    /**
     * 添加tab项
     * 
     * @param tabTitleId
     *            tab 标题资源id
     * @param tabContentId
     *            tab对应的content的资源id
     */
    public void addTabByResId(int tabTitleId, int tabContentId) {
        String tabTitle = context.getResources().getString(tabTitleId);
        // Titles that are empty throw a RuntimeException.
        if (StringUtils2.isEmpty(tabTitle)) {
            throw new RuntimeException("title 不存在 " + tabTitleId);
        } else {
            // The title's resource id is what the listener receives as the position.
            addTab(tabTitle, tabContentId, tabTitleId);
        }
    }

    /**
     * Adds a tab with a title text; its position among the tabs is passed to the listener.
     */
    public void addNewTab(String tabTitle, int tabContentId) {
        // The position is the tab count before adding, so the first tab reports 0, the next 1, and
        // so on.
        addTab(tabTitle, tabContentId, getTabCount());
    }

    /**
     * 设置第index个tab项被选中
     * 
     * @param index
     */
    public void selectTab(int index) {
        // Selection goes through performClick, so the listener fires, unless the tab is already
        // current.
        if (index >= 0 && index < getTabCount()) {
            getTabAt(index).performClick();
        }
    }

    /**
     * 获取当前tab的索引
     * 
     * @return 当前tab的索引
     */
    public int getCurrentTabIndex() {
        if (tabDivider != null) {
            // For example, raw child 4 is reported as tab 2.
            return currentTab / 2;
        }
        return currentTab;
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    /**
     * 获取tab容器的背景
     */
    public Drawable getTabBackgroupDrawable() {
        return tabBackground;
    }

    /**
     * 获取tab项数目
     * 
     * @return
     */
    public int getTabCount() {
        int count = tabContainer.getChildCount();
        if (tabDivider != null) {
            // Dividers are subtracted; for example, 5 children means 3 tabs.
            count = (count + 1) / 2;
        }
        return count;
    }

    /**
     * 设置tab页改变监听
     * 
     * @param onTabChangeListener
     *            监听
     */
    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    /**
     * 设置选中的tab页的字体颜色
     * 
     * @param color
     *            字体颜色
     */
    public void setSelectedTabTextColor(int color) {
        // Takes a raw child index; ViewGroup.getChildAt returns null when no tab is selected (-1).
        TextView currentTabView = (TextView) getTabView(currentTab);
        if (currentTabView != null) {
            currentTabView.setTextColor(color);
        }
    }

    /**
     * 设置tab项的背景
     * 
     * @param drawableResId
     *            tab背景资源id
     */
    public void setTabBackgroupDrawable(int drawableResId) {
        tabBackground = getResources().getDrawable(drawableResId);
        tabContainer.setBackgroundDrawable(tabBackground);
    }

    /**
     * 设置tab项之间的分隔符
     * 
     * @param drawableResId
     *            tab item分隔符资源id
     */
    public void setTabDivider(int drawableResId) {
        // Affects only dividers inserted by later addTab calls; the index arithmetic assumes
        // dividers are present either way.
        tabDivider = getResources().getDrawable(drawableResId);
    }

    /**
     * 设置tab项的高度
     * 
     * @param height
     *            高度
     */
    public void setTabHeight(int height) {
        // The argument is in dp and is converted to pixels for the layout params.
        tabContainer.getLayoutParams().height = StringUtils2.dpToPx((float) height);
        tabHeight = height;
        requestLayout();
        invalidate();
    }

    /**
     * 设置tab item 背景
     * 
     * @param resId
     *            背景资源id
     */
    public void setTabItemBackgroupResourceId(int resId) {
        this.tabItemBackground = resId;
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // The instanceof check skips divider ImageViews.
            if (tabContainer.getChildAt(i) instanceof TextView) {
                TextView tabItem = (TextView) tabContainer.getChildAt(i);
                if (tabItem != null) {
                    tabItem.setBackgroundResource(tabItemBackground);
                }
            }
        }
    }

    /**
     * 设置tab的项字体颜色
     * 
     * @param color
     *            字体颜色
     */
    public void setTextColor(int color) {
        // Recolours every tab, including unselected ones, until the next tab switch sets the
        // previous tab back to white.
        this.tabTextColor = color;
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (tabContainer.getChildAt(i) instanceof TextView) {
                TextView tabItem = (TextView) tabContainer.getChildAt(i);
                if (tabItem != null) {
                    tabItem.setTextColor(tabTextColor);
                }
            }
        }
    }

    /**
     * 设置tab item 字体大小
     * 
     * @param dimension
     *            字体大小
     */
    public void setTextSize(float dimension) {
        // Applied in sp to existing tabs; tabs added later get it through addTab.
        this.tabTextSize = dimension;
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (tabContainer.getChildAt(i) instanceof TextView) {
                TextView tabItem = (TextView) tabContainer.getChildAt(i);
                if (tabItem != null) {
                    tabItem.setTextSize(tabTextSize);
                }
            }
        }
    }
}
