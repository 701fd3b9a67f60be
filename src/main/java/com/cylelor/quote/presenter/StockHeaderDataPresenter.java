/*
 * Drives the quote header of a stock detail screen. setStock picks a StockQuotation subclass for
 * the stock type and builds header columns of four labels each. Each update method fills the
 * quotation's shared value map and pushes it to every column and to the optional popup presenter.
 * Updates do nothing until setStock has run. The popup presenter can be attached before or after
 * setStock, and either way it is initialised with the current quotation.
 */
package com.cylelor.quote.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.quote.model.BondStockQuotation;
import com.cylelor.quote.model.FundStockQuotation;
import com.cylelor.quote.model.FuturesStockQuotation;
import com.cylelor.quote.model.HKStockQuotation;
import com.cylelor.quote.model.IndexStockQuotation;
import com.cylelor.quote.model.OptionStockQuotation;
import com.cylelor.quote.model.ShareStockQuotation;
import com.cylelor.quote.model.ShareTransferStockQuotation;
import com.cylelor.quote.model.StockQuotation;
import com.cylelor.trade.detail.view.StockQuotationDataView;
import com.wellebex.armo.sdk.common.busi.quote.HKMultilevelQuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockHeaderDataPresenter {

    private LinearLayout quotationViewContainer;
    private StockQuotation stockQuotation;
    /**
     * The columns built by initView; updateView refreshes exactly these.
     */
    private final List<StockQuotationDataView> dataViews = new ArrayList<>();
    private StockPopupDataPresenter popupDataPresenter;
    private Context context;

    public StockHeaderDataPresenter(LinearLayout container, Context context) {
        this.quotationViewContainer = container;
        this.context = context;
    }

    /**
     * Real-time tick: the quotation rebuilds its map, then the header and popup are refreshed.
     */
    public void updateRealTimeData(Stock mStock, QuoteRealTimePacket mRealTimePacket) {
        if (stockQuotation != null) {
            stockQuotation.updateRealTimeData(mStock, mRealTimePacket);
            updateView();
            if (popupDataPresenter != null) {
                popupDataPresenter.update(stockQuotation);
            }
        }
    }

    /**
     * Overlays K-line values and refreshes only the header, not the popup.
     */
    public void setKlineFieldValue(Stock mStock, Bundle bundle) {
        if (stockQuotation != null) {
            stockQuotation.setKlineFieldValue(mStock, bundle);
            updateView();
        }
    }

    /**
     * The quotation stores the lot size that later real-time updates divide by, so this call comes
     * before them for each stock.
     */
    public void updateFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        if (stockQuotation != null) {
            stockQuotation.updateFiledData(stock, quoteFieldsPacket);
            updateView();
            if (popupDataPresenter != null) {
                popupDataPresenter.update(stockQuotation);
            }
        }
    }

    /**
     * A new quotation starts with an empty map and hand -1, so earlier values are gone and
     * updateFiledData has to run again for this stock.
     */
    public void setStock(Stock stock) {
        stockQuotation = generateStockQuotation(stock);
        initView();
        if (popupDataPresenter != null) {
            popupDataPresenter.initView(stockQuotation);
        }
    }

    /**
     * Each call creates a fresh popup presenter that replaces the previous one; it is initialised
     * now if a quotation exists, otherwise in setStock.
     */
    public void setColligateDetailView(ViewGroup colligateDetailView) {
        popupDataPresenter = new StockPopupDataPresenter(context, colligateDetailView);
        if (stockQuotation != null) {
            popupDataPresenter.initView(stockQuotation);
        }
    }

    private void initView() {
        quotationViewContainer.removeAllViews();
        dataViews.clear();
        String[] fieldNames = stockQuotation.getHeaderFieldNames();
        // At most two columns: i takes only 0 and 4, and a column is built only when four names
        // remain. With 10 names the columns use names 0 to 3 and 4 to 7, and names 8 and 9 are not
        // shown; with 3 names no column is built.
        for (int i = 0; i <= fieldNames.length - 4 && i <= 4; i += 4) {
            StockQuotationDataView quotationDataView = new StockQuotationDataView(context);
            quotationDataView.initVerticalFieldsName(fieldNames[i], fieldNames[i + 1], fieldNames[i + 2], fieldNames[i + 3]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            quotationDataView.setLayoutParams(params);
            quotationViewContainer.addView(quotationDataView);
            dataViews.add(quotationDataView);
        }
    }

    /**
     * Each column picks its own values from the shared map.
     */
    private void updateView() {
        HashMap<String, String> valueMap = stockQuotation.getQuotationFieldsValueHashMap();
        for (StockQuotationDataView view : dataViews) {
            view.updateValue(valueMap);
        }
    }

    /**
     * Checks run in order and the first match wins, so a code that is both index and fund gets
     * IndexStockQuotation. A null stock, or no match, falls back to ShareStockQuotation.
     */
    private StockQuotation generateStockQuotation(Stock mStock) {
        if (mStock != null) {
            if (Tool.isIndex(mStock.getCodeType())) {
                return new IndexStockQuotation();
            } else if (Tool.isFund(mStock.getCodeInfo())) {
                return new FundStockQuotation();
            } else if (Tool.isHK(mStock.getCodeInfo())) {
                return new HKStockQuotation();
            } else if (Tool.isFutures(mStock.getCodeType()) ) {
                return new FuturesStockQuotation();
            } else if (Tool.isStockOption(mStock.getCodeType())) {
                return new OptionStockQuotation();
            } else if (Tool.isBund(mStock.getCodeInfo())) {
                return new BondStockQuotation();
            } else if (Tool.isAgreementTransfer(mStock.getCodeInfo()) || Tool.isMarketMakingTransfer(mStock.getCodeInfo())) {
                return new ShareTransferStockQuotation();
            }
        }
        return new ShareStockQuotation();
    }


    /**
     * Acts only when the current quotation is an HKStockQuotation, otherwise the packet is
     * ignored; it refreshes the header and popup like the other updates.
     */
    public void setHKWeiBi(HKMultilevelQuoteRtdAutoPacket packet) {
        if (stockQuotation instanceof HKStockQuotation) {
            ((HKStockQuotation)stockQuotation).updateWeibiByMultilevelQuoteRtdAutoPacket(packet);
            updateView();
            if (popupDataPresenter != null) {
                popupDataPresenter.update(stockQuotation);
            }
        }
    }

    /**
     * Same as the other overload, for the real-time multilevel packet type.
     */
    public void setHKWeiBi(HKAnsRealTimeMultiLevelPacket packet) {
        if (stockQuotation instanceof HKStockQuotation) {
            ((HKStockQuotation)stockQuotation).updateWeibiByHkAnsRealTimeMultiLevelPacket(packet);
            updateView();
            if (popupDataPresenter != null) {
                popupDataPresenter.update(stockQuotation);
            }
        }
    }
}
