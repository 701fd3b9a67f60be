/*
 * A list adapter for stock holdings. setItemsWithTitleListViewItems walks every row of a
 * TradeQuery and builds one StockHoldListViewItem per row. Profit ratio and income balance are
 * coloured and formatted with ColorFormatter, and the other fields are copied as plain text.
 * getView binds each item's fields to the matching TextViews of the row layout, hiding any view
 * whose item field is null. The list is held by reference, so refreshing the screen is left to the
 * caller.
 */
package com.cylelor.trade.tradeTHS.widget;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.common.ColorFormatter;
import com.cylelor.trade.stock.view.StockHoldListViewItem;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.trade.views.listview.TextViewItem;

import java.util.ArrayList;
import java.util.List;

public class TradeTHSStockHoldViewAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<StockHoldListViewItem> items;
    private ColorFormatter colorFormatter;

    public TradeTHSStockHoldViewAdapter(Context context) {
        mContext = context;
        // Three resource colours for ColorFormatter, passed in the order its constructor takes
        // them.
        colorFormatter = new ColorFormatter(mContext.getResources().getColor(R.color.quote_text_red),
                mContext.getResources().getColor(R.color.quote_text_green),
                mContext.getResources().getColor(R.color.bg_div_line));
    }

    /**
     * Keeps the given list itself, not a copy, and does not call notifyDataSetChanged, so the
     * caller must do that.
     */
    public void setItems(List<StockHoldListViewItem> items) {
        this.items = items;
    }

    /**
     * Replaces the current items with a new list built from the query.
     */
    public void setItemsWithTitleListViewItems(TradeQuery query) {
        setItems(getItems(query));
    }

    private List<StockHoldListViewItem> getItems(TradeQuery query) {
        List<StockHoldListViewItem> items = new ArrayList<StockHoldListViewItem>();

        // beforeFirst resets the cursor so nextRow starts at the first row even if the query was
        // read before. With zero rows the result is an empty list, never null.
        query.beforeFirst();
        if (query.getRowCount() > 0) {
            while (query.nextRow()) {
                StockHoldListViewItem item = new StockHoldListViewItem();

                item.setHoldStockValueName(new TextViewItem(query.getInfoByParam("stock_name")));
                item.setHoldStockValueCode(new TextViewItem(query.getInfoByParam("stock_code")));
                item.setHoldStockValueMarket(new TextViewItem(query.getInfoByParam("market_value_name")));

                // The colour is chosen from the raw ratio, then the text is formatted for that
                // colour and a "%" is added.
                String strTemp = query.getInfoByParam("profit_ratio");
                int valueColor = colorFormatter.getValueColor(strTemp);
                strTemp = colorFormatter.formatValueByColor(valueColor, strTemp) + "%";
                item.setHoldStockProfitRate(new TextViewItem(strTemp, valueColor));

                // Same colouring as the ratio, but without the "%".
                strTemp = query.getInfoByParam("income_balance_name");
                valueColor = colorFormatter.getValueColor(strTemp);
                strTemp = colorFormatter.formatValueByColor(valueColor, strTemp);
                item.setHoldStockProfit(new TextViewItem(strTemp, valueColor));

                // The remaining fields keep TextViewItem's default colour and size.
                item.setHoldStockValuePosition(new TextViewItem(query.getInfoByParam("current_amount")));
                item.setHoldStockValueEnable(new TextViewItem(query.getInfoByParam("enable_amount")));
                item.setHoldStockValueCostPrice(new TextViewItem(query.getInfoByParam("cost_price")));
                item.setHoldStockValuePresentPrice(new TextViewItem(query.getInfoByParam("last_price")));


                items.add(item);
            }
        }

        return items;
    }

    @Override
    public int getCount() {
        // Before setItems is called the list shows nothing, and getItem returns null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public List<StockHoldListViewItem> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when possible. A new one is inflated without a parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_ths_stock_hold_list_item, null);
        }

        // The position is assumed to be below getCount, so items is non-null here.
        StockHoldListViewItem item = items.get(position);

        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_stockname), item.getHoldStockValueName());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_marketdays), item.getHoldStockValueMarket());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_surplus), item.getHoldStockProfit());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_profitandloss), item.getHoldStockProfitRate());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_positionstock), item.getHoldStockValuePosition());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_enablestock), item.getHoldStockValueEnable());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_costprice), item.getHoldStockValueCostPrice());
        setTextView((TextView) convertView.findViewById(R.id.holdstock_value_newprice), item.getHoldStockValuePresentPrice());

        return convertView;
    }

    /**
     * A null view is skipped and a null item hides the view. A colour or size of -1 keeps what the
     * layout gives.
     */
    protected void setTextView(TextView tv, TextViewItem item) {
        if (tv != null) {
            if (item == null) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(item.getText());

                if (item.getTextColor() != -1) {
                    tv.setTextColor(item.getTextColor());
                }
                if (item.getTextSize() != -1) {
                    tv.setTextSize(item.getTextSize());
                }
            }
        }
    }
}
