/*
 * A header strip for one security that shows its name and a line with the latest price plus the
 * change and percent change against a reference previous-close price, colored by direction.
 * setCodeInfo selects the security and clears the reference, setPreClosePrice supplies it, and
 * setData or setAutoPushData render a snapshot. Until a reference is set, snapshots are ignored.
 * Text updates are posted to the view so they run on its UI thread.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.winner.account.Stock;

import java.text.DecimalFormat;

public class TradeStockHeaderView extends LinearLayout {
    private Stock stockInfo;
    private TextView nameView;
    private TextView latestPriceView;
    private DecimalFormat priceFormat;
    private final String latestLabel = "最新: ";
    /**
     * -1 means the reference is not yet known; setData draws nothing while it holds.
     */
    private float preClosePrice = -1; // 解决上一个交易日收盘价未获得时涨跌情况判断
    private boolean autoPushEnabled = true; //是否开启自动接收推送

    public TradeStockHeaderView(Context context) {
        super(context);
        this.initViews();
    }

    //获取交易数据改变色块
    private int getChangeColor(float latestPrice, float preClosePrice) {
        int color = this.getResources().getColor(R.color.bg_000f1a);
        // A price at or below zero counts as unknown and keeps the default color, as do equal
        // prices.
        if (latestPrice > 0 && preClosePrice > 0) {
            int compare = Float.compare(latestPrice, preClosePrice);
            if (compare > 0) {
                color = this.getResources().getColor(R.color.bg_f21612);
            } else if (compare < 0) {
                color = this.getResources().getColor(R.color.bg_11a611);
            }
        }
        return color;
    }

    //初始化UI
    private void initViews(){
        inflate(this.getContext(), R.layout.trade_ths_stock_object_view, this);
        this.nameView = (TextView) this.findViewById(R.id.stock_object_name);
        this.latestPriceView = (TextView) this.findViewById(R.id.latest_price);
    }

    /**********************************以下为外部接口********************************************/
    //设置数据
    public void setAutoPushData(final MainPushData mainPushData) {
        if (this.stockInfo == null || mainPushData == null || !this.autoPushEnabled) {
            return;
        }

        // Renders only when loadSecurity accepts this header's security.
        if (mainPushData.loadSecurity(this.stockInfo.getSecurity())) {
            setData(mainPushData);
        }
    }

    public void setCodeInfo(final Stock codeInfo) {
        this.stockInfo = codeInfo;
        // Cleared on every switch so the previous stock's reference is never applied to the new
        // one.
        this.preClosePrice = -1;
        if (this.stockInfo == null) {
            this.nameView.setText("");
            this.latestPriceView.setText("");
        } else {
            this.nameView.setText(codeInfo.getName());
            // priceFormat is set only for a non-null stock, and setData relies on it being set.
            this.priceFormat = CodeTable.getFormat(codeInfo.getSecurity());
        }
    }

    public void setData(final MarketSnapshot snapshot) {
        // Posted to the UI thread; preClosePrice is read when the runnable runs, not when setData
        // is called.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (snapshot == null || -1 == preClosePrice) {
                    return;
                }
                float latestPrice = snapshot.getClosePrice();
                int color = getChangeColor(latestPrice, preClosePrice);
                String text = "0.00%";
                // Example, with a two-decimal price format: reference 10 and latest 10.5 give "最新:
                // 10.50 +0.50 +5.00%"; latest 9.8 gives "-0.20 -2.00%", where DecimalFormat
                // supplies the minus sign itself. A latest price of 0 keeps "0.00%".
                if (preClosePrice > 0 && latestPrice != 0) {
                    String flag = "";
                    if (latestPrice - preClosePrice > 0) {
                        flag = "+";
                    }
                    text = flag + priceFormat.format(latestPrice - preClosePrice)
                            + " " + flag + CodeTable.twoDecimalFormat.format((latestPrice - preClosePrice) * 100 / preClosePrice)
                            + "%";
                }
                latestPriceView.setText(latestLabel + priceFormat.format(latestPrice) + " " + text);
                latestPriceView.setTextColor(color);
            }
        });
    }

    public void setPreClosePrice(float price){
        this.preClosePrice = price;
    }
}
