/*
 * Turns a TradeQuery of held stocks into row items and binds them to list rows that show name,
 * profit rate, cost price and available amount. setItemsWithTitleListViewItems walks the query's
 * rows, reads each field by parameter name and builds a StockHoldListViewItem, coloring the profit
 * rate by its sign. setItems stores the list and does not call notifyDataSetChanged, so the list
 * view is refreshed only by its owner. If any exception occurs during conversion, the result is an
 * empty list rather than a partial one.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.trade.views.listview.TextViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有股票ListView适配器
 */
public class StockBusinessStockHoldListViewAdapter extends BaseAdapter {

    protected List<StockHoldListViewItem> items;
    protected Context mContext;

    public StockBusinessStockHoldListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference, not a copy; null makes getCount return 0.
     */
    public void setItems(List<StockHoldListViewItem> items) {
        this.items = items;
    }

    public void setItemsWithTitleListViewItems(final TradeQuery holdStocks) {
        setItems(getItems(holdStocks));
    }

    /**
     * Rewinds the query with beforeFirst before iterating, so the row loop starts from the first
     * row whatever the cursor position was.
     */
    private List<StockHoldListViewItem> getItems(final TradeQuery holdStocks) {
        List<StockHoldListViewItem> convertedItems;

        try {
            int[] indexs = holdStocks.getListIndexs();
            holdStocks.getDataset();
            String[] titles = new String[indexs.length];
            for (int i = 0; i < indexs.length && i < 9; i++) {
                titles[i] = holdStocks.getShortTitle(indexs[i]);
                holdStocks.getTradeContent(indexs[i]).trim();
            }

            convertedItems = new ArrayList<StockHoldListViewItem>();
            holdStocks.beforeFirst();
            while (holdStocks.nextRow()) {
                StockHoldListViewItem item = new StockHoldListViewItem();
                // 股票名字
                item.setHoldStockValueName(new TextViewItem(holdStocks.getInfoByParam("stock_name")));
                // 市值
                item.setHoldStockValueMarket(new TextViewItem(NumberStringFormatter.addSeparator(holdStocks.getInfoByParam("market_value_name"))));
                // 盈亏比例
                String profitRateString = holdStocks.getInfoByParam("profit_ratio");
                // A missing or empty ratio is treated as zero, so it still parses and is shown as
                // 0.00%.
                if (TextUtils.isEmpty(profitRateString)) {
                    profitRateString = "0.00";
                }
                int textColor;
                try {
                    // The sign decides the color: exactly zero uses black, a positive value gets
                    // one color and a leading plus, and a negative value gets another. For
                    // example, 3.5 becomes +3.5% and -1.2 stays -1.2%.
                    double profitRate = Double.parseDouble(profitRateString);
                    if (profitRate == 0.0) {
                        textColor = R.color.black;
                    } else if (profitRate > 0.0) {
                        textColor = 2131624499;
                        profitRateString = "+" + profitRateString;
                    } else {
                        textColor = 2131624482;
                    }
                } catch (Exception e) {
                    // 无法转成double，则看有没有负号
                    if (profitRateString.charAt(0) == '-') {
                        // 表示下降
                        textColor = 2131624482;
                    } else {
                        // 上升
                        textColor = 2131624499;
                    }
                }
                // Up to here textColor holds a color resource id. This line turns it into the
                // actual color value that TextViewItem stores.
                textColor = WinnerApplication.getInstance().getResources().getColor(textColor);
                // The percent sign is added after any plus sign added above.
                item.setHoldStockProfitRate(new TextViewItem(profitRateString + "%", textColor));
                // 可用量
                item.setHoldStockValueEnable(new TextViewItem(NumberStringFormatter.addSeparator(holdStocks.getInfoByParam("enable_amount"))));
                // 股票成本价
                item.setHoldStockValueCostPrice(new TextViewItem(holdStocks.getInfoByParam("cost_price")));
                // 股票代码
                item.setHoldStockValueCode(new TextViewItem(holdStocks.getInfoByParam("stock_code")));
                convertedItems.add(item);
            }
        } catch (Exception e) {
            // Any failure, including a null query, drops the rows built so far and returns an
            // empty list.
            convertedItems = new ArrayList<StockHoldListViewItem>();
        }

        return convertedItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from List.get.
        return items == null ? null : items.get(position);
    }

    public List<StockHoldListViewItem> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. Recycled views are reused, so each bound field is set
            // again.
            convertView = LayoutInflater.from(mContext).inflate(2130969130, null);
        }
        StockHoldListViewItem item = items.get(position);

        // 名称
        setTextView((TextView) convertView.findViewById(2131689489), item.getHoldStockValueName());
        // 盈亏率
        setTextView((TextView) convertView.findViewById(2131691920), item.getHoldStockProfitRate());
        // 股票成本价
        setTextView((TextView) convertView.findViewById(2131691919), item.getHoldStockValueCostPrice());
        // 可用量
        setTextView((TextView) convertView.findViewById(2131691921), item.getHoldStockValueEnable());

        return convertView;
    }

    /**
     * A null item hides the view with GONE. Otherwise the text is set, and color and size are
     * applied only when they are not -1, which leaves the view's current value in place.
     */
    protected void setTextView(TextView v, TextViewItem item) {
        if (v != null) {
            if (item == null) {
                v.setVisibility(View.GONE);
            } else {
                v.setText(item.getText());
                if (item.getTextColor() != -1) {
                    v.setTextColor(item.getTextColor());
                }
                if (item.getTextSize() != -1) {
                    v.setTextSize(item.getTextSize());
                }
            }
        }
    }
}
