/*
 * Shows a paged, sortable list of quote rows and keeps it updated from pushed quotes.
 * bindListeners builds the layout, queues the first requestData call on dataHandler, and lets the
 * subclass's initColumns and then initSortTable set up the header and adapter. requestData asks
 * for pageSize rows from startPos, sorted by sortFieldId and sortOrder. The reply reaches
 * dataHandler, which checks requestNo/requestSeq, parses the rows, sets firstIndex/lastIndex,
 * fills the adapter on the UI thread and re-registers for quote pushes on the returned codes.
 * Scrolling past the loaded window and clicking a column title both change this shared state and
 * call requestData again.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkShMainBordView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkSzMainBordView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.hsactivity.base.adapter.LoadingRowAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.application.widget.HListView;
import com.wellebex.winner.application.widget.SinglePagerListener;
import com.wellebex.winner.application.widget.TabBar;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must fill columnTitles, columnFieldIds, columnFlags and columnCount in initColumns,
 * because initSortTable reads them right after it. A subclass that also implements InputProvider
 * gets a tab header above the list.
 */
public abstract class AbstractSinglePageHListView extends BasePage implements QuoteListener {

    protected LinearLayout listContainer;
    protected LinearLayout contentContainer;

    protected HListView listView;
    protected TabBar headerView;
    protected LoadingRowAdapter adapter;
    protected SinglePagerListener pagerListener;
    /**
     * Passed to TabBar.setTabStyle. When it is zero, createHeader also adds a one-pixel divider
     * under the tabs.
     */
    protected int loadCount = 0;

    /**
     * First absolute row of the window being requested. The default paging listener and column
     * clicks move it, and requestData sends it.
     */
    protected short startPos;
    /**
     * Copied from startPos only when the reply to the latest requestNo arrives, and then given to
     * sortRequest.setRange. Column clicks and resetPaging zero it.
     */
    protected short startOffset = 0;
    /**
     * Default of 20 rows. loadListSize overwrites it with the cached "list_size" value during
     * bindListeners, and switchMarket sets it back to 20.
     */
    protected short pageSize = 20;
    /**
     * Runs parallel to columnFieldIds by index. A field id of -1 marks a column whose title click
     * does nothing and which never enters fieldTitleMap.
     */
    protected String[] columnTitles;
    protected int[] columnFieldIds;
    protected int columnCount;
    /**
     * Index into the column arrays of the highlighted sort column. onQuotePush reads columnFlags
     * at this index plus one, so columnFlags needs at least one more entry than the largest index
     * used.
     */
    protected int sortColumnIndex = 3;
    protected int sortFieldId = 10057;
    /**
     * A value of 1 shows "↓" in the title and 0 shows "↑". Clicks flip it with XOR, so it only
     * ever moves between 0 and 1.
     */
    protected byte sortOrder = 1;
    /**
     * Maps a field id to its column title. It is used to restore a column's plain title and to
     * build sortLabel, and both header builders rebuild it.
     */
    protected SparseArray<String> fieldTitleMap = new SparseArray<String>();
    protected byte[] marketTypes;
    protected byte[] columnFlags;
    /**
     * Key into MarketInfoResponse2's marker map for request routing and for totalCount, and also
     * the text that resetSortTitle returns for the title bar.
     */
    protected String marketCode = "";
    protected String sortLabel = "";
    /**
     * A value of -1 together with empty stockCodes means there is nothing to request, and
     * requestData just empties the list.
     */
    protected int marketId = -1;
    /**
     * Both flags are read only in bindListeners, so a subclass has to set them before that runs.
     */
    protected boolean pagerEnabled = true;
    protected boolean contextMenuEnabled = true;
    /**
     * Created and registered with MacsManager in onPause. requestData, onResume and push handling
     * unregister it.
     */
    protected QuoteRequestTask sortRequest = null;
    /**
     * requestNo is whatever the sender returned for the latest requestData call. requestSeq is
     * advanced by nextRequestId. A reply is dropped only when it matches neither of them.
     */
    protected int requestNo = 0;
    private short requestSeq;
    /**
     * Row count given to the adapter and used as the bound for paging. If computeTotalCount finds
     * no source, it stays 0 and the default pager never requests more.
     */
    protected int totalCount = 0;
    protected int selectedIndex = -1;
    /**
     * When true, a third click on the sorted column (made while the order is ascending) returns to
     * column 0 and defaultFieldId instead of flipping the order again.
     */
    protected boolean resetOnSecondClick = false;
    protected int defaultFieldId = 0;
    /**
     * Explicit securities for a code-list page. They are passed to the generic list request and to
     * QuoteRequestTask, and they keep requestData working while marketId is -1.
     */
    protected ArrayList<SecurityCode> stockCodes;
    /**
     * Securities in the latest reply. getCodeInfos returns them to the push manager, and
     * containsCode matches pushes against them.
     */
    private List<SecurityCode> codeInfoList;
    /**
     * One Stock per row of the latest page. A row click hands the list to WinnerApplication before
     * opening the detail page.
     */
    private List<Stock> quoteList = new ArrayList<Stock>();

    //控制串断排序开关
    protected boolean sortEnabled = true;
    // 当前已加载数据的首行和末行位置
    protected int firstIndex = 0;
    /**
     * Absolute rows covered by the last reply. For example, startPos 40 with 20 records gives
     * 40..59. Row clicks subtract firstIndex to get an index within the page.
     */
    protected int lastIndex = 0;
    /**
     * The default pager starts its request this many rows before the first visible row, so rows
     * just above the view are loaded too.
     */
    private int pageScrollStep = 6;
    /**
     * Set true when the pager sends a request, and false on the UI thread once the adapter has
     * been notified of the new rows.
     */
    protected boolean loading = false;

    /**
     * 清除数据时，同时判断是否重置当前界面滚动条的位置
     */
    protected boolean scrollToTop = false;

    /**
     * Only hands its arguments to BasePage. Views, adapter and requests are created later in
     * bindListeners.
     */
    public AbstractSinglePageHListView(Context context, String title, Bundle bundle) {
        super(context, title, bundle);
    }

    /**
     * With more than one title, builds a vertical container holding a TabBar (and a divider when
     * loadCount is 0). With one or no title, it returns an empty LinearLayout. A non-null
     * arrayList selects the tab setup that also takes enabled indexes.
     */
    private ViewGroup createHeader(String[] titles, ViewFilter filter,
            ArrayList<Integer> arrayList) {
        LinearLayout linearLayout = new LinearLayout(context);
        if (titles.length > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            headerView = new TabBar(context);
            headerView.setTabStyle(loadCount);
            if (arrayList != null) {
                headerView.setTabNamesWithEnabled(titles, filter, arrayList);
            } else {
                headerView.setTabNames(titles, filter);
            }
            linearLayout.addView(headerView);
            if (loadCount == 0) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 1));
                imageView.setBackgroundColor(context.getResources().getColor(R.color.quote_title_line_bg_color));
                linearLayout.addView(imageView);
            }
        }
        return linearLayout;
    }

    @Override
    public void bindListeners() {
        // Pages that implement InputProvider are inflated into the tab header container. Passing
        // it as the inflate root attaches the page layout inside it and returns that container as
        // rootView.
        if (this instanceof InputProvider) {
            ViewFilter filter = ((InputProvider) this).getTextWatcher();
            ViewGroup headerView = createHeader(((InputProvider) this).getTitles(), filter,
                    ((InputProvider) this).getIndexes());
            rootView = (ViewGroup) inflater.inflate(R.layout.quote_single_page_activity, headerView);
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.quote_single_page_activity, null);
        }
        // The page layout must contain R.id.HList. Without it the page cannot work, so this fails
        // at once with a RuntimeException.
        listView = (HListView) findChildView(R.id.HList);
        if (listView == null) {
            throw new RuntimeException(
                    "Your content must have a ListView or a HListView whose id attribute is "
                            + "'android.R.id.list' or 'R.id.HList'");
        }
        listView.setOnItemClickListener(itemClickListener);
        listContainer = (LinearLayout) findChildView(R.id.list);

        contentContainer = (LinearLayout) findChildView(R.id.content);

        // The first request is queued on dataHandler instead of being sent here. loadListSize,
        // initColumns and initSortTable below set pageSize, the columns and the adapter that the
        // request and its reply rely on.
        dataHandler.post(new Runnable() {
            public void run() {
                requestData();
            }
        });

        loadListSize();

        if (contextMenuEnabled)
            ((Activity) context).registerForContextMenu(listView);
        listView.setTextFilterEnabled(false);
        listView.requestFocus();
        listView.requestFocusFromTouch();
        // initColumns must come before initSortTable, which builds the header and the adapter from
        // the column arrays.
        initColumns();
        initSortTable();
        // With the field still null, setPagerListener installs the built-in listener that pages by
        // scroll position.
        if (pagerEnabled)
            setPagerListener(pagerListener);
    }

    /**
     * Moves to another market: clears the paging window, restores the 20-row page size, recomputes
     * totalCount from the new market, shows the market code in the title bar and requests rows
     * from the first row.
     */
    protected void switchMarket(int marketId, String marketCode) {
        resetPaging();
        this.marketCode = marketCode;
        this.marketId = marketId;
        startPos = 0;
        startOffset = 0;
        pageSize = 20;
        computeTotalCount();
        HomeTitleBar.getInstance().showFuturesTitle(resetSortTitle());
        requestData();
    }

    /**
     * viewId has already been shifted by firstIndex, so it indexes the loaded page. The detail
     * page opens only for DdxQuery2 rows that yield both a name and a code.
     */
    protected void onItemClicked(ListView listView, View view, int position, long viewId) {
        Stock stock = new Stock();
        if (adapter != null) {
            Object item = adapter.getItem((int) viewId);
            if (item != null && item instanceof DdxQuery2) {
                DdxQuery2 ddxQuery2 = (DdxQuery2) adapter.getItem((int) viewId);
                stock.setSecurity(ddxQuery2.getCurrentEntry());
                stock.setName(ddxQuery2.getString((byte) 1));
                if (!StringUtils2.isEmpty(stock.getName()) && !StringUtils2.isEmpty(stock.getSecurity().getCode())) {
                    WinnerApplication.getInstance().setHolderList(quoteList);
                    ActivityNavigator.openStockDetail(context, stock);
                }
            }
        }
    }

    /**
     * Hook for replies whose function id the list handler does not decode. It does nothing by
     * default.
     */
    protected void onUnhandledMessage(ResponseMessage rm) {
    }

    /**
     * List positions count absolute rows across totalCount. For example, with firstIndex 40 a tap
     * on position 45 reaches onItemClicked as 5.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int newPosition = position - firstIndex;
            long newId = id - firstIndex;
            onItemClicked((ListView) parent, view, newPosition, newId);
        }
    };

    /**
     * Receives replies to requestData and to sortRequest, since both are given this handler.
     */
    public Handler dataHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                final ResponseMessage rm = (ResponseMessage) msg.obj;
                // A reply for an old page or an old sort is dropped only when neither its request
                // number nor its sequence is current.
                if (rm.getRequestNo() != requestNo && rm.getRequestSeq() != requestSeq) {
                    return;
                }
                switch (rm.getFunctionId()) {
                    case 5009:
                    case 5011:
                    case 5021:
                        DdxQuery2 listRequest = null;
                        // Only the reply to the latest requestData call moves startOffset and
                        // fires onDataLoaded. A reply matched only by sequence skips both.
                        if (rm.getRequestNo() == requestNo) {
                            startOffset = startPos;
                            onDataLoaded();
                        }
                        // Each of the three accepted function ids is decoded differently. For 5021
                        // the MACS protocol type is set to 64 while parsing and then put back, so
                        // other users of that config see it unchanged.
                        if (rm.getFunctionId() == 5009) {
                            listRequest = new DdxQuery2(rm.getData());
                        } else if (rm.getFunctionId() == 5021) {
                            short protocolType = ConnectionConfigManager.getInstance(ConnectionType.MACS).getProtocolType();
                            ConnectionConfigManager.getInstance(ConnectionType.MACS).setProtocolType((short) 64);
                            listRequest = new DdxQuery2(rm.getData(), 5021);
                            ConnectionConfigManager.getInstance(ConnectionType.MACS).setProtocolType(protocolType);
                        } else {
                            listRequest = new HistoryRequestA(rm.getData());
                        }
                        // Sets the loaded window from the record count. For example, startPos 40
                        // with 20 records gives 40..59; with 0 records lastIndex becomes startPos
                        // - 1.
                        int pages = listRequest.getRecordCount();
                        firstIndex = startPos;
                        lastIndex = startPos + pages - 1;
                        if (adapter != null) {
                            adapter.initRowIndexes(firstIndex);
                            adapter.lastCellParamsFor(lastIndex);
                        }
                        onPageChanged();
                        // An empty reply is applied only when the adapter has never held records:
                        // it shows a toast and installs the empty page. Otherwise the rows already
                        // shown are kept.
                        if (pages == 0) {
                            if (adapter != null && adapter.getRecordList() == null) {
                                StringUtils2.log("当前行情市场返回的行情数据行数为0");
                                ((HsMainActivity) context).showToast("当前行情市场返回的行情数据行数为0");
                                storeRows(listRequest, pages);
                                adapter.setSourceRecord(listRequest, pages);
                                adapter.setRowCount(totalCount);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        loading = false;
                                    }
                                });
                            }
                        } else {
                            // The adapter gets the page rows, but its row count is totalCount, so
                            // the list can scroll across the whole market while only this window
                            // holds data.
                            storeRows(listRequest, pages);
                            if (adapter != null) {
                                adapter.setSourceRecord(listRequest, pages);
                                adapter.setRowCount(totalCount);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        loading = false;
                                    }
                                });
                            }
                        }
                        //当点击行情的某一列时要将行情滚到顶部
                        if (requestNo == rm.getRequestNo()) {
                            // scrollToTop is consumed once, and only by the reply to the latest
                            // requestData call. It is set by column clicks and by resetPaging.
                            if (scrollToTop) {
                                scrollToTop = false;
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        listView.setSelection(0);
                                    }
                                });
                            }
                        }
                        // 注销之前的监听
                        QuotePushManager.unregisterListener(AbstractSinglePageHListView.this);
                        // The push listener is removed, codeInfoList is replaced, and only then is
                        // the listener added back, so the push registration follows the new page's
                        // securities.
                        codeInfoList = StringUtils2.extractSecurities(listRequest);
                        // 加入push码表，注册监听
                        QuotePushManager.registerListener(AbstractSinglePageHListView.this);
                        // Gives the registered sort task the new start row and a fresh sequence.
                        // That also advances requestSeq, so replies carrying the older sequence
                        // can be told apart.
                        if (sortRequest != null) {
                            sortRequest.setRange(startOffset, nextRequestId());
                        }
                        break;
                    default:
                        onUnhandledMessage(rm);
                        break;
                }
            }
        }
    };

    // 判断主推数据是否属于当前列表中的代码
    private boolean containsCode(MainPushData pushData) {
        // Linear scan that stops at the first security loadSecurity accepts. A null or empty code
        // list always yields false.
        if (codeInfoList != null && codeInfoList.size() > 0) {
            for (int i = 0; i < codeInfoList.size(); i++) {
                if (pushData.loadSecurity(codeInfoList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 主推更新刷新，列表没数据的时候不需要处理主推
     **/
    @Override
    public void onQuotePush(final MainPushData data) {
        // Pushes are ignored until the adapter has a source record, and pushes with function id
        // 205 are ignored too.
        if (adapter != null && adapter.getSourceRecord() != null) {
            if (data.getFunctionId() != 205) {
                ((HsMainActivity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // On the UI thread the sort task is unregistered first. The row is then
                        // refreshed only when the pushed security belongs to the current page.
                        WinnerApplication.getInstance().releaseData();
                        MacsManager.unregisterListener(sortRequest);
                        if (containsCode(data)) {
                            // Passes the current order, the flag one past the sort column and that
                            // column's field id, so the adapter can place the updated row by the
                            // active sort.
                            adapter.refreshRecords(data, sortOrder, columnFlags[sortColumnIndex + 1], Integer.valueOf(columnFieldIds[sortColumnIndex]));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds quoteList from the first size records, seeking each one before reading. Prices are
     * divided by 1000, so "12340" becomes 12.34. A price that fails to parse leaves both prices
     * unset, but the stock is still added.
     */
    protected void storeRows(DdxQuery2 query, int size) {
        quoteList.clear();
        for (int i = 0; i < size; ++i) {
            query.seek(i);
            Stock record = new Stock();
            record.setName(query.getString((byte) 1));
            record.setSecurity(query.getCurrentEntry());
            try {
                record.setPrevClose(Float.parseFloat(query.getString((byte) 2)) / 1000);
                record.setLatestPrice(Float.parseFloat(query.getString((byte) 49)) / 1000);
            } catch (Exception e) {
            }
            quoteList.add(record);
        }
    }

    /**
     * A null listener installs the default pager. Any other listener replaces it completely.
     */
    public void setPagerListener(SinglePagerListener pagerListener) {
        this.pagerListener = pagerListener;
        if (pagerListener == null)
            listView.setSinglePagerListener(new SinglePagerListener() {
                @Override
                public void onPageScrolled(int firstVisiblePosition, int lastVisiblePosition) {
                    if (totalCount > 0) {
                        // A new window is requested only when the visible rows reach past
                        // lastIndex or above firstIndex. Otherwise scrolling stays within the
                        // loaded rows.
                        if (lastIndex < lastVisiblePosition || firstIndex > firstVisiblePosition) {
                            // Near the end, the window is pinned to the last rows. For example,
                            // totalCount 100 and pageSize 20 with first visible row 90 gives start
                            // 80. If totalCount is smaller than pageSize, the start is clamped to
                            // 0.
                            if (pageSize + firstVisiblePosition > totalCount - 1) {
                                firstVisiblePosition = (short) (totalCount - pageSize);
                                if (firstVisiblePosition < 0) {
                                    firstVisiblePosition = 0;
                                }
                            } else if (firstVisiblePosition - pageScrollStep > 0) {
                                firstVisiblePosition = firstVisiblePosition - pageScrollStep;
                                lastVisiblePosition = lastVisiblePosition - pageScrollStep;
                            }
                            // Narrowed to short to fit startPos before the request is sent.
                            startPos = (short) firstVisiblePosition;
                            requestData();
                            loading = true;
                        }
                    }
                }
            });
        else
            listView.setSinglePagerListener(pagerListener);
    }

    @Override
    public void onResume() {
        // Drops the sort task and the push listener, so no sort-task or push updates reach this
        // page after resume until onPause registers them again.
        if (sortRequest != null) {
            WinnerApplication.getInstance().releaseData();
            MacsManager.unregisterListener(sortRequest);
        }
        super.onResume();

        // 取消注册行情监听
        QuotePushManager.unregisterListener(this);
    }

    @Override
    public void onPause() {
        // After restyling, totalCount is refreshed. When sortEnabled is set, a new
        // QuoteRequestTask is built from the current market, window, sort field, order and codes,
        // with a fresh sequence, and registered with MacsManager.
        super.onPause();
        if (listContainer != null)
            listContainer.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));

        if (listView != null) {
            listView.setTitleBackgroud(ResourceManager.getDrawable("futurePageBg"));
        }
        computeTotalCount();
        if (sortEnabled) {
            sortRequest = new QuoteRequestTask(marketId, startPos,
                    pageSize,
                    sortFieldId,
                    sortOrder,
                    marketTypes,
                    stockCodes, dataHandler,
                    nextRequestId());
            WinnerApplication.getInstance().releaseData();
            MacsManager.registerListener(sortRequest);
        }

        // 注册行情监听
        QuotePushManager.registerListener(this);

    }

    /**
     * Cycles through 1..498 and then 0. Starting from 0 it returns 1, and 498 + 1 wraps to 0
     * because of the modulo 499.
     */
    protected short nextRequestId() {
        requestSeq += 1;
        requestSeq %= 499;
        return requestSeq;
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        return codeInfoList;
    }

    /**
     * Like initSortTable, but it also fetches data right away. A click on column 0 first switches
     * sortFieldId to 10058, rewinds to row 0 and rebuilds the whole table, including a new
     * adapter, before the rest of the click logic runs.
     */
    protected void initQuoteTable() {
        fieldTitleMap.clear();
        if (columnFieldIds != null) {
            for (int i = 0; i < columnFieldIds.length; ++i) {
                if (columnFieldIds[i] != -1) {
                    fieldTitleMap.put(columnFieldIds[i], columnTitles[i]);
                }
            }
        }
        adapter = new LoadingRowAdapter(context, columnFlags, columnCount);
        listView.setcolumn(columnCount);
        listView.addTitle(columnTitles, columnFieldIds,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Read before any change, so the click can tell whether the same column
                        // was clicked again.
                        int lastSortFieldId = sortFieldId;
                        if (!(v instanceof TextView) || v.getTag() == null) {
                            return;
                        }
                        // The tag is used as the column index into columnFieldIds and
                        // columnTitles.
                        int index = (Integer) v.getTag();
                        if (index == 0) {
                            sortFieldId = 10058;
                            startPos = 0;
                            initQuoteTable();
                        }
                        if (columnFieldIds[index] == -1) {
                            return;
                        }
                        // Puts back the plain title of the previously sorted column before the
                        // highlight moves.
                        if (fieldTitleMap.get(sortFieldId) != null) {
                            listView.setColumnTitle(sortColumnIndex,
                                    fieldTitleMap.get(sortFieldId));
                        }
                        sortColumnIndex = index;
                        sortFieldId = columnFieldIds[sortColumnIndex];
                        // Same column: the order flips. With resetOnSecondClick and an ascending
                        // order, the sort goes back to column 0 and defaultFieldId, and sortLabel
                        // is cleared. A different column always starts at 1 (↓).
                        if (lastSortFieldId == sortFieldId) {
                            if (resetOnSecondClick) {
                                if (sortOrder == 0 && sortFieldId != 0) {
                                    sortColumnIndex = 0;
                                    sortFieldId = defaultFieldId;
                                    sortLabel = null;
                                } else {
                                    sortOrder = (byte) (sortOrder ^ 1);
                                }
                            } else {
                                sortOrder = (byte) (sortOrder ^ 1);
                            }
                        } else {
                            sortOrder = 1;
                        }
                        if (fieldTitleMap.get(sortFieldId) != null) {
                            sortLabel = fieldTitleMap.get(sortFieldId);
                        }
                        HomeTitleBar.getInstance().showFuturesTitle(resetSortTitle());
                        requestData();
                    }
                });
        // The new adapter takes over from any earlier one, dropping rows it held, before the label
        // is set and the first request for this table is sent.
        listView.setAdapter(adapter);
        int titlePadding = StringUtils2.dip2px(6.67F);
        if (fieldTitleMap.get(sortFieldId) != null) {
            sortLabel = fieldTitleMap.get(sortFieldId);
        }
        listView.setTitlePadding(0, 0, titlePadding, titlePadding);
        if (fieldTitleMap.get(sortFieldId) != null)
            resetSortTitle();
        requestData();
    }

    /**
     * Rebuilds the field-to-title map, sortLabel, the clickable header and a new empty adapter. It
     * sends no request; bindListeners queues the first one.
     */
    protected void initSortTable() {
        fieldTitleMap.clear();
        sortLabel = "";
        if (columnFieldIds != null) {
            for (int i = 0; i < columnFieldIds.length; ++i) {
                if (columnFieldIds[i] != -1) {
                    fieldTitleMap.put(columnFieldIds[i], columnTitles[i]);
                }
            }
        }

        if (fieldTitleMap.get(sortFieldId) != null) {
            sortLabel = fieldTitleMap.get(sortFieldId);
        }

        listView.setcolumn(columnCount);
        listView.addTitle(columnTitles, columnFieldIds,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        int lastSortFieldId = sortFieldId;
                        if (!(v instanceof TextView) || v.getTag() == null) {
                            return;
                        }

                        int index = (Integer) v.getTag();

                        if (columnFieldIds[index] == -1) {
                            return;
                        }
                        // 点击行情的某一列时要将行情滚到顶部
                        scrollToTop = true;
                        if (fieldTitleMap.get(sortFieldId) != null) {
                            listView.setColumnTitle(sortColumnIndex,
                                    fieldTitleMap.get(sortFieldId));
                        }
                        sortColumnIndex = index;
                        sortFieldId = columnFieldIds[sortColumnIndex];
                        // Same toggle rules as initQuoteTable. For example, clicking a new column
                        // gives 1, clicking it again gives 0, and a third click either gives 1 or,
                        // with resetOnSecondClick, falls back to defaultFieldId.
                        if (lastSortFieldId == sortFieldId) {

                            if (resetOnSecondClick) {
                                if (sortOrder == 0 && sortFieldId != 0) {
                                    sortColumnIndex = 0;
                                    sortFieldId = defaultFieldId;
                                    sortLabel = null;
                                } else {
                                    sortOrder = (byte) (sortOrder ^ 1);
                                }
                            } else {
                                sortOrder = (byte) (sortOrder ^ 1);
                            }
                        } else {
                            sortOrder = 1;
                        }
                        // 切换字段重置偏移量
                        startOffset = 0;
                        startPos = 0;

                        if (fieldTitleMap.get(sortFieldId) != null) {
                            sortLabel = fieldTitleMap.get(sortFieldId);
                        }
                        HomeTitleBar.getInstance().showFuturesTitle(resetSortTitle());
                        requestData();
                    }
                });
        // Replacing the adapter discards any rows from a previous call.
        adapter = new LoadingRowAdapter(context, columnFlags, columnCount);
        listView.setAdapter(adapter);
        int titlePadding = StringUtils2.dip2px(6.67F);
        listView.setTitlePadding(0, 0, titlePadding, titlePadding);
    }

    /**
     * Reads the page size from the application's data cache and narrows it to short.
     */
    protected void loadListSize() {
        pageSize = (short) WinnerApplication.getInstance().getDataCache().getInt("list_size");
    }

    /**
     * Must set the column arrays and count that the header, the adapter and onQuotePush index
     * into.
     */
    protected abstract void initColumns();

    /**
     * Every request first releases data and unregisters sortRequest. The route is chosen in order:
     * a marker-map entry for marketCode, then the two board views with fixed code lists, then the
     * generic security-list request.
     */
    protected void requestData() {
        WinnerApplication.getInstance().releaseData();
        MacsManager.unregisterListener(sortRequest);
        // With no market and no codes, the adapter is emptied on the UI thread, no request is sent
        // and requestNo keeps its old value.
        if (marketId == -1 && (stockCodes == null || stockCodes.size() == 0)) {
            if (adapter != null) {
                adapter.setRowCount(0);
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            Map<String, RequestState> markerMap =
                    MarketInfoResponse2.getMarkerMap();
            if (markerMap != null) {
                RequestState requestState = markerMap.get(marketCode);
                if (requestState != null) {
                    // The marker and board routes send the field id after CodeMapper.convertCode.
                    // The generic route sends sortFieldId unchanged.
                    int convertedFieldId = CodeMapper.convertCode(sortFieldId);
                    requestNo = TradeRequestSender.sendRequestWithShortList(marketTypes,
                            startPos, pageSize,
                            convertedFieldId,
                            sortOrder,
                            requestState.getRequestId(),
                            requestState.getCodes(),
                            dataHandler);
                    return;
                }
            }
            // These two board views each use a fixed one-element short list and a fixed long value
            // in place of a marker entry.
            if (this instanceof HkShMainBordView) {
                List<Short> local = new ArrayList<Short>();
                local.add((short) 9729);
                int convertedFieldId = CodeMapper.convertCode(sortFieldId);
                requestNo = TradeRequestSender.sendRequestWithShortList(marketTypes,
                        startPos, pageSize,
                        convertedFieldId,
                        sortOrder, 160L,
                        local, dataHandler);
            } else if (this instanceof HkSzMainBordView) {
                List<Short> local = new ArrayList<Short>();
                local.add((short) 9985);
                int convertedFieldId = CodeMapper.convertCode(sortFieldId);
                requestNo = TradeRequestSender.sendRequestWithShortList(marketTypes,
                        startPos, pageSize,
                        convertedFieldId,
                        sortOrder, 3145728L,
                        local, dataHandler);
            } else {
                requestNo = TradeRequestSender.sendSecuListRequest(
                        marketId, startPos, pageSize,
                        sortFieldId,
                        sortOrder, marketTypes, stockCodes, dataHandler);
            }
        }
    }

    /**
     * Starts from 0. A marker-map entry for marketCode wins outright through its status. Otherwise
     * the count comes from CodeTable units, and a missing table entry counts as 0.
     */
    protected void computeTotalCount() {
        totalCount = 0;
        // 优先使用标记表中的条数
        Map<String, RequestState> markerMap =
                MarketInfoResponse2.getMarkerMap();
        if (markerMap != null) {
            RequestState requestState = markerMap
                    .get(marketCode);
            if (requestState != null) {
                totalCount = requestState.getStatus();
                return;
            }
        }
        // This market sums the units of three code-table entries. For example, 100 + 5 + 3 gives
        // 108. The 0x1205 units are added only when the cached "szmarket_contain_sanban" string
        // equals "true".
        if (marketId == 0x1201) {
            StockLevel levelPageInfo = CodeTable.getInstance().getCodeInfo(0x1201);
            short normalBoardTotalCount = (levelPageInfo != null ? levelPageInfo.unit : 0);
            StockLevel stockTransferLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x1206);
            short transferBoardTotalCount = (stockTransferLevelPageInfo != null ? stockTransferLevelPageInfo.unit
                    : 0);
            StockLevel managementLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x120D);
            short managementBoardTotalCount = (managementLevelPageInfo != null ? managementLevelPageInfo.unit
                    : 0);
            totalCount = normalBoardTotalCount + transferBoardTotalCount
                    + managementBoardTotalCount;

            // 包含三板时加上三板的条目数
            StockLevel thirdBoardLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x1205);
            if (thirdBoardLevelPageInfo != null
                    && WinnerApplication.getInstance().getDataCache().getString(
                    "szmarket_contain_sanban").equals("true"))
                totalCount += thirdBoardLevelPageInfo.unit;
        } else {
            // Other markets use their own unit count. For 0x2601 and 0x2701, two rows are taken
            // off when more than two exist, so 50 becomes 48 while 2 stays 2.
            StockLevel levelPageInfo = CodeTable.getInstance().getCodeInfo(marketId);
            if (levelPageInfo != null) {
                totalCount = levelPageInfo.unit;

                if ((marketId == 0x2601 || marketId == 0x2701)
                        && totalCount > 2) {
                    totalCount -= 2;
                }
            } else if (marketId == 0x1301) {
                StockLevel normalBoardLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x1101);
                short normalBoardTotalCount = (normalBoardLevelPageInfo != null ? normalBoardLevelPageInfo.unit
                        : 0);
                StockLevel levelPageInfo2 = CodeTable.getInstance().getCodeInfo(0x1201);
                short gem_totalCount = (levelPageInfo2 != null ? levelPageInfo2.unit : 0);
                StockLevel stockTransferLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x1206);
                short transferBoardTotalCount = (stockTransferLevelPageInfo != null ? stockTransferLevelPageInfo.unit
                        : 0);
                StockLevel managementLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x120D);
                short managementBoardTotalCount = (managementLevelPageInfo != null ? managementLevelPageInfo.unit
                        : 0);
                totalCount = normalBoardTotalCount + gem_totalCount
                        + transferBoardTotalCount + managementBoardTotalCount;

                // 包含三板时加上三板的条目数
                StockLevel thirdBoardLevelPageInfo = CodeTable.getInstance().getCodeInfo(0x1205);
                if (thirdBoardLevelPageInfo != null
                        && WinnerApplication.getInstance().getDataCache().getString(
                        "szmarket_contain_sanban").equals(
                        "true")) {
                    totalCount += thirdBoardLevelPageInfo.unit;
                }
            }
        }
    }

    /**
     * Hook run on the reply to the latest requestData call, after startOffset is updated and
     * before the rows are parsed.
     */
    protected void onDataLoaded() {
    }

    /**
     * Hook run on every accepted list reply, after firstIndex, lastIndex and the adapter's row
     * indexes are set.
     */
    protected void onPageChanged() {
    }

    /**
     * Shows the sort column's title: plain when sortFieldId is 0, otherwise highlighted with an
     * arrow, so "Price" with sortOrder 1 becomes "Price↓". It never returns null; a null
     * marketCode is replaced with an empty string.
     */
    protected String resetSortTitle() {
        String arrow = "↓";
        if (sortOrder == 0) {
            arrow = "↑";
        }
        if (sortFieldId == 0) {
            if (sortLabel != null && sortLabel.trim().length() != 0) {
                listView.setColumnTitle(sortColumnIndex, sortLabel);
            }
        } else {
            if (sortLabel != null && sortLabel.trim().length() != 0) {
                listView.highlightColumn(sortColumnIndex, sortLabel + arrow);
            }
        }
        if (marketCode == null) {
            marketCode = "";
        }
        return marketCode;
    }

    /**
     * Rewinds the window to row 0 and arms scrollToTop for the next reply. The adapter's row
     * indexes are reset at once, so old positions do not map to stale rows.
     */
    protected void resetPaging() {
        scrollToTop = true;
        firstIndex = 0;
        lastIndex = 0;
        startPos = 0;
        startOffset = 0;
        if (adapter != null) {
            adapter.initRowIndexes(firstIndex);
            adapter.lastCellParamsFor(lastIndex);
        }
    }

}
