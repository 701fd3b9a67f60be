/*
 * A title strip that shows the chosen stock's name and its latest price, with the change since the
 * previous close. The change is coloured red for a rise and green for a fall. Call setCodeInfo and
 * setPreClosePrice before any data arrives: until both are set, setData draws nothing. Pushed
 * quotes go to setAutoPushData, which redraws only when the packet matches the current stock.
 */
package com.cylelor.trade.tradeTHS.widget;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;

import java.text.DecimalFormat;

public class TradeTHSQuoteObjectStockView extends LinearLayout {
    /**
     * The label put in front of the latest price.
     */
    private final String priceProfit = "\u6700\u65b0: ";

    private TextView stockName;
    private TextView stockNewPrice;
    private Stock mStock;

    /**
     * -1 means "not set yet". While it holds, setData shows nothing.
     */
    private float preClosePrice = -1;

    private DecimalFormat df;
    private boolean needAuto = true;

    public TradeTHSQuoteObjectStockView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.quote_real_time_title, this);
        stockName = (TextView) findViewById(R.id.quote_real_title_stock_name);
        stockNewPrice = (TextView) findViewById(R.id.quote_real_title_stock_new_price);
    }

    public void setCodeInfo(Stock stock) {
        mStock = stock;
        if (null != mStock) {
            stockName.setText(stock.getStockName());
            // The format depends on the stock's code info, and setData uses it for both the price
            // and the change.
            df = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());
        } else {
            stockName.setText("");
            stockNewPrice.setText("");
        }
    }

    public void setAutoPushData(QuoteRtdAutoPacket pack) {
        if (null != mStock && null != pack && needAuto) {
            // Redraws only when setAnsCodeInfo, given this stock's code info, returns true.
            boolean isNeedChangeData = pack.setAnsCodeInfo(mStock.getCodeInfo());
            if (isNeedChangeData) {
                setData(pack);
            }
        }
    }

    public void setData(final QuoteRealTimePacket pack) {
        // Posting runs the update on the view's UI thread, so packets can be passed in from other
        // threads.
        post(new Runnable() {
            @Override
            public void run() {

                if (null == pack || -1 == preClosePrice) return;
                float newPrice = pack.getNewPrice();
                int color = getNewColor(newPrice, preClosePrice);
                String rise_ratio = "0.00%";
                // The change is shown only when the previous close is positive and the new price
                // is non-zero. Example: close 10 and new 10.5 give "+", the df-formatted 0.5, then
                // "+" and 0.5*100/10 = 5 formatted with DECIMALFORMAT_2 and "%". A fall gets no
                // "+" and keeps the minus sign from the number itself.
                if (preClosePrice > 0 && newPrice != 0) {
                    String symbol = "";
                    if (newPrice - preClosePrice > 0) {
                        symbol = "+";
                    }
                    rise_ratio = symbol + df.format(newPrice - preClosePrice) + " "
                            + symbol + QuoteSimpleInitPacket.DECIMALFORMAT_2.format((newPrice - preClosePrice) * 100 / preClosePrice) + "%";
                }
                stockNewPrice.setText(priceProfit + df.format(newPrice) + " " + rise_ratio);
                stockNewPrice.setTextColor(color);
            }
        });
    }

    /**
     * Returns the normal colour unless both prices are positive. Then it is red for a rise, green
     * for a fall, and normal when they are equal.
     */
    private int getNewColor(float newPrice, float preClosePrice) {
        int retColor = getResources().getColor(R.color.quote_text_normal);
        if (newPrice > 0
                && preClosePrice > 0) {
            int temp = Float.compare(newPrice, preClosePrice);
            if (temp > 0) {// 上涨
                retColor = getResources().getColor(R.color.quote_text_red);
            } else if (temp < 0) {// 下跌
                retColor = getResources().getColor(R.color.quote_text_green);
            }
        }
        return retColor;
    }

    public void setPreClosePrice(float pPreClosePrice) {
        preClosePrice = pPreClosePrice;
    }
}
