/*
 * Picks a ColligateData subclass for the stock shown and lays its top items out as rows of four in
 * a container. Once attachView has run, it also mirrors the bottom items into a ColligateDataView.
 * Each update method passes its input to the data object and then pushes the whole value map to
 * the rows; quote, detail, status, trade and text updates also refresh the data view. setStock
 * must come before updates, which do nothing while data is null. The methods that refresh the data
 * view need attachView to have run, because they use dataView without a check.
 */
package com.cylelor.quote.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.quote.data.ClassifiedTab;
import com.cylelor.quote.data.ColligateData;
import com.cylelor.quote.data.MarketBreadthTab;
import com.cylelor.quote.data.NavTab;
import com.cylelor.quote.data.NetAssetTab;
import com.cylelor.quote.data.OrderBookTab;
import com.cylelor.quote.data.RepoTab;
import com.cylelor.quote.data.StockValuationTab;
import com.cylelor.quote.data.WarrantTab;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.trade.detail.view.StockQuotationDataView;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ColligateController {
    private Context context;
    private ColligateData data;
    private ColligateDataView dataView;
    private LinearLayout container;
    private final List<StockQuotationDataView> rows = new ArrayList<>();

    public ColligateController(LinearLayout layout, Context context) {
        this.container = layout;
        this.context = context;
    }

    private void buildRows() {
        container.removeAllViews();
        rows.clear();
        String[] items = data.getTopItems();
        // at most two rows of four fields
        for (int i = 0; i <= items.length - 4; i += 4) {
            // Items past the last full group of four, or past the eighth, get no row. Ten items
            // fill rows for 0–3 and 4–7 and leave two unused, and fewer than four build no rows.
            if (i <= 4) {
                StockQuotationDataView view = new StockQuotationDataView(context);
                view.initVerticalFieldsName(items[i], items[i + 1], items[i + 2], items[i + 3]);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                container.addView(view);
                rows.add(view);
            }
        }
    }

    /**
     * The first matching type wins, so a security that is both market breadth and an index gets
     * MarketBreadthTab. A null stock or no match falls back to NetAssetTab, so the result is never
     * null.
     */
    private ColligateData createData(Stock stock) {
        ColligateData data = null;
        if (stock != null) {
            if (StringUtils2.isMarketBreadthType(stock.getCodeType())) {
                data = new MarketBreadthTab();
            } else if (StringUtils2.isNavSecurity(stock.getSecurity())) {
                data = new NavTab();
            } else if (StringUtils2.isIndex(stock.getSecurity())) {
                data = new StockValuationTab();
            } else if (StringUtils2.isFuturesType(stock.getCodeType())) {
                data = new OrderBookTab();
            } else if (StringUtils2.isWarrantType(stock.getCodeType())) {
                data = new WarrantTab();
            } else if (StringUtils2.isRepoSecurity(stock.getSecurity())) {
                boolean canRepurchase = StringUtils2.canRepurchase(stock);
                boolean canMoneyPledge = StringUtils2.canMoneyPledge(stock);
                data = new RepoTab(canMoneyPledge, canRepurchase);
            } else if (StringUtils2.isClassifiedType(stock.getCodeType())) {
                data = new ClassifiedTab();
            }
        }

        if (data == null) {
            data = new NetAssetTab();
        }

        return data;
    }

    /**
     * Every row receives the full map rather than just its own fields.
     */
    private void refreshRows() {
        HashMap<String, String> values = data.getValues();
        Iterator<StockQuotationDataView> iterator = rows.iterator();
        while (iterator.hasNext()) {
            StockQuotationDataView itemView = iterator.next();
            itemView.updateValue(values);
        }
    }

    /**
     * Columns are built here only if setStock has already run; otherwise setStock builds them once
     * data exists.
     */
    public void attachView(ViewGroup viewGroup) {
        dataView = new ColligateDataView(context, viewGroup);
        if (data != null) {
            dataView.buildColumns(data);
        }
    }

    /**
     * Only a StockValuationTab accepts five-level status; every other data type ignores it.
     */
    public void applyStatusUpdate(FiveLevelQuote status) {
        if (data instanceof StockValuationTab) {
            ((StockValuationTab) data).fillFromStats(status);
            refreshRows();
            dataView.refreshValues(data);
        }
    }

    /**
     * Trade responses likewise reach only a StockValuationTab.
     */
    public void applyTradeUpdate(QuoteResponse2 response) {
        if (data instanceof StockValuationTab) {
            ((StockValuationTab) data).fillFromFutures(response);
            refreshRows();
            dataView.refreshValues(data);
        }
    }

    public void setStock(Stock stock) {
        data = createData(stock);
        buildRows();
        if (dataView != null) {
            dataView.buildColumns(data);
        }
    }

    /**
     * Bundle updates refresh only the top rows and leave the data view's columns as they were, as
     * do K-line updates.
     */
    public void updateFromBundle(Stock stock, Bundle bundle) {
        if (data != null) {
            data.updateFromBundle(stock, bundle);
            refreshRows();
        }
    }

    /**
     * Only a RepoTab takes the selected date, and only the data view is refreshed, not the top
     * rows.
     */
    public void updateFromText(Stock stock, String selectedDate) {
        if (data instanceof RepoTab) {
            ((RepoTab) data).applyDays(stock, selectedDate);
            dataView.refreshValues(data);
        }
    }

    public void updateFromQuote(Stock stock, MarketSnapshot marketSnapshot) {
        if (data != null) {
            data.updateFromSnapshot(stock, marketSnapshot);
            refreshRows();
            dataView.refreshValues(data);
        }
    }

    public void updateFromKline(Stock stock, QuoteSnapshot quoteSnapshot) {
        if (data != null) {
            data.updateFromKline(stock, quoteSnapshot);
            refreshRows();
        }
    }

    public void updateFromDetail(Stock stock, MarketDataMessage marketDataMessage) {
        if (data != null) {
            data.updateFromDetail(stock,marketDataMessage);
            refreshRows();
            dataView.refreshValues(data);
        }
    }

}
