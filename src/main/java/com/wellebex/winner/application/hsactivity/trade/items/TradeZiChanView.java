/*
 * Shows the money figures of one account in five text fields. refresh sends a money request that
 * names this panel's own handler, and that handler formats the first returned row into the fields;
 * clear blanks them in between. Both constructors find the fields once, after the layout is
 * inflated into this view, and every later call relies on that having happened.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AmountFormatter;
import com.wellebex.winner.util.ResponseHandler;

/**
 * Asset panel above the holdings list: total assets, balance, available, market value and
 * fetchable money of the renminbi account, from the money query (function 405).
 */
public class TradeZiChanView extends LinearLayout {

    private TextView totalView;
    private TextView balanceView;
    private TextView availableView;
    private TextView marketValueView;
    private TextView fetchableView;

    /**
     * Replies for any other function, or with no data, are ignored, and a reply with no rows
     * leaves the shown figures as they were. Only the first row is read, and each of its five
     * balance columns goes through AmountFormatter into its own field.
     */
    private ResponseHandler handler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            if (message.getFunctionId() == 405 && message.getData() != null) {
                QueryResponse money = new QueryResponse(message.getData());
                if (money.getRowCount() > 0) {
                    money.setIndex(0);
                    totalView.setText(AmountFormatter.format(money.getString("asset_balance")));
                    balanceView.setText(AmountFormatter.format(money.getString("current_balance")));
                    availableView.setText(AmountFormatter.format(money.getString("enable_balance")));
                    marketValueView.setText(AmountFormatter.format(money.getString("market_value")));
                    fetchableView.setText(AmountFormatter.format(money.getString("fetch_balance")));
                }
            }
        }

        @Override
        public void onComplete() {
        }
    };

    public TradeZiChanView(Context context) {
        super(context);
        initViews(context);
    }

    public TradeZiChanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its parent, so the ids below are looked up
        // among its own children. The five fields stay null until this runs, and clear and the
        // handler would fail on them.
        inflate(context, R.layout.trade_zichan_view, this);
        totalView = (TextView) findViewById(R.id.money_total);
        balanceView = (TextView) findViewById(R.id.money_yue);
        availableView = (TextView) findViewById(R.id.money_a_keyong);
        marketValueView = (TextView) findViewById(R.id.money_shizhi);
        fetchableView = (TextView) findViewById(R.id.can_get);
    }

    /** Empties the figures until the next answer. */
    public void clear() {
        totalView.setText("");
        balanceView.setText("0.00");
        availableView.setText("0.00");
        marketValueView.setText("0.00");
        fetchableView.setText("0.00");
    }

    /** Asks the renminbi money of the current account; the answer fills the panel. */
    public void refresh() {
        // Nothing is returned here; the figures change only when handler receives the answer, and
        // until then the previous values, or those set by clear, stay shown.
        TradeRequestSender.sendMoneyRequest(0, handler);
    }
}
