/*
 * Binds each current holding to a row of the holdings list, showing name, code, amount, latest
 * price text and a signed percentage yield whose color comes from FormatUtils.colorForChange. The
 * adapter keeps a Context only to turn that color resource into a color. Rows are built by
 * CurrentPositionHolder, which caches its text views in onViewCreated and fills them in bind.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

import java.util.List;

public class CurrentPositionAdapter extends HolderAdapter<SAStrategyCurrentPosition> {

    /**
     * Used in bind to resolve the color resource id returned by FormatUtils.colorForChange.
     */
    private Context context;

    public CurrentPositionAdapter(Context context, List<SAStrategyCurrentPosition> items) {
        super(items);
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyCurrentPosition>, SAStrategyCurrentPosition> createHolder(ViewGroup parent, int viewType) {
        return new CurrentPositionHolder(parent, this, viewType);
    }

    public class CurrentPositionHolder extends ViewHolder<HolderAdapter<SAStrategyCurrentPosition>, SAStrategyCurrentPosition> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView stockNoView;
        private TextView stockPriceView;
        private TextView incomeView;

        public CurrentPositionHolder(ViewGroup parent, HolderAdapter<SAStrategyCurrentPosition> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyCurrentPosition item) {
            super.bind(position, item);
            stockNameView.setText(item.getStockName());
            stockCodeView.setText(item.getStockCode());
            stockNoView.setText(String.valueOf(item.getAmount()));
            // newPriceStr is filled in by the activity's updatePrices once a quote arrives; until
            // then the row shows whatever value the position already holds.
            stockPriceView.setText(item.getNewPriceStr());
            incomeView.setText(FormatUtils.formatSignedPercent(item.getYield()));
            // The same yield value drives both the text and its color, so the two always agree for
            // a row.
            incomeView.setTextColor(context.getResources().getColor(FormatUtils.colorForChange(item.getYield())));
        }

        @Override
        protected void onViewCreated(View target) {
            // bind reads these cached views, so they must be looked up before any item is bound.
            stockNameView = (TextView) target.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) target.findViewById(R.id.tv_stock_code);
            stockNoView = (TextView) target.findViewById(R.id.tv_stock_no);
            stockPriceView = (TextView) target.findViewById(R.id.tv_stock_price);
            incomeView = (TextView) target.findViewById(R.id.tv_income);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_detail_curr_hold_item;
        }
    }
}
