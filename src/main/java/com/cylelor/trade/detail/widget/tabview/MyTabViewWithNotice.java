/*
 * A vertical container that pairs a row of text tabs with a content area and a popup area, plus a
 * coloured indicator bar that slides under the chosen tab. setTabs builds the tab cells through an
 * optional TabViewCreater, tags each with its 1-based position and wires its click handler; a
 * click swaps the highlighted tab, moves the indicator and reports the tag to the
 * OnTabSelectedListener. Switching by index, by name or by cycling goes through performClick, so
 * it follows the same path as a tap. Tab width stays unknown until onMeasure divides the measured
 * width by the tab count, and until then the indicator is not animated.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.widget.LoadingView;
import com.wellebex.winner.application.widget.TabSwitcher;
import com.wellebex.winner.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTabViewWithNotice extends LinearLayout {
    /**
     * Shared by every animateIndicator call: its width is rewritten each time, and its height
     * comes from tab_notice_bar_height.
     */
    LinearLayout.LayoutParams indicatorParams;
    private int selectedBackgroundId;
    /**
     * 0-based position of the tab chosen in setTabs, whereas tab tags and most public indices here
     * are 1-based.
     */
    private int selectedIndex;
    private int selectedTextColor;
    private int splitLineColor;
    private int tabHeight;
    /**
     * Stays -1 until onMeasure first divides the measured width among the tabs; updateCurrentTab
     * only animates once this is positive.
     */
    private int tabWidth = -1;
    private TabSwitcher.TabStyle tabCallback;
    private OnTabSelectedListener tabSelectedListener;
    private TabItemView currentTab;
    private TabItemView lastSelectedTab = null;
    private LoadingView loadingView;
    private LinearLayout tabBarLayout;
    private LinearLayout tabItemsLayout;
    private LinearLayout contentLayout;
    private View indicatorView;
    private RelativeLayout popupLayout;
    private View containerView;
    /**
     * Read by initViews: 1 puts the content container above the tab bar, and any other value puts
     * it below. Only the two-argument constructor sets it before initViews runs.
     */
    private int contentPosition = 0;
    private List<TabItemView> tabs = new ArrayList<TabItemView>();
    private CharSequence[] tabTitles;
    private int textSize;
    private int unselectedBackgroundId;
    private int normalTextColor;
    private int moreWidth = 0;
    /**
     * While true, onMeasure recomputes tabWidth; setTabs and setTabShowByName set it, and a tab
     * click clears it.
     */
    private boolean needsWidthUpdate = false;
    private boolean showSplitLine = true;
    private boolean responseDuplicateClick = false;
    private boolean selectable = true;

    public MyTabViewWithNotice(Context context) {
        super(context);
        initViews();
    }

    public MyTabViewWithNotice(Context context, int contentPosition) {
        super(context);
        this.contentPosition = contentPosition;
        initViews();
    }

    public MyTabViewWithNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sizes the indicator to the label width plus moreWidth, falling back to the bare label width
     * when that would fill the tab, then centres it under the current tab. Example: tabWidth 200,
     * label 80 and moreWidth 40 give a width of 120; the third tab before layout sits at 2 × 200 =
     * 400, so the bar moves to 400 + (200 − 120) / 2 = 440.
     */
    private void animateIndicator(int animationDuration) {
        int indicatorWidth = (int) (moreWidth + currentTab.getTextValueWidth());
        if (indicatorWidth >= tabWidth) {
            indicatorWidth = (int) currentTab.getTextValueWidth();
        }
        indicatorParams.width = indicatorWidth;
        indicatorView.setLayoutParams(indicatorParams);
        float translationX = currentTab.getX();
        // Before layout the tab reports x == 0, so derive its offset from the tab index.
        if (translationX == 0) {
            if ((Integer) currentTab.getTag() != 1) {
                int index = (Integer) currentTab.getTag() - 1;
                if (index != 0) {
                    translationX = index * tabWidth;
                }
            }
        }
        translationX = translationX + (tabWidth - indicatorWidth) / 2;

        // Starts from the indicator's current x, so each call continues from wherever the last one
        // left it; a duration of 0 jumps straight there.
        ObjectAnimator
                .ofFloat(indicatorView, "translationX", indicatorView.getX(), translationX)
                .setDuration(animationDuration).start();
    }

    private void initViews() {
        loadResources();
        setOrientation(VERTICAL);
        loadingView = new LoadingView(getContext());
        indicatorView = new View(getContext());
        indicatorView.setBackgroundColor(getContext().getResources().getColor(R.color.red));
        indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.tab_notice_bar_height));
        moreWidth = getContext().getResources().getDimensionPixelSize(R.dimen.tab_notice_bar_more_width);
        indicatorView.setLayoutParams(indicatorParams);

        tabBarLayout = new LinearLayout(getContext());
        tabBarLayout.setOrientation(VERTICAL);

        this.tabItemsLayout = new LinearLayout(getContext());
        tabItemsLayout.setOrientation(HORIZONTAL);
        // getBackgroundColor can be overridden and runs here inside the constructor, so an
        // override sees a subclass whose own fields are not yet initialised.
        tabItemsLayout.setBackgroundColor(getBackgroundColor());
        LinearLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object serves both layouts, which fill the width and wrap their height.
        tabItemsLayout.setLayoutParams(params);
        tabBarLayout.setLayoutParams(params);
        tabBarLayout.addView(tabItemsLayout);
        // Added after the tab row, so the indicator sits directly beneath the labels.
        tabBarLayout.addView(indicatorView);

        containerView = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_view_container, null);
        contentLayout = (LinearLayout) containerView.findViewById(R.id.ll_tab_content);
        popupLayout = (RelativeLayout) containerView.findViewById(R.id.rl_tab_popup);

        if (contentPosition == 1) {
            this.addView(containerView);
            this.addView(tabBarLayout);
        } else {
            this.addView(tabBarLayout);
            this.addView(containerView);
        }

    }

    /**
     * Ignores non-positive widths, such as a zero measure before layout. The indicator is snapped
     * into place only while the current tab is still the one picked by setTabs.
     */
    private void setTabWidth(int width) {
        if (width <= 0)
            return;
        this.tabWidth = width;
        if (selectedIndex + 1 == (Integer) this.currentTab.getTag()) {
            animateIndicator(0);
        }
    }

    /**
     * Returns the 1-based tag of the first tab whose label equals name; an unknown name falls back
     * to 1, the first tab.
     */
    public int getTabIndex(String name) {
        for (TabItemView item : this.tabs) {
            if (name.equals(item.getText())) {
                return (Integer) item.getTag();
            }
        }
        return 1;
    }

    /**
     * Wraps in either direction and returns a 1-based index, or -1 when there are no tabs. Example
     * with 3 tabs: turning left from tab 1 gives (0 − 1 + 3) % 3 + 1 = 3, and turning right from
     * tab 3 gives (2 + 1 + 3) % 3 + 1 = 1.
     */
    public int getCycleIndex(boolean turnLeft) {
        int tabViewSize = getTabViewSize();
        if (tabViewSize <= 0)
            return -1;
        int showIndex = getShowIndex() - 1;
        return (turnLeft ? ((showIndex - 1 + tabViewSize) % tabViewSize) : ((showIndex + 1 + tabViewSize) % tabViewSize)) + 1;
    }

    /**
     * Takes a 1-based index; anything outside 1 to the title count yields an empty string.
     */
    public String getTabName(int tabIndex) {
        if (tabIndex >= 1 && tabIndex <= this.tabTitles.length) {
            return this.tabTitles[tabIndex - 1].toString();
        }
        return "";
    }

    /**
     * Called from initViews, so these defaults hold unless setTabBackgroundResources or
     * setTextColors replace them before tabs are built or restyled.
     */
    public void loadResources() {
        this.selectedBackgroundId = ResourceManager.getResourceId("default_my_tab_view_background_right");
        this.unselectedBackgroundId = ResourceManager.getResourceId("default_my_tab_view_background_left");
        this.normalTextColor = ResourceManager.getColorValue("my_tab_text_color_normal");
        this.selectedTextColor = ResourceManager.getColorValue("my_tab_text_color_selected");
        this.splitLineColor = ResourceManager.getColorValue("my_tab_split_line_color");
    }

    /**
     * Affects only tabs created by a later setTabs call.
     */
    public void setTabBackgroundResources(int selectedId, int unselectedId) {
        this.selectedBackgroundId = selectedId;
        this.unselectedBackgroundId = unselectedId;
    }

    /**
     * Only toggles the tab's notice icon, not its selection, and index here is 0-based, unlike the
     * 1-based tags.
     */
    public void setTabSelected(int index, boolean isNeedShow) {
        if (index >= 0 && tabs.size() > index)
            tabs.get(index).setNoticeVisible(isNeedShow);
    }

    public void setContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    protected void setTabTextSelected(TabItemView tab, boolean selected) {
        if (tab == null)
            return;
        if (selected) {
            tab.setTextColor(selectedTextColor);
        } else {
            tab.setTextColor(normalTextColor);
        }

    }

    /**
     * The boolean picks the background: true, which setTabs passes only for the last tab, uses
     * selectedBackgroundId, and false uses the other. Selection state plays no part.
     */
    protected void setTabBackground(TabItemView tab, boolean showSplitLine, TabSwitcher.TabStyle tabCallback) {
        if (tab == null)
            return;
        if (showSplitLine) {
            tab.setBackgroundResource(selectedBackgroundId);
        } else {
            tab.setBackgroundResource(unselectedBackgroundId);
        }
    }

    /**
     * Updates every tab with a matching label, not just the first.
     */
    public void setTabSelectedByName(String tabName, boolean isNeedShow) {
        for (TabItemView item : this.tabs) {
            if (tabName.equals(item.getText())) {
                item.setNoticeVisible(isNeedShow);
            }
        }
    }

    /**
     * Rebuilds the tab row from the titles. Only the tab list is cleared here, not tabItemsLayout,
     * so replacing existing tabs goes through resetTabs, which removes the old views first.
     * tabWidth is reset so that onMeasure recomputes it for the new count.
     */
    public void setTabs(CharSequence[] tabTitles, int textSize, int tabHeight,
                        TabSwitcher.TabStyle tabCallback, int selectedIndex, TabViewCreater creator) {
        this.tabTitles = tabTitles;
        this.tabWidth = -1;
        this.textSize = textSize;
        this.tabHeight = tabHeight;
        this.tabCallback = tabCallback;
        this.selectedIndex = selectedIndex;
        tabs.clear();
        int linePadding = getContext().getResources().getDimensionPixelSize(R.dimen.tab_split_line_top_bottom_margin);
        // All split lines share this params object: each is the tab height minus linePadding at
        // top and bottom, and the top margin centres it vertically.
        LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.tab_split_line_width),
                UnitUtil.dipToPx((float) tabHeight) - linePadding * 2);
        for (int i = 0; i < tabTitles.length; i++) {
            TabItemView item;
            if (creator == null) {
                item = new TabItemView(
                        this.getContext(), textSize, tabHeight);
            } else {
                item = creator.create(this.getContext(), textSize, tabHeight);
            }
            item.setText(tabTitles[i]);
            // These 1-based tags are what the listener, getShowIndex and the indicator maths use.
            item.setTag(i + 1);
            setTabBackground(item, i == tabTitles.length - 1, tabCallback);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before any checks, so restoreSelectedTab can return to the tab
                    // shown before this click, even when the click is a repeat.
                    lastSelectedTab = currentTab;

                    // A repeat click on the selected tab is ignored, or reported again when
                    // responseDuplicateClick is set. When selectable is false, it falls through
                    // and re-runs the full selection.
                    if (currentTab == v && selectable) {
                        if (responseDuplicateClick) {
                            MyTabViewWithNotice.this.tabSelectedListener.onTabSelected((Integer) currentTab.getTag());
                        }
                        return;
                    }

                    currentTab.setSelected(false);
                    setTabTextSelected(currentTab, false);

                    v.setSelected(true);
                    updateCurrentTab((TabItemView) v);
                    // After a user's choice, onMeasure stops resizing tabs until setTabs or
                    // setTabShowByName turn it back on.
                    needsWidthUpdate = false;
                    setTabTextSelected(currentTab, true);
                    // The listener is called without a null check, so it must be set before any
                    // click, including performClick from setTabShowByIndex.
                    MyTabViewWithNotice.this.tabSelectedListener.onTabSelected((Integer) v.getTag());
                }
            });

            // selectedIndex is compared with the 0-based loop counter; if it matches no tab, this
            // call leaves currentTab unchanged.
            if (i == selectedIndex) {
                updateCurrentTab(item);
                item.setSelected(true);
                setTabTextSelected(item, true);
            } else {
                setTabTextSelected(item, false);
            }
            tabs.add(item);
            tabItemsLayout.addView(item);
            // Split lines go only between tabs, never after the last one.
            if (this.showSplitLine && i < tabTitles.length - 1) {
                View view = new View(getContext());
                view.setBackgroundColor(splitLineColor);
                splitLineParams.topMargin = linePadding;
                view.setLayoutParams(splitLineParams);
                tabItemsLayout.addView(view);
            }
        }
        // Lets the next onMeasure compute tabWidth and place the indicator.
        needsWidthUpdate = true;

    }

    /**
     * Keeps the previous text size, height and style, and always selects the first tab.
     */
    public void resetTabs(CharSequence [] tabTitles, TabViewCreater creator) {
        clearTabs();
        setTabs(tabTitles, textSize, tabHeight, tabCallback, 0, creator);
    }

    /**
     * Moves the highlight back without notifying the listener; does nothing while selectable is
     * false or before any click.
     */
    public void restoreSelectedTab() {
        if (lastSelectedTab != null && selectable){
            currentTab.setSelected(false);
            setTabTextSelected(currentTab, false);
            updateCurrentTab(lastSelectedTab);
            currentTab.setSelected(true);
            setTabTextSelected(currentTab, true);

        }
    }

    public void setTextColors(int textColor_nomal, int textColor_selected) {
        this.normalTextColor = textColor_nomal;
        this.selectedTextColor = textColor_selected;
    }

    public void setPopupView(View view) {
        popupLayout.removeAllViews();
        popupLayout.addView(view);
    }

    /**
     * Unlike setTabShowByTabName, this turns width recalculation back on after the switch.
     */
    public void setTabShowByName(String name) {
        setTabShowByIndex(getTabIndex(name));
        needsWidthUpdate = true;
    }

    /**
     * Keeps the loading view as tall as the current content, skipping changes of 5 px or less,
     * then shows it in place of the content.
     */
    public void showLoadingView() {
        int height = contentLayout.getHeight();
        if (Math.abs(height - loadingView.getHeight()) > 5) {
            loadingView.setHeight(height);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(loadingView);
    }

    /**
     * Cycles left, so from the first tab it wraps to the last.
     */
    public void showPreviousTab() {
        if (getTabViewSize() > 0) {
            setTabShowByIndex(getCycleIndex(true));
        }
    }

    public boolean hasPopupView() {
        return popupLayout.getChildCount() == 0 ? false : true;
    }

    public void clearPopupView() {
        popupLayout.removeAllViews();
    }

    public void clearContentView() {
        contentLayout.removeAllViews();
    }

    protected int getBackgroundColor() {
        return ResourceManager.getColorValue("stock_detail_tab_background_color");
    }

    public int getShowIndex() {
        return (Integer) this.currentTab.getTag();
    }

    public String getShowingTabName() {
        return getTabName(getShowIndex());
    }

    /**
     * Returns the internal list itself, so changes made through it affect lookups and selection.
     */
    public List<TabItemView> getTabView() {
        return this.tabs;
    }

    /**
     * Counts titles, not views, so it is 0 after clearTabs.
     */
    public int getTabViewSize() {
        return tabTitles == null ? 0 : this.tabTitles.length;
    }

    /**
     * Also drops the content view, while popup content is kept.
     */
    public void clearTabs() {
        clearContentView();
        tabItemsLayout.removeAllViews();
        tabs.clear();
        tabTitles = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 1080 across 3 tabs gives a tabWidth of 360; any remainder
        // of the division is dropped.
        if (needsWidthUpdate && tabTitles != null) {
            int width = getMeasuredWidth() / tabTitles.length;
            if (tabWidth != width)
                setTabWidth(width);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }


    public void setResponseDuplicateClick(boolean responseDuplicateClick) {
        this.responseDuplicateClick = responseDuplicateClick;
    }


    public void setSelect(boolean selectable){
        this.selectable = selectable;
    }

    public void setTabBackgroundResourceId(int id) {
        tabBarLayout.setBackgroundResource(id);
    }

    /**
     * Uses performClick so that programmatic switches run the same listener path as a tap.
     */
    public void setTabShowByIndex(int index) {
        if (index >= 1 && index <= tabs.size()) {
            tabs.get(index - 1).performClick();
        }
    }

    public void setTabShowByTabName(String tabName) {
        setTabShowByIndex(getTabIndex(tabName));
    }

    /**
     * Replaces only the list used for lookups and selection; the views in tabItemsLayout stay as
     * they are.
     */
    public void setTabView(List<TabItemView> tabView) {
        this.tabs = tabView;
    }

    /**
     * Before the first measure tabWidth is -1, so no animation runs here and onMeasure places the
     * bar later.
     */
    private void updateCurrentTab(TabItemView tab) {
        this.currentTab = tab;
        if (tabWidth > 0)
            animateIndicator(150);
    }

    /**
     * Receives the 1-based tag of the chosen tab.
     */
    public static interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

}
