/*
 * A paged market list page: it reads its arguments to pick one of four column layouts (title types
 * 0 to 3), builds the column ids and cell keys with the sorted column moved forward, and sends a
 * page request through TradeRequestSender. responseHandler decodes each reply into rows appended
 * to pagedRows and codes appended to itemList, which the UniversalAdapter shows. Pull to refresh,
 * footer load-more and header sort clicks set loadMode before calling requestData, and the handler
 * uses loadMode to decide which old rows to drop before it resets it to 0. With auto-push on, kept
 * page responses and the visible codes let onQuotePush replace single rows in place on the UI
 * thread. Full setup runs in onPause only while the static needRefresh flag is set.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.packet.info.BlockRequest;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.BottomMenuManager;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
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

public class UniversalTemplate extends BasePage implements QuoteListener {

    /**
     * Shown as the title and also compared with fixed market-name literals to choose the request
     * path, the tap behaviour and which headers may sort.
     */
    private String marketName;
    private int marketType;
    /**
     * Request field lists for title types 1, 0 and 3 in that order; onPause copies the chosen one
     * into requestProtocolBytes.
     */
    private byte[] protocolBytesA;
    private byte[] protocolBytesB;
    private byte[] protocolBytesC;

    /**
     * Layout selector read from arguments; buildColumnIds and onPause switch on the values 0 to 3.
     */
    private int titleType;
    /**
     * Offset of the next page. Each reply adds its record count to it, and refresh or sort switch
     * sets it back to 0 before requesting.
     */
    private short startPosition;
    /**
     * Rows per request. Also used to spot a short last page and to map list positions to entries
     * of pageResponses.
     */
    private short pageSize = 100;
    /**
     * Column id the list is sorted by. A header sort click replaces it with that header's id; some
     * request paths pass it through CodeMapper first.
     */
    private int sequenceId;
    /**
     * Sort direction byte sent with every request; a header click sets it from the sort icon's
     * tag, 0 or 1.
     */
    private byte upDownType;
    /**
     * Chooses the branch in requestData. The board-code reply sets it to 0 so that the follow-up
     * list request takes the list branch.
     */
    private int networkRequestType;

    private View emptyView;
    private TextView footerText;
    private UniversalView universalView;
    private CListView listView;
    private UniversalAdapter adapter;
    /**
     * Rows shown by the adapter. The adapter is built on this same list object, so it is only
     * changed in place and never reassigned.
     */
    private List<ItemInfo[]> pagedRows = new ArrayList<>();
    /**
     * Rows decoded from the latest reply before they are appended to pagedRows.
     */
    private List<ItemInfo[]> pendingRows = new ArrayList<>();
    /**
     * Security codes kept index for index with pagedRows; taps and push updates find a row's
     * position through it.
     */
    private List<SecurityCode> itemList = new ArrayList<>();
    private List<SecurityCode> pendingItems = new ArrayList<>();
    /**
     * One response per loaded page, in load order, so entry i covers rows i*pageSize up to
     * (i+1)*pageSize-1; onVisibleRange indexes it by position / pageSize.
     */
    private List<DdxQuery2> pageResponses = new ArrayList<>();
    /**
     * Responses that applyQuotePush searches for a pushed security.
     */
    private List<DdxQuery2> responsesToShow = new ArrayList<>();
    /**
     * Securities handed to QuotePushManager through getCodeInfos; set from each new page and
     * rebuilt from the visible rows when scrolling stops.
     */
    private List<SecurityCode> codeInfos;
    /**
     * Extra codes sent with list requests; requestData clears it and fills it from the cache only
     * for the index market name.
     */
    protected ArrayList<SecurityCode> pageIndexCodes = new ArrayList<>();
    /**
     * Position of the sorted column in the chosen layout. When it is not 1, that column is moved
     * to slot 1 of the ids and slot 3 of the keys.
     */
    private int sortField;
    private List<Byte> columnKeyList = new ArrayList<>();
    private byte[] columnKeys;
    /**
     * A new refresh or load-more starts only while it is 0, so at most one such request is in
     * flight.
     */
    private int loadMode = 0;//refresh=1, loadmore=2, switch sort=3
    private boolean needAutoPush;
    /**
     * When set, the next reply with records is also added to responsesToShow, making the first
     * page after a reset a push target.
     */
    private boolean resetPending;
    private LinearLayout titleLayout;
    private List<Integer> columnIdList = new ArrayList<>();
    private int requestId;
    private String code;
    private int codeType;

    private int[] columnIdsA;
    private int[] columnIdsB;
    private int[] columnIdsC;
    private int[] columnIdsD;
    private MacsStatusView macsStatusView;
    private ConnectionStatusReceiver macsListener;
    /**
     * Non-null once a page with records arrived under auto-push; onPause then registers for pushes
     * again.
     */
    private DdxQuery2 lastResponse;

    private boolean isDarkMode;

    /**
     * Board codes from the board-code reply, keyed by defaultBoardKey; the list branch sends them
     * for three market names.
     */
    private HashMap<String, ArrayList<SecurityCode>> marketCodeMap = new HashMap<>();
    private HashMap<String, String> marketTypeMap = new HashMap<>();
    /**
     * Key into marketCodeMap; the board-code branch replaces it with the board listed for
     * marketName, or null when none is listed.
     */
    private String defaultBoardKey = "退市板块";
    private int[] currentColumnIds;
    /**
     * Positions of those ids in columnIdsB; onPause finds them, and header clicks at these
     * positions are ignored for some markets.
     */
    private int indexOf10060;
    private int indexOf10122;
    private byte[] requestProtocolBytes;
    /**
     * Key layout chosen by titleType in onPause; buildColumnKeys reorders a copy of it into
     * columnKeys, which decodes each row's cells.
     */
    private byte[] columnKeyBytes = null;
    private byte[] columnKeyBytesA;
    private byte[] columnKeyBytesB;
    private byte[] columnKeyBytesC;
    private byte[] columnKeyBytesD;
    private byte[] columnKeyBytesE;

    /**
     * First reply received while marketName is the options literal; taps in that market open its
     * current entry whatever row was tapped.
     */
    DdxQuery2 firstContract;

    /**
     * bindListeners runs here, so the views and byte tables exist before the first onPause.
     */
    public UniversalTemplate(Context context, String id, Bundle arguments) {
        super(context, id, arguments);
        bindListeners();
    }

    /**
     * Returns false when the column at position holds one of the given ids, true otherwise, and
     * false when either array is null. Example: in columnIdsA index 5 holds 10060, so position 5
     * with 10060 listed gives false while position 1 (10057) gives true.
     */
    private boolean shouldShowColumn(int position, int[] columnIds, int... removePositions) {
        boolean result = false;
        if (columnIds != null && removePositions != null) {
            result = true;
            for (int i = 0; i < columnIds.length; i++) {
                for (int j = 0; j < removePositions.length; j++) {
                    if (removePositions[j] == columnIds[i] && position == i) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies the ids for titleType into columnIdList, so list index i matches header position i.
     */
    private void buildColumnIds() {
        columnIdList.clear();
        switch (titleType) {
            case 0:
                currentColumnIds = columnIdsB;
                break;
            case 1:
                currentColumnIds = columnIdsA;
                break;
            case 2:
                currentColumnIds = columnIdsC;
                break;
            case 3:
                currentColumnIds = columnIdsD;
                break;
        }
        for (int i = 0; i < currentColumnIds.length; i++) {
            columnIdList.add(currentColumnIds[i]);
        }
        // Moves the sorted column to slot 1. Example with columnIdsA and sortField 4: add(1,
        // 10067) shifts the old copy to index 5 and remove(5) deletes it, giving 10049, 10067,
        // 10057, 10050, -1, 10060, ... The argument sortField + 1 is an int, so remove takes the
        // index overload, not the value.
        if (sortField != 1) {
            columnIdList.add(1, columnIdList.get(sortField));
            columnIdList.remove(sortField + 1);
        }
    }

    /**
     * Receives every reply for this page; matching on requestId drops answers to requests that a
     * newer one replaced.
     */
    protected Handler responseHandler = new ResponseHandler(){
            @Override
            public void onComplete() {
                // Ends a pending refresh as failed, shows the empty view when nothing is loaded,
                // clears the footer and frees loadMode for the next request.
                if (loadMode == 1) {
                    listView.refreshFailed();
                }
                if (pagedRows.size() == 0) {
                    showEmptyView();
                }
                footerText.setText("");
                loadMode = 0;
            }
            @Override
            public void handleResult(Message message) {
                if (message.obj !=null && message.obj instanceof ResponseMessage){
                    ResponseMessage response = (ResponseMessage)message.obj;
                    // A reply to an older request, such as a page asked for before a sort switch,
                    // is ignored so rows of two orderings never mix.
                    if (response.getRequestId() != requestId){
                        return;
                    }
                    DdxQuery2 data = null;
                    // The function id picks the decoder; any id other than 5009, 5021 and 228 is
                    // decoded as HistoryRequestA.
                    if (response.getFunctionId() == 5009) {
                        data = new DdxQuery2(response.getBody());
                    } else if (response.getFunctionId() == 5021) {
                        // The protocol type is global in DtkConfig, so it is changed only while
                        // this body is decoded and then restored for other users.
                        short type = DtkConfig.getInstance().getProtocolType();
                        DtkConfig.getInstance().setProtocolType((short) 0x40);
                        data = new DdxQuery2(response.getBody(), 5021);
                        DtkConfig.getInstance().setProtocolType(type);
                    } else if (response.getFunctionId() == 228) {
                        // The board-code reply fills marketCodeMap and then sends the real list
                        // request; it returns before any row handling. loadMode is cleared after
                        // requestData, so the list reply takes the default branch and appends to
                        // what is loaded.
                        BlockRequest userAttentionData = new BlockRequest(response.getBody());
                        userAttentionData.rewind();
                        ArrayList<SecurityCode> defaultBoards = new ArrayList<>();
                        while (userAttentionData.hasNext()) {
                            defaultBoards.add(new SecurityCode(
                                    userAttentionData.getStockCode(), Short.parseShort(userAttentionData.getStockType())));
                        }
                        marketCodeMap.put(defaultBoardKey, defaultBoards);
                        networkRequestType = 0;
                        requestData();
                        loadMode = 0;
                        return;
                    } else {
                        data = new HistoryRequestA(response.getBody());
                    }
                    if ("上证期权".equals(marketName)) {
                        if (firstContract == null) {
                            firstContract = data;
                        }
                    }
                    // Refresh and sort switch drop all old rows before the new page. Load-more
                    // always empties the pending buffers, and clears shown rows and codes only
                    // when the last scroll report had lastVisibleItem equal to totalItemCount.
                    switch (loadMode) {
                        case 1:
                            clearData();
                            listView.refreshSucceeded();
                            break;
                        case 2:
                            if (lastVisibleItem == totalItemCount) {
                                pagedRows.clear();
                                itemList.clear();
                            }
                            pendingRows.clear();
                            pendingItems.clear();
                            break;
                        case 3:
                            clearData();
                            break;
                        default:
                            break;
                    }

                    int size = data != null ? data.getRecordCount() : 0;

                    // Only a non-empty page under auto-push becomes a push target: its codes
                    // replace codeInfos and the response is kept in pageResponses.
                    if (0 != size && needAutoPush) {
                        codeInfos = StringUtils2.extractSecurities(data);
                        lastResponse = data;
                        if (resetPending) {
                            resetPending = false;
                            responsesToShow.add(data);
                        }
                        pageResponses.add(data);
                        QuotePushManager.registerListener(UniversalTemplate.this);
                    }
                    // Example: three full pages give 300; a fourth reply of 37 gives 337, and 337
                    // % 100 = 37, so the footer shows the last-page text. If a full page of 100
                    // then arrives, 437 % 100 is still 37, so the add is undone, size becomes 0 so
                    // no rows are appended, and a toast is shown.
                    startPosition = (short) (startPosition + size);
                    // Zero after the add means the first request returned no records.
                    if (startPosition == 0){
                        showEmptyView();
                        footerText.setText("");
                    } else if (startPosition % pageSize > 0){
                        if (size == pageSize){
                            startPosition = (short)(startPosition - size);
                            size = 0;
                            Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        footerText.setText("已经是最后一页");
                    }
                    // Cells are decoded with columnKeys, whose order has to match the fields of
                    // requestProtocolBytes.
                    for (int i = 0; i < size; i++) {
                        data.seek(i);
                        SecurityCode e = data.getCurrentEntry();
                        pendingItems.add(e);
                        ItemInfo[] ci = StockColumnBuilder.buildCells(data, columnKeys);
                        pendingRows.add(ci);
                    }
                    // Appending both lists together keeps itemList and pagedRows index-aligned.
                    pagedRows.addAll(pendingRows);
                    itemList.addAll(pendingItems);
                    if (pagedRows.size() > 0) {
                        hideEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                    loadMode = 0;
                }
            }
        };

    /**
     * Empties every row, code and response list in place, since the adapter keeps pagedRows, and
     * sets resetPending so the next page becomes the first push target.
     */
    private void clearData() {
        pagedRows.clear();
        pendingRows.clear();
        itemList.clear();
        pendingItems.clear();
        pageResponses.clear();
        responsesToShow.clear();
        resetPending = true;
    }

    /**
     * Wires pull to refresh, item taps and footer load-more; refresh and load-more start only
     * while loadMode is 0.
     */
    private void bindListeners2() {
        listView.setCListViewListener(new CListView.ListActionListener() {
            @Override
            public void onRefresh() {
                // A pull while another request runs only ends the pull animation; no request is
                // sent.
                if (loadMode == 0) {
                    loadMode = 1;
                    requestData();
                } else {
                    listView.refreshSucceeded();
                }
            }

            @Override
            public void onItemTap(int position) {
                if ("上证期权".equals(marketName)) {
                    final Stock stock = new Stock();
                    stock.setSecurity(firstContract.getCurrentEntry());
                    stock.setName(firstContract.getString((byte) 1));
                    Intent intent = new Intent();
                    intent.putExtra("option_object_stock", stock);
                    ActivityNavigator.navigateWithIntent(context, "1-35-1", intent);
                } else {
                    // The whole loaded list is stored as the holder list so the detail page can
                    // move between entries; the tapped entry is opened.
                    ArrayList<Stock> stocks = new ArrayList<Stock>();
                    final Stock stock = new Stock();
                    stock.setSecurity(itemList.get(position));
                    for (SecurityCode security : itemList) {
                        Stock item = new Stock();
                        item.setSecurity(security);
                        stocks.add(item);
                    }
                    WinnerApplication.getInstance().setHolderList(stocks);
                    ActivityNavigator.openStockDetail(context, stock);
                }
            }

            @Override
            public void onFooterShown() {
                // 上拉加载更多
                if (loadMode == 0) {
                    footerText.setText("正在加载数据，请稍后！");
                    // loadMode 2 keeps startPosition, so the request continues after the rows
                    // already loaded.
                    loadMode = 2;
                    requestData();
                }
            }
        });
        listView.setOnScrollListener(new CListView.ListScrollListener() {
            @Override
            public void onListScroll(AbsListView view, int scrollState, int lastVisibleItem, int totalItemCount) {
                // Saved for the handler's load-more branch, which compares the two.
                UniversalTemplate.this.lastVisibleItem = lastVisibleItem;
                UniversalTemplate.this.totalItemCount = totalItemCount;
                if (lastVisibleItem == totalItemCount && pagedRows.size() > 0) {
                    footerText.setText("");
                }
            }
        });
    }

    private int lastVisibleItem;
    private int totalItemCount;

    private void loadMarketName() {
        marketName = arguments.getString("market_name", "默认标题");
        HomeTitleBar.getInstance().showUniversalTitle(marketName);
    }

    /**
     * Defaults: title type 1, sort field 1 (no reordering), sort id 10057, direction 1, request
     * type 0 and auto-push on.
     */
    private void loadArguments() {
        titleType = arguments.getInt("TITLE_TYPE", 1);
        sortField = arguments.getInt("SORT_FIELD", 1);
        marketType = arguments.getInt("market_type", -1);
        sequenceId = arguments.getInt("sequenceId", 10057);
        upDownType =  arguments.getByte("upDownType", (byte) 1);
        networkRequestType = arguments.getInt("网络请求类型", 0);
        needAutoPush = arguments.getBoolean("NEED_AUTO_PUSH", true);
        code = arguments.getString("CODE", "无CODE");
        codeType =  arguments.getInt("CODE_TYPE", 1);
    }

    /**
     * Builds columnKeys the way buildColumnIds builds ids, shifted by two slots. Example with
     * columnKeyBytesD and sortField 4: get(6) is 7, add(3, 7) then remove(7) gives 0, 1, 2, 7, 4,
     * 3, 6, 13, ... columnKeyBytes has to be set first, which onPause does before calling.
     */
    private void buildColumnKeys(){
        columnKeyList.clear();

        for (int i = 0; i < columnKeyBytes.length; i++) {
            columnKeyList.add(columnKeyBytes[i]);
        }
        if (sortField != 1) {
            columnKeyList.add(3, columnKeyList.get(sortField + 2));
            columnKeyList.remove(sortField + 3);
        }
        columnKeys = new byte[columnKeyList.size()];
        for (int j = 0; j < columnKeyList.size(); j++) {
            columnKeys[j] = columnKeyList.get(j);
        }
    }

    /**
     * Reads comma-separated codes from the data cache; entries that do not parse are skipped, and
     * an empty or missing value leaves the list unchanged.
     */
    private void loadPageIndexes(){
        String indexCodes = WinnerApplication.getInstance().getDataCache().getString("page_indexs");
        if (indexCodes == null || indexCodes.length() == 0) {
            return;
        }
        String[] indexs = indexCodes.split(",");
        pageIndexCodes.clear();
        for (String index : indexs) {
            SecurityCode code = StringUtils2.toSecurityCode(index);
            if (code != null) {
                pageIndexCodes.add(code);
            }
        }
    }

    /**
     * Refresh and sort switch start again at offset 0; load-more continues from startPosition.
     * Every branch stores the new request id in requestId for the handler's filter.
     */
    private void requestData() {
        if (loadMode == 1 || loadMode == 3) {
            startPosition = 0;
        }
        Map<String, RequestState> stateMap = MarketInfoResponse2.getMarkerMap();
        // A request state for marketName in the market info map takes priority over
        // networkRequestType.
        if (stateMap != null) {
            RequestState state = stateMap.get(marketName);
            if (state != null) {
                int convertCode = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestProtocolBytes, startPosition,
                        pageSize, convertCode, upDownType, state.getRequestId(), state.getCodes(), responseHandler);
                return;
            }
        }
        switch (networkRequestType) {
            case 0:
                pageIndexCodes.clear();
                if ("大盘指数".equals(marketName)) {
                    loadPageIndexes();
                }
                // These three names send the board codes that the board-code reply stored; before
                // that reply the map lookup gives null.
                if ("深证退市".equals(marketName) || "上证退市".equals(marketName) || "上证风险".equals(marketName)) {
                    ArrayList<SecurityCode> boardCodes = marketCodeMap.get(defaultBoardKey);
                    requestId = TradeRequestSender.sendSecuListRequest(marketType, startPosition, pageSize, sequenceId, upDownType, requestProtocolBytes, boardCodes, responseHandler);
                } else {
                    requestId = TradeRequestSender.sendSecuListRequest(marketType, startPosition, pageSize, sequenceId, upDownType, requestProtocolBytes, pageIndexCodes, responseHandler);
                }
                break;
            case 1:
                // Branches 1 and 2 differ only in the fixed code and the fixed long value they
                // pass with the converted sort id.
                List<Short> codeList_1 = new ArrayList<Short>();
                codeList_1.add((short) 9729);
                int convertCode_1 = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestProtocolBytes, startPosition, pageSize, convertCode_1, upDownType, 160L, codeList_1, responseHandler);
                break;
            case 2:
                List<Short> codeList = new ArrayList<Short>();
                codeList.add((short) 9985);
                int convertCode = CodeMapper.convertCode(sequenceId);
                requestId = TradeRequestSender.sendRequestWithShortList(requestProtocolBytes, startPosition, pageSize, convertCode,
                        upDownType, 3L * 1024 * 1024, codeList, responseHandler);
                break;
            case 3:
                // Requests the list for the single security given by the CODE and CODE_TYPE
                // arguments.
                SecurityCode stock = new SecurityCode(code, codeType);
                requestId = TradeRequestSender.sendSecuRequest(marketType, startPosition, pageSize, sequenceId,
                        upDownType, requestProtocolBytes, stock, responseHandler);
                break;
            case 4:
                // The cached value is a comma list of "market-board" pairs, and only the first
                // three are read. An entry without "-" is skipped. defaultBoardKey becomes null for
                // a market not listed.
                String marketTypes = WinnerApplication.getInstance().getDataCache().getString("exit_market_type");
                String[] marketTypeArray = marketTypes != null ? marketTypes.split(",") : new String[0];
                for (int i = 0; i < marketTypeArray.length && i < 3; i++) {
                    String entry = marketTypeArray[i];
                    String[] keyValues = entry.split("-");
                    if (keyValues.length < 2) {
                        continue;
                    }
                    String marketKey = keyValues[0];
                    String boardKey = keyValues[1];
                    marketTypeMap.put(marketKey, boardKey);
                }
                defaultBoardKey = marketTypeMap.get(marketName);
                // Its reply has function id 228 and is handled in responseHandler, which then
                // sends the list request.
                requestId = TradeRequestSender.sendBoardCodesRequest(responseHandler, defaultBoardKey);
                break;
            case 5:
                // the option market's underlyings, a page at a time as the other cases
                requestId = TradeRequestSender.sendSecuOptionalListRequest(marketType, startPosition, pageSize, sequenceId, upDownType, requestProtocolBytes, pageIndexCodes, responseHandler);
                break;
        }
    }

    /**
     * The visibility checks keep repeated calls from changing the padding twice.
     */
    private void showEmptyView() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    private void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            // A negative top padding equal to its height pulls the empty view out of the visible
            // area.
            emptyView.setPadding(0, emptyView.getHeight() * -1, 0, 0);
        }
    }

    @Override
    protected void bindListeners() {
        isDarkMode = WinnerApplication.getInstance().isBackgroundBlack();
        rootView = (RelativeLayout) inflater.inflate(R.layout.market_universal_template, null);
        universalView = (UniversalView) findChildView(R.id.market_Universal_Template_UniversalView);
        titleLayout = universalView.getTitleLayout();
        listView = universalView.getListView();
        listView.setVerticalScrollBarEnabled(false);
        emptyView = listView.getEmptyView();
        footerText = listView.getFootViewTv();
        macsStatusView = (MacsStatusView) findChildView(R.id.macs_status);
        macsListener = new ConnectionStatusReceiver(){

            @Override
            public void onSuccessful() {
                // After a reconnect, a page whose footer is showing asks again as a load-more from
                // the current offset.
                if (footerText.isShown()) {
                    footerText.setText("正在请求数据，请稍后！");
                    loadMode = 2;
                    requestData();
                }
            }

            @Override
            public StatusView getCallback() {
                return getStatusView();
            }

            public MacsStatusView getStatusView() {
                return macsStatusView;
            }
        };
        bindListeners2();
        BottomMenuManager.getInstance().addListener(new BottomMenuManager.MenuListener() {
            @Override
            public void onReset() {
                // A reset from the bottom menu makes the next onPause reload everything.
                needRefresh = true;
            }
        });
        // 请求字段，搭配columnKeyBytesD
        protocolBytesA = new byte[]{1, (byte) 0x31, 2, (byte) 0x32, 0x33, 0x2f, 0x30, 7, 0x28, 0x29, 14, 12, 3, 0x5d, (byte) 0x48};
        // 请求字段，搭配columnKeyBytesE
        protocolBytesB = new byte[]{1, (byte) 0x31, 2, (byte) 0x32, 0xe, 12, 0x33, 0x2f, 0x30, 7, 0x28, 0x29, 8, 3, (byte) 0x5d, (byte) 0x48};
        // 搭配protocolBytesA的key字段
        columnKeyBytesD = new byte[]{0, 1, 2, 4, 3, 6, 7, 13, 10, 5, 22, 23};
        // 搭配protocolBytesB的key字段
        columnKeyBytesE = new byte[]{0, 1, 2, 4, 3, 12, 13, 10, 7, 6, 15, 66, 67, 5, 22, 23, 16};
        // column ids，搭配protocolBytesA
        columnIdsA = new int[]{10049, 10057, 10050, -1, 10067, 10060, 10070, 10059, 10053, 10054};
        // column ids，搭配protocolBytesB
        columnIdsB = new int[]{10049, 10057, 10050, 10122, 10060, 10070, 10067, -1, -1, -1, -1, 10059, 10053, 10054, -1};
        // Tables pair by title type: 0 uses protocolBytesB, columnKeyBytesE and columnIdsB; 1 uses
        // protocolBytesA, columnKeyBytesD and columnIdsA; 2 uses columnIdsC with columnKeyBytesB
        // and columnKeyBytesA; 3 uses protocolBytesC, columnKeyBytesC and columnIdsD.
        columnIdsC = new int[]{10057, -1, -1, -1, -1, -1, -1};

        columnKeyBytesA = new byte[]{'q', 'p', '^', '_', 't', 'l', 'n', 'w', 'm', 'o', 's', 'r'};
        columnKeyBytesB = new byte[]{(byte) 0x24, (byte) 0xff, 0x23, 0x21, 0x22, 0x2a, 0x26, 0x30, 0x27};
        columnIdsD = new int[]{10170, 10178, 10177, -1, 10051, 10172, 10154, 10156, 10157, 10180};
        // 请求字段，搭配columnKeyBytesC
        protocolBytesC = new byte[]{1, (byte) 0x31, 2, (byte) 0x4d, 0x62, 0x54, (byte) 0x32, 0x2e, 0x2f, 0x30, 0x48};
        // key字段
        columnKeyBytesC = new byte[]{0, 1, 2, 4, 3, 17, 18, 19, 21, 22, 23, 24};

        listView.setOnScrollStopRegister(new CListView.ScrollStateListener() {
            @Override
            public void onVisibleRange(int from, int to) {
                // When scrolling stops, the push targets are rebuilt from the visible range.
                // Example: from 150 to 260 gives pages 1 and 2, and codeInfos gets rows 150 to
                // 259.
                if (needAutoPush && codeInfos != null) {
                    codeInfos.clear();
                    responsesToShow.clear();
                    int start = from / pageSize;
                    int end = to / pageSize;
                    if (pageResponses.size() > 0) {
                        for (int i = start; i < end + 1; i++) {
                            responsesToShow.add(pageResponses.get(i));
                        }
                    }

                    for (int i = from; i < to; i++) {
                        codeInfos.add(itemList.get(i));
                    }
                    QuotePushManager.registerListener(UniversalTemplate.this);
                }
            }

            @Override
            public void onScrollBusy() {
                // Pushes stop while the list is scrolling and resume when onVisibleRange registers
                // again.
                QuotePushManager.unregisterListener(UniversalTemplate.this);
            }
        });
    }

    @Override
    protected void initViews() {
    }

    /**
     * Static, so it is shared by every instance; a back key or menu reset in any of them forces
     * the next full setup.
     */
    public static boolean needRefresh = true;

    @Override
    public void onResume() {
        // Stops pushes and connection tracking.
        this.macsStatusView.hide();
        QuotePushManager.unregisterListener(this);
        ConnectionTracker.QUOTE.unregisterReceiver(macsListener);
    }

    @Override
    public void onPause() {
        // Title, focus, theme and scroll position are restored on every call; the rest runs only
        // while needRefresh is set.
        loadMarketName();
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        refreshTheme();
        //缓存上次listview滑动位置
        int position = listView.getFirstVisiblePosition();
        View firstChildView = listView.getChildAt(0);
        int top = firstChildView == null ? 0 : firstChildView.getTop();
        // Selecting the current first visible position with its top offset keeps the list where it
        // was.
        listView.selectFromTop(position, top);
        if (needRefresh) {
            hideEmptyView();
            loadArguments();
            needRefresh = false;
            // 构建结果columnId序列
            buildColumnIds();
            // Both searches use columnIdsB whatever titleType is; there 10060 sits at index 4 and
            // 10122 at index 3.
            for (int i = 0; i < columnIdsB.length; i++) {
                if (10060 == columnIdsB[i]) {
                    indexOf10060 = i;
                    break;
                }
            }
            for (int i = 0; i < columnIdsB.length; i++) {
                if (10122 == columnIdsB[i]) {
                    indexOf10122 = i;
                    break;
                }
            }
            universalView.setMode(titleType)
                    .buildDragTitles(sortField, upDownType, marketName)
                    .setOnDragTitleItemClickListener(new UniversalView.DragTitleClickListener() {

                        @Override
                        public void onDragTitleClick(ImageView imageView, int position, List<ImageView> list) {
                            // Some market names disable sorting entirely or on one header; the
                            // index market ignores headers holding the listed ids.
                            if ("上证风险".equals(marketName)) {
                                return;
                            } else if ("港股通(沪)".equals(marketName) || "港股通(深)".equals(marketName)) {
                                if (position == indexOf10060) {
                                    return;
                                }
                            } else if ("协议转让".equals(marketName)
                                    || "做市转让".equals(marketName) || "两网及退市".equals(marketName) || "其他转让".equals(marketName)
                                    || "创新层".equals(marketName) || "基础层".equals(marketName)) {
                                if (position == indexOf10122) {
                                    return;
                                }
                            } else if ("大盘指数".equals(marketName)) {
                                if (!shouldShowColumn(position, columnIdsA, 10060, 10070, 10059, 10053, 10054)) {
                                    return;
                                }
                            }
                            // Headers with id -1 cannot sort.
                            int column = columnIdList.get(position);
                            if (-1 != column) {
                                // The icon tag cycles: 0 becomes 1 with the down icon, 1 becomes 0
                                // with the up icon, and 2 marks every icon as 2 before setting
                                // this one to 1. The new tag is sent as upDownType.
                                int tag = (int) imageView.getTag();
                                switch (tag) {
                                    case 0:
                                        imageView.setImageResource(R.drawable.my_stock_sort_down);
                                        imageView.setTag(1);
                                        break;
                                    case 1:
                                        imageView.setImageResource(R.drawable.my_stock_sort_up);
                                        imageView.setTag(0);
                                        break;
                                    case 2:
                                        for (ImageView iv : list) {
                                            iv.setTag(2);
                                        }
                                        imageView.setImageResource(R.drawable.my_stock_sort_down);
                                        imageView.setTag(1);
                                        break;
                                }
                                int ud = (int) imageView.getTag();
                                upDownType = (byte) ud;
                                sequenceId = columnIdList.get(position);
                                for (ImageView iv : list) {
                                    iv.setVisibility(View.INVISIBLE);
                                }
                                imageView.setVisibility(View.VISIBLE);
                                // 请求数据
                                listView.setSelection(0);
                                loadMode = 3;
                                requestData();
                            } else {
                                loadMode = 0;
                            }
                        }
                    });
            // Binds a fresh adapter and empties the data before the first page is requested.
            resetList();
            switch (titleType) {
                case 0: {
                    columnKeyBytes = columnKeyBytesE;
                    requestProtocolBytes = protocolBytesB;
                }
                break;
                case 1: {
                    columnKeyBytes = columnKeyBytesD;
                    requestProtocolBytes = protocolBytesA;
                }
                break;
                case 2: {
                    columnKeyBytes = columnKeyBytesB;
                    requestProtocolBytes = columnKeyBytesA;
                }
                break;
                case 3: {
                    columnKeyBytes = columnKeyBytesC;
                    requestProtocolBytes = protocolBytesC;
                    // In layout 3 the fixed title resets the sort to id 10058 with direction 0,
                    // clears the list and reloads.
                    universalView.setOnFixTitleClickListener(new UniversalView.FixTitleClickListener() {
                        @Override
                        public void onFixTitleClick(View view) {
                            loadMode = 3;
                            upDownType = 0;
                            sequenceId = 10058;
                            resetList();
                            requestData();
                        }
                    });
                }
                break;
            }
            // columnKeyBytes was set by the switch above, which buildColumnKeys needs.
            buildColumnKeys();
            loadMode = 1;
            footerText.setText("正在加载数据，请稍后！");

            // Makes the first page of this load a push target.
            resetPending = true;
            requestData();
        }
        // Pushes resume here only if a page with records was loaded earlier.
        if (lastResponse != null) {
            QuotePushManager.registerListener(this);
        }
        ConnectionTracker.QUOTE.registerReceiver(macsListener);
    }

    /**
     * Clears drag state and data and sets a new adapter over the same pagedRows list, so later
     * in-place changes reach it.
     */
    private void resetList() {
        listView.resetDrag();
        clearData();
        adapter = new UniversalAdapter(context, pagedRows);
        listView.setAdapter(adapter);
        footerText.setText("正在请求数据，请稍后！");
    }

    @Override
    public void onQuotePush(final MainPushData response) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyQuotePush(response);
            }
        });
    }

    /**
     * Finds the first record in responsesToShow that the push matches, builds new cells from that
     * record and the push, and replaces the row at that code's position in itemList. Only one row
     * changes per push, and a security missing from either list is ignored.
     */
    private void applyQuotePush(MainPushData response) {
        if (response == null || this.adapter == null || itemList == null || responsesToShow == null){
            return;
        }
        if (response.getPacket() == null) {
            return;
        }
        boolean found = false;
        ItemInfo[] data = null;
        SecurityCode securityCode = null;
        for (int i = 0; i < responsesToShow.size(); i++) {
            DdxQuery2 ddxQuery2 = responsesToShow.get(i);
            for (int j = 0; j < ddxQuery2.getRecordCount(); j++) {
                ddxQuery2.seek(j);
                SecurityCode code = ddxQuery2.getCurrentEntry();
                if (response.loadSecurity(code)) {
                    data = StockColumnBuilder.buildCellsFromRecord("", ddxQuery2, response, columnKeys);
                    securityCode = ddxQuery2.getCurrentEntry();
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        if (data == null) {
            return;
        }
        for (int k = 0; k < itemList.size(); k++) {
            SecurityCode securityCode1 = itemList.get(k);
            if (securityCode1.equals(securityCode)) {
                pagedRows.remove(k);
                pagedRows.add(k, data);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Leaving with back makes the next display reload from scratch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needRefresh = true;
        }
        return super.onKeyEvent(keyCode, event);
    }

    /**
     * implements QuoteListener
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        // Returns the live list that onVisibleRange rebuilds in place.
        return codeInfos;
    }

    /**
     * Acts only when the dark background setting changed since the last call; it recolors the
     * fixed title and each drag title, relying on the title layout holding a text view first and
     * the drag titles second.
     */
    public void refreshTheme() {
        boolean background = WinnerApplication.getInstance().isBackgroundBlack();
        if (isDarkMode != background) {
            isDarkMode = background;
            universalView.applyTheme();
            listView.updateEmptyView();
            TextView tv = (TextView) titleLayout.getChildAt(0);
            tv.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            LinearLayout dragTitlesLayout = (LinearLayout) titleLayout.getChildAt(1);
            for (int i = 0; i < dragTitlesLayout.getChildCount(); i++) {
                TextView dragTitle = (TextView) ((LinearLayout) dragTitlesLayout.getChildAt(i)).getChildAt(0);
                dragTitle.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
