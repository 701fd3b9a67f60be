/*
 * Drives the title bar above the main content: on each view change it hides the title elements,
 * shows the title name from the view mapping, then re-shows the subset that suits the jump id.
 * init must run with the hosting activity before any update, because every show method and
 * listener works on the views and context it caches. For ids in the quote or trade sets it also
 * records back-navigation history in two separate stacks. handleLeftHomeButton pops those stacks
 * to pick the previous view, and UiManager clears them when switching across stacks. Search and
 * settings taps are passed on to the hosting HsMainActivity.
 */
package com.wellebex.winner.application.activitycontrol.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.activitycontrol.ViewMapping;
import com.wellebex.winner.application.activitycontrol.ViewStruct;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractDoubleTitleView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.HTProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.ProductStoreView;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.QuanYouHuiView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.RegionView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.AccountManageActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;

/**
 * Implements Observer; update expects its argument to be a jump id such as the one UiManager
 * passes to notifyObservers.
 */
public class TopManager implements Observer {
    /**
     * Eagerly created shared instance; its view fields stay null until init is called with an
     * activity.
     */
    private static TopManager instance = new TopManager();

    public LinearLayout fixedTitleLayout;
    public RelativeLayout titleWidget;

    protected ImageButton leftBackBtn, messageBtn, searchBtn, setBtn;

    private ImageButton newSetImageButton;

    protected TextView titleTv, editMyStockBtn;

    protected Button accountBtn;

    public LinearLayout searchLayout;
    public RelativeLayout floatTitleLayout;

    protected TextView titleChild;

    protected LinearLayout titleOtherLayout;
    private Button leftBtn;
    private Button rightBtn;

    private View lineView;

    private Context context;

    /**
     * Jump ids treated as quote sub-pages: update pushes them onto quoteBackStack and gives them
     * the back-button title. UiManager also reads this set to decide which history to clear on a
     * cross-stack switch.
     */
    Set<String> quoteSets = new HashSet<String>();
    /**
     * History of quote jump ids, seeded with the quote guide id on the first push;
     * handleLeftHomeButton pops the current id and returns to the id left on top.
     */
    private Stack<String> quoteBackStack = new Stack<String>();

    /**
     * Jump ids treated as trade sub-pages; handled like quoteSets but recorded in tradeBackStack.
     */
    Set<String> tradeSets = new HashSet<String>();
    /**
     * History of trade jump ids, seeded with "trade" on the first push.
     */
    private Stack<String> tradeBackStack = new Stack<String>();

    private Stack<String> backStack = new Stack<String>();

    String returnId = "";

    /**
     * 标题按钮 点击监听器
     */
    protected View.OnClickListener mTitleButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // search_layout logs its own analytics event and then falls through to the
            // search_button case, so both open the soft keyboard. new_set_button likewise falls
            // through to set_button, logging two events before the settings handler runs.
            switch (v.getId()) {
                case R.id.search_layout:
                    AnalyticsUtil.onEvent(v.getContext(), "home_search_click_count");
                case R.id.search_button:
                    handleRightHomeButton();
                    break;
                case com.cylelor.app.kaihu.R.id.left_back_button:
                    handleLeftHomeButton();
                    break;
                case R.id.new_set_button:
                    AnalyticsUtil.onEvent(v.getContext(), "home_account_logo_click_count");
                case R.id.set_button:
                    AnalyticsUtil.onEvent(v.getContext(), "headpage");
                    handlesetButton();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Private so that getInstance is the only access. Membership in these sets decides, in update,
     * whether a view gets the back title and which history records it.
     */
    private TopManager() {
        quoteSets.add(ViewMapping.STOCK_BLOCK);
        quoteSets.add(ViewMapping.STOCK_QUOTE_LIST);
        quoteSets.add(ViewMapping.STOCK_HK_SH_QUOTE);
        quoteSets.add(ViewMapping.STOCK_HK_SZ_QUOTE);
        quoteSets.add(ViewMapping.STOCK_SORT);
        quoteSets.add("1-27");
        quoteSets.add("1-17");
        quoteSets.add("1-48");
        quoteSets.add("1-14");
        quoteSets.add("1-14-1");
        quoteSets.add("1-35");
        quoteSets.add("1-13-1");
        quoteSets.add("1-13");
        quoteSets.add(ViewMapping.DA_PAN);

        tradeSets.add("1-21-4");
        tradeSets.add("1-21-11");
    }


    public Set<String> getQuoteSets() {
        return quoteSets;
    }

    public Set<String> getTradeSets() {
        return tradeSets;
    }

    public static TopManager getInstance() {
        return instance;
    }

    /**
     * Caches each title view from the given activity's layout and keeps the activity as context.
     * handleRightHomeButton and handlesetButton later cast that context to HsMainActivity, so the
     * activity passed here needs to be one.
     */
    public void init(Activity activity) {
        this.context = activity;
        fixedTitleLayout = (LinearLayout) activity
                .findViewById(R.id.fixed_title_layout);
        titleWidget = (RelativeLayout) activity.findViewById(R.id.screen);
        lineView = activity.findViewById(R.id.view);
        titleTv = (TextView) activity
                .findViewById(com.cylelor.app.kaihu.R.id.title_text);
        titleChild = (TextView) activity
                .findViewById(com.cylelor.app.kaihu.R.id.title_child);
        messageBtn = (ImageButton) activity.findViewById(R.id.home_my_message);
        leftBackBtn = (ImageButton) activity
                .findViewById(com.cylelor.app.kaihu.R.id.left_back_button);
        searchBtn = (ImageButton) activity
                .findViewById(R.id.search_button);
        accountBtn = (Button) activity.findViewById(R.id.account_logo_button);
        setBtn = (ImageButton) activity.findViewById(R.id.set_button);
        floatTitleLayout = (RelativeLayout) activity.findViewById(R.id.float_title_layout);
        searchLayout = (LinearLayout) activity.findViewById(R.id.search_layout);
        newSetImageButton = (ImageButton) activity.findViewById(R.id.new_set_button);
        editMyStockBtn = (TextView) activity.findViewById(R.id.title_img_left);
        titleOtherLayout = (LinearLayout) activity.findViewById(R.id.double_title_layout);
        leftBtn = (Button) activity.findViewById(R.id.left_text_button);
        rightBtn = (Button) activity.findViewById(R.id.right_text_button);

        // 设置监听器
        setListener(activity);
    }

    /**
     * 所有元素都隐藏
     **/
    private void allViewGone() {

        // Resets visibility so that each update starts from an empty bar. fixedTitleLayout,
        // lineView, searchLayout and newSetImageButton are not changed here.
        titleWidget.setVisibility(View.GONE);
        titleChild.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        leftBackBtn.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        setBtn.setVisibility(View.GONE);
        editMyStockBtn.setVisibility(View.GONE);
        titleOtherLayout.setVisibility(View.GONE);
        accountBtn.setVisibility(View.GONE);
        floatTitleLayout.setVisibility(View.GONE);
    }

    /**
     * The null checks let this run on layouts that lack some of these views. The title buttons
     * share mTitleButtonOnClickListener, while the edit and account buttons get their own
     * handlers.
     */
    private void setListener(Activity activity) {
        if (leftBackBtn != null) {
            leftBackBtn.setImageResource(R.drawable.back_style);
            leftBackBtn.setOnClickListener(mTitleButtonOnClickListener);
        }
        if (searchBtn != null) {
            searchBtn
                    .setOnClickListener(mTitleButtonOnClickListener);
                searchBtn
                        .setImageResource(R.drawable.search_style_disable);
        }
        if (searchLayout != null) {
            searchLayout.setOnClickListener(mTitleButtonOnClickListener);
        }
        if (newSetImageButton != null) {
            newSetImageButton.setOnClickListener(mTitleButtonOnClickListener);
        }
        /**状态栏中设置按钮，弹出菜单**/
        if (setBtn != null) {
            setBtn.setOnClickListener(mTitleButtonOnClickListener);
        }
        if (editMyStockBtn != null) {
            editMyStockBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEvent(v.getContext(), "optional_button");
                    // Opens jump id 1-7-1, which update handles the same way as 1-7 (showMyStock).
                    ForwardUtils.forward(context, "1-7-1");
                }
            });
        }
        if (accountBtn != null) {
            accountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users whose profile still has to be completed go to the phone-number login
                    // screen with CLEAR_TOP, which finishes any activities above an existing
                    // instance of it in the task. All other users go to account management.
                    if (WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo()) {
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), FzzqPhoneNumLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        v.getContext().startActivity(intent);
                    } else {
                        v.getContext().startActivity(
                                new Intent(v.getContext(), AccountManageActivity.class));
                    }

                }
            });

        }
    }

    /**
     * 显示通用标题
     */
    public void showCommonTitle() {
        // Fallback for ids that match no other branch in update: a visible bar in the title
        // colour, the search button and black title text.
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setBackgroundColor(ColorUtils
                .getColor(R.color.winner_title_color));
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn
                .setImageResource(R.drawable.search_style_disable);
        titleTv.setTextColor(ColorUtils.getColor(com.cylelor.app.kaihu.R.color.black));
    }

    /**
     * 显示我的页面标题
     */
    public void showMyStock() {
        // Hides the whole fixed title block, overriding the VISIBLE that update set just before;
        // showQuotation makes the same changes.
        titleWidget.setVisibility(View.GONE);
        fixedTitleLayout.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        editMyStockBtn.setVisibility(View.GONE);
    }

    /**
     * 显示行情页面标题
     */
    public void showQuotation() {
        titleWidget.setVisibility(View.GONE);
        fixedTitleLayout.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        editMyStockBtn.setVisibility(View.GONE);
    }

    /**
     * 显示交易页面
     */
    public void showTrade() {
        // Used for the trade, margin and volume ids; the account button is shown in place of the
        // search button that other titles use.
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setBackgroundColor(ColorUtils
                .getColor(R.color.winner_title_color));
        accountBtn.setVisibility(View.VISIBLE);
        titleTv.setTextColor(ColorUtils.getColor(com.cylelor.app.kaihu.R.color.black));
    }

    /**
     * 显示主页面的标题
     */
    public void showHomeTitle() {
        // Home swaps the fixed bar for the floating title layout; update then hides the divider
        // and switches the text and icons to their white versions.
        fixedTitleLayout.setVisibility(View.GONE);
        floatTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示带返回键的标题
     */
    public void showBackTitle() {
        // Only update calls this, for ids in quoteSets or tradeSets and after pushing the id onto
        // the matching stack. handleLeftHomeButton acts only while this back button is visible, so
        // it finds that history entry.
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setBackgroundColor(ColorUtils
                .getColor(R.color.winner_title_color));
        leftBackBtn.setVisibility(View.VISIBLE);
        leftBackBtn.setImageResource(R.drawable.back_style_disable);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setImageResource(R.drawable.search_style_disable);
        titleTv.setTextColor(ColorUtils.getColor(com.cylelor.app.kaihu.R.color.black));
    }

    /**
     * 显示双标题栏
     */
    public void showDoubleTitle(Object jumpId) {
        // Looks up the view class registered for the jump id and chooses the two button captions
        // by class; any other class keeps the captions the buttons already have.
        titleOtherLayout.setVisibility(View.VISIBLE);
        titleTv.setTextColor(ColorUtils.getColor(com.cylelor.app.kaihu.R.color.black));
        ViewStruct targetView = (ViewStruct) ViewMapping.getInstance().getViewMap().get(jumpId);
        if (targetView.getClassName() == QuanYouHuiView.class){
            leftBtn.setText("泉友会理财");
            rightBtn.setText("泉友会资讯");
        } else if (targetView.getClassName() == ProductStoreView.class) {
            leftBtn.setText("理财产品");
            rightBtn.setText("东海资讯");
        } else if (targetView.getClassName() == HTProductStoreView.class) {
            leftBtn.setText("理财产品");
            rightBtn.setText("恒泰资讯");
        }


        /**设置Button点击事件**/
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current view is read at click time and cast, so the displayed view has to be
                // an AbstractDoubleTitleView when either button is tapped.
                BaseView currentView = UiManager.getInstance().getCurrentView();

                // The tapped side gets the selected background and blue text, the other side the
                // unselected background and white text; then the view is told which half was
                // chosen.
                if (v.getId() == R.id.left_text_button) {
                    leftBtn.setBackgroundResource(R.drawable.diagnose_part_button_selected);
                    leftBtn.setTextColor(context.getResources().getColor(R.color.blue));
                    rightBtn.setBackgroundResource(R.drawable.diagnose_part_button_noselect);
                    rightBtn.setTextColor(context.getResources().getColor(com.cylelor.app.financial.R.color.white));

                    ((AbstractDoubleTitleView) currentView).onLeftTitleChecked();

                } else {
                    rightBtn.setBackgroundResource(R.drawable.diagnose_all_button_selected);
                    rightBtn.setTextColor(context.getResources().getColor(R.color.blue));
                    leftBtn.setBackgroundResource(R.drawable.diagnose_ohers_button_noselect);
                    leftBtn.setTextColor(context.getResources().getColor(com.cylelor.app.financial.R.color.white));

                    ((AbstractDoubleTitleView) currentView).onRightTitleChecked();
                }
            }
        };
        // One listener serves both buttons and tells them apart by view id; each call replaces it.
        leftBtn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
    }

    /**
     * Applies a themed background, text colour and back icon fetched from ResourceManager by key
     * and sets the title text; the next update resets the colour and text.
     */
    public void updateTopTitle(String titleName){
        titleWidget.setBackground(ResourceManager.getDrawable("futurePageBg"));
        titleTv.setTextColor(ResourceManager.getColorValue("futurePageBgItemTextColor"));
        titleTv.setText(titleName);

        leftBackBtn.setImageDrawable(ResourceManager.getDrawable("backImage"));
    }

    /**
     * Seeds an empty stack with the first-level id so that backing out of the first sub-page still
     * has a target. It then pushes jumpId unless that id is already on top, so showing the same
     * page again adds no duplicate. Example: an empty quote stack and STOCK_SORT gives [guide,
     * STOCK_SORT]; showing STOCK_SORT again leaves it as it is.
     */
    private void pushStackOperation(Stack<String> backStack, String jumpId,
                                    String oneLevelJumpId) {
        if (backStack.isEmpty()) {
            backStack.push(oneLevelJumpId);
        }
        String stackTopId = backStack.peek();
        if (!stackTopId.equals(jumpId)) {
            backStack.push(jumpId);
        }

    }

    /**
     * Receives the jump id of the view being shown; a null or empty id leaves the bar unchanged.
     */
    @Override
    public void update(Observable observable, Object jumpId) {
        if (jumpId == null || "".equals(jumpId)) {
            return;
        }
        UiManager.getInstance().getCurrentView();

        // The fixed block is made visible before the per-id branches; the my-stock and home
        // branches hide it again.
        fixedTitleLayout.setVisibility(View.VISIBLE);

        allViewGone();

        //获取标题
        ViewStruct viewStruct = (ViewStruct) ViewMapping.getInstance().getViewMap().get(jumpId);
        // The id must be present in the view mapping; its title name is set before the branch
        // picks colours and buttons.
        String titleName = viewStruct.getTitleName();
        titleTv.setText(titleName);

        lineView.setVisibility(View.VISIBLE);

        // Branch order matters: literal ids are tested first, so an id in quoteSets or tradeSets
        // reaches the stack-pushing branches only if it matches none of the literals above.
        if (jumpId.equals("1-4")) {

            showHomeTitle();

            lineView.setVisibility(View.GONE);
            titleTv.setTextColor(ColorUtils.getColor(R.color.white));
            leftBackBtn.setImageResource(R.drawable.back_style);
            searchBtn.setImageResource(R.drawable.search_white_style);
        } else if (jumpId.equals("1-52") || jumpId.equals("1-50")) {
            showDoubleTitle(jumpId);
        } else if (jumpId.equals("1-7") || jumpId.equals("1-7-1")) {
            showMyStock();
        } else if (jumpId.equals("trade") || jumpId.equals("margin") || jumpId.equals("volume")) {
            showTrade();
        } else if (jumpId.equals("financial")) {
            titleWidget.setVisibility(View.VISIBLE);
            titleTv.setTextColor(ColorUtils
                    .getColor(com.cylelor.app.kaihu.R.color.black));
            titleWidget.setBackgroundColor(ColorUtils
                    .getColor(R.color.winner_title_color));
        } else if(jumpId.equals("message")){
            titleWidget.setVisibility(View.VISIBLE);
            titleTv.setTextColor(ColorUtils
                    .getColor(com.cylelor.app.kaihu.R.color.black));
            titleWidget.setBackgroundColor(ColorUtils
                    .getColor(R.color.winner_title_color));
        } else if (quoteSets.contains(jumpId)) {
            // The quote history is seeded with the quote guide id, so backing out of the first
            // quote sub-page returns to the guide.
            pushStackOperation(quoteBackStack, (String) jumpId,
                    ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE);
            showBackTitle();
        } else if (tradeSets.contains(jumpId)) {
            pushStackOperation(tradeBackStack, (String) jumpId,
                    "trade");
            showBackTitle();
        } else if (ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE.equals(jumpId)) {
            titleTv.setTextColor(ColorUtils
                    .getColor(com.cylelor.app.kaihu.R.color.black));
            titleWidget.setVisibility(View.VISIBLE);
            titleWidget.setBackgroundColor(ColorUtils
                    .getColor(R.color.winner_title_color));
        } else {
            showCommonTitle();
        }
    }

    /**
     * 处理行情中的返回
     */
    public boolean handleLeftHomeButton() {

        // Returns true when nothing was navigated: the back button is hidden or no target id was
        // found. Returns false when a region level was switched, a view change was made, or no
        // view is current.
        boolean handle = true;

        if (leftBackBtn.getVisibility() == View.VISIBLE) {
            if (quoteBackStack.isEmpty()) {
                try {
                    throw new Exception("没返回元素了，竟然有返回键");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String jumpId = null;

            if (UiManager.getInstance().getCurrentView() == null) {
                return false;
            }

            String currentId = UiManager.getInstance().getCurrentView().getId();

            // A region view at its second level (type 1) whose bundle has no index, or -1, steps
            // back to its first level in place instead of popping the history.
            if (currentId.equals(ViewMapping.STOCK_BLOCK)) {
                BaseView mBaseView = UiManager.getInstance().getCurrentView();
                if (mBaseView instanceof RegionView) {
                    RegionView mRegionView = (RegionView) mBaseView;
                    if (mRegionView.getType() == 1
                            && mRegionView.getBundle().getInt("index", -1) == -1) {
                        //二级板块界面点击返回时，回到一级板块界面
                        {
                            mRegionView.setType((byte) 0);
                            mRegionView.onResume();
                            return false;
                        }
                    }
                }
            }

            // The current view's id picks which history to pop: its own entry is removed and the
            // id left on top becomes the target. Example: with [guide, STOCK_SORT] while
            // STOCK_SORT is shown, the stack becomes [guide] and the guide is opened. An id in
            // neither set leaves jumpId null.
            if (quoteSets.contains(currentId)) {
                quoteBackStack.pop();
                jumpId = quoteBackStack.peek();
            } else if (tradeSets.contains(currentId)) {
                tradeBackStack.pop();
                jumpId = tradeBackStack.peek();
            }

            if (jumpId == null) {
                try {
                    throw new Exception("返回的跳转id竟然是空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // changeView notifies observers, so update runs again; for a quote or trade id,
                // pushStackOperation finds it already on top and does not push it twice.
                UiManager.getInstance().changeView(jumpId, null);
                handle = false;
            }

        }

        return handle;
    }

    /**
     * 处理点击首页的搜索键
     */
    public void handleRightHomeButton() {
        ((HsMainActivity) this.context).showSoftKeyboard();
    }

    /**
     * 处理点击设置键
     */
    public void handlesetButton() {
        ((HsMainActivity) this.context).handlesetButton();
    }

    /**
     * Returns the live stack itself, which UiManager clears on cross-stack switches.
     */
    public Stack<String> getQuoteBackStack() {
        return quoteBackStack;
    }

    public Stack<String> getTradeBackStack() {
        return tradeBackStack;
    }

    public View getTitleWidget() {
        return titleWidget;
    }
}
