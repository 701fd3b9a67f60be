/*
 * Backs the holdings list. loadStocks rebuilds stockMap from a query response, keyed by stock code
 * plus name. The stocks whose exchange type code equals the selected filter then become stockList,
 * the rows actually shown. setStocks recomputes the totals, picks one font size from the longest
 * value and reports the totals through SummaryListener. An empty result becomes a single
 * placeholder HoldStock, which getView turns into an empty view. Tapping a row toggles its inline
 * menu, whose buttons pass the row to HoldStockBinder with an action type. updateHoldings and
 * refreshFromPacket patch the loaded entries from quotes and fill data without rebuilding the
 * rows.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.HoldStockBinder;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockHoldListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * All holdings from the last loadStocks, in response order, keyed by code followed by name;
     * code that walks or changes it locks on the map itself.
     */
    private final LinkedHashMap<String, HoldStock> stockMap = new LinkedHashMap<String, HoldStock>();
    /**
     * Rows on screen; after setStocks it is never empty, because no match leaves one placeholder
     * row.
     */
    private List<HoldStock> stockList;
    /**
     * Comma-joined codes of every loaded row in load order; a code appears once per row, even when
     * rows share a code.
     */
    private String stockCodes = "";
    private SummaryListener summaryListener;
    private HoldStockBinder itemListener;
    private ExpandListener expandListener;
    /**
     * Row whose menu is open, or -1 when none; every setStocks resets it.
     */
    private int expandedPosition = -1;
    /**
     * A stock is shown only when its exchange type code equals this string.
     */
    private String selectedFilter = "0";
    private double totalMarketValue = 0;
    private double totalProfit = 0;
    /**
     * One of the three font dimensions below, chosen in setStocks and applied by bindText to every
     * value text.
     */
    private int currentFontSize;
    private final int fontSmall, fontSmaller, fontSmallest;

    public StockHoldListAdapter(Context context) {
        this.context = context;
        fontSmall = this.context.getResources().getDimensionPixelSize(R.dimen.font_small);
        fontSmaller = this.context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
        fontSmallest = this.context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
        currentFontSize = fontSmall;
    }

    /**
     * Below zero gives the down colour, above zero the up colour, and exactly zero the bg_7a848a
     * colour.
     */
    private int colorForValue(double value) {
        return (value < 0)
                ? context.getResources().getColor(R.color.stock_down_color)
                : (value > 0)
                ? context.getResources().getColor(R.color.stock_up_color)
                : context.getResources().getColor(R.color.bg_7a848a);
    }

    private View bindItemView(View view, int position, HoldStock hs) {
        if (null == view) {
            view = LayoutInflater.from(this.context).inflate(R.layout.stock_hold_list_item, null);
        }

        int bindSize = hs.getMaxTextLength();
        bindText((TextView) view.findViewById(R.id.stock_name), hs.getStockName(), 1);
        bindText((TextView) view.findViewById(R.id.hold_stock_value_market), hs.getMarketValue(), bindSize);
        bindText((TextView) view.findViewById(R.id.hold_stock_value_cost_price), hs.getCostPrice(), bindSize);
        bindText((TextView) view.findViewById(R.id.hold_stock_value_present_price), hs.getLastPrice(), bindSize);
        bindText((TextView) view.findViewById(R.id.hold_stock_value_position), hs.getCurrentAmount(), bindSize);
        bindText((TextView) view.findViewById(R.id.hold_stock_value_enable), hs.getEnableAmount(), bindSize);
        TextView textView = (TextView) view.findViewById(R.id.stock_profit_up);
        bindText(textView, hs.getIncomeBalance(), bindSize);
        setTextColorValue(textView, colorForValue(hs.getIncomeBalanceAmount()));
        textView = (TextView) view.findViewById(R.id.stock_profit_rate);
        bindText(textView, hs.getProfitRatioText(), bindSize);
        setTextColorValue(textView, colorForValue(hs.getProfitRatio()));

        // The row reads its position from the tag at click time, so a recycled view that is
        // rebound to another row toggles the new position.
        view.setTag(position);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand((Integer) v.getTag());
            }
        });
        LinearLayout menuContent = (LinearLayout) view.findViewById(R.id.stock_hold_list_menu_content);
        // The menu buttons find their row through this tag on their parent container.
        menuContent.setTag(position);
        if (position == expandedPosition) {
            menuContent.setVisibility(View.VISIBLE);
            // onExpand fires on every bind of the open row, so each redraw of the list can call it
            // again.
            if (expandListener != null) {
                expandListener.onExpand(expandedPosition);
            }
        } else {
            menuContent.setVisibility(View.GONE);
        }
        view.findViewById(R.id.show_detail).setOnClickListener(menuClickListener);
        view.findViewById(R.id.to_buy_tag).setOnClickListener(menuClickListener);
        view.findViewById(R.id.to_sale_tag).setOnClickListener(menuClickListener);

        return view;
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Acts only when the button's direct parent is the menu container, because the row
            // position comes from that parent's tag.
            if (((LinearLayout) v.getParent()).getId() == R.id.stock_hold_list_menu_content) {
                collapseExpanded();
                // Action types: 2 for details, 0 for buy, 1 for sell, and -1 when the id matches
                // none. The menu collapses before the binder is called.
                int type = -1;
                if (id == R.id.show_detail) {
                    type = 2;
                } else if (id == R.id.to_buy_tag) {
                    type = 0;
                } else if (id == R.id.to_sale_tag) {
                    type = 1;
                }
                if (itemListener != null) {
                    int position = (int) ((LinearLayout) v.getParent()).getTag();
                    itemListener.bindItem(StockHoldListAdapter.this, stockList.get(position), position, type);
                }
            }
        }
    };

    private HoldItem createHoldItem(SecurityCode stockEntry, MarketDataMessage mdm) {
        // Captures the code entry and name of the record the message currently points at, with the
        // formatted change rate as the price.
        HoldItem hi = new HoldItem(stockEntry, mdm.getName());
        hi.setPrice(mdm.formatChangeRate());
        return hi;
    }

    private void updateOrderFill(HoldStock hs, QueryResponse bean) {
        if (hs != null) {
            // entrust_bs matches either a code ("1" for buy, "2" for sell) or its text label; any
            // other value adds nothing.
            if ("1".equals(bean.getInfoByParam("entrust_bs")) || ("买入").equals(bean.getInfoByParam("entrust_bs"))) {
                hs.addBuyAmount(bean.getInfoByParam("business_amount"));
                hs.addBuyMoney(bean.getInfoByParam("business_balance"));
            } else if ("2".equals(bean.getInfoByParam("entrust_bs")) || ("卖出").equals(bean.getInfoByParam("entrust_bs"))) {
                hs.addSellAmount(bean.getInfoByParam("business_amount"));
                hs.addSellMoney(bean.getInfoByParam("business_balance"));
            }
        }
    }

    private void applyPushData(QueryResponse response) {
        // A null or empty response changes nothing. Otherwise every holding's buy and sell totals
        // are reset first, then refilled from all rows, so the totals reflect only this response
        // and do not build up across pushes.
        if (response != null && response.getRowCount() > 0) {
            synchronized (stockMap) {
                for (Map.Entry<String, HoldStock> item : stockMap.entrySet()) {
                    item.getValue().resetAmounts();
                }
                response.beforeFirst();
                while (response.nextRow()) {
                    // Same key shape as in loadStocks (code then name), with both parts trimmed;
                    // rows without a loaded key are ignored.
                    String stockCode = response.getInfoByParam("stock_code").trim() + response.getInfoByParam("stock_name").trim();
                    if (stockMap.containsKey(stockCode)) {
                        updateOrderFill(stockMap.get(stockCode), response);
                    }
                }
            }
        }
    }

    private List<HoldStock> getFilteredStocks() {
        // Each call builds a new list, so later changes to stockList leave stockMap untouched.
        List<HoldStock> stocks = new ArrayList<HoldStock>();
        synchronized (stockMap) {
            if (stockMap.size() > 0) {
                String moneyType = selectedFilter;
                for (Map.Entry<String, HoldStock> item : stockMap.entrySet()) {
                    if (moneyType.equals(item.getValue().getExchangeTypeCode())) {
                        stocks.add(item.getValue());
                    }
                }
            }
        }
        return stocks;
    }

    private void refreshSummary() {
        // With no listener nothing is computed. Only today's profit is recomputed here; a list
        // holding just the placeholder still counts as non-empty and adds the placeholder's
        // getTodayProfit.
        if (summaryListener != null) {
            totalProfit = 0;
            if (stockList != null && stockList.size() > 0) {
                for (HoldStock hs : stockList) {
                    totalProfit += hs.getTodayProfit();
                }

                summaryListener.onProfitChanged(getTotalProfitText());
            } else {
                summaryListener.onProfitChanged("--");
            }
        }
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.stock_hold_empty_view_layout, null);
        Button button = (Button) view.findViewById(R.id.button_my_stock);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openHomeTab(context);
            }
        });
        return view;
    }

    public void showSummaryPlaceholder() {
        // A summary listener must have been set before this is called.
        summaryListener.onProfitChanged("--");
    }

    public void toggleExpand(int position) {
        // Tapping the open row closes it, while any other row takes the menu. For example, with
        // row 2 open, toggle(2) gives -1 and toggle(5) gives 5.
        if (expandedPosition == position) {
            expandedPosition = -1;
        } else {
            expandedPosition = position;
        }
        notifyDataSetChanged();
    }

    protected void setTextColorValue(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    protected void bindText(TextView view, String text, int bindSize) {
        if (view != null) {
            // A null value hides the view instead of showing empty text; the next non-null value
            // makes it visible again.
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
            }
        }
    }

    public void setItemListener(HoldStockBinder itemListener) {
        this.itemListener = itemListener;
    }

    public void setSummaryListener(SummaryListener summaryListener) {
        this.summaryListener = summaryListener;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Updates prePrice and code type of loaded holdings from a quote packet in two passes: first
     * by the exact code plus name key, then by code alone for records whose name did not match. It
     * neither changes stockList nor notifies the view.
     */
    public void updateHoldings(MarketDataMessage mdm) {
        if (mdm.getPacket() == null) {
            return;
        }
        synchronized (stockMap) {
            List<HoldItem> incoming = new ArrayList<HoldItem>();
            List<HoldItem> exists = new ArrayList<HoldItem>();
            for (int i = 0; i <= mdm.getRecordCount(); ++i) {
                mdm.seek(i);
                SecurityCode stockEntry = mdm.getCurrentKey();
                // Records without a code or name, or rejected by selectKey, are skipped.
                if (stockEntry == null || stockEntry.getCode() == null || mdm.getName() == null || !mdm.selectKey(stockEntry)) {
                    continue;
                }
                final String stockCode = stockEntry.getCode().trim() + mdm.getName().trim();
                if (!stockMap.containsKey(stockCode)) {
                    incoming.add(createHoldItem(stockEntry, mdm));
                } else {
                    exists.add(createHoldItem(stockEntry, mdm));
                    final HoldStock hs = stockMap.get(stockCode);
                    hs.setPrePrice(mdm.formatChangeRate());
                    hs.setStockCodeType(stockEntry.getCodeType());
                }
            }
            if (incoming.size() > 0) {
                // Drop items whose code was already matched by code and name
                for (int i = 0; i < incoming.size(); ) {
                    if (exists.contains(incoming.get(i))) {
                        incoming.remove(i);
                    } else {
                        i++;
                    }
                }
                if (incoming.size() > 0) {
                    // Match the remaining items by stock code alone
                    for (Map.Entry<String, HoldStock> item : stockMap.entrySet()) {
                        for (int i = 0; i < incoming.size(); ++i) {
                            if (item.getValue().getStockCode().equals(incoming.get(i).getCode2())) {
                                HoldStock hs = item.getValue();
                                HoldItem it = incoming.get(i);
                                hs.setPrePrice(it.getPrice());
                                hs.setStockCodeType(it.getCodeType());
                                incoming.remove(i);
                                break;
                            }
                        }
                        if (incoming.size() <= 0) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public void refreshFromPacket(QueryResponse resp) {
        // Fill totals are applied only when stocks are loaded, but the profit summary is refreshed
        // either way.
        if (stockMap.size() > 0) {
            applyPushData(resp);
        }
        refreshSummary();
    }

    public void loadStocks(QueryResponse resp) {
        synchronized (stockMap) {
            // Earlier holdings and codes are cleared before reading. The map lock is released
            // before setStocks, which locks on the adapter instead.
            stockMap.clear();
            stockCodes = "";

            resp.beforeFirst();
            if (resp.getRowCount() > 0) {
                int i = 0;
                StringBuilder codes = new StringBuilder();
                while (resp.nextRow()) {
                    // A comma goes before every code except the first, so rows A, B and C yield
                    // "A,B,C".
                    if (i++ == 0) {
                    } else {
                        codes.append(",");
                    }
                    HoldStock hs = new HoldStock();
                    hs.loadFromRecord(resp);
                    final String stockCode = hs.getStockCode() + hs.getStockName();
                    // A later row with the same code and name replaces the earlier map entry, but
                    // its code is still appended to stockCodes.
                    stockMap.put(stockCode, hs);

                    codes.append(hs.getStockCode());
                }
                stockCodes = codes.toString();
            }
        }
        // showProfit is false here, so the profit total is not reported until refreshSummary or a
        // filter change reports it.
        setStocks(getFilteredStocks(), false);
    }

    public boolean hasStocks() {
        return stockMap.size() > 0;
    }

    public String getStockCodes() {
        return stockCodes;
    }

    public String getTotalMarketValueText() {
        return StringUtils2.formatDouble(this.totalMarketValue);
    }

    public String getTotalProfitText() {
        return StringUtils2.formatDouble(this.totalProfit);
    }

    public void collapseExpanded() {
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * showProfit controls only the profit report; the market-value report is always sent to a set
     * listener.
     */
    public synchronized void setStocks(List<HoldStock> stocks, boolean showProfit) {
        stockList = stocks;
        if (stockList == null) {
            stockList = new ArrayList<HoldStock>();
        }
        if (stockList.size() <= 0) {
            HoldStock hs = new HoldStock();
            hs.setEmptyView(true);
            stockList.add(hs);
        }
        // Both totals add up every shown row, the placeholder included; the market-value total is
        // built from getIncomeBalanceAmount.
        totalMarketValue = 0;
        totalProfit = 0;
        // bindSize starts at 8. A longest value up to 8 keeps font_small, 9 to 12 gives
        // font_smaller, and anything above 12 gives font_smallest; a longest length of 10, for
        // example, selects font_smaller.
        int bindSize = 8;
        for (HoldStock hs : stockList) {
            totalMarketValue += hs.getIncomeBalanceAmount();
            totalProfit += hs.getTodayProfit();
            int mtl = hs.getMaxTextLength();
            if (bindSize < mtl) {
                bindSize = mtl;
            }
        }
        // Smaller font for longer values
        if (bindSize > 12) {
            currentFontSize = fontSmallest;
        } else if (bindSize > 8) {
            currentFontSize = fontSmaller;
        } else {
            currentFontSize = fontSmall;
        }
        if (summaryListener != null) {
            if (stockList == null || stockList.size() <= 0) {
                summaryListener.onMarketValueChanged("--");
                summaryListener.onProfitChanged("--");
            } else {
                summaryListener.onMarketValueChanged(getTotalMarketValueText());
                if (showProfit) {
                    summaryListener.onProfitChanged(getTotalProfitText());
                }
            }
        }
        // Any open menu closes, because positions may now refer to different stocks.
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    public void setMoneyFilter(String moneyFilter) {
        // Profit is re-reported only when the filter really changes; reapplying the same filter
        // refreshes the rows and the market value only.
        boolean update = !selectedFilter.equals(moneyFilter);
        selectedFilter = moneyFilter;
        setStocks(getFilteredStocks(), update);
    }

    @Override
    public int getCount() {
        return (stockList == null) ? 0 : stockList.size();
    }

    @Override
    public Object getItem(int position) {
        return (stockList == null) ? null : stockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldStock hs = stockList.get(position);
        // A placeholder row always gets a freshly inflated empty view. A recycled empty view
        // (hold_list_empty_layout) is discarded rather than rebound as a stock row.
        if (hs.isEmptyView()) {
            return createEmptyView();
        } else {
            if (convertView != null && convertView.getId() == R.id.hold_list_empty_layout) {
                convertView = null;
            }
            return bindItemView(convertView, position, hs);
        }
    }

    public interface SummaryListener {
        void onMarketValueChanged(String value);

        void onProfitChanged(String value);
    }

    public interface ExpandListener {
        void onExpand(int position);
    }

    /**
     * Snapshot of one quote record, used only for matching inside updateHoldings.
     */
    private class HoldItem {
        private String price;
        private SecurityCode entry;
        private String stockName;

        private HoldItem(SecurityCode entry, String stockName) {
            this.entry = entry;
            this.stockName = stockName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCode2() {
            return entry == null ? null : entry.getCode();
        }

        public int getCodeType() {
            return entry == null ? -1 : entry.getCodeType();
        }

        public SecurityCode getEntry() {
            return this.entry;
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            if (object == null) {
                result = false;
            } else if (this == object) {
                result = true;
            } else if (getClass() != object.getClass()) {
                result = false;
            } else {
                HoldItem other = HoldItem.class.cast(object);
                // Equality compares the entries' code strings; two items without entries are
                // equal.
                if (entry == null) {
                    if (other.getEntry() != null) {
                        return false;
                    }
                } else if (!entry.getCode().equals(other.getEntry().getCode())) {
                    return false;
                }
                result = true;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
