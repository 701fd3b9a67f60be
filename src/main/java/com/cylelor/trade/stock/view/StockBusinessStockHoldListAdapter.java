/*
 * Turns a QueryResponse of held positions into StockHoldListeners rows and binds them to the
 * hold-list layout. setData parses the response with parseItems and stores the result through
 * setItems. getView then reads four of the six parsed CellText values back by setter name. Each
 * CellText carries its text; for the profit ratio it also carries a resolved color, which bindText
 * applies.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;
import com.wellebex.winner.trade.views.listview.CellText;

import java.util.ArrayList;
import java.util.List;

public class StockBusinessStockHoldListAdapter extends BaseAdapter {
    protected Context context;

    /**
     * Null until setItems runs; getCount and getItem treat null as empty.
     */
    protected List<StockHoldListeners> items;

    public StockBusinessStockHoldListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Walks every row from the start and builds one item per row from named columns. Any
     * exception, even one thrown midway, discards the rows read so far and returns an empty list,
     * never null.
     */
    private List<StockHoldListeners> parseItems(QueryResponse data) {
        try {
            // A null data throws here and is caught below, so setData(null) ends with an empty
            // list.
            int[] serials = data.getDisplayColumns();
            data.getColumnCount();
            String[] serialNames = new String[serials.length];
            String format = "";
            for (int i = 0; i < serials.length && i < 9; i++) {
                serialNames[i] = data.getColumnName(serials[i]);
                format = data.getColumnFormat(serials[i]);
                format = format.trim();
            }

            List<StockHoldListeners> items = new ArrayList<StockHoldListeners>();

            // beforeFirst resets the cursor, so a response that was already read is parsed again
            // from its first row.
            for (data.beforeFirst(); data.nextRow(); ) {
                StockHoldListeners item = new StockHoldListeners();
                // The setter names do not describe their content. Name goes in SortByPrice, ratio
                // in SortByCost, enable_amount in SortByPresent, cost_price in SortByEnable and
                // code in SortByName. getView reads the same mapping.
                CellText cellText = new CellText(data.getString("stock_name"));
                item.setSortByPrice(cellText);
                // Parsed and stored in SortByMarket, but getView does not display it.
                cellText = new CellText(NumberTextFormatter.groupThousands(data.getString("market_value_name")));
                item.setSortByMarket(cellText);

                String ratio = data.getString("profit_ratio");//浮动盈亏率
                int color;
                // A null or empty ratio counts as zero, so it shows as 0.00% in black.
                if(TextUtils.isEmpty(ratio)){
                    ratio = "0.00";
                }
                try{
                    // Example: "1.25" parses above zero, becomes "+1.25" and takes the up color.
                    // "-0.5" keeps its sign and takes the down color. "0" stays unchanged and is
                    // black.
                    double tmpR = Double.parseDouble(ratio);
                    if(tmpR == 0){
                        // 黑色
                        color = R.color.black;
                    }else if(tmpR > 0){
                        ratio = "+"+ratio;
                        color = R.color.stock_up_color;
                    }else{
                        color = R.color.stock_down_color;
                    }
                }catch (Exception e){
                    // Text that does not parse is colored by its first character only: a leading
                    // '-' means down, anything else means up, and no '+' is added.
                    if(ratio.charAt(0) == '-'){
                        color = R.color.stock_down_color;
                    }else{
                        color = R.color.stock_up_color;
                    }
                }
                // The branches pick a color resource id; this resolves it to the actual color
                // value that CellText stores.
                color = WinnerApplication.getInstance().getResources()
                        .getColor(color);

                // The percent sign goes after any added sign, e.g. "+1.25%".
                cellText = new CellText(ratio + "%",color);
                item.setSortByCost(cellText);

                cellText = new CellText(NumberTextFormatter.groupThousands(data.getString("enable_amount")));
                item.setSortByPresent(cellText);

                cellText = new CellText(data.getString("cost_price"));
                item.setSortByEnable(cellText);

                cellText = new CellText(data.getString("stock_code"));
                item.setSortByName(cellText);

                items.add(item);
            }

            return items;
        } catch (Exception e) {
            return new ArrayList<StockHoldListeners>();
        }
    }

    public List<StockHoldListeners> getItems () {
        return items;
    }

    /**
     * A null cell hides the view. Otherwise, a color or size of -1 leaves the view's current
     * setting in place. Unlike setTextOrHide in the list adapters, it never sets the view back to
     * VISIBLE.
     */
    protected void bindText(TextView textView, CellText cellText) {
        if (textView != null) {
            if (cellText == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(cellText.getText());
                if (cellText.getColor() != -1) {
                    textView.setTextColor(cellText.getColor());
                }
                if (cellText.getSize() != -1) {
                    textView.setTextSize(cellText.getSize());
                }
            }
        }
    }

    public void setData (QueryResponse data) {setItems(parseItems(data));}

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so a redraw
     * needs notifyDataSetChanged from the caller.
     */
    public void setItems(List<StockHoldListeners> input) {
        this.items = input;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.stock_business_stock_hold_list_item, null) : convertView;

        // Relies on items being non-null; while it is null, getCount returns 0 and the list
        // requests no rows.
        StockHoldListeners item = items.get(position);

        TextView stockName = (TextView) view.findViewById(R.id.stock_name);
        bindText(stockName, item.getSortByPrice());

        TextView stockRatio = (TextView) view.findViewById(R.id.stock_ratio);
        bindText(stockRatio, item.getSortByCost());

        TextView stockCostPrice = (TextView) view.findViewById(R.id.stock_cost_price);
        bindText(stockCostPrice, item.getSortByEnable());

        TextView stockEnableAmount = (TextView) view.findViewById(R.id.stock_enable_amount);
        bindText(stockEnableAmount, item.getSortByPresent());

        return view;
    }
}
