/*
 * Fills one account-asset row for each Assets item, showing six money figures, with total and
 * floating profit/loss coloured through colorFormatter. The row label and the bank-transfer button
 * depend on the money type, and all six figures switch to a smaller text size when the asset's max
 * length is over 11. Recycled rows keep the layout's original label and each field's original text
 * size in view tags, so a row reused for another currency or a shorter value can be set back. Each
 * row's info button opens a rules dialog, and its transfer button opens BankTradeActivity.
 */
package com.cylelor.trade.stock;

import com.cylelor.app.xf.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.common.ColorFormatter;
import com.cylelor.trade.http.data.Assets;
import com.cylelor.trade.stock.view.StockBusinessErrorView;
import com.wellebex.winner.application.hsactivity.trade.bank.BankTradeActivity;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;

/**
 * 持仓资产的Adapter
 */
public class TradeStockHoldAssetAdapter extends BaseTradeAdapter {


    /**
     * Only hands context to the base adapter; colorFormatter is then built from that context.
     */
    public TradeStockHoldAssetAdapter(Context context) {
        super(context);
    }

    /**
     * This runs after super(context), so it reads context as the base constructor left it. The
     * colour order passed is red, green, gray.
     */
    private ColorFormatter colorFormatter = new ColorFormatter(
            context.getResources().getColor(R.color.text_color_red),
            context.getResources().getColor(R.color.text_color_green),
            context.getResources().getColor(R.color.text_color_gray)
    );

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row saves the layout's account label as a tag, before any
        // relabeling. That lets a recycled row set back to money type "0" show the original text
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hs_activity_stock_account_asset_view, null);
            convertView.setTag(R.id.account_type, ((TextView) convertView.findViewById(R.id.account_type)).getText());
        }
        // A new ViewHolder looks up every view on each call, since none is stored on the row.
        // findViews must run before any setter touches the holder's fields.
        final ViewHolder holder = new ViewHolder(convertView);
        holder.findViews();

        // The info button listener is set again on every bind.
        holder.setOnClickListener();

        // A null item shows "--" in all six figures and leaves the label and the transfer button
        // as the row last had them.
        Assets asset = (Assets) getItem(position);
        if (asset != null) {
            // Money types other than "0", "1" and "2" also leave the label and the transfer button
            // unchanged.
            String moneyType = asset.getMoneyType();
            // "0" restores the layout's account label, shows and wires the bank-transfer button. "1" and "2"
            // relabel the account as USD or HKD and hide the bank-transfer button.
            if ("0".equals(moneyType)) {
                holder.moneyType.setText((CharSequence) convertView.getTag(R.id.account_type));
                holder.bank_id.setVisibility(View.VISIBLE);
                holder.setOnClickListener(holder.bank_id);
            } else if ("1".equals(moneyType)) {
                holder.moneyType.setText("美元账户USD");
                holder.bank_id.setVisibility(View.GONE);
            } else if ("2".equals(moneyType)) {
                holder.moneyType.setText("港币账户HKD");
                holder.bank_id.setVisibility(View.GONE);
            }

            // If getMaxLength() is more than 11, all six value fields shrink to timestampSize,
            // otherwise they take the layout's size again.
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels, and a
            // scaled unit would scale them a second time.
            boolean shrink = asset.getMaxLength() > 11;
            {
                int size = context.getResources().getDimensionPixelSize(R.dimen.timestampSize);

                // Each call keeps the field's layout size on first use, so a row that shrank for
                // one asset grows back for the next.
                setValueTextSize(holder.marketValue, shrink, size);
                setValueTextSize(holder.totalProfitLossValue, shrink, size);
                setValueTextSize(holder.profitLossValue, shrink, size);
                setValueTextSize(holder.assetBalanceValue, shrink, size);
                setValueTextSize(holder.enableBalanceValue, shrink, size);
                setValueTextSize(holder.fetchBalanceValue, shrink, size);

            }

            holder.setTextViewValue(holder.marketValue, asset.getMarketValue());

            // The colour comes from the raw string. The text is formatted with that colour only
            // when it parses as a double; otherwise "--" is shown, still in the chosen colour. The
            // floating profit/loss below goes through the same steps.
            int totalProfitLossColor = colorFormatter.getValueColor(asset.getTotalProfitLoss());
            holder.setTextViewValue(holder.totalProfitLossValue, Tool.isDouble(asset.getTotalProfitLoss()) ? colorFormatter.formatValueByColor(totalProfitLossColor, asset.getTotalProfitLoss()) : "--");
            holder.totalProfitLossValue.setTextColor(totalProfitLossColor);

            int floatProfitColor = colorFormatter.getValueColor(asset.getProfitLoss());
            holder.setTextViewValue(holder.profitLossValue, Tool.isDouble(asset.getProfitLoss()) ? colorFormatter.formatValueByColor(floatProfitColor, asset.getProfitLoss()) : "--");
            holder.profitLossValue.setTextColor(floatProfitColor);

            // These three are shown as given, and setTextViewValue turns blank values into "--".
            holder.setTextViewValue(holder.assetBalanceValue, asset.getAssetBalance());
            holder.setTextViewValue(holder.enableBalanceValue, asset.getEnableBalance());
            holder.setTextViewValue(holder.fetchBalanceValue, asset.getFetchBalance());
        } else {
            holder.setTextViewValue(holder.assetBalanceValue, null);
            holder.setTextViewValue(holder.enableBalanceValue, null);
            holder.setTextViewValue(holder.fetchBalanceValue, null);
            holder.setTextViewValue(holder.totalProfitLossValue, null);
            holder.setTextViewValue(holder.profitLossValue, null);
            holder.setTextViewValue(holder.marketValue, null);
        }
        return convertView;
    }

    /**
     * The first call on a view stores getTextSize() under the R.id.abstract_market_value tag key,
     * before any shrinking, and later calls reuse that stored size. For example, a field laid out
     * at 42px shrinks to timestampSize on a long row and goes back to 42px on the next short one.
     */
    private void setValueTextSize(TextView tv, boolean shrink, int shrunkSize) {
        Object layoutSize = tv.getTag(R.id.abstract_market_value);
        if (layoutSize == null) {
            layoutSize = tv.getTextSize();
            tv.setTag(R.id.abstract_market_value, layoutSize);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, shrink ? shrunkSize : (Float) layoutSize);
    }


    /**
     * Holds one row's views. A new one is built on every getView call rather than kept on the row.
     */
    class ViewHolder {
        TextView assetBalanceValue;
        TextView enableBalanceValue;// 可用资金
        TextView fetchBalanceValue;// 可取资金
        TextView marketValue;// 市值
        TextView totalProfitLossValue;// 总盈亏
        TextView profitLossValue;
        TextView moneyType;
        View bank_id;
        View rightsBtn;
        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * Fields stay null until this runs; setTextViewValue skips a null view.
         */
        public void findViews() {
            marketValue = (TextView) rootView.findViewById(R.id.abstract_market_value);
            totalProfitLossValue = (TextView) rootView.findViewById(R.id.abstract_total_profit_loss);
            profitLossValue = (TextView) rootView.findViewById(R.id.abstract_profit_loss);
            assetBalanceValue = (TextView) rootView.findViewById(R.id.abstract_asset_balance_value);
            enableBalanceValue = (TextView) rootView.findViewById(R.id.abstract_enable_balance_value);
            fetchBalanceValue = (TextView) rootView.findViewById(R.id.abstract_fetch_balance_value);
            moneyType = (TextView) rootView.findViewById(R.id.account_type);
            bank_id = rootView.findViewById(R.id.bank_transfer);
            rightsBtn = rootView.findViewById(R.id.account_Btn);
        }

        /**
         * Opens a StockBusinessErrorView dialog with a string resource, two fixed texts and the
         * dialog button colour.
         */
        public void setOnClickListener() {
            rightsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StockBusinessErrorView errorView = new StockBusinessErrorView(
                            TradeStockHoldAssetAdapter.this.context);
                    errorView.show(TradeStockHoldAssetAdapter.this.context.getResources().getString(
                            R.string.trade_hs_abstract_profit_loss), "当日盈亏显示规则", "确定", TradeStockHoldAssetAdapter.this.context
                            .getResources().getColor(R.color.dialog_button_text_color));
                }
            });
        }

        /**
         * Starts BankTradeActivity from the adapter's context, with a fixed title and activity_id
         * "1-21-6".
         */
        public void setOnClickListener(final View parent) {
            bank_id.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "银证转账");
                    intent.putExtra("activity_id",
                            "1-21-6");
                    intent.setClass(TradeStockHoldAssetAdapter.this.context, BankTradeActivity.class);
                    TradeStockHoldAssetAdapter.this.context.startActivity(intent);
                }
            });
        }

        /**
         * Null, empty or whitespace-only values become "--". Any other value is shown untrimmed,
         * so " 5 " stays " 5 ".
         */
        private void setTextViewValue(TextView tv, String value) {
            if (null != tv) {
                tv.setText(value == null || "".equals(value.trim()) ? "--" : value);
            }
        }
    }

}
