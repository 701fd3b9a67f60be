/*
 * Shows a paged, sortable quote list for one market board chosen by intent extras, and keeps the
 * rows on screen updated from quote pushes. onResume reads the extras, picks one of four column
 * and request-field layouts by titleType, builds the draggable header and sends the first request.
 * Later requests come from pull-to-refresh, the footer, header clicks and reconnects, each calling
 * requestData after setting loadMode to refresh, add or sort. Every reply passes through
 * responseHandler, which drops replies whose id is not the latest requestId, parses the body,
 * appends rows and codes in step and puts loadMode back to normal. The rows, codes and responses
 * lists are shared with the push path, which replaces single rows in place.
 */
package com.cylelor.mystock.view.marketview.board;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.BlockRequest;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用板块界面
 */
public class BoardActivity extends WinnerBaseActivity implements View.OnClickListener, QuoteListener {

    // 列表的标题部分
    private LinearLayout titleLayout;
    private UniversalView universalView;
    private CListView listView;
    private View emptyView;
    private TextView footText;

    /**
     * columnFields and requestFields point at one of the mode arrays chosen by titleType in
     * onResume. columnFieldBytes is columnFields after buildColumnFields has moved the sort column
     * forward, and it is the layout every row is built from.
     */
    private byte[] columnFields;// 最终列表的列数据
    private byte[] requestFields;// 请求时的列数据
    private byte[] fieldsMode1; // 模式一的请求字段
    private byte[] fieldsMode0; // 模式零的请求字段
    private byte[] columnsMode0; // 模式零的列
    private byte[] columnsMode1; // 模式一的列
    private byte[] columnsMode2;
    private byte[] fieldsMode2;
    private byte[] fieldsMode3;
    private byte[] columnsMode3;
    private byte[] columnFieldBytes;
    private int[] activeCodes;// 表头顺序的活动字段
    /**
     * Sort codes for each header position, one array per titleType. The value at a clicked header
     * position becomes sequenceId, after the reordering done in buildActiveCodes.
     */
    private int[] codesMode0;
    private int[] codesMode1;
    private int[] codesMode2;
    private int[] codesMode3;
    /**
     * rows and codes grow together, one entry per list row, so index i of one matches index i of
     * the other. newRows and newCodes hold only the batch from the current reply until it is
     * appended.
     */
    private List<ItemInfo[]> rows = new ArrayList<ItemInfo[]>();// List列表中的行对象
    private List<ItemInfo[]> newRows = new ArrayList<ItemInfo[]>();// List列表中的行对象
    private List<SecurityCode> codes = new ArrayList<SecurityCode>();
    private List<SecurityCode> newCodes = new ArrayList<SecurityCode>();
    /**
     * responses keeps each reply page in arrival order, so page p starts at row p*pageSize.
     * newResponses is the subset of pages that applyQuotePush searches.
     */
    private List<DdxQuery2> responses = new ArrayList<DdxQuery2>();
    private List<DdxQuery2> newResponses = new ArrayList<DdxQuery2>();
    /**
     * The codes returned by getCodeInfos. It stays null until the first non-empty reply arrives
     * with autoPush on.
     */
    private List<SecurityCode> codeInfoList;

    private int titleType; // 标题设置
    private int sortField; // 标题排序字段
    private byte upDown;
    private int marketType;
    private int sequenceId;
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Number of records received since the last reset, sent as the start offset of the next
     * request. Refresh and sort put it back to 0.
     */
    private short requestOffset;
    /**
     * Id of the most recent request. Replies carrying any other id are dropped, so a newer request
     * supersedes an older one.
     */
    private int requestId;
    /**
     * Header positions where some boards ignore sort clicks. onResume finds them in codesMode0.
     */
    private int idx10060;
    private int idx10122;
    private int requestType;
    private int codeType;
    /**
     * 列表对象
     */
    private UniversalAdapter adapter;
    private short pageSize = 100;
    /**
     * Codes sent with the list requests of requestType 0 and 5. They are filled from the cache
     * only for the "大盘指数" board.
     */
    protected ArrayList<SecurityCode> pageIndexCodes = new ArrayList<SecurityCode>();
    private List<Byte> columnFieldList = new ArrayList<Byte>();

    private boolean bgBlack;
    /**
     * When true, the next onResume rebuilds the header and reloads from the first page. It is set
     * false once that setup runs.
     */
    private boolean needsInit = true;
    private boolean autoPush;
    /**
     * Set by clearLists so that the first reply after a reset is also put into newResponses for
     * push matching.
     */
    private boolean freshLoad;
    private Bundle extras;
    private MacsStatusView macsStatus;
    private ConnectionStatusReceiver statusReceiver;
    /**
     * The last non-empty reply. When it is set, onResume registers for quote pushes again.
     */
    private DdxQuery2 lastResponse;
    private String codeObject;
    private String marketName;

    /**
     * The first reply received on the "上证期权" board. Item taps on that board read their stock from
     * it.
     */
    DdxQuery2 firstResponse;

    private final static int LOAD_NORMAL = 0; // 正常模式 无动作
    private final static int LOAD_REFRESH = 1; // 刷新模式
    private final static int LOAD_ADD = 2; // 追加模式
    private final static int LOAD_SORT = 3;// 排序模式
    /**
     * Set before each requestData call and read when the reply arrives to decide whether to clear
     * or append. handleResult and onComplete both put it back to LOAD_NORMAL.
     */
    private int loadMode = LOAD_NORMAL;// 请求模式：0正常请求，1刷新模式，2，追加模式，3排序模式

    /**
     * 根据传入的SequenceId与活动列数据排序。
     */
    private List<Integer> activeCodeList = new ArrayList<Integer>();
    /**
     * Code lists fetched by requestType 4, keyed by exitMarketKey. requestType 0 sends the list
     * stored under that key for the three delisting and risk boards.
     */
    private HashMap<String, ArrayList<SecurityCode>> exitMarketCodes = new HashMap<String, ArrayList<SecurityCode>>();
    /**
     * Maps the first part of each cached exit_market_type entry to its second part. requestType 4
     * looks it up by marketName.
     */
    private HashMap<String, String> exitMarketMap = new HashMap<String, String>();
    private String exitMarketKey = "退市板块";

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Stored so refreshTheme can tell whether the background setting has changed since the
        // views were themed.
        bgBlack = WinnerApplication.getInstance().isBackgroundBlack();

        setContentView(R.layout.activity_board);

        universalView = (UniversalView) findViewById(R.id.universalView);
        titleLayout = universalView.getTitleLayout();
        listView = universalView.getListView();
        listView.setVerticalScrollBarEnabled(false);
        emptyView = listView.getEmptyView();
        footText = listView.getFootViewTv();

        macsStatus = (MacsStatusView) findViewById(R.id.macs_status);
        // After the quote connection comes back, a request is sent again as an append, but only
        // while the footer text is on screen. It continues from the current requestOffset.
        statusReceiver = new ConnectionStatusReceiver() {

            @Override
            public void onSuccessful() {
                // 重新连接后，刷新操作
                if (footText.isShown()) {
                    footText.setText("正在请求数据，请稍后！");
                    loadMode = LOAD_ADD;
                    requestData();
                }
            }

            @Override
            public StatusView getCallback() {
                return getStatusView();
            }

            public MacsStatusView getStatusView() {
                return macsStatus;
            }
        };
        // 列表的刷新、点击与滚动监听
        bindListListeners();

        // Request field lists and display column lists for each titleType. onResume pairs them by
        // titleType, and buildColumnFields later adjusts the column order.
        fieldsMode1 = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};

        fieldsMode0 = new byte[]{1, 49, 2, 50, 14, 12, 51, 47, 48, 7, 40, 41, 8, 3, 93, 72};

        columnsMode1 = new byte[]{0, 1, 2, 4, 3, 6, 7, 13, 10, 5, 22, 23};
        columnsMode0 = new byte[]{0, 1, 2, 4, 3, 12, 13, 10, 7, 6, 15, 66, 67, 5, 22, 23, 16};

        // Sort codes per header position for each titleType. A value of -1 marks a header that
        // cannot be sorted.
        codesMode1 = new int[]{10049, 10057, 10050, -1, 10067, 10060, 10070, 10059, 10053, 10054};
        codesMode0 = new int[]{10049, 10057, 10050, 10122, 10060, 10070, 10067, -1, -1, -1, -1, 10059, 10053, 10054, -1};
        codesMode2 = new int[]{10057, -1, -1, -1, -1, -1, -1};

        fieldsMode2 = new byte[]{113, 112, 94, 95, 116, 108, 110, 119, 109, 111, 115, 114};

        columnsMode2 = new byte[]{36, -1, 35, 33, 34, 42, 38, 48, 39};

        codesMode3 = new int[]{10170, 10178, 10177, -1, 10051, 10172, 10154, 10156, 10157, 10180};

        fieldsMode3 = new byte[]{1, 49, 2, 77, 98, 84, 50, 46, 47, 48, 72};
        columnsMode3 = new byte[]{0, 1, 2, 4, 3, 17, 18, 19, 21, 22, 23, 24};

        // Pushes are stopped while the list is busy scrolling. When scrolling stops they resume
        // for only the rows now on screen.
        listView.setOnScrollStopRegister(new CListView.ScrollStateListener() {

            @Override
            public void onScrollBusy() {
                QuotePushManager.unregisterListener(BoardActivity.this);
            }

            @Override
            public void onVisibleRange(int firstVisibleRange, int lastVisibleRange) {
                if (autoPush && codeInfoList != null) {
                    codeInfoList.clear();
                    newResponses.clear();

                    // Pages are found by integer division. For rows 95 to 130 with pageSize 100,
                    // startPage is 0 and endPage is 1, so both pages go into newResponses.
                    int startPage = firstVisibleRange / pageSize;
                    int endPage = lastVisibleRange / pageSize;
                    if (responses.size() > 0) {
                        for (int pageIndex = startPage; pageIndex < endPage + 1; pageIndex++) {
                            newResponses.add(responses.get(pageIndex));
                        }
                    }
                    // Codes from firstVisibleRange up to, but not including, lastVisibleRange
                    // replace the push subscription list.
                    for (int index = firstVisibleRange; index < lastVisibleRange; index++) {
                        codeInfoList.add(codes.get(index));
                    }
                    // Registers again after onScrollBusy removed the listener.
                    QuotePushManager.registerListener(BoardActivity.this);
                }
            }
        });
    }

    /**
     * Wires the list's pull-to-refresh, item tap, footer and scroll callbacks. Every request they
     * start goes through requestData with loadMode set first.
     */
    private void bindListListeners() {
        // 下拉刷新，下拉追加，底部文字提示
        listView.setCListViewListener(new CListView.ListActionListener() {

            @Override
            public void onRefresh() {
                // A refresh starts only when no other request is pending. Otherwise the pull
                // indicator is closed at once so it does not stay open.
                if (loadMode == LOAD_NORMAL) {
                    loadMode = LOAD_REFRESH;
                    requestData();
                } else {
                    listView.refreshSucceeded();
                }
            }

            // 列表条目点击事件回调函数
            @Override
            public void onItemTap(int index) {
                // On this board every tap opens the option screen for the record firstResponse
                // currently points at, whatever index was tapped.
                if ("上证期权".equals(marketName)) {
                    Stock stock = new Stock();
                    stock.setSecurity(firstResponse.getCurrentEntry());
                    stock.setName(firstResponse.getString((byte) 1));
                    Intent intent = new Intent();
                    intent.putExtra("option_object_stock", stock);
                    ActivityNavigator.navigateWithIntent(BoardActivity.this, "1-35-1", intent);
                } else {
                    // Other boards pass the whole loaded code list to the application as the
                    // holder list, then open the detail screen for the tapped row's code.
                    ArrayList<Stock> list = new ArrayList<Stock>();
                    Stock stock = new Stock();
                    stock.setSecurity(codes.get(index));
                    for (SecurityCode code : codes) {
                        Stock stockHolder = new Stock();
                        stockHolder.setSecurity(code);
                        list.add(stockHolder);
                    }
                    WinnerApplication.getInstance().setHolderList(list);
                    ActivityNavigator.openStockDetail(BoardActivity.this, stock);
                }
            }

            // 底部追加更多数据
            @Override
            public void onFooterShown() {
                // Appending starts only from the normal state, so repeated footer callbacks during
                // one load send a single request.
                if (loadMode == LOAD_NORMAL) {
                    footText.setText("正在加载数据，请稍后！");
                    loadMode = LOAD_ADD;
                    requestData();
                }
            }

        });

        // 列表滚动监听
        listView.setOnScrollListener(new CListView.ListScrollListener() {
            @Override
            public void onListScroll(AbsListView view, int firstVisibleItem, int firstVisibleRange, int lastVisibleRange) {
                // These values are kept for handleResult. There, an append whose first and last
                // values are equal clears rows and codes before the new batch is added.
                firstVisible = firstVisibleRange;
                lastVisible = lastVisibleRange;
                // 列表不可滚动时，清空底部提示文字
                if (firstVisibleRange == lastVisibleRange) {
                    if (rows.size() > 0) {
                        footText.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onQuotePush(final MainPushData response) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                applyQuotePush(response);
            }
        });
    }

    /**
     * Finds the pushed security among the pages in newResponses, builds its cells from the stored
     * record together with the push, and replaces the matching row. Only the first record that
     * loadSecurity accepts is used. The row is located by equality in codes because page records
     * and list rows are indexed differently.
     */
    private void applyQuotePush(MainPushData response) {
        if (response != null && adapter != null && codes != null && newResponses != null) {
            if (response.getPacket() == null) {
                return;
            }
            boolean bFind = false;
            ItemInfo[] securityCodes = null;
            SecurityCode code = null;
            for (int pageIndex = 0; pageIndex < newResponses.size(); pageIndex++) {
                DdxQuery2 response2 = newResponses.get(pageIndex);
                int count = response2.getRecordCount();
                for (int index = 0; index < count; index++) {
                    response2.seek(index);
                    // seek moves the page cursor first, so getCurrentEntry reads that record's
                    // code before it is tested against the push.
                    bFind = response.loadSecurity(response2.getCurrentEntry());
                    if (bFind) {
                        code = response2.getCurrentEntry();
                        securityCodes = StockColumnBuilder.buildCellsFromRecord("", response2, response, columnFieldBytes);
                        break;
                    }
                }
                if (bFind) {
                    break;
                }
            }
            if (securityCodes != null) {
                for (int index = 0; index < codes.size(); index++) {
                    if (codes.get(index).equals(code)) {
                        final int index1 = index;
                        final ItemInfo[] finalCodes = securityCodes;
                        // Removing and then inserting at the same index keeps rows aligned with
                        // codes.
                        rows.remove(index1);
                        rows.add(index1, finalCodes);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        return codeInfoList;
    }

    /**
     * Re-themes only when the background setting differs from bgBlack. Header labels are reached
     * by position: child 0 is the general title, and child 1 is a bar of LinearLayouts whose first
     * child is each label.
     */
    public void refreshTheme() {
        boolean isBgBlack = WinnerApplication.getInstance().isBackgroundBlack();
        if (bgBlack != isBgBlack) {
            bgBlack = isBgBlack;

            universalView.applyTheme();

            // 设置标题栏标题颜色
            TextView titleGeneral = (TextView) titleLayout.getChildAt(0);
            titleGeneral.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            LinearLayout titleBar = (LinearLayout) titleLayout.getChildAt(1);
            // 设置标题本内容的颜色
            for (int i = 0; i < titleBar.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) titleBar.getChildAt(i);
                TextView title = (TextView) child.getChildAt(0);
                title.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    // 设置标题栏
    private void applyTitleBar() {
        // onResume runs this before anything else, because requestData and the header click rules
        // compare against marketName.
        this.marketName = extras.getString("market_name", "默认标题");
        screenLayout.setBackgroundColor(ResourceManager.getColorValue("dragTitleBg"));
        titleText.setTextColor(ResourceManager.getColorValue("universalTemplateTopTv"));
        searchButton.setImageResource(ResourceManager.getResourceId("universalTemplateTopSearch"));
        leftBackButton.setImageResource(ResourceManager.getResourceId("optionTMarketTitleBack"));
        this.lineView.setVisibility(View.GONE);
        titleText.setText(marketName);
        // The back button goes to onClick, which marks needsInit and finishes the activity.
        leftBackButton.setOnClickListener(this);
    }

    private void readExtras() {
        // Defaults apply when the launching intent omits a key. For example, a missing SORT_FIELD
        // gives 1, which leaves the column and sort-code order unchanged.
        titleType = extras.getInt("TITLE_TYPE", 0);
        sortField = extras.getInt("SORT_FIELD", 1);
        marketType = extras.getInt("market_type", -1);
        sequenceId = extras.getInt("sequenceId", 10057);
        upDown = extras.getByte("upDownType", (byte) 1);
        requestType = extras.getInt("网络请求类型", 0);
        autoPush = extras.getBoolean("NEED_AUTO_PUSH", true);
        codeObject = extras.getString("CODE_OBJECT", "无CODE");
        codeType = extras.getInt("CODE_TYPE", 1);
    }

    private void buildColumnFields() { // 排序字段不是默认值时，把对应的列移到第四列的位置
        columnFieldList.clear();
        for (int index = 0; index < columnFields.length; ++index) {
            columnFieldList.add(columnFields[index]);
		}
        
        // With columnsMode0 and sortField 3, the value 12 at index 5 is inserted at index 3 and
        // its old copy, now at index 6, is removed, giving 0,1,2,12,4,3,13,... . sortField+2 must
        // be a valid index of columnFields, and columnFields must already be set.
        if (sortField != 1) {
            columnFieldList.add(3, columnFieldList.get(sortField + 2));
            columnFieldList.remove(sortField + 3);
        }
        
        // Copied back into an array because the row builders are given the array form.
        columnFieldBytes = new byte[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            columnFieldBytes[i] = columnFieldList.get(i);
        }
    }

    /**
     * Reads a comma-separated list of codes from the data cache. Entries that toSecurityCode turns
     * into null are skipped, and an absent or empty string leaves pageIndexCodes untouched.
     */
    private void loadPageIndexes() {
        String indexes = WinnerApplication.getInstance().getDataCache().getString("page_indexs");
        if (indexes == null || indexes.length() == 0) {
            return;
        }
        String[] codeArray = indexes.split(",");
        pageIndexCodes.clear();
        for (String code : codeArray) {
            SecurityCode securityCode = StringUtils2.toSecurityCode(code);
            if (securityCode != null) {
                pageIndexCodes.add(securityCode);
            }
        }
    }

    /**
     * Sends the request for the current loadMode and stores its id in requestId. A board found
     * under marketName in the marker map takes precedence over requestType. Otherwise requestType
     * 0 to 5 picks the request form, and any other value sends nothing.
     */
    private void requestData() {
        // Refresh and sort restart from the first record. Add keeps the offset of the records
        // already received.
        if (loadMode == LOAD_REFRESH || loadMode == LOAD_SORT) {
            requestOffset = 0;
        }
        Map<String, RequestState> markerMap = MarketInfoResponse2.getMarkerMap();
        if (markerMap != null) {
            RequestState marketInfo = markerMap.get(marketName);
            if (marketInfo != null) {
                // These requests use the sort code after CodeMapper.convertCode, while the
                // requests in cases 0 and 3 pass sequenceId as it is.
                int sequeueId = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestFields, requestOffset, pageSize, sequeueId, upDown, marketInfo.getRequestId(), marketInfo.getCodes(), responseHandler);
                return;
            }
        }

        switch (requestType) {
            case 0:
                pageIndexCodes.clear();
                if ("大盘指数".equals(marketName)) {
                    loadPageIndexes();
                }
                // These three boards send the code list that requestType 4 fetched and stored
                // under exitMarketKey.
                if ("深证退市".equals(marketName) || "上证退市".equals(marketName) || "上证风险".equals(marketName)) {
                    ArrayList<SecurityCode> codeArrayList = exitMarketCodes.get(exitMarketKey);
                    requestId = TradeRequestSender.sendSecuListRequest(marketType, requestOffset, pageSize, sequenceId, upDown, requestFields, codeArrayList,
                            responseHandler);
                } else {
                    requestId = TradeRequestSender.sendSecuListRequest(marketType, requestOffset, pageSize, sequenceId, upDown, requestFields, pageIndexCodes, responseHandler);
                }
                break;
            case 1:
                List<Short> blockId = new ArrayList<Short>();
                blockId.add((short) 9729);
                int sequeueId = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestFields, requestOffset, pageSize, sequeueId, upDown, 160L, blockId, responseHandler);
                break;
            case 2:
                List<Short> blockId1 = new ArrayList<Short>();
                blockId1.add((short) 9985);
                int sequeueId1 = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestFields, requestOffset, pageSize, sequeueId1, upDown, 3145728L, blockId1, responseHandler);
                break;
            case 3:
                SecurityCode security = new SecurityCode(codeObject, codeType);
                requestId = TradeRequestSender.sendSecuRequest(marketType, requestOffset, pageSize, sequenceId, upDown, requestFields, security, responseHandler);
                break;
            case 4:
                // Parses up to the first three comma-separated entries of the form type-name and
                // skips entries without a dash. For example, entries A-X and B-Y map A to X and B
                // to Y.
                String exitMarketTypes = WinnerApplication.getInstance().getDataCache().getString("exit_market_type");
                String[] types = exitMarketTypes != null ? exitMarketTypes.split(",") : new String[0];
                for (int i = 0; i < types.length; i++) {
                    if (i < 3) {
                        String[] exitDetail = types[i].split("-");
                        if (exitDetail.length < 2) {
                            continue;
                        }
                        String type = exitDetail[0];
                        String name = exitDetail[1];
                        exitMarketMap.put(type, name);
                    } else {
                        break;
                    }
                }
                // The reply to this request, message type 228, stores the fetched codes under this
                // key and switches requestType to 0, so the list itself is requested next.
                exitMarketKey = exitMarketMap.get(marketName);
                requestId = TradeRequestSender.sendBoardCodesRequest(responseHandler, exitMarketKey);
                break;
            case 5:
                // Always asks for one record at offset 1 with pageIndexCodes, whatever
                // requestOffset and pageSize are.
                requestId = TradeRequestSender.sendSecuOptionalListRequest(marketType, (short) 1, (short) 1, sequenceId, upDown, requestFields, pageIndexCodes, responseHandler);
                break;
        }
    }

    /**
     * The view's state changes only when its visibility actually flips, so repeated calls do
     * nothing.
     */
    private void showEmpty() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    private void hideEmpty() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            // A negative top padding equal to the view's height pulls it out of sight. showEmpty
            // sets the padding back to zero.
            emptyView.setPadding(0, emptyView.getHeight() * (-1), 0, 0);
        }
    }

    /**
     * Returns false if either array is null, or if the value at position index in columns is one
     * of matches; it returns true otherwise. With codesMode1 and 10060 among the matches, index 5
     * gives false and index 0 gives true.
     */
    private boolean matchesColumn(int index, int[] columns, int... matches) {
    	if (columns == null || matches == null) {
    		return false;
    	}
        for (int i = 0; i < columns.length; ++i) {
        	for (int j = 0; j < matches.length; ++j) {
        		if (matches[j] == columns[i] && index == i) {
        			return false;
        		}
        	}
		}
        return true;
    }

    // 根据被启动页面传入的参数，创建活动列排序列表
    private void buildActiveCodes() {
        activeCodeList.clear();
        // A titleType outside 0 to 3 leaves activeCodes as it was previously set.
        switch (titleType) {
            case 0:
                activeCodes = codesMode0;
                break;
            case 1:
                activeCodes = codesMode1;
                break;
            case 2:
                activeCodes = codesMode2;
                break;
            case 3:
                activeCodes = codesMode3;
                break;
        }
        for (int i = 0; i < activeCodes.length; i++) {
            activeCodeList.add(activeCodes[i]);
        }
        // 排序字段不是默认值时，把这列的活动位置放到第二个位置
        if (sortField != 1) {
            activeCodeList.add(1, activeCodeList.get(sortField));
            activeCodeList.remove(sortField + 1);
        }
    }

    /**
     * Gives the list a new adapter over the emptied rows list. handleResult calls
     * notifyDataSetChanged on this adapter, so it must exist before the first reply arrives.
     */
    private void resetListView() {
        listView.resetDrag();
        clearLists();
        adapter = new UniversalAdapter(BoardActivity.this, rows);
        listView.setAdapter(adapter);
        footText.setText("正在请求数据，请稍后！");
    }

    /**
     * Empties all six row, code and page lists together so their indexes stay aligned, and marks
     * the next reply as the first after a reset.
     */
    private void clearLists() {
        rows.clear();
        newRows.clear();
        codes.clear();
        newCodes.clear();
        responses.clear();
        newResponses.clear();
        freshLoad = true;
    }

    protected Handler responseHandler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                // Replies for any request other than the latest are discarded, so sort or refresh
                // replies cannot mix with pages from older requests.
                if (message.getRequestId() != requestId) {
                    return;
                }


                DdxQuery2 response = null;
                if (message.getMessageType() == 5009) {
                    response = new DdxQuery2(message.getBody());
                } else if (message.getMessageType() == 5021) {
                    // This body is parsed with protocol type 0x40 set on the shared DtkConfig
                    // instance. The previous type is restored right afterwards so later parsing
                    // uses the earlier setting.
                    short oldType = DtkConfig.getInstance().getProtocolType();
                    DtkConfig.getInstance().setProtocolType((short) 0x40);
                    response = new DdxQuery2(message.getBody(), 5021);
                    DtkConfig.getInstance().setProtocolType(oldType);
                } else if (message.getMessageType() == 228) {
                    // This reply carries a code list. The list is collected, stored under
                    // exitMarketKey, and a list request for the board is sent at once. loadMode is
                    // set back to normal after that request goes out.
                    BlockRequest br = new BlockRequest(message.getBody());
                    br.rewind();
                    ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
                    while (br.hasNext()) {
                        SecurityCode sc = new SecurityCode(br.getStockCode(), Short.parseShort(br.getStockType()));
                        list.add(sc);

                    }

                    exitMarketCodes.put(exitMarketKey, list);
                    requestType = 0;
                    requestData();
                    loadMode = LOAD_NORMAL;
                    return;
                } else {
                    // 历史数据
                    response = new HistoryRequestA(message.getBody());
                }
                // Only the first reply on this board is kept, so item taps there always use that
                // page.
                if ("上证期权".equals(marketName) && firstResponse == null) {
					firstResponse = response;
				}
				
				// Applies the mode set when the request was sent. Refresh and sort drop all loaded
				// data before this page is added; add keeps the old rows unless the first and last
				// visible values were equal.
				switch (loadMode) {
				case LOAD_NORMAL:
					break;               
				case LOAD_REFRESH:                               
					clearLists();
					listView.refreshSucceeded();                 
					break;
				case LOAD_ADD:  
					if (firstVisible == lastVisible) {  
						rows.clear(); 
						codes.clear();
					}                
					newRows.clear(); 
					newCodes.clear(); 
					break;
				case LOAD_SORT:
					clearLists();          
					break;
				}
                // 如果响应对象存在，则获取记录数，否则记录数为0
                int count = response != null ? response.getRecordCount() : 0;
                // With autoPush on, each non-empty page is kept for push lookup and codeInfoList
                // is replaced by this page's codes. After a reset, the page also becomes the first
                // entry of newResponses.
                if (count != 0 && autoPush) {
                    codeInfoList = StringUtils2.extractSecurities(response);
                    lastResponse = response;
                    if (freshLoad) {
                        freshLoad = false;
                        newResponses.add(response);
                    }
                    responses.add(response);
                    QuotePushManager.registerListener(BoardActivity.this);
                }
                // requestOffset is cumulative, so zero here means nothing has arrived since the
                // last reset and the empty view is shown. A zero count after earlier data means
                // the end of the list.
                requestOffset += count;
                if (requestOffset == 0) {
                    // 显示暂无数据
                    showEmpty();
                    footText.setText("");
                } else {
                    // 显示全部加载已完成
                    if (count == 0) {
                        Toast.makeText(BoardActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                        footText.setText("已经是最后一页");
                    }
                }
                // Each record is read by seeking the cursor, so codes and cell rows are added in
                // the same order.
                for (int i = 0; i < count; i++) {
                    response.seek(i);
                    SecurityCode code = response.getCurrentEntry();
                    newCodes.add(code);
                    ItemInfo[] cells = StockColumnBuilder.buildCells(response, columnFieldBytes);
                    newRows.add(cells);

                }
                // The batch is appended after the mode handling above, so after a refresh or sort
                // only this page is shown.
                rows.addAll(newRows);
                codes.addAll(newCodes);
                if (rows.size() > 0) {
                    hideEmpty();
                }
                adapter.notifyDataSetChanged();
                // Back to normal so refresh, the footer and header clicks can start a new request.
                loadMode = LOAD_NORMAL;
            }
        }

        @Override
        public void onComplete() {
            // If loadMode is still refresh when this runs, the pull indicator is closed as failed.
            // In every case the footer text is cleared and loadMode returns to normal.
            if (loadMode == LOAD_REFRESH) {
                listView.refreshFailed();
            }
            if (rows.size() == 0) {
                showEmpty();
            }
            footText.setText("");
            loadMode = LOAD_NORMAL;
        }
    };

    @Override
    public void onClick(View v) {
        // Setting needsInit makes a later onResume rebuild the list from scratch.
        needsInit = true;
        BoardActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needsInit = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops connection status updates and quote pushes while the activity is hidden. onResume
        // registers both again.
        super.onPause();
        macsStatus.hide();
        ConnectionTracker.QUOTE.unregisterReceiver(statusReceiver);
        QuotePushManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectionTracker.QUOTE.registerReceiver(statusReceiver);
        // Extras are read again on every resume, so the title follows the current intent.
        extras = getIntent().getExtras();
        applyTitleBar(); // 设置标题栏
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        refreshTheme();

        // 恢复列表的滚动位置
        int index = listView.getFirstVisiblePosition();
        int top = 0;
        if (listView.getChildAt(0) != null) {
            top = listView.getChildAt(0).getTop();
        }
        listView.selectFromTop(index, top);

        // The full setup runs only when needsInit is true: read extras, build sort codes, the
        // header, the adapter and the column layout, then request the first page.
        if (this.needsInit) {
			hideEmpty();
			readExtras();   // 接收传入的数据
			needsInit = false;
			buildActiveCodes();  // 动态表头
			// These scans use codesMode0 whatever titleType is. With its values, idx10060 is 4 and
			// idx10122 is 3.
			for (int i = 0; i < codesMode0.length; i++) {
	            if (10060 == codesMode0[i]) {
	                idx10060 = i;
	                break;
	            }
	        }
			// 查找10122列的位置
	        for (int i = 0; i < codesMode0.length; i++) {
	            if (10122 == codesMode0[i]) {
	                idx10122 = i;
	                break;
	            }
	        }
			
            universalView.setMode(this.titleType).buildDragTitles(sortField, upDown, marketName).setOnDragTitleItemClickListener(new UniversalView.DragTitleClickListener() {
                @Override
                public void onDragTitleClick(ImageView sortMark, int position, List<ImageView> allSortMarks) {
                    // Header clicks are ignored for some boards: every click on "上证风险", the
                    // idx10060 column on the two 港股通 boards, the idx10122 column on the transfer
                    // and tier boards, and, on "大盘指数", the codesMode1 positions holding 10060,
                    // 10070, 10059, 10053 or 10054.
                    if ("上证风险".equals(marketName)) {
                        // 上证风险不响应排序点击
                        return;
                    } else if ("港股通(沪)".equals(marketName) || "港股通(深)".equals(marketName)) {
                        if (position == idx10060)
                            return;
                    } else if ("协议转让".equals(marketName) || "做市转让".equals(marketName) || "两网及退市".equals(marketName) || "其他转让".equals(marketName)
                            || "创新层".equals(marketName) || "基础层".equals(marketName)) {
                        if (position == idx10122)// 该列不响应排序点击
							return;
					} else if ("大盘指数".equals(marketName)) {
						if (!matchesColumn(position, codesMode1, 10060, 10070, 10059, 10053, 10054)) 
							return;
                    }

                    if (activeCodeList.get(position) == -1) {
                        // -1代表此列非活动列，无需点击排序
                        loadMode = LOAD_NORMAL;
                        return;
                    }
                    // 分别切换升序或者降序标记
                    switch ((Integer) sortMark.getTag()) {
                        case 0:
                            sortMark.setImageResource(R.drawable.my_stock_sort_down);
                            sortMark.setTag(1);
                            break;
                        case 1:
                            sortMark.setImageResource(R.drawable.my_stock_sort_up);
                            sortMark.setTag(0);
                            break;
                        case 2:
                            for (ImageView image : allSortMarks) {
                                image.setTag(2);
                            }
                            sortMark.setImageResource(R.drawable.my_stock_sort_down);
                            sortMark.setTag(1);
                            break;
                    }
                    Integer tag = (Integer) sortMark.getTag();
                    upDown = tag.byteValue();
                    // The header position is mapped to a sort code through activeCodeList, which
                    // already has the sort column moved to position 1.
                    sequenceId = activeCodeList.get(position);
                    for (ImageView image : allSortMarks) {
                        image.setVisibility(View.INVISIBLE);
                    }
                    sortMark.setVisibility(View.VISIBLE);
                    // Scrolls to the top and sends a sort request. That request restarts at offset
                    // 0 and clears the list when its reply arrives.
                    listView.setSelection(0);
                    loadMode = LOAD_SORT;
                    requestData();
                }

            });
            // The adapter is recreated before the column layout is chosen and the first request is
            // sent.
            resetListView();
            switch (titleType) {
                case 0:
                    columnFields = this.columnsMode0;
                    requestFields = this.fieldsMode0;
                    break;
                case 1:
                    columnFields = this.columnsMode1;
                    requestFields = this.fieldsMode1;
                    break;
                case 2:
                    columnFields = this.columnsMode2;
                    requestFields = this.fieldsMode2;
                    break;
                case 3:
                    columnFields = this.columnsMode3;
                    requestFields = this.fieldsMode3;
                    // Only titleType 3 has a fixed-title click. It resets the list and requests
                    // again with upDown 0 and sequenceId 10058.
                    universalView.setOnFixTitleClickListener(new UniversalView.FixTitleClickListener() {
                        @Override
                        public void onFixTitleClick(View v) {
                            loadMode = LOAD_SORT;
                            upDown = 0;
                            sequenceId = 10058;
                            resetListView();
                            requestData();
                        }
                    });
                    break;
            }
            // Must follow the switch, because it reads the columnFields chosen there.
            buildColumnFields();
            // Started as a refresh, so the offset is reset to 0 and any old rows are cleared when
            // the reply arrives.
            loadMode = LOAD_REFRESH;
            footText.setText("正在加载数据，请稍后！");
            freshLoad = true;
            requestData();
        }
        // Resumes pushes for a list loaded before the pause, since onPause unregistered the
        // listener.
        if (lastResponse != null) {
            QuotePushManager.registerListener(this);
        }
        ConnectionTracker.QUOTE.registerReceiver(statusReceiver);
    }
}
