/*
 * Shows a sortable, paged list of sector boards, with two tabs that switch between the industry
 * and the concept lists. Showing the page (onPause) reads the market arguments, sets up the tab
 * and theme, and on a pending reload rebuilds the sort titles, clears the list and sends the first
 * page request. Each request goes through requestData with loadState recording why it was sent.
 * The single dataHandler uses that same loadState to decide whether the response replaces or
 * extends the rows, then returns the page to idle (0). A Timer polls every 10 seconds while the
 * page is shown and is cancelled again in onResume.
 */
package com.cylelor.mystock.view.marketview.board;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.macs.StatusView;
import com.cylelor.mystock.view.marketview.universal.CListView;
import com.cylelor.mystock.view.marketview.universal.UniversalAdapter;
import com.cylelor.mystock.view.marketview.universal.UniversalView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.application.navigation.ui.BottomMenuManager;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoardTemplate extends BasePage {
    /**
     * Static, so it is shared by every instance; the bottom-menu reset and the back key set it,
     * and the next onPause consumes it to rebuild titles and reload from scratch.
     */
    public static boolean needReload = true;

    /**
     * Id of the last request sent; responses carrying any other id are dropped in handleResult, so
     * only the newest request's reply is applied.
     */
    private int requestId;
    private int marketType;
    /**
     * First visible index and visible item count from the scroll listener; handleResult compares
     * them when a "load more" page arrives.
     */
    private int visibleStart;
    private int visibleEnd;
    private int sortField;

    /**
     * Field lists passed as-is to the request sender and the row builder.
     */
    private byte[] requestFields;
    private byte[] stockFields;
    /**
     * Sent with each request as the sort order; it takes the sort arrow's tag value, 1 by default
     * (descending, per the reset in onPause) or 0.
     */
    byte sortDirection = 1;
    private boolean isDarkTheme;
    /**
     * True after updateTabState picks one of the two tabs, false after clearData; a timer response
     * that finds it true switches to a full refresh instead of applying its rows.
     */
    private boolean tabSelected;
    /**
     * Offset for the next "load more" request; it grows by each response's record count except
     * timer refreshes, e.g. 40 after the first page, so the next page asks from 40.
     */
    private short loadedCount;
    private short pageSize = 40;

    int defaultColumn = 2;
    int defaultSort = 1;
    private int[] sortKeys;
    /**
     * Request state: 0 idle, 1 refresh or tab switch, 2 load next page, 3 re-sort, 4 timer
     * refresh; new requests start only from 0 and handleResult sets it back to 0.
     */
    private int loadState = 0;
    private byte defaultType = 0;
    private String marketName;
    /**
     * Market name last shown; the loading footer text is set only when marketName differs from it.
     */
    private String lastMarketName = "";

    private Timer refreshTimer;
    private TimerTask refreshTask;

    private List<Integer> sortKeyList = new ArrayList<Integer>();
    /**
     * rowList and stockList hold every displayed row and its security at matching indexes;
     * pageRows and pageStocks hold only the page just parsed before it is appended.
     */
    private List<ItemInfo[]> rowList = new ArrayList<ItemInfo[]>();
    private List<ItemInfo[]> pageRows = new ArrayList<ItemInfo[]>();
    private List<SecurityCode> stockList = new ArrayList<SecurityCode>();
    private List<SecurityCode> pageStocks = new ArrayList<SecurityCode>();

    // 切换行业和概念的TabHost
    private LinearLayout navBar;
    private TextView industryTab;
    private View divider;
    private TextView conceptTab;
    private View lineView;
    private UniversalView universalView;
    private LinearLayout titleLayout;
    private CListView listView;
    private UniversalAdapter adapter;
    private View emptyView;
    private TextView footerText;
    private MacsStatusView statusView;
    private ConnectionStatusReceiver quoteListener;

    /**
     * Security argument passed with every list request.
     */
    SecurityCode placeholderStock = new SecurityCode("", defaultType);

    public BoardTemplate(Context context, String url, Bundle param) {
        super(context, url, param);
        // The view tree, the listeners and the default request settings are all built here, during
        // construction.
        bindListeners();
    }

    @Override
    protected void bindListeners() {
        isDarkTheme = WinnerApplication.getInstance().isBackgroundBlack();
        rootView = (RelativeLayout) inflater.inflate(R.layout.market_board_template, null);

        // The nav bar's children are taken by position: 0 is the industry tab, 1 the divider, 2
        // the concept tab.
        navBar = (LinearLayout) findChildView(R.id.market_Board_Template_Nav);
        navBar.setBackgroundColor(ResourceManager.getColorValue("dragTitleBg"));
        industryTab = (TextView) navBar.getChildAt(0);
        divider = navBar.getChildAt(1);
        conceptTab = (TextView) navBar.getChildAt(2);
        divider.setBackgroundColor(ResourceManager.getColorValue("editStockTopViewLine_1"));
        industryTab.setTextColor(context.getResources().getColorStateList(
                ResourceManager.getResourceId("marketPagerIndicatorTextRes")));
        conceptTab.setTextColor(context.getResources().getColorStateList(
                ResourceManager.getResourceId("marketPagerIndicatorTextRes")));
        industryTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when the tab actually changes; the list is cleared at once, but the
                // request is sent only if nothing else is in flight.
                if (!marketName.equals("行业板块")) {
                    marketName = "行业板块";
                    updateTabState();
                    resetAdapter();
                    if (loadState == 0) {
                        loadState = 1;
                        requestData();
                    }
                }
            }
        });
        conceptTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!marketName.equals("概念板块")) {
                    marketName = "概念板块";
                    updateTabState();
                    resetAdapter();
                    if (loadState == 0) {
                        loadState = 1;
                        requestData();
                    }
                }
            }
        });
        lineView = findChildView(R.id.market_Board_Template_ViewLine);
        lineView.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewJtTabBottomViewBg"));

        universalView = (UniversalView) findChildView(R.id.market_Board_Template_UniversalView);
        titleLayout = universalView.getTitleLayout();
        universalView.getTitle_fixTv().setText("板块名称");
        listView = universalView.getListView();
        listView.setVerticalScrollBarEnabled(false);
        emptyView = listView.getEmptyView();
        footerText = listView.getFootViewTv();
        statusView = (MacsStatusView) findChildView(R.id.macs_status);
        // When the quote connection reports success while the footer is visible, the next page is
        // requested as a "load more" (state 2); loadState is not checked first.
        quoteListener = new ConnectionStatusReceiver() {

            @Override
            public void onSuccessful() {
                if (footerText.isShown()) {
                    footerText.setText("正在加载数据，请稍后！");
                    loadState = 2;
                    requestData();
                }
            }

            @Override
            public StatusView getCallback() {
                return getMacsStatusView();
            }

            public MacsStatusView getMacsStatusView() {
                return statusView;
            }
        };
        setListeners();

        // 收到通知后，下次显示页面时重新加载数据
        BottomMenuManager.getInstance().addListener(new BottomMenuManager.MenuListener() {

            @Override
            public void onReset() {
                needReload = true;
            }
        });
        // Only index 0 holds a key other than -1, so only the first title column reacts to sort
        // clicks.
        sortKeys = new int[] { 10057, -1, -1, -1, -1, -1, -1 };
        sortField = 10057; // 默认排序
        requestFields = new byte[] { 113, 112, 94, 95, 116, 108, 110, 119, 109, 111, 115, 114 };
        stockFields = new byte[] { 36, -1, 35, 33, 34, 41, 38, 50, 39 };
    }

    /*
     * 根据tab的不同改变选中状态
     */
    private void updateTabState() {
        // Switching market resets the footer to the loading text; a repeated call for the same
        // market leaves it as it is.
        if (!marketName.equals(lastMarketName)) {
            lastMarketName = marketName;
            footerText.setText("正在加载数据，请稍后！");
        }
        switch (marketName) {
            case "行业板块":
                if (navBar.getVisibility() == View.GONE) {
                    navBar.setVisibility(View.VISIBLE);
                }
                // Each tab sets the request market type, records the name in arguments so a later
                // loadMarketArgs keeps it, and draws a 2 dp underline as wide as the tab text plus
                // 3 dp.
                marketType = -23292;
                arguments.putString("market_name", "行业板块");
                tabSelected = true;
                industryTab.setSelected(true);
                conceptTab.setSelected(false);
                int industryWidth = (int) industryTab.getPaint().measureText(
                        industryTab.getText().toString())
                        + StringUtils2
                                .dipToPx(3f);
                ColorDrawable industryCdw = new ColorDrawable(
                        ResourceManager.getColorValue("myStockEmptyTvAdd"));
                industryCdw.setBounds(0, 0, industryWidth, StringUtils2.dipToPx(2f));
                industryTab.setCompoundDrawables(null, null, null, industryCdw);
                conceptTab.setCompoundDrawables(null, null, null, null);
                break;
            case "概念板块":
                if (navBar.getVisibility() == View.GONE) {
                    navBar.setVisibility(View.VISIBLE);
                }
                arguments.putString("market_name", "概念板块");
                marketType = -23294;
                tabSelected = true;
                industryTab.setSelected(false);
                conceptTab.setSelected(true);
                int conceptWidth = (int) conceptTab.getPaint().measureText(
                        conceptTab.getText().toString())
                        + StringUtils2
                                .dipToPx(3f);
                ColorDrawable cdw = new ColorDrawable(
                        ResourceManager.getColorValue("myStockEmptyTvAdd"));
                cdw.setBounds(0, 0, conceptWidth, StringUtils2.dipToPx(2f));
                industryTab.setCompoundDrawables(null, null, null, null);
                conceptTab.setCompoundDrawables(null, null, null, cdw);
                break;
            default:
                // Any other market name hides the tab bar, leaving marketType as loadMarketArgs
                // read it.
                if (navBar.getVisibility() != View.GONE) {
                    navBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void requestData() {
        // Builds the request from loadState; the request id is kept so handleResult can match the
        // reply.
        switch (loadState) {

            // Refetches as many rows as are loaded now, starting at 0, so the visible rows are
            // replaced in place. Nothing is sent while the list is empty, and the page is idle again.
            case 4:// 定时刷新
                // 由自动请求返回的当前条目数是0，则不发送请求
                short requestCount = (short) rowList.size();
                // Example: with 80 rows loaded, offset 0 and count 80 are sent, so both loaded
                // pages come back in one response.
                if (requestCount > 0) {
                    requestId = TradeRequestSender.sendSecuOptionalRequest(marketType, (short) 0,
                            requestCount,
                            sortField, sortDirection, requestFields,
                            placeholderStock, dataHandler);
                } else {
                    loadState = 0;
                }
                break;
            default:
                // 由下拉刷新/排序/切换Tab请求数据时，位移量必定为0
                if (loadState == 1 || loadState == 3) {
                    loadedCount = 0;
                }
                requestId = TradeRequestSender.sendSecuOptionalRequest(marketType, loadedCount,
                        pageSize, sortField,
                        sortDirection, requestFields, placeholderStock, dataHandler);
        }
    }

    private void setListeners() {
        listView.setCListViewListener(new CListView.ListActionListener() {

            @Override
            public void onRefresh() {
                // A pull refresh while another request is pending is closed at once as succeeded,
                // without a new request.
                if (loadState == 0) {
                    loadState = 1;
                    requestData();
                }
                else {
                    listView.refreshSucceeded();
                }
            }

            @Override
            public void onFooterShown() {
                // The next page is requested only when idle, so a footer shown during a pending
                // load is ignored.
                if (loadState == 0) {
                    footerText.setText("正在加载数据，请稍后！");
                    loadState = 2;
                    requestData();
                }
            }

            @Override
            public void onItemTap(int position) {
                // stockList and rowList are appended together in handleResult, so the same
                // position gives the security and the name shown in the tapped row.
                SecurityCode securityCode = stockList.get(position);

                int type = securityCode.getCodeType();
                String code = securityCode.getCode();
                String name = rowList.get(position)[0].getText();
                Bundle bundle = new Bundle();
                bundle.putInt("TITLE_TYPE", 0);
                bundle.putString("market_name", name);
                bundle.putInt("market_type", 3840);
                bundle.putInt("CODE_TYPE", type);
                bundle.putString("CODE", code);
                bundle.putInt("网络请求类型", 3);
                PageManager.getInstance().showPage("1-21-31_1", bundle);
            }

        });

        listView.setOnScrollListener(new CListView.ListScrollListener() {

            @Override
            public void onListScroll(AbsListView view, int scrollState,
                    int firstVisibleItem, int visibleItemCount) {
                visibleStart = firstVisibleItem;
                visibleEnd = visibleItemCount;
                // When the first visible index equals the visible item count and rows exist, the
                // footer text is blanked.
                if (firstVisibleItem == visibleItemCount && rowList.size() > 0) {
                    footerText.setText("");
                }
            }
        });
    }

    /*
     * 获取板块类型
     */
    private void loadMarketArgs() {
        // Falls back to "默认板块名称" when no name was passed; the two tab names share the title "板块",
        // other names are shown as the title.
        marketName = arguments.getString("market_name", "默认板块名称");
        marketType = arguments.getInt("market_type");

        if ("行业板块".equals(marketName) || "概念板块".equals(marketName)) {
            HomeTitleBar.getInstance().showUniversalTitle("板块");
        }
        else {
            HomeTitleBar.getInstance().showUniversalTitle(marketName);
        }
    }

    private void rebuildSortKeys() {
        sortKeyList.clear();
        for (int i = 0; i < sortKeys.length; i++) {
            sortKeyList.add(sortKeys[i]);
        }
    }

    /**
     * A new adapter over rowList is set after the data is cleared, so the list and the adapter
     * start empty together.
     */
    private void resetAdapter() {
        listView.resetDrag();
        clearData();
        adapter = new UniversalAdapter(context, rowList);
        listView.setAdapter(adapter);
    }

    private void clearData() {
        rowList.clear();
        pageRows.clear();
        stockList.clear();
        pageStocks.clear();
        // Clearing also drops the tab-selected flag, which stops a pending timer response from
        // forcing a full refresh.
        tabSelected = false;
    }

    private void showEmptyView() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
            // The padding is reset here because hideEmptyView shifts the view up by its own
            // height.
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    private void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            emptyView.setPadding(0, emptyView.getHeight() * -1, 0, 0);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onResume() {
        // 在这里关闭统一状态刷新
        statusView.hide();
        // This method stops the live work: the quote listener is removed and the timer and its
        // task are cancelled and nulled. A cancelled TimerTask cannot be scheduled again, so
        // onPause must create a new one.
        ConnectionTracker.QUOTE.unregisterReceiver(quoteListener);
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        lastMarketName = marketName;
    }

    @Override
    public void onPause() {
        // 在这里打开统一状态刷新
        ConnectionTracker.QUOTE.registerReceiver(quoteListener);
        // This method starts the page: it reads the arguments, takes focus, updates theme and tab,
        // restores the scroll offset, and then reloads if needReload is set.
        loadMarketArgs();
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        applyTheme();
        updateTabState();

        // 保持列表原位置
        int listViewFirstVisibleRow = listView.getFirstVisiblePosition();
        // The pixel offset of the first child is kept so selectFromTop puts the list back at the
        // same spot, not just at the same row.
        View v0 = listView.getChildAt(0);
        int fromtop = (v0 == null) ? 0 : v0.getTop();
        listView.selectFromTop(listViewFirstVisibleRow, fromtop);

        if (needReload) {
            sortDirection = 1;// 刷新后默认降序
            hideEmptyView();
            needReload = false;
            rebuildSortKeys();
            universalView.setMode(defaultColumn).buildDragTitles(defaultSort, sortDirection,
                    marketName).setOnDragTitleItemClickListener(
                    new UniversalView.DragTitleClickListener() {

                        @Override
                        public void onDragTitleClick(ImageView view, int index,
                                List<ImageView> imageViews) {
                            // A click while a request is pending sends nothing and sets loadState
                            // back to 0.
                            if (loadState == 0) {
                                if (sortKeyList.get(index) != -1) {
                                    Integer state = (Integer) view.getTag();
                                    // Tag 0 means ascending, 1 descending and 2 unsorted. Tapping
                                    // the active column flips between 0 and 1. Tapping an unsorted
                                    // one marks all columns 2 and this one 1. The tag then becomes
                                    // sortDirection.
                                    switch (state) {
                                        case 0:
                                            view.setImageResource(R.drawable.my_stock_sort_down);
                                            view.setTag(1);
                                            break;
                                        case 1:
                                            view.setImageResource(R.drawable.my_stock_sort_up);
                                            view.setTag(0);
                                            break;
                                        case 2:
                                            for (ImageView mView : imageViews) {
                                                mView.setTag(2);
                                            }
                                            view.setImageResource(R.drawable.my_stock_sort_down);
                                            view.setTag(1);
                                            break;
                                    }
                                    state = (Integer) view.getTag();
                                    sortDirection = state.byteValue();
                                    sortField = sortKeyList.get(index);
                                    // Only the arrow of the tapped column stays visible; the list
                                    // returns to the top before the re-sort request (state 3).
                                    for (ImageView mView : imageViews) {
                                        mView.setVisibility(View.INVISIBLE);
                                    }
                                    view.setVisibility(View.VISIBLE);
                                    listView.setSelection(0);
                                    loadState = 3;
                                    requestData();
                                }
                            }
                            else {
                                loadState = 0;
                            }
                        }
                    });
            resetAdapter();
            loadState = 1;
            requestData();
        }

        // Both are recreated if onResume cancelled them; the task first runs 10000 ms after
        // scheduling and then every 10000 ms.
        if (refreshTask == null) {
            refreshTask = new RefreshTask();
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, 10000, 10000);
        }
    }

    public void applyTheme() {
        boolean isBlack = WinnerApplication.getInstance().isBackgroundBlack();
        // Re-colors only when the background theme changed since the last call, so repeated calls
        // with the same theme do nothing.
        if (isDarkTheme != isBlack) {
            isDarkTheme = isBlack;
            navBar.setBackgroundColor(ResourceManager.getColorValue("dragTitleBg"));
            divider.setBackgroundColor(ResourceManager.getColorValue("editStockTopViewLine_1"));
            lineView.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewJtTabBottomViewBg"));
            industryTab.setTextColor(context.getResources().getColorStateList(
                    ResourceManager.getResourceId("marketPagerIndicatorTextRes")));
            conceptTab.setTextColor(context.getResources().getColorStateList(
                    ResourceManager.getResourceId("marketPagerIndicatorTextRes")));
            universalView.applyTheme();
            ((TextView) titleLayout.getChildAt(0)).setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            // Title child 0 is the fixed name label; child 1 holds one LinearLayout per column,
            // each with its label TextView at index 0.
            LinearLayout linearLayout = (LinearLayout) titleLayout.getChildAt(1);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                ((TextView) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0))
                        .setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected Handler dataHandler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            // Only ResponseMessage objects whose id matches the latest request are processed;
            // older replies are ignored.
            if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage message = (ResponseMessage) msg.obj;
            if (message.getRequestId() != requestId) {
                return;
            }
            int count = 0;
            DdxQuery2 ddxQuery = null;

            if (message.getFunctionId() == 5009) {
                ddxQuery = new DdxQuery2(message.getData());
            }
            else if (message.getFunctionId() == 5021) {
                // The 5021 reply is parsed while the shared protocol type is set to 64, and the
                // previous type is put back right after.
                short oldType = DtkConfig.getInstance().getProtocolType();
                DtkConfig.getInstance().setProtocolType((short) 64);
                ddxQuery = new DdxQuery2(message.getData(), 5021);
                DtkConfig.getInstance().setProtocolType(oldType);
            }
            else {
                ddxQuery = new HistoryRequestA(message.getData());
            }

            count = ddxQuery.getRecordCount();
            // Timer refreshes re-fetch rows already counted, so they don't move the paging offset.
            if (loadState != 4) {
                loadedCount += count;
            }

            // No rows at all loaded gives the empty view; with rows already loaded, an empty page
            // means the end. Example: loadedCount 40 and count 0 shows "无更多数据" and "已经是最后一页".
            if (loadedCount == 0) {
                showEmptyView();
                footerText.setText("暂无数据");
            }
            else if (count == 0) {
                Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
                footerText.setText("已经是最后一页");
            }

            switch (loadState) {
                case 1:// 刷新数据
                    clearData();
                    listView.refreshSucceeded();
                    break;
                case 2:// 加载更多数据
                    // When the first visible index equals the visible count, the accumulated rows
                    // are dropped and only the new page is shown.
                    if (visibleStart == visibleEnd) {
                        rowList.clear();
                        stockList.clear();
                    }
                    pageRows.clear();
                    pageStocks.clear();
                    break;
                case 3:// 排序数据
                    clearData();
                    break;
                case 4:// 自动请求数据
                    // If a tab was picked since the last clear, this response is discarded and a
                    // full refresh from offset 0 is sent instead; returning here skips the reset
                    // to idle.
                    if (tabSelected) {
                        loadState = 1;
                        requestData();
                        return;
                    }
                    else {
                        clearData();
                    }
                    break;
            }

            // Each record gives its security and its display cells in the same step, which keeps
            // pageStocks and pageRows index-aligned.
            for (int i = 0; i < count; i++) {
                ddxQuery.seek(i);
                SecurityCode securityCode = ddxQuery.getCurrentEntry();
                pageStocks.add(securityCode);
                ItemInfo[] row = StockColumnBuilder.buildCellsVariant(ddxQuery, stockFields);
                pageRows.add(row);
            }

            rowList.addAll(pageRows);
            stockList.addAll(pageStocks);

            if (rowList.size() > 0) {
                hideEmptyView();
            }
            // Every handled response ends back in the idle state so that taps, scrolling and the
            // timer can send again.
            adapter.notifyDataSetChanged();
            loadState = 0;
        }

        @Override
        public void onComplete() {
            // A pull refresh still pending here (state 1) is reported to the list header as
            // failed; after a successful handleResult the state is already 0, so this branch is
            // skipped.
            if (loadState == 1) {
                listView.refreshFailed();
            }
            if (rowList.size() == 0) {
                showEmptyView();
            }
            footerText.setText("");
            loadState = 0;
        }

    };

    /**
     * Runs on the Timer's own thread and starts a timer refresh (state 4) only when no other
     * request is pending.
     */
    class RefreshTask extends TimerTask {

        @Override
        public void run() {
            if (loadState == 0) {
                loadState = 4;
                requestData();
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Leaving with the back key marks the data for a full reload the next time the page is
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needReload = true;
        }
        return super.onKeyEvent(keyCode, event);
    }
}
