/*
 * Shows a stock holding list filtered to the selected money type, and reports the summed holding
 * profit and today's profit to a listener. setItemsWithTradeQuery rebuilds an insertion-ordered
 * map of HoldStock keyed by stock code plus name. setCurrentMoneyType and setItemsWithTradeQuery
 * filter that map into the displayed list through setItems, which also picks one text size for all
 * rows. setPrePrices and setDealData change the map's HoldStock objects in place; the displayed
 * list holds those same objects, so the rows see the changes. Tapping a row opens or closes its
 * single menu bar, whose three buttons report index 0, 1 or 2 to the item menu listener.
 */
package com.cylelor.trade.stock.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.OnStockHoldItemMenuClickListener;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票持仓列表Adapter
 */
public class StockHoldListViewAdapter extends BaseAdapter {

    /**
     * Used for inflating layouts and reading resources; the empty row's button also casts it to
     * Activity, so it must be one when that button is tapped.
     */
    private final Context mContext;

    /**
     * Rows currently shown; null until the first setItems, and after setItems it always holds at
     * least one entry, because an empty input becomes a single placeholder.
     */
    private List<HoldStock> items;

    /**
     * Every holding from the last query, keyed by stock code concatenated with stock name;
     * insertion order keeps the query's row order in the filtered list. Methods that iterate or
     * rebuild it synchronize on the map itself.
     */
    private final LinkedHashMap<String, HoldStock> stockHashMap = new LinkedHashMap<String, HoldStock>();
    /**
     * Comma-joined stock codes of every row in the last query, in row order, e.g. "600000,000001";
     * empty when the query had no rows.
     */
    private String codes = "";

    private final int normalTextSize;
    private final int smallTextSize;
    private final int smallestTextSize;
    /**
     * Pixel size applied to every text field of every row; setItems chooses it from the three
     * sizes above.
     */
    private int textSize;

    private OnStockHoldItemMenuClickListener mOnItemMenuClickListener;

    private onIncomeBalanceChangedListener incomeBalanceChangedListener;
    private onMenuBarShowListener menuBarShowListener;

    /**
     * Position of the one row whose menu bar is open, or -1 when none is open.
     */
    private int showMenuBarIndex = -1;
    /**
     * Compared against each stock's exchange type code to decide which holdings are displayed.
     */
    private String currentMoneyType = "0";

    /**
     * Sums over the displayed rows only; setItems recomputes both, and updateTodayIncomeBalance
     * recomputes the second.
     */
    private double totalIncomeBalance = 0.0;
    private double totalTodayIncomeBalance = 0.0;

    public StockHoldListViewAdapter(Context context) {
        mContext = context;
        normalTextSize = mContext.getResources().getDimensionPixelSize(2131230720);// 默认字体
        smallTextSize = mContext.getResources().getDimensionPixelSize(2131230857);// 谨防溢出
        smallestTextSize = mContext.getResources().getDimensionPixelSize(2131230859);// 谨防溢出
        textSize = normalTextSize;
    }

    /**
     * Replaces the displayed rows, recomputes both totals and the shared text size, then closes
     * any open menu and refreshes the list.
     */
    public synchronized void setItems(List<HoldStock> items, boolean update) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<HoldStock>();
        }
        // An empty list gets one row flagged as an empty view, so getView shows the empty-state
        // layout instead of no rows.
        if (this.items.size() <= 0) {
            HoldStock emptyStock = new HoldStock();
            emptyStock.setEmptyView(true);
            this.items.add(emptyStock);
        }

        totalIncomeBalance = 0.0;
        totalTodayIncomeBalance = 0.0;

        // The threshold starts at 8, so short texts never lower it below the normal-size limit.
        int maxLength = 8;
        for (HoldStock item : this.items) {
            totalIncomeBalance += item.getIncomeBalanceAmount();
            totalTodayIncomeBalance += item.getTodayProfit();
            int itemLength = item.getMaxTextLength();
            if (maxLength < itemLength) {
                maxLength = itemLength;
            }
        }
        // Example: a longest field of 13 characters or more gives the smallest size, 9 to 12 gives
        // the small size, and 8 or fewer gives the normal size.
        if (maxLength > 12) {
            textSize = smallestTextSize;
        } else if (maxLength > 8) {
            textSize = smallTextSize;
        } else {
            textSize = normalTextSize;
        }

        if (incomeBalanceChangedListener != null) {
            if (this.items != null && this.items.size() > 0) {
                incomeBalanceChangedListener.totalIncomeBalanceChanged(getTotalIncomeBalance());// 更新界面提示
                // The total profit is always reported, but today's profit only when update is
                // true; setCurrentMoneyType passes true when the type actually changed, and
                // setItemsWithTradeQuery passes false.
                if (update) {
                    incomeBalanceChangedListener.todayIncomeBalanceChanged(getTotalTodayIncomeBalance());// 更新界面提示
                }
            } else {
                incomeBalanceChangedListener.totalIncomeBalanceChanged("--");// 更新界面提示
                incomeBalanceChangedListener.todayIncomeBalanceChanged("--");// 更新界面提示
            }
        }

        // Positions now refer to a new row set, so an open menu would otherwise appear on an
        // unrelated stock.
        showMenuBarIndex = -1;
        notifyDataSetChanged();
    }

    public void setCurrentMoneyType(String moneyType) {
        // Example: switching from "0" to "1" sets update to true; passing "0" again re-filters the
        // rows but does not push today's profit.
        boolean update = !currentMoneyType.equals(moneyType);
        currentMoneyType = moneyType;
        setItems(filterCurrentMoneyItems(), update);
    }

    /**
     * 过滤币种
     */
    private List<HoldStock> filterCurrentMoneyItems() {
        // The result is a new list that holds the map's own HoldStock objects in map order, so
        // later in-place updates through the map show in these rows.
        List<HoldStock> filteredStocks = new ArrayList<HoldStock>();
        synchronized (stockHashMap) {
            if (stockHashMap.size() > 0) {
                String money = currentMoneyType;
                for (Map.Entry<String, HoldStock> entry : stockHashMap.entrySet()) {
                    if (money.equals(entry.getValue().getExchangeTypeCode())) {
                        filteredStocks.add(entry.getValue());
                    }
                }
            }
        }
        return filteredStocks;
    }

    /**
     * Deal records are merged only once holdings are loaded; today's profit is recomputed from the
     * displayed rows either way.
     */
    public void setDealData(final TradeQuery data) {
        if (stockHashMap.size() > 0) {
            addDealData(data);
        }
        updateTodayIncomeBalance();
    }

    /**
     * 增加成交
     */
    private void addDealData(TradeQuery tradeQuery) {
        if (tradeQuery != null && tradeQuery.getRowCount() > 0) {
            // Every stock is reset before all deal rows are replayed, so calling this again with
            // the full deal list does not count any deal twice. A null or empty query leaves
            // earlier amounts untouched.
            synchronized (stockHashMap) {
                // 先清除买入卖出信息
                for (Map.Entry<String, HoldStock> entry : stockHashMap.entrySet()) {
                    HoldStock tradeStock = entry.getValue();
                    tradeStock.resetAmounts();
                }
                // 添加买入卖出信息
                tradeQuery.beforeFirst();
                while (tradeQuery.nextRow()) {
                    // The same concatenation as the map key, with both parts trimmed; e.g. code
                    // "600000" and name "ABC" give "600000ABC". Deals for stocks not in the map
                    // are ignored.
                    String key = tradeQuery.getInfoByParam("stock_code").trim() + tradeQuery.getInfoByParam("stock_name").trim();
                    if (stockHashMap.containsKey(key)) {
                        HoldStock tempTradeStock = stockHashMap.get(key);
                        addDealDataToTradeStock(tempTradeStock, tradeQuery);
                    }
                }
            }
        }
    }

    /**
     * 添加成交信息到交易对象
     */
    private void addDealDataToTradeStock(HoldStock stock, TradeQuery tradeQuery) {
        if (stock != null) {
            // The side is accepted either as code "1" or "2" or as the buy or sell text; any other
            // value adds nothing.
            if ("1".equals(tradeQuery.getInfoByParam("entrust_bs")) || "买入".equals(tradeQuery.getInfoByParam("entrust_bs"))) {
                stock.addBuyAmount(tradeQuery.getInfoByParam("business_amount"));
                stock.addBuyMoney(tradeQuery.getInfoByParam("business_balance"));
            } else if ("2".equals(tradeQuery.getInfoByParam("entrust_bs")) || "卖出".equals(tradeQuery.getInfoByParam("entrust_bs"))) {
                stock.addSellAmount(tradeQuery.getInfoByParam("business_amount"));
                stock.addSellMoney(tradeQuery.getInfoByParam("business_balance"));
            }
        }
    }

    /**
     * 是否有股票
     */
    public boolean hasStock() {
        return stockHashMap.size() > 0;
    }

    /**
     * 用查询的结果集设置Adapter的数据
     */
    public void setItemsWithTradeQuery(final TradeQuery tradeQuery) {
        // The map and codes are rebuilt from scratch under the map lock. If two rows share code
        // and name, the later row replaces the earlier value but keeps its place in the order,
        // while codes lists that code twice.
        synchronized (stockHashMap) {
            stockHashMap.clear();
            codes = "";
            // Rewinds the cursor so every row is read, even if the query was iterated before.
            tradeQuery.beforeFirst();
            if (tradeQuery.getRowCount() > 0) {
                StringBuilder codeBuild = new StringBuilder();
                boolean isFirst = true;
                while (tradeQuery.nextRow()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        codeBuild.append(",");
                    }
                    HoldStock stock = new HoldStock();
                    stock.loadFromRecord(tradeQuery);
                    stockHashMap.put(stock.getStockCode() + stock.getStockName(), stock);// 股票代码 + 名称
                    codeBuild.append(stock.getStockCode());
                }
                codes = codeBuild.toString();
            }
        }
        // The rows are re-filtered with update false, so only the total profit is pushed here.
        setItems(filterCurrentMoneyItems(), false);
    }

    /**
     * Sets the previous close and code type on held stocks from a quote packet, in three passes.
     * First it matches by trimmed code plus the packet's stock name. It then drops unmatched
     * entries whose code was already matched. Finally it matches the remaining entries by code
     * alone, e.g. when the quote's name differs from the held name. Nothing happens when the
     * packet has no answer data.
     */
    public void setPrePrices(final QuoteFieldsPacket packet , final List<CodeInfo> codeInfos) {
        if (packet.getAnsDataObj() != null) {
            synchronized (stockHashMap) {
                // Each StockInfo keeps the previous close read right after its code was set on the
                // packet, so the code-only pass can still use it after later setAnsCodeInfo calls.
                List<StockInfo> notMatchList = new ArrayList<StockInfo>();
                List<StockInfo> matchList = new ArrayList<StockInfo>();

                for (CodeInfo codeInfo : codeInfos) {
                    // A code is skipped when the CodeInfo or its code is null, when the packet has
                    // no stock name, or when setAnsCodeInfo returns false.
                    if (null != codeInfo && null != codeInfo.getCode() && packet.getStockName() != null && packet.setAnsCodeInfo(codeInfo)) {
                        String key = codeInfo.getCode().trim() + packet.getStockName().trim();// 股票代码 + 名称
                        if (stockHashMap.containsKey(key)) {
                            matchList.add(getStockInfo(codeInfo, packet));
                            HoldStock stock = stockHashMap.get(key);
                            stock.setPrePrice(packet.getPreClosePriceStr());
                            stock.setStockCodeType(codeInfo.getCodeType());
                        } else {
                            notMatchList.add(getStockInfo(codeInfo, packet));
                        }
                    }
                }

                if (notMatchList.size() > 0) {
                    // i advances only when nothing is removed, because a removal shifts the next
                    // entry into index i.
                    for (int i = 0; i < notMatchList.size();) {
                        // StockInfo equality compares codes only, so an entry whose code was
                        // already matched by name is dropped here.
                        if (matchList.contains(notMatchList.get(i))) {
                            notMatchList.remove(i);
                        } else {
                            i++;
                        }
                    }
                    // 名称未匹配的按股票代码匹配
                    if (notMatchList.size() > 0) {
                        for (Map.Entry<String, HoldStock> entry : stockHashMap.entrySet()) {
                            for (int i = 0; i < notMatchList.size(); i++) {
                                if (entry.getValue().getStockCode().equals(notMatchList.get(i).getStockCode())) {
                                    HoldStock stock = entry.getValue();
                                    stock.setPrePrice(notMatchList.get(i).getPreClosePrice());
                                    stock.setStockCodeType(notMatchList.get(i).getCodeType());
                                    // Removing the entry and then breaking means one quote entry
                                    // updates at most one stock, and each stock takes at most the
                                    // first entry with its code.
                                    notMatchList.remove(i);
                                    break;
                                }
                            }
                            // Stops scanning the remaining holdings once every unmatched entry has
                            // been used.
                            if (notMatchList.size() <= 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新今日浮动盈亏
     */
    private void updateTodayIncomeBalance() {
        // Without a listener the stored today's total is left unchanged.
        if (incomeBalanceChangedListener != null) {
            totalTodayIncomeBalance = 0.0;
            if (this.items != null && this.items.size() > 0) {
                for (HoldStock item : this.items) {
                    totalTodayIncomeBalance += item.getTodayProfit();
                }
                incomeBalanceChangedListener.todayIncomeBalanceChanged(getTotalTodayIncomeBalance());// 更新界面提示
            } else {
                incomeBalanceChangedListener.todayIncomeBalanceChanged("--");// 更新界面提示
            }
        }
    }

    private StockInfo getStockInfo(final CodeInfo codeInfo, final QuoteFieldsPacket packet) {
        StockInfo stockInfo = new StockInfo(codeInfo, packet.getStockName());
        stockInfo.setPreClosePrice(packet.getPreClosePriceStr());
        return stockInfo;
    }

    public String getCodes() {
        return codes;
    }

    public String getTotalIncomeBalance() {
        return Tool.numberToString(totalIncomeBalance);
    }

    public String getTotalTodayIncomeBalance() {
        return Tool.numberToString(totalTodayIncomeBalance);
    }

    /**
     * Tapping the open row again closes it; tapping another row moves the single menu to that row.
     */
    public void showMenuBar(int index) {
        if (showMenuBarIndex == index) {
            showMenuBarIndex = -1;
        } else {
            showMenuBarIndex = index;
        }
        notifyDataSetChanged();
    }

    public void closeMenuBar() {
        showMenuBarIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before the first setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 点击事件处理类
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        // One instance serves the menu buttons of every row; the row position comes from the tag
        // on the button's parent menu bar.
        public void onClick(final View v) {
            final int viewID = v.getId();

            final int parentID = ((LinearLayout)v.getParent()).getId();

            // Clicks are handled only when the button's parent is the menu bar layout.
            if (parentID == 2131691966) {

                // 关闭菜单
                closeMenuBar();

                // Stays -1 for a button that is none of the three known ones, and that value is
                // still reported to the listener.
                int id = -1;

                if (viewID == 2131691969) {
                    id = 2;
                } else {
                    if (viewID == 2131691967) {// 一共三项 0 1 2
                        id = 0;
                    } else if (viewID == 2131691968) {
                        id = 1;
                    }
                }

                if (mOnItemMenuClickListener != null) {
                    // The menu bar's tag is set to the row position in initConvertView.
                    int pos = (Integer)((LinearLayout)v.getParent()).getTag();
                    mOnItemMenuClickListener.onItemMenuClicked(StockHoldListViewAdapter.this, items.get(pos), pos, id);
                }
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final HoldStock stock = items.get(position);

        if (stock.isEmptyView()) {
            // The empty-state view is inflated anew each time and never reuses convertView.
            return createEmptyView();
        } else {
            // 空视图不复用
            if (convertView != null && convertView.getId() == 2131691957) {
                convertView = null;
            }
            return initConvertView(convertView, position, stock);
        }
    }

    private View initConvertView(View convertView, final int position, final HoldStock stock) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(2130969138, null);
        }

        final int maxLength = stock.getMaxTextLength();

        // 名称
        TextView stockName = (TextView)convertView.findViewById(2131689489);
        setTextView(stockName, stock.getStockName(), 1);

        // 市值
        TextView marketValue = (TextView)convertView.findViewById(2131691959);
        setTextView(marketValue, stock.getMarketValue(), maxLength);

        // 成本
        TextView costPrice = (TextView)convertView.findViewById(2131691960);
        setTextView(costPrice, stock.getCostPrice(), maxLength);

        // 现价
        TextView lastPrice = (TextView)convertView.findViewById(2131691961);
        setTextView(lastPrice, stock.getLastPrice(), maxLength);

        // 股数
        TextView currentAmount = (TextView)convertView.findViewById(2131691962);
        setTextView(currentAmount, stock.getCurrentAmount(), maxLength);

        // 可用
        TextView enableAmount = (TextView)convertView.findViewById(2131691963);
        setTextView(enableAmount, stock.getEnableAmount(), maxLength);

        // 盈亏
        final TextView incomeBalanceAmount = (TextView)convertView.findViewById(2131691964);
        setTextView(incomeBalanceAmount, stock.getIncomeBalance(), maxLength);
        // The color follows the sign of the numeric amount, not the formatted text.
        setTextColor(incomeBalanceAmount, getUpDownColor(stock.getIncomeBalanceAmount()));

        // 盈亏率
        final TextView incomeBalanceRatio = (TextView)convertView.findViewById(2131691965);
        setTextView(incomeBalanceRatio, stock.getProfitRatioText(), maxLength);
        setTextColor(incomeBalanceRatio, getUpDownColor(stock.getProfitRatio()));

        // Read back by the row click below to find which row was tapped.
        convertView.setTag(position);

        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                showMenuBar((Integer)v.getTag());
            }
        });

        // Its tag is the position that the shared menu listener reads.
        LinearLayout menuList = (LinearLayout)convertView.findViewById(2131691966);
        menuList.setTag(position);
        if (position == showMenuBarIndex) {
            menuList.setVisibility(View.VISIBLE);
            if (menuBarShowListener != null) {
                // The listener is called each time the open row is bound, so it can fire more than
                // once for the same opening.
                menuBarShowListener.menuBarShow(showMenuBarIndex);
            }
        } else {
            menuList.setVisibility(View.GONE);
        }

        // 设置菜单事件
        convertView.findViewById(2131691969).setOnClickListener(listener);

        convertView.findViewById(2131691967).setOnClickListener(listener);

        convertView.findViewById(2131691968).setOnClickListener(listener);

        return convertView;
    }

    private View createEmptyView() {
        View convertView = LayoutInflater.from(mContext).inflate(2130969137, null);
        final Button myStockButton = (Button)convertView.findViewById(2131691958);
        myStockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Finishes the host Activity, then switches to the page registered as quoteId with
                // index 0.
                if (mContext != null) {
                    ((Activity)mContext).finish();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                PageManager.getInstance().switchPage(HomePageRegistry.quoteId, bundle, false, true);

            }
        });
        return convertView;
    }

    /**
     * Negative, positive and zero values each get their own color resource; NaN fails both
     * comparisons and gets the zero color.
     */
    private int getUpDownColor(final double value) {
        if (value < 0.0) {
            return mContext.getResources().getColor(2131624482);
        } else if (value > 0.0) {
            return mContext.getResources().getColor(2131624499);
        }
        return mContext.getResources().getColor(2131624107);
    }

    /**
     * A null field hides the view. Any other value makes it visible again, which a recycled row
     * needs if it was hidden before. The size is always the shared textSize.
     */
    protected void setTextView(final TextView v, final String field, final int maxLength) {
        if (null != v) {
            if (null == field) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setText(field);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    protected void setTextColor(final TextView v, final int color) {
        if (null != v) {
            v.setTextColor(color);
        }
    }

    public void setOnItemMenuClickListener(final OnStockHoldItemMenuClickListener onItemMenuClickListener) {
        mOnItemMenuClickListener = onItemMenuClickListener;
    }

    public void setIncomeBalanceChangedListener(final onIncomeBalanceChangedListener listener) {
        incomeBalanceChangedListener = listener;
    }

    public void setMenuBarShowListener(final onMenuBarShowListener listener) {
        menuBarShowListener = listener;
    }

    /**
     * Receives already formatted totals, or "--".
     */
    public interface onIncomeBalanceChangedListener {
        public void totalIncomeBalanceChanged(String balance);

        public void todayIncomeBalanceChanged(String balance);
    }

    public interface onMenuBarShowListener {
        public void menuBarShow(int position);
    }

    /**
     * Holds the code, name and previous close taken from the quote packet. It exists only for the
     * name-then-code matching in setPrePrices.
     */
    private class StockInfo {
        private CodeInfo mCodeInfo;
        private String stockName;
        private String preClosePrice;

        private StockInfo(final CodeInfo codeInfo, final String stockName) {
            mCodeInfo = codeInfo;
            this.stockName = stockName;
        }

        public void setPreClosePrice(final String val) {
            preClosePrice = val;
        }

        public String getPreClosePrice() {
            return preClosePrice;
        }

        public String getStockCode() {
            return mCodeInfo != null ? mCodeInfo.getCode() : null;
        }

        public int getCodeType() {
            // Returns -1 when no CodeInfo is held.
            return mCodeInfo != null ? mCodeInfo.getCodeType() : -1;
        }

        public CodeInfo getCodeInfo() {
            return mCodeInfo;
        }

        @Override
        public boolean equals(final Object obj) {
            boolean result = false;
            if (null != obj) {
                if (this == obj) {
                    result = true;
                } else {
                    if (getClass() == obj.getClass()) {
                        StockInfo temp = StockInfo.class.cast(obj);
                        if (mCodeInfo == null) {
                            result = temp.getCodeInfo() == null;
                        } else {
                            result = mCodeInfo.getCode().equals(temp.getCodeInfo().getCode());
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
