/*
 * Pages through the user's own stock codes five at a time. loadMyStocks reads the codes and loads
 * the page starting at startIndex. loadStocks builds Stock objects and their CodeInfo list for
 * that page, sends a quote request tied to the given handler, and passes both lists and the
 * request id to the callback. The view registers itself as its own page-moved listener, so
 * loadPreviousPage and loadNextPage move startIndex by one page and reload.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.HomeMyStockComponent;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexStockListView extends MovePageListView implements MovePageListView.OnPageMovedListener {
    public interface StockListCallback {
        public void onStocksLoaded(List<Stock> stocks, ArrayList<CodeInfo> codes, int regresult);
    }

    /**
     * Page size; it stays 0 until loadMyStocks sets it to 5.
     */
    private int pageSize5;
    private int totalCount;
    /**
     * Index into codes of the first code on the current page.
     */
    private int startIndex;

    private String[] codes;
    private HashMap<String, String> nameMap;

    private Handler handler;

    private List<Stock> stocks;
    private ArrayList<CodeInfo> codeInfos;

    private StockListCallback listener;

    public IndexStockListView(Context context) {
        super(context);
        setOnPageMovedListener(this);
    }

    public IndexStockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageMovedListener(this);
    }

    public IndexStockListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setOnPageMovedListener(this);
    }

    private int buildCodeInfoList() {
        int count = 0;
        if (codeInfos == null) {
            codeInfos = new ArrayList<CodeInfo>();
        } else {
            codeInfos.clear();
        }
        for (Stock s : stocks) {
            codeInfos.add(s.getCodeInfo());
        }
        return count;
    }

    private int loadStocks(boolean fromNet) {
        // Returns -1 with no callback when there are no codes, including before loadMyStocks has
        // run.
        if (codes == null || codes.length <= 0) {
            return -1;
        }
        stocks.clear();
        // Takes at most pageSize5 codes from startIndex; for example, startIndex 10 with 12 codes
        // yields codes 10 and 11.
        for (int index = startIndex; index < codes.length && index - startIndex < pageSize5; index++) {
            String code = codes[index];
            SecurityCode sc = StringUtils2.toSecurityCode(code);
            // Codes that do not convert to a SecurityCode are skipped, so a page can hold fewer
            // than five stocks.
            if (sc != null) {
                Stock stock = new Stock();
                if (nameMap != null) {
                    stock.setName(nameMap.get(code));
                }
                stock.setSecurity(sc);
                stocks.add(stock);
            }
        }
        buildCodeInfoList();
        int reqId = -1;
        if (listener != null) {
            // When fromNet is set or the page is empty, the callback runs with request id -1 and
            // no request is sent.
            if (fromNet || codeInfos.size() == 0) {
                listener.onStocksLoaded(stocks, codeInfos, reqId);
            } else {
                // Quote replies for this page go to the handler given to loadMyStocks.
                reqId = WinnerApplication.getInstance().getQuoteMacs()
                        .sendRequest(new ArrayList<SecurityCode>(codeInfos), HomeMyStockComponent.stockCacheKey, handler);
                listener.onStocksLoaded(stocks, codeInfos, reqId);
            }
        }
        return reqId;
    }

    @Override
    public void onVisibleRangeChanged(int start, int stop) {
    }

    public ArrayList<CodeInfo> getCodeInfoList() {
        return codeInfos;
    }

    @Override
    public void loadPreviousPage() {
        // Steps back one page; for example, 5 becomes 0 and reloads, while 3 becomes -2, is
        // clamped to 0 and does not reload.
        startIndex -= pageSize5;
        if (startIndex < 0) {
            startIndex = 0;
        } else {
            loadStocks(false);
            setSelection(0);
        }
    }

    @Override
    public void loadNextPage() {
        // Advances only when another page starts before the end; for example, 5 + 5 = 10 < 12
        // moves to 10.
        if (startIndex + pageSize5 < totalCount) {
            startIndex += pageSize5;
            loadStocks(false);
            setSelection(0);
        }
    }

    public void setPageChangeListener(StockListCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the user's own stock codes, shows the page at startIndex (the first page when the
     * list got shorter) and requests its quotes, replies going to handler. Returns the request
     * id, or -1 when no request was sent.
     */
    public int loadMyStocks(Handler handler) {
        this.handler = handler;
        codes = WinnerApplication.getInstance().getFlowStore().getMyStockCodes();
        // With no codes the total is 0, and loadStocks returns -1.
        totalCount = codes == null ? 0 : codes.length;
        pageSize5 = 5;
        if (stocks == null) {
            stocks = new ArrayList<Stock>();
        }
        // If the list shrank below the current page start, paging restarts at the first page.
        if (startIndex >= totalCount) {
            startIndex = 0;
        }
        return loadStocks(false);
    }
}
