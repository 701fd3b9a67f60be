/*
 * Shows the details of one held stock, taken from the HoldStock stored under the "stock" argument,
 * and opens that stock's quote screen when the market button is tapped. A tap sends a long-string
 * query for the stock code. QuoteHandler receives the response, reads the stock type and hands it
 * as text to a callback. The callback builds a Stock from the code and that type, then navigates
 * to it. setColoredText fills every field, but it colours only the profit-rate field, by the sign
 * of its value.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.handler.ResultCallback;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

public class StockHoldDetailFragment extends Fragment {
    /**
     * Filled lazily from getContext() inside the quote callback, so it stays null until the first
     * response arrives.
     */
    private Context context;

    private void loadQuote(final String marketCode, final String stockName) {
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onResult(String marketId) {
                // marketId always comes from String.valueOf of an int in QuoteHandler, so
                // Integer.valueOf can parse it.
                SecurityCode stockEntry = new SecurityCode(marketCode, Integer.valueOf(marketId));
                Stock stock = new Stock(stockEntry);
                stock.setName(stockName);
                // The response can arrive after the fragment has detached, when getContext() is
                // null; navigation is then skipped rather than failing.
                if (context == null) {
                    context = getContext();
                }
                if (context != null) {
                    ActivityNavigator.openStockDetail(context, stock);
                }
            }
        };
        // Each tap gets its own handler and callback, bound to that tap's code and name.
        Handler handler = new QuoteHandler(callback);
        TradeRequestSender.sendLongStringQuery(handler, 0L, marketCode);
    }

    protected void setColoredText(TextView textView, String value) {
        if (textView == null || value == null) return;
        // Only the profit-rate field is coloured. A leading '-' selects the down colour; anything
        // else, such as "3.20%", selects the up colour. An empty value keeps the view's current
        // colour but is still set as text.
        if (textView.getId() == R.id.stock_hold_profit_rate) {
            if (!TextUtils.isEmpty(value)) {
                int colorId = value.charAt(0) == '-' ? R.color.stock_down_color : R.color.stock_up_color;
                textView.setTextColor(WinnerApplication.getInstance().getResources().getColor(colorId));
            }
        }
        textView.setText(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.stock_hold_detail, container, false);
        // Throws when the arguments lack "stock"; StockHoldPagerAdapter always supplies it.
        final HoldStock holdStock = (HoldStock) getArguments().getSerializable("stock");

        setColoredText((TextView) layout.findViewById(R.id.stock_hold_name), holdStock.getStockName());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_code), holdStock.getStockCode());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_profit_rate), holdStock.getProfitRatioText());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_profit), NumberTextFormatter.formatWithSign(holdStock.getIncomeBalance()));
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_market), NumberTextFormatter.groupThousands(holdStock.getMarketValue()));
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_last_price), holdStock.getLastPrice());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_cost_price), holdStock.getCostPrice());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_position), NumberTextFormatter.groupThousands(holdStock.getCurrentAmount()));
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_enable), NumberTextFormatter.groupThousands(holdStock.getEnableAmount()));

        setColoredText((TextView) layout.findViewById(R.id.stock_hold_account), holdStock.getStockAccount());
        setColoredText((TextView) layout.findViewById(R.id.stock_hold_exchange_type), holdStock.getExchangeType());
        Button button = (Button) layout.findViewById(R.id.stock_market_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(v.getContext(), "trade_position_detail_quotation_click_count");
                StockHoldDetailFragment.this.loadQuote(holdStock.getStockCode(), holdStock.getStockName());
            }
        });

        return layout;
    }

    class QuoteHandler extends Handler {
        private final ResultCallback<String> callback;

        public QuoteHandler(ResultCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a payload, payloads that are not a ResponseMessage, and any return
            // code other than 200 are dropped silently, so a failed query leaves the screen
            // unchanged and never navigates.
            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage respMsg = (ResponseMessage) msg.obj;
                switch (respMsg.getReturnCode()) {
                    case 200:
                        // Hands the stock type of the answered code on to the callback
                        StockInfoRequest req = new StockInfoRequest(respMsg.getData());
                        int len = req.getRowCount();
                        // A response with no rows never reaches the callback.
                        if (len > 0) {
                            callback.onResult(String.valueOf(req.getStockType()));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
