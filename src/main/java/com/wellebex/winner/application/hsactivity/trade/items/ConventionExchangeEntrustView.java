/*
 * Entrust form with a stock code field, an amount field, a date spinner and a type spinner whose
 * two entries switch a position between shared and order positions. init looks up the widgets by
 * id after super.init and fills the type spinner. getView and getSpinner hand those widgets to
 * callers by Label. check validates only the amount, and reset clears the two text fields after
 * the base reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class ConventionExchangeEntrustView extends TradeEntrustMainView {

    private EditText stockCodeEditText;
    private EditText amountEditText;
    private Spinner dateSpinner;
    private Spinner typeSpinner;

    public ConventionExchangeEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return 2130968676;
    }

    @Override
    protected void init() {
        super.init();
        // These lookups run after super.init, and every field stays null until init has run, so
        // the other methods depend on init having been called first.
        stockCodeEditText = (EditText) findViewById(R.id.code_edit);
        dateSpinner = (Spinner) findViewById(R.id.date_spinner);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        amountEditText = (EditText) findViewById(R.id.amount_edit);

        // 设置虚拟键盘
        bindSoftKeyBoard(stockCodeEditText, 3);
        bindSoftKeyBoard(amountEditText, 1);

        // The type spinner has exactly two fixed entries: shared position to order position at
        // index 0, and the reverse at index 1. The date spinner gets no adapter here.
        ArrayAdapter<CharSequence> tradeCodeAdapter = new ArrayAdapter<CharSequence>(getContext(), 2130969120, new String[] { "共用头寸变订单头寸", "订单头寸变共用头寸" });
        tradeCodeAdapter.setDropDownViewResource(2130969124);
        typeSpinner.setAdapter(tradeCodeAdapter);
    }

    @Override
    public TextView getView(Label label) {
        // Only code and amount map to widgets. Any other Label yields null, so callers must handle
        // a null result.
        TextView result = null;
        switch (label) {
            case code:
                result = stockCodeEditText;
                break;
            case amount:
                result = amountEditText;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public Spinner getSpinner(Label label) {
        Spinner result = null;
        switch (label) {
            case date:
                result = dateSpinner;
                break;
            case type:
                result = typeSpinner;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean check() {
        // Only the amount is validated, through the base checkDouble, and the stock code is not
        // checked here. On failure a toast asks for a correct quantity and false is returned.
        boolean result = super.checkDouble(amountEditText);
        if (!result) {
            Tool.showToast("请输入正确的数量");
        }
        return result;
    }

    @Override
    public void reset() {
        // The base reset runs first, then both text fields are emptied. Spinner selections are
        // left as they are.
        super.reset();
        stockCodeEditText.setText("");
        amountEditText.setText("");
    }
}
