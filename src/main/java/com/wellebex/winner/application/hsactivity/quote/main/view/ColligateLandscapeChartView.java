/*
 * Builds a landscape quote screen for one stock. A tab row switches the main area between
 * intraday, five-day, K-line and minute-period charts, while a right column shows the indicator
 * picker, a five-price/detail panel or a Level-2 ten-price/queue/detail panel. initWithStock must
 * run first: it inflates the layout, builds both side panels and the indicator buttons, then
 * selects the starting tab. Each chart switch shows a LoadingView, sends a request answered
 * through dataHandler, and parsed packets swap the real chart in on the UI thread. Level-2 calls
 * go to a PendingLevel2Node, and global setting changes arrive through listeners added in
 * registerListeners.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.fenshi.overlay.OverlapIndexPanel;
import com.cylelor.quote.kline.model.FqManager;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.presenter.KlineSettingElement;
import com.cylelor.quote.kline.view.KlineLandscapeHelper;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.Selectable;
import com.cylelor.trade.detail.view.ZhiBiaoButton;
import com.cylelor.trade.detail.view.ZhiBiaoNameProvider;
import com.cylelor.trade.detail.widget.ItemListPopup;
import com.cylelor.trade.detail.widget.MoreInfoPopup;
import com.cylelor.trade.detail.widget.StockOrderWidget;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.trade.detail.widget.tabview.TabViewWithArrow;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.core.PendingLevel2Node;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.HistoryTrendDialog;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.LoadingView;
import com.wellebex.winner.application.widget.TabSwitcher;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the Level2Parent for the ten-price, order and detail views it registers in
 * initLevel2Panel. It also listens for adjustment-type, moving-average and indicator changes, but
 * only between registerListeners and unregisterListeners.
 */
public class ColligateLandscapeChartView extends LinearLayout implements FqManager.FqTypeListener, IndicatorManager.IndicatorListener, KlineIndexSettings.KlineSetChangeListener, Level2Parent {
    private Activity activity;
    private ImageView brushImage;
    private Context context;
    private LinearLayout rootLayout;
    private ViewGroup fivePriceLayout;
    private ViewGroup tenPriceLayout;
    private TenPriceInfoView tenPriceInfoView;
    private Level2ChenJiaoMingXi level2MingXiView;
    private StockOrderWidget stockOrderView;
    private MyTabViewWithNotice level2TabView;
    private boolean isLevel2;
    private ItemListPopup periodPopup;
    /**
     * Bar picked by long press on the K-line chart; set by the chart's selection listener and
     * cleared on deselect or period change. While it is null, the day-step listener does nothing
     * and the date picker starts from today.
     */
    private QuoteSnapshot currentKlineItem;
    private HistoryTrendDialog historyDialog;
    private Level2ChenJiaoMingXi.VisibilityListener level2VisibilityListener;
    private MyTabViewWithNotice mainTabView;
    private OverlapIndexPanel trendView;
    private KlineLandscapeHelper klineView;
    private View klineRootView;
    private StockObjectView topKlineView;
    private LinearLayout topViewLayout;
    private LinearLayout rightMainLayout;
    private ImageView moreInfoNoticeIcon;
    private View moreInfoButton;
    private MoreInfoPopup moreInfoPopup;
    private List<View> fivePriceViews;
    private List<View> tenPriceViews;
    private FivePriceInfoView fivePriceView;
    private ChengjiaomingxiLayout mingXiView;
    private MyTabViewWithNotice fivePriceTabView;
    private LinearLayout indicatorLayout;
    private LinearLayout zhibiaoLayout;
    private ScrollView zhibiaoScrollView;
    private TextView fuquanText;
    /**
     * Every Level2Parent/Level2Child call on this view (register, parse, id, market, parent, data)
     * is forwarded to this node, so this view holds no Level-2 state of its own.
     */
    private final PendingLevel2Node level2Delegate = new PendingLevel2Node();
    /**
     * One map shared by the moving-average buttons and the indicator buttons, keyed by the item
     * each button shows. selectItem and onLayout look buttons up here, so a button that is never
     * put in the map can't be highlighted or scrolled to.
     */
    private final HashMap<ZhiBiaoNameProvider, Selectable> buttonViewMap = new HashMap<>();
    private Stock stock = null;
    private LoadingView placeholderView;
    /**
     * Minute period to open with; set in initWithStock only when the requested period is one of
     * the minute periods, and passed to the period popup as its initial choice. If it is still
     * empty when used, switchPeriod falls back to "60分".
     */
    private String selectedPeriod = "";
    private final String mingXiTabName = "明细";
    private final String queueTabName = "队列";
    /**
     * Views of the right panel currently attached, in the same order as that panel's tabs;
     * switchPage indexes into this list, so switchRightPanel must refill it whenever the panel
     * changes.
     */
    private final List<View> currentViews = new ArrayList<>();
    private ArrayList<KlineSettingElement> klineItems = new ArrayList<>();
    private TabItemView minuteTab;
    private LinearLayout mainViewLayout;
    /**
     * Tab height handed to each of the three tab views' setTabs calls.
     */
    private final int tabHeight = 30;
    private ZhiBiaoNameProvider selectedIndicator = null;
    private ZhiBiaoNameProvider selectedAverage = null;
    /**
     * Set when the indicator buttons are built; onLayout clears it after it has scrolled the
     * indicator list to the selected button once.
     */
    private boolean needsScroll = false;
    /**
     * True when initWithStock opened on a minute period, so the first "分钟" selection switches
     * straight to selectedPeriod instead of opening the popup; selectTab resets it after that one
     * use.
     */
    private boolean isDefaultMinute = false;
    /**
     * Called by the history dialog when the user steps to another day; maps the day index to a bar
     * time and reruns jumpToTime, which reloads the dialog for that date.
     */
    private final HistoryTrendDialog.OnDayStepListener historyPositionListener = new HistoryTrendDialog.OnDayStepListener() {
        @Override
        public void onDayStep(int dayIndex) {
            // Without a selected bar there is no history context to step through, so the step is
            // ignored.
            if (currentKlineItem == null) {
                return;
            }
            long timeAt = klineView.getTimeAt(dayIndex);
            jumpToTime(timeAt);
        }
    };


    public ColligateLandscapeChartView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws; activity is later used for
        // runOnUiThread when network replies arrive.
        this.activity = (Activity) context;
        this.context = context;
    }

    public ColligateLandscapeChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = (Activity) context;
        this.context = context;
    }

    /**
     * Classifies the stock by code type, checking index first, then B-share, then the third
     * category, so the first match wins. A null stock or one matching none gives TYPE_DEFAULT.
     * Callers use the result to decide which panels, popup entries and adjustment button apply.
     */
    private byte getStockType(Stock stock) {
        byte type = TYPE_DEFAULT;
        if (null != stock) {
            if (StringUtils2.isIndexCode(stock.getCodeType()))
                type = TYPE_FIRST;
            else if (StringUtils2.isBStockType(stock.getCodeType()))
                type = TYPE_SECOND;
            else if (StringUtils2.isCategoryThree(stock.getCodeType()))
                type = TYPE_THIRD;
        }
        return type;
    }


    /**
     * Moves the highlight from previousItem's button to selectedItem's button and returns the item
     * the caller should store as the new selection. If selectedItem has no button in
     * buttonViewMap, nothing changes on screen and null is returned, so the caller's selection
     * becomes null.
     */
    private <T extends ZhiBiaoNameProvider> T selectItem(T selectedItem, T previousItem, ScrollView scrollView) {
        Selectable itemView = buttonViewMap.get(selectedItem);
        if (itemView != null) {
            if (previousItem != null) {
                Selectable previousView = buttonViewMap.get(previousItem);
                if (previousView != null) {
                    previousView.setSelected(false);
                }
            }
            itemView.setSelected(true);
            // Scrolls only when the button is outside the visible window. With scrollY 200, height
            // 300 and a button spanning 550 to 600, the bottom 600 exceeds 500, so the list
            // scrolls to put the button's top (550) at the top edge.
            if (scrollView != null && (((View) itemView).getTop() < scrollView.getScrollY()
                    || ((View) itemView).getBottom() > (scrollView.getScrollY() + scrollView.getHeight()))) {
                scrollView.smoothScrollTo(0, ((View) itemView).getTop());
            }
        } else {
            selectedItem = null;
        }
        return selectedItem;
    }

    /**
     * Builds the field code list sent with the intraday quote request in requestMinuteData. A
     * fixed base set is always included; the remaining codes depend on the security's kind, market
     * and code type as branched below.
     */
    private List<Byte> buildFieldList(SecurityCode security) {
        List<Byte> fields = new ArrayList<>();
        fields.add((byte) 2);
        fields.add((byte) 3);
        fields.add((byte) 4);
        fields.add((byte) 5);
        fields.add((byte) 8);
        fields.add((byte) 41);
        fields.add((byte) 1);
        fields.add((byte) 77);
        // Kind 2 gets one code and every other kind a different one, so exactly one of the two is
        // present.
        if (security.getKind() == 2) {
            fields.add((byte) 12);
        } else {
            fields.add((byte) 14);
        }
        // The extra group is skipped only when both market is 4096 and kind is 3; any other
        // combination takes one of the three branches below.
        if (security.getMarket() != 4096 || security.getKind() != 3) {
            if (StringUtils2.isCategoryThree(security.getCodeType())) {
                fields.add((byte) 117);
            } else {
                // This one code type gets a longer group of eleven codes; every other code type
                // outside the third category gets two.
                if (security.getCodeType() == 9729) {
                    fields.add((byte) 6);
                    fields.add((byte) 8);
                    fields.add((byte) 120);
                    fields.add((byte) 40);
                    fields.add((byte) 31);
                    fields.add((byte) 41);
                    fields.add((byte) 17);
                    fields.add((byte) 121);
                    fields.add((byte) 44);
                    fields.add((byte) 42);
                    fields.add((byte) 18);
                } else {
                    fields.add((byte) 40);
                    fields.add((byte) 7);
                }
            }
        }
        return fields;
    }

    /**
     * Shows the view at currentIndex in currentViews and hides all the others. An index below zero
     * or at or past the list size leaves every view as it was. Tab listeners pass their tab index
     * minus one, because the tab views number their tabs from 1.
     */
    private void switchPage(int currentIndex) {
        if (currentViews != null) {
            if (currentIndex >= 0) {
                if (currentIndex < currentViews.size()) {
                    for (int i = 0; i < currentViews.size(); i++) {
                        if (i == currentIndex) {
                            currentViews.get(i).setVisibility(View.VISIBLE);
                        } else {
                            currentViews.get(i).setVisibility(View.GONE);
                        }
                    }
                    if (isLevel2) {
                        // Reads the tab name at currentIndex + 1 to undo the shift made by the
                        // caller, then counts one analytics event for the detail, ten-price or
                        // queue tab.
                        String levelTabName = level2TabView.getTabName(currentIndex + 1);
                        if (mingXiTabName.equals(levelTabName)) {
                            Analytics.trackEvent(context, "level2_stock_detail_landscape_mingxi_tab_click_count");
                        }
                        if ("十档".equals(levelTabName)) {
                            Analytics.trackEvent(context, "level2_stock_detail_landscape_shidang_tab_click_count");
                        }
                        if (queueTabName.equals(levelTabName)) {
                            Analytics.trackEvent(context, "level2_stock_detail_landscape_duilie_tab_click_count");
                        }
                    }
                }
            }
        }
    }

    /**
     * Index last passed to selectTab, in the tab view's 1-based numbering; setLevel2Mode swaps the
     * right panel only while this is 1.
     */
    private int currentTabIndex = 1;

    /**
     * Shows the "more" popup above moreInfoButton. The popup and its listeners are created once,
     * but entry visibility is recomputed on every call because it depends on the current stock.
     * Requires a non-null stock.
     */
    private void showMoreInfoPopup(int width, int height) {
        if (moreInfoPopup == null) {
            moreInfoPopup = new MoreInfoPopup(getContext(), width, height);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreInfoPopup.dismiss();
                    switch (v.getId()) {
                        case R.id.superposition:
                            // Switches to the intraday tab before opening the overlay popup, so
                            // the overlay is shown on that chart.
                            mainTabView.setTabShowByTabName("分时");
                            trendView.showOverlapPopup(v);
                            break;
                        case R.id.history:
                            // Switches to the day K-line tab, turns long press on so a bar can be
                            // selected, then opens the date picker; a picked date goes through
                            // jumpToTime.
                            mainTabView.setTabShowByTabName("日K");
                            Analytics.onEvent("k_view_history_button_click_count");
                            klineView.setLongPressActive(true);
                            showDatePicker();
                            break;
                        case R.id.more_setup:
                            Intent intent = new Intent();
                            ActivityNavigator.navigateWithIntent((Activity) getContext(), "1-6-5", intent);
                            break;
                    }
                }
            };
            moreInfoPopup.setClickListener(onClickListener);
            moreInfoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewUtils.rotateView(moreInfoNoticeIcon, false);
                }
            });
        }
        // Overlay entry shows for every stock type except TYPE_FIRST; history entry hides for
        // index codes.
        moreInfoPopup.setSuperpositionVisible(getStockType(stock) == TYPE_THIRD || getStockType(stock) == TYPE_DEFAULT || getStockType(stock) == TYPE_SECOND);
        moreInfoPopup.setHistoryVisible(!StringUtils2.isIndexCode(stock.getSecurity()));
        // Negative y offset lifts the popup above its anchor: the button's own height, plus the
        // popup height, plus a 5dp gap.
        moreInfoPopup.showAsDropDown(moreInfoButton, 0, -moreInfoButton.getHeight() - height - StringUtils2.dip2px(5f));
    }

    /**
     * Switches the main area to the tab at index i (1-based). click is false for the initial
     * selection from initWithStock, so that selection is not counted in analytics. Every branch
     * first puts the placeholder in the main area; the chart replaces it when its data arrives.
     */
    private void selectTab(int i, boolean click) {
        currentTabIndex = i;
        String tabName = mainTabView.getTabName(i);
        // Repeated taps on the same tab are ignored, except on the minute tab below, where a
        // repeat tap must reopen the period popup.
        mainTabView.setResponseDuplicateClick(false);
        switch (tabName) {
            // Five-day view hides the drawing brush and the whole right column. trendView is
            // created lazily on first use, then reply 783 to requestFiveDayData swaps in its
            // content.
            case "五日":
                if (click) {
                    trackTabClick(tabName);
                }
                brushImage.setVisibility(View.GONE);
                rightMainLayout.setVisibility(View.GONE);
                mainViewLayout.removeAllViews();
                mainViewLayout.addView(placeholderView);
                if (trendView == null) {
                    initTrendView();
                }
                trendView.showAlternateView();
                requestFiveDayData();
                break;
            case "分时":
                if (click) {
                    trackTabClick(tabName);
                }
                brushImage.setVisibility(View.GONE);
                // Non-index stocks get the quote column (weight 124) with the five-price or
                // ten-price panel; index stocks get no right column.
                if (getStockType(stock) == TYPE_THIRD || getStockType(stock) == TYPE_DEFAULT || getStockType(stock) == TYPE_SECOND) {
                    updateRightPanel(false);
                } else {
                    rightMainLayout.setVisibility(View.GONE);
                }
                mainViewLayout.removeAllViews();
                mainViewLayout.addView(placeholderView);
                if (trendView == null) {
                    initTrendView();
                }
                trendView.showFenshiView();
                requestMinuteData();

                break;
            case "日K":
            case "周K":
            case "月K":
                if (click) {
                    trackTabClick(tabName);
                }
                showKlineView(tabName);
                break;
            case "分钟":
                mainTabView.setResponseDuplicateClick(true);
                // Clearing fromPopupSelection before opening the popup lets its dismiss handler
                // tell a plain dismiss from an item pick.
                if (!isDefaultMinute) {
                    minuteTab.setIconState(false);
                    fromPopupSelection = false;
                    showPeriodPopup(minuteTab);
                } else {
                    // First selection after opening on a minute period: no popup, the stored
                    // period is charted directly. The popup's current choice is preferred if the
                    // popup already exists.
                    isDefaultMinute = false;
                    switchPeriod(periodPopup == null ? selectedPeriod : periodPopup.getSelectedValue());
                }
                break;

        }
    }

    /**
     * historyDialog must already exist; jumpToTime calls showHistoryDialog first, which creates
     * it.
     */
    private void setHistoryDate(long date) {
        historyDialog.requestHistoryData(date);
    }

    /**
     * Shows the minute-period list above the minute tab, creating the popup and its listeners once
     * on first use.
     */
    private void showPeriodPopup(View view) {
        if (periodPopup == null) {
            final List<String> periodNames = Arrays.asList(StringUtils2.getMinuteKlinePeriods());
            periodPopup = new ItemListPopup(getContext(), periodNames, selectedPeriod);
            periodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (minuteTab != null) {
                        // Posted so it runs after the item click handler has finished. If the
                        // popup closed without a pick, the previously selected main tab is
                        // restored so the minute tab isn't left selected with no minute chart.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                minuteTab.setIconState(true);
                                if (!fromPopupSelection) {
                                    mainTabView.restoreSelectedTab();
                                }
                            }
                        });
                    }
                }
            });
            periodPopup.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be set before dismiss(), because the dismiss handler reads it to decide
                    // whether to restore the previous tab.
                    fromPopupSelection = true;
                    periodPopup.dismiss();
                    String selectedItem = (String) view.getTag();
                    switchPeriod(selectedItem);
                }
            });
        }
        // Places the popup above the anchor by its content height plus a 30dp tab strip.
        periodPopup.showAsDropDown(view, 0, -periodPopup.getContentHeight() - StringUtils2.dip2px(30f));
    }

    /**
     * Creates one button per item, marks the one equal to selectedItem as selected, records it in
     * viewMap and appends it to container in array order. A button already in viewMap for the same
     * item is replaced.
     */
    private <T extends ZhiBiaoNameProvider> void addIndicatorButtons(T[] indicators, T selectedItem,
                                                                     Selectable.OnButtonClickedListener clickListener, HashMap<ZhiBiaoNameProvider, Selectable> viewMap,
                                                                     ViewGroup container) {
        for (ZhiBiaoNameProvider indicator : indicators) {
            ZhiBiaoButton indicatorButton = new ZhiBiaoButton(getContext(), indicator);
            indicatorButton.setOnButtonClickedListener(clickListener);
            if (indicator.equals(selectedItem)) {
                indicatorButton.setSelected(true);
            }
            viewMap.put(indicator, indicatorButton);
            container.addView(indicatorButton);
        }
    }


    /**
     * findIndex returns a bar index when the time falls on a loaded bar, or a negative code
     * otherwise. A hit opens, or reuses, the history dialog and loads that date. Any negative code
     * turns long press back off.
     */
    private void jumpToTime(long time) {
        int timeIndex = klineView.findIndex(time);
        if (timeIndex >= 0) {
            showHistoryDialog();
            setHistoryDate(time);
        } else {
            klineView.setLongPressActive(false);
            // Codes -1, -2 and -3 each show their own toast; any other negative value shows
            // nothing.
            if (timeIndex == -1) {
                StringUtils2.showToast("您选择的时间不在当前历史K线");
            } else if (timeIndex == -2) {
                StringUtils2.showToast("您选择的时间超过当前历史K线");
            } else if (timeIndex == -3) {
                StringUtils2.showToast("您选择的时间为休假日");
            }
        }
    }

    /**
     * Charts a minute period and renames the minute tab after it. A null or empty period falls
     * back to "60分", so the tab never shows a blank label.
     */
    private void switchPeriod(String item) {
        String chooseCycle = item;
        if (null == chooseCycle || "".equals(chooseCycle)) {
            chooseCycle = "60分";
        }
        trackTabClick(chooseCycle);
        showKlineView(chooseCycle);
        // The tab shows the chosen period's name instead of its fixed label, so the current minute
        // period is visible.
        minuteTab.setText(chooseCycle);
    }

    /**
     * Fills the right column with the five-price layout when isGone is true, otherwise with the
     * Level-2 ten-price layout, and rebuilds currentViews from the matching list so switchPage
     * indexes line up with that panel's tabs.
     */
    private void switchRightPanel(boolean isGone) {
        rightMainLayout.removeAllViews();
        currentViews.clear();
        if (isGone) {
            rightMainLayout.addView(fivePriceLayout);
            currentViews.addAll(fivePriceViews);
        } else {
            rightMainLayout.addView(tenPriceLayout);
            currentViews.addAll(tenPriceViews);
        }
    }

    /**
     * Shared by the day, week, month and minute tabs. The K-line helper is built lazily; its
     * update callback later replaces the placeholder with the chart. setPeriod comes last, after
     * drawing mode and the selected bar have been reset.
     */
    private void showKlineView(String tabName) {
        brushImage.setVisibility(View.VISIBLE);
        updateRightPanel(true);
        mainViewLayout.removeAllViews();
        mainViewLayout.addView(placeholderView);
        if (klineRootView == null) {
            initKlineView();
        }
        // A period switch always leaves drawing mode off and the brush icon back in its idle
        // image, so the icon and the chart state agree.
        resetKlineDrawing();
        // The old bar belongs to the previous period, so the date picker and day stepping must not
        // use it.
        currentKlineItem = null;
        klineView.setPeriod(tabName);
    }

    /**
     * Read from rightMainLayout on first use and reused; only its weight changes.
     */
    private LinearLayout.LayoutParams rightLayoutParams = null;


    /**
     * A true argument shows the indicator column (weight 89, no background). False shows the quote
     * column (weight 124, themed background) holding the ten-price layout in Level-2 mode or the
     * five-price layout otherwise. Both paths clear the column first and make it visible.
     */
    private void updateRightPanel(boolean showFivePrice) {
        if (rightLayoutParams == null) {
            rightLayoutParams = (LinearLayout.LayoutParams) rightMainLayout.getLayoutParams();
        }
        rightLayoutParams.weight = showFivePrice ? 89f : 124f;
        rightMainLayout.setLayoutParams(rightLayoutParams);
        rightMainLayout.setVisibility(View.VISIBLE);
        rightMainLayout.removeAllViews();
        if (showFivePrice) {
            rightMainLayout.setBackground(null);
            if (indicatorLayout != null) {
                rightMainLayout.addView(indicatorLayout);
            }
        } else {
            rightMainLayout.setBackground(ResourceManager.getDrawable("colligate_landcape_chart_view_right_content_layout"));
            if (isLevel2) {
                if (tenPriceLayout != null) {
                    rightMainLayout.addView(tenPriceLayout);
                }
            } else {
                if (fivePriceLayout != null) {
                    rightMainLayout.addView(fivePriceLayout);
                }
            }
        }
    }


    /**
     * Date picker months are 0-based, so month + 1 is placed in the middle two digits of a
     * yyyyMMdd number; a picked month index of 0 yields "01" there.
     */
    private DatePickerDialog.OnDateSetListener getDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                jumpToTime(year * 10000 + (month + 1) * 100 + day);
            }
        };
    }

    /**
     * Creating the intraday panel also attaches the right-side quote panel matching the Level-2
     * mode, which fills currentViews for switchPage.
     */
    private void initTrendView() {
        trendView = new OverlapIndexPanel(getContext());
        rightMainLayout.removeAllViews();
        if (isLevel2) {
            switchRightPanel(false);
        } else {
            switchRightPanel(true);
        }
    }

    private void initKlineView() {
        klineView = new KlineLandscapeHelper(context);
        klineRootView = klineView.getContainer();
        // The K-line helper calls this when its chart is ready; only then does the chart replace
        // the loading placeholder.
        klineView.setUpdateCallback(new UpdateCallback() {
            @Override
            public void refresh() {
                mainViewLayout.removeAllViews();
                mainViewLayout.addView(klineRootView);
            }
        });
        // Selecting a bar shows that bar's values in the header and remembers it for the history
        // features; deselecting restores the live header.
        klineView.setOnItemSelectedListener(new KlineView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(QuoteSnapshot item) {
                topKlineView.showKlineInfo(item);
                currentKlineItem = item;
            }

            @Override
            public void onItemDeselected() {
                topKlineView.refreshData();
                currentKlineItem = null;
            }
        });
        if (stock != null) {
            klineView.setStock(stock);
        }
    }

    /**
     * Resets drawing mode and the brush icon together; see showKlineView.
     */
    private void resetKlineDrawing() {
        brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
        klineView.disableDraw();
    }


    /**
     * Inflates the indicator column, sets up the adjustment button, and builds both button groups
     * into buttonViewMap. The map is cleared first so buttons from an earlier build can't be
     * highlighted. Each group's initial highlight comes from the current global setting.
     */
    private void initIndicators() {
        indicatorLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.landscape_kline_zhibiao_layout, null);
        initFuquanButton();
        buttonViewMap.clear();
        // Button positions are unknown until layout, so the scroll to the selected indicator is
        // deferred to onLayout.
        needsScroll = true;
        View averageScrollLayout = indicatorLayout.findViewById(R.id.average_scroll_layout);
        averageScrollLayout.setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        selectedAverage = IndicatorManager.getIndicatorType();
        addIndicatorButtons(StringUtils2.getIndicatorTypes(), selectedAverage, averageSetListener, buttonViewMap, (LinearLayout) indicatorLayout.findViewById(R.id.average_layout));
        zhibiaoScrollView = (ScrollView) indicatorLayout.findViewById(R.id.zhibiao_scroll_layout);
        zhibiaoScrollView.setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        selectedIndicator = KlineIndexSettings.getKeyEnum();
        zhibiaoLayout = (LinearLayout) indicatorLayout.findViewById(R.id.zhibiao_layout);
        addIndicatorButtons(StringUtils2.getZhiBiaoTypes(), selectedIndicator, indicatorSetListener, buttonViewMap, zhibiaoLayout);
    }

    /**
     * Sets the adjustment label from the current global type. The button is hidden for non-default
     * stock types, index codes, non-adjustable securities and the third category. Otherwise each
     * click advances the global type; the label and chart update later through onFqTypeChanged,
     * and only while listeners are registered.
     */
    private void initFuquanButton() {
        View fuquanButton = indicatorLayout.findViewById(R.id.fuquan_layout);
        fuquanButton.setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        fuquanText = (TextView) indicatorLayout.findViewById(R.id.fuquan);
        fuquanText.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
        fuquanText.setText(FqManager.getFqType().getLabel());
        if (getStockType(stock) != TYPE_DEFAULT || StringUtils2.isIndexCode(stock.getCodeType()) || StringUtils2.isNonAdjustableSecurity(stock.getSecurity()) || StringUtils2.isCategoryThree(stock.getCodeType())) {
            fuquanButton.setVisibility(GONE);
        } else {
            fuquanButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FqType nextFqType = FqManager.getFqType().next();
                    FqManager.setFqType(nextFqType);
                }
            });
        }
    }

    /**
     * Builds the non-Level-2 right panel: a "五档" price view and a detail view under a two-tab
     * switcher, listed in fivePriceViews in tab order. Requires a non-null stock. Index stocks get
     * the whole layout hidden, since they have no order book.
     */
    private void initFivePricePanel() {
        fivePriceViews = new ArrayList<>();
        fivePriceLayout = (ViewGroup) inflate(getContext(), R.layout.wudang_mingxi_layout, null);
        fivePriceLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View tabLine = fivePriceLayout.findViewById(R.id.tab_divide_line);
        tabLine.setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        View shidangButton = fivePriceLayout.findViewById(R.id.btn_update_shidang);
        // The ten-price upgrade button is hidden on this screen.
        shidangButton.setVisibility(View.GONE);
        fivePriceView = (FivePriceInfoView) fivePriceLayout.findViewById(R.id.five_price_info_view);
        fivePriceView.applyColorResources();
        // Picking a price returns the tab switcher to its previous tab.
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String s, int i) {
                fivePriceTabView.showPreviousTab();
            }
        });
        fivePriceViews.add(fivePriceView);
        // The detail view posts to refreshHandler, which switches back to the previous tab of
        // whichever right panel is active.
        mingXiView = (ChengjiaomingxiLayout) fivePriceLayout.findViewById(R.id.mingxi_info_view);

        mingXiView.setStock(stock);
        mingXiView.setMsgHandler(refreshHandler);
        mingXiView.refreshSkin();
        fivePriceViews.add(mingXiView);
        fivePriceTabView = (MyTabViewWithNotice) fivePriceLayout.findViewById(R.id.five_price_and_mingxi_tab);
        fivePriceTabView.setTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        String[] tabNames = {"五档", mingXiTabName};
        fivePriceTabView.setTabs(tabNames, 14, tabHeight, TabSwitcher.TabStyle.NORMAL, 0, TabItemView.getCreater());
        fivePriceTabView.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                switchPage(tabIndex - 1);
            }
        });
        // Only non-index stocks show this panel.
        if (!StringUtils2.isIndexCode(stock.getCodeType())) {
            fivePriceLayout.setVisibility(VISIBLE);
            fivePriceView.setVisibility(VISIBLE);
        } else {
            fivePriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the Level-2 panel with ten-price, queue and detail views, in tabs "十档", queue and
     * detail, listed in tenPriceViews in that order. Each view is registered with the Level-2 node
     * so pushed Level-2 data reaches it.
     */
    private void initLevel2Panel() {
        tenPriceViews = new ArrayList<>();
        tenPriceLayout = (ViewGroup) inflate(getContext(), R.layout.level2_land_ten_price_layout, null);
        tenPriceLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View tabLine = tenPriceLayout.findViewById(R.id.tab_divide_line);
        tabLine.setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        tenPriceInfoView = (TenPriceInfoView) tenPriceLayout.findViewById(R.id.level2_ten_price_info_view);
        tenPriceInfoView.reloadColors();
        tenPriceInfoView.setTextSize16(DeviceInfo.isApi16());
        register((Level2Child) tenPriceInfoView);
        tenPriceViews.add(tenPriceInfoView);
        stockOrderView = (StockOrderWidget) tenPriceLayout.findViewById(R.id.level2_stock_order_info_view);
        stockOrderView.refreshColors();
        register((Level2Child) stockOrderView);
        tenPriceViews.add(stockOrderView);
        level2MingXiView = (Level2ChenJiaoMingXi) tenPriceLayout.findViewById(R.id.level2_mingxi_info_view);
        level2MingXiView.setStock(stock);
        level2MingXiView.setMsgHandler(refreshHandler);
        level2MingXiView.clearBackground();
        if (level2VisibilityListener != null) {
            level2MingXiView.setLevel2MingXiVisibilityChangedListener(level2VisibilityListener);
        }
        tenPriceViews.add(level2MingXiView);
        level2TabView = (MyTabViewWithNotice) tenPriceLayout.findViewById(R.id.level2_ten_price_and_mingxi_tab);
        String[] pushTabNames = {"十档", queueTabName, mingXiTabName};
        register((Level2Child) level2MingXiView);
        level2MingXiView.registerCallbacks();
        level2TabView.setTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        level2TabView.setTabs(pushTabNames, 14, tabHeight, TabSwitcher.TabStyle.NORMAL, 0, TabItemView.getCreater());
        level2TabView.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                switchPage(index - 1);
                // While a "never see" config flag is true, that tab carries the mark set at the
                // end of this method. Opening the tab stores "false" and clears the mark, so it
                // shows only until the first visit.
                if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("level2_land_mingxi_never_see") && index == level2TabView.getTabIndex(mingXiTabName)) {
                    WinnerApplication.getInstance().getFlowStore().setConfig("level2_land_mingxi_never_see", "false");
                    level2TabView.setTabSelectedByName(mingXiTabName, false);
                }
                if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("level2_land_duilie_never_see") && index == level2TabView.getTabIndex(queueTabName)) {
                    WinnerApplication.getInstance().getFlowStore().setConfig("level2_land_duilie_never_see", "false");
                    level2TabView.setTabSelectedByName(queueTabName, false);
                }
            }
        });
        // Marks the detail and queue tabs for users who have not opened them yet.
        if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("level2_land_mingxi_never_see")) {
            level2TabView.setTabSelectedByName(mingXiTabName, true);
        }
        if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("level2_land_duilie_never_see")) {
            level2TabView.setTabSelectedByName(queueTabName, true);
        }
        // Picking a price or tapping the order table returns to the previously shown tab.
        tenPriceInfoView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String s, int i) {
                level2TabView.showPreviousTab();
            }
        });
        stockOrderView.setOnTableClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                level2TabView.showPreviousTab();
            }
        });
        tenPriceInfoView.setVisibility(VISIBLE);
    }

    /**
     * Requests intraday quote fields for the stock; the reply arrives at dataHandler as a combined
     * packet (36862). Does nothing without a stock.
     */
    private void requestMinuteData() {
        if (stock != null) {
            SecurityCode security = stock.getSecurity();
            TradeRequestSender.sendOrderWithByteList(security, buildFieldList(security), dataHandler);
        }
    }

    /**
     * Requests five days of history trend starting at offset 0; the reply arrives at dataHandler
     * as function 783.
     */
    private void requestFiveDayData() {
        if (stock != null) {
            StockHistoryTrend request = new StockHistoryTrend();
            request.setSecurity(stock.getSecurity());
            request.setLimit((short) 5);
            request.setOffset((short) 0);
            WinnerApplication.getInstance().getTradeMacs().sendRequest(request, dataHandler);
        }
    }

    /**
     * Registration is kept by the Level-2 node; its return value is passed through unchanged.
     */
    @Override
    public int register(Level2Child child) {
        return level2Delegate.register(child);
    }

    public Level2Store parsePacker(ItemPacker packer) {
        return level2Delegate.dispatchPacker(packer);
    }

    public Level2Store parseResponse3(Response response) {
        return level2Delegate.dispatchResponse(response);
    }

    @Override
    public void onNoData() {
        level2Delegate.onNoData();
    }

    /**
     * Fired by FqManager after a global adjustment change; updates the label and, if a K-line
     * chart exists, redraws it with the new type.
     */
    @Override
    public void onFqTypeChanged(FqType type) {
        fuquanText.setText(type.getLabel());
        if (klineView != null) {
            klineView.setKlineModel(type);
        }
    }

    /**
     * Moves the highlight among the moving-average buttons without scrolling, since that group has
     * no scroll view of its own here.
     */
    @Override
    public void onIndicatorChanged(IndicatorType type) {
        selectedAverage = selectItem(type, selectedAverage, null);
        if (klineView != null) {
            klineView.setIndicatorModel(type);
        }
    }

    /**
     * Moves the indicator highlight and scrolls zhibiaoScrollView when the chosen button is out of
     * view.
     */
    @Override
    public void onKeyEnumChanged(KlineSetKeyEnum keyEnum) {
        selectedIndicator = selectItem(keyEnum, selectedIndicator, zhibiaoScrollView);
        if (klineView != null) {
            klineView.setKlineSet(keyEnum);
        }
    }


    /**
     * Must be called once before any other method: it inflates the layout into this view, builds
     * the indicator column and both side panels, configures the tabs and selects the starting tab.
     * stockPeriod chooses that tab by name.
     */
    public void initWithStock(Stock stock, String stockPeriod, String category) {
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.colligate_land_spcape_charview_layout, this);
        placeholderView = new LoadingView(getContext());
        this.stock = stock;
        if (stock != null) {
            // Level-2 mode needs both a certified user and a Level-2-eligible security.
            this.isLevel2 = Level2Certification.getOrCreate(context).isCertified() && StringUtils2.isLevel2Stock(stock.getSecurity());
        } else {
            this.isLevel2 = false;
        }
        initIndicators();
        int stockTabIndex = -1;
        List<String> tabNames = StringUtils2.getPeriodTabNames();
        mainTabView = (MyTabViewWithNotice) rootLayout.findViewById(R.id.colligate_landscape_tab_view);
        String[] tabArray = new String[tabNames.size()];
        int minuteTabIndex = -1;
        // Finds the tab named stockPeriod and the "分钟" tab; the ternaries keep the last match, and
        // -1 stays when a name is absent.
        for (int i = 0; i < tabNames.size(); i++) {
            tabArray[i] = tabNames.get(i);
            stockTabIndex = tabArray[i].equals(stockPeriod) ? i : stockTabIndex;
            minuteTabIndex = tabArray[i].equals("分钟") ? i : minuteTabIndex;
        }
        if (stockTabIndex == -1) {
            // a minute period that has no own tab opens the minute tab
            boolean isPeriodName = false;
            if (!StringUtils2.isBlank(stockPeriod)) {
                for (String name : StringUtils2.getMinuteKlinePeriods()) {
                    if (name.equals(stockPeriod)) {
                        selectedPeriod = stockPeriod;
                        isDefaultMinute = true;
                        stockTabIndex = minuteTabIndex;
                        isPeriodName = true;
                        break;
                    }
                }
            }
            // A period that is neither a tab nor a minute period opens the first tab. Example: if
            // "15分" is a minute period and "分钟" sits at array index 5, setTabs highlights index 5
            // and selectTab(6) charts "15分" directly.
            if (!isPeriodName) {
                stockTabIndex = 0;
            }
        }
        // Both panels are built before selectTab, because the intraday branch attaches one of them
        // to the right column.
        initLevel2Panel();
        initFivePricePanel();
        mainTabView.setTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        mainTabView.setTabs(tabArray, 14, tabHeight, TabSwitcher.TabStyle.NORMAL, stockTabIndex, TabViewWithArrow.getCreater());
        mainTabView.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        mainTabView.setOnTabSelectedListener(new MyTabViewWithNotice.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                selectTab(index, true);
            }
        });
        mainTabView.setTabSelected(minuteTabIndex, true);
        minuteTab = mainTabView.getTabView().get(minuteTabIndex);
        minuteTab.setIconState(true);
        topKlineView = new StockObjectView(getContext());
        LinearLayout.LayoutParams topKlineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topKlineView.setLayoutParams(topKlineLayoutParams);
        mainViewLayout = (LinearLayout) rootLayout.findViewById(R.id.main_view_layout);
        topViewLayout = (LinearLayout) rootLayout.findViewById(R.id.top_view_layout);
        topViewLayout.addView(topKlineView);
        rightMainLayout = (LinearLayout) rootLayout.findViewById(R.id.right_main_view_layout);
        moreInfoNoticeIcon = (ImageView) rootLayout.findViewById(R.id.more_info_notice_icon);
        moreInfoButton = rootLayout.findViewById(R.id.more_info);
        moreInfoButton.setBackground(ResourceManager.getDrawable("landscape_more_info_button_bg"));
        moreInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.rotateView(moreInfoNoticeIcon, true);
                // Popup height is the main area height minus the intraday title height.
                showMoreInfoPopup(moreInfoButton.getWidth(), mainViewLayout.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.fenshi_title_height));
            }
        });
        brushImage = (ImageView) topKlineView.findViewById(R.id.brush_iv);
        brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
        // Toggles drawing on the K-line and sets the brush image from the resulting state. The
        // brush is visible only on K-line tabs, where klineView exists.
        brushImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klineView.toggleDraw();
                if (klineView.isDrawEnabled()) {
                    brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_editting_image"));
                } else {
                    brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
                }
            }
        });
        // Tab views number from 1, so the 0-based array index is shifted by one.
        selectTab(stockTabIndex + 1, false);
        topKlineView.setCodeInfo(stock);
    }

    /**
     * Counts one analytics event for a tab or minute-period name; names not listed count nothing.
     */
    public void trackTabClick(String tabName) {
        switch (tabName) {
            case "五日":
                /* 五日线 */
                Analytics.onEvent("700002");
                break;

            case "分时":
                /* 即时线 */
                Analytics.trackEvent(context, "fenshi_view_click_count");
                break;

            case "日K":
                /* 日K */
                Analytics.trackEvent(context, "k_day_view_click_count");
                break;

            case "周K":
                /* 周K */
                Analytics.trackEvent(context, "k_week_view_click_count");
                break;

            case "月K":
                /* 月K */
                Analytics.trackEvent(context, "k_month_view_click_count");
                break;
            case "1分":
                Analytics.onEvent("700008");
                break;
            case "5分":
                Analytics.onEvent("700009");
                break;
            case "15分":
                Analytics.onEvent("700010");
                break;
            case "30分":
                Analytics.onEvent("700011");
                break;
            case "60分":
                Analytics.onEvent("700012");
                break;
        }
    }

    /**
     * Recomputes Level-2 mode from the argument and the stock's eligibility, without rechecking
     * certification. Only while tab 1 is current is the right panel rebuilt; leaving Level-2 also
     * re-requests intraday data so the five-price view is refilled.
     */
    public void setLevel2Mode(boolean level2Mode) {
        if (stock != null) {
            this.isLevel2 = level2Mode && StringUtils2.isLevel2Stock(stock.getSecurity());
        } else {
            this.isLevel2 = false;
        }
        if (1 == currentTabIndex) {
            if (isLevel2) {
                switchRightPanel(false);
            } else {
                switchRightPanel(true);
                requestMinuteData();
            }
        }
        invalidate();
    }

    /**
     * Set true when a minute period is picked from the popup and false when the popup is opened;
     * read in the popup's dismiss handler.
     */
    private boolean fromPopupSelection = false;

    /**
     * Level2Parent entry points route to the same node via parsePacker and parseResponse3.
     */
    @Override
    public Level2Store parseItems(ItemPacker src) {
        return parsePacker(src);
    }

    @Override
    public Level2Store parseResponse(Response src) {
        return parseResponse3(src);
    }

    @Override
    public boolean isActive() {
        return level2Delegate.isActive();
    }

    /**
     * Creates the history dialog once, with its day-step and dismiss listeners. Later calls reuse
     * it and return early if it is already showing. Dismissing turns K-line long press back off.
     */
    public void showHistoryDialog() {
        if (historyDialog == null) {
            historyDialog = new HistoryTrendDialog(context);
            historyDialog.setDayListener(historyPositionListener);
            historyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    klineView.setLongPressActive(false);
                }
            });
        } else if (historyDialog.isShowing()) {
            return;
        }
        historyDialog.setStockInfo(stock);
        historyDialog.show();
    }

    /**
     * Takes the initial picker date from the selected bar's date (getTimeAt(0)), read as a yyyyMMdd
     * number. A value of 100000000 or more is first divided by 10000 and offset by 19900000. For
     * example, 301050000 becomes 30105 + 19900000 = 19930105, which gives year 1993, month index 0
     * and day 5.
     */
    public void showDatePicker() {
        int year;
        int month;
        int day;
        // The selected bar's date is used only while a bar is selected; otherwise the picker opens
        // on today.
        if (currentKlineItem != null) {
            long line = klineView.getTimeAt(0);
            if (line / 100000000L > 0L) {
                line = line / 10000L + 19900000L;
            }
            year = (int) (line / 10000L);
            // Subtracting 1 turns the 1-based month digits into the 0-based month DatePickerDialog
            // expects.
            month = (int) ((line % 10000L) / 100L - 1L);
            day = (int) (line % 100L);
        } else {
            // Calendar's MONTH is already 0-based, matching the picker.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog.OnDateSetListener listener = getDateSetListener();
        new DatePickerDialog(getContext(), listener, year, month, day).show();
    }

    /**
     * True only when the Level-2 detail view exists and is currently shown on screen.
     */
    public boolean isMingXiShown() {
        return this.level2MingXiView != null && this.level2MingXiView.isShown();
    }

    /**
     * Adds this view to the three global setting managers; each call must be paired with
     * unregisterListeners. Also rebuilds the indicator buttons from the current list, replacing
     * their entries in buttonViewMap. Requires initWithStock to have run.
     */
    public void registerListeners() {
        KlineIndexSettings.addListener(this);
        FqManager.addListener(this);
        IndicatorManager.addListener(this);
        // Old indicator buttons are removed first so the list is not duplicated.
        zhibiaoLayout.removeAllViews();
        addIndicatorButtons(StringUtils2.getZhiBiaoTypes(), selectedIndicator, indicatorSetListener, buttonViewMap, zhibiaoLayout);
    }

    public void unregisterListeners() {
        KlineIndexSettings.removeListener(this);
        FqManager.removeListener(this);
        IndicatorManager.removeListener(this);
    }

    public Integer getID() {
        return level2Delegate.getId();
    }

    @Override
    public String getMarket() {
        return level2Delegate.getMarket();
    }

    @Override
    public String getSubType() {
        return level2Delegate.getSubType();
    }

    /**
     * After layout, scrolls the indicator list once to the selected indicator. It waits until that
     * button has a nonzero height, because before layout its top position is not yet valid.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsScroll && selectedIndicator != null) {
            Selectable itemView = buttonViewMap.get(selectedIndicator);
            if (itemView != null && ((View) itemView).getHeight() != 0) {
                needsScroll = false;
                zhibiaoScrollView.smoothScrollTo(0, ((View) itemView).getTop());
            }
        }
    }

    /**
     * Forwards pushed quotes to the header and to the intraday panel, when each exists; ignored
     * without a stock or data.
     */
    public void setAutoData(MainPushData pushData) {
        if (stock != null && null != pushData) {
            /** 更新 K线头部 */
            if (topKlineView != null) {
                topKlineView.setAutoPushData(pushData);
            }
            if (trendView != null) {
                trendView.pushQuote(pushData, stock);
            }
        }
    }

    /**
     * Passes pushed data straight to the five-price view; requires initWithStock to have built it.
     */
    public void setHkAutoData(MainPushData pushData) {
        fivePriceView.updateFivePriceData(stock, pushData);
    }

    @Override
    public void setID(Integer id) {
        level2Delegate.setID(id);
    }

    public void setLevel2MingxiVisibilityListener(Level2ChenJiaoMingXi.VisibilityListener listener) {
        this.level2VisibilityListener = listener;
        if (level2MingXiView != null) {
            level2MingXiView.setLevel2MingXiVisibilityChangedListener(level2VisibilityListener);
        }
    }

    @Override
    public void setParent(Level2Parent parent) {
        level2Delegate.setParent(parent);
    }

    /**
     * Field updates reach the K-line chart only once the chart has been created.
     */
    public void setQuoteFieldPacket(MarketDataMessage message) {

        if (stock != null && null != message && null != klineView) {
            klineView.updateFromMessage(message);
        }
    }

    /**
     * Feeds five-day trend data to the intraday panel. The placeholder is replaced only if the
     * five-day tab is still showing, so a late reply doesn't cover another tab's chart.
     */
    public void setQuoteFiveTrendPacket(TrendBase trendBase) {
        if (stock != null) {
            if (trendView != null) {
                trendView.setStock(stock);
                trendView.updateKline(stock, trendBase);
            }
            if ("五日".equals(mainTabView.getShowingTabName())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mainViewLayout.removeAllViews();
                        mainViewLayout.addView(trendView.getContentView());
                    }
                });
            }
        }
    }

    /**
     * Index stocks have no five-price view content, so their snapshots are not applied there.
     */
    public void setQuoteRealTimePacket(MarketSnapshot marketSnapshot) {
        if (stock != null && fivePriceView != null && !(StringUtils2.isIndexCode(stock.getSecurity()))) {
            fivePriceView.updateFivePrices(stock, marketSnapshot);
        }
    }

    /**
     * Feeds intraday trend data to the intraday panel and the five-price view. The chart replaces
     * the placeholder only while the intraday tab is showing.
     */
    public void setQuoteTrendPacket(TrendBase trendBase) {
        if (stock != null) {

            if (trendView != null) {
                trendView.setStock(stock);
                trendView.pushFenshiData(stock, trendBase);
            }
            if (fivePriceView != null) {
                fivePriceView.updateFivePrices(stock, trendBase);
            }
            if ("分时".equals(mainTabView.getShowingTabName())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mainViewLayout.removeAllViews();
                        mainViewLayout.addView(trendView.getContentView());
                    }
                });
            }
        }
    }

    /**
     * A null stock is ignored. Only the stored stock and the non-Level-2 detail view are updated;
     * other views keep the stock they were given.
     */
    public void setStock(Stock stock) {
        if (stock != null) {
            this.stock = stock;
            mingXiView.setStock(stock);
        }
    }

    @Override
    public void setStockData(Level2Store stockData) {
        level2Delegate.setStockData(stockData);
    }

    /**
     * Clicks only write the global setting; the highlight moves when the manager calls
     * onIndicatorChanged back.
     */
    private Selectable.OnButtonClickedListener averageSetListener = new Selectable.OnButtonClickedListener<IndicatorType>() {
        @Override
        public void onClicked(IndicatorType data, Selectable button) {
            IndicatorManager.setIndicatorType(data);
        }
    };

    /**
     * Same pattern for indicators: the highlight moves through onKeyEnumChanged.
     */
    private Selectable.OnButtonClickedListener indicatorSetListener = new Selectable.OnButtonClickedListener<KlineSetKeyEnum>() {
        @Override
        public void onClicked(KlineSetKeyEnum data, Selectable button) {
            KlineIndexSettings.setKeyEnum(data);
        }
    };

    /**
     * Stock categories returned by getStockType.
     */
    private final byte TYPE_DEFAULT = 0;
    private final byte TYPE_FIRST = 1;
    private final byte TYPE_SECOND = 2;
    private final byte TYPE_THIRD = 3;
    /**
     * Parses replies by function id. Only the 783 path and the trend and snapshot sub-packets of
     * 36862 are moved to the UI thread with runOnUiThread; the 554 path and field packets act on
     * the thread this handler runs on. Every path dereferences stock, so a reply must not arrive
     * before a stock is set.
     */
    public Handler dataHandler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage response = (ResponseMessage) msg.obj;
                switch (response.getFunctionId()) {
                    // Applies the snapshot to the five-price view only when selectItem succeeds on
                    // a SecurityCode built from the stock code and 8451.
                    case 554:
                        QuoteResponse2 quote = new QuoteResponse2(response.getPayload());
                        if (quote.selectItem(new SecurityCode(stock.getCode(), 8451)))
                            fivePriceView.updateFivePriceSnapshot(stock, quote);
                        break;
                    // Five-day history reply from requestFiveDayData.
                    case 783:
                        final StockHistoryTrend fiveTrend = new StockHistoryTrend(response.getPayload());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setQuoteFiveTrendPacket(fiveTrend);
                            }
                        });
                        break;
                    // Combined reply: every sub-packet is parsed and routed by its runtime type,
                    // checked in the order below, so the first matching branch handles it.
                    case 36862:
                        final CombinedPacket source = new CombinedPacket(response.getPayload());
                        if (source != null && source.getUnpacked() != null) {
                            int count = source.getSubPacketCount();
                            for (int i = 0; i < count; i++) {
                                final BasePacket packet = MessageFactory.parse(source.getSubPacket(i));
                                if (packet instanceof MarketDataMessage) {
                                    MarketDataMessage field = (MarketDataMessage) packet;
                                    // Applied only when the packet's key matches this stock's
                                    // security. The stock's name and previous close are updated
                                    // before the K-line chart gets the fields.
                                    if (field != null && field.getPacket() != null && field.selectKey(stock.getSecurity())) {
                                        stock.setName(field.getName());
                                        stock.setPrevClose(field.getChangeRate());
                                        setQuoteFieldPacket(field);
                                        if (StringUtils2.isFundType(stock.getCodeType())) {
                                            // Fund types trigger a further request whose reply
                                            // comes back to this same handler.
                                            TradeRequestSender.sendAccountCheckRequest(stock, dataHandler);
                                        }
                                    }
                                } else if (packet instanceof TrendBase) {
                                    // Trend-type sub-packets all go through setQuoteTrendPacket on
                                    // the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof LeadingIndexHistory) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof MarketSnapshot) {
                                    // Snapshots for another security are dropped. For this one,
                                    // the latest price is stored and the change ratio cleared
                                    // before the five-price view is updated.
                                    final MarketSnapshot aPacket = (MarketSnapshot) packet;
                                    if (aPacket != null && aPacket.getPacket() != null && aPacket.loadSecurity(stock.getSecurity())) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                stock.setLatestPrice(aPacket.getLatestPrice());
                                                stock.setChangeRatio(null);
                                                setQuoteRealTimePacket(aPacket);
                                            }
                                        });
                                    }
                                } else if (packet instanceof RealtimeDataCompact) {
                                    final RealtimeDataCompact cPacket = (RealtimeDataCompact) packet;
                                    if (cPacket != null && cPacket.getPacket() != null && cPacket.loadSecurity(stock.getSecurity())) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                stock.setLatestPrice(cPacket.getLatestPrice());
                                                stock.setChangeRatio(null);
                                                setQuoteRealTimePacket(cPacket);
                                            }
                                        });
                                    }
                                } else if (packet instanceof TrendReport) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                }
            }
        }

        // Nothing to do when a request completes.
        @Override
        public void onComplete() {
        }
    };

    /**
     * Receives messages from the detail views given this handler in the panel builders.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Message 798 returns the active right panel to its previous tab: the five-price
                // switcher outside Level-2 mode, the Level-2 switcher in it.
                case 798:
                    if (!isLevel2 && fivePriceTabView != null) {
                        fivePriceTabView.showPreviousTab();
                    } else if (isLevel2 && level2TabView != null) {
                        level2TabView.showPreviousTab();
                    }
            }
        }
    };
}
