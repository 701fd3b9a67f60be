/*
 * Turns a holdings query result into row models and shows them in a list, one inflated row per
 * position. updateFromResult walks the response rows through parseHoldItems, which wraps each
 * column in a CellText and colors the profit-ratio and profit cells through the shared
 * PriceColorFormatter. The built list replaces items, and getView copies eight of those cells into
 * the row's TextViews through bindCell. The model setters are used as they stand, so a setter's
 * name does not say which column it carries; the comment beside each call in parseHoldItems does.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.PriceColorFormatter;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.trade.views.listview.CellText;

import java.util.ArrayList;
import java.util.List;

public class TradeHoldListAdapter extends BaseAdapter {
    protected Context context;
    protected List<StockHoldListeners> items;
    /**
     * Built once per adapter from three color resources; colorForValue picks the color for a value
     * string and formatChange renders the text to match that color, so both profit columns follow
     * one rule.
     */
    private PriceColorFormatter colorFormatter;

    public TradeHoldListAdapter(Context context) {
        this.context = context;
        colorFormatter = new PriceColorFormatter(context.getResources().getColor(R.color.bg_f21612),
                context.getResources().getColor(R.color.bg_11a611),
                context.getResources().getColor(R.color.bg_7a848a));
    }

    //绑定cell显示信息
    protected void bindCell(TextView textView, CellText cellTextInfo){
        // A missing TextView, for an id the row layout lacks, is skipped, and a null cell hides
        // its view. A color or size of -1 means keep the layout default, so only explicit values
        // override it.
        if(textView != null){
            if(cellTextInfo == null){
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(cellTextInfo.getText());
                if(cellTextInfo.getColor() != -1){
                    textView.setTextColor(cellTextInfo.getColor());
                }

                if(cellTextInfo.getSize() != -1){
                    textView.setTextSize(cellTextInfo.getSize());
                }
            }
        }
    }

    private List<StockHoldListeners> parseHoldItems(QueryResponse response) {
        List<StockHoldListeners> modelList = new ArrayList<StockHoldListeners>();
        // Rewinds the cursor before iterating, so every row is read even if the response was
        // walked before.
        response.beforeFirst();
        // An empty result gives an empty list, not null, so getCount then returns 0.
        if (response.getRowCount() > 0) {
            while (response.nextRow()) {
                StockHoldListeners model = new StockHoldListeners();
                model.setSortByPrice(new CellText(response.getString("stock_name")));  //股票名称
                model.setSortByName(new CellText(response.getString("stock_code")));   //股票代码
                model.setSortByPosition(new CellText(response.getString("market_value_name")));   //市值
                // Example: a profit_ratio of "3.25" gets a color from colorForValue and its text
                // from formatChange with that same color, then a "%" suffix; the cell carries the
                // color for bindCell to apply.
                String profitRatio = response.getString("profit_ratio");
                int ratioColor = colorFormatter.colorForValue(profitRatio);
                String ratioText = colorFormatter.formatChange(ratioColor, profitRatio);
                model.setSortByCost(new CellText(ratioText + "%", ratioColor));  //盈亏比例
                String incomeBalance = response.getString("income_balance_name");
                int balanceColor = colorFormatter.colorForValue(incomeBalance);
                String balanceText = colorFormatter.formatChange(balanceColor, incomeBalance);
                model.setSortByMarket(new CellText(balanceText, balanceColor));   //盈亏
                model.setSortByProfitRate(new CellText(response.getString("current_amount")));   //当前数量
                model.setSortByPresent(new CellText(response.getString("enable_amount")));   //可用
                model.setSortByEnable(new CellText(response.getString("cost_price")));   //成本价
                model.setSortByProfit(new CellText(response.getString("last_price")));   //现价
                modelList.add(model);
            }
        }
        return modelList;
    }

    public List<StockHoldListeners> getItems() {
        return items;
    }

    public void updateFromResult(QueryResponse result) {
        // This only swaps the list; the caller must still call notifyDataSetChanged for an
        // attached ListView to redraw.
        this.setItems(this.parseHoldItems(result));
    }

    public void setItems(List<StockHoldListeners> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list means no rows, so items set to null still leaves a valid empty adapter.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every bound cell is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_ths_stock_hold_list_item, null);
        }

        StockHoldListeners holdItem = this.items.get(position);
        // Row views are filled from the model in this order: stock_name, market value, profit,
        // profit ratio, current amount, enable amount, cost price and last price.
        this.bindCell((TextView) convertView.findViewById(R.id.stock_name),holdItem.getSortByPrice());
        this.bindCell((TextView) convertView.findViewById(R.id.market_value),holdItem.getSortByPosition());
        this.bindCell((TextView) convertView.findViewById(R.id.income_Balance),holdItem.getSortByMarket());
        this.bindCell((TextView) convertView.findViewById(R.id.income_Balance_ratio),holdItem.getSortByCost());
        this.bindCell((TextView) convertView.findViewById(R.id.current_amount),holdItem.getSortByProfitRate());
        this.bindCell((TextView) convertView.findViewById(R.id.enable_amount),holdItem.getSortByPresent());
        this.bindCell((TextView) convertView.findViewById(R.id.cost_price),holdItem.getSortByEnable());
        this.bindCell((TextView) convertView.findViewById(R.id.last_price),holdItem.getSortByProfit());
        return convertView;
    }
}
