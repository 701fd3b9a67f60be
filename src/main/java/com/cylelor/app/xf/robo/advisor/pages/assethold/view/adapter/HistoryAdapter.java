/*
 * Binds `SAStrategyHistory` trades to rows of the history layout. Each `HistoryViewHolder` finds
 * its six text views in `onViewCreated`. Its `bind` fills them with the trade's date, name, code,
 * price, amount and direction. The price's decimal places come from `CodeTable` for a
 * `SecurityCode` built from the trade's market and stock code.
 */
package com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.List;

public class HistoryAdapter extends HolderAdapter<SAStrategyHistory> {

    /**
     * No context is taken here; `bind` gets one from the row view instead.
     */
    public HistoryAdapter(List<SAStrategyHistory> dataList) {
        super(dataList);
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyHistory>, SAStrategyHistory> createHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(parent, this, viewType);
    }

    public class HistoryViewHolder extends ViewHolder<HolderAdapter<SAStrategyHistory>, SAStrategyHistory> {

        private TextView dateText;
        private TextView nameText;
        private TextView codeText;
        private TextView amountText;
        private TextView priceText;
        private TextView directionText;

        public HistoryViewHolder(ViewGroup parent, HolderAdapter<SAStrategyHistory> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyHistory data) {
            super.bind(position, data);
            dateText.setText(FormatUtils.formatDateStringDots(data.getOperationDate()));
            nameText.setText(data.getStockName());
            codeText.setText(data.getStockCode());
            // The code string joins the market and stock code with a hyphen, so market 1 and code
            // 600000 give "1-600000". The price formatter that follows is a different
            // `FormatUtils`, written fully qualified, not the imported `pages.util` one.
            SecurityCode securityCode = new SecurityCode(data.getMarket() + "-" + data.getStockCode());
            // The price is formatted with CodeTable.getDecimalPlaces of that code as the second argument to
            // formatDecimal.
            priceText.setText(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(data.getTradePrice(), CodeTable.getDecimalPlaces(securityCode)));
            // The amount is shown as raw `String.valueOf` text.
            amountText.setText(String.valueOf(data.getTradeAmount()));
            // The context comes from the row view because the adapter holds none.
            Context context = getView().getContext();
            // Only an `entrustBs` of exactly 1 shows the buy label; 0 or any other value shows
            // sell.
            directionText.setText(context.getString(1 == data.getEntrustBs() ? R.string.zntg_stock_operate_buy : R.string.zntg_stock_operate_sell));
        }

        @Override
        protected void onViewCreated(View root) {
            dateText = (TextView) root.findViewById(R.id.tv_date);
            directionText = (TextView) root.findViewById(R.id.tv_stock_direction);
            nameText = (TextView) root.findViewById(R.id.tv_stock_name);
            codeText = (TextView) root.findViewById(R.id.tv_stock_code);
            priceText = (TextView) root.findViewById(R.id.tv_stock_price);
            amountText = (TextView) root.findViewById(R.id.tv_stock_no);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_detail_his_serial_item;
        }
    }

}
