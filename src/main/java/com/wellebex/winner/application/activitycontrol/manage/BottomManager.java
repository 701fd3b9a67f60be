/*
 * Builds and runs the bottom menu bar. One shared instance fills a layout in the given activity
 * with a button for each first-level menu item, up to six. A click logs an analytics event and
 * switches pages through UiManager. As an Observer, it re-highlights the buttons whenever it is
 * told the id of the page now shown. The quote and trade buttons resume the top page of back
 * stacks that TopManager keeps, so those stacks and TopManager's page-id sets are state shared
 * with other code. init must run first, because the click, update, showNotice and
 * setBackgroundColor paths all read the buttons, items and size that it fills.
 */
package com.wellebex.winner.application.activitycontrol.manage;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.HomePageBottomMenuItemView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.MenuFactory;
import com.wellebex.winner.application.activitycontrol.Menus;
import com.wellebex.winner.application.activitycontrol.MenusContent;
import com.wellebex.winner.application.activitycontrol.ViewMapping;
import com.wellebex.winner.application.activitycontrol.ViewStruct;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;

public class BottomManager implements Observer {

    private LinearLayout downLayout;
    private Activity activity;
    private static BottomManager instance;
    /**
     * Number of buttons actually created: the menu item count, capped at six. It stays 0 while the
     * menu is empty, which makes the loops in update and setBackgroundColor do nothing.
     */
    private int userMenuSize;
    /**
     * Theme flag cached when the instance is built; setBackgroundColor compares against it to
     * detect a theme change.
     */
    private boolean isBlack = WinnerApplication.getInstance()
                                               .isBlackBG();

    /**
     * Creates the single instance on the first call; later calls return the same object, so
     * everything init stores lives until init is called again.
     */
    public static BottomManager getInstrance() {
        if (instance == null) {
            instance = new BottomManager();
        }
        return instance;
    }

    private BottomManager() {
    }

    public void init(Activity a) {
        this.activity = a;
        downLayout = (LinearLayout) a.findViewById(2131689602);
        downLayout.setBackgroundResource(ResourceManager.getResourceId("bottomManagerBg"));
        // The item list must be loaded before the size checks below.
        menuItems = getMenuList();

        // Overwrites the shared mt_ZiXun entry's title fields: the resource id, and the text taken
        // from the activity struct registered under "1-18".
        Menus.mt_ZiXun.mTitle = 2131297166;
        Menus.mt_ZiXun.Title = ActivityMapping.getInstance()
                                              .getAcitiActivityStruct("1-18")
                                              .getTitle();

        /**
         * 底部菜单按钮名称字大小、图片大小宽高设置
         */
        if (menuItems.size() == 0) {
            // With no items the bar is hidden, no buttons are built and userMenuSize is left
            // unchanged.
            downLayout.setVisibility(View.GONE);
        }
        else {
            userMenuSize = menuItems.size();
            // For example, 8 items give 6 buttons; items past index 5 get no button.
            if (userMenuSize > 6) {
                userMenuSize = 6;
            }

            mContextMenuBtns = new HomePageBottomMenuItemView[userMenuSize];

            // Every button is created and added before any item is read, so a null item still
            // leaves an empty slot and button indexes stay aligned with menuItems.
            for (int i = 0; i < userMenuSize; i++) {
                mContextMenuBtns[i] = new HomePageBottomMenuItemView(a);
                mContextMenuBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mContextMenuBtns[i].setBackgroundResource(2130838981);
                mContextMenuBtns[i].setOnClickListener(mDefaultMenuListener);
                downLayout.addView(mContextMenuBtns[i]);
            }

            for (int i = 0; i < userMenuSize; i++) {
                MenuItem item = menuItems.get(i);
                if (item == null) {
                    continue;
                }

                // A null or whitespace-only Title falls back to the string resource mTitle; that
                // same resource id also becomes the view id.
                if (item.Title != null && item.Title.trim()
                                                    .length() > 0) {
                    mContextMenuBtns[i].setText(item.Title.trim());
                }
                else {
                    mContextMenuBtns[i].setText(item.mTitle);
                }
                mContextMenuBtns[i].setId(item.mTitle);

                mContextMenuBtns[i].setCompoundDrawablesWithIntrinsicBounds(0, item.mIcon, 0, 0);// 底部菜单切换图标
                // The tag carries the MenuItem, which the click listener, update and showNotice
                // all read back.
                mContextMenuBtns[i].setTag(item);
            }

            // The first button starts selected and its item is disabled.
            mContextMenuBtns[0].setSelected(true);
            if (menuItems.get(0) != null) {
                menuItems.get(0)
                         .setEnable(false);
            }
            setListener();
        }
    }

    protected HomePageBottomMenuItemView[] mContextMenuBtns;

    private void setListener() {
    }

    private View.OnClickListener mDefaultMenuListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Buttons whose item was null carry no tag, so clicks on them are ignored.
            MenuItem menuItem = (MenuItem) v.getTag();
            if (menuItem == null) {
                return;
            }
            String jumpPageId = menuItem.getmJumpPageId();

            // 统计页面跳转
            if (jumpPageId.equals("1-4")) {
                AnalyticsUtil.onEvent(activity, "index_homepage");
            }
            else if (jumpPageId.equals(ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE)) {
                AnalyticsUtil.onEvent(activity, "index_quotation");
            }
            else if (jumpPageId.equals("trade")) {
                AnalyticsUtil.onEvent(activity, "index_transaction");
            }
            else if ("financial".equals(jumpPageId)) {
                AnalyticsUtil.onEvent(activity, "index_finance");
            }
            else if ("message".equals(jumpPageId)) {
                AnalyticsUtil.onEvent(activity, "index_message");
            }

            // Id of the page now shown; it stays null when there is no current view, so any jump
            // goes ahead.
            String id = null;
            if (UiManager.getInstance()
                         .getCurrentView() != null) {
                id = UiManager.getInstance()
                              .getCurrentView()
                              .getId();
            }
            // Clicking the button of the page already shown does nothing.
            if (!jumpPageId.equals(id)) {
                for (int i = 0; i < userMenuSize; i++) {
                    mContextMenuBtns[i].setSelected(false);
                }
                v.setSelected(true);

                // 点击底部按钮时
                if (jumpPageId.equals(ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE)) {
                    // If the quote back stack is non-empty, its top page is resumed. When that
                    // page's view class is no longer alive in UiManager, the stale entry is popped
                    // and the quote root is used instead. For example, with stack [quote, X] and X
                    // alive, the jump goes to X.
                    Stack<String> backStack = TopManager.getInstance()
                                                        .getQuoteBackStack();
                    if (!backStack.isEmpty()) {
                        jumpPageId = backStack.peek();
                        Class<? extends BaseView> className = ((ViewStruct) ViewMapping.getInstance()
                                                                                       .getViewMap()
                                                                                       .get(jumpPageId)).getClassName();
                        if (!UiManager.getInstance()
                                      .isAliveOfViewMap(className.getSimpleName())) {
                            jumpPageId = ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE;
                            backStack.pop();
                        }
                    }
                    // If the current page is already in the stack, the user is inside the quote
                    // section, so clicking resets it: the stack is cleared and holds only the root
                    // id.
                    if (backStack.contains(id)) {
                        // 当前已经是底部某项菜单，在点击此菜单的下一个页面时，清空回退的汇总记录
                        jumpPageId = ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE;
                        backStack.clear();
                        backStack.push(jumpPageId);
                    }
                }
                else if (jumpPageId.equals("trade")) {
                    // Same resume-or-reset handling for the trade section, but without the
                    // liveness check.
                    Stack<String> tradeBackStack = TopManager.getInstance()
                                                             .getTradeBackStack();
                    if (!tradeBackStack.isEmpty()) {
                        jumpPageId = tradeBackStack.peek();
                    }
                    if (tradeBackStack.contains(id)) {
                        jumpPageId = "trade";
                        tradeBackStack.clear();
                        tradeBackStack.push(jumpPageId);
                    }
                }

                UiManager.getInstance()
                         .changeView(jumpPageId, null);
                // The struct is looked up under the final jumpPageId, after any back-stack
                // substitution, only to log its class.
                ViewStruct struct = (ViewStruct) ViewMapping.getInstance()
                                                            .getViewMap()
                                                            .get(jumpPageId);
                LogUtils.info(struct.getClassName(), jumpPageId);
            }
        }
    };

    List<MenuItem> menuItems;

    @Override
    public void update(Observable observable, Object jumpId) {
        for (int i = 0; i < userMenuSize; i++) {
            mContextMenuBtns[i].setSelected(false);
            MenuItem item = (MenuItem) mContextMenuBtns[i].getTag();
            if (item == null) {
                continue;
            }
            if (item.getmJumpPageId()
                    .equals(ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE)) {
                Set<String> quoteSets = TopManager.getInstance()
                                                  .getQuoteSets();
                if (quoteSets.contains(jumpId) || ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE.equals(jumpId)) {
                    mContextMenuBtns[i].setSelected(true);
                }
            }
            else if (item.getmJumpPageId()
                         .equals("trade")) {
                Set<String> tradeSets = TopManager.getInstance()
                                                  .getTradeSets();
                if (tradeSets.contains(jumpId) || "trade".equals(jumpId) || "margin".equals(jumpId)
                        || "volume".equals(jumpId)) {
                    mContextMenuBtns[i].setSelected(true);
                }
            }
            else if (item.getmJumpPageId()
                         .equals(jumpId)) {
                mContextMenuBtns[i].setSelected(true);
            }
        }
    }

    /**
     * Copies oneLevelMenus into a new list, keeping null entries so positions match. A null array
     * gives an empty list, which makes init hide the bar.
     */
    protected List<MenuItem> getMenuList() {
        MenusContent menusContent = MenuFactory.getInstance()
                                               .createMenuContent();
        MenuItem[] menuAtr = menusContent.oneLevelMenus;
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        if (menuAtr != null) {
            for (int i = 0; i < menuAtr.length; i++) {
                menuList.add(menuAtr[i]);
            }
        }
        return menuList;
    }

    public int getDownLayoutHeight() {
        // Reports the laid-out height, which Android gives as 0 before the first layout pass.
        return downLayout.getHeight();
    }

    /**
     *
     * @param jumpMenuId
     *            需要显示“提示图片”的菜单信息
     * @param count
     *            提示信息数量
     */
    public void showNotice(String jumpMenuId, int count) {

        // A null or empty menu id is ignored.
        if (TextUtils.isEmpty(jumpMenuId)) {
            return;
        }

        // Returns when no buttons exist yet, that is before init has built any.
        final int bottomBtnCount = (mContextMenuBtns != null ? mContextMenuBtns.length : 0);
        if (bottomBtnCount <= 0) {
            return;
        }

        // 通过"跳转页面ID"确定是否显示"提示图片"
        for (HomePageBottomMenuItemView bottomBtn : mContextMenuBtns) {
            final MenuItem menuItem = (MenuItem) bottomBtn.getTag();
            if (menuItem != null && jumpMenuId.equals(menuItem.getmJumpPageId())) {
                bottomBtn.showNoticeImage(count > 0);
                break;
            }
        }

    }

    public void setBackgroundColor() {

        // This local shadows the field; the field is updated only on a change, so repeated calls
        // under the same theme do no work.
        boolean isBlack = WinnerApplication.getInstance()
                                           .isBlackBG();
        if (this.isBlack != isBlack) {
            this.isBlack = isBlack;
            // Re-resolves the background resource by name after the theme flag has changed.
            downLayout.setBackgroundResource(ResourceManager.getResourceId("bottomManagerBg"));

            for (int i = 0; i < userMenuSize; i++) {
                MenuItem item = menuItems.get(i);
                if (item == null) {
                    continue;
                }
                // Reapplies each item's top icon to its button, skipping slots whose item is null.
                mContextMenuBtns[i].setCompoundDrawablesWithIntrinsicBounds(0, item.mIcon, 0, 0);
            }

        }
    }

}
