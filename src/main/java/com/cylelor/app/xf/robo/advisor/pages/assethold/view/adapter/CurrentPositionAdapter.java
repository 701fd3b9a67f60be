/*
 * Binds `SAStrategyCurrentPosition` items to rows of the current-holdings layout. `createHolder`
 * makes a `CurrentPositionViewHolder` for each call. The holder looks up its text views in
 * `onViewCreated` and fills them in `bind` from one position's name, code, amount, price and
 * yield.
 */
package com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter;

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
     * The stored context is used only to resolve the yield colour resource in `bind`.
     */
    private Context context;

    public CurrentPositionAdapter(Context context, List<SAStrategyCurrentPosition> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyCurrentPosition>, SAStrategyCurrentPosition> createHolder(ViewGroup parent, int viewType) {
        return new CurrentPositionViewHolder(parent, this, viewType);
    }

    /**
     * The `bind` method relies on the fields assigned in `onViewCreated`; if they are unset, each
     * `setText` throws.
     */
    public class CurrentPositionViewHolder extends ViewHolder<HolderAdapter<SAStrategyCurrentPosition>, SAStrategyCurrentPosition> {

        private TextView nameText;
        private TextView codeText;
        private TextView amountText;
        private TextView priceText;
        private TextView incomeText;

        public CurrentPositionViewHolder(ViewGroup parent, HolderAdapter<SAStrategyCurrentPosition> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyCurrentPosition data) {
            // The base bind runs first, before any field of this row is written.
            super.bind(position, data);
            nameText.setText(data.getStockName());
            codeText.setText(data.getStockCode());
            // The amount is shown as raw `String.valueOf` text with no grouping or decimals.
            amountText.setText(String.valueOf(data.getAmount()));
            priceText.setText(FormatUtils.formatThreeDecimals(data.getNewPriceStr()));
            // The yield sets both the signed percent text and, through `colorForChange`, the
            // colour resource on the next line, so text and colour always come from the same
            // value.
            incomeText.setText(FormatUtils.formatSignedPercent(data.getYield()));
            incomeText.setTextColor(context.getResources().getColor(FormatUtils.colorForChange(data.getYield())));
        }

        @Override
        protected void onViewCreated(View root) {
            nameText = (TextView) root.findViewById(R.id.tv_stock_name);
            codeText = (TextView) root.findViewById(R.id.tv_stock_code);
            amountText = (TextView) root.findViewById(R.id.tv_stock_no);
            priceText = (TextView) root.findViewById(R.id.tv_stock_price);
            incomeText = (TextView) root.findViewById(R.id.tv_income);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_detail_curr_hold_item;
        }
    }
}
