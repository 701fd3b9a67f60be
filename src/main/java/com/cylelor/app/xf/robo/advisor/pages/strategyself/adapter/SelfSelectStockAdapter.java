/*
 * Binds the candidate stocks to checkable rows and writes each checkbox change back into the
 * stock's checkType ("1" checked, "0" unchecked). The stocks field mirrors the list the adapter
 * displays, and it is synced in the constructor, createHolder and setItems. The screen reads the
 * user's choices back through getStocks.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyself.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;

import java.util.List;

/**
 * 可自选股票列表适配器
 */

public class SelfSelectStockAdapter extends HolderAdapter<SAStrategyStock> {

    private List<SAStrategyStock> stocks;
    public SelfSelectStockAdapter(List<SAStrategyStock> items) {
        super(items);
        stocks = items;
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> createHolder(ViewGroup parent, int viewType) {
        // Re-syncs from the inherited items list, so getStocks follows the displayed list even if
        // it was replaced without going through setItems.
        stocks = items;
        return new StockViewHolder(parent, this,  viewType);
    }

    @Override
    public void setItems(List<SAStrategyStock> items) {
        stocks = items;
        super.setItems(items);
    }


    public List<SAStrategyStock> getStocks() {
        return stocks;
    }

    public class StockViewHolder extends ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> {
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private CheckBox checkBox;

        public StockViewHolder(ViewGroup parent, HolderAdapter<SAStrategyStock> adapter, int viewType) {
            super(parent, adapter, viewType);
        }



        @Override
        public void bind(final int position, final SAStrategyStock data) {
            super.bind(position, data);


            // The listener is replaced before setChecked is called. Otherwise a recycled row's old
            // listener, tied to its previous position, would write this row's state into another
            // stock.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // The list is looked up by position at click time, so a list replaced
                        // through setItems is written to, not the one present when the row was
                        // bound.
                        stocks.get(position).setCheckType("1");
                    }else{
                        stocks.get(position).setCheckType("0");
                    }
                }
            });

            // Setting the state here triggers the new listener, which writes the same value back
            // and leaves the stock unchanged.
            if (TextUtils.equals(stocks.get(position).getCheckType(),"1")){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            nameView.setText(data.getStockName());
            codeView.setText(data.getStockCode());
            priceView.setText(data.getNewPriceStr());
        }

        @Override
        protected void onViewCreated(final View root) {
            nameView = (TextView) root.findViewById(R.id.tv_stock_name);
            codeView = (TextView) root.findViewById(R.id.tv_stock_code);
            priceView=(TextView) root.findViewById(R.id.tv_curr_price);
            checkBox=(CheckBox) root.findViewById(R.id.cb_select_stock);
        }


        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_self_check_item;
        }
    }
}
