/*
 * Shows the account's balance figures for one currency at a time. requestMoneyInfo sends an
 * AccountBalanceRequest to handler. A reply with function 7767 is kept in moneyRecords, its money
 * types are collected in currencyCodes, and the first one is displayed. Each tap on the total area
 * moves to the next currency and wraps round at the end, and setMoneyInfo posts the view updates
 * through handler. clearMoneyInfo resets the figures but keeps the stored reply.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.request2.AccountBalanceRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AmountFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class TradeHKZiChanView extends LinearLayout {

    private TextView totalLabel;
    private TextView totalView;
    private TextView yueView;
    private TextView availableAView;
    private TextView hkAvailableView;
    private TextView hkFrozenView;
    private TextView hkMarketValueView;
    private TextView canGetView;
    private View totalLayout;

    /**
     * Money type of each reply row, in row order; currencyIndex points into this array.
     */
    private String[] currencyCodes;
    private View moneyUnitView;
    private LinearLayout hkFrozenLayout;
    private Context context;
    /**
     * Last balance reply; setMoneyInfo moves its row cursor while it fills the views.
     */
    private AccountBalanceRequest moneyRecords;
    private int currencyIndex = 0;

    /**
     * Replies with no data, or with another function id, are ignored. A reply with zero rows
     * leaves currencyCodes empty and the views untouched.
     */
    ResponseHandler handler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            int functionId = message.getFunctionId();
            byte[] bytes = message.getData();
            if (bytes != null) {
                if (7767 == functionId) {
                    moneyRecords = new AccountBalanceRequest(bytes);
                    int count = moneyRecords.getCount();
                    currencyCodes = new String[count];
                    for (int i = 0; i < count; i++) {
                        moneyRecords.selectRow(i);
                        currencyCodes[i] = moneyRecords.getMoneyType();
                    }
                    if (count > 0) {
                        // Taps on the total start cycling currencies only once a reply has rows,
                        // and every new reply restarts the index at the first currency.
                        totalLayout.setClickable(true);
                        currencyIndex = 0;
                        setMoneyInfo(currencyCodes[currencyIndex]);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
        }
    };

    public TradeHKZiChanView(Context context) {
        super(context);
        // context must be set before initViews, which inflates the layout with it.
        this.context = context;
        initViews();
    }

    public TradeHKZiChanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.trade_hk_zichan_view, this);
        totalLayout = findViewById(R.id.total_layout);
        totalLayout.setOnClickListener(totalClickListener);
        totalLabel = (TextView) findViewById(R.id.money_total_label);
        totalView = (TextView) findViewById(R.id.money_total);
        yueView = (TextView) findViewById(R.id.money_yue);
        availableAView = (TextView) findViewById(R.id.money_a_keyong);
        hkAvailableView = (TextView) findViewById(R.id.money_hk_keyong);
        hkFrozenView = (TextView) findViewById(R.id.money_hk_dongjie);
        canGetView = (TextView) findViewById(R.id.can_get);
        // This view always hides that button.
        findViewById(R.id.yinzheng_btn).setVisibility(View.GONE);
        moneyUnitView = findViewById(R.id.money_unit);
        hkFrozenLayout = (LinearLayout) findViewById(R.id.money_hk_dongjie_layout);
        hkMarketValueView = (TextView) findViewById(R.id.money_hk_shizhi);
    }

    private OnClickListener totalClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (moneyRecords != null && currencyCodes != null && currencyCodes.length > 0) {
                // Wraps round: with three currencies, index 2 moves to 3, which is then reset to
                // 0.
                currencyIndex = currencyIndex + 1;
                if (currencyCodes.length <= currencyIndex) {
                    currencyIndex = 0;
                }
                setMoneyInfo(currencyCodes[currencyIndex]);
            }
        }
    };

    private void setMoneyInfo(final String moneyType) {
        // With no rows there is nothing to show.
        if (moneyRecords == null || moneyRecords.getCount() == 0)
            return;
        handler.post(new Runnable() {

            @Override
            public void run() {
                String moneyCode = moneyType;
                // An empty money type is treated as "0".
                if (TextUtils.isEmpty(moneyCode))
                    moneyCode = "0";
                String moneyTypeStr = "人民币";

                moneyRecords.rewind();
                // Stops at the first row whose money type matches; the getters below read
                // whichever row the scan leaves selected.
                while (moneyRecords.hasNext()) {
                    if (moneyCode.equals(moneyRecords.getMoneyType()))
                        break;
                }
                // Codes "0", "1" and "2" label the total in yuan (人民币), US dollars (美元) or Hong
                // Kong dollars (港币); any other code falls back to yuan.
                if (moneyCode.equals("0")) {
                    moneyTypeStr = "人民币";
                } else if (moneyCode.equals("1")) {
                    moneyTypeStr = "美元";
                } else if (moneyCode.equals("2")) {
                    moneyTypeStr = "港币";
                } else {
                    moneyTypeStr = "人民币";
                }
                totalLabel.setText("总资产(" + moneyTypeStr + "):");
                AmountFormatter.AmountResult result = AmountFormatter.formatAmount(moneyRecords.getAssetBalance());
                totalView.setText(result.getIntegerPart());
                // totalView shows only the integer part, and the unit view appears only when the
                // formatter chooses its yiUnit.
                if (result.getUnit() == AmountFormatter.AmountResult.yiUnit) {
                    moneyUnitView.setVisibility(VISIBLE);
                } else {
                    moneyUnitView.setVisibility(GONE);
                }
                yueView.setText(AmountFormatter.format(moneyRecords.getCurrentBalance()));
                availableAView.setText(AmountFormatter.format(moneyRecords.getEnableBalance()));
                hkAvailableView.setText(AmountFormatter.format(moneyRecords.getEnableBalanceG()));
                // The frozen row is shown only when the reply carries a frozen balance, and
                // nothing here hides it again.
                if (!StringUtils2.isEmpty(moneyRecords.getEntrustFrozenBalance())) {
                    hkFrozenView.setText(AmountFormatter.format(moneyRecords.getEntrustFrozenBalance()));
                    hkFrozenLayout.setVisibility(View.VISIBLE);
                }
                hkMarketValueView.setText(AmountFormatter.format(moneyRecords.getMarketValue()));
                canGetView.setText(AmountFormatter.format(moneyRecords.getFetchBalance()));
            }
        });
    }

    public void requestMoneyInfo() {
        // The reply reaches handler, which fills the views.
        AccountBalanceRequest accountBalanceRequest = new AccountBalanceRequest();
        TradeRequestSender.sendTrade(accountBalanceRequest, handler, false);
    }

    public void clearMoneyInfo() {
        // Resets the figures to zero and the label to CNY. moneyRecords and currencyCodes are
        // kept, so a later tap on the total shows the old reply again; the frozen row's visibility
        // is left as it was.
        handler.post(new Runnable() {

            @Override
            public void run() {
                totalLabel.setText("总资产(CNY):");
                totalView.setText("");
                moneyUnitView.setVisibility(GONE);
                yueView.setText("0.00");
                availableAView.setText("0.00");
                hkAvailableView.setText("0.00");
                hkFrozenView.setText("0.00");
                hkMarketValueView.setText("0.00");
                canGetView.setText("0.00");
            }
        });
    }
}
