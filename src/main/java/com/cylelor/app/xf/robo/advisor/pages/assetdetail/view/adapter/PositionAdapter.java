/*
 * Binds each AssetPosition into a row showing name, code, amount, position share, profit and yield
 * rate. The holder looks up its views and records their layout colors in onViewCreated, and bind
 * reads those fields, so bind depends on onViewCreated having run for the same holder. The adapter
 * keeps its context only to resolve color resources.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPosition;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

import java.util.List;

public class PositionAdapter extends HolderAdapter<AssetPosition> {

    private Context context;

    public PositionAdapter(Context context, List<AssetPosition> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<AssetPosition>, AssetPosition> createHolder(ViewGroup parent, int viewType) {

        return new PositionViewHolder(parent, this, viewType);
    }

    public class PositionViewHolder extends ViewHolder<HolderAdapter<AssetPosition>, AssetPosition> {

        private TextView nameText;
        private TextView codeText;
        private TextView amountText;
        private TextView positionText;
        private TextView profitText;
        private TextView rateText;
        /**
         * These are the colors the layout gave the profit and rate text, captured before any
         * recoloring. A zero-profit bind can therefore restore them even if this holder earlier
         * showed a nonzero profit.
         */
        private ColorStateList defaultProfitColors;
        private ColorStateList defaultRateColors;

        public PositionViewHolder(ViewGroup parent, HolderAdapter<AssetPosition> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, AssetPosition info) {
            super.bind(position, info);
            nameText.setText(info.getName());
            codeText.setText(info.getCode());
            // The amount is shown in its plain String.valueOf form, with no formatting.
            amountText.setText(String.valueOf(info.getAmount()));
            positionText.setText(FormatUtils.formatPercent(info.getPosition()));
            double profit = info.getProfit();
            // Both profit and rate take their color from the profit sign, not the yield sign. A
            // profit of exactly 0 restores the layout's original text colors.
            if (profit < 0) {
                profitText.setTextColor(context.getResources().getColor(R.color.text_00e004));
                rateText.setTextColor(context.getResources().getColor(R.color.text_00e004));
            } else if (profit > 0) {
                profitText.setTextColor(context.getResources().getColor(R.color.text_ff322f));
                rateText.setTextColor(context.getResources().getColor(R.color.text_ff322f));
            } else {
                profitText.setTextColor(defaultProfitColors);
                rateText.setTextColor(defaultRateColors);
            }
            // Profit goes through the formatter from the format package with two decimals, while
            // position and rate use the pages.util FormatUtils imported at the top.
            profitText.setText(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(profit,2));
            rateText.setText(FormatUtils.formatSignedPercent(info.getYield()));
        }

        @Override
        protected void onViewCreated(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_stock_code);
            amountText = (TextView) itemView.findViewById(R.id.tv_stock_amount);
            positionText = (TextView) itemView.findViewById(R.id.tv_stock_position);
            profitText = (TextView) itemView.findViewById(R.id.tv_income_amount);
            rateText = (TextView) itemView.findViewById(R.id.tv_income_rate);
            // The colors are read here, once per holder, before bind has changed any of them.
            defaultProfitColors = profitText.getTextColors();
            defaultRateColors = rateText.getTextColors();
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_asset_hold_product_item;
        }
    }
}
