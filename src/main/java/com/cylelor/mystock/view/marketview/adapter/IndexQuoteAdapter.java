/*
 * Shows a list of index quotes, one row per Stock, with its name, latest price, absolute change
 * and percent change, all colored by direction against the previous close. getView inflates or
 * recycles a row through ViewHolder, applies theme resources from ResourceManager and binds the
 * stock, with getChangeColor picking the one color shared by the three numeric fields. A click
 * stores the whole list in the application and then opens that stock's detail page. setItems only
 * swaps the backing list, so callers must notify the adapter themselves to redraw.
 */
package com.cylelor.mystock.view.marketview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class  IndexQuoteAdapter extends BaseAdapter{

    List<Stock> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Two fixed decimals with at least one integer digit, used for both the change and the percent
     * text.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Theme flag read once when the adapter is built; each ViewHolder copies it so a row can tell
     * whether its styling is stale.
     */
    private boolean nightMode = WinnerApplication.getInstance().isBackgroundBlack();


    public IndexQuoteAdapter(Context context, List<Stock> aList) {
        this.context = context;
        this.items = aList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns red when value1 is above value2 and green when it is below. It returns black when
     * they are equal or either one is exactly zero, so a missing price or close never gets a
     * direction color; for example 10.5 against 10 gives red.
     */
    public int getChangeColor(float value1, float value2) {
        int changeColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
        if (0 != value2 && 0 != value1) {
            int flag = Float.compare(value1, value2);
            if (flag > 0) {
                changeColor = ResourceManager.getColorValue("myStock_TextColor_RED");
            } else if (flag < 0) {
                changeColor = ResourceManager.getColorValue("myStock_TextColor_GREEN");
            }
        }

        return changeColor;
    }

    public void setItems(ArrayList<Stock> aList) {
        items = aList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Stock stock = items.get(position);
        if (stock == null) {
            return null;
        }
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zhi_shu_quote_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.zhi_shu_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.zhi_shu_price);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.zhi_shu_value);
            viewHolder.percentView = (TextView) convertView.findViewById(R.id.zhi_shu_percent);

            // Theme background and name color are applied here only when a row is first inflated;
            // recycled rows keep them unless the night-mode check below reapplies them.
            convertView.setBackground(ResourceManager.getDrawable("getQuoteExpandListItemTwoMainView"));
            viewHolder.nameView.setTextColor(ResourceManager.getColorValue("zhiShuQutoViewName"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(stock.getName());
        // The listener is replaced on every bind so that a recycled row opens the stock it now
        // shows, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinnerApplication.getInstance().setHolderList(items);
                ActivityNavigator.openStockDetail(context, stock);
            }

        });

        // Restyles a recycled row whose cached theme flag differs from the adapter's flag.
        if (viewHolder.cachedNightMode != nightMode) {
            viewHolder.cachedNightMode = nightMode;
            convertView.setBackground(ResourceManager.getDrawable("getQuoteExpandListItemTwoMainView"));
            viewHolder.nameView.setTextColor(ResourceManager.getColorValue("zhiShuQutoViewName"));
        }

        // A non-positive latest price is treated as no quote: all three numeric fields show dashes
        // and keep whatever text color they had before.
        if (stock.getNewPrice() <= 0) {
            viewHolder.priceView.setText("--");
            viewHolder.valueView.setText("--");
            viewHolder.percentView.setText("--");
        } else {
            float price = stock.getNewPrice();
            float preClosePrice = stock.getPrevClose();
            int changeColor = getChangeColor(price, preClosePrice);
            viewHolder.priceView.setTextColor(changeColor);
            viewHolder.priceView.setText(stock.getNewPriceStr());

            // Example: price 10.50 and previous close 10.00 give value "0.50" and percent
            // 100*0.50/10.00 = "5.00%", which become "+0.50" and "+5.00%" below.
            String value = priceFormat.format(price-preClosePrice);
            String percent = priceFormat.format((100 * (price-preClosePrice))/Math.abs(preClosePrice)) + "%";
            // The plus sign depends only on the formatted change, so an unchanged price shows
            // "+0.00" and "+0.00%".
            if (!value.startsWith("-")) {
                value = "+" + value;
                percent = "+" + percent;
            }

            viewHolder.valueView.setTextColor(changeColor);
            viewHolder.valueView.setText(value);

            viewHolder.percentView.setTextColor(changeColor);
            viewHolder.percentView.setText(percent);

        }
        return convertView;
    }

    /**
     * Caches a row's four text views so that rebinding skips findViewById; cachedNightMode starts
     * at the adapter's flag when the row is inflated.
     */
    class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView percentView;
        TextView valueView;
        boolean cachedNightMode = nightMode;

    }
}
