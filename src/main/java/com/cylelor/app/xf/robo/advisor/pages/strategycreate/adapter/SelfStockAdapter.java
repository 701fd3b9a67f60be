/*
 * Binds the user's ticked stocks to rows of zntg_strategy_self_item, showing name, code and price
 * text, with no industry column. createHolder gives each row a SelfStockViewHolder, which finds
 * its three text views in onViewCreated and fills them in bind.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;

import java.util.List;

public class SelfStockAdapter extends HolderAdapter<SAStrategyStock> {

    public SelfStockAdapter(List<SAStrategyStock> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> createHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type; viewType is only passed through.
        return new SelfStockViewHolder(parent, this, viewType);
    }

    public class SelfStockViewHolder extends ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;

        public SelfStockViewHolder(ViewGroup parent, HolderAdapter<SAStrategyStock> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyStock item) {
            super.bind(position, item);
            stockNameView.setText(item.getStockName());
            stockCodeView.setText(item.getStockCode());
            priceView.setText(item.getNewPriceStr());
        }

        @Override
        protected void onViewCreated(View itemView) {
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_curr_price);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_self_item;
        }
    }
}
