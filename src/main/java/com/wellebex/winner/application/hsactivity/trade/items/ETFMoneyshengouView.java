/*
 * Amount-based ETF subscription form built on TradeETFshengouView. It relabels the price field,
 * validates the entered value as a money balance, and builds a confirmation text listing code,
 * name, shareholder account and amount.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.NumberValidator;

/**
 * ETF申购赎回的按金额申购
 */
public class ETFMoneyshengouView extends TradeETFshengouView {

    public ETFMoneyshengouView(Context context) {
        super(context);
    }

    public ETFMoneyshengouView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvPrice = (TextView) findViewById(R.id.rengou_price);
        tvPrice.setText("申购金额");
    }

    @Override
    protected boolean checkShengouAmount() {
        boolean result = true;
        // NumberValidator.checkBalance returns 0 for valid input. Any other value is passed to
        // showErrorRes as the error to display and makes the check fail, which blocks the amount.
        int code = NumberValidator.checkBalance(amountEdit.getText()
                .toString());
        if (code != 0) {
            showErrorRes(code);
            result = false;
        }
        return result;
    }

    @Override
    public String getSubmitConfirmMessage() {
        // Fields are joined with \n, so the confirmation shows one field per line.
        String buyCode = "股票代码：";
        buyCode += linkageGroup.getCode();
        buyCode += "\n股票名称:" + linkageGroup.getName();

        buyCode += "\n股东账号:";
        buyCode += getStockAccount();
        buyCode += "\n申购金额:";
        buyCode += getAmount();
        return buyCode;
    }
}
