/*
 * Binds each history trade to a row with its date, a buy or sell label, stock name and code, trade
 * price and amount. HistoryHolder caches its views in onViewCreated and fills them in bind. The
 * price is formatted with a decimal count looked up in CodeTable for the trade's market and code.
 * The adapter takes no Context and reads strings through the row view's own context.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.adapter;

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

    public HistoryAdapter(List<SAStrategyHistory> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyHistory>, SAStrategyHistory> createHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(parent, this, viewType);
    }

    public class HistoryHolder extends ViewHolder<HolderAdapter<SAStrategyHistory>, SAStrategyHistory> {

        private TextView dateView;
        private TextView directionView;
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView noView;

        public HistoryHolder(ViewGroup parent, HolderAdapter<SAStrategyHistory> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyHistory item) {
            super.bind(position, item);
            // The date goes through FormatUtils from the pages.util package, while the price below
            // uses a different FormatUtils from the format package, written with its full name so
            // the two do not clash.
            dateView.setText(FormatUtils.formatDateStringDots(item.getOperationDate()));
            stockNameView.setText(item.getStockName());
            stockCodeView.setText(item.getStockCode());
            // The key is market, a hyphen, then stock code. For example, market "1" and code
            // "600000" give "1-600000". The value from CodeTable.getDecimalPlaces for this key is passed as the second
            // formatDecimal argument.
            SecurityCode securityCode = new SecurityCode(item.getMarket() + "-" + item.getStockCode());
            priceView.setText(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(item.getTradePrice(),
                    CodeTable.getDecimalPlaces(securityCode)));
            noView.setText(String.valueOf(item.getTradeAmount()));
            // HistoryAdapter holds no Context, so the row view supplies one for the string
            // resources.
            Context context = getView().getContext();
            // Only an entrustBs equal to 1 gives the buy label; every other value, including 0,
            // shows as sell.
            directionView.setText(1 == item.getEntrustBs() ?
                    context.getString(R.string.zntg_stock_operate_buy) :
                    context.getString(R.string.zntg_stock_operate_sell));
        }

        @Override
        protected void onViewCreated(View target) {
            dateView = (TextView) target.findViewById(R.id.tv_date);
            directionView = (TextView) target.findViewById(R.id.tv_stock_direction);
            stockNameView = (TextView) target.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) target.findViewById(R.id.tv_stock_code);
            priceView = (TextView) target.findViewById(R.id.tv_stock_price);
            noView = (TextView) target.findViewById(R.id.tv_stock_no);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_detail_his_serial_item;
        }
    }
}
